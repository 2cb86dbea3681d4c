/*
 * Robolectric tests for WorkBenchFragment, hosted by a bare BaseActivity that adds it with the
 * saved login. The tall screen qualifier gives the RecyclerView room to lay out all five entries
 * as children, since only laid-out positions can be reached with getChildAt. Tests wait for the
 * grid to fill, read each entry's title and its QBadgeView count through badge, and tap entries to
 * check the intent started for each. A second test removes the network before launch and brings it
 * back through a pull-to-refresh.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.ui.activity.DurationManagementActivity;
import com.alvatix.mis.ui.activity.DurationManagementListActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.activity.WorkspaceCategoryActivity;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.fragment.WorkBenchFragment;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import q.rorbin.badgeview.QBadgeView;

/** J38 workbench: WorkBenchFragment, which no screen of the app holds, added to an activity. */
@Config(qualifiers = "w400dp-h1600dp")
public class WorkbenchTest extends AppTestBase {

    /** Holds the fragment in its content view, with the saved login, as a screen of the app would. */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void setContentView() {
        }

        @Override
        protected void setView() {
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected void setData() {
            // The login is read from what loginAs stored, so it must run before the activity is
            // built. commitNow makes the fragment's view exist when setup() returns, so the grid
            // can be found at once.
            LoginResult login = JsonUtil.fromJson(SharedPrefUtils.getString(this, "login_info_json"), LoginResult.class);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WorkBenchFragment.getInstance(login)).commitNow();
        }
    }

    private static int badge(View item) {
        ViewGroup box = (ViewGroup) item.findViewById(R.id.fl_icon).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) box.getChildAt(i)).getBadgeNumber();
            }
        }
        return 0;
    }

    /**
     * The position is a child index, which equals the adapter position only while the grid is
     * unscrolled. getNextStartedActivity removes the intent it returns, so each tap reads its own.
     */
    private Intent tap(RecyclerView grid, int position) {
        grid.getChildAt(position).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void gridShowsEntriesWithCountsAndOpensThem() {
        loginAs("E1001", "Pass1234");
        String token = JsonUtil.fromJson(SharedPrefUtils.getString(app, "login_info_json"), LoginResult.class).getToken();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecyclerView grid = host.findViewById(R.id.rv_list);
        // The entries arrive later than setup, so the test waits for all five children instead of
        // reading them at once.
        idleUntil(() -> grid.getChildCount() == 5);
        String[] names = {"Planning tasks", "Schedule management", "Levy and demolition changes", "Weekly report", "Attendance"};
        int[] counts = {11, 12, 10, 2, 0};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            // The entry name is the assertion message, so a wrong count says which entry failed.
            // The last entry passes with no badge or a badge of 0.
            assertEquals(names[i], counts[i], badge(grid.getChildAt(i)));
        }

        Intent tasks = tap(grid, 0);
        assertEquals(WorkspaceCategoryActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(token, tasks.getStringExtra("token"));
        assertEquals("E1001", tasks.getStringExtra("work_no"));
        assertEquals("Planning tasks", tasks.getStringExtra("title"));
        Intent schedules = tap(grid, 1);
        assertEquals(DurationManagementActivity.class.getName(), schedules.getComponent().getClassName());
        assertEquals(token, schedules.getStringExtra("token"));
        Intent levy = tap(grid, 2);
        assertEquals(DurationManagementListActivity.class.getName(), levy.getComponent().getClassName());
        assertEquals(5, levy.getIntExtra("type", 0));
        assertEquals("Levy and demolition changes", levy.getStringExtra("title"));
        Intent web = tap(grid, 3);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Variable.BASE_URL_WEB + "/#/weekly/weekly", web.getStringExtra("load_url"));

        // The grid's view is dropped and made again, the fragment staying.
        Fragment bench = host.getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching again drops the fragment's view and makes a new one while the
        // fragment itself stays. The new grid must be found again and must fill again within the
        // idle time.
        host.getSupportFragmentManager().beginTransaction().detach(bench).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(bench).commitNow();
        RecyclerView again = host.findViewById(R.id.rv_list);
        idleFor(1000);
        assertEquals(5, again.getChildCount());
    }

    @Test
    public void withoutNetworkTheGridStaysEmptyUntilPulledAgain() {
        loginAs("E1001", "Pass1234");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network info is saved before being cleared, so the same network can be
        // restored for the refresh. With no network at launch the grid never gets an adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecyclerView grid = host.findViewById(R.id.rv_list);
        idleFor(500);
        assertNull(grid.getAdapter());

        shadowOf(cm).setActiveNetworkInfo(network);
        RefreshLayout refresh = host.findViewById(R.id.refreshLayout);
        // autoRefresh starts the same pull-to-refresh a user would; the grid then has to fill from
        // it alone.
        refresh.autoRefresh();
        idleFor(1000);
        idleUntil(() -> grid.getChildCount() == 5);
        assertEquals(11, badge(grid.getChildAt(0)));
    }
}
