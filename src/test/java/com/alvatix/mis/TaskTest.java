/*
 * Exercises the planning task list, the task detail and verification screen, and progress input
 * against a test server. The tests read the server's "planningTasks" JSON to check what the app
 * wrote, or edit it to make the server refuse. Each test logs in, opens the list with the extras
 * the workbench passes, and follows row and button clicks into the detail and input screens with
 * startNext. The tall screen qualifier gives each RecyclerView room to lay out its rows as child
 * views, which row(), item() and getChildAt depend on. Picture picking is fed through the system
 * property named by TakePhoto.PICTURES_PROPERTY, which is cleared after every test.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.dto.PPRecord;
import com.alvatix.mis.ui.activity.FilePreViewActivity;
import com.alvatix.mis.ui.activity.InputTaskActivity;
import com.alvatix.mis.ui.activity.TaskDetailActivity;
import com.alvatix.mis.ui.activity.ViewPictureActivity;
import com.alvatix.mis.ui.activity.WorkspaceCategoryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.devio.takephoto.app.TakePhoto;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** J44 planning tasks, J45 task detail and verification, J46 task progress input. */
@Config(qualifiers = "w400dp-h1600dp")
public class TaskTest extends AppTestBase {

    @After
    public void forgetPictures() {
        // Clearing the property keeps a picture path set by one test from reaching the next.
        System.clearProperty(TakePhoto.PICTURES_PROPERTY);
    }

    private JsonObject stored(String id) {
        // Linear search by id. Null means no stored task has that id. Tests edit the returned
        // object with addProperty to change how the server answers.
        for (JsonElement e : server.data().getAsJsonArray("planningTasks")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The value shown in the detail row with this title. */
    private static String row(RecyclerView rows, String title) {
        // Only rows laid out as children are scanned, so a title that is absent or not laid out
        // both give null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.tv_title))) {
                return text(rows.getChildAt(i), R.id.tv_value);
            }
        }
        return null;
    }

