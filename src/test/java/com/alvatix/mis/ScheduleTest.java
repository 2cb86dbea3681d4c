/*
 * Robolectric tests for the schedule screens: the tabbed list with counts, the levy/demolition
 * change list, the detail with its rows, attachments and delay history, the delay request and the
 * progress input. Screens are opened with token, type and id extras, and the tests wait through
 * idleUntil for the fake server's replies. Each test then checks the views and also the fake
 * server's stored schedules through stored(). Several lookups walk laid-out children rather than
 * adapter items, so the tall screen qualifier bears on what they can find. Pictures reach the
 * photo picker through a system property.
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
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.ui.activity.DelayInfoActivity;
import com.alvatix.mis.ui.activity.DurationManagementActivity;
import com.alvatix.mis.ui.activity.DurationManagementDetailActivity;
import com.alvatix.mis.ui.activity.DurationManagementInputActivity;
import com.alvatix.mis.ui.activity.DurationManagementListActivity;
import com.alvatix.mis.ui.activity.FilePreViewActivity;
import com.alvatix.mis.ui.activity.ViewPictureActivity;
import com.alvatix.mis.ui.widget.common.DelayInfoDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import org.devio.takephoto.app.TakePhoto;

/** J39 schedule lists, J40 levy/demolition change list, J41 detail, J42 delay, J43 progress input. */
@Config(qualifiers = "w400dp-h1600dp")
public class ScheduleTest extends AppTestBase {

    /**
     * Runs after every test, so a picture path set for TakePhoto cannot reach another test.
     */
    @After
    public void forgetPictures() {
        System.clearProperty(TakePhoto.PICTURES_PROPERTY);
    }

