package com.alvatix.mis;

import android.app.Application;

import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.SharedPrefUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：启动时应用上次保存的服务器环境；用户同意隐私政策后才初始化第三方SDK
 */
public class MisApplication extends Application {

    private static MisApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        CommonUtil.setPublishEnvironment(SharedPrefUtils.getInt(this, "publish_environment_type", 0));
        if (SharedPrefUtils.getBoolean(this, "privacy_allow", false)) {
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
