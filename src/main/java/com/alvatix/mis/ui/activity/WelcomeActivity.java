/*
 * Runs the splash screen and decides where the app goes next. setData first asks for privacy
 * consent until a stored flag says it was given. It then reads any notification payload from the
 * launch intent and clears the badge. After that it either asks for permissions or goes straight
 * to initData. initData picks the destination: the guide, the login screen, or an automatic login
 * with stored credentials whose result picks main or login. Every jump is a delayed message
 * handled by StartUpHandler, and jumpToMain passes on the push extras that handleOpenClick
 * captured.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.jpush.android.api.JPushInterface;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.jpush.bean.NotificationExtraBean;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.LoginViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.PermissionUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity1";
    /**
     * Message codes for StartUpHandler; each one picks a single destination activity.
     */
    private static final int JUMP_TO_GUIDE = 1000;
    private static final int JUMP_TO_LOGIN = 1001;
    private static final int JUMP_TO_MAIN = 1002;

    //开机界面停留时间1
    private static final int DELAY_MILLS_1 = 1000;

    //开机界面停留时间2
    private static final int DELAY_MILLS_2 = 2000;

    /**
     * Created in setData before any branch can post to it; initData and the login observer post
     * delayed jump messages here.
     */
    private Handler mHandler;
    //弹框
    private CommonDialog mPrivacyDialog;

    /**
     * Starts as the raw "notification_extras" intent extra. When that is absent, it is replaced by
     * the n_extras field of the parsed JSON payload. jumpToMain forwards it only when it is
     * non-empty.
     */
    private String mJPushData;

    //自定义的extra参数
    private static final String KEY_EXTRAS = "n_extras";

    //极光推送过来的消息参数
    private static final String KEY_MSGID = "msg_id";

    // 哪个推送sdk平台
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    //标题
    private static final String KEY_TITLE = "n_title";

    // 内容
    private static final String KEY_CONTENT = "n_content";

    /**
     * Created in initData, so it exists only after consent and the permission step.
     */
    private LoginViewModel loginViewModel;

    @Override
    protected void setContentView() {

        // On Lollipop and later the window draws under transparent status and navigation bars, and
        // the layout keeps its size when the bars hide. KitKat only gets a translucent navigation
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//去除Activity窗口的半透明状态栏
            /**
             * 其中View.SYSTEM_UI_FLAG_LAYOUT_STABLE和View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION保证在隐藏虚拟按键和状态栏的时候，布局大小不变，只是被遮挡住。
             */
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
            // The bar colour calls below take effect only while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Inflated after the window flags so the first layout pass already sees the fullscreen
        // settings.
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void setView() {

    }

    /**
     * Looks for the payload in three places, in order: the "notification_extras" string extra,
     * then the intent data URI, then the "JMessageExtra" extra. If "notification_extras" is
     * present, msg stays null and the method returns before parsing, leaving mJPushData as that
     * raw string.
     */
    private void handleOpenClick() {
        Log.i("JPush","用户点击打开了通知");

        if (getIntent() != null) {
            mJPushData = getIntent().getStringExtra("notification_extras");
        }

        Log.i("JPush","msg1"+" content is " + mJPushData);

        String msg = null;

        // Data URI is only read when "notification_extras" gave nothing. Its text is then parsed
        // as JSON.
        if (TextUtils.isEmpty(mJPushData) && getIntent().getData() != null) {
            Log.i("JPush","getIntent().getData() != null");
            msg = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(mJPushData) && TextUtils.isEmpty(msg)
                && getIntent().getExtras() != null) {
            Log.i("JPush","getIntent().getExtras() != null");
            msg = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.i("JPush","msg"+" content is " + msg);

        // Returns here when no source gave text, and also when "notification_extras" was already
        // found.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(msg);
            String msgId = json.optString(KEY_MSGID);
            // optInt gives 0 when rom_type is missing; cast to byte, 0 maps to the default "jpush"
            // label.
            byte wichPushSDK = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
            String title = json.optString(KEY_TITLE);
            String content = json.optString(KEY_CONTENT);
            // Overwrites mJPushData with the n_extras field. optString yields "" when it is
            // absent, so nothing is forwarded to MainActivity.
            mJPushData = json.optString(KEY_EXTRAS);

            StringBuilder showMsg = new StringBuilder();
            showMsg.append("msgId:" + msgId).append("\n");
            showMsg.append("title:" + title).append("\n");
            showMsg.append("content:" + content).append("\n");
            showMsg.append("extras:" + mJPushData).append("\n");
            showMsg.append("platform:" + getPushSDKName(wichPushSDK));
            Log.i("JPush","handleOpenClick:" + showMsg.toString());

            // 这里可以根据需要做一些统计
            NotificationExtraBean notificationExtraBean = JsonUtil.fromJson(mJPushData, NotificationExtraBean.class);
            if (notificationExtraBean != null
                    && "activiti".equals(notificationExtraBean.getType())){
                int pushCount = SharedPrefUtils.getInt(MisApplication.getApplication(), "push_count", 0);
                pushCount = pushCount + 1;
                SharedPrefUtils.putInt(MisApplication.getApplication(), "push_count", pushCount);
            }

            //上报服务器统计
            JPushInterface.reportNotificationOpened(this, msgId, wichPushSDK);
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, so mJPushData keeps its empty value and
            // no extras are forwarded.
            Log.w(TAG, "parse notification error");
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setData() {
        // Both branches below can end up posting jumps, so the handler must exist first.
        mHandler = new StartUpHandler(this);
        if (!SharedPrefUtils.getBoolean(this, "privacy_allow", false)){

            // Built once and reused if setData runs again while the flag is still false.
            if (mPrivacyDialog == null){
                mPrivacyDialog = new CommonDialog(this,
                        getString(R.string.privacy_user_title),
                        new String[]{getString(R.string.privacy_user_text),
                                getString(R.string.privacy_user_text_2)},
                        new String[]{getString(R.string.dialog_button_refuse),
                                getString(R.string.dialog_button_agree)},
                        new View.OnClickListener[]{new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Refusing closes the splash without storing the flag, so the next
                                // launch shows the dialog again.
                                mPrivacyDialog.dismiss();
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                /// 统一初始化第三方SDK
                                MisApplication.initSDK();

                                mPrivacyDialog.dismiss();
                                handleOpenClick();
                                JPushInterface.setBadgeNumber(getApplicationContext(), 0);
                                // Stored only on agreement, so later launches take the else branch
                                // directly.
                                SharedPrefUtils.putBoolean(WelcomeActivity.this, "privacy_allow", true);

                                // When permissions are requested, initData runs later from
                                // onRequestPermissionsResult instead of here.
                                if (!PermissionUtil.needRequestPermissions(WelcomeActivity.this)) {
                                    initData();
                                } else {
                                    PermissionUtil.requestPermissions(WelcomeActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_ALL);
                                }
                            }
                        }},
                        new String[]{getString(R.string.user_word), getString(R.string.privacy_word)});
            }

            mPrivacyDialog.show();
        }else{
            handleOpenClick();
            JPushInterface.setBadgeNumber(getApplicationContext(), 0);

            if (!PermissionUtil.needRequestPermissions(WelcomeActivity.this)) {
                initData();
            } else {
                PermissionUtil.requestPermissions(WelcomeActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_ALL);
            }
        }
    }

    /**
     * Empty body ignores the back key, so the splash is left only by refusing consent or by a
     * handler jump.
     */
    @Override
    public void onBackPressed() {

        // 这里屏蔽返回键
    }

    /**
     * Guide not yet shown leads to the guide after 2 s. A saved successful login triggers an
     * automatic login. Anything else leads to login after 2 s.
     */
    private void initData() {

        boolean isShowedGuide = SharedPrefUtils.getBoolean(this, "guide_show", false);
        loginViewModel = new ViewModelProvider(this, new ViewModelFactory())
                .get(LoginViewModel.class);

        if (isShowedGuide) {

            boolean isLoginSuccess = SharedPrefUtils.getBoolean(this, "login_is_success", false);

            if (isLoginSuccess) {

                String lastLoginUserName = SharedPrefUtils.getString(this, "last_login_username");
                String lastLoginPassword = SharedPrefUtils.getString(this, "last_login_password");
                // No jump is scheduled here; the observer below schedules one once the login
                // result arrives.
                loginViewModel.login(lastLoginUserName, lastLoginPassword);

            } else {
                mHandler.sendEmptyMessageDelayed(JUMP_TO_LOGIN, DELAY_MILLS_2);
            }

        } else {

            mHandler.sendEmptyMessageDelayed(JUMP_TO_GUIDE, DELAY_MILLS_2);
        }


        // Registered after login() is called. LiveData hands a newly active observer its latest
        // value, so a result already posted is still delivered.
        loginViewModel.getLoginResult().observe(this, new Observer<CommonResult<Object>>() {

            @Override
            public void onChanged(CommonResult<Object> commonResult) {
                if (null != commonResult) {
                    Log.i("misdebug", "onChanged:"+commonResult.isSuccess()+";"+commonResult.getMessage());
                }
                // Stops a finishing splash from scheduling another jump.
                if (isFinishing()){
                    return;
                }
                if (null != commonResult && commonResult.isSuccess()) {

                    Object resultObj = commonResult.getResult();
                    if (resultObj != null){
                        // The login result is stored as JSON under "login_info_json" before moving
                        // to main.
                        SharedPrefUtils.putString(WelcomeActivity.this, "login_info_json", JsonUtil.toJson(resultObj));
                        Log.i("misdebug", "getResult received");
                    }
                    mHandler.sendEmptyMessageDelayed(JUMP_TO_MAIN, DELAY_MILLS_2);

                } else {

                    if (null != commonResult){
                        // Codes -1001 and -1000 get local error texts; other codes keep the
                        // message they came with. A null result shows no toast but still goes to
                        // login.
                        if (commonResult.getCode() == -1001){
                            commonResult.setMessage(getString(R.string.login_network_error));
                        }else if (commonResult.getCode() == -1000){
                            commonResult.setMessage(getString(R.string.login_other_error));
                        }
                        showLoginFailed(commonResult.getMessage());
                    }
                    mHandler.sendEmptyMessageDelayed(JUMP_TO_LOGIN, DELAY_MILLS_2);
                }
            }
        });

    }

    private void showLoginFailed(String errorString) {
        CommonToast.getInstance().showToast(getApplicationContext(), errorString);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("misdebug", "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays true when grantResults is null or empty.
        boolean isAllGranted = true;

        // 判断是否所有的权限都已经授予了
        if (grantResults != null && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
        }

        // Both outcomes call initData, so startup continues even when a permission is denied.
        if (isAllGranted) {
            initData();
        } else {
            initData();
        }
    }

    /**
     * Each jump starts its target, finishes the splash, then sets the fade transition for that
     * switch.
     */
    private void jumpToGuide() {

        startActivityWithAnim(new Intent(this, GuideActivity.class));
        finish();
        overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
    }

    private void jumpToLogin() {

        startActivityWithAnim(new Intent(this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
    }

    private void jumpToMain() {

        Intent intent = new Intent(this, MainActivity.class);

        // Empty or missing extras are not attached, so MainActivity only sees "push_extras" after
        // a parsed or raw notification payload.
        if (!TextUtils.isEmpty(mJPushData)){
            intent.putExtra("push_extras", mJPushData);
        }

        startActivityWithAnim(intent);
        finish();
        overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);

    }

    /**
     * 跳转页面
     */
    private static class StartUpHandler extends Handler {

        /**
         * Weak reference lets the activity be collected while a 2 s message is pending; if it is
         * gone, the message is dropped.
         */
        private final WeakReference<WelcomeActivity> mActivity;

        public StartUpHandler(WelcomeActivity activity) {

            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            WelcomeActivity activity = mActivity.get();

            if (activity != null) {

                switch (msg.what) {

                    case JUMP_TO_GUIDE:

                        activity.jumpToGuide();
                        break;

                    case JUMP_TO_LOGIN:

                        activity.jumpToLogin();
                        break;

                    case JUMP_TO_MAIN:

                        activity.jumpToMain();
                        break;

                    default:
                        break;

                }
            }
        }
    }

    /**
     * Turns the rom_type byte into a log label only. Codes not listed, such as 0 or 7, return
     * "jpush".
     */
    private String getPushSDKName(byte type){
        String res = "jpush";
        switch (type){
            case 1:
                res = "xiaomi";
                break;
            case 2:
                res = "huawei";
                break;
            case 3:
                res = "meizu";
                break;
            case 4:
                res = "oppo";
                break;
            case 5:
                res = "vivo";
                break;
            case 6:
                res = "asus";
                break;
            case 8:
                res = "fcm";
                break;
            default:
                break;
        }
        return res;
    }
}
