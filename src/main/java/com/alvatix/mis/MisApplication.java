/*
 * Starts the app process: it keeps the instance in a static field and applies the saved server
 * environment. It calls initSDK only when the stored privacy flag is true, and otherwise leaves it
 * for a later call. initSDK reads the static field, so it must not run before onCreate has set it.
 */
package com.alvatix.mis;

import android.app.Application;

import com.alvatix.mis.common.PublishType;
import com.alvatix.mis.common.ShareConst;
import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.SharedPrefUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：启动时应用上次保存的服务器环境；用户同意隐私政策后才初始化第三方SDK
 */
public class MisApplication extends Application {

    /**
     * Set in onCreate and null before that, so getApplication and initSDK depend on onCreate
     * having run first.
     */
    private static MisApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Falls back to FORMAL when no environment has been saved yet.
        CommonUtil.setPublishEnvironment(SharedPrefUtils.getInt(this, ShareConst.PUBLISH_ENVIRONMENT_TYPE, PublishType.FORMAL));
        if (SharedPrefUtils.getBoolean(this, ShareConst.PRIVACY_ALLOW, false)) {
            initSDK();
        }
    }

    public static MisApplication getApplication() {
        return mApplication;
    }

    /**
     * 统一初始化第三方SDK
     */
    public static void initSDK() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(mApplication);
    }
}
