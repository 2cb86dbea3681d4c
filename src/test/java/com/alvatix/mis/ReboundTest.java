/*
 * Robolectric tests for the rebound-hammer workflow: the record list with untested and tested
 * tabs, the inspection screen that reads a hammer over Bluetooth and saves the readings, the
 * Bluetooth connect screen, the survey area detail and the component type selector. Screens are
 * driven by clicks, and asynchronous lists are waited on through idleUntil with adapter counts.
 * Bluetooth is simulated by marking devices as bonded on the shadow adapter, and a connection
 * counts as done once the stored last-connected address matches the tapped row. Saved results are
 * checked against the fake server's reboundRecords array through record().
 */
package com.alvatix.mis;

import static com.alvatix.mis.ConcreteTest.page;
import static com.alvatix.mis.ConcreteTest.pageShownAgain;
import static com.alvatix.mis.ConcreteTest.row;
import static com.alvatix.mis.ConcreteTest.search;
import static com.alvatix.mis.ConcreteTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.dto.ReboundRecordResult;
import com.alvatix.mis.dto.SurveyAreaInfo2;
import com.alvatix.mis.ui.activity.BluetoothConnectActivity;
import com.alvatix.mis.ui.activity.ComponentSelectActivity;
import com.alvatix.mis.ui.activity.ConcreteInspectActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.ReboundRecordActivity;
import com.alvatix.mis.ui.activity.SurveyAreaDetailActivity;
import com.alvatix.mis.ui.activity.ViewPictureActivity;
import com.alvatix.mis.ui.fragment.PersonalFragment;
import com.alvatix.mis.ui.widget.common.ReboundInputEditText;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/** J33-J37: rebound records and inspection, Bluetooth connect, survey area detail, component type. */
public class ReboundTest extends AppTestBase {

    /**
     * bond keeps the order of its arguments, so when both addresses are bonded HAMMER_MAC is row 0
     * on the connect screen and OTHER_MAC is row 1.
     */
    private static final String HAMMER_MAC = "00:11:22:33:44:55";
    private static final String OTHER_MAC = "66:77:88:99:AA:BB";

    @Before
    public void hammerData() throws Exception {
        ConcreteTest.useTestHammer();
    }

    @Test
    public void reboundRecordsFromThePersonalTabPageSearchAndExport() throws Exception {
        loginAs("E1001", "Pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The personal tab is found by walking the fragment manager's fragments, and the assertion
        // fails if none of them is a PersonalFragment.
        PersonalFragment personal = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                personal = (PersonalFragment) f;
            }
        }
        assertNotNull(personal);
        personal.getView().findViewById(R.id.cl_test).performClick();
        ReboundRecordActivity records = startNext(ReboundRecordActivity.class);
        ViewPager pager = records.findViewById(R.id.vp_main);
        View untested = page(pager, 0);
        RecyclerView list = untested.findViewById(R.id.rv_list);
        RecyclerView tested = page(pager, 1).findViewById(R.id.rv_list);
        // Waiting on both counts (10 untested on the first page, 2 tested) makes sure that both
        // tabs' requests have answered.
        idleUntil(() -> count(list) == 10 && count(tested) == 2);
        assertEquals("Deck slab span 1", text(list, 0, R.id.tv_title));
        ((SmartRefreshLayout) untested.findViewById(R.id.refreshLayout)).autoLoadMore();
        // autoLoadMore requests the next page, which adds exactly one untested row.
        idleUntil(() -> count(list) == 11);

