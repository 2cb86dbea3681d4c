// Stand-in for the JPush SDK: only the members this app calls. Base of the app's push service;
// the stand-in push service runs in-process (JPushInterface), so this service does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
