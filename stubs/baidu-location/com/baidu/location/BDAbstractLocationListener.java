// Stand-in for the Baidu location SDK: only the members this app calls. Listener that
// LocationClient calls on the main thread with each location.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
