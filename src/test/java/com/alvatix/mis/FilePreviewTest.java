/*
 * Tests the file preview flow. A download or link event from a tab page of the main screen starts
 * the preview activity, whose WebView loads an onlinePreview address carrying the Base64 of the
 * file URL. The tests read that address, fetch the page with OkHttp, and press the download and
 * share buttons. They check the saved file, the share chooser, the browser hand-off from other
 * tabs, and the toasts for a missing file and for refused storage. openFromTab depends on the
 * WebPagesTest helpers to start the main screen and list its tab pages.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.ui.activity.FilePreViewActivity;
import com.alvatix.mis.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * J14: a file link in a web page opens the preview page of the preview service (Variable.BASE_URL_PREVIEW,
 * the stand-in server here: under Robolectric the WebView fetches nothing, so the test fetches the page).
 */
public class FilePreviewTest extends AppTestBase {

    private String fileUrl(String key) {
        // The key after the static path is the same key under which server.files() holds the bytes
        // compared after a download.
        return Variable.BASE_URL + "/jeecg-boot/sys/common/static/" + key;
    }

    private FilePreViewActivity openFromTab(MainActivity main, int tab, String url) {
        WebView page = WebPagesTest.tabPages(main).get(tab);
        // Fires the tab page's download listener as a WebView would for an attachment link;
        // startNext then picks up the preview activity that the listener starts.
        shadowOf(page).getDownloadListener().onDownloadStart(url, "Mozilla/5.0", "attachment", "application/pdf", 0);
        return startNext(FilePreViewActivity.class);
    }

    private static String previewAddress(FilePreViewActivity preview) {
        // The preview address is the last URL loaded into wv_view.
        return shadowOf((WebView) preview.findViewById(R.id.wv_view)).getLastLoadedUrl();
    }

    @Test
    public void pdfFromTheMainTabIsWatermarkedDownloadedAndShared() throws Exception {
        MainActivity main = WebPagesTest.startMain(this, null);
        String url = fileUrl("docs/pour-plan.pdf");
        FilePreViewActivity preview = openFromTab(main, 0, url);
        String address = previewAddress(preview);
        // The expected prefix uses Base64.DEFAULT, which wraps lines and ends with a newline, so
        // encoding with other flags here would not match.
        assertTrue(address.startsWith(Variable.BASE_URL_PREVIEW + "/onlinePreview?url=" + Base64.encodeToString(url.getBytes(), Base64.DEFAULT)));
        // Previews opened from the first tab carry a watermark parameter that includes the
        // logged-in work number.
        assertTrue(address.contains("&watermarkTxt=") && address.contains("E1001"));
        String page = new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute().body().string();
        // The served page must name the file, link back to the file URL and show the work number.
        assertTrue(page.contains("<h1>pour-plan.pdf</h1>") && page.contains("href=\"" + url + "\"") && page.contains("E1001"));

        preview.findViewById(R.id.iv_download).performClick();
        // The download is expected in a mis folder under external storage, named after the last
        // segment of the URL.
        File saved = new File(Environment.getExternalStorageDirectory(), "mis/pour-plan.pdf");
        // The download finishes off the main thread, so the test waits for the toast that names
        // the saved path.
        idleUntil(() -> ("文件已下载至：" + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(server.files().get("docs/pour-plan.pdf"), Files.readAllBytes(saved.toPath()));

        preview.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file-provider content URI for the saved file, and the read-grant
        // flag lets the receiving app open it.
        assertEquals(Uri.parse("content://com.alvatix.mis.fileprovider/external/mis/pour-plan.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void otherTabsPreviewWithoutWatermarkAndHandTheFileToTheBrowser() {
        MainActivity main = WebPagesTest.startMain(this, null);
        WebView process = WebPagesTest.tabPages(main).get(1);
        // a picture link opens the preview; any other link stays in the page
        String picture = fileUrl("docs/formwork-check.png");
        // A true return means the app takes over the picture link instead of the page loading it.
        assertTrue(shadowOf(process).getWebViewClient().shouldOverrideUrlLoading(process, picture));
        FilePreViewActivity preview = startNext(FilePreViewActivity.class);
        assertFalse(previewAddress(preview).contains("watermarkTxt"));
        assertFalse(shadowOf(process).getWebViewClient().shouldOverrideUrlLoading(process, Variable.BASE_URL_WEB + "/#/main/myTask"));

        String url = fileUrl("docs/pour-plan.pdf");
        preview = openFromTab(main, 1, url);
        assertFalse(previewAddress(preview).contains("watermarkTxt"));
        // On tab 1 the download button does not save the file; it starts an ACTION_VIEW intent for
        // the file URL.
        preview.findViewById(R.id.iv_download).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void downloadNeedsStorageAndAFileTheServerHas() {
        MainActivity main = WebPagesTest.startMain(this, null);
        // The server holds no file under missing-plan.pdf, so the download ends with the failure
        // toast.
        FilePreViewActivity preview = openFromTab(main, 0, fileUrl("docs/missing-plan.pdf"));
        preview.findViewById(R.id.iv_download).performClick();
        idleUntil(() -> "文件下载失败~".equals(ShadowToast.getTextOfLatestToast()));

        // With storage permission denied, the toast appears at once and a permission request is
        // made with request code 2.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.findViewById(R.id.iv_download).performClick();
        assertEquals("文件下载需要存储权限~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(preview).getLastRequestedPermission().requestCode);
    }
}
