/*
 * Hosts a web page in a WebView and connects it to native Android features, with the start URL and
 * a main-page flag taken from the fragment arguments. setData loads the page, exposes a
 * JsJavaBridge to it as "android", and subscribes to RxBus events that either upload a file and
 * report the outcome to the page or pass measured values into page JavaScript functions. The
 * chrome client sends page file inputs to a camera/gallery chooser or a plain file picker and
 * shows fullscreen video in a black overlay. onActivityResult hands the chosen Uri to whichever
 * ValueCallback is pending and clears it. The web client opens image links and downloads in
 * FilePreViewActivity, and can run a one-time share flow on the home page.
 */
package com.alvatix.mis.ui.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.mgr.CommonHttpMgr;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.activity.FilePreViewActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.base.BaseFragment;
import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.PermissionUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.alvatix.mis.web.JsJavaBridge;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class WebFragment extends BaseFragment {

    /**
     * Argument keys that getInstance writes and setData reads back, so the URL and flag travel
     * with the fragment's arguments.
     */
    private static final String URL_KEY = "url_key";
    private static final String IS_MAIN = "is_main";

    /**
     * Pending file-input callback for the older openFileChooser path; it is answered and set to
     * null in onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback stored by onShowFileChooser; onRequestPermissionsResult, onActivityResult
     * and chooseAbove answer it and then set it to null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Request codes that onActivityResult switches on: 1 for the older GET_CONTENT picker, 2 for
     * the picker used after a permission denial, and 3 for the camera/gallery chooser that
     * chooseAbove handles.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;
    private final static int FILE_CHOOSER_REQUEST_CODE_FOR_ANDROID_5 = 2;
    private final static int FILE_CAMERA_CHOOSER_REQUEST_CODE = 3;
    /**
     * File the camera is asked to write to; chooseAbove returns it when the result Intent carries
     * no data Uri, and updatePhotos broadcasts it.
     */
    private Uri mImageUri;
    private WebView mWvMain;
    private String mUrl;
    private boolean mIsMain;
    /**
     * Set only when onShowFileChooser asks for permissions, so onRequestPermissionsResult ignores
     * permission results it did not trigger.
     */
    private boolean mIsRequestPermission;
    /**
     * Path of the file to upload or share; it is filled from an RxBus event or from
     * MainActivity.getFile().
     */
    private String mReceiveFile;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared only inside the toFileManage() JavaScript callback, so the home-page share flow is
     * started at most once for each fragment instance.
     */
    private boolean isFirstFinish = true;
    /**
     * Keeps the non-empty string result of the page's toFileManage() call.
     */
    private String toFileManageUrl;

    /**
     * Fullscreen video state: customView is non-null while the overlay is showing, and
     * customViewCallback is used to tell the WebView when it is closed.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    /**
     * Match-parent params, used both for the video view inside the holder and for the holder
     * inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set by the toFileManage() callback and consumed by a later onPageFinished, which calls
     * androidShareFile() once and clears it.
     */
    private boolean fileManageLoadFinished = false;


    //获取fragment的实例
    public static WebFragment getInstance(String url, boolean isMain) {
        // The URL and flag go into arguments rather than fields, so the framework keeps them when
        // it recreates the fragment.
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        bundle.putBoolean(IS_MAIN, isMain);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setViews must run before setData because setData uses mWvMain, which setViews looks up.
        mContentView = inflater.inflate(R.layout.fragment_web, container, false);
        setViews();
        setListeners();
        setData();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // clearCache(true) also deletes disk cache files, so each resume drops cached resources,
        // on top of the LOAD_NO_CACHE mode set in setViews.
        mWvMain.clearCache(true);
        Log.i("liuqf", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("liuqf", "onPause");
    }

    @Override
    protected void setViews() {
        mWvMain = findViewById(R.id.wv_main);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mWvMain.setWebViewClient(new MyWebViewClient());
        mWvMain.setWebChromeClient(mWebChromeClient);
        mWvMain.setDownloadListener(new WebViewDownLoadListener());
        WebSettings settings = mWvMain.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setTextZoom(100);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);  //将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSaveFormData(true);  //保存表单数据
        settings.setBlockNetworkImage(false); //设为false，解决图片不显示

        /*缓存相关*/
        settings.setDomStorageEnabled(true);  //开启本地DOM存储
        settings.setAppCacheEnabled(true);//打开应用程序缓存
        settings.setDatabaseEnabled(true);//打开数据库存储
        // LOAD_NO_CACHE fetches resources from the network instead of the HTTP cache. DOM storage
        // and database storage enabled above are separate from that cache and keep working.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存
        // Mixed-content modes exist only from Lollipop onward, so older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //https页面中的http图片照常显示，http脚本不加载（与浏览器相同）
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right after reload() is issued. It does not wait for the
                // page to finish loading.
                mWvMain.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void setData() {
        // Without arguments, mUrl stays null and mIsMain stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(URL_KEY);
            mIsMain = bundle.getBoolean(IS_MAIN);
        }
        // The bridge is added before the first loadUrl, so the page can reach it as window.android
        // from its first load.
        mWvMain.addJavascriptInterface(new JsJavaBridge(getActivity(), mWvMain, true), "android");
        mWvMain.loadUrl(mUrl);


        // Events are dispatched by key. Keys 100002, 1016 and 1017 are acted on only by the
        // main-page instance, while 1006 is handled by every instance.
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean bean) throws Exception {
                switch (bean.getKey()) {
                    // 上传文件
                    case 100002:
                        if (mIsMain && bean != null) {
                            // Expects a String array with the upload type at index 0 and the file
                            // path at index 1.
                            String[] value = (String[]) bean.getValue();
                            Log.i("liuqf111", "UPLOAD_FILE:" + value[0]);
                            mReceiveFile = value[1];
                            Log.i("liuqf111","mReceiveFile2:"+mReceiveFile);
                                File file = new File(mReceiveFile);
                                uploadFile(value[0], file);
                        }
                        break;
                    // 温度检测结果
                    case 1016:
                        if (mIsMain && bean != null) {
                            String value = (String) bean.getValue();
                            Log.i("liuqf", "TEMP_DETECT:" + value);
                            // The value is wrapped in single quotes as a JS string argument: a
                            // value of 36.5 yields javascript:getDetectTemp('36.5').
                            mWvMain.loadUrl("javascript:getDetectTemp" + "('" + value  + "')");
                        }
                        break;
                    // 坍落度检测结果
                    case 1017:
                        if (mIsMain && bean != null) {
                            String[] value = (String[]) bean.getValue();
                            // Only a two-element array is forwarded: {"12","3"} becomes
                            // javascript:getDetectSlump('12','3'), and any other length is
                            // dropped.
                            if (value != null && value.length == 2) {
                                Log.i("liuqf", "SLUMP_DETECT:" + value[0] + value[1]);
                                mWvMain.loadUrl("javascript:getDetectSlump" + "('" + value[0] + "','" + value[1] + "')");
                            }
                        }
                        break;
                    // 刷新消息数量
                    case 1006:
                        mWvMain.loadUrl("javascript:getNewsNum()");
                        break;
                }
            }
        });
    }

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // Hidden WebChromeClient method, so no @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            // 打开文件选择器
            openFileChooserImpl(uploadFile);
        }

        // The callback is stored before the permission check because the answer arrives later,
        // through onRequestPermissionsResult or onActivityResult. Returning true tells the WebView
        // that the app will answer the callback itself.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
            mUploadMessageForAndroid5 = uploadFile;
            if (PermissionUtil.needRequestPermissions(mContext, PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_F)) {
                mIsRequestPermission = true;
                PermissionUtil.requestPermissions(getActivity(), PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_F);
            } else {
                takeCameraPhoto();
            }
            return true;
        }

        //覆写这两个方法使得html5的video标签可以全屏显示
        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // The overlay is shown first and then the activity is forced to landscape; hiding
            // reverses both and forces portrait.
            showCustomView(paramView, paramCustomViewCallback);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    };

    private void showCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
        // Only one custom view is shown at a time; a second request is refused by reporting it
        // hidden at once.
        if (customView != null) {
            paramCustomViewCallback.onCustomViewHidden();
            return;
        }
        getActivity().getWindow().getDecorView();
        // The decor view is cast to FrameLayout so the holder can be stacked above the whole
        // window content, including the WebView.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mContext);
        fullscreenContainer.addView(paramView, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = paramView;
        //设置状态栏隐藏
        setStatusBarVisibility(false);
        // Kept so that hideCustomView can report closure back to the WebView.
        customViewCallback = paramCustomViewCallback;
    }

    private void hideCustomView() {
        // Returns early when nothing is shown, so extra hide calls leave the state unchanged.
        if (customView == null) return;
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The WebView is notified only after the overlay has been removed and the state fields
        // cleared.
        customViewCallback.onCustomViewHidden();
        mWvMain.setVisibility(View.VISIBLE);
    }

    //设置状态栏显示、隐藏
    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: passing 0 clears it and
        // shows the status bar, passing the flag sets it, and all other window flags stay as they
        // are.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black backing for fullscreen video; onTouchEvent returns true, so touches that the video
     * view leaves unhandled are consumed here instead of reaching the views beneath.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.i("liuqf","onRequestPermissionsResult webFragment:"+mIsRequestPermission);
        // The flag is reset before the results are checked, so each permission request started by
        // onShowFileChooser is handled once.
        if (!mIsRequestPermission) return;
        mIsRequestPermission = false;
        // A single denied permission makes isAllGranted false, and the code then falls back to the
        // plain file picker without the camera. An empty result array means the request ended
        // without an answer, so the pending callback gets null and the page input is released.
        if (null != grantResults && grantResults.length > 0) {
            boolean isAllGranted = true;
            for (int resultCode : grantResults) {
                if (resultCode != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            switch (requestCode) {
                case PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA_STORAGE_F:
                    if (isAllGranted) {
                        takeCameraPhoto();
                    } else {
                        openFileChooseImplForAndroid();
                    }
                    break;
                default:
                    break;
            }
        } else if (null != mUploadMessageForAndroid5) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Builds a gallery pick chooser with camera capture added as an extra option. The photo target
     * is the public Pictures directory with a name of the form IMG_yyyyMMdd_HHmmss.jpg. Either
     * way, the result comes back under request code 3.
     */
    public void takeCameraPhoto() {
        String imageFileName;
        String CACHE_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        imageFileName = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        mImageUri = Uri.fromFile(new File(CACHE_PATH + imageFileName));

        //调用系统相机
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the image to mImageUri, which is why chooseAbove can use that Uri when
        // the returned Intent has no data.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

        //调用系统相册
        Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intentChooser = Intent.createChooser(intentGallery, "Image Chooser");
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intentCamera});

        // 启动为result
        startActivityForResult(intentChooser, FILE_CAMERA_CHOOSER_REQUEST_CODE);
    }

    /**
     * 打开文件选择器
     *
     * @param uploadMsg Uri
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // The older path stores its own callback and picks any MIME type through GET_CONTENT.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);

    }

    /**
     * Stores no callback of its own; the result goes to mUploadMessageForAndroid5, which
     * onShowFileChooser has already set.
     */
    private void openFileChooseImplForAndroid() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE_FOR_ANDROID_5);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("liuqf", "shouldOverrideUrlLoading:" + url);
            // URLs whose suffix is an image type open in the preview activity, and returning true
            // stops the WebView from navigating to them.
            String suffix = CommonUtil.getSuffixOfUrl(url);
            if (!TextUtils.isEmpty(suffix) && CommonUtil.isImageType(suffix)) {
                Log.i("liuqf", "isImageType:");
                FilePreViewActivity.startFilePreView(mContext, url,mIsMain);
                return true;
            }
            // Every other URL follows the default decision, and returning false lets the WebView
            // load it itself.
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("Meng","onPageStarted murl = "+mUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("liuqf", "onPageFinished:" + url);
            super.onPageFinished(view, url);

            Log.i("Meng","mUrl = "+url+";isFirstFinish = "+isFirstFinish+";view.progress = "+view.getProgress());
            // Checks mUrl, the start URL from the arguments, rather than the finished url, so any
            // page finish inside the home fragment qualifies while isFirstFinish is still true.
            // The cast requires the host activity to be MainActivity.
            if ((Variable.BASE_URL_WEB + "/#/main/home").equals(mUrl) && mIsMain && isFirstFinish) {

                mReceiveFile = ((MainActivity) mContext).getFile();
                Log.i("liuqf111","mReceiveFile111:"+mReceiveFile);
                if(!TextUtils.isEmpty(mReceiveFile)){
                    // post defers the script until after the current callback returns, still on
                    // the UI thread.
                    mWvMain.post(new Runnable() {
                        @Override
                        public void run() {
                            // native和js的交互
                            mWvMain.evaluateJavascript("toFileManage()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String result) {
                                    if(!TextUtils.isEmpty(result)){
                                        toFileManageUrl = result;
                                    }
                                    Log.i("Meng","toFileManageUrl = "+result);
                                    isFirstFinish = false;
                                    fileManageLoadFinished = true;
                                }
                            });
                        }
                    });
                }
            }

            // Because the flag is set asynchronously in the callback above, it is seen by a later
            // onPageFinished call, which then asks the page to show its share dialog.
            if(fileManageLoadFinished){
                Log.i("Meng","分享弹框调用了");
                mWvMain.loadUrl("javascript:androidShareFile()");
                fileManageLoadFinished = false;
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops any load that hits a certificate error.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Asks the media scanner to index mImageUri. chooseAbove calls this on every OK result,
     * including gallery picks.
     */
    private void updatePhotos() {
        //通知系统相册更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(mImageUri);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("liuqf", "onDestroyView");
        // Once the WebView is destroyed the field is set to null, and isGoBack checks for null
        // before using it.
        if (mWvMain != null) {
            mWvMain.clearCache(true);
            mWvMain.clearHistory();
            mWvMain.destroy();
            mWvMain = null;
        }
    }

    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Log.i("liuqf", "onDownloadStart:" + url + ";" + userAgent + ";" + contentDisposition + ";" + mimetype);
            try {
                Log.i("liuqf", "suffix:" + CommonUtil.getSuffixOfUrl(url));
                    // Every download URL is handed to the preview activity instead of being
                    // downloaded; any exception is only logged.
                    FilePreViewActivity.startFilePreView(mContext, url, mIsMain);
            } catch (Exception e) {
                Log.e("liuqf","onDownloadStart error:"+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        // Results of the camera/gallery chooser go to chooseAbove whatever the result code,
        // provided a callback is still pending.
        if(requestCode == FILE_CAMERA_CHOOSER_REQUEST_CODE){
            if (null == mUploadMessageForAndroid5)
                return;
            chooseAbove(resultCode, intent);
            return;
        }

        // Null when the user cancelled or the result Intent is missing, in which case the else
        // branch below runs.
        Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();

        if (result != null) {
            switch (requestCode) {
                case FILE_CHOOSER_REQUEST_CODE:
                    if (null == mUploadMessage)
                        return;
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                    break;
                case FILE_CHOOSER_REQUEST_CODE_FOR_ANDROID_5:
                    if (null == mUploadMessageForAndroid5)
                        return;
                    if (result != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                    break;
            }
        } else {
            // On cancellation, each pending callback is answered with null so the page's file
            // input is not left waiting.
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (null != mUploadMessageForAndroid5) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /**
     * Three outcomes: OK with a data Uri from a gallery pick returns that Uri; OK with no Intent
     * or no data, as after a camera capture, returns mImageUri; any other result code returns
     * null. The callback is cleared in every case.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        Log.i("liuqf1","返回调用方法--chooseAbove");
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            /*-- 如果存在结果 */
            if (null != intent) {
                Uri dataUri = intent.getData();
                if (null != dataUri) {
                    Uri[] results = new Uri[]{dataUri};
                    for (int i = 0; i < results.length; i++) {
                        Log.e("liuqf1", "系统返回URI：" + results[i].toString());
                    }
                    mUploadMessageForAndroid5.onReceiveValue(results);
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{mImageUri});
                }
            } else { // 如果没有结果返回自定义结果
                Log.e("liuqf1", "自定义结果：" + mImageUri.toString());
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{mImageUri});
            }
        } else {
            mUploadMessageForAndroid5.onReceiveValue(null);
        }
        mUploadMessageForAndroid5 = null;
    }

    //判断是否返回上一页
    public boolean isGoBack() {
        // Returns true when the back action was used up by going back in the WebView history, and
        // false when there is no history or the view is already destroyed.
        if (mWvMain != null && mWvMain.canGoBack()) {
            mWvMain.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 文件上传方法
     */
    private void uploadFile(String type, File file) {
        // The token comes from the login result stored in SharedPreferences as JSON under
        // "login_info_json".
        String loginInfo = SharedPrefUtils.getString(mContext, "login_info_json");
        LoginResult result = JsonUtil.fromJson(loginInfo, LoginResult.class);
        CommonHttpMgr.uploadFile(result.getToken(), type, file, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i("liuqf111", "onError:" + e.toString());
                // A transport error reports failure to the page through androidUploadFileFail().
                mWvMain.loadUrl("javascript:" + "androidUploadFileFail" + "()");
            }

            @Override
            public void onNext(JsonObject object) {
                Log.i("liuqf111", "onNext:" + object.toString());
                // Failure is reported only when "success" is present and false: {"success":false}
                // calls androidUploadFileFail(), while {"success":true} or a response without that
                // field calls androidUploadFileSuccess().
                if (object.has("success") && !object.get("success").getAsBoolean()) {
                    mWvMain.loadUrl("javascript:" + "androidUploadFileFail" + "()");
                } else {
                    mWvMain.loadUrl("javascript:" + "androidUploadFileSuccess" + "()");
                }
            }
        });
    }
}
