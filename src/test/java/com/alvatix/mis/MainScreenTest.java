/*
 * Checks the main screen: the tab set each kind of user gets, how the back key works, the dialogs
 * it may show on start (version update, weak password, tomorrow's meal question) and the to-do
 * badge on the process tab. Tests log in through the base class, pin the local hour with
 * setLocalHour and build MainActivity with Robolectric. They then inspect shown dialogs, the tab
 * layout, recorded activity starts and the test server's JSON data. Where a test checks that
 * nothing appears, drain() first waits for one more round trip, so any earlier reply has already
 * been handled.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.VersionResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.mgr.MainHttpMgr;
import com.alvatix.mis.ui.activity.ChangePasswordActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.adapter.CommonFragmentPageAdapter;
import com.alvatix.mis.ui.fragment.PersonalFragment;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.version.VersionDialog;
import com.alvatix.mis.util.SharedPrefUtils;
import com.alvatix.mis.web.JsJavaBridge;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** J4 main screen, J5 version check, J6 weak password, J7 meal intention, J8 to-do badge. */
public class MainScreenTest extends AppTestBase {
    /**
     * The default zone at the start of each test. setLocalHour changes the JVM-wide default, so
     * restoreZone puts it back after the test and later tests are not left on a shifted clock.
     */
    private TimeZone savedZone;

