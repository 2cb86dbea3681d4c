/*
 * Robolectric tests that drive an in-app QR scan from start to finish and check what each kind of
 * scanned content opens. Each test writes a PNG frame and points the system property named by
 * CaptureActivity.IMAGE_PROPERTY at it. It then calls openScan on a page's JavaScript bridge,
 * builds the capture activity from the recorded intent and hands that activity's result back to
 * the screen that asked. The cases are a record payload, a link under the app's web base, a link
 * to another host, plain text and a blank frame.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.ui.activity.ConcreteEditActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.widget.common.ReboundInputEditText;
import com.alvatix.mis.web.JsJavaBridge;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** J12: the scanned code decides what opens (record read-only, web page, or the text). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest extends AppTestBase {

    /**
     * Runs after every test, so a frame path set by showToCamera cannot be read by a later test's
     * capture screen.
     */
    @After
    public void clearPicture() {
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
    }

    /** Puts a picture before the capture screen's "camera": a QR code of text, or a blank one when text is null. */
    private void showToCamera(String text) throws Exception {
        // The QR matrix is encoded at the image's 300 by 300 size, so the loop reads exactly one
        // matrix cell per pixel.
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Null text leaves the matrix null, so the loop paints every pixel white and the frame
        // holds no code to decode.
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules become black and unset ones white, giving the capture screen a
                // high-contrast code.
                img.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The name is fixed, so each call overwrites the previous frame in the cache directory.
        File png = new File(app.getCacheDir(), "camera-frame.png");
        ImageIO.write(img, "png", png);
        // The path stays in the property until clearPicture runs, so it also serves every later
        // scan in the same test.
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, png.getPath());
    }

    /** The page asks for a scan; the capture screen runs and its result goes back to the screen that asked. */
    private void scan(Activity screen, WebView page) {
        // Each call pops one recorded start, so the empty loop drains earlier starts and the next
        // poll returns the capture start from this scan.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // starts recorded before this scan
        }
        ((JsJavaBridge) shadowOf(page).getJavascriptInterface("android")).openScan();
        // Lets queued work run so that the bridge call has started the capture screen before the
        // started intent is read.
        idleFor(100);
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The capture screen decodes the frame during setup and finishes at once, which the next
        // assertion checks before its result is read.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        assertTrue(activity.isFinishing());
        ShadowActivity capture = shadowOf(activity);
        // The result is delivered to the requesting screen against the same intent that started
        // the capture, as a real return from the capture screen would be.
        shadowOf(screen).receiveResult(started.intent, capture.getResultCode(), capture.getResultIntent());
    }

    @Test
    public void recordCodeOpensTheRecordReadOnly() throws Exception {
        MainActivity main = WebPagesTest.startMain(this, null);
        // The payload is a prefix followed by JSON carrying the record id, and it should open that
        // record's edit screen read-only.
        showToCamera("alvatix:{\"id\":\"CT002\"}");
        scan(main, WebPagesTest.tabPages(main).get(0));
        // The record screen is looked for among the application's plain starts, not among the main
        // screen's starts for a result.
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(ConcreteEditActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getBooleanExtra("is_only_read", false));
        assertEquals("CT002", ((ConcreteDetailResult.ConcreteTestVoListBean)
                record.getSerializableExtra(ConcreteEditActivity.CONCRETE_RECORD)).getId());
        ConcreteEditActivity screen = Robolectric.buildActivity(ConcreteEditActivity.class, record).setup().get();
        ReboundInputEditText name = screen.findViewById(R.id.riet_component_name);
        // The component name is filled in asynchronously, so the test waits for the loaded value
        // before it checks that read-only mode hides save and rebound.
        idleUntil(() -> "Pier 3 cap, west face".equals(name.getEditText()));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_rebound_button).getVisibility());
    }

    @Test
    public void linkOpensThePageAndOtherTextIsShown() throws Exception {
        MainActivity main = WebPagesTest.startMain(this, null);
        WebView home = WebPagesTest.tabPages(main).get(0);
        // A link under BASE_URL_WEB is expected to load in the app's own WebViewActivity,
        // unchanged.
        String link = Variable.BASE_URL_WEB + "/#/form/columnDetail?id=N7&page=notice";
        showToCamera(link);
        scan(main, home);
        WebViewActivity web = startNext(WebViewActivity.class);
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.wv_main)).getLastLoadedUrl());

        // another site's link opens in the browser, not in a page with the app's bridge
        showToCamera("https://supplier.example/offer?id=7");
        scan(main, home);
        // A link to any other host becomes an ACTION_VIEW intent that carries the same string as
        // its data.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://supplier.example/offer?id=7", browser.getDataString());

        showToCamera("PIER-3-CAP");
        scan(main, home);
        // Text that is neither a record nor a link only produces a toast, with the decoded text
        // after a fixed prefix.
        assertEquals("解析结果:PIER-3-CAP", ShadowToast.getTextOfLatestToast());

        // A blank frame gives the failure toast and no new screen.
        showToCamera(null);
        scan(main, home);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkScannedOnAPageOpensOverItAndItReloadsOnReturn() throws Exception {
        MainActivity main = WebPagesTest.startMain(this, null);
        // The weekly report tile opens a web screen, so here the scan is requested from a
        // WebViewActivity rather than from the main screen.
        main.findViewById(R.id.cl_weekly_report).performClick();
        WebViewActivity web = startNext(WebViewActivity.class);
        WebView page = web.findViewById(R.id.wv_main);
        String link = Variable.BASE_URL_WEB + "/#/main/attendanceMenus/attendancePage";
        showToCamera(link);
        scan(web, page);
        // From a web screen the linked page is started for a result, unlike the plain start made
        // from the main screen.
        IntentForResult opened = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), opened.intent.getComponent().getClassName());
        WebViewActivity over = Robolectric.buildActivity(WebViewActivity.class, opened.intent).setup().get();
        assertEquals(link, shadowOf((WebView) over.findViewById(R.id.wv_main)).getLastLoadedUrl());
        // Even a cancelled result with no data from the page on top makes the page underneath
        // reload exactly once.
        shadowOf(web).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, shadowOf(page).getReloadInvocations());

        showToCamera("https://supplier.example/offer?id=7");
        scan(web, page);
        opened = shadowOf(web).getNextStartedActivityForResult();
        // A foreign link is also started for a result from the web screen, but as an ACTION_VIEW
        // intent.
        assertEquals(Intent.ACTION_VIEW, opened.intent.getAction());
        assertEquals("https://supplier.example/offer?id=7", opened.intent.getDataString());
    }
}