    /** The task list as the workbench opens it, with its first page loaded. */
    private WorkspaceCategoryActivity openList(String workNo) {
        // The token, work number and title extras are the inputs the list screen needs. The title
        // is asserted on the toolbar.
        Intent intent = new Intent(app, WorkspaceCategoryActivity.class).putExtra("token", token())
                .putExtra("work_no", workNo).putExtra("title", "Planning tasks");
        WorkspaceCategoryActivity list = Robolectric.buildActivity(WorkspaceCategoryActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The first page arrives asynchronously, so the wait covers both the adapter being set and
        // it holding at least one row.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return list;
    }

    private TaskDetailActivity openFromList(WorkspaceCategoryActivity list, int position) {
        // position counts rows in the list as currently filtered, not task ids.
        item(list.findViewById(R.id.rv_list), position).performClick();
        return startNext(TaskDetailActivity.class);
    }

    private void confirm(Activity activity, int button) {
        // The button only opens a confirmation dialog; btn_second confirms it, as it agrees in the
        // privacy dialog.
        activity.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
    }

    @Test
    public void planningTasksPageFilterAndOpenTheDetail() {
        loginAs("E1001", "Pass1234");
        WorkspaceCategoryActivity list = openList("E1001");
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertEquals("Planning tasks", text(list.findViewById(R.id.mtb_workspace_category), R.id.tv_title));
        // The first page holds ten tasks; loading more must add the remaining two, making twelve.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("Status: Passed", text(item(rows, 3), R.id.tv_task_status));
        ((RefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The idle second gives the load-more trigger time to start before polling for the new
        // count.
        idleFor(1000);
        idleUntil(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("Task: 2.7 Pier 6 handover check", text(item(rows, 11), R.id.tv_title));

        ((CheckBox) list.findViewById(R.id.cb_display_incomplete)).setChecked(true);
        idleUntil(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("Status: To be submitted", text(item(rows, 3), R.id.tv_task_status));
        assertEquals("Task: 2.1 Pier 6 formwork", text(item(rows, 4), R.id.tv_title));

        TaskDetailActivity detail = openFromList(list, 4);
        // The list hands over the whole record as a Serializable extra, not just an id.
        assertEquals("PT006", ((PPRecord) detail.getIntent().getSerializableExtra("record_data")).getId());
        assertEquals("Task details", text(detail.findViewById(R.id.mtb_task_detail), R.id.tv_title));
        assertEquals("Task: 2.1 Pier 6 formwork", text(detail.getWindow().getDecorView(), R.id.tv_task_name));
        RecyclerView detailRows = detail.findViewById(R.id.rv_detail);
        assertEquals("GB 50204-2015", row(detailRows, "Standard library"));
        assertEquals("S-206 Pier 6 formwork", row(detailRows, "Drawings"));
        assertEquals("Zhou Jie", row(detailRows, "Technician"));
        assertEquals("Zhang Min", row(detailRows, "Verifier"));
    }

    @Test
    public void verifierPassesATaskAndTheServerRecordsIt() {
        loginAs("E1001", "Pass1234");
        WorkspaceCategoryActivity list = openList("E1001");
        // Row 2 is PT003, where E1001 is the verifier, so the screen becomes a verification task.
        // The verification buttons show and progress input is hidden.
        TaskDetailActivity detail = openFromList(list, 2);
        assertEquals("Verification task", text(detail.findViewById(R.id.mtb_task_detail), R.id.tv_title));
        RecyclerView rows = detail.findViewById(R.id.rv_detail);
        assertEquals("Zhou Jie", row(rows, "Responsible person"));
        assertEquals("Li Wei", row(rows, "Verifier"));
        assertEquals("Validating", row(rows, "Task status"));
        RecyclerView files = detail.findViewById(R.id.rv_files);
        assertEquals("pour-plan.pdf", text(files.getChildAt(0), R.id.tv_title));
        // A file row opens the preview screen. Only the started intent is checked; the activity is
        // not built.
        files.getChildAt(0).performClick();
        assertEquals(FilePreViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gp_verification).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_input_progress).getVisibility());

        confirm(detail, R.id.btn_verification_passed);
        idleUntil(detail::isFinishing);
        assertEquals("Verification passed", ShadowToast.getTextOfLatestToast());
        // Status codes seen in these tests: "1" waits for progress input, "2" is validating, "3"
        // passed and "4" failed.
        assertEquals("3", stored("PT003").get("taskStatus").getAsString());
        RecyclerView listRows = list.findViewById(R.id.rv_list);
        // The list refreshes on its own after the detail closes, so the row's status text is
        // polled.
        idleUntil(() -> "Status: Passed".equals(text(item(listRows, 2), R.id.tv_task_status)));
    }

    @Test
    public void buttonsFollowRoleAndStatusAndAStaleVerificationIsRefused() {
        loginAs("E1001", "Pass1234");
        WorkspaceCategoryActivity list = openList("E1001");
        // Row 0 is E1001's own task, so it may enter progress but not verify.
        TaskDetailActivity own = openFromList(list, 0);
        assertEquals(View.VISIBLE, own.findViewById(R.id.btn_input_progress).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.gp_verification).getVisibility());

        // Opening by the "id" extra alone makes the screen fetch the record, so its buttons appear
        // only after the wait below.
        Intent byId = new Intent(app, TaskDetailActivity.class).putExtra("token", token()).putExtra("work_no", "E1001").putExtra("id", "PT002");
        TaskDetailActivity notPassed = Robolectric.buildActivity(TaskDetailActivity.class, byId).setup().get();
        idleUntil(() -> notPassed.findViewById(R.id.btn_input_progress).getVisibility() == View.VISIBLE);
        assertEquals("Not passed", row(notPassed.findViewById(R.id.rv_detail), "Task status"));

        // Both screens show PT003 while it is validating. Once the first fails it (status "4"),
        // the second's pass must be refused with a toast, keep the screen open and leave the
        // status unchanged.
        TaskDetailActivity first = openFromList(list, 2);
        TaskDetailActivity second = openFromList(list, 2);
        confirm(first, R.id.btn_verification_failed);
        idleUntil(first::isFinishing);
        assertEquals("Verification failed", ShadowToast.getTextOfLatestToast());
        assertEquals("4", stored("PT003").get("taskStatus").getAsString());
        confirm(second, R.id.btn_verification_passed);
        idleUntil(() -> "The task is not waiting for verification".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals("4", stored("PT003").get("taskStatus").getAsString());

        // Logging in as E1002 and opening that user's first task shows neither progress input nor
        // verification.
        loginAs("E1002", "Pass5678");
        TaskDetailActivity other = openFromList(openList("E1002"), 0);
        assertEquals("Task: Riverside Bridge", text(other.getWindow().getDecorView(), R.id.tv_task_name));
        assertEquals(View.GONE, other.findViewById(R.id.btn_input_progress).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.gp_verification).getVisibility());
    }

    @Test
    public void progressInputUploadsAPhotoAndCommits() throws Exception {
        loginAs("E1001", "Pass1234");
        WorkspaceCategoryActivity list = openList("E1001");
        // Row 1 is PT002, which the previous test showed as "Not passed", yet it still accepts
        // progress input.
        TaskDetailActivity detail = openFromList(list, 1);
        detail.findViewById(R.id.btn_input_progress).performClick();
        InputTaskActivity input = startNext(InputTaskActivity.class);
        View screen = input.getWindow().getDecorView();
        assertEquals("Progress input", text(input.findViewById(R.id.mtb_input_task), R.id.tv_title));
        assertEquals("Task: Riverside Bridge", text(screen, R.id.tv_task_name));
        // The start date defaults to thirty days before today.
        assertEquals(LocalDate.now().minusDays(30).toString(), text(screen, R.id.et_start_time));
        RecyclerView files = input.findViewById(R.id.rv_files);
        // The task's existing file is a picture, so tapping it starts the picture viewer with its
        // URL.
        files.getChildAt(0).performClick();
        Intent picture = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("pic_url").endsWith("/docs/formwork-check.png"));

        System.setProperty(TakePhoto.PICTURES_PROPERTY, picture("formwork.png").getPath());
        addPictures(input, false);
        pickDate(input, R.id.et_end_time, LocalDate.now().minusDays(1));
        // A successful submit must close both the input screen and the detail screen behind it.
        input.findViewById(R.id.btn_submit).performClick();
        idleUntil(input::isFinishing);
        assertEquals("Submitted for verification", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        JsonObject task = stored("PT002");
        assertEquals("2", task.get("taskStatus").getAsString());
        assertEquals("E1001", task.get("finishPerson").getAsString());
        assertEquals(LocalDate.now().minusDays(1).toString(), task.get("actualEndDate").getAsString());
        // verificationInfo is a comma-joined list: the task's existing picture URL first, then the
        // URL of the newly uploaded photo.
        String[] urls = task.get("verificationInfo").getAsString().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0].endsWith("/docs/formwork-check.png"));
        assertTrue(uploaded(urls[1]).length > 0);
        RecyclerView listRows = list.findViewById(R.id.rv_list);
        // Status "2" appears on the list as "Validating".
        idleUntil(() -> "Status: Validating".equals(text(item(listRows, 1), R.id.tv_task_status)));
    }