    private JsonObject stored(String id) {
        // Searches the fake server's schedules by id and returns null when none matches.
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("schedules")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The value shown in the detail row with this title, or null when there is no such row. */
    private static String row(RecyclerView rows, String title) {
        // Only laid-out children are searched, so a row that is not laid out counts as absent
        // (null); a matching row without a value view gives an empty string.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.tv_title))) {
                TextView value = rows.getChildAt(i).findViewById(R.id.tv_value);
                return value == null ? "" : value.getText().toString();
            }
        }
        return null;
    }

    private DurationManagementDetailActivity openDetail(String id, int type) {
        Intent intent = new Intent(app, DurationManagementDetailActivity.class)
                .putExtra("token", token()).putExtra("type", type).putExtra("id", id);
        DurationManagementDetailActivity detail = Robolectric.buildActivity(DurationManagementDetailActivity.class, intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.rv_detail);
        // At least one laid-out row means the detail request has answered.
        idleUntil(() -> rows.getChildCount() > 0);
        return detail;
    }

    @Test
    public void scheduleTabsShowCountsFilterAndPage() {
        loginAs("E1001", "Pass1234");
        Intent intent = new Intent(app, DurationManagementActivity.class).putExtra("token", token())
                .putExtra("title", "Schedule management");
        DurationManagementActivity activity = Robolectric.buildActivity(DurationManagementActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_type);
        // The server sends the counts in full-width parentheses: 11 items in the total tab and 3
        // in the year tab.
        idleUntil(() -> text(tabs.getTabAt(0).getCustomView(), R.id.tv_num).equals("（11）")
                && text(tabs.getTabAt(1).getCustomView(), R.id.tv_num).equals("（3）"));
        assertEquals("Schedule management", text(activity.findViewById(R.id.mtb_duration_management), R.id.tv_title));

        // Each tab's fragment comes from the pager's adapter, and that fragment's view holds the
        // tab's list and controls.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_duration_management)).getAdapter();
        View total = pages.getItem(0).getView();
        RecyclerView list = total.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("Task: Pier cap pour, piers 1-4", text(item(list, 0), R.id.tv_title));
        ((RefreshLayout) total.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more fetches the second page, which holds only the 11th item.
        idleFor(1000);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Task: Load test", text(item(list, 10), R.id.tv_title));

        ((CheckBox) total.findViewById(R.id.cb_display_incomplete)).setChecked(true);
        // Showing only incomplete items requests the list again, and the tab count drops from 11
        // to 10.
        idleUntil(() -> text(tabs.getTabAt(0).getCustomView(), R.id.tv_num).equals("（10）"));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Task: Abutment A1 wall", text(item(list, 1), R.id.tv_title));

        RecyclerView year = pages.getItem(1).getView().findViewById(R.id.rv_list);
        idleUntil(() -> year.getChildCount() == 3);
        // Tapping a year-tab row starts the detail with that row's id and type 2 in its extras.
        year.getChildAt(1).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DurationManagementDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SY002", detail.getStringExtra("id"));
        assertEquals(2, detail.getIntExtra("type", 0));
    }

    @Test
    public void aListShownAgainKeepsItsRowsAndAFailedPageIsAskedForAgain() {
        loginAs("E1001", "Pass1234");
        Intent intent = new Intent(app, DurationManagementActivity.class).putExtra("token", token());
        DurationManagementActivity activity = Robolectric.buildActivity(DurationManagementActivity.class, intent).setup().get();
        Fragment total = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_duration_management)).getAdapter()).getItem(0);
        idleUntil(() -> ((RecyclerView) total.getView().findViewById(R.id.rv_list)).getAdapter() != null);
        // The page's view is dropped and made again, the fragment staying.
        activity.getSupportFragmentManager().beginTransaction().detach(total).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(total).commitNow();
        RecyclerView list = total.getView().findViewById(R.id.rv_list);
        idleFor(1000);
        assertEquals(10, list.getAdapter().getItemCount());

        // One page request is made to fail, and the list must retry it to reach the 11th item.
        loadMoreAfterAFailedPage(total.getView().findViewById(R.id.refreshLayout));
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Task: Load test", text(item(list, 10), R.id.tv_title));
    }

    @Test
    public void levyListShowsCountInTitleFilterAndPage() {
        loginAs("E1001", "Pass1234");
        Intent intent = new Intent(app, DurationManagementListActivity.class).putExtra("token", token())
                .putExtra("type", 5).putExtra("title", "Levy and demolition changes");
        DurationManagementListActivity activity = Robolectric.buildActivity(DurationManagementListActivity.class, intent).setup().get();
        View title = activity.findViewById(R.id.mtb_duration_management_list);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // This list has no tabs, so its total appears in the title: 12 items, 10 on the first page
        // and 2 after loading more.
        assertEquals("Levy and demolition changes(12)", text(title, R.id.tv_title));
        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        idleFor(1000);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        ((CheckBox) activity.findViewById(R.id.cb_display_incomplete)).setChecked(true);
        // With incomplete items only, the title count becomes 10 and the list is replaced by the
        // filtered rows.
        idleUntil(() -> text(title, R.id.tv_title).equals("Levy and demolition changes(10)"));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Task: Pipeline relocation, K0+500", text(item(list, 1), R.id.tv_title));
        assertEquals("Task: East plot demolition", text(item(list, 2), R.id.tv_title));
        // The detail is started with this row's id LV004 and type 5.
        item(list, 2).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("LV004", detail.getStringExtra("id"));
        assertEquals(5, detail.getIntExtra("type", 0));
    }

    @Test
    public void detailShowsRowsAttachmentsAndPostponements() {
        loginAs("E1001", "Pass1234");
        DurationManagementDetailActivity detail = openDetail("SC001", 1);
        RecyclerView rows = detail.findViewById(R.id.rv_detail);
        assertEquals("Task: Pier cap pour, piers 1-4", text(detail.getWindow().getDecorView(), R.id.tv_task_name));
        // A type 1 item that is still to be submitted lays out 22 rows and shows both the delay
        // and the progress button.
        assertEquals(22, rows.getAdapter().getItemCount());
        assertEquals("Riverside Bridge", row(rows, "Project name"));
        assertEquals("Li Wei", row(rows, "Responsible person"));
        assertEquals(LocalDate.now().plusDays(20).toString(), row(rows, "Planned end date"));
        assertEquals("Key node", row(rows, "Node type"));
        assertEquals("To be submitted", row(rows, "Approval status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_delay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_input_progress).getVisibility());

        RecyclerView files = detail.findViewById(R.id.rv_files);
        assertEquals("pier-cap-photo.png", text(files.getChildAt(0), R.id.tv_title));
        // An image attachment opens the picture viewer with a URL under /docs/, and the other file
        // opens the file preview with load type f.
        files.getChildAt(0).performClick();
        Intent picture = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("pic_url").endsWith("/docs/pier-cap-photo.png"));
        files.getChildAt(1).performClick();
        Intent file = shadowOf(app).getNextStartedActivity();
        assertEquals(FilePreViewActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("f", file.getStringExtra("load_type"));

        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Delays".equals(text(rows.getChildAt(i), R.id.tv_title))) {
                // Tapping the value of the Delays row opens the dialog with the delay history.
                rows.getChildAt(i).findViewById(R.id.tv_value).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DelayInfoDialog && dialog.isShowing());
        RecyclerView delays = dialog.findViewById(R.id.rv_list);
        // A short idle lets the dialog's list lay out its single entry.
        idleFor(100);
        assertEquals(1, delays.getChildCount());
        assertEquals("Heavy rain delayed the formwork", text(delays.getChildAt(0).findViewById(R.id.tv_reason), R.id.tv_value));
        assertEquals(LocalDate.now().plusDays(20).toString(), text(delays.getChildAt(0).findViewById(R.id.tv_delay_date), R.id.tv_value));
    }

    @Test
    public void detailRowsAndButtonsFollowStatusAndType() {
        loginAs("E1001", "Pass1234");
        DurationManagementDetailActivity processing = openDetail("SC009", 1);
        RecyclerView rows = processing.findViewById(R.id.rv_detail);
        // An item already in approval hides the whole button group but still lays out all 22 rows.
        assertEquals(View.GONE, processing.findViewById(R.id.gp_button).getVisibility());
        assertEquals("Processing", row(rows, "Approval status"));
        assertEquals("否", row(rows, "Delays"));
        assertEquals(22, rows.getAdapter().getItemCount());

        RecyclerView done = openDetail("SC002", 1).findViewById(R.id.rv_detail);
        // A completed item drops the warning level row (21 rows), and a type 2 item has 19 rows
        // with no control level but a milestone node type.
        assertEquals(21, done.getAdapter().getItemCount());
        assertNull(row(done, "Warning level"));

        RecyclerView year = openDetail("SY001", 2).findViewById(R.id.rv_detail);
        assertEquals(19, year.getAdapter().getItemCount());
        assertNull(row(year, "Control level"));
        assertEquals("Milestone", row(year, "Node type"));

        Intent intent = new Intent(app, DurationManagementDetailActivity.class)
                .putExtra("token", token()).putExtra("type", 5).putExtra("id", "SC001");
        // The same id asked for with type 5 is not found, and the server's message is shown as a
        // toast.
        Robolectric.buildActivity(DurationManagementDetailActivity.class, intent).setup();
        idleUntil(() -> "No such schedule item: SC001".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void delayNeedsDateAfterPlanEndAndReasonThenDetailShowsIt() {
        loginAs("E1001", "Pass1234");
        DurationManagementDetailActivity detail = openDetail("SC003", 1);
        detail.findViewById(R.id.btn_delay).performClick();
        DelayInfoActivity delay = startNext(DelayInfoActivity.class);
        String planEnd = LocalDate.now().plusDays(5).toString();
        // The delay screen shows SC003's plan end, which is 5 days after today.
        assertEquals(planEnd, text(delay.getWindow().getDecorView(), R.id.tv_plan_time_value));
        assertEquals("Delay request", text(delay.findViewById(R.id.mtb_delay_info), R.id.tv_title));

        delay.findViewById(R.id.btn_submit).performClick();
        // Submit checks the date first, then the reason.
        assertEquals("请输入延期日期", ShadowToast.getTextOfLatestToast());
        pickDate(delay, R.id.et_delay_time, LocalDate.now().plusDays(5));
        // Picking the plan end itself is not kept: the field shows the following day, plan end
        // plus one.
        assertEquals(LocalDate.now().plusDays(6).toString(), text(delay.getWindow().getDecorView(), R.id.et_delay_time));
        pickDate(delay, R.id.et_delay_time, LocalDate.now().plusDays(12));
        delay.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入延期原因", ShadowToast.getTextOfLatestToast());

        ((TextView) delay.findViewById(R.id.edt_reason)).setText("Piling rig broke down");
        delay.findViewById(R.id.btn_submit).performClick();
        // A full submit finishes the delay screen and the detail under it, and the stored plan end
        // moves to the new date (+12).
        idleUntil(delay::isFinishing);
        assertEquals("Delay saved", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(LocalDate.now().plusDays(12).toString(), stored("SC003").get("planEndDate").getAsString());

        RecyclerView rows = openDetail("SC003", 1).findViewById(R.id.rv_detail);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Delays".equals(text(rows.getChildAt(i), R.id.tv_title))) {
                rows.getChildAt(i).findViewById(R.id.tv_value).performClick();
            }
        }
        RecyclerView delays = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        idleFor(100);
        assertEquals(1, delays.getChildCount());
        assertEquals("Piling rig broke down", text(delays.getChildAt(0).findViewById(R.id.tv_reason), R.id.tv_value));
        // The history entry keeps the plan end from before the delay as its planned completion
        // date.
        assertEquals(planEnd, text(delays.getChildAt(0).findViewById(R.id.tv_plan_complete_date), R.id.tv_value));
    }

    @Test
    public void delayRefusedByTheServerOrWithoutNetworkKeepsTheScreen() {
        loginAs("E1001", "Pass1234");
        DurationManagementDetailActivity detail = openDetail("SC004", 1);
        detail.findViewById(R.id.btn_delay).performClick();
        DelayInfoActivity first = startNext(DelayInfoActivity.class);
        detail.findViewById(R.id.btn_delay).performClick();
        // Both delay screens are opened before either one submits, so the second still carries the
        // old plan end.
        DelayInfoActivity second = startNext(DelayInfoActivity.class);

        pickDate(first, R.id.et_delay_time, LocalDate.now().plusDays(60));
        ((TextView) first.findViewById(R.id.edt_reason)).setText("Precast yard flooded");
        first.findViewById(R.id.btn_submit).performClick();
        idleUntil(first::isFinishing);

        pickDate(second, R.id.et_delay_time, LocalDate.now().plusDays(50));
        ((TextView) second.findViewById(R.id.edt_reason)).setText("Crane not available");
        second.findViewById(R.id.btn_submit).performClick();
        // The first delay moved the plan end to +60, so the server refuses the second screen's +50
        // and the screen stays open.
        String refused = "The new end date must be after the planned end date " + LocalDate.now().plusDays(60);
        idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());

        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Without network the submit shows the network error and the screen stays open, and the
        // stored postpone list still has only the first delay.
        setNetwork(null);
        pickDate(second, R.id.et_delay_time, LocalDate.now().plusDays(70));
        second.findViewById(R.id.btn_submit).performClick();
        idleFor(100);
        assertEquals(app.getString(R.string.login_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        setNetwork(network);
        assertEquals(1, stored("SC004").getAsJsonArray("projectPostponeSituationPages").size());
    }

    @Test
    public void progressInputSavesDatesPhotoAndRemark() throws Exception {
        loginAs("E1001", "Pass1234");
        DurationManagementDetailActivity detail = openDetail("SC003", 1);
        detail.findViewById(R.id.btn_input_progress).performClick();
        DurationManagementInputActivity input = startNext(DurationManagementInputActivity.class);
        assertEquals("Task: Abutment A1 wall", text(input.getWindow().getDecorView(), R.id.tv_task_name));
        assertEquals("Progress input", text(input.findViewById(R.id.mtb_duration_management_input), R.id.tv_title));

        // TakePhoto reads the picture path from this property when addPictures adds pictures to
        // the input.
        System.setProperty(TakePhoto.PICTURES_PROPERTY, picture("wall.png").getPath());
        addPictures(input, true);
        pickDate(input, R.id.et_start_time, LocalDate.now().minusDays(10));
        pickDate(input, R.id.et_end_time, LocalDate.now().minusDays(1));
        ((TextView) input.findViewById(R.id.edt_remark)).setText("Wall poured");
        input.findViewById(R.id.btn_save).performClick();
        idleUntil(input::isFinishing);
        assertTrue(detail.isFinishing());

        // A save keeps status 1 and stores a single uploaded URL, hence no comma, and uploaded()
        // must return content for it.
        JsonObject item = stored("SC003");
        assertEquals(LocalDate.now().minusDays(10).toString(), item.get("actualStartDate").getAsString());
        assertEquals(LocalDate.now().minusDays(1).toString(), item.get("actualEndDate").getAsString());
        assertEquals("Wall poured", item.get("remark").getAsString());
        assertEquals("1", item.get("bpmStatus").getAsString());
        String url = item.get("verificationInfo").getAsString();
        assertFalse(url.contains(","));
        assertTrue(uploaded(url).length > 0);
    }

    @Test
    public void progressSubmitKeepsChosenAttachmentsAndStartsTheApproval() throws Exception {
        loginAs("E1001", "Pass1234");
        DurationManagementDetailActivity detail = openDetail("SC001", 1);
        detail.findViewById(R.id.btn_input_progress).performClick();
        DurationManagementInputActivity input = startNext(DurationManagementInputActivity.class);
        RecyclerView files = input.findViewById(R.id.rv_files);
        // SC001 starts with two attachments: the second opens a preview, and its cancel icon then
        // removes it, leaving one.
        assertEquals(2, files.getChildCount());
        files.getChildAt(1).performClick();
        assertEquals(FilePreViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        files.getChildAt(1).findViewById(R.id.iv_cancel).performClick();
        assertEquals(1, files.getAdapter().getItemCount());

        // Two paths joined with the platform path separator add two pictures in one pick.
        System.setProperty(TakePhoto.PICTURES_PROPERTY, picture("cap1.png").getPath() + File.pathSeparator + picture("cap2.png").getPath());
        addPictures(input, false);
        pickDate(input, R.id.et_start_time, LocalDate.now().minusDays(20));
        pickDate(input, R.id.et_end_time, LocalDate.now());
        input.findViewById(R.id.btn_submit).performClick();
        idleUntil(input::isFinishing);
        assertEquals("Approval process started", ShadowToast.getTextOfLatestToast());

        // Submit sets status 2 and the finish person to the logged-in user, and stores the kept
        // attachment's URL first, then the two uploads, 3 in all.
        JsonObject item = stored("SC001");
        assertEquals("2", item.get("bpmStatus").getAsString());
        assertEquals("E1001", item.get("finishPerson").getAsString());
        String[] urls = item.get("verificationInfo").getAsString().split(",");
        assertEquals(3, urls.length);
        assertTrue(urls[0].endsWith("/docs/pier-cap-photo.png"));
        assertTrue(uploaded(urls[1]).length > 0 && uploaded(urls[2]).length > 0);

        DurationManagementDetailActivity again = openDetail("SC001", 1);
        // After reopening, the item is in approval: the buttons are hidden and all three files are
        // listed.
        assertEquals(View.GONE, again.findViewById(R.id.gp_button).getVisibility());
        assertEquals("Processing", row(again.findViewById(R.id.rv_detail), "Approval status"));
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.rv_files)).getAdapter().getItemCount());
    }

    @Test
    public void progressSaveRefusedAfterThePictureUploadKeepsThePictureWhenSavedAgain() throws Exception {
        loginAs("E1001", "Pass1234");
        DurationManagementDetailActivity detail = openDetail("SC003", 1);
        detail.findViewById(R.id.btn_input_progress).performClick();
        DurationManagementInputActivity input = startNext(DurationManagementInputActivity.class);
        System.setProperty(TakePhoto.PICTURES_PROPERTY, picture("wall.png").getPath());
        addPictures(input, true);
        pickDate(input, R.id.et_start_time, LocalDate.now().minusDays(10));
        pickDate(input, R.id.et_end_time, LocalDate.now().minusDays(1));
        // The server refuses the first save, which follows the picture's upload.
        stored("SC003").addProperty("bpmStatus", "2");
        // Marking the stored item as submitted makes the server refuse the save that follows the
        // upload, and resetting it to 1 lets the retry through, which must still carry the
        // uploaded picture's URL.
        input.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> "This item has already been submitted".equals(ShadowToast.getTextOfLatestToast()));
        stored("SC003").addProperty("bpmStatus", "1");
        input.findViewById(R.id.btn_save).performClick();
        idleUntil(input::isFinishing);
        assertTrue(uploaded(stored("SC003").get("verificationInfo").getAsString()).length > 0);
    }

    @Test
    public void progressInputNeedsDatesAndAPictureAndReportsAFailedUpload() throws Exception {
        loginAs("E1001", "Pass1234");
        DurationManagementDetailActivity detail = openDetail("SC004", 1);
        detail.findViewById(R.id.btn_input_progress).performClick();
        DurationManagementInputActivity input = startNext(DurationManagementInputActivity.class);
        // Save checks the start time first, then that at least one picture was added.
        input.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.toast_input_start_time), ShadowToast.getTextOfLatestToast());
        pickDate(input, R.id.et_start_time, LocalDate.now().minusDays(3));
        pickDate(input, R.id.et_end_time, LocalDate.now());
        input.findViewById(R.id.btn_save).performClick();
        assertEquals("请至少上传一张图片~", ShadowToast.getTextOfLatestToast());

        System.setProperty(TakePhoto.PICTURES_PROPERTY, picture("girder.png").getPath());
        addPictures(input, true);
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Without network the picture upload fails before any save, so the screen stays open,
        // verificationInfo stays empty and the status stays 1.
        setNetwork(null);
        input.findViewById(R.id.btn_submit).performClick();
        idleFor(100);
        assertEquals(app.getString(R.string.toast_pic_upload_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        setNetwork(network);
        assertEquals("", stored("SC004").get("verificationInfo").getAsString());
        assertEquals("1", stored("SC004").get("bpmStatus").getAsString());
    }
}
