// Stand-in for the JPush SDK: only the members this app calls. A custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {

    public String messageId;
    public String title;
    public String message;
    public String extra;
}
