/*
 * Drives the launch, login and server-selection flows under Robolectric. Each test checks the
 * visible dialogs, toasts and started activities, and the shared-preference keys the app writes.
 * The tests share state through the application object and its preferences, taken from the base
 * class. Seeding keys such as "privacy_allow", "guide_show" and "login_info_json" picks the path
 * the welcome screen takes. Asynchronous work is waited out with helpers that poll a condition or
 * idle for a set time, and startNext follows a screen into the activity it launched.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.ui.activity.GuideActivity;
import com.alvatix.mis.ui.activity.LoginActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.WelcomeActivity;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.LoginEditText;
import com.alvatix.mis.ui.widget.common.ServerSelectDialog;
import com.alvatix.mis.util.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** J1 launch, J2 login, J3 server selection. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunRefusingPrivacyClosesTheApp() {
        // setup() runs the welcome screen's full creation with no preferences seeded, so it takes
        // the first-run path and must show the privacy CommonDialog.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        // In this dialog btn_first refuses. The activity must then finish without storing consent,
        // and the false default means an absent key satisfies the check below.
        dialog.findViewById(R.id.btn_first).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(!SharedPrefUtils.getBoolean(app, "privacy_allow", false));
    }

    @Test
    public void firstRunAgreeShowsTheGuideThenLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // btn_second agrees, which must store privacy_allow before the welcome screen moves on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        assertTrue(SharedPrefUtils.getBoolean(app, "privacy_allow", false));
        // Two seconds of idle time let the welcome screen's delayed hand-off run before the guide
        // is expected.
        idleFor(2000);
        GuideActivity guide = startNext(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        View start = guide.findViewById(R.id.btn_guide);
        assertEquals(View.INVISIBLE, start.getVisibility());
        // Index 2 is the last of the three pages. Passing false skips the smooth scroll, so the
        // start button's visibility changes at once.
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        startNext(LoginActivity.class);
        // The start click must record guide_show, the flag the returning-user test seeds to skip
        // the guide.
        assertTrue(SharedPrefUtils.getBoolean(app, "guide_show", false));
    }

    @Test
    public void laterRunWithSavedLoginLogsInSilently() {
        SharedPrefUtils.putBoolean(app, "privacy_allow", true);
        SharedPrefUtils.putBoolean(app, "guide_show", true);
        loginAs("E1001", "Pass1234");
        // Blanking the saved login info after loginAs means the non-empty value waited for below
        // can only come from the silent login the welcome screen runs. The name check ties that
        // login to E1001.
        SharedPrefUtils.putString(app, "login_info_json", "");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idleUntil(() -> !SharedPrefUtils.getString(app, "login_info_json").isEmpty());
        assertTrue(SharedPrefUtils.getString(app, "login_info_json").contains("Li Wei"));
        idleFor(2000);
        startNext(MainActivity.class);
    }

    @Test
    public void loginChecksFieldsThenSavesTheLoginAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginEditText username = login.findViewById(R.id.let_username);
        LoginEditText password = login.findViewById(R.id.let_password);
        // Checks run in order: empty username first, then empty password, then the server's answer
        // for a wrong password.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.invalid_username), ShadowToast.getTextOfLatestToast());

        username.getEdit().setText("E1001");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());

        password.getEdit().setText("wrong");
        login.findViewById(R.id.login).performClick();
        // The default of true keeps the wait going until the flag is actually written false. The
        // successful attempt below uses the same trick with a default of false.
        idleUntil(() -> !SharedPrefUtils.getBoolean(app, "login_is_success", true));
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        // A refused login must not start any activity.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        password.getEdit().setText("Pass1234");
        login.findViewById(R.id.login).performClick();
        idleUntil(() -> SharedPrefUtils.getBoolean(app, "login_is_success", false));
        assertEquals("E1001", SharedPrefUtils.getString(app, "last_login_username"));
        // The stored login info must carry a token alongside the remembered username.
        assertTrue(SharedPrefUtils.getString(app, "login_info_json").contains("\"token\""));
        startNext(MainActivity.class);
    }

    @Test
    public void logoTappedTwelveTimesSelectsTheServerAndTheChoiceStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Eleven taps must not yet open the server dialog; the twelfth does.
        for (int i = 0; i < 11; i++) {
            login.findViewById(R.id.iv_logo).performClick();
        }
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ServerSelectDialog));
        login.findViewById(R.id.iv_logo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServerSelectDialog && dialog.isShowing());
        // Choosing the test radio button and confirming must store environment type 2 and switch
        // BASE_URL immediately.
        dialog.findViewById(R.id.rb_test).performClick();
        dialog.findViewById(R.id.btn_second).performClick();
        assertEquals(2, SharedPrefUtils.getInt(app, "publish_environment_type", 0));
        assertEquals("http://test.mis.example", Variable.BASE_URL);

        // Blanking BASE_URL and rerunning the application's onCreate shows that both URLs are
        // rebuilt from the stored environment type, with the web URL being the base plus "/app".
        Variable.BASE_URL = "";
        app.onCreate();
        assertEquals("http://test.mis.example", Variable.BASE_URL);
        assertEquals("http://test.mis.example/app", Variable.BASE_URL_WEB);
    }
}
