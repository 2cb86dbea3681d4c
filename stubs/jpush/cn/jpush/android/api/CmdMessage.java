// Stand-in for the JPush SDK: only the members this app calls. A command result from the push
// service (cmd 10000 carries a vendor channel token in extra).
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {

    public int cmd;
    public Bundle extra;
}