    @Test
    public void commitRefusedAfterThePhotoUploadKeepsThePhotoWhenSubmittedAgain() throws Exception {
        loginAs("E1001", "Pass1234");
        TaskDetailActivity detail = openFromList(openList("E1001"), 0);
        detail.findViewById(R.id.btn_input_progress).performClick();
        InputTaskActivity input = startNext(InputTaskActivity.class);
        pickDate(input, R.id.et_start_time, LocalDate.now().minusDays(5));
        pickDate(input, R.id.et_end_time, LocalDate.now());
        System.setProperty(TakePhoto.PICTURES_PROPERTY, picture("pier.png").getPath());
        addPictures(input, true);
        // The server refuses the first commit, which follows the photo's upload.
        stored("PT001").addProperty("taskStatus", "2");
        input.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "The task is not waiting for progress input".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring status "1" lets the second submit succeed. Its stored URL must still point at
        // the uploaded photo's bytes.
        stored("PT001").addProperty("taskStatus", "1");
        input.findViewById(R.id.btn_submit).performClick();
        idleUntil(input::isFinishing);
        String url = stored("PT001").get("verificationInfo").getAsString();
        assertTrue(uploaded(url).length > 0);
    }

    @Test
    public void progressInputNeedsDatesAndReportsFailures() throws Exception {
        loginAs("E1001", "Pass1234");
        TaskDetailActivity detail = openFromList(openList("E1001"), 0);
        detail.findViewById(R.id.btn_input_progress).performClick();
        InputTaskActivity input = startNext(InputTaskActivity.class);
        // With no dates the start-time toast shows, and the same toast is expected while only the
        // end date is missing.
        input.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.toast_input_start_time), ShadowToast.getTextOfLatestToast());
        pickDate(input, R.id.et_start_time, LocalDate.now().minusDays(5));
        input.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.toast_input_start_time), ShadowToast.getTextOfLatestToast());
        pickDate(input, R.id.et_end_time, LocalDate.now());

        // The current network is kept so it can be restored after cutting connectivity.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        setNetwork(null);
        // Without a network, a submit with no photo reports a network error; the short idle lets
        // the failure arrive.
        input.findViewById(R.id.btn_submit).performClick();
        idleFor(100);
        assertEquals(app.getString(R.string.login_network_error), ShadowToast.getTextOfLatestToast());
        System.setProperty(TakePhoto.PICTURES_PROPERTY, picture("pier.png").getPath());
        addPictures(input, true);
        // With a photo added, the upload fails first and the screen stays open. Status "1"
        // afterwards shows nothing was committed.
        input.findViewById(R.id.btn_submit).performClick();
        idleFor(100);
        assertEquals(app.getString(R.string.toast_pic_upload_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        setNetwork(network);
        assertEquals("1", stored("PT001").get("taskStatus").getAsString());
    }
}
