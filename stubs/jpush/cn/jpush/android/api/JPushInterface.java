// Stand-in for the JPush SDK: only the members this app calls. There is no push server: this
// class plays the push service's part in-process. Alias and tag calls are stored and answered
// (errorCode 0) on the main looper through the receiver the app declares for
// "cn.jpush.android.intent.RECEIVE_MESSAGE"; deliverNotification / openNotification hand a
// notification to that receiver as the service would when one arrives or is tapped.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static Context sContext;
    private static boolean sDebugMode;
    private static String sAlias;
    private static Set<String> sTags = new HashSet<>();
    private static int sBadgeNumber;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        if (sDebugMode) {
            Log.d(TAG, "init " + sContext.getPackageName());
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        answerAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
        answerAlias(context, sequence, null);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        sTags = new HashSet<>(tags);
        answerTags(context, sequence, new HashSet<>(sTags));
    }

    public static void cleanTags(Context context, int sequence) {
        sTags = new HashSet<>();
        answerTags(context, sequence, new HashSet<String>());
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        if (sDebugMode) {
            Log.d(TAG, "reportNotificationOpened " + msgId + " " + whichPushSDK);
        }
    }

    public static void setBadgeNumber(Context context, int num) {
        sBadgeNumber = num;
    }

    /** Stand-in only: the alias the service holds now (null when none). */
    public static String getCurrentAlias() {
        return sAlias;
    }

    /** Stand-in only: the tags the service holds now. */
    public static Set<String> getCurrentTags() {
        return Collections.unmodifiableSet(sTags);
    }

    /** Stand-in only: the last badge number set. */
    public static int getBadgeNumber() {
        return sBadgeNumber;
    }

    /** Stand-in only: a notification arrives (onNotifyMessageArrived on the app's receiver). */
    public static void deliverNotification(Context context, NotificationMessage message) {
        receiver(context).onNotifyMessageArrived(context.getApplicationContext(), message);
    }

    /** Stand-in only: the user taps a notification (onNotifyMessageOpened on the app's receiver). */
    public static void openNotification(Context context, NotificationMessage message) {
        receiver(context).onNotifyMessageOpened(context.getApplicationContext(), message);
    }

    private static void answerAlias(final Context context, int sequence, String alias) {
        final JPushMessage message = new JPushMessage();
        message.sequence = sequence;
        message.alias = alias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver(context).onAliasOperatorResult(context.getApplicationContext(), message);
            }
        });
    }

    private static void answerTags(final Context context, int sequence, Set<String> tags) {
        final JPushMessage message = new JPushMessage();
        message.sequence = sequence;
        message.tags = tags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver(context).onTagOperatorResult(context.getApplicationContext(), message);
            }
        });
    }

    private static JPushMessageReceiver receiver(Context context) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        try {
            return (JPushMessageReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
