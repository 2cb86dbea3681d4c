/*
 * Exercises push notices through JPushInterface: delivering notices to count them, opening one to
 * pass through WelcomeActivity into MainActivity, and building MainActivity directly with
 * PUSH_EXTRAS. For each notice type the tests check the screen or web route started, the selected
 * footer tab and whether the server's readFlag for that message becomes "1". Notices are built by
 * notice from a JSON extras string. The server's messages and actTasks arrays show what the app
 * changed. An auto-approval notice raises a CommonDialog whose two buttons either approve on the
 * server or open the task page.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.jpush.receiver.JPushReceiver;
import com.alvatix.mis.ui.activity.DurationManagementDetailActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.TaskDetailActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.activity.WelcomeActivity;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.util.SharedPrefUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/** J9 push: alias and tag, arrival counting, opening a notice and the routes by type. */
public class PushTest extends AppTestBase {

    private static NotificationMessage notice(String extras) {
        NotificationMessage message = new NotificationMessage();
        // msgId comes from the extras' hashCode, so notices with the same extras get the same id.
        message.msgId = "M" + extras.hashCode();
        message.notificationTitle = "Notice";
        message.notificationExtras = extras;
        return message;
    }

    /** Main as WelcomeActivity starts it for a tapped notice. */
    private MainActivity mainWithPush(String extras) {
        // Each call builds a fresh MainActivity; the earlier ones stay built.
        Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.PUSH_EXTRAS, extras);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private String readFlag(String anntId) {
        for (JsonElement e : server.data().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            // Matches anntId for user E1001 only and returns the first readFlag found, or null
            // when there is none.
            if (m.get("anntId").getAsString().equals(anntId) && m.get("username").getAsString().equals("E1001")) {
                return m.get("readFlag").getAsString();
            }
        }
        return null;
    }

    /** The auto-approval dialog (the daily version dialog may be showing too). */
    private static Dialog shownCommonDialog() {
        // All shown dialogs are scanned instead of taking the latest one, because a version dialog
        // may be on top; returns null when no CommonDialog is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CommonDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static int currentTab(MainActivity main) {
        return ((CommonTabLayout) main.findViewById(R.id.ctl_footer)).getCurrentTab();
    }

