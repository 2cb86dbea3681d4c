/*
 * Robolectric tests that walk the contacts tree, the contacts search, the staff list and the staff
 * detail screens, all against the test server's data. A test first logs in through loginAs, which
 * saves the login in shared preferences. openContacts and openStaff then read that saved login and
 * build each screen with the same extras the app passes. Later screens are reached by clicking
 * rows and picking up the started activity with startNext. Because loading is asynchronous, each
 * assertion waits with idleUntil or idleFor. row and texts lay a RecyclerView out at a fixed size
 * so that rows can be found by adapter position; some tests also swap the active network or the
 * server data to reach the empty and offline cases.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.entity.ContactSearchEntity;
import com.alvatix.mis.ui.activity.ContactActivity;
import com.alvatix.mis.ui.activity.MainActivity;
import com.alvatix.mis.ui.activity.StaffInfoActivity;
import com.alvatix.mis.ui.activity.StaffListActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.mode.ContactViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;

import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** J23 contacts tree, J24 contacts search, J25 staff list, J26 staff detail. */
public class ContactsTest extends AppTestBase {

    @Test
    public void treeFromThePersonalTabHasOneScreenPerLevelAndALeafOpensItsStaff() {
        // The privacy flag is saved before the main screen is built, so the screen starts with the
        // choice already stored.
        SharedPrefUtils.putBoolean(app, "privacy_allow", true);
        loginAs("E1001", "Pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cl_contact).performClick();
        ContactActivity root = startNext(ContactActivity.class);
        RecyclerView tree = root.findViewById(R.id.rv_contact);
        // The tree's adapter is only set once the first level has loaded, so reading rows before
        // then would find none.
        idleUntil(() -> tree.getAdapter() != null);
        assertEquals("Contacts", title(root, R.id.mtb_contact));
        assertEquals(List.of("First Branch Company", "Second Branch Company", "Subcontractor Partners"),
                texts(tree, R.id.tv_title));

        // A row that has children opens another ContactActivity one level down, titled with that
        // row's text.
        row(tree, 0).performClick();
        ContactActivity branch = startNext(ContactActivity.class);
        RecyclerView level = branch.findViewById(R.id.rv_contact);
        assertEquals("First Branch Company", title(branch, R.id.mtb_contact));
        assertEquals(List.of("Engineering Department", "Finance Department", "Office Administration"),
                texts(level, R.id.tv_title));

        // A row one level deeper is a leaf, so clicking it opens the staff list of that department
        // instead of another tree level.
        row(level, 0).performClick();
        StaffListActivity staff = startNext(StaffListActivity.class);
        RecyclerView list = staff.findViewById(R.id.tv_staff);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("Engineering Department", title(staff, R.id.mtb_staff));
        assertTrue(texts(list, R.id.tv_real_name).contains("Li Wei"));
    }

    @Test
    public void searchKeyListsDepartmentsNamesAndWorkNumbersUnderHeadsAndCancelRestoresTheTree() {
        ContactActivity contacts = openContacts("E1001", "Pass1234");
        RecyclerView tree = contacts.findViewById(R.id.rv_contact);
        RecyclerView found = contacts.findViewById(R.id.rv_search);
        EditText word = contacts.findViewById(R.id.et_search);

        // "zzz" matches nothing. The progress bar must show as soon as the search action fires and
        // hide again once the reply arrives, even though the adapter attached for that reply is
        // empty.
        word.setText("zzz");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.pb_search).getVisibility());
        idleUntil(() -> found.getAdapter() != null);
        assertEquals(View.GONE, contacts.findViewById(R.id.pb_search).getVisibility());
        assertEquals(0, found.getAdapter().getItemCount());

