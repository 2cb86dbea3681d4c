// Stand-in for the JPush SDK: only the members this app calls. Result of an alias or tag
// operation, handed to the app's receiver by JPushInterface.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {

    int sequence;
    String alias;
    Set<String> tags;
    int errorCode;

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