    @Test
    public void anActivitiNoticeIsCountedAndOpeningItGoesThroughWelcomeAndMainToTheTask() {
        SharedPrefUtils.putBoolean(app, "privacy_allow", true);
        SharedPrefUtils.putBoolean(app, "guide_show", true);
        loginAs("E1001", "Pass1234");
        // Alias and tags are cleared so the later assertions show that Main set them again.
        JPushInterface.deleteAlias(app, 1);
        JPushInterface.cleanTags(app, 1);
        JPushInterface.deliverNotification(app, notice("{\"type\":\"news\",\"id\":\"N001\"}"));
        // The news notice leaves push_count at 0, while the activiti notice below raises it to 1.
        assertEquals(0, SharedPrefUtils.getInt(app, "push_count", 0));
        String extras = "{\"type\":\"activiti\",\"taskId\":\"T101\",\"instanceId\":\"I101\"}";
        JPushInterface.deliverNotification(app, notice(extras));
        assertEquals(1, SharedPrefUtils.getInt(app, "push_count", 0));

        JPushInterface.openNotification(app, notice(extras));
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Opening the notice starts WelcomeActivity and hands on the same extras under
        // NOTIFICATION_EXTRAS.
        assertEquals(extras, welcome.getStringExtra(JPushReceiver.NOTIFICATION_EXTRAS));
        // Emptying the stored login lets the next wait tell when Welcome has stored a fresh one.
        SharedPrefUtils.putString(app, "login_info_json", "");
        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
        idleUntil(() -> !SharedPrefUtils.getString(app, "login_info_json").isEmpty());
        idleFor(2000);
        MainActivity main = startNext(MainActivity.class);
        Intent task = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), task.getComponent().getClassName());
        // The taskId and instanceId from the extras land in the route with from=notice, and footer
        // tab 2 is selected.
        assertEquals(Variable.BASE_URL_WEB + "/#/main/myNewTaskDetail?taskId=T101&instanceId=I101&from=notice",
                task.getStringExtra("load_url"));
        assertEquals(2, currentTab(main));

        // Main registered the work number as alias and the department as tag.
        assertEquals("E1001", JPushInterface.getCurrentAlias());
        assertEquals(Collections.singleton("5020101"), JPushInterface.getCurrentTags());

        // A notice arriving while another tab shows: the count shows on the work tab; opening that tab clears it.
        CommonTabLayout tabs = main.findViewById(R.id.ctl_footer);
        JPushInterface.deliverNotification(app, notice("{\"type\":\"activiti\",\"taskId\":\"T102\",\"instanceId\":\"I102\"}"));
        // The badge on footer tab 1 shows the current push_count as text.
        idleUntil(() -> tabs.getMsgView(1).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(SharedPrefUtils.getInt(app, "push_count", 0)), tabs.getMsgView(1).getText().toString());
        MainScreenTest.clickTab(tabs, 1);
        // push_count is read with a default of -1, so this passes only if 0 is actually stored
        // after the tab is opened.
        assertEquals(0, SharedPrefUtils.getInt(app, "push_count", -1));
        assertEquals(View.GONE, tabs.getMsgView(1).getVisibility());
    }

    @Test
    public void noticesOpenTheirWebPagesAndMarkTheMessageReadWhereTheCodeDoes() {
        loginAs("E1001", "Pass1234");
        // Each case holds the JSON fields, the expected route, the expected footer tab and the
        // anntId expected to be marked read, or null when no marking is checked.
        String[][] cases = {
                // type and fields, page route, tab, message marked read
                {"\"type\":\"news\",\"id\":\"N001\"", "/#/form/columnDetail?id=N001&page=notice", "0", null},
                {"\"type\":\"party\",\"busId\":\"B001\",\"anntId\":\"A019\",\"id\":\"P19\"",
                        "/#/main/partyMemberBirthday/workDepartmentDate?busId=B001&anntId=A019&id=P19", "0", null},
                {"\"type\":\"thirdPlatform\",\"platform\":\"zngc\",\"url\":\"approval/list\"",
                        "/#/pc_menu_list/supervise?platform=zngc&url=approval/list", "0", null},
                {"\"type\":\"week_report_approve\"", "/#/weekly/approval/1", "0", null},
                {"\"type\":\"week_report_myweekly\",\"anntId\":\"A001\"", "/#/weekly/myWeekly", "0", "A001"},
                {"\"type\":\"SUBCONTRACTOR_ASSESSMENT_TASK\",\"anntId\":\"A003\"", "/#/main/subcontractorAssessment", "1", "A003"},
                {"\"type\":\"concrete_curing_remind\",\"id\":\"CM01\",\"state\":\"1\"",
                        "/#/technology/concreteControl/concreteMaintain/addModal?id=CM01&state=1", "0", null},
        };
        for (String[] c : cases) {
            // The fields are wrapped in braces to form the extras object, e.g.
            // {"type":"news","id":"N001"}.
            MainActivity main = mainWithPush("{" + c[0] + "}");
            Intent page = shadowOf(app).getNextStartedActivity();
            // c[0] is passed as the assertion message so a failure names its case.
            assertEquals(c[0], WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(c[0], Variable.BASE_URL_WEB + c[1], page.getStringExtra("load_url"));
            assertEquals(c[0], Integer.parseInt(c[2]), currentTab(main));
            if (c[3] != null) {
                idleUntil(() -> "1".equals(readFlag(c[3])));
            }
        }
        // The party case carries anntId A019 but expects no marking; after all the cases its flag
        // must still be "0".
        assertEquals("0", readFlag("A019"));
    }

    @Test
    public void taskAndScheduleNoticesOpenTheirScreensAndMarkTheMessageRead() {
        loginAs("E1001", "Pass1234");
        // PROJECT_PLANNING_TASK opens TaskDetailActivity with the id, the work number and a token,
        // selects footer tab 1 and marks A015 read.
        MainActivity main = mainWithPush("{\"type\":\"PROJECT_PLANNING_TASK\",\"id\":\"PT001\",\"anntId\":\"A015\"}");
        Intent task = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("PT001", task.getStringExtra("id"));
        assertEquals("E1001", task.getStringExtra("work_no"));
        assertFalse(task.getStringExtra("token").isEmpty());
        assertEquals(1, currentTab(main));
        idleUntil(() -> "1".equals(readFlag("A015")));

        // Each case is type, id, anntId and the int type extra expected, e.g.
        // LEVY_DEMOLITION_CHANGE gives type 5 and PROJECT_SCHEDULE_TASK gives 1.
        String[][] cases = {{"PROJECT_SCHEDULE_TASK", "SC001", "A016", "1"}, {"LEVY_DEMOLITION_CHANGE", "LV001", "A018", "5"}};
        for (String[] c : cases) {
            mainWithPush("{\"type\":\"" + c[0] + "\",\"id\":\"" + c[1] + "\",\"anntId\":\"" + c[2] + "\"}");
            Intent detail = shadowOf(app).getNextStartedActivity();
            assertEquals(DurationManagementDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(c[1], detail.getStringExtra("id"));
            assertEquals(Integer.parseInt(c[3]), detail.getIntExtra("type", 0));
            assertFalse(detail.getStringExtra("token").isEmpty());
            idleUntil(() -> "1".equals(readFlag(c[2])));
        }

        // Without an id nothing opens.
        mainWithPush("{\"type\":\"PROJECT_PLANNING_TASK\",\"anntId\":\"A020\"}");
        // Without an id in the extras no screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAutoApprovalNoticeAsksThenApprovesOnTheServerOrOpensTheTask() {
        loginAs("E1001", "Pass1234");
        mainWithPush("{\"type\":\"activity_auto\",\"taskId\":\"T101\",\"instanceId\":\"I101\"}");
        // T101 raises the confirmation dialog with the automatic-approval text.
        Dialog dialog = shownCommonDialog();
        assertEquals(app.getString(R.string.dialog_content_automatic_approval),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // btn_first closes the dialog at once; the server's reply then shows as a toast, and the
        // first actTasks entry becomes approved.
        dialog.findViewById(R.id.btn_first).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> "Approved: Leave request of Wu Hao".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("approved", server.data().getAsJsonArray("actTasks").get(0).getAsJsonObject().get("status").getAsString());

        mainWithPush("{\"type\":\"activity_auto\",\"taskId\":\"T102\",\"instanceId\":\"I102\"}");
        // btn_second opens the task page for T102 instead, and the second actTasks entry stays
        // pending.
        shownCommonDialog().findViewById(R.id.btn_second).performClick();
        Intent task = shadowOf(app).getNextStartedActivity();
        assertEquals(Variable.BASE_URL_WEB + "/#/main/myNewTaskDetail?taskId=T102&instanceId=I102&from=notice",
                task.getStringExtra("load_url"));
        assertEquals("pending", server.data().getAsJsonArray("actTasks").get(1).getAsJsonObject().get("status").getAsString());
    }
}
