// Stand-in for the Baidu location SDK: only the members this app calls. start() takes the last
// known fix of Android's LocationManager (GPS, then network; network first when the option does
// not open GPS) and reports it once to the registered listeners on the main thread; stop() drops
// a report not yet delivered. Assistant location gives the WebView a "BaiduLocAssistant" object
// whose getLocation() returns the last fix as {"latitude":..,"longitude":..}.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String ASSISTANT_NAME = "BaiduLocAssistant";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private BDLocation mLastLocation;
    private WebView mWebView;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(mLastLocation);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = mOption.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        BDLocation bdLocation = new BDLocation();
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                bdLocation.latitude = location.getLatitude();
                bdLocation.longitude = location.getLongitude();
                break;
            }
        }
        mLastLocation = bdLocation;
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        mHandler.removeCallbacks(mReport);
    }

    public void enableAssistantLocation(WebView webView) {
        mWebView = webView;
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getLocation() {
                BDLocation location = mLastLocation;
                return location == null ? null
                        : "{\"latitude\":" + location.latitude + ",\"longitude\":" + location.longitude + "}";
            }
        }, ASSISTANT_NAME);
    }

    public void disableAssistantLocation() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(ASSISTANT_NAME);
            mWebView = null;
        }
    }
}
