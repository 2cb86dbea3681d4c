/*
 * Drives the concrete strength screens end to end against the local server. Each test logs in
 * through the app's own call and builds activities with Robolectric. It then idles the main looper
 * until replies arrive, and checks both what the screens show and what the server holds, read live
 * through server.data(). hammerData runs before each test: it points the Bluetooth library at the
 * test readings and empties that manager's connection maps, since the manager outlives a test. The
 * helpers at the end find rows, field values, spinner items and stored records, and several are
 * package-visible statics.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.entity.QrCodeAnalysisResult;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.activity.AdvancedSearchActivity;
import com.alvatix.mis.ui.activity.BluetoothConnectActivity;
import com.alvatix.mis.ui.activity.ConcreteEditActivity;
import com.alvatix.mis.ui.activity.ConcreteInfoActivity;
import com.alvatix.mis.ui.activity.StrengthConcreteRecordActivity;
import com.alvatix.mis.ui.activity.SurveyAreaDetailActivity;
import com.alvatix.mis.ui.activity.ViewPictureActivity;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.QrCodeDialog;
import com.alvatix.mis.ui.widget.common.ReboundInputEditText;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.clj.fastble.BleManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.angmarch.views.NiceSpinner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

/** J29-J32: strength records, advanced search, pour detail, component test entry. */
public class ConcreteTest extends AppTestBase {

    /**
     * The one bonded device's address. connectFirstDevice waits until the app has saved exactly
     * this value as the last connected address.
     */
    private static final String HAMMER_MAC = "00:11:22:33:44:55";

    @Before
    public void hammerData() throws Exception {
        useTestHammer();
    }

