/*
 * Hosts one WebView that loads a URL from the launching Intent and lets the page reach native
 * features: a JavaScript bridge named "android", photo upload from camera or gallery, QR scanning,
 * phone dialing, fullscreen video and optional assistant location. setView reads the Intent extras
 * and configures the WebView; setData then installs the bridge, loads the URL and subscribes to
 * bus events. Actions that need a permission first save their state in fields (pending upload
 * callbacks, phone number, camera output URI), ask PermissionUtil, and resume in
 * onRequestPermissionsResult. Results of launched activities return through onActivityResult,
 * keyed by the request-code constants, and onDestroy tears down the WebView and the location
 * client.
 */
package com.alvatix.mis.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.entity.QrCodeAnalysisResult;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.PermissionUtil;
import com.alvatix.mis.web.JsJavaBridge;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra key under which the static starters store the page URL; setView reads it back.
     */
    private static final String LOAD_URL = "load_url";
    /**
     * Intent extra key for the assistant-location flag; when it is absent, setView reads false.
     */
    private static final String ENABLE_ASSISTANT_LOCATION = "enable_assistant_location";
    private WebView mWvMain;
    private String mUrl;

    /**
     * Copied from the Intent in setView; when true, setView creates the location client and
     * setData calls enableAssistantLocation.
     */
    private boolean mIsEnableAssistantLocation;
    //声明LocationClient类对象
    public LocationClient mLocationClient = null;
    //声明定位回调监听器
    private MyLocationListener mMyLocationListener = null;

    /**
     * Request code for the scanner activity; onActivityResult parses the bundle it returns.
     */
    private static final int REQUEST_CODE_QR = 101;
    /**
     * Request code for a nested WebViewActivity opened from a scanned in-app URL; when it returns,
     * this page reloads.
     */
    private static final int REQUEST_OPEN_QR_WEB = 102;

    /**
     * Pending single-URI upload callback set by openFileChooserImpl; onActivityResult answers it
     * once and then clears it.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending URI-array upload callback from onShowFileChooser; it is answered with an array or
     * null in onActivityResult or chooseAbove and then cleared, so the page can open another
     * chooser.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private static final int FILE_CHOOSER_REQUEST_CODE_FOR_ANDROID_5 = 2;
    private static final int FILE_CAMERA_CHOOSER_REQUEST_CODE = 3;

    /**
     * The context is cast to BaseActivity, so a caller of any other type fails with
     * ClassCastException.
     */
    public static void startWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_URL, url);
        ((BaseActivity) context).startActivityWithAnim(intent);
    }

    /**
     * Same launch, but the caller's onActivityResult receives requestCode; used below with
     * REQUEST_OPEN_QR_WEB to reload after the child closes.
     */
    public static void startWebViewForResult(Context context, String url, int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_URL, url);
        ((BaseActivity) context).startActivityForResultWithAnim(intent, requestCode);
    }

    /**
     * Stores isOpenLocation under ENABLE_ASSISTANT_LOCATION so that setView turns location on.
     */
    public static void startWebView(Context context, String url, boolean isOpenLocation) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_URL, url);
        intent.putExtra(ENABLE_ASSISTANT_LOCATION, isOpenLocation);
        ((BaseActivity) context).startActivityWithAnim(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    protected void setView() {
        // When the Intent carries no extras, mUrl stays null and location stays off.
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra(LOAD_URL);
            mIsEnableAssistantLocation = getIntent().getBooleanExtra(ENABLE_ASSISTANT_LOCATION, false);
        }

        // Created without a listener or options; enableAssistantLocation starts it and attaches it
        // to the WebView.
        if (mIsEnableAssistantLocation) {
            mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
        }

        mWvMain = findViewById(R.id.wv_main);
        // The client handles page loads and SSL errors, the chrome client handles fullscreen, file
        // choosers and geolocation prompts, and downloads go to file preview.
        mWvMain.setWebViewClient(new MyWebViewClient());
        mWvMain.setWebChromeClient(mWebChromeClient);
        mWvMain.setDownloadListener(new WebViewActivity.WebViewDownLoadListener());
        WebSettings settings = mWvMain.getSettings();
        // JavaScript is needed both for the bridge added in setData and for the javascript: URLs
        // used to push detection results.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setTextZoom(100);//设置文本缩放大小
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);   //加载后的网页自适应手机屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation data is kept in the app-private "database" directory; together with the
        // auto-grant in onGeolocationPermissionsShowPrompt, pages can ask for position.
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, even though DOM storage and app cache
        // are enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置混合内容
            settings.setMixedContentMode(
                    //https页面中的http图片照常显示，http脚本不加载（与浏览器相同）
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // If the location permission is missing, this only requests it; a grant is handled in
        // onRequestPermissionsResult, which calls enableAssistantLocation.
        if (PermissionUtil.needRequestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_LOCATION)) {
            PermissionUtil.requestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_LOCATION);
        } else {
            // The first call builds the client with a listener and one-shot options; later calls
            // restart the existing client.
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
                mMyLocationListener = new MyLocationListener();
                mLocationClient.registerLocationListener(mMyLocationListener);//注册监听函数
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                //设置定位模式：高精度

                option.setCoorType("bd09ll");
                //设置返回经纬度坐标类型：百度经纬度坐标

                option.setIsNeedAddress(true);
                //设置需要地址信息

                option.setOpenGps(true);
                //设置使用gps

                option.setScanSpan(0);
                //设置发起定位请求的间隔，0代表单次定位

                option.setWifiCacheTimeOut(5 * 60 * 1000);
                //设置wifi的缓存时间长度，单位毫秒

                mLocationClient.setLocOption(option);
                // With a scan span of 0, a single fix is delivered to MyLocationListener, which
                // then stops the client.
                mLocationClient.start();

            } else {
                // The client is reused here as is, so options set elsewhere stay as they were.
                mLocationClient.restart();
            }
        }
    }

    @Override
    protected void setData() {
        // The interface is added before loadUrl because a WebView exposes it only to pages loaded
        // after the call.
        mWvMain.addJavascriptInterface(new JsJavaBridge(this, mWvMain, false), "android");
        Log.i("liuqf ts2", "url:" + mUrl);
        // mUrl is null when the extra was missing.
        mWvMain.loadUrl(mUrl);
        if (mIsEnableAssistantLocation) {
            enableAssistantLocation();
        }

        // The bus key selects the action: 1015 opens the scanner (after the camera permission),
        // while 1016 and 1017 push measured values into page functions.
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                if (rxBean == null) {
                    return;
                }
                switch (rxBean.getKey()) {
                    // 打开扫码
                    case 1015:
                        // If the camera permission has to be requested, onRequestPermissionsResult
                        // opens the scanner once it is granted.
                        if (PermissionUtil.needRequestPermissions(WebViewActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA)) {
                            PermissionUtil.requestPermissions(WebViewActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA);
                        } else {
                            openQrCode();
                        }
                        break;
                    // 温度检测结果
                    case 1016:
                        if (rxBean != null) {
                            String temp = (String) rxBean.getValue();
                            Log.i("liuqf", "TEMP_DETECT:" + temp);
                            // The value goes in as a single-quoted JS string; for example "36.5"
                            // becomes javascript:getDetectTemp('36.5').
                            mWvMain.loadUrl("javascript:getDetectTemp('" + temp + "')");
                        }
                        break;
                    // 坍落度检测结果
                    case 1017:
                        if (rxBean != null) {
                            String[] slump = (String[]) rxBean.getValue();
                            // Only two-element arrays are forwarded; for example {"120","mm"}
                            // becomes javascript:getDetectSlump('120','mm'), and any other length
                            // is dropped.
                            if (slump != null && slump.length == 2) {
                                Log.i("liuqf", "SLUMP_DETECT:" + slump[0] + slump[1]);
                                mWvMain.loadUrl("javascript:getDetectSlump('" + slump[0] + "','" + slump[1] + "')");
                            }
                        }
                        break;
                }
            }
        });
    }

    private void openQrCode() {
        // The scanner's result comes back to onActivityResult under REQUEST_CODE_QR.
        Intent intent = new Intent(WebViewActivity.this, CaptureActivity.class);
        startActivityForResultWithAnim(intent, REQUEST_CODE_QR);
    }

    private void enableAssistantLocation() {
        // If the permission is missing, this requests it; when it is granted,
        // onRequestPermissionsResult reloads the page and calls this method again.
        if (PermissionUtil.needRequestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_LOCATION)) {
            PermissionUtil.requestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_LOCATION);
        } else {
            // The client exists only if setView created it (flag true) or startLocation ran
            // earlier.
            if (mLocationClient != null) {
                mLocationClient.start();
                //启用辅助定位, 此代码放在LocationClient.start方法后面
                mLocationClient.enableAssistantLocation(mWvMain);
            }
        }
    }

    /**
     * Fills the parent in both directions; used for the video view inside the holder and for the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Non-null only while fullscreen custom content is shown; these three fields are set together
     * in showCustomView and cleared in hideCustomView.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;

    /**
     * Puts the page's custom view (for example fullscreen video) into a black holder added to the
     * window's decor view, hides the status bar and keeps the callback for hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one custom view is shown at a time; a second request is refused by telling the
            // WebView it is already hidden.
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // Sets FLAG_FULLSCREEN so the content covers the status bar.
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to every origin; retain is false, so the WebView asks again on
            // later requests.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // Hidden WebChromeClient method, so no @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            Log.i("liuqf", "openFileChooser");
            // Old WebView versions call this hidden method; it opens a gallery-only picker and
            // stores the single-URI callback.
            openFileChooserImpl(valueCallback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            Log.i("liuqf", "onShowFileChooser");
            // Stored before the permission check so the callback is still pending when the
            // permission result arrives.
            mUploadMessageForAndroid5 = filePathCallback;

            // If camera and storage are granted later, the camera-or-gallery chooser opens; if
            // denied, the gallery-only chooser opens, so the callback is answered either way.
            if (PermissionUtil.needRequestPermissions(WebViewActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_A)) {
                PermissionUtil.requestPermissions(WebViewActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_A);
            } else {
                takeCameraPhoto();
            }

            // Returning true tells the WebView that the activity will deliver the result through
            // filePathCallback.
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            // Fullscreen content is forced to landscape; onHideCustomView goes back to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
    };

    /**
     * Downloads are not saved; the URL goes to FilePreViewActivity, and any exception from
     * starting it is only logged.
     */
    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            Log.i("liuqf", "onDownloadStart url:" + url);
            try {
                FilePreViewActivity.startFilePreView(WebViewActivity.this, url, false);
            } catch (Exception e) {
                Log.e("liuqf", "onDownloadStart error:" + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * Black fullscreen background; onTouchEvent returns true, so touches that reach the holder
     * don't fall through to views beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * Reverses showCustomView and does nothing when no custom view is shown; the WebView's
     * callback is notified after the holder is removed.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWvMain.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags(flag, mask) clears FLAG_FULLSCREEN when visible is true (flag 0) and sets it
        // when visible is false.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing is resumed.
        if (grantResults == null || grantResults.length <= 0) {//取消授权
            return;
        }

        // All or nothing: for example, camera granted but storage denied gives false.
        boolean isGrantedAll = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isGrantedAll = false;
                break;
            }
        }

        switch (requestCode) {
            case PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA:
                if (isGrantedAll) {
                    openQrCode();
                }
                break;
            case PermissionUtil.REQUEST_APP_PERMISSIONS_CALL:
                if (isGrantedAll) {
                    // phoneNum was saved by makeCall before it asked for the permission.
                    realMakeCall(phoneNum);
                }
                break;
            case PermissionUtil.REQUEST_APP_PERMISSIONS_LOCATION:
                if (isGrantedAll) {
                    // Reloads so the page retries location now that the permission is granted.
                    mWvMain.reload();
                    enableAssistantLocation();
                }
                break;
            case PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_A:
                if (isGrantedAll) {
                    takeCameraPhoto();
                } else {
                    // On denial the gallery-only chooser still runs, so the pending upload
                    // callback is answered in onActivityResult.
                    openFileChooseImplForAndroid();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        Log.i("liuqf", "openFileChooserImpl");
        mUploadMessage = uploadMsg;
        // Picks one openable image; the result returns under FILE_CHOOSER_REQUEST_CODE to the
        // generic branch of onActivityResult.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    private void openFileChooseImplForAndroid() {

        Log.i("liuqf", "openFileChooseImplForAndroid");
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // An explicit chooser over a gallery picker; the result returns under
        // FILE_CHOOSER_REQUEST_CODE_FOR_ANDROID_5 to the generic branch of onActivityResult.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE_FOR_ANDROID_5);

    }

    /**
     * File URI the camera writes to; chooseAbove reports it when the result carries no data URI,
     * and updatePhotos broadcasts it for media scanning.
     */
    private Uri mImageUri;

    public void takeCameraPhoto() {
        Log.i("liuqf", "takeCameraPhoto");
        // The name uses a yyyyMMdd_HHmmss timestamp, so two captures in the same second get the
        // same file name.
        String IMAGE_FOLDER = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String time = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String imgName = "IMG_" + time + ".jpg";
        mImageUri = Uri.fromFile(new File(IMAGE_FOLDER + imgName));

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

        // 选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(intent, "Image Chooser");
        // EXTRA_INITIAL_INTENTS adds the camera capture as an extra choice next to the gallery
        // pickers in one chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePictureIntent});

        // The result returns under FILE_CAMERA_CHOOSER_REQUEST_CODE and is handled by chooseAbove.
        startActivityForResult(chooserIntent, FILE_CAMERA_CHOOSER_REQUEST_CODE);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWvMain != null) {
            // Cache and history are cleared before destroy, and the field is set to null.
            mWvMain.clearCache(true);
            mWvMain.clearHistory();
            mWvMain.destroy();
            mWvMain = null;
        }
        if (mLocationClient != null) {
            // Assistant location is detached before the client stops, the reverse of the order in
            // enableAssistantLocation.
            mLocationClient.disableAssistantLocation();
            mLocationClient.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("liuqf1", "onActivityResult:" + requestCode + ";" + resultCode);

        // 扫码返回
        if (requestCode == REQUEST_CODE_QR) {
            // A null Intent, for example when the user backs out of the scanner, is ignored.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries result_string; result_type 2 shows an error toast; any
                // other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Log.i("liuqf", "\u89e3\u6790\u7ed3\u679c:" + result);

                    try {
                        // The charset name is a literal, but URLEncoder.encode declares the
                        // checked UnsupportedEncodingException, so it has to be caught.
                        Log.i("liuqf", "\u89e3\u6790\u7ed3\u679c2:" + URLEncoder.encode(result, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    //开头标识alvatix:
                    if (!TextUtils.isEmpty(result) && result.startsWith("alvatix:")) {
                        // substring(8) drops the 8-character "alvatix:" prefix, leaving the JSON;
                        // its id opens ConcreteEditActivity in read-only mode.
                        QrCodeAnalysisResult qrCodeAnalysisResult = JsonUtil.fromJson(result.substring(8), QrCodeAnalysisResult.class);
                        ConcreteDetailResult.ConcreteTestVoListBean bean = new ConcreteDetailResult.ConcreteTestVoListBean();
                        bean.setId(qrCodeAnalysisResult.getId());
                        Intent intent = new Intent(WebViewActivity.this, ConcreteEditActivity.class);
                        intent.putExtra("concrete_record", bean);
                        intent.putExtra("is_only_read", true);
                        startActivityWithAnim(intent);
                    } else if (!TextUtils.isEmpty(result) && result.startsWith(Variable.BASE_URL_WEB + "/")) {
                        // URLs under the app's web base open in a nested WebViewActivity with the
                        // bridge; when it returns, REQUEST_OPEN_QR_WEB reloads this page.
                        startWebViewForResult(this, result, REQUEST_OPEN_QR_WEB);
                    } else if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
                        //其他网站的链接用浏览器打开，不带本应用的js接口
                        startActivityWithAnim(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                    } else {
                        // Text matching none of the prefixes is only shown in a toast.
                        CommonToast.getInstance().showToast(this, "\u89e3\u6790\u7ed3\u679c:" + result);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    CommonToast.getInstance().showToast(this, "\u89e3\u6790\u4e8c\u7ef4\u7801\u5931\u8d25");
                }
            }

        } else if (requestCode == REQUEST_OPEN_QR_WEB) {
            // Reloads after the nested page closes, whatever result it returned.
            mWvMain.reload();

        } else if (requestCode == FILE_CAMERA_CHOOSER_REQUEST_CODE) {
            // With no pending callback, there is nothing to answer.
            if (mUploadMessageForAndroid5 == null) {
                return;
            }

            chooseAbove(resultCode, data);

        } else {
            // Null when the user cancelled or no data came back; in that case both pending
            // callbacks are answered with null below.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            Log.i("liuqf1", "result:" + (result == null));
            if (result != null) {
                switch (requestCode) {
                    case FILE_CHOOSER_REQUEST_CODE:
                        if (mUploadMessage == null) {
                            return;
                        }
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                        break;
                    case FILE_CHOOSER_REQUEST_CODE_FOR_ANDROID_5:
                        if (mUploadMessageForAndroid5 == null) {
                            return;
                        }
                        if (result != null) {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        }
                        mUploadMessageForAndroid5 = null;

                        break;
                    default:
                        break;
                }

            } else {
                // Answering with null ends the pending request, so the WebView can open another
                // chooser later.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }
            }
        }

    }

    /**
     * On RESULT_OK, sends the picked URI if the Intent has one, otherwise the camera file URI; any
     * other result code sends null. In every case the callback is cleared afterwards.
     */
    private void chooseAbove(int resultCode, Intent data) {
        Log.i("liuqf1", "\u8fd4\u56de\u8c03\u7528\u65b9\u6cd5--chooseAbove");
        if (RESULT_OK == resultCode) {
            // Runs on every RESULT_OK, including gallery picks where mImageUri was not written.
            updatePhotos();
            if (null != data) {
                // 判断是否="文件管理器"返回的内容
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    for (int i = 0; i < results.length; i++) {
                        Log.e("liuqf1", "\u7cfb\u7edf\u8fd4\u56deURI\uff1a" + results[i].toString());
                    }
                    mUploadMessageForAndroid5.onReceiveValue(results);

                } else {
                    // An Intent without a data URI is treated as a camera capture written to
                    // mImageUri.
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{mImageUri});
                }

            } else {
                // 自定义照片结果
                Log.e("liuqf1", "\u81ea\u5b9a\u4e49\u7ed3\u679c\uff1a" + mImageUri.toString());
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{mImageUri});
            }
        } else {
            mUploadMessageForAndroid5.onReceiveValue(null);
        }

        mUploadMessageForAndroid5 = null;
    }

    private void updatePhotos() {
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so it shows up
        // in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(mImageUri);
        this.sendBroadcast(intent);
    }

    /**
     * Holds the number between makeCall's permission request and the grant in
     * onRequestPermissionsResult.
     */
    private String phoneNum;

    /**
     * 拨打电话
     *
     * @param phoneNum 电话号码
     */
    public void makeCall(String phoneNum) {
        // Saved before the permission check so the grant path can dial it.
        this.phoneNum = phoneNum;
        if (PermissionUtil.needRequestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_CALL)) {
            PermissionUtil.requestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_CALL);
        } else {
            realMakeCall(phoneNum);
        }
    }


    /**
     * 真正的电话拨打
     *
     * @param phoneNum 电话号码
     */
    private void realMakeCall(String phoneNum) {
        // An empty or null number is ignored.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }

        final Uri telUri = Uri.parse("tel:" + phoneNum);
        // ACTION_DIAL only opens the dialer with the number filled in; for example "123" becomes
        // tel:123, and the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        //如果WebView能返回上一页 就返回上一页
        if (mWvMain.canGoBack()) {
            // Back steps through the WebView's history first and closes the activity only when
            // none is left.
            mWvMain.goBack();
        } else {
            finishWithAnim();
        }
    }

    // 自定义WebViewClient
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i("liuqf", "shouldOverrideUrlLoading:" + url);
            // The base WebViewClient returns false here, so the WebView loads every URL itself.
            if (super.shouldOverrideUrlLoading(webView, url))
                return true;

            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.i("liuqf", "onPageFinished:" + url);
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * Registered only by startLocation; it reads the address and coordinates of a fix, logs the
     * coordinates and stops the client, which makes each start a one-shot request.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * 定位请求回调函数
         *
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // The address fields are read here, but only latitude and longitude reach the log.
            String addrStr = location.getAddrStr();
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();

            //获取定位结果
            double lat = location.getLatitude();    //获取纬度信息
            double lng = location.getLongitude();    //获取经度信息

            String adCode = location.getAdCode();
            String citycode = location.getAdCode();

            Log.i("liuqf", "onReceiveLocation:" + lat + ";" + lng);

            // Stopping after the first fix matches the scan span of 0 set in startLocation.
            if (mLocationClient != null)
                mLocationClient.stop();
        }

    }

}
