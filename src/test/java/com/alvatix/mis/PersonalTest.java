/*
 * Drives the personal tab of the main screen under Robolectric against the test server. It checks
 * which rows show for each account and which screen each row starts, and it covers the role-switch
 * popup, the personal info list, password change, settings and logout. Each test first calls
 * personalTab, which logs in, builds MainActivity, drains the started-activity queue and finds the
 * PersonalFragment's view. clickAndGetStarted then clicks a row and pops the next started intent,
 * so a drained queue is what lets null mean the click started nothing. Changes on the server side
 * are read back from the server's JSON data, for example through serverUser.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.dto.UserDepartsInfo;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.mgr.PersonalHttpMgr;
import com.alvatix.mis.ui.activity.ChangePasswordActivity;
import com.alvatix.mis.ui.activity.ContactActivity;
import com.alvatix.mis.ui.activity.LoginActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.PersonalInfoActivity;
import com.alvatix.mis.ui.activity.ReboundRecordActivity;
import com.alvatix.mis.ui.activity.SettingsActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.activity.WelcomeActivity;
import com.alvatix.mis.ui.fragment.PersonalFragment;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.PasswordEditText;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.JPushInterface;

/** J16 personal tab, J17 role switch, J18 personal info, J19 password, J20 settings, J21 logout. */
public class PersonalTest extends AppTestBase {

    /**
     * Overwritten by every personalTab call; the logout tests check whether this instance is
     * finishing after a confirmed logout and after a cancelled one.
     */
    private MainActivity main;

    /** Logs in, opens Main as the app does after a login and returns its personal tab's view. */
    private View personalTab(String username, String password) {
        loginAs(username, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling 500 ms lets work that Main posts at start-up run before the queue is drained, so
        // late starts do not leak into the first click.
        idleFor(500);
        // getNextStartedActivity pops one intent per call, so the loop empties the queue; anything
        // left here would be returned by the test's first clickAndGetStarted instead of the intent
        // its own click started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what Main started on its own
        }
        // The tab is found by type among the attached fragments; when none is a PersonalFragment
        // the test fails with an AssertionError rather than going on with a null view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no personal tab");
    }

