/*
 * Shows a document URL inside a WebView by sending it, Base64-encoded, to a preview service, and
 * offers download, share and back buttons. Callers start it through one of the two
 * startFilePreView overloads, which put the URL plus either a main-page flag or a type code into
 * the intent. setView reads those extras, decides whether the file is a PDF and builds the preview
 * address. For a PDF opened from the main page, download goes through an authenticated HTTP call,
 * and the saved path is kept in filePathName so later share taps reuse it. Otherwise download
 * hands the URL to an external app.
 */
package com.alvatix.mis.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.mgr.CommonHttpMgr;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.base.BasePhotoActivity;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.pager.RemotePDFViewPager2;
import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.DateUtil;
import com.alvatix.mis.util.FileUtil;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.PermissionUtil;
import com.alvatix.mis.util.SharedPrefUtils;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.net.URLDecoder;

import okhttp3.ResponseBody;

public class FilePreViewActivity extends BaseActivity
        implements DownloadFile.Listener, View.OnClickListener {
    private WebView wbView;
    private TextView mTvPage;
    /**
     * Set by the download button and cleared by share, so the shared download callback knows
     * whether to announce the saved path or hand the file straight to the share sheet.
     */
    private boolean isDownClick = false;
    private ImageView mIvBack;
    private ImageView mIvDownLoad;
    private ImageView mIvShare;
    private ProgressBar mPbPdf;
    private LinearLayout lyView;
    RemotePDFViewPager2 remotePDFViewPager;
    private String mUrl;
    private String mType;
    /**
     * Only the boolean overload of startFilePreView puts this extra; when it is absent it defaults
     * to false.
     */
    private boolean mIsMain;
    /**
     * True only when a PDF was opened with mIsMain; it makes downLoadFile use the authenticated
     * download instead of an external app.
     */
    private boolean mIsNeedDownload;
    /**
     * Token from the stored login data, sent with the download request; it stays null when no
     * login result could be read.
     */
    private String mToken;
    PDFPagerAdapter adapter;

    private static final String LOAD_URL = "load_url";
    private static final String LOAD_TYPE = "load_type";
    private static final String IS_MAIN = "is_main";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_file_preview);
    }

    /**
     * For callers that know whether they come from the main page; the type extra stays unset, so
     * setView classifies the file from its URL suffix. The context must be a BaseActivity, or the
     * cast fails.
     */
    public static void startFilePreView(Context context, String strUrl, boolean isMain) {
        Log.i("devtag", "startFilePreView isMain:" + isMain);
        Intent intent = new Intent(context, FilePreViewActivity.class);
        intent.putExtra(LOAD_URL, strUrl);
        intent.putExtra(IS_MAIN, isMain);
        ((BaseActivity) context).startActivityWithAnim(intent);
    }

    /**
     * For callers that pass a type code; the main flag stays false, so this entry point never
     * enables the in-app download or the watermark.
     */
    public static void startFilePreView(Context context, String strUrl, String type) {
        Intent intent = new Intent(context, FilePreViewActivity.class);
        intent.putExtra(LOAD_URL, strUrl);
        intent.putExtra(LOAD_TYPE, type);
        // Photo screens are started through their own startActivityWithAnim, and the return stops
        // the BaseActivity call below from running as well.
        if (context instanceof BasePhotoActivity) {
            ((BasePhotoActivity) context).startActivityWithAnim(intent);
            return;
        }
        ((BaseActivity) context).startActivityWithAnim(intent);
    }

    @Override
    protected void setView() {
        lyView = findViewById(R.id.ly_view);
        wbView = findViewById(R.id.wv_view);
        mTvPage = findViewById(R.id.tv_page);
        mIvBack = findViewById(R.id.iv_back);
        mPbPdf = findViewById(R.id.pb_pdf);
        mIvDownLoad = findViewById(R.id.iv_download);
        mIvShare = findViewById(R.id.iv_share);
        if (getIntent() != null) {

            mUrl = getIntent().getStringExtra(LOAD_URL);
            mType = getIntent().getStringExtra(LOAD_TYPE);
            mIsMain = getIntent().getBooleanExtra(IS_MAIN, false);
        }
        // isPdf stays false for office formats and for any unrecognised suffix; for example a URL
        // ending in report.pdf gives ".pdf" and sets it true, while report.xlsx leaves it false.
        boolean isPdf = false;
        if (TextUtils.isEmpty(mType)) {
            String suffixName = CommonUtil.getSuffixOfUrl(mUrl);
            // Without a type and without a suffix the file cannot be classified, so the screen
            // closes at once and the return skips all WebView setup.
            if (TextUtils.isEmpty(suffixName)) {
                finishWithAnim();
                return;
            }

            if (".doc".equals(suffixName) || ".docx".equals(suffixName) ||
                    ".xls".equals(suffixName) || ".xlsx".equals(suffixName) ||
                    ".ppt".equals(suffixName) || ".pptx".equals(suffixName)) {
                isPdf = false;
            } else if (".pdf".equals(suffixName)) {
                isPdf = true;
            }
        } else if (!"s".equals(mType) && !"w".equals(mType) && !"p".equals(mType) && "f".equals(mType)) {
            isPdf = true;
        }


        mTvPage.setVisibility(View.GONE);
        wbView.setVisibility(View.VISIBLE);
        // MyWebViewClient keeps links inside this WebView, and downloads that the page starts go
        // to WebViewDownLoadListener.
        wbView.setWebViewClient(new MyWebViewClient());

        wbView.setWebChromeClient(mWebChromeClient);
        wbView.setDownloadListener(new WebViewDownLoadListener());
        // JavaScript, DOM storage, a wide viewport and overview mode let the preview page render
        // and fit the screen; built-in zoom lets the user enlarge document text.
        WebSettings webSettings = wbView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextZoom(100);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //兼容https和http混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The raw file URL is Base64-encoded and passed as the url parameter of the preview
        // service's onlinePreview page.
        String url = Variable.BASE_URL_PREVIEW + "/onlinePreview?url=" + Base64.encodeToString(mUrl.getBytes(), Base64.DEFAULT);
        // 主页面打开PDF时允许下载，并为登录用户加水印
        if (mIsMain && isPdf) {
            // Only this case turns on the in-app download. The watermark text joins the user's
            // work number with today's date in yyyy-MM-dd form, so the stamp changes from day to
            // day.
            mIsNeedDownload = true;
            // Login data is stored as JSON in shared preferences. A null result leaves the token
            // null, and a missing user info skips the watermark.
            LoginResult result = JsonUtil.fromJson(SharedPrefUtils.getString(this, "login_info_json")
                    , LoginResult.class);
            String time = DateUtil.getDateByTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd");
            mToken = result != null ? result.getToken() : null;
            if (result != null && result.getUserInfo() != null) {
                url += "&watermarkTxt=示例公司，仅限" + result.getUserInfo().getWorkNo() + "使用，" + time;

            }

        }
        wbView.loadUrl(url);

        // The WebView shows its own loading, so the PDF progress bar is hidden as soon as the load
        // starts.
        mPbPdf.setVisibility(View.GONE);
    }

    @Override
    protected void setData() {
    }

    /**
     * Progress goes to the default handling, and both file-chooser paths open an image picker
     * through the helpers below.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // 旧版WebView通过隐藏接口调用的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Keeps the single-Uri callback and opens the image picker with request code 1.
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app will answer through valueCallback,
            // which is held in mUploadMessageForAndroid5.
            openFileChooserImplForAndroid(valueCallback);
            return true;
        }

    };

    @Override
    protected void setListener() {
        mIvDownLoad.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // The listener is attached only if the PDF pager already exists here. It shows the counter
        // as (current/total), e.g. selecting position 2 of 5 pages shows (3/5).
        if (remotePDFViewPager != null) {
            remotePDFViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.i("devlog", "onPageSelected:" + position);
                    if (adapter != null)
                        mTvPage.setText("(" + (position + 1) + "/" + adapter.getCount() + ")");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        Log.i("devlog1", "onSuccess:" + url + ";" + destinationPath);
        mPbPdf.setVisibility(View.GONE);
        adapter = new PDFPagerAdapter(this, destinationPath);
        remotePDFViewPager.setAdapter(adapter);
        lyView.addView(remotePDFViewPager);
        remotePDFViewPager.setCurrentItem(0);
        remotePDFViewPager.post(new Runnable() {
            @Override
            public void run() {
                mTvPage.setText("(" + (remotePDFViewPager.getCurrentItem() + 1) + "/" + adapter.getCount() + ")");
            }
        });
    }

    /**
     * Hides the progress bar and shows the load-failed message through the application context.
     */
    public void onFailure(Exception e) {
        mPbPdf.setVisibility(View.GONE);
        Log.i("devlog1", "onFailure：" + e.toString());
        CommonToast.getInstance().showToast(MisApplication.getApplication(), getString(R.string.load_failed));
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        Log.i("devlog1", "progress");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_download:
                isDownClick = true;
                downLoadFile();
                break;
            case R.id.iv_share:
                isDownClick = false;
                // Share reuses a file saved by an earlier download. Without one it downloads
                // first, and because isDownClick is false the callback then opens the share sheet.
                if (TextUtils.isEmpty(filePathName)) {
                    downLoadFile();
                } else {
                    shareFile(filePathName);
                }
                break;
            case R.id.iv_back:
                finishWithAnim();
                break;
            default:
                break;
        }
    }

    private void downLoadFile() {
        // Only PDFs opened from the main page are downloaded in the app; everything else is handed
        // to an external app as a browsable link.
        if (mIsNeedDownload) {
            // Without storage permission the request is shown and this tap is dropped, so the user
            // must tap again after granting it.
            if (PermissionUtil.needRequestPermissions(FilePreViewActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_STORAGE)) {
                CommonToast.getInstance().showToast(this, "文件下载需要存储权限~");
                PermissionUtil.requestPermissions(FilePreViewActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_STORAGE);
                return;
            }
            //下载对应文件
            CommonHttpMgr.downloadFile(mToken, mUrl, new IHttpResponse<ResponseBody>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    CommonToast.getInstance().showToast(FilePreViewActivity.this, "文件下载失败~");
                }

                @Override
                public void onNext(ResponseBody data) {
                    if (data != null) {
                        // The name is decoded, cut after the last '/' or '\\', and trimmed to its
                        // last 255 characters. For example x/a%20b.pdf decodes to x/a b.pdf and
                        // becomes a b.pdf. Trimming from the end keeps the extension.
                        String name = CommonUtil.getNameOfUrl(mUrl);
                        Log.i("devlog", "mUrl:" + mUrl);
                        Log.i("devlog", "name:" + name);
                        name = URLDecoder.decode(name);
                        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
                        Log.i("devlog", "decodename:" + name);
                        if (!TextUtils.isEmpty(name) && name.length() > 255) {
                            name = name.substring(name.length() - 255);
                        }
                        // The saved path stays in filePathName for later share taps; null means
                        // the file could not be saved.
                        filePathName = FileUtil.saveDownloadFile(FilePreViewActivity.this, name, data.byteStream());
                        if (filePathName == null) {
                            CommonToast.getInstance().showToastLong(FilePreViewActivity.this, "下载保存失败~");
                        } else {
                            if (isDownClick) {
                                CommonToast.getInstance().showToast(FilePreViewActivity.this, "文件已下载至：" + filePathName);
                            } else {
                                shareFile(filePathName);
                            }
                        }
                    } else {
                        CommonToast.getInstance().showToast(FilePreViewActivity.this, "下载为空");
                    }
                }
            });
        } else {
            // If parsing fails or no app can open the link, the exception is only printed.
            try {
                Uri uri = Uri.parse(mUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        FilePreViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Opens the same image picker, wrapped in an explicit chooser with a title, under request code
     * 2 so its result can be told apart from the single-Uri path.
     */
    private void openFileChooserImplForAndroid(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        FilePreViewActivity.this.startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
    }

    /**
     * These hold the WebView's pending upload callbacks until a picker result comes back under the
     * matching request code.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private final static int FILE_CHOOSER_RESULT_CODE = 1;
    private final static int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;

    /**
     * Any download that the web page starts is opened in an external app instead of being saved
     * here.
     */
    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cache and history are cleared before destroy, and the field is then set to null; the PDF
        // adapter is closed to release its file.
        if (wbView != null) {
            wbView.clearCache(true);
            wbView.clearHistory();

            wbView.destroy();
            wbView = null;
        }
        if (adapter != null) {
            adapter.close();
        }
    }

    /**
     * Every link is loaded back into the same WebView, and returning true keeps the system from
     * handling it elsewhere.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("devlog", "shouldOverrideUrlLoading:" + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("devlog", "onPageFinished:" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL error the load is cancelled instead of going on.
            handler.cancel();

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

            super.onReceivedError(view, req, rerr);
        }
    }

    /**
     * Local path of the last saved download; it stays null until downLoadFile saves a file.
     */
    private String filePathName;

    private void shareFile(String filePathName) {
        File file = new File(filePathName);
        if (file.exists()) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("application/octet-stream");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        this, "com.alvatix.mis.fileprovider", file));
            } else {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "分享"));
        } else {
            CommonToast.getInstance().showToast(this, "文件不存在");
        }
    }
}
