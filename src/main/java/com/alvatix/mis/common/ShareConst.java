/*
 * Key names for stored preferences: the saved login JSON, last user name and password,
 * remember-password and auto-login flags, first-run guide and privacy flags, the expected login
 * state, dates of the last permission request and version check, the last Bluetooth device
 * address, the publish environment and a push count.
 */
package com.alvatix.mis.common;

/**
 * A class rather than an interface, but every field is public static final, so the keys still act
 * as compile-time constants.
 */
public class ShareConst {

    /**
     * 上次权限应用日期
     */
    public static final String LAST_PERMISSION_DATE = "last_permission_date";
    /**
     * 上次获取版本更新状态数据日期
     */
    public static final String LAST_DATE_VERSION_DIALOG = "last_date_version_dialog";
    /**
     *  登录成功时存储的JSON数据
     */
    public static final String LOGIN_INFO_JSON = "login_info_json";

    /**
     * 上次登录成功所使用的用户昵称
     */
    public static final String LAST_LOGIN_USERNAME = "last_login_username";
    /**
     * 上次登录成功所使用的密码
     */
    public static final String LAST_LOGIN_PASSWORD = "last_login_password";
    /**
     * 记住密码
     */
    public static final String SAVE_PASSWORD = "save_password";
    /**
     * 自动登录
     */
    public static final String AUTO_LOGIN = "auto_login";
    /**
     * 第一次登录成功显示引导页
     */
    public static final String GUIDE_SHOW = "guide_show";
    /**
     * 第一次登录成功显示隐私权限
     */
    public static final String PRIVACY_ALLOW = "privacy_allow";
    /**
     * 当前期望登录成功状态
     */
    public static final String LOGIN_IS_SUCCESS = "login_is_success";

    /**
     * 最后成功连接上测温仪的蓝牙地址
     */
    public static final String LAST_CONNECT_BLUETOOTH_ADDRESS = "last_connect_bluetooth_address";
    /** publish environment type info shared preferences */
    public static final String PUBLISH_ENVIRONMENT_TYPE = "publish_environment_type";
    /**
     * Key under which a push count is stored; the type of the value is decided by the code that
     * reads and writes it.
     */
    public static final String PUSH_COUNT = "push_count";
}
