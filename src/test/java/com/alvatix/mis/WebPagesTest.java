/*
 * Robolectric tests for the app's web screens. Each test logs in, builds MainActivity through
 * startMain, and finds its WebFragment pages with tabPages or opens WebViewActivity from a home
 * entry. The tests then call the shadow WebView's WebViewClient and WebChromeClient by hand, and
 * answer the app's requests through ShadowActivity.receiveResult and onRequestPermissionsResult.
 * The order of steps matters in each test: trigger the page, take the next started activity or
 * permission request, then answer it and check what the page got back. Shared files reach Main
 * through shareIntent, which writes a real file under the cache directory and sends its file URI.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.fragment.WebFragment;
import com.alvatix.mis.util.SharedPrefUtils;
import com.alvatix.mis.web.JsJavaBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** J10 web tabs and WebViewActivity (routes, file input, assisted location, dialing), J13 share into the app. */
public class WebPagesTest extends AppTestBase {

    /** Logs in and starts Main (with the given intent) on a fresh event bus. */
    static MainActivity startMain(AppTestBase t, Intent intent) {
        // Both flags and the login are stored before the activity is built, because setup() runs
        // the activity through its launch at once and anything read there must already be saved.
        SharedPrefUtils.putBoolean(t.app, "privacy_allow", true);
        SharedPrefUtils.putBoolean(t.app, "guide_show", true);
        t.loginAs("E1001", "Pass1234");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    /** The web tabs' pages in tab order (home, work, process). */
    static List<WebView> tabPages(MainActivity main) {
        // Only WebFragments are kept, in the fragment manager's order. The tests rely on that
        // order being home, work, process.
        List<WebView> pages = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) {
                // getView() is dereferenced, so each WebFragment must have its view made by the
                // time Main is set up; otherwise this throws.
                pages.add(f.getView().findViewById(R.id.wv_main));
            }
        }
        return pages;
    }

    @Test
    public void tabsAndPagesLoadTheirRoutesWithTheBridge() {
        MainActivity main = startMain(this, null);
        List<WebView> pages = tabPages(main);
        // The routes are matched to pages by index. A change in the order the fragments are added
        // breaks the comparison even if every route is still loaded.
        String[] routes = {"/#/main/home", "/#/main/work", "/#/main/process"};
        assertEquals(routes.length, pages.size());
        for (int i = 0; i < routes.length; i++) {
            // getLastLoadedUrl holds only the most recent load, so a page that went on to load
            // another address after its route would fail here.
            assertEquals(Variable.BASE_URL_WEB + routes[i], shadowOf(pages.get(i)).getLastLoadedUrl());
            assertTrue(shadowOf(pages.get(i)).getJavascriptInterface("android") instanceof JsJavaBridge);
            // pages with the bridge run no http script in an https page
            assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, pages.get(i).getSettings().getMixedContentMode());
        }
        // nothing was shared: the home page's first load hands nothing to the web file page
        shadowOf(pages.get(0)).getWebViewClient().onPageFinished(pages.get(0), shadowOf(pages.get(0)).getLastLoadedUrl());
        // Posted work is let run before the check, so a script evaluated late would still be
        // caught. Null means evaluateJavascript was never called on the home page.
        idleFor(100);
        assertNull(shadowOf(pages.get(0)).getLastEvaluatedJavascript());

        main.findViewById(R.id.cl_weekly_report).performClick();
        WebViewActivity web = startNext(WebViewActivity.class);
        WebView page = web.findViewById(R.id.wv_main);
        // The standalone page gets the same base URL, bridge and mixed-content mode as the tabs.
        // The workbench test expects this weekly route as the "load_url" extra.
        assertEquals(Variable.BASE_URL_WEB + "/#/weekly/weekly", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("android") instanceof JsJavaBridge);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
    }

    @Test
    public void tabFileInputOffersCameraOrGalleryAndHandsTheFileBack() {
        MainActivity main = startMain(this, null);
        WebView home = tabPages(main).get(0);
        // The page's callback only stores what it is handed, so each case can check the value
        // after the result has been delivered.
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        ValueCallback<Uri[]> page = chosen::set;

        // camera: the camera app writes the picture where the app asked and returns no data
        shadowOf(home).getWebChromeClient().onShowFileChooser(home, page, null);
        // The chooser carries the gallery pick as EXTRA_INTENT and the camera capture as the first
        // of EXTRA_INITIAL_INTENTS. The null file-chooser params must not stop it from starting.
        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is the file the app asked the camera to write. With RESULT_OK and null
        // data, that URI is the one the page must receive.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result is matched to the chooser that was started, so the app links it to this
        // request and this page's callback.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, chosen.get());
        // a camera app that returns an empty intent
        chosen.set(null);
        shadowOf(home).getWebChromeClient().onShowFileChooser(home, page, null);
        chooser = shadowOf(main).getNextStartedActivityForResult();
        // The output URI is read again from the new chooser instead of reusing the earlier one,
        // because each chooser may name its own output file.
        photo = ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{photo}, chosen.get());

        // gallery: the picked picture comes back as the result's data
        chosen.set(null);
        shadowOf(home).getWebChromeClient().onShowFileChooser(home, page, null);
        chooser = shadowOf(main).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // When the result carries data, that URI is handed back rather than the camera output,
        // even though a camera intent was offered.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen.get());

        // cancelled: the page hears "nothing chosen"
        chosen.set(new Uri[0]);
        // The callback was seeded with an empty array, so the null asserted below shows the page
        // was called with null rather than not called at all.
        shadowOf(home).getWebChromeClient().onShowFileChooser(home, page, null);
        chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen.get());
    }

    @Test
    public void pageFileInputWithoutCameraPermissionOffersDocumentsOnly() {
        MainActivity main = startMain(this, null);
        main.findViewById(R.id.cl_weekly_report).performClick();
        WebViewActivity web = startNext(WebViewActivity.class);
        WebView page = web.findViewById(R.id.wv_main);
        // The denial is set after the activity has started; it only affects the check made when
        // the chooser opens.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AtomicReference<Uri[]> chosen = new AtomicReference<>();

        // With the camera not allowed, no chooser starts yet. The app first asks for permissions
        // under request code 7.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::set, null);
        assertEquals(7, shadowOf(web).getLastRequestedPermission().requestCode);
        web.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        Intent documents = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, documents.getAction());
        assertEquals("image/*", documents.getType());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen.get());

        // with the camera allowed: a camera app that returns an empty intent hands the photo back
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Now that the camera is granted, the chooser must start straight away; otherwise
        // getNextStartedActivityForResult gives null and the next line throws.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::set, null);
        chooser = shadowOf(web).getNextStartedActivityForResult();
        Uri photo = ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{photo}, chosen.get());
    }

    @Test
    public void attendancePageGetsAssistedLocationOnceLocationIsAllowed() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5928);
        fix.setLongitude(114.3055);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Both location permissions are denied before launch, so opening the attendance page must
        // request them (code 1) and add no assistant yet.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = startMain(this, null);

        main.findViewById(R.id.cl_positioning_punch).performClick();
        WebViewActivity web = startNext(WebViewActivity.class);
        WebView page = web.findViewById(R.id.wv_main);
        assertEquals(Variable.BASE_URL_WEB + "/#/main/attendanceMenus/attendancePage", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(page).getJavascriptInterface("BaiduLocAssistant"));
        assertEquals(1, shadowOf(web).getLastRequestedPermission().requestCode);

        // The grant is made in the shadow application before the result is delivered, so any later
        // permission check agrees with the result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        web.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idleFor(100);
        // Exactly one reload follows the grant, and the assistant interface is present afterwards.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        Object assistant = shadowOf(page).getJavascriptInterface("BaiduLocAssistant");
        // The assistant's class is not known here, so getLocation is found by reflection.
        // setAccessible lets invoke work even when that class itself is not public.
        Method getLocation = assistant.getClass().getMethod("getLocation");
        getLocation.setAccessible(true);
        // The simulated 30.5928 and 114.3055 come back as a JSON object with latitude first, so
        // the coordinates pass through unchanged.
        assertEquals("{\"latitude\":30.5928,\"longitude\":114.3055}", getLocation.invoke(assistant));
    }

    @Test
    public void aPageDialsThroughTheBridgeOnceCallingIsAllowed() {
        MainActivity main = startMain(this, null);
        main.findViewById(R.id.cl_weekly_report).performClick();
        WebViewActivity web = startNext(WebViewActivity.class);
        // The bridge object is taken from the page so makeCall can be called as the page's script
        // would.
        JsJavaBridge page = JsBridgeTest.bridge(web.findViewById(R.id.wv_main));

        // Dialing produces an ACTION_DIAL whose data is "tel:" followed by the number as given. It
        // is checked only after idling, so it may run as posted work.
        page.makeCall("02788886666");
        idleFor(100);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02788886666", dial.getDataString());

        // One assertNull below covers both calls: an empty number starts nothing, and a tab's
        // bridge does not dial.
        page.makeCall("");
        // Main's tabs do not dial
        JsBridgeTest.bridge(tabPages(main).get(0)).makeCall("02788886666");
        idleFor(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With CALL_PHONE denied, the call must not dial. It asks for the permission under code 6
        // instead.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        page.makeCall("13900001111");
        idleFor(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Some other activity may start here; only a dial is ruled out.
        assertTrue(next == null || !Intent.ACTION_DIAL.equals(next.getAction()));
        assertEquals(6, shadowOf(web).getLastRequestedPermission().requestCode);
        web.onRequestPermissionsResult(6, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant alone dials the number asked for before, without another makeCall, and with no
        // idling in between. The app must therefore keep the pending number.
        assertEquals("tel:13900001111", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** A file another app shares (a file URI: reading a content URI's descriptor needs java.io opened to Robolectric). */
    static Intent shareIntent(Context context, String name, String text) throws Exception {
        // The file is written under cache/outbox with its parent made first. The PDF type is set
        // on the intent whatever the bytes are.
        File source = new File(context.getCacheDir(), "outbox/" + name);
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new Intent(Intent.ACTION_SEND).setClass(context, MainActivity.class)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(source));
    }

    @Test
    public void sharedFileIsCopiedIntoTheAppAndHandedToTheFilePage() throws Exception {
        MainActivity main = startMain(this, shareIntent(app, "site-report.pdf", "Site report, week 12"));

        // getFile gives the path of the app's copy. It must sit directly in the external files
        // directory, keep the shared name and hold the same bytes.
        File copy = new File(main.getFile());
        assertEquals(app.getExternalFilesDir(null), copy.getParentFile());
        assertEquals("site-report.pdf", copy.getName());
        assertEquals("Site report, week 12", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        WebView home = tabPages(main).get(0);
        // Unlike the first test, a pending shared file makes the home page's first finished load
        // evaluate "toFileManage()".
        shadowOf(home).getWebViewClient().onPageFinished(home, shadowOf(home).getLastLoadedUrl());
        idleFor(100);
        assertEquals("toFileManage()", shadowOf(home).getLastEvaluatedJavascript());
        // the page answers with the file page's address and goes there; once it has loaded the app hands the file on
        String filePage = Variable.BASE_URL_WEB + "/#/main/fileManage";
        // The value is given the way evaluateJavascript reports a string, wrapped in JSON quotes.
        // The app must take the address out of the quotes before it can match the file page's
        // load.
        shadowOf(home).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + filePage + "\"");
        shadowOf(home).getWebViewClient().onPageFinished(home, filePage);
        // Finishing the file page's load makes the app load the androidShareFile() call, which
        // hands the copy to that page.
        assertEquals("javascript:androidShareFile()", shadowOf(home).getLastLoadedUrl());
    }

    @Test
    public void aFileSharedIntoTheRunningAppIsTheOneCopied() throws Exception {
        // startMain is run only for its login; its activity is finished so that the share reaches
        // a second, running Main.
        startMain(this, null).finish();
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // The share arrives through newIntent on an activity already set up, not in its launch
        // intent, and still produces the copy.
        running.newIntent(shareIntent(app, "pour-log.pdf", "Pour log"));
        assertEquals("pour-log.pdf", new File(running.get().getFile()).getName());
    }
}