    /**
     * Returns null when the click started no activity, which rowsFollowTheAccount relies on; if a
     * click started two activities, the second would be returned by the next call.
     */
    private Intent clickAndGetStarted(View tab, int id) {
        tab.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Scans the server's users array in order and returns the first object whose username matches
     * exactly, or null when none does; the tests read orgCode and password from it.
     */
    private JsonObject serverUser(String username) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (username.equals(e.getAsJsonObject().get("username").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Every call fills all three fields, empty strings included, through each PasswordEditText's
     * inner edit box, and only then clicks the submit button.
     */
    private void typePasswords(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        ((PasswordEditText) screen.findViewById(R.id.pet_old_password)).getEdit().setText(old);
        ((PasswordEditText) screen.findViewById(R.id.pet_new_password)).getEdit().setText(fresh);
        ((PasswordEditText) screen.findViewById(R.id.pet_confirm_password)).getEdit().setText(confirm);
        screen.findViewById(R.id.btn_change_password).performClick();
    }

    @Test
    public void personalTabShowsTheLoginAndOpensItsRows() {
        View tab = personalTab("E1001", "Pass1234");
        assertEquals("Li Wei", text(tab, R.id.tv_user_name));
        assertEquals("E1001", text(tab, R.id.tv_work_num));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.constraintLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.cl_score).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.cl_eat_tips).getVisibility());

        // The info row passes the logged-in user's data as a Serializable under user_info, while
        // the password row passes the user name and a non-empty token.
        Intent info = clickAndGetStarted(tab, R.id.cl_personal_info);
        assertEquals(PersonalInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Li Wei", ((LoginResult.UserInfoBean) info.getSerializableExtra("user_info")).getRealname());
        Intent password = clickAndGetStarted(tab, R.id.btn_change_password);
        assertEquals(ChangePasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("E1001", password.getStringExtra("user_name"));
        assertFalse(password.getStringExtra("token").isEmpty());
        Intent contact = clickAndGetStarted(tab, R.id.cl_contact);
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(1, contact.getIntExtra("isAllowViewResume", 0));
        assertEquals(SettingsActivity.class.getName(),
                clickAndGetStarted(tab, R.id.cl_settings).getComponent().getClassName());
        assertEquals(ReboundRecordActivity.class.getName(),
                clickAndGetStarted(tab, R.id.cl_test).getComponent().getClassName());

        // rows and routes are parallel arrays: index i pairs a row with the route its
        // WebViewActivity must load, e.g. index 0 pairs cl_weekly_report with BASE_URL_WEB +
        // "/#/weekly/weekly".
        int[] rows = {R.id.cl_weekly_report, R.id.cl_curriculum_vitae, R.id.cl_salary_slip,
                R.id.cl_personnel_entry, R.id.cl_invoice, R.id.cl_positioning_punch};
        String[] routes = {"/#/weekly/weekly", "/#/resume/personResume", "/#/main/bill",
                "/#/personnelEntry/baseInfo", "/#/invoice/invoiceInfo", "/#/main/attendanceMenus/attendancePage"};
        for (int i = 0; i < rows.length; i++) {
            Intent page = clickAndGetStarted(tab, rows[i]);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(Variable.BASE_URL_WEB + routes[i], page.getStringExtra("load_url"));
        }
        // The punch row is clicked a second time because the loop already consumed its first
        // intent; this second click checks the enable_assistant_location extra, which is asserted
        // for this row alone.
        assertTrue(clickAndGetStarted(tab, R.id.cl_positioning_punch)
                .getBooleanExtra("enable_assistant_location", false));
    }

    @Test
    public void rowsFollowTheAccount() {
        // For FBS-2001 the constraintLayout block is hidden and the arrow is INVISIBLE, so it
        // still keeps its layout space; the info, settings and role rows start nothing, yet
        // password change still opens.
        View sub = personalTab("FBS-2001", "Sub2001pass");
        assertEquals(View.GONE, sub.findViewById(R.id.constraintLayout).getVisibility());
        assertEquals(View.INVISIBLE, sub.findViewById(R.id.iv_right_arrow).getVisibility());
        assertNull(clickAndGetStarted(sub, R.id.cl_personal_info));
        assertNull(clickAndGetStarted(sub, R.id.cl_settings));
        assertNull(clickAndGetStarted(sub, R.id.cl_check_role));
        assertEquals(ChangePasswordActivity.class.getName(),
                clickAndGetStarted(sub, R.id.btn_change_password).getComponent().getClassName());

        // A second personalTab call logs in as E1002 and replaces main with a new MainActivity.
        View leader = personalTab("E1002", "Pass5678");
        // The meal row becomes visible later than the tab itself, so the test idles until it shows
        // before clicking it.
        idleUntil(() -> leader.findViewById(R.id.cl_eat_tips).getVisibility() == View.VISIBLE);
        assertEquals(Variable.BASE_URL_WEB + "/#/main/MealIntentionStatisticsList",
                clickAndGetStarted(leader, R.id.cl_eat_tips).getStringExtra("load_url"));
    }

    @Test
    public void roleSwitchSelectsTheDepartOnTheServer() {
        View tab = personalTab("E1001", "Pass1234");
        tab.findViewById(R.id.cl_check_role).performClick();
        // Main's own dialogs (the version check) may come up meanwhile: wait for the roles popup itself
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_current_role) != null);
        // The dialog is taken only after the wait, so it is the roles popup and not a dialog that
        // Main showed earlier.
        Dialog roles = ShadowDialog.getLatestDialog();
        assertEquals("Site Engineer", ((TextView) roles.findViewById(R.id.tv_current_role)).getText().toString());
        RecyclerView list = roles.findViewById(R.id.rl_user_departs);
        // Two departs are listed; position 1 is the Riverside Bridge Project entry, and clicking
        // position 0 later brings back the Site Engineer role.
        assertEquals(2, list.getAdapter().getItemCount());
        // Idling lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out yet.
        idleFor(100);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Riverside Bridge Project", text(second, R.id.tv_department_dict));
        second.performClick();
        idleUntil(() -> !roles.isShowing());
        assertEquals("Project Engineer", text(tab, R.id.tv_check_role_details));
        // The server's stored orgCode now holds the chosen depart's code, which shows the switch
        // was sent and not just shown in the tab.
        assertEquals("502020101", serverUser("E1001").get("orgCode").getAsString());

        tab.findViewById(R.id.cl_check_role).performClick();
        // The wait compares the latest dialog against the first one, since the first is still the
        // latest until the new popup appears.
        idleUntil(() -> ShadowDialog.getLatestDialog() != roles
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_current_role) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        TextView current = again.findViewById(R.id.tv_current_role);
        assertEquals("Project Engineer", current.getText().toString());
        // Switching back: the dialog waits for this reply, not the earlier one.
        RecyclerView departs = again.findViewById(R.id.rl_user_departs);
        idleFor(100);
        departs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog is still showing right after the click: it closes only once this second reply
        // arrives.
        assertTrue(again.isShowing());
        idleUntil(() -> !again.isShowing());
        assertEquals("Site Engineer", text(tab, R.id.tv_check_role_details));
    }

