// Stand-in for the JPush SDK: only the members this app calls. A notification as the push
// service hands it to the app's receiver (see JPushInterface.deliverNotification).
package cn.jpush.android.api;

public class NotificationMessage {

    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extras, a JSON object string. */
    public String notificationExtras;
}
