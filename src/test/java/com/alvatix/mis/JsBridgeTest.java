/*
 * Drives the JsJavaBridge objects that the app puts on its pages under the name "android", calling
 * their methods as page script would and checking what the screens do in response. Each test
 * starts the main screen through WebPagesTest and takes a tab page's bridge with bridge(). It then
 * calls the bridge and idles before it asserts on views, recorded activity starts, the page's last
 * loaded URL or the files kept by the test server.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.alvatix.mis.ui.activity.LoginActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.web.JsJavaBridge;
import com.flyco.tablayout.CommonTabLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.charset.StandardCharsets;

/** J11: the page's `android` object posts the events that the app's screens act on (dialing: WebPagesTest). */
public class JsBridgeTest extends AppTestBase {

    /**
     * Reads the object back from Robolectric's record of the page's JavaScript interfaces; the
     * cast fails if some other object was registered under "android".
     */
    static JsJavaBridge bridge(WebView page) {
        return (JsJavaBridge) shadowOf(page).getJavascriptInterface("android");
    }

    @Test
    public void bottomBarToDoCountAndTokenExpiry() {
        MainActivity main = WebPagesTest.startMain(this, null);
        JsJavaBridge home = bridge(WebPagesTest.tabPages(main).get(0));
        View bottom = main.findViewById(R.id.ly_bottom);

        // The test idles after each bridge call before it checks visibility, so a change that is
        // posted to the main thread rather than made during the call is still seen.
        home.hideBottomBar();
        idleFor(100);
        assertEquals(View.GONE, bottom.getVisibility());
        home.showBottomBar();
        idleFor(100);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        CommonTabLayout tabs = main.findViewById(R.id.ctl_footer);
        home.refreshTodoNumber();
        // The to-do badge is polled in small idle steps, because the count can only be shown after
        // the replies to the count requests have come back.
        idleUntil(() -> {
            idleFor(20);
            return tabs.getMsgView(2).getVisibility() == View.VISIBLE;
        });

        // tokenExpired must lead to LoginActivity as the next started activity and must leave the
        // main screen finishing.
        home.tokenExpired();
        idleFor(100);
        startNext(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanFromMainAndFromAPage() {
        MainActivity main = WebPagesTest.startMain(this, null);
        // The camera is denied first, so openScan from a tab page asks for the permission with
        // request code 8 instead of starting the scanner. Granting it and replaying the permission
        // result then starts CaptureActivity for a result with request code 100.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        bridge(WebPagesTest.tabPages(main).get(1)).openScan();
        idleFor(100);
        assertEquals(8, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(8, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(100, scan.requestCode);

        // The weekly report entry opens a WebViewActivity. A scan started from that page's own
        // bridge must use request code 101, and nothing else may be started after it.
        main.findViewById(R.id.cl_weekly_report).performClick();
        WebViewActivity web = startNext(WebViewActivity.class);
        // Each call removes one recorded start, so the loop empties the queue and the lookup after
        // openScan sees only the scan.
        while (shadowOf(web).getNextStartedActivityForResult() != null) {
            // the starts recorded so far (permission request, the page itself)
        }
        bridge(web.findViewById(R.id.wv_main)).openScan();
        idleFor(100);
        scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(101, scan.requestCode);
        assertNull(shadowOf(web).getNextStartedActivityForResult());
    }

    @Test
    public void uploadSendsTheSharedFileAndTheReplyPicksThePageCallback() throws Exception {
        // The main screen is started with a shared file named pour-log.pdf that holds the text
        // "Pour log P001", and uploadFile then sends this file.
        MainActivity main = WebPagesTest.startMain(this, WebPagesTest.shareIntent(app, "pour-log.pdf", "Pour log P001"));
        WebView home = WebPagesTest.tabPages(main).get(0);

        bridge(home).uploadFile("projects/P001");
        // The outcome reaches the page as a javascript: URL that names its success or failure
        // callback, so the test waits for the first such load.
        idleUntil(() -> shadowOf(home).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:androidUploadFileSuccess()", shadowOf(home).getLastLoadedUrl());
        // Exactly one stored key must start with dataMonitor/. It must end in the shared file's
        // name and hold the shared text as its bytes.
        assertEquals(1, server.files().keySet().stream().filter(k -> k.startsWith("dataMonitor/")).count());
        String stored = server.files().keySet().stream().filter(k -> k.startsWith("dataMonitor/")).findFirst().get();
        assertTrue(stored.endsWith("/pour-log.pdf"));
        assertEquals("Pour log P001", new String(server.files().get(stored), StandardCharsets.UTF_8));

        // the server refuses an upload with no target folder: the page hears of the failure
        home.loadUrl("about:blank");
        // Loading about:blank first replaces the last javascript: URL, so the wait below can only
        // end on the reply to this second upload. The count stays at 1 because the refused upload
        // stored nothing.
        bridge(home).uploadFile("");
        idleUntil(() -> shadowOf(home).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:androidUploadFileFail()", shadowOf(home).getLastLoadedUrl());
        assertEquals(1, server.files().keySet().stream().filter(k -> k.startsWith("dataMonitor/")).count());
    }
}