    @Before
    public void saveZone() {
        savedZone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** The app reads the hour from the wall clock in the default zone: pick a zone where it is now hour:mm. */
    private void setLocalHour(int hour) {
        // Whole-hour offset from UTC, so the minutes stay the same. Example: with UTC at 14:xx and
        // hour 10, the offset is -4 and the local time becomes 10:xx. ZoneOffset.ofHours only
        // accepts -18 to 18; the hours used here (6, 10, 16) stay within that range for any UTC
        // hour.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(hour - LocalTime.now(ZoneOffset.UTC).getHour())));
    }

    /**
     * setup() runs the activity through create, start and resume, so whatever it does on start,
     * such as the checks whose dialogs these tests wait for, has been triggered by the time it
     * returns.
     */
    private MainActivity startMain(String username, String password) {
        loginAs(username, password);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown dialog of the given kind that has the given view, or null. */
    private static Dialog shownDialog(Class<? extends Dialog> kind, int viewId) {
        // The view id tells apart dialogs of the same class. With kind Dialog.class every dialog
        // matches, and only the id, such as tv_ok for the meal question, selects one. The
        // isShowing check skips dialogs that were shown earlier and have been dismissed since.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Sends one more call through the app's own client and waits for its reply, so that the replies
     * to the calls the app sent before it have been handled (used to check that nothing was shown).
     */
    private void drain() {
        // Both onError and onNext end the wait, so a failing reply cannot hang the test. The reply
        // content is not used; onCompleted does nothing.
        AtomicBoolean done = new AtomicBoolean();
        MainHttpMgr.requestVersionWithUrl(new IHttpResponse<CommonResult<VersionResult>>() {
            @Override
            public void onError(Throwable e) {
                done.set(true);
            }

            @Override
            public void onNext(CommonResult<VersionResult> result) {
                done.set(true);
            }

            @Override
            public void onCompleted() {
            }
        });
        idleUntil(done::get);
    }

    /**
     * Finds the server's dining record for the user on the given day, matching diningDate against
     * LocalDate's ISO text such as 2024-05-02. It returns null when there is none. The test later
     * reads the same object again to see what the app saved.
     */
    private JsonObject diningRecord(String userId, LocalDate day) {
        for (JsonElement e : server.data().getAsJsonArray("diningRecords")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals(userId) && o.get("diningDate").getAsString().equals(day.toString())) {
                return o;
            }
        }
        return null;
    }

    private static WebView webOf(Fragment fragment) {
        return fragment.getView().findViewById(R.id.wv_main);
    }

    /**
     * The tab views sit in tab order inside the layout's first child, so a click on the child at a
     * position selects that tab as a user tap would.
     */
    static void clickTab(CommonTabLayout tabs, int position) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void mainShowsTheTabsAndBackGoesBackInTheTabThenQuitsOnTheSecondPress() {
        setLocalHour(10);
        MainActivity main = startMain("E1001", "Pass1234");
        CommonTabLayout tabs = main.findViewById(R.id.ctl_footer);
        ViewPager pager = main.findViewById(R.id.vp_main);
        CommonFragmentPageAdapter adapter = (CommonFragmentPageAdapter) pager.getAdapter();
        // An ordinary user gets four tabs: three web pages on the routes below and the personal
        // page last.
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, adapter.getCount());
        String[] routes = {"/#/main/home", "/#/main/work", "/#/main/process"};
        for (int i = 0; i < routes.length; i++) {
            assertEquals(Variable.BASE_URL_WEB + routes[i], shadowOf(webOf(adapter.getItem(i))).getLastLoadedUrl());
        }
        assertTrue(adapter.getItem(3) instanceof PersonalFragment);
        assertNull(shownDialog(CommonDialog.class, R.id.btn_first)); // a strong password: no weak-password dialog

        clickTab(tabs, 2);
        assertEquals(2, pager.getCurrentItem());
        WebView process = webOf(adapter.getItem(2));
        // Two history entries give the process page somewhere to go back to. The first back press
        // must then go back one entry in the page instead of leaving the screen.
        shadowOf(process).pushEntryToHistory(Variable.BASE_URL_WEB + "/#/main/process");
        shadowOf(process).pushEntryToHistory(Variable.BASE_URL_WEB + "/#/main/process/detail");
        main.onBackPressed();
        assertEquals(Variable.BASE_URL_WEB + "/#/main/process", process.getUrl());
        assertFalse(main.isFinishing());
        // With no history left, a back press only shows the quit toast. A second press inside the
        // quit window finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2000 ms the window has run out. The third press counts as a first press again and
        // only the fourth press finishes the screen.
        idleFor(2000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSubcontractorGetsTheReducedTabSet() {
        setLocalHour(10);
        MainActivity main = startMain("FBS-2001", "Sub2001pass");
        CommonTabLayout tabs = main.findViewById(R.id.ctl_footer);
        ViewPager pager = main.findViewById(R.id.vp_main);
        CommonFragmentPageAdapter adapter = (CommonFragmentPageAdapter) pager.getAdapter();
        // The subcontractor's three tabs: home, process (titled "Process" at position 1) and the
        // personal page at position 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Process", tabs.getTitleView(1).getText().toString());
        assertEquals(Variable.BASE_URL_WEB + "/#/main/home", shadowOf(webOf(adapter.getItem(0))).getLastLoadedUrl());
        assertEquals(Variable.BASE_URL_WEB + "/#/main/process", shadowOf(webOf(adapter.getItem(1))).getLastLoadedUrl());
        assertTrue(adapter.getItem(2) instanceof PersonalFragment);

        clickTab(tabs, 1);
        WebView process = webOf(adapter.getItem(1));
        shadowOf(process).pushEntryToHistory(Variable.BASE_URL_WEB + "/#/main/process");
        shadowOf(process).pushEntryToHistory(Variable.BASE_URL_WEB + "/#/main/process/detail");
        main.onBackPressed();
        assertEquals(Variable.BASE_URL_WEB + "/#/main/process", process.getUrl());
        // The process page gets a history entry again while the personal tab is selected. Back
        // then shows the quit toast and leaves the page's URL alone, so back only acts on the
        // selected tab's page.
        shadowOf(process).pushEntryToHistory(Variable.BASE_URL_WEB + "/#/main/process/detail");
        clickTab(tabs, 2);
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_quit), ShadowToast.getTextOfLatestToast());
        assertEquals(Variable.BASE_URL_WEB + "/#/main/process/detail", process.getUrl());
    }

    @Test
    public void aNewerServerVersionShowsTheDialogOnceADayAndUpdateOpensTheUpdatePage() {
        setLocalHour(10);
        startMain("E1001", "Pass1234");
        // The server offers V1.1.0. Clicking update closes the dialog, starts an ACTION_VIEW
        // intent and stores today's date under last_date_version_dialog.
        idleUntil(() -> shownDialog(VersionDialog.class, R.id.tv_update) != null);
        Dialog dialog = shownDialog(VersionDialog.class, R.id.tv_update);
        assertEquals("V1.1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().startsWith("Faster message center"));
        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(LocalDate.now().toString(), SharedPrefUtils.getString(app, "last_date_version_dialog"));

        // The same day: no second check.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without drain the null check below could run before the reply to the new screen's check
        // had arrived, and it would pass for the wrong reason.
        drain();
        assertNull(shownDialog(VersionDialog.class, R.id.tv_update));

        // Before 8 o'clock: no check.
        SharedPrefUtils.putString(app, "last_date_version_dialog", "");
        // The stored date is cleared first, so at 6 o'clock only the hour can block the check.
        setLocalHour(6);
        Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        assertNull(shownDialog(VersionDialog.class, R.id.tv_update));

        // A version that is not newer than the app's 1.0.0 (versionCode 100): no dialog.
        setLocalHour(10);
        // Edits the server's first appVersions entry in place, so the next check receives 1.0.0.
        server.data().getAsJsonArray("appVersions").get(0).getAsJsonObject().addProperty("version", "1.0.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        assertNull(shownDialog(VersionDialog.class, R.id.tv_update));
    }

    @Test
    public void aWeakSavedPasswordGetsADialogThatOnlyLeadsToChangePassword() {
        setLocalHour(10);
        startMain("E1003", "123456");
        idleUntil(() -> shownDialog(CommonDialog.class, R.id.btn_first) != null);
        Dialog dialog = shownDialog(CommonDialog.class, R.id.btn_first);
        assertEquals(app.getString(R.string.dialog_password_week),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The back key does not close the dialog. Only its btn_first button closes it and starts
        // ChangePasswordActivity with the user name and a non-empty token.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_first).performClick();
        assertFalse(dialog.isShowing());
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("E1003", change.getStringExtra("user_name"));
        assertFalse(change.getStringExtra("token").isEmpty());
    }

    @Test
    public void aDiningLeaderInTheWindowIsAskedAboutTomorrowAndTheAnswerIsSaved() {
        // At 16 o'clock a dining leader is in the meal window. The question names the weekday kept
        // in the server's record for tomorrow, and tapping ok sets that record's diningIntention
        // and registrationWay to "1".
        setLocalHour(16);
        startMain("E1002", "Pass5678");
        idleUntil(() -> shownDialog(Dialog.class, R.id.tv_ok) != null);
        Dialog dialog = shownDialog(Dialog.class, R.id.tv_ok);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        JsonObject record = diningRecord("u1002", tomorrow);
        assertEquals(app.getString(R.string.meal_intention_tips, record.get("week").getAsString()),
                ((TextView) dialog.findViewById(R.id.tips_countent)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertEquals("1", record.get("diningIntention").getAsString());
        assertEquals("1", record.get("registrationWay").getAsString());

        // Answered today: not asked again.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two drains are run before the check that a second screen asks nothing, the same number
        // the next test uses.
        drain();
        drain();
        assertNull(shownDialog(Dialog.class, R.id.tv_ok));
    }

    @Test
    public void theMealQuestionNeedsTheTimeWindowAndADiningLeader() {
        // Two runs that each miss one condition: E1002 at 10 o'clock is outside the window, and
        // E1001 at 16 o'clock is inside it but is not a dining leader. Neither run may show the
        // question or leave a dining record on the server.
        setLocalHour(10);
        startMain("E1002", "Pass5678");
        drain();
        drain();
        setLocalHour(16);
        startMain("E1001", "Pass1234");
        drain();
        drain();
        assertNull(shownDialog(Dialog.class, R.id.tv_ok));
        assertEquals(0, server.data().getAsJsonArray("diningRecords").size());
    }

    @Test
    public void theProcessTabBadgeSumsTheSixToDoCounts() {
        setLocalHour(10);
        MainActivity main = startMain("E1001", "Pass1234");
        CommonTabLayout tabs = main.findViewById(R.id.ctl_footer);
        CommonFragmentPageAdapter adapter = (CommonFragmentPageAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter();
        assertTrue(tabs.getMsgView(2).getVisibility() != View.VISIBLE);
        // The bridge of the process page at tab position 2 asks for the counts, and the badge is
        // on that same tab.
        JsJavaBridge page = (JsJavaBridge) shadowOf(webOf(adapter.getItem(2))).getJavascriptInterface("android");
        page.refreshTodoNumber();
        // The app shows the sum 3.5 s after sending the six calls; let the clock run with real time.
        idleUntil(() -> {
            idleFor(10);
            return tabs.getMsgView(2).getVisibility() == View.VISIBLE;
        });
        // 3 tasks + 2 weekly reviews + 2 third-party approvals + 1 + 1 collaborations + 2 appraisals
        assertEquals("11", tabs.getMsgView(2).getText().toString());
    }

    @Test
    public void anExpiredTokenLeavesTheToDoBadgeHiddenWithoutFailingTheReplies() {
        setLocalHour(10);
        loginAs("E1001", "Pass1234");
        // Replaces the token inside the saved login JSON, so every call the new screen makes
        // carries a token the server rejects.
        SharedPrefUtils.putString(app, "login_info_json", SharedPrefUtils.getString(app, "login_info_json").replace(token(), "expired"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.ctl_footer);
        CommonFragmentPageAdapter adapter = (CommonFragmentPageAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter();
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // A crash while a reply is handled on another thread would not fail the test by itself.
        // The handler collects such throwables into a thread-safe list, the finally block restores
        // the previous handler, and the list must be empty at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            ((JsJavaBridge) shadowOf(webOf(adapter.getItem(2))).getJavascriptInterface("android")).refreshTodoNumber();
            // the six 401 replies come in real time; the app reads the sum 3.5 s after sending
            long end = SystemClock.uptimeMillis() + 3600;
            // The test idles until 3600 ms of uptime have passed, just beyond the 3.5 s after
            // which the app reads the sum, so the badge has had its chance to appear.
            idleUntil(() -> {
                idleFor(10);
                return SystemClock.uptimeMillis() > end;
            });
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
        assertEquals(Collections.emptyList(), failures);
        assertTrue(tabs.getMsgView(2).getVisibility() != View.VISIBLE);
    }

    @Test
    public void mainOpensWithoutASavedLoginInTheMealWindow() {
        setLocalHour(16);
        // No loginAs here, so the screen starts with no saved login at a meal-window hour. It must
        // still build all four tabs and must not show the weak-password dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((CommonTabLayout) main.findViewById(R.id.ctl_footer)).getTabCount());
        assertNull(shownDialog(CommonDialog.class, R.id.btn_first));
    }
}