    /** Gives the hammer stand-in the test readings and forgets the devices that earlier tests connected. */
    static void useTestHammer() throws Exception {
        // The property points the Bluetooth library at hammer.json on the test classpath.
        // getResource returns null, and this line throws, if that resource is absent.
        System.setProperty("fastble.hammer.data", ConcreteTest.class.getResource("/hammer.json").getPath());
        // BleManager is a process-wide singleton: forget the devices that an earlier test connected.
        for (String name : new String[]{"mConnected", "mGatts", "mHammers", "mNotifyCallbacks"}) {
            // The four maps are reached by field name through reflection, so renaming one in
            // BleManager makes every test here throw NoSuchFieldException in this hook.
            Field f = BleManager.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(BleManager.getInstance())).clear();
        }
    }

    @Test
    public void componentReadFromTheHammerIsSavedAndReloadedWithAllSixteenReadings() {
        // loginAs saves a login in preferences, which startInfo reads back through token().
        loginAs("E1001", "Pass1234");
        ConcreteInfoActivity info = startInfo("P003", "2");
        // The component name arrives only after the server answers, so the test waits for it
        // rather than checking at once.
        idleUntil(() -> "Level 3 slab".equals(value(info, R.id.ctv_component_name)));
        // The add button will not open the editor until a structure type is chosen, as
        // pourDetailChecksTheTypeAndRecordsAndShowsServerErrors shows.
        pick(info.findViewById(R.id.ns_structure_type), "Shear wall");
        info.findViewById(R.id.tv_add).performClick();
        ConcreteEditActivity edit = startNext(ConcreteEditActivity.class);

        // No device yet: the editor offers the connect screen, which connects the bonded hammer.
        ReboundInputEditText code = edit.findViewById(R.id.riet_component_code);
        code.setEditText("7");
        // Bonding first gives the connect screen the one device that connectFirstDevice waits for.
        bondHammer();
        edit.findViewById(R.id.tv_rebound_button).performClick();
        // btn_second is the dialog button that leads to the connect screen. startNext then
        // requires that screen to be the last activity started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        connectFirstDevice(startNext(BluetoothConnectActivity.class));

        // The second tap reads from the now-connected hammer and fills the survey area list.
        edit.findViewById(R.id.tv_rebound_button).performClick();
        RecyclerView areas = edit.findViewById(R.id.rv_survey_area);
        idleUntil(() -> areas.getAdapter().getItemCount() == 2);
        // The model, surface and angle fields are filled by the read itself; nothing else in the
        // test sets them.
        assertEquals("HT225-W", value(edit, R.id.rtv_rebound_model));
        assertEquals("Top surface", value(edit, R.id.rtv_pouring_surface));
        assertEquals("+45°", value(edit, R.id.rtv_detection_angle));

        row(areas, 1).performClick();
        // The second area holds readings 51 to 66. Its expected average of 58.5 equals (51+66)/2,
        // and its strength is shown as a bound rather than a number.
        assertReadings(startNext(SurveyAreaDetailActivity.class), 51, "58.5", ">60");

        edit.findViewById(R.id.btn_save).performClick();
        // A failed save leaves the editor open, as the last test shows, so waiting on isFinishing
        // here also waits for the server to accept the record.
        idleUntil(edit::isFinishing);
        JsonObject saved = lastTest("P003");
        assertEquals("Top surface", saved.get("sideConditions").getAsString());
        // The type picked as text on the detail screen reaches the stored record as its dictionary
        // value, here 2.
        assertEquals("2", saved.get("constructionType").getAsString());
        JsonArray savedAreas = saved.getAsJsonArray("concreteMeasurementAreaList");
        // The first area's sixteen readings, 31 to 46, are stored as one comma-joined string in
        // reading order.
        assertEquals("31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46",
                savedAreas.get(0).getAsJsonObject().get("reboundValue").getAsString());
        assertEquals(">60", savedAreas.get(1).getAsJsonObject().get("presumedStrength").getAsString());

        // The pour detail reloads with the new record; opening it reads the record back.
        RecyclerView records = info.findViewById(R.id.rv_structure_area);
        // The detail screen reloads its list after the save, and the adapter may still be null
        // while that request runs.
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1);
        row(records, 0).performClick();
        ConcreteEditActivity reopened = startNext(ConcreteEditActivity.class);
        RecyclerView reloaded = reopened.findViewById(R.id.rv_survey_area);
        idleUntil(() -> reloaded.getAdapter().getItemCount() == 2);
        assertEquals("+45°", value(reopened, R.id.rtv_detection_angle));
        assertEquals("Top surface", value(reopened, R.id.rtv_pouring_surface));
        row(reloaded, 0).performClick();
        // Reopened data must match what was read: the first area's 31 to 46 average (31+46)/2 =
        // 38.5.
        assertReadings(startNext(SurveyAreaDetailActivity.class), 31, "38.5", "32.9");
        row(reloaded, 1).performClick();
        assertReadings(startNext(SurveyAreaDetailActivity.class), 51, "58.5", ">60");

        // Reading the hammer again on the saved record and confirming saves the record itself.
        ((ReboundInputEditText) reopened.findViewById(R.id.riet_component_code)).setEditText("7");
        reopened.findViewById(R.id.tv_rebound_button).performClick();
        // On a record that was already saved, the read ends in a CommonDialog, so the wait covers
        // both the read and the dialog appearing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        idleUntil(reopened::isFinishing);
        // updateBy holds the logged-in work number, which shows that confirming updated the stored
        // record.
        assertEquals("E1001", lastTest("P003").get("updateBy").getAsString());
    }

    @Test
    public void strengthRecordsTabsSearchExpandPageAndExport() throws Exception {
        loginAs("E1001", "Pass1234");
        StrengthConcreteRecordActivity activity = Robolectric.buildActivity(StrengthConcreteRecordActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // page reads the fragment's current view, so it relies on the pager having created page 0
        // during setup.
        View untested = page(pager, 0);
        RecyclerView list = untested.findViewById(R.id.rv_list);
        // The first request fills one page of 10 rows, and load more adds the remaining 2.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("Culvert K2+100", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        ((SmartRefreshLayout) untested.findViewById(R.id.refreshLayout)).autoLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        View item = row(list, 11);
        // Rows start with their info group hidden, and tv_open_close shows it.
        assertEquals(View.GONE, item.findViewById(R.id.gp_info).getVisibility());
        item.findViewById(R.id.tv_open_close).performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.gp_info).getVisibility());
        assertEquals("Li Wei", value(item, R.id.tv_concrete_personnel));

        search(untested, "Pier");
        // The search replaces the list with the 3 matching records.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);

        View tested = page(pager, 1);
        RecyclerView testedList = tested.findViewById(R.id.rv_list);
        idleUntil(() -> testedList.getAdapter() != null && testedList.getAdapter().getItemCount() == 2);
        TextView export = activity.findViewById(R.id.tv_right_button);
        // The export button in the title bar appears only while the tested tab is current,
        // switching at setCurrentItem.
        assertEquals(View.GONE, export.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, export.getVisibility());
        export.performClick();
        // assertExportPicture also taps save and checks that PNG bytes land in the mis folder.
        assertExportPicture(startNext(ViewPictureActivity.class));

        row(testedList, 0).performClick();
        ConcreteInfoActivity info = startNext(ConcreteInfoActivity.class);
        // The text helper returns null until the row exists, so this wait can poll before the list
        // loads.
        idleUntil(() -> "Beam B2-3".equals(text(info.findViewById(R.id.rv_structure_area), 0, R.id.tv_component_name)));
    }

    @Test
    public void recordsShownAgainKeepTheirRowsAndAFailedPageIsAskedForAgain() {
        loginAs("E1001", "Pass1234");
        StrengthConcreteRecordActivity activity = Robolectric.buildActivity(StrengthConcreteRecordActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // Waits for the first load, so the re-created view is tested against rows that were
        // already fetched.
        idleUntil(() -> ((RecyclerView) page(pager, 0).findViewById(R.id.rv_list)).getAdapter() != null);
        // Within a second of the view being made again, the list must hold exactly the 10 rows of
        // the first page once more.
        View untested = pageShownAgain(activity, pager, 0);
        RecyclerView list = untested.findViewById(R.id.rv_list);
        idleFor(1000);
        assertEquals(10, list.getAdapter().getItemCount());

        // The first load-more runs with no network and must not lose the page. The second, with
        // the network back, must bring the list to 12.
        loadMoreAfterAFailedPage(untested.findViewById(R.id.refreshLayout));
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void advancedSearchReloadsTheMatchingTabWithTheServersFilters() {
        loginAs("E1001", "Pass1234");
        StrengthConcreteRecordActivity activity = Robolectric.buildActivity(StrengthConcreteRecordActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        RecyclerView untested = page(pager, 0).findViewById(R.id.rv_list);
        RecyclerView tested = page(pager, 1).findViewById(R.id.rv_list);
        // Both tabs are built during setup, so each tab's list can be checked while only the other
        // is queried.
        idleUntil(() -> untested.getAdapter() != null && tested.getAdapter() != null);

        page(pager, 0).findViewById(R.id.tv_advanced_query).performClick();
        AdvancedSearchActivity search = startNext(AdvancedSearchActivity.class);
        // Opened from the untested tab, the search form hides the structure type field.
        assertEquals(View.GONE, search.findViewById(R.id.ns_structure_type).getVisibility());
        pick(search.findViewById(R.id.ns_branch_office), "First Branch Company");
        search.findViewById(R.id.tv_start_date).performClick();
        // A start three days back keeps the filter relative to today, so the match count does not
        // depend on when the test runs.
        LocalDate from = LocalDate.now().minusDays(3);
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.datepicker);
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtview_function_set).performClick();
        // The picked day is shown in the same ISO form that LocalDate.toString gives.
        assertEquals(from.toString(), ((TextView) search.findViewById(R.id.tv_start_date)).getText().toString());
        ((ReboundInputEditText) search.findViewById(R.id.riet_concrete_person)).setEditText("Li Wei");
        search.findViewById(R.id.btn_query).performClick();
        // Querying closes the search screen at once, and the reload then happens in the records
        // screen.
        assertTrue(search.isFinishing());

        // P010, P012 and P014: untested, first branch, entered by Li Wei, poured since then.
        idleUntil(() -> untested.getAdapter().getItemCount() == 3);
        assertEquals("Culvert K2+100", text(untested, 0, R.id.tv_title));
        assertEquals("Stair core S1", text(untested, 2, R.id.tv_title));
        // Only the tab that opened the search reloads, so the tested tab keeps its 2 rows.
        assertEquals(2, tested.getAdapter().getItemCount());

        // The query comes back into the form when the screen is opened again; reset clears it.
        page(pager, 0).findViewById(R.id.tv_advanced_query).performClick();
        AdvancedSearchActivity again = startNext(AdvancedSearchActivity.class);
        // Reopening the form restores the last query.
        assertEquals("First Branch Company", ((TextView) again.findViewById(R.id.ns_branch_office)).getText().toString());
        assertEquals("Li Wei", ((ReboundInputEditText) again.findViewById(R.id.riet_concrete_person)).getEditText());
        again.findViewById(R.id.btn_reset).performClick();
        assertEquals("", ((TextView) again.findViewById(R.id.tv_start_date)).getText().toString());
        again.findViewById(R.id.btn_query).performClick();
        // Querying with the cleared form brings back the unfiltered first page of 10.
        idleUntil(() -> untested.getAdapter().getItemCount() == 10);

        // The tested tab filters by structure type, sent as the dictionary value.
        page(pager, 1).findViewById(R.id.tv_advanced_query).performClick();
        AdvancedSearchActivity testedSearch = startNext(AdvancedSearchActivity.class);
        pick(testedSearch.findViewById(R.id.ns_structure_type), "Frame structure");
        testedSearch.findViewById(R.id.btn_query).performClick();
        idleUntil(() -> tested.getAdapter().getItemCount() == 1);
        assertEquals("Level 2 beams, axis A-D", text(tested, 0, R.id.tv_title));
        // The tested tab's filter leaves the untested tab's 10 rows unchanged.
        assertEquals(10, untested.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pourDetailShowsItsRecordsExportsDrawsAScannableQrCodeAndSavesTheType() throws Exception {
        loginAs("E1001", "Pass1234");
        ConcreteInfoActivity info = startInfo("P001", "1");
        NiceSpinner type = info.findViewById(R.id.ns_structure_type);
        RecyclerView records = info.findViewById(R.id.rv_structure_area);
        // The spinner text and the record adapter come from separate replies, so the wait requires
        // both.
        idleUntil(() -> "Bridge substructure".equals(type.getText().toString()) && records.getAdapter() != null);
        assertEquals("PA-0001", value(info, R.id.ctv_pour_apply_no));
        assertEquals("Pier", value(info, R.id.ctv_position_structure));
        assertEquals("180", value(info, R.id.ctv_slump));
        assertEquals(2, records.getAdapter().getItemCount());
        assertEquals("Pier 3 cap, west face", text(records, 1, R.id.tv_component_name));

        row(records, 0).findViewById(R.id.iv_export).performClick();
        ViewPictureActivity picture = startNext(ViewPictureActivity.class);
        // A record's export URL names it with an id parameter, here CT001.
        assertTrue(picture.getIntent().getStringExtra("pic_url").contains("&id=CT001&"));
        assertExportPicture(picture);

        row(records, 0).findViewById(R.id.iv_QR_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof QrCodeDialog && qr.isShowing());
        // A long press on the QR content opens a sheet whose save item writes the image to an hty
        // folder on external storage.
        qr.findViewById(R.id.cl_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_pic).performClick();
        assertEquals("二维码保存到相册成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "hty").listFiles();
        // Exactly one file is expected, so that folder must be empty when the test starts.
        assertEquals(1, saved.length);
        // The saved path reaches CaptureActivity through its IMAGE_PROPERTY system property before
        // the activity is built, and the decoded text is read from its result intent.
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, saved[0].getPath());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        String scanned = shadowOf(capture).getResultIntent().getStringExtra("result_string");
        assertTrue(scanned, scanned.startsWith("alvatix:"));
        // The scanned text is a fixed prefix followed by JSON; stripping the prefix and parsing
        // the rest gives the record id.
        assertEquals("CT001", JsonUtil.fromJson(scanned.substring("alvatix:".length()), QrCodeAnalysisResult.class).getId());
        qr.findViewById(R.id.iv_cancel).performClick();

        info.findViewById(R.id.tv_add).performClick();
        // The started intent is inspected without building the editor, since only its extras
        // matter here.
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(ConcreteEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("P001", add.getStringExtra("pour_id"));
        // The pour id and design strength reach the editor as string extras.
        assertEquals("C35", add.getStringExtra("design_strength"));

        pick(type, "Frame-shear wall");
        info.findViewById(R.id.btn_save).performClick();
        idleUntil(info::isFinishing);
        assertEquals("Construction type saved", ShadowToast.getTextOfLatestToast());
        // The newly picked type is stored on the pour as its dictionary value, 3.
        assertEquals("3", pour("P001").get("constructionType").getAsString());
    }

    @Test
    public void pourDetailChecksTheTypeAndRecordsAndShowsServerErrors() {
        loginAs("E1001", "Pass1234");
        ConcreteInfoActivity info = startInfo("P006", "2");
        idleUntil(() -> "Level 4 slab".equals(value(info, R.id.ctv_component_name)));
        info.findViewById(R.id.tv_add).performClick();
        assertEquals("请先选择结构类型~", ShadowToast.getTextOfLatestToast());
        // Save is refused while the pour has no rebound records. Neither tap starts an activity or
        // changes the stored type, which stays empty.
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("至少有一条回弹仪结果值才可保存", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        assertEquals("", pour("P006").get("constructionType").getAsString());

        // For an unknown pour id, the server's error message becomes the toast text.
        startInfo("P099", "2");
        idleUntil(() -> "No such pour: P099".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pourDetailReloadedWithoutRecordsListsNone() {
        loginAs("E1001", "Pass1234");
        ConcreteInfoActivity info = startInfo("P001", "1");
        RecyclerView records = info.findViewById(R.id.rv_structure_area);
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2);
        JsonArray tests = server.data().getAsJsonArray("concreteTests");
        // Walking backwards lets remove(i) run without skipping: removing index 3 and then 2
        // leaves the lower indices valid. A forward loop would skip whichever element shifts into
        // a removed slot.
        for (int i = tests.size() - 1; i >= 0; i--) {
            if ("P001".equals(tests.get(i).getAsJsonObject().get("concreteScenePourId").getAsString())) {
                tests.remove(i);
            }
        }
        // The reload that a saved record asks for.
        RxBus.getDefault().post(RxBean.instance(1013));
        // The reload must clear the list rather than keep the old rows when the server returns
        // none.
        idleUntil(() -> records.getAdapter().getItemCount() == 0);
        // An empty result leaves the hint view gone.
        assertEquals(View.GONE, info.findViewById(R.id.tv_structure_area_hint).getVisibility());
    }

    @Test
    public void strengthRecordsExportWithoutASavedLoginOpensThePicture() {
        // There is no loginAs here, so with no saved login the export URL is built with an empty
        // username.
        StrengthConcreteRecordActivity activity = Robolectric.buildActivity(StrengthConcreteRecordActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(1);
        activity.findViewById(R.id.tv_right_button).performClick();
        assertTrue(startNext(ViewPictureActivity.class).getIntent().getStringExtra("pic_url").endsWith("&username="));
    }

    @Test
    public void hammerReadChecksBluetoothTheCodeAndTheHammersAnswerAndSaveReportsAFailedReply() {
        loginAs("E1001", "Pass1234");
        Intent intent = new Intent(app, ConcreteEditActivity.class);
        intent.putExtra("pour_id", "P099");
        intent.putExtra("component_name", "Unknown pour");
        intent.putExtra("pour_time", "2025-10-01");
        // The editor is built directly with a pour id the server does not know, so the final save
        // is refused.
        ConcreteEditActivity edit = Robolectric.buildActivity(ConcreteEditActivity.class, intent).setup().get();
        ReboundInputEditText code = edit.findViewById(R.id.riet_component_code);
        View read = edit.findViewById(R.id.tv_rebound_button);

        read.performClick();
        // With Bluetooth off, the read stops at a toast; bondHammer then enables Bluetooth, and
        // the device is connected.
        assertEquals("请先打开手机蓝牙~", ShadowToast.getTextOfLatestToast());
        bondHammer();
        connectFirstDevice(Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get());
        code.setEditText("0");
        read.performClick();
        // A code of 0 is rejected before the hammer is asked.
        assertEquals("请输入正确的构件编号~", ShadowToast.getTextOfLatestToast());
        code.setEditText("9");
        read.performClick();
        // A code the hammer does not know comes back as an error reply, and its text is shown as
        // the toast.
        idleUntil(() -> "code:1;msg:no component 009".equals(ShadowToast.getTextOfLatestToast()));

        edit.findViewById(R.id.btn_save).performClick();
        // Save is refused while no read has succeeded.
        assertEquals("请先获取回弹仪数据~", ShadowToast.getTextOfLatestToast());
        // The hammer answers component 8's second survey area with an error.
        code.setEditText("8");
        read.performClick();
        // Code 8 fails on its second survey area, and save still treats a partly failed read as no
        // data.
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("获取失败 code:9"));
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请先获取回弹仪数据~", ShadowToast.getTextOfLatestToast());
        RecyclerView areas = edit.findViewById(R.id.rv_survey_area);
        // The age counts whole days from the pour to the hammer's 2026-03-02, also where the
        // clocks went forward in between (Sydney, 2025-10-05).
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped for one whose clocks go forward between the pour day and the
        // reading day. The shown age must still be 152 whole days across that shorter day.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        try {
            code.setEditText("7");
            read.performClick();
            idleUntil(() -> areas.getAdapter().getItemCount() == 2);
            assertEquals("152", value(edit, R.id.rtv_age));
        } finally {
            // Restoring the zone in finally keeps the change from leaking into later tests in the
            // same JVM.
            TimeZone.setDefault(zone);
        }
        edit.findViewById(R.id.btn_save).performClick();
        // The server rejects the save for the unknown pour, so the editor shows the failure toast
        // and stays open.
        idleUntil(() -> "保存失败，请重试~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!edit.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private ConcreteInfoActivity startInfo(String pourId, String isTest) {
        Intent intent = new Intent(app, ConcreteInfoActivity.class);
        intent.putExtra("pour_id", pourId);
        // The token comes from the saved login, so callers must have run loginAs first.
        intent.putExtra("token", token());
        intent.putExtra("is_test", isTest);
        intent.putExtra("work_no", "E1001");
        return Robolectric.buildActivity(ConcreteInfoActivity.class, intent).setup().get();
    }

    private void bondHammer() {
        // Enables Bluetooth and makes one named device the only bonded one. The name is what the
        // editor later shows as the hammer model.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter sa = Shadow.extract(adapter);
        sa.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(HAMMER_MAC);
        shadowOf(device).setName("HT225-W");
        sa.setBondedDevices(Collections.singleton(device));
    }

    private void connectFirstDevice(BluetoothConnectActivity connect) {
        RecyclerView devices = connect.findViewById(R.id.rv_list);
        // The connect screen must list exactly the one bonded device before its row is tapped.
        idleUntil(() -> devices.getAdapter().getItemCount() == 1);
        row(devices, 0).performClick();
        // Connection counts as done once the app has saved the device's address as the last
        // connected one.
        idleUntil(() -> HAMMER_MAC.equals(SharedPrefUtils.getString(app, "last_connect_bluetooth_address")));
    }

    /** Drops a page's view and makes it again, the fragment staying, as a pager or back stack does. */
    static View pageShownAgain(FragmentActivity activity, ViewPager pager, int position) {
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // commitNow runs the detach and the attach at once, so getView returns the newly made view
        // rather than null or the old one.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        return page.getView();
    }

    static View page(ViewPager pager, int position) {
        // Returns null while the fragment has no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static void search(View page, String text) {
        EditText field = page.findViewById(R.id.et_search);
        field.setText(text);
        // Calling onEditorAction with the search action acts like pressing the keyboard's search
        // key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Returning null instead of failing lets callers poll this inside idleUntil before the
        // list loads.
        if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
            return null;
        }
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring and laying out at a fixed 1080 by 6000 px makes the list bind the row after
        // scrolling, with no window pass; the tall height fits many rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row that still has no holder fails here, with its position in the message.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static String value(Activity activity, int id) {
        return value(activity.getWindow().getDecorView(), id);
    }

    static String value(View parent, int id) {
        // Value widgets keep their text in an inner tv_value view, looked up inside the widget
        // with the given id.
        return ((TextView) parent.findViewById(id).findViewById(R.id.tv_value)).getText().toString();
    }

    /** Opens the spinner's list (an empty spinner asks for its dictionary again) and picks the row with this text. */
    private void pick(NiceSpinner spinner, String text) {
        Dialog before = ShadowDialog.getLatestDialog();
        // A one-element array lets the lambda count its polls.
        int[] polls = {0};
        // A tap before the dictionary has arrived does nothing (the spinner has no listener yet), as on
        // a device: tap again every half second or so until the list opens.
        idleUntil(() -> {
            if (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()) {
                return true;
            }
            // Each poll follows a 10 ms sleep and a looper idle, so tapping on polls 0, 50, 100
            // and so on repeats about every half second until a new dialog shows.
            if (polls[0]++ % 50 == 0) {
                spinner.performClick();
            }
            return false;
        });
        // The spinner's list is expected to open as an AlertDialog whose ListView holds the items.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                // Fires the item listener for position i without a row view.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private void assertReadings(SurveyAreaDetailActivity detail, int first, String average, String strength) {
        RecyclerView grid = detail.findViewById(R.id.rv_measuring_point);
        // Every survey area has 16 points, and the readings run consecutively from the first
        // value.
        assertEquals(16, grid.getAdapter().getItemCount());
        for (int i = 0; i < 16; i++) {
            // The first TextView in each grid cell, found depth first, holds that point's reading.
            TextView cell = (TextView) firstText(row(grid, i));
            assertEquals(String.valueOf(first + i), cell.getText().toString());
        }
        assertEquals(average, value(detail, R.id.rtv_rebound_average));
        assertEquals(strength, value(detail, R.id.rtv_strength));
    }

    /**
     * Depth-first search for the first TextView in child order; it returns null when a subtree
     * holds none.
     */
    private static View firstText(View view) {
        if (view instanceof TextView) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = firstText(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject pour(String id) {
        // Searches the server's live data, so it sees the changes the app's requests have made.
        for (JsonElement e : server.data().getAsJsonArray("pours")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no pour " + id);
    }

    private JsonObject lastTest(String pourId) {
        // Each match overwrites the last, so the result is the last matching record in array
        // order.
        JsonObject last = null;
        for (JsonElement e : server.data().getAsJsonArray("concreteTests")) {
            if (pourId.equals(e.getAsJsonObject().get("concreteScenePourId").getAsString())) {
                last = e.getAsJsonObject();
            }
        }
        assertNotNull(last);
        return last;
    }
}
