/*
 * Static helpers with no state of their own. They cover screen size from the display metrics and
 * values read through PackageManager (channel meta-data, version name and code), each version
 * method with a fallback when the package lookup fails. They also map menu id strings to drawable
 * resources, slice paths into suffix and file name, and test strings for image extension prefixes.
 * setPublishEnvironment is the one method with side effects: it overwrites the three base URL
 * fields of Variable, so readers see the new values only after it runs.
 */
package com.alvatix.mis.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alvatix.mis.R;
import com.alvatix.mis.common.PublishType;
import com.alvatix.mis.common.Variable;

public class CommonUtil {
    /**
     * Raw pixel width, not dp; VersionDialog scales it to size its card.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取manifest中UMENG_CHANNEL字段值用于打包渠道
     *
     * @param context
     * @return
     */
    public static String getUmChannelName(Context context) {
        // Stays null when the app's own package cannot be found, which makes the method return an
        // empty string instead of a channel name.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo != null ? appInfo.metaData.getString("UMENG_CHANNEL") : "";
    }

    /**
     * 根据菜单id获取对应的icon
     *
     * @param menuId 菜单id
     * @return
     */
    public static int getMenuIconById(String menuId) {
        // Any id without its own case keeps this icon, including the one listed next to default.
        int result = R.drawable.ic_marketing_management;
        switch (menuId) {
            case "1237978071363198978":
                result = R.drawable.ic_supplies;
                break;

            case "1249935152303529986":
                result = R.drawable.ic_project_construction_management;
                break;

            case "1259009122877190145":
                result = R.drawable.ic_project_construction_management_plan;
                break;

            case "1316256556296306689":
                result = R.drawable.ic_recruitment_management;
                break;

            case "1262569140159479810":
                result = R.drawable.ic_office;
                break;

            case "1247402070417563650":
                result = R.drawable.ic_technology;
                break;

            case "1237575309118894082":
                result = R.drawable.ic_legal;
                break;

            case "1245544786334801921":
                result = R.drawable.ic_investment;
                break;

            case "1266272054031908866":
                result = R.drawable.ic_enterprise;
                break;

            case "1264105513739751426":
                result = R.drawable.ic_disciplinary;
                break;

            case "1268104504488116226":
                result = R.drawable.ic_capital;
                break;

            case "more": //点击更多
                result = R.drawable.ic_home_icon_more;
                break;

            case "1268367564461195265":
                result = R.drawable.ic_information_management;
                break;

            case "1239517120209084417":
                result = R.drawable.ic_person;
                break;

            case "1262645853476323330":
                result = R.drawable.ic_modules;
                break;

            case "1268360239855890434":
                result = R.drawable.ic_modules_eoa_cms;
                break;

            case "1270248067594141697":
                result = R.drawable.ic_cost;
                break;

            case "1262196921554141186":
                result = R.drawable.ic_design;
                break;

            case "1243360648701894657":
                result = R.drawable.ic_security;
                break;

            case "1261486361426493441":
            default:
                break;
        }
        return result;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.
                    getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned instead of an exception when the package lookup fails.
            return "Unknown";
        }
    }

    /**
     * 获取版本Code
     *
     * @param context
     * @return 当前应用的版本Code
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.
                    getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 tells the caller that the package lookup failed.
            return -1;
        }
    }

    /**
     * 获取文件后缀名
     *
     * @param path
     * @return
     */
    public static String getSuffixOfUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String suffix = "";
        int i = path.lastIndexOf(".");
        // A dot at index 0, or no dot at all, gives an empty suffix; otherwise the dot is kept, so
        // "a/b.png" gives ".png".
        if (i <= 0) {
            return suffix;
        }
        suffix = path.substring(i);
        return suffix;
    }

    /**
     * 获取文件名
     *
     * @param path
     * @return
     */
    public static String getNameOfUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String name = "";
        int i = path.lastIndexOf("/");
        // With no slash, or only one at index 0, the path comes back unchanged, so "b.png" stays
        // "b.png".
        if (i <= 0) {
            return path;
        }
        // Skips the slash itself, so "a/b.png" yields "b.png" and a path ending in a slash yields
        // an empty name.
        i += 1;
        name = path.substring(i);
        return name;
    }

    public static void setPublishEnvironment(int type) {
        // Each branch sets all three fields, so no value from an earlier call survives a switch of
        // environment.
        if (type == PublishType.PRE_PRODUCTION) { //预发布
            Variable.BASE_URL = "https://uat.mis.example";
            Variable.BASE_URL_WEB = "https://uat.mis.example";
            Variable.BASE_URL_FR = "https://www.mis.example";
        } else if (type == PublishType.TEST) {//测试环境
            Variable.BASE_URL = "http://test.mis.example";
            Variable.BASE_URL_WEB = "http://test.mis.example/app";
            Variable.BASE_URL_FR = "http://192.168.18.213:8091";
        } else { //正式环境
            Variable.BASE_URL = "https://www.mis.example";
            Variable.BASE_URL_WEB = "https://www.mis.example/app";
            Variable.BASE_URL_FR = "https://www.mis.example";
        }
    }

    /**
     * 判断是否是图片类型，根据字符串是否以".png",".jpg",".jpeg"等开头判断
     *
     * @param url 需要判断的字符串
     * @return true, 是图片类型，false, 非图片类型
     */
    public static boolean isImageType(String url) {
        String[] imageSuffix = new String[]{".png", ".jpg", ".jpeg", ".gif", ".bmp"};
        boolean result = false;
        // True when the lowercased input begins with one of the five listed extensions, dot
        // included; e.g. ".JPG" matches, and the loop stops at the first hit.
        for (String suffix : imageSuffix) {
            if (url.toLowerCase().startsWith(suffix.toLowerCase())) {
                result = true;
                break;
            }
        }
        return result;
    }

}