    @Test
    public void personalInfoShowsTheTwelveRows() {
        View tab = personalTab("E1001", "Pass1234");
        Intent intent = clickAndGetStarted(tab, R.id.cl_personal_info);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        RecyclerView rv = info.findViewById(R.id.rv_personal);
        assertEquals(12, rv.getAdapter().getItemCount());
        // A null entry marks a row whose tv_content is not checked; the array has twelve entries,
        // one per adapter position.
        String[] expected = {null, "Li Wei", "E1001", "Male", "1988-05-12", null, "Engineering Department", "E1001",
                "Normal", null, "13800001001", "li.wei@alvatix.example"};
        for (int i = 0; i < expected.length; i++) {
            // Each holder is created and bound by hand from the adapter, so every position is
            // checked even when the laid-out list would not have a view for it.
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().bindViewHolder(holder, i);
            if (expected[i] != null) {
                assertEquals(expected[i], text(holder.itemView, R.id.tv_content));
            }
        }
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_right).getVisibility());
        info.findViewById(R.id.tv_right).performClick();
        // The tv_right action opens the same personnel-entry route that the tab's
        // cl_personnel_entry row loads.
        assertEquals(Variable.BASE_URL_WEB + "/#/personnelEntry/baseInfo",
                shadowOf(app).getNextStartedActivity().getStringExtra("load_url"));
    }

    @Test
    public void changePasswordChangesItOnTheServerAndSavesIt() {
        View tab = personalTab("E1001", "Pass1234");
        Intent intent = clickAndGetStarted(tab, R.id.btn_change_password);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        typePasswords(screen, "Pass1234", "NewPass99", "NewPass99");
        // The screen finishes itself after the server accepts the change, so isFinishing ends the
        // wait.
        idleUntil(screen::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The saved last_login_password follows the new value; loginReply then gets the server's
        // rejection for the old password and a success for the new one.
        assertEquals("NewPass99", SharedPrefUtils.getString(app, "last_login_password"));
        assertEquals("Wrong username or password", loginReply("E1001", "Pass1234").getMessage());
        assertTrue(loginReply("E1001", "NewPass99").isSuccess());
    }

    @Test
    public void changePasswordChecksTheFieldsAndShowsFailures() {
        View tab = personalTab("E1001", "Pass1234");
        Intent intent = clickAndGetStarted(tab, R.id.btn_change_password);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // The first four submits fail on local checks in this order: empty old, empty new, empty
        // confirm, then a mismatch. Each toast is asserted with no idling, so these checks
        // complete before any request.
        typePasswords(screen, "", "", "");
        assertEquals(app.getString(R.string.old_password_is_null), ShadowToast.getTextOfLatestToast());
        typePasswords(screen, "Pass1234", "", "");
        assertEquals(app.getString(R.string.new_password_is_null), ShadowToast.getTextOfLatestToast());
        typePasswords(screen, "Pass1234", "NewPass99", "");
        assertEquals(app.getString(R.string.confirm_password_is_null), ShadowToast.getTextOfLatestToast());
        typePasswords(screen, "Pass1234", "NewPass99", "NewPass98");
        assertEquals(app.getString(R.string.password_inconsistent), ShadowToast.getTextOfLatestToast());

        // A wrong old password reaches the server, and the server's reply message becomes the
        // toast.
        typePasswords(screen, "wrong", "NewPass99", "NewPass99");
        idleUntil(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped the request fails and the generic login_other_error toast shows.
        server.stop();
        typePasswords(screen, "Pass1234", "NewPass99", "NewPass99");
        idleUntil(() -> app.getString(R.string.login_other_error).equals(ShadowToast.getTextOfLatestToast()));
        // With no active network the toast is asserted at once without idling, so this check
        // happens before any request is made.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        typePasswords(screen, "Pass1234", "NewPass99", "NewPass99");
        assertEquals(app.getString(R.string.login_network_error), ShadowToast.getTextOfLatestToast());
        // After every failure the screen stays open, and neither the saved password nor the
        // server's password has changed.
        assertFalse(screen.isFinishing());
        assertEquals("Pass1234", SharedPrefUtils.getString(app, "last_login_password"));
        assertEquals("Pass1234", serverUser("E1001").get("password").getAsString());
    }

    @Test
    public void settingsShowsTheVersionAndOpensThePolicyPages() {
        View tab = personalTab("E1001", "Pass1234");
        Intent intent = clickAndGetStarted(tab, R.id.cl_settings);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity settings = controller.get();
        // The version text is found through the window's decor view.
        assertEquals("V1.0.0", text(settings.getWindow().getDecorView(), R.id.tv_version));
        View dot = settings.findViewById(R.id.iv_version_red_idot);
        // The red dot shows while the server's first appVersions entry differs from 1.0.0; in that
        // state the update row starts an ACTION_VIEW intent.
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.cl_check_update).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        settings.findViewById(R.id.cl_privacy).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("load_url").contains("privacyPolicy"));
        settings.findViewById(R.id.cl_user).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("load_url").contains("userAgreement"));

        // Setting the server's version to 1.0.0 and cycling pause and resume makes the screen
        // check again; the dot then hides, and the update row only shows a toast and starts
        // nothing.
        server.data().getAsJsonArray("appVersions").get(0).getAsJsonObject().addProperty("version", "1.0.0");
        controller.pause().resume();
        idleUntil(() -> dot.getVisibility() == View.GONE);
        settings.findViewById(R.id.cl_check_update).performClick();
        assertEquals(app.getString(R.string.version_up_to_date), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutEndsTheSessionRemovesPushAndOpensLogin() {
        View tab = personalTab("E1001", "Pass1234");
        // The token is taken from the stored login JSON before logout, so it can be used in a
        // request afterwards.
        String token = JsonUtil.fromJson(SharedPrefUtils.getString(app, "login_info_json"), LoginResult.class).getToken();
        idleUntil(() -> "E1001".equals(JPushInterface.getCurrentAlias()));
        // The alias and the department tag are checked before logout, so their removal afterwards
        // is a real change.
        assertTrue(JPushInterface.getCurrentTags().contains("5020101"));
        tab.findViewById(R.id.btn_quit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommonDialog);
        // btn_second confirms the logout; in logoutCancelsOrGoesOnWithoutTheServer, btn_first
        // cancels it.
        confirm.findViewById(R.id.btn_second).performClick();
        // The flag is read with a default of true, so the wait ends only once false is actually
        // stored.
        idleUntil(() -> !SharedPrefUtils.getBoolean(app, "login_is_success", true));
        assertNull(JPushInterface.getCurrentAlias());
        assertTrue(JPushInterface.getCurrentTags().isEmpty());
        assertEquals("", SharedPrefUtils.getString(app, "login_info_json"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // A departs request that still carries the old token must fail after logout; onError
        // stores the failure, and the wait ends once it is set.
        PersonalHttpMgr.requestDepartsWithUrl(token, new IHttpResponse<CommonResult<UserDepartsInfo>>() {
            @Override
            public void onError(Throwable e) {
                failure.set(e);
            }

            @Override
            public void onNext(CommonResult<UserDepartsInfo> result) {
            }

            @Override
            public void onCompleted() {
            }
        });
        idleUntil(() -> failure.get() != null);

        // With the privacy and guide flags set and no login stored, WelcomeActivity is expected to
        // go on to LoginActivity after its 2000 ms.
        SharedPrefUtils.putBoolean(app, "privacy_allow", true);
        SharedPrefUtils.putBoolean(app, "guide_show", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idleFor(2000);
        startNext(LoginActivity.class);
    }

    @Test
    public void logoutCancelsOrGoesOnWithoutTheServer() {
        View tab = personalTab("E1001", "Pass1234");
        tab.findViewById(R.id.btn_quit).performClick();
        // btn_first cancels: login_is_success is read with a default of false, so it passes only
        // if true is still stored, and Main keeps running.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        idleFor(500);
        assertTrue(SharedPrefUtils.getBoolean(app, "login_is_success", false));
        assertFalse(main.isFinishing());

        // With the server stopped, the confirmed logout still clears the flag and the alias and
        // opens LoginActivity.
        server.stop();
        tab.findViewById(R.id.btn_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        idleUntil(() -> !SharedPrefUtils.getBoolean(app, "login_is_success", true));
        assertNull(JPushInterface.getCurrentAlias());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