        View item = row(tested, 0);
        // The tester field becomes visible only after the row's open/close toggle is tapped.
        item.findViewById(R.id.iv_open_close).performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_strength_tester).getVisibility());
        assertEquals("Li Wei", value(item, R.id.tv_strength_tester));

        // A search narrows the untested list to 3 matches, and a term that matches nothing leaves
        // 0 rows and shows the blank view.
        search(untested, "Culvert");
        idleUntil(() -> count(list) == 3);
        search(untested, "No such component");
        idleUntil(() -> count(list) == 0);
        assertEquals(View.VISIBLE, untested.findViewById(R.id.cl_blank).getVisibility());

        // The title bar's right button exports the list as a picture, which ViewPictureActivity
        // shows.
        records.findViewById(R.id.tv_right_button).performClick();
        assertExportPicture(startNext(ViewPictureActivity.class));
    }

    @Test
    public void recordsShownAgainKeepTheirRowsAndAFailedPageIsAskedForAgain() {
        loginAs("E1001", "Pass1234");
        ReboundRecordActivity records = Robolectric.buildActivity(ReboundRecordActivity.class).setup().get();
        ViewPager pager = records.findViewById(R.id.vp_main);
        idleUntil(() -> count(page(pager, 0).findViewById(R.id.rv_list)) == 10);
        // pageShownAgain rebuilds the first tab's view, and the one-second idle then confirms that
        // the 10 earlier rows are kept and not reloaded or doubled.
        View untested = pageShownAgain(records, pager, 0);
        RecyclerView list = untested.findViewById(R.id.rv_list);
        idleFor(1000);
        assertEquals(10, count(list));

        // loadMoreAfterAFailedPage lets one page request fail first, and the list must ask again
        // and reach 11 rows.
        loadMoreAfterAFailedPage(untested.findViewById(R.id.refreshLayout));
        idleUntil(() -> count(list) == 11);
    }

    @Test
    public void inspectionShowsTheSavedTestExportsItAndSavesANewHammerRead() throws Exception {
        loginAs("E1001", "Pass1234");
        ReboundRecordActivity records = Robolectric.buildActivity(ReboundRecordActivity.class).setup().get();
        ViewPager pager = records.findViewById(R.id.vp_main);
        RecyclerView untested = page(pager, 0).findViewById(R.id.rv_list);
        RecyclerView tested = page(pager, 1).findViewById(R.id.rv_list);
        idleUntil(() -> count(untested) == 10 && count(tested) == 2);

        // Row 1 of the tested tab is a saved record, and its report fields and two survey areas
        // are read back.
        row(tested, 1).performClick();
        ConcreteInspectActivity saved = startNext(ConcreteInspectActivity.class);
        RecyclerView savedAreas = saved.findViewById(R.id.rv_survey_area);
        idleUntil(() -> count(savedAreas) == 2);
        assertEquals("RT-2026-001", value(saved, R.id.rtv_report_no));
        assertEquals("Abutment A0 wall", value(saved, R.id.rtv_component_name));
        assertEquals("RM-01", ((ReboundInputEditText) saved.findViewById(R.id.riet_component_code)).getEditText());
        row(savedAreas, 1).performClick();
        SurveyAreaDetailActivity detail = startNext(SurveyAreaDetailActivity.class);
        // readings joins the 16 cells of the second survey area's grid with commas.
        assertEquals("42,45,39,42,45,39,42,45,39,42,45,39,42,45,39,42", readings(detail));
        saved.findViewById(R.id.tv_right_button).performClick();
        ViewPictureActivity picture = startNext(ViewPictureActivity.class);
        // The export URL must carry this record's id R001 as a query parameter.
        assertTrue(picture.getIntent().getStringExtra("pic_url").contains("&id=R001&"));
        assertExportPicture(picture);

        // An untested record: read the hammer, then save the readings.
        row(untested, 0).performClick();
        ConcreteInspectActivity inspect = startNext(ConcreteInspectActivity.class);
        idleUntil(() -> "RT-2026-013".equals(value(inspect, R.id.rtv_report_no)));
        TextView save = inspect.findViewById(R.id.tv_right_button);
        // For an untested record the right button is the save button, and saving before any hammer
        // read only shows the toast that asks for data.
        assertEquals("保存", save.getText().toString());
        save.performClick();
        assertEquals("请先获取回弹仪数据~", ShadowToast.getTextOfLatestToast());
        // Only the hammer is bonded, so it is row 0 on the connect screen opened next.
        bond(HAMMER_MAC);
        inspect.findViewById(R.id.tv_bluetooth_button).performClick();
        connect(startNext(BluetoothConnectActivity.class), 0);
        ((ReboundInputEditText) inspect.findViewById(R.id.riet_component_code)).setEditText("7");
        inspect.findViewById(R.id.tv_rebound_button).performClick();
        RecyclerView areas = inspect.findViewById(R.id.rv_survey_area);
        idleUntil(() -> count(areas) == 2);
        // An estimated strength above 60 is shown as >60, and the survey area hint becomes
        // visible.
        assertEquals(">60", text(areas, 1, R.id.tv_strength_value));
        assertEquals(View.VISIBLE, inspect.findViewById(R.id.tv_survey_area_hint).getVisibility());
        assertEquals("Top surface", value(inspect, R.id.rtv_pouring_surface));
        save.performClick();
        // A successful save finishes the screen, after which the fake server's R013 has isTest 1
        // and stores the 16 readings of area 2.
        idleUntil(inspect::isFinishing);
        JsonObject r013 = record("R013");
        assertEquals("1", r013.get("isTest").getAsString());
        assertEquals("51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66",
                r013.getAsJsonArray("stMeasurementAreaList").get(1).getAsJsonObject().get("reboundValue").getAsString());

        // Both tabs reload: the record has moved to the tested tab and reads back in full.
        idleUntil(() -> count(tested) == 3 && "Deck slab span 1".equals(text(tested, 0, R.id.tv_title)));
        // Reopening the moved record reads it back from the server, so the detail's 16 readings
        // and >60 show that the save made a full round trip.
        row(tested, 0).performClick();
        ConcreteInspectActivity reopened = startNext(ConcreteInspectActivity.class);
        RecyclerView reloaded = reopened.findViewById(R.id.rv_survey_area);
        idleUntil(() -> count(reloaded) == 2);
        row(reloaded, 1).performClick();
        SurveyAreaDetailActivity reread = startNext(SurveyAreaDetailActivity.class);
        assertEquals("51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66", readings(reread));
        assertEquals(">60", value(reread, R.id.rtv_strength));
    }

    @Test
    public void inspectionOfAnUnknownRecordReportsTheFailedRequest() {
        loginAs("E1001", "Pass1234");
        // An id the server does not know, sent with an invalid token, makes the detail request
        // fail and only the failed-request toast appears.
        ReboundRecordResult.RecordsBean bean = JsonUtil.fromJson("{\"id\":\"R099\",\"isTest\":\"2\"}", ReboundRecordResult.RecordsBean.class);
        Intent intent = new Intent(app, ConcreteInspectActivity.class);
        intent.putExtra("rebound_info", bean);
        intent.putExtra("token", "not-a-token");
        Robolectric.buildActivity(ConcreteInspectActivity.class, intent).setup();
        idleUntil(() -> "数据请求失败~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hammerReadWithoutTheDetailReplyShowsTheAgeAndAReadStoppedMidwayIsNotSaved() {
        loginAs("E1001", "Pass1234");
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no network the detail request fails at once, so the screen has only the bean passed
        // in the intent, including its casting date.
        setNetwork(null);
        ReboundRecordResult.RecordsBean bean = JsonUtil.fromJson("{\"id\":\"R005\",\"isTest\":\"2\",\"castingDate\":\"2026-02-01\"}",
                ReboundRecordResult.RecordsBean.class);
        Intent intent = new Intent(app, ConcreteInspectActivity.class).putExtra("rebound_info", bean).putExtra("token", token());
        ConcreteInspectActivity inspect = Robolectric.buildActivity(ConcreteInspectActivity.class, intent).setup().get();
        idleUntil(() -> "数据请求失败~".equals(ShadowToast.getTextOfLatestToast()));
        // The network is restored before connecting, so the hammer read and the later save run
        // with a network.
        setNetwork(network);
        bond(HAMMER_MAC);
        inspect.findViewById(R.id.tv_bluetooth_button).performClick();
        connect(startNext(BluetoothConnectActivity.class), 0);
        // The hammer answers component 8's second survey area with an error.
        ((ReboundInputEditText) inspect.findViewById(R.id.riet_component_code)).setEditText("8");
        inspect.findViewById(R.id.tv_rebound_button).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("获取失败 code:9"));
        // The age field is still filled (29) even though the detail reply never arrived, so it
        // comes from what the screen already holds.
        assertEquals("29", value(inspect, R.id.rtv_age));

        // The read stopped at an error, so save is refused with the same toast as before any read
        // and R005 stays untested with isTest 2.
        inspect.findViewById(R.id.tv_right_button).performClick();
        idleFor(1000);
        assertEquals("请先获取回弹仪数据~", ShadowToast.getTextOfLatestToast());
        assertEquals("2", record("R005").get("isTest").getAsString());
    }

    @Test
    public void bluetoothConnectListsBondedDevicesConnectsAndRemembersTheAddress() {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        bond(HAMMER_MAC, OTHER_MAC);
        // The adapter starts disabled, and opening the connect screen must switch it on.
        adapter.setEnabled(false);
        BluetoothConnectActivity connect = Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        RecyclerView devices = connect.findViewById(R.id.rv_list);
        assertEquals(2, count(devices));
        assertEquals("Hammer 66:77:88:99:AA:BB", text(devices, 1, R.id.tv_name));
        // A bonded device that is not connected shows an empty status.
        assertEquals("", text(devices, 1, R.id.tv_status));

        connect(connect, 1);
        // Connecting row 1 stores its address as the last connected one and marks only that row as
        // connected.
        assertEquals(OTHER_MAC, SharedPrefUtils.getString(app, "last_connect_bluetooth_address"));
        assertEquals("已连接", text(devices, 1, R.id.tv_status));
        assertEquals("", text(devices, 0, R.id.tv_status));
        assertEquals("Hammer 66:77:88:99:AA:BB蓝牙已连接~", ShadowToast.getTextOfLatestToast());

        // A device that is no longer bonded when tapped fails to connect and is shown as not connected.
        bond(OTHER_MAC);
        // Row 0 is still listed but no longer bonded, so it shows connecting, then fails and
        // clears, and the stored address stays OTHER_MAC.
        row(devices, 0).performClick();
        assertEquals("连接中", text(devices, 0, R.id.tv_status));
        idleUntil(() -> "Hammer 00:11:22:33:44:55蓝牙连接失败~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(devices, 0, R.id.tv_status));
        assertEquals(OTHER_MAC, SharedPrefUtils.getString(app, "last_connect_bluetooth_address"));
    }

    @Test
    public void surveyAreaDetailShowsOverSixtyOnlyAboveSixtyAndClosesWithoutAnArea() {
        SurveyAreaInfo2 area = new SurveyAreaInfo2();
        area.setANo(3);
        // The boundary is exclusive: exactly 60.0 is shown as a number, and 60.1 becomes >60.
        area.setFcu(60.0);
        area.setARm(44.5);
        Intent intent = new Intent(app, SurveyAreaDetailActivity.class).putExtra("survey_area_info", area);
        SurveyAreaDetailActivity detail = Robolectric.buildActivity(SurveyAreaDetailActivity.class, intent).setup().get();
        assertEquals("60.0", value(detail, R.id.rtv_strength));
        assertEquals("Estimated strength (MPa)", ((TextView) detail.findViewById(R.id.rtv_strength).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("44.5", value(detail, R.id.rtv_rebound_average));
        area.setFcu(60.1);
        // The same intent is reused with the changed area, and a fresh activity reads it.
        intent.putExtra("survey_area_info", area);
        assertEquals(">60", value(Robolectric.buildActivity(SurveyAreaDetailActivity.class, intent).setup().get(), R.id.rtv_strength));

        // Without the survey_area_info extra the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(SurveyAreaDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void componentTypeSelectOpensTheReboundRecords() {
        ComponentSelectActivity select = Robolectric.buildActivity(ComponentSelectActivity.class).setup().get();
        RecyclerView types = select.findViewById(R.id.rv_list);
        assertEquals(2, count(types));
        // The selector lists two component types, and choosing row 1 must open the rebound
        // records.
        row(types, 1).performClick();
        startNext(ReboundRecordActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    private static void bond(String... macs) {
        // Enables the adapter and replaces the whole bonded set, so a later call with fewer
        // addresses unbonds the rest, and names each device "Hammer " followed by its address.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter sa = Shadow.extract(adapter);
        sa.setEnabled(true);
        // A LinkedHashSet keeps the argument order that these tests' row indexes rely on.
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        for (String mac : macs) {
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            shadowOf(device).setName("Hammer " + mac);
            bonded.add(device);
        }
        sa.setBondedDevices(bonded);
    }

    private void connect(BluetoothConnectActivity connect, int position) {
        RecyclerView devices = connect.findViewById(R.id.rv_list);
        // The wait stops a tap on a row that has not been bound yet; the address is read before
        // the tap so the later wait can compare against it.
        idleUntil(() -> count(devices) > position);
        String mac = text(devices, position, R.id.tv_mac);
        row(devices, position).performClick();
        // Connection has no other signal here, so completion is detected when this row's address
        // is saved as the last connected one.
        idleUntil(() -> mac.equals(SharedPrefUtils.getString(app, "last_connect_bluetooth_address")));
    }

    private static int count(RecyclerView list) {
        // -1 stands for a list with no adapter yet, so a wait for 0 rows cannot pass before the
        // list is set up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Returning null for a row that is not yet present lets idleUntil conditions call equals
        // on the expected value without throwing.
        if (count(list) <= position) {
            return null;
        }
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The 16 readings of the detail's grid, comma-separated. */
    private static String readings(SurveyAreaDetailActivity detail) {
        RecyclerView grid = detail.findViewById(R.id.rv_measuring_point);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(grid); i++) {
            // Each grid row is itself a TextView, and no comma is put before the first value.
            sb.append(i == 0 ? "" : ",").append(((TextView) row(grid, i)).getText());
        }
        return sb.toString();
    }

    private JsonObject record(String id) {
        // A linear search of the fake server's stored records by id, which fails the test when no
        // record matches.
        for (JsonElement e : server.data().getAsJsonArray("reboundRecords")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no rebound record " + id);
    }
}
