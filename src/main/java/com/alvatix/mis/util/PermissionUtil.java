/*
 * Checks whether runtime permissions are missing and requests them, but only on Android 6.0 (API
 * 23) and up. Below that version every check reports granted and nothing is requested. Each
 * request code selects a permission set in getPermissions, and the same code goes to
 * Activity.requestPermissions so the result callback can tell requests apart. The all-permissions
 * check is also limited to once every two days, using a timestamp in SharedPrefUtils.
 */
package com.alvatix.mis.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Android运行权限判断工具类,用于6.0以上版本检查和请求权限
 */
public class PermissionUtil {

    /**
     * 请求所有权限相关的请求码
     */
    public static final int REQUEST_APP_PERMISSIONS_ALL = 0;
    /**
     * 请求位置权限相关的请求码
     */
    public static final int REQUEST_APP_PERMISSIONS_LOCATION = 1;
    /**
     * 请求存储权限相关的请求码
     */
    public static final int REQUEST_APP_PERMISSIONS_STORAGE = 2;

    /**
     * 请求手机权限相关的请求码
     */
    public static final int REQUEST_APP_PERMISSIONS_PHONE = 4;

    /**
     * 请求短信权限相关的请求码
     */
    public static final int REQUEST_APP_PERMISSIONS_SMS = 5;

    /**
     * 请求拨打电话的权限
     */
    public static final int REQUEST_APP_PERMISSIONS_CALL = 6;

    /**
     * 请求相机与存储权限相关的请求码
     */
    public static final int REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_A = 7;

    /**
     * 请求相机权限相关的请求码
     */
    public static final int REQUEST_APP_PERMISSIONS_CAMERA = 8;

    /**
     * 请求相机与存储权限相关的请求码
     */
    public static final int REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_F = 9;

    /**
     * Two days in milliseconds: 2 × 24 × 3600 × 1000 = 172,800,000, which fits in an int.
     */
    private static final int PERMISSION_DELAY = 2 * 24 * 3600 * 1000;

    /**
     * 用来提供给APP运行时请求用户授予权限的权限列表
     */
    private static final String[] REQUEST_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * 判断是否需要向用户申请全部权限
     *
     * @return true: 6.0+系统有未获得的权限，且两天之内未提示过; 否则false
     */
    public static boolean needRequestPermissions(final Context context) {
        // Because of &&, isDateAllow (which stores the current time) runs only when some
        // permission is missing. A fully granted app therefore never resets the two-day window.
        return needRequestPerms(context, REQUEST_APP_PERMISSIONS_ALL)
                && isDateAllow(context);
    }

    /**
     * Returns true and stores now on the first call, or when more than two days have passed since
     * the stored time. For example, with a stamp at day 0, a call at day 1 returns false, and one
     * at day 2.5 returns true and becomes the new stamp.
     */
    private static boolean isDateAllow(final Context context) {
        long lastRequest = SharedPrefUtils.getLong(context,
                "last_permission_date", -1);
        long now = System.currentTimeMillis();
        if (lastRequest < 0) {
            SharedPrefUtils.putLong(context, "last_permission_date", now);
            return true;
        }

        if (now - lastRequest > PERMISSION_DELAY) {
            SharedPrefUtils.putLong(context, "last_permission_date", now);
            return true;
        }
        return false;
    }

    public static boolean needRequestPermissions(final Context context, int requestCode) {
        return needRequestPerms(context, requestCode);
    }

    /**
     * 判断系统版本是否大于6.0且是否需要向此功能相关的权限
     *
     * @param type 权限类型(定位/存储)
     */
    private static boolean needRequestPerms(final Context context, final int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取需要动态申请的权限
            List<String> permissions = getPermissions(context, type);
            // An unknown type gives an empty list, so nothing is needed.
            if (permissions == null || permissions.isEmpty()) {
                return false;
            }

            // 有任一权限未授予则需要向用户申请
            for (String p : permissions) {
                // For the all-permissions type the list already holds only missing permissions.
                // Other types list fixed sets, which are checked here one by one.
                if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 向用户申请权限
     *
     * @param type 权限类型(定位/存储)
     */
    public static void requestPermissions(final Activity activity, final int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取需要动态申请的权限
            List<String> permissions = getPermissions(activity, type);
            if (permissions == null || permissions.isEmpty()) {
                return;
            }

            String[] array = new String[permissions.size()];
            array = permissions.toArray(array);
            // type doubles as the request code. The all-permissions type asks only for missing
            // permissions, while other types request their whole set, granted ones included.
            activity.requestPermissions(array, type);
        }
    }

    /**
     * 根据不同的权限请求类型获取需要动态请求用户权限的权限名称
     */
    private static List<String> getPermissions(final Context context, final int type) {
        List<String> requestList = new ArrayList<>();
        switch (type) {
            case REQUEST_APP_PERMISSIONS_ALL:
                for (String perm : REQUEST_PERMISSIONS) {
                    if (checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                        requestList.add(perm);
                    }
                }
                break;
            case REQUEST_APP_PERMISSIONS_LOCATION:
                requestList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                requestList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case REQUEST_APP_PERMISSIONS_STORAGE:
                requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                requestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // Both camera-and-storage codes ask for the same pair and differ only in the request
            // code reported back.
            case REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_A:
            case REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_F:
                requestList.add(Manifest.permission.CAMERA);
                requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case REQUEST_APP_PERMISSIONS_CAMERA:
                requestList.add(Manifest.permission.CAMERA);
                break;
            case REQUEST_APP_PERMISSIONS_PHONE:
                requestList.add(Manifest.permission.READ_PHONE_STATE);
                break;
            case REQUEST_APP_PERMISSIONS_SMS:
                requestList.add(Manifest.permission.SEND_SMS);
                break;
            case REQUEST_APP_PERMISSIONS_CALL:
                requestList.add(Manifest.permission.CALL_PHONE);
                break;
            default:
                break;
        }
        return requestList;
    }

    /**
     * 当不能重新申请这个权限时，提示用户去设置中将此权限设为允许
     */
    public static boolean shouldShowRequestPermission(final Activity activity,
                                                      String permission) {

        // True on 6.0+ when the permission is not granted and no rationale is due. The system
        // reports this both before the first request and after the user chose not to be asked
        // again.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(permission)
                && checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 在兼容6.0以下版本的情况下适配检查权限的方法
     */
    public static int checkSelfPermission(final Context context, String permission) {
        // Below 6.0 permissions are granted at install, so PERMISSION_GRANTED is reported without
        // asking the system.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.checkSelfPermission(permission)
                : PackageManager.PERMISSION_GRANTED;
    }

}