        word.setText("an");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, tree.getVisibility());
        // texts gives one entry per row, with null where a row lacks the view, so these three
        // lists share adapter positions. In this result there is a head row at 0, departments at 1
        // to 4, a head row at 5 and names at 6 to 13, for 14 rows in all.
        List<String> heads = texts(found, R.id.tv_head);
        List<String> departs = texts(found, R.id.tv_title);
        List<String> names = texts(found, R.id.tv_real_name);
        assertEquals("组织", heads.get(0));
        assertEquals(List.of("First Branch Company", "Finance Department", "Second Branch Company",
                "Project Management Department"), departs.subList(1, 5));
        assertEquals("姓名", heads.get(5));
        assertEquals(List.of("Zhang Min", "Wang Fang", "Chen Gang", "Liu Yang", "Gao Yan", "Luo Qiang",
                "Liang Hui", "Han Lei"), names.subList(6, 14));
        assertEquals(14, names.size());

        // Positions are taken from the lists above: row 2 is departs index 2, Finance Department,
        // which opens a staff list. Row 7 is the second name, Wang Fang, which opens a staff
        // detail.
        row(found, 2).performClick();
        StaffListActivity finance = startNext(StaffListActivity.class);
        assertEquals("Finance Department", title(finance, R.id.mtb_staff));
        row(found, 7).performClick();
        StaffInfoActivity wang = startNext(StaffInfoActivity.class);
        assertEquals("Wang Fang", ((TextView) wang.findViewById(R.id.tv_real_name)).getText().toString());

        // A key matching work numbers produces a single section, with its head row at 0 and the
        // five matching names at 1 to 5.
        word.setText("E100");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> found.getAdapter().getItemCount() > 0);
        assertEquals("工号", texts(found, R.id.tv_head).get(0));
        assertEquals(List.of("Li Wei", "Zhang Min", "Wang Fang", "Zhao Lei", "Liu Yang"),
                texts(found, R.id.tv_real_name).subList(1, 6));

        // Cancel clears the key, hides the results and shows the tree again, still holding the
        // first level loaded earlier.
        contacts.findViewById(R.id.tv_cancel).performClick();
        assertEquals("", word.getText().toString());
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.VISIBLE, tree.getVisibility());
        assertEquals("First Branch Company", texts(tree, R.id.tv_title).get(0));
    }

    @Test
    public void repliesOfAnEarlierSearchDoNotPublishTheCurrentOneEarly() {
        loginAs("E1001", "Pass1234");
        ContactViewModel model = new ViewModelFactory().create(ContactViewModel.class);
        List<List<ContactSearchEntity>> published = new ArrayList<>();
        // Each published list is copied, so a later change to the same list object cannot alter
        // what was recorded.
        model.getContactSearch().observeForever(list -> published.add(new ArrayList<>(list)));
        // Each request runs as it is made, so the earlier search's replies reach the main thread first.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // Two searches are made back to back, so the "an" replies can still arrive while
            // "E100" is the current search.
            model.searchByWord(token(), "an");
            model.searchByWord(token(), "E100");
            idleFor(100);
            // In the second round, the earlier search fails on an expired token before the current
            // one runs.
            model.searchByWord("expired", "an");
            model.searchByWord(token(), "E100");
            idleFor(100);
        } finally {
            // The default schedulers are restored in finally, so the trampoline replacement cannot
            // leak into other tests even when an assertion fails.
            RxJavaPlugins.reset();
        }
        // Each round publishes exactly once, and only the current search's result. The 6 rows are
        // one work-number head plus the five names that the screen test also sees for "E100".
        assertEquals(2, published.size());
        assertEquals("工号", published.get(0).get(0).getHead());
        assertEquals(6, published.get(0).size());
        assertEquals(6, published.get(1).size());
    }

    @Test
    public void staffListLoadsMorePagesUntilTheLast() {
        loginAs("E1001", "Pass1234");
        // openStaff reads the saved login, so loginAs has to run first.
        StaffListActivity staff = openStaff("5020101", "Engineering Department", 1);
        RecyclerView list = staff.findViewById(R.id.tv_staff);
        SmartRefreshLayout refresh = staff.findViewById(R.id.refreshLayout);
        idleUntil(() -> list.getAdapter() != null);
        // The first page holds 15 rows. The next page adds 2, for 17 rows, with Han Lei last at
        // index 16; after that page is in, autoLoadMore must not start another load.
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> list.getAdapter().getItemCount() > 15);
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals("Han Lei", texts(list, R.id.tv_real_name).get(16));
        idleFor(3000);
        assertTrue(!refresh.autoLoadMore());
    }

    @Test
    public void staffPageThatFailedToLoadIsLoadedByTheNextPull() {
        loginAs("E1001", "Pass1234");
        StaffListActivity staff = openStaff("5020101", "Engineering Department", 1);
        RecyclerView list = staff.findViewById(R.id.tv_staff);
        SmartRefreshLayout refresh = staff.findViewById(R.id.refreshLayout);
        idleUntil(() -> list.getAdapter() != null);
        // The current network is kept so it can be put back once the offline pull has failed.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        setNetwork(null);
        assertTrue(refresh.autoLoadMore());
        idleFor(3000);
        // The pull made without a network adds nothing, and the later pull must fetch that same
        // page, giving 17 rows rather than skipping past it.
        assertEquals(15, list.getAdapter().getItemCount());
        setNetwork(network);
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> list.getAdapter().getItemCount() == 17);
        assertEquals("Han Lei", texts(list, R.id.tv_real_name).get(16));
    }

    @Test
    public void aTreeWhoseTopEntryHasNoChildrenShowsTheBlankView() {
        JsonArray departs = server.data().getAsJsonArray("departs");
        // Every top entry except the first is removed, working from the end so that the remaining
        // indexes stay valid. The single top entry left has no children, so the tree has nothing
        // to list.
        for (int i = departs.size() - 1; i > 0; i--) {
            departs.remove(i);
        }
        ContactActivity contacts = openContacts("E1001", "Pass1234");
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.gp_blank).getVisibility());
        assertEquals("No data", text(contacts, R.id.tv_blank));
    }

    @Test
    public void staffDetailCallsAfterThePermissionTextsAndOpensTheResume() {
        loginAs("E1001", "Pass1234");
        StaffListActivity staff = openStaff("5020101", "Engineering Department", 1);
        RecyclerView list = staff.findViewById(R.id.tv_staff);
        idleUntil(() -> list.getAdapter() != null);
        row(list, texts(list, R.id.tv_real_name).indexOf("Wang Fang")).performClick();
        StaffInfoActivity info = startNext(StaffInfoActivity.class);
        assertEquals("ng", text(info, R.id.tv_photo));
        assertEquals("E1003", text(info, R.id.tv_work_no_content));
        assertEquals("Engineering Department", text(info, R.id.tv_depart_content));
        assertEquals("Quality Inspector", text(info, R.id.tv_post_content));
        assertEquals("13800001003", text(info, R.id.tv_phone_content));
        assertEquals("wang.fang@alvatix.example", text(info, R.id.tv_email_content));

        // With the call permission denied, tapping the phone row must ask for it instead of
        // calling.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.cl_phone).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        // 6 is the request code passed back, as the activity's permission result handler would
        // receive it. A denial must start nothing, and a grant must place the call to the staff
        // member's phone.
        info.onRequestPermissionsResult(6, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        info.onRequestPermissionsResult(6, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001003", call.getDataString());

        // Sending a message needs no permission, so the SMS screen starts at once with the same
        // number.
        info.findViewById(R.id.cl_message).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800001003", sms.getDataString());

        assertEquals(View.VISIBLE, info.findViewById(R.id.cl_curriculum_vitae).getVisibility());
        info.findViewById(R.id.cl_curriculum_vitae).performClick();
        Intent resume = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), resume.getComponent().getClassName());
        // The resume opens in WebViewActivity, with a URL made of the web base URL, the resume
        // route and the staff member's user id.
        assertEquals(Variable.BASE_URL_WEB + "/#/resume/personResume?userId=u1003", resume.getStringExtra("load_url"));
    }

    @Test
    public void resumeShowsOnlyWithTheFlagAndTheViewersOrganisation() {
        loginAs("E1005", "Pass9012");
        // The same viewer with the same flag gets different results for two departments, so the
        // flag alone does not decide the row. With the flag at 0, the row stays hidden.
        assertEquals(View.GONE, resumeRow("5020101", 1));
        assertEquals(View.VISIBLE, resumeRow("502020101", 1));
        loginAs("E1002", "Pass5678");
        assertEquals(View.GONE, resumeRow("5020101", 0));
    }

    @Test
    public void treeAndStaffListTellNoNetworkFromNoData() {
        loginAs("E1001", "Pass1234");
        // An expired token gives the plain "No data" blank view with the tree hidden, not the
        // network message.
        ContactActivity badToken = Robolectric.buildActivity(ContactActivity.class,
                new Intent(app, ContactActivity.class).putExtra("token", "expired")).setup().get();
        idleUntil(() -> badToken.findViewById(R.id.gp_blank).getVisibility() == View.VISIBLE);
        assertEquals("No data", text(badToken, R.id.tv_blank));
        assertEquals(View.GONE, badToken.findViewById(R.id.rv_contact).getVisibility());

        // A department without staff shows its own empty text and hides the list container.
        StaffListActivity empty = openStaff("502020102", "Harbor Road Project", 1);
        idleUntil(() -> empty.findViewById(R.id.gp_blank).getVisibility() == View.VISIBLE);
        assertEquals("No staff here", text(empty, R.id.tv_blank));
        assertEquals(View.GONE, empty.findViewById(R.id.ly_list).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, openContacts is called with nulls so that it reuses the saved
        // login rather than logging in again.
        shadowOf(cm).setActiveNetworkInfo(null);
        ContactActivity offline = openContacts(null, null);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.gp_blank).getVisibility());
        assertEquals("Network unavailable, please try again later", text(offline, R.id.tv_blank));
        assertEquals(R.drawable.ic_no_net,
                shadowOf(((ImageView) offline.findViewById(R.id.iv_blank)).getDrawable()).getCreatedFromResId());
        EditText word = offline.findViewById(R.id.et_search);
        word.setText("an");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = offline.findViewById(R.id.rv_search);
        // A search made while offline still attaches an empty adapter and hides the progress bar,
        // so the screen does not stay busy.
        idleUntil(() -> found.getAdapter() != null);
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals(View.GONE, offline.findViewById(R.id.pb_search).getVisibility());
        StaffListActivity offlineStaff = openStaff("5020101", "Engineering Department", 1);
        idleFor(100);
        assertEquals("Network unavailable, please try again later", text(offlineStaff, R.id.tv_blank));
    }

    /** Opens the contacts screen as the personal tab does, with the saved login's token and flag. */
    private ContactActivity openContacts(String username, String password) {
        // A null username skips the login and keeps whichever login is already saved.
        if (username != null) {
            loginAs(username, password);
        }
        LoginResult login = JsonUtil.fromJson(SharedPrefUtils.getString(app, "login_info_json"), LoginResult.class);
        Intent intent = new Intent(app, ContactActivity.class)
                .putExtra("token", login.getToken())
                .putExtra("isAllowViewResume", login.getIs_allow_view_resume());
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        RecyclerView tree = contacts.findViewById(R.id.rv_contact);
        // The wait ends on either the tree's adapter or the blank view, so the helper also returns
        // for the failure cases.
        idleUntil(() -> tree.getAdapter() != null || contacts.findViewById(R.id.gp_blank).getVisibility() == View.VISIBLE);
        return contacts;
    }

    /** Opens a department's staff list as a leaf of the tree does. */
    private StaffListActivity openStaff(String orgCode, String title, int allowResume) {
        // This needs a login saved earlier by loginAs, because the token comes from that saved
        // JSON.
        LoginResult login = JsonUtil.fromJson(SharedPrefUtils.getString(app, "login_info_json"), LoginResult.class);
        Intent intent = new Intent(app, StaffListActivity.class)
                .putExtra("token", login.getToken())
                .putExtra("isAllowViewResume", allowResume)
                .putExtra("org_code", orgCode)
                .putExtra("depart_title", title);
        return Robolectric.buildActivity(StaffListActivity.class, intent).setup().get();
    }

    /** The resume row's visibility on the detail of the first staff member of the department. */
    private int resumeRow(String orgCode, int allowResume) {
        // The title is left empty because only the resume row of the detail screen is read.
        RecyclerView list = openStaff(orgCode, "", allowResume).findViewById(R.id.tv_staff);
        idleUntil(() -> list.getAdapter() != null);
        row(list, 0).performClick();
        return startNext(StaffInfoActivity.class).findViewById(R.id.cl_curriculum_vitae).getVisibility();
    }

    /** Lays the list out and returns the row at the position. */
    static View row(RecyclerView rv, int position) {
        // An exact 1080 by 20000 size lets the RecyclerView bind every row of these short lists.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and
        // reading itemView would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with this id in each row (null where the row has none). */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // The layout is redone for each row, which is harmless because the size stays the same.
        // Keeping nulls keeps each index equal to its adapter position.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = row(rv, i).findViewById(id);
            out.add(t == null ? null : t.getText().toString());
        }
        return out;
    }

    /**
     * tv_title is searched only inside the given title bar, because tree rows reuse the same id
     * for their own titles.
     */
    static String title(Activity a, int titleBar) {
        return ((TextView) a.findViewById(titleBar).findViewById(R.id.tv_title)).getText().toString();
    }
}
