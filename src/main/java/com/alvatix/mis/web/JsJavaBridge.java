/*
 * Each page call maps to a fixed RxBean key; only uploadFile attaches data. The hosting activity's
 * type gates two calls: uploadFile acts only inside MainActivity and makeCall only inside
 * WebViewActivity, and in any other host they do nothing. mIsMain changes only the scan key.
 */
package com.alvatix.mis.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;

/**
 * 注册为网页的 android 对象：网页调用这些方法，转成 RxBus 事件在主线程发出；
 * makeCall 在主线程交给 WebViewActivity 拨号
 */
public class JsJavaBridge {

    private Activity mActivity;
    private WebView mWebView;
    /** 主页面（MainActivity 的标签页）为 true，WebViewActivity 为 false */
    private boolean mIsMain;

    public JsJavaBridge(Activity activity, WebView webView, boolean isMain) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mIsMain = isMain;
    }

    /**
     * 扫码：主页面发 1007，其它网页发 1015
     */
    @JavascriptInterface
    public void openScan() {
        post(RxBean.instance(mIsMain ? 1007 : 1015));
    }

    @JavascriptInterface
    public void showBottomBar() {
        // Keys 10001 and 10002 carry no data, so listeners tell show from hide by the key alone.
        post(RxBean.instance(10001));
    }

    @JavascriptInterface
    public void hideBottomBar() {
        post(RxBean.instance(10002));
    }

    /**
     * 刷新待办数量
     */
    @JavascriptInterface
    public void refreshTodoNumber() {
        post(RxBean.instance(10012));
    }

    /**
     * token 失效，回到登录页
     */
    @JavascriptInterface
    public void tokenExpired() {
        post(RxBean.instance(10013));
    }

    /**
     * 上传分享进来的文件，type 为网页选择的上传目录
     */
    @JavascriptInterface
    public void uploadFile(String type) {
        if (mActivity instanceof MainActivity) {
            // The value is a two-element String array: the page's chosen type first, then what
            // MainActivity.getFile returns.
            post(RxBean.instance(100002, new String[]{type, ((MainActivity) mActivity).getFile()}));
        }
    }

    /**
     * 拨打电话：仅 WebViewActivity 的网页
     */
    @JavascriptInterface
    public void makeCall(final String phoneNum) {
        if (mActivity instanceof WebViewActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebViewActivity) mActivity).makeCall(phoneNum);
                }
            });
        }
    }

    private void post(final RxBean rxBean) {
        // WebView calls JavascriptInterface methods on its own background thread, not the UI
        // thread, hence this hop before each post.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post(rxBean);
            }
        });
    }
}
