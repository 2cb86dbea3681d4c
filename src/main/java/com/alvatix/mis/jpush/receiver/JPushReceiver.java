/*
 * Receives JPush SDK callbacks as a JPushMessageReceiver subclass and reacts to a few of them,
 * mostly by logging. Tapping a notification relaunches WelcomeActivity in a fresh task, carrying
 * the notification's extras under NOTIFICATION_EXTRAS. When a notification arrives whose extras
 * parse to type "activiti", a persisted push_count is incremented and the new total is broadcast
 * on RxBus with event code 10003. Tag, alias, tag-check and mobile-number operation results go to
 * the TagAliasOperatorHelper singleton before the superclass handler runs, and command 10000
 * results are logged with the token and a label for the platform code.
 */
package com.alvatix.mis.jpush.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.jpush.TagAliasOperatorHelper;
import com.alvatix.mis.jpush.bean.NotificationExtraBean;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.activity.WelcomeActivity;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;

public class JPushReceiver extends JPushMessageReceiver {

    /**
     * Intent extra key under which onNotifyMessageOpened passes the notification's raw extras
     * string to WelcomeActivity; whoever reads that intent has to use this same key to get them.
     */
    public final static String NOTIFICATION_EXTRAS = "notification_extras";

    private static final String TAG = "JPushReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.i(TAG, "[onMessage] " + customMessage.toString());
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.i(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        try {
            //打开自定义的Activity
            Intent i = new Intent(context, WelcomeActivity.class);
            // NEW_TASK is required because the activity is started from a receiver Context rather
            // than an Activity; CLEAR_TASK clears the existing task first, so the app starts over
            // at WelcomeActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra(NOTIFICATION_EXTRAS, notificationMessage.notificationExtras);
            context.startActivity(i);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.i(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // Only this extra's value tells which notification button was pressed, and it is looked up
        // by this exact key string.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extras 来区分不同的点击
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        // Only the three values my_extra1, my_extra2 and my_extra3 are told apart, and each case
        // only logs; any other non-null value falls through to the undefined branch.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        if (message != null) {
            // The extras JSON string is parsed into NotificationExtraBean, and the result is
            // checked for null before use, so nothing is counted when the parse yields null.
            NotificationExtraBean extras = JsonUtil.fromJson(message.notificationExtras, NotificationExtraBean.class);
            if (extras != null) {
                if ("activiti".equals(extras.getType())) {
                    // Read, increment, write back. If 4 is stored, 5 is saved and posted; if the
                    // key is missing, the default 0 makes the first count 1.
                    int pushCount = SharedPrefUtils.getInt(
                            MisApplication.getApplication(), "push_count", 0) + 1;
                    SharedPrefUtils.putInt(MisApplication.getApplication(), "push_count",
                            pushCount);
                    // 10003: push count changed event
                    RxBus.getDefault().post(RxBean.instance(10003, pushCount));
                }
            }

        }

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.i(TAG, "[onCommandResult] " + cmdMessage);

        if (cmdMessage != null) {
            // 10000: vendor channel token result
            if (cmdMessage.cmd == 10000) {
                if (cmdMessage.extra != null) {
                    String token = cmdMessage.extra.getString("token");
                    int platform = cmdMessage.extra.getInt("platform");

                    // The platform code is mapped to a label only for the log below: codes 1 to 6
                    // and 8 get a name, and any other code, 7 included, keeps "unkown".
                    String platformStr = "unkown";
                    switch (platform) {
                        case 1:
                            platformStr = "小米";
                            break;

                        case 2:
                            platformStr = "华为";
                            break;
                        case 8:
                            platformStr = "FCM";
                            break;
                        case 6:
                            platformStr = "ASUS";
                            break;
                        case 3:
                            platformStr = "魅族";
                            break;
                        case 5:
                            platformStr = "VIVO";
                            break;
                        case 4:
                            platformStr = "OPPO";
                            break;
                    }

                    Log.e(TAG, "获取到 " + platformStr + " 的token:" + token);
                }
            }
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Here and in the three handlers below, the helper receives the result first and the
        // superclass default runs after it.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {
    }
}
