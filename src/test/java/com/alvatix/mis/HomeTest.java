/*
 * Hosts the home fragments in a bare AppCompatActivity and checks what they render from the test
 * server's replies. Covered are the banner pager with its dot navigator and timed advance, the
 * menu grid that follows the user's menus, and the news and special pagers whose pages build their
 * lists only when shown. login stores a session through loginAs and returns the parsed
 * LoginResult, and home passes it to HomeFragment and waits on HomeViewModel until both the site
 * and menu results are set. Further tests cover recreation, detach and attach, the screens nothing
 * opens, and a toast requested from a worker thread.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.ui.activity.MenuListActivity;
import com.alvatix.mis.ui.adapter.IconAdapter;
import com.alvatix.mis.ui.adapter.NewsAdapter;
import com.alvatix.mis.ui.fragment.ContactFragment;
import com.alvatix.mis.ui.fragment.HomeFragment;
import com.alvatix.mis.ui.fragment.HomePageFragment;
import com.alvatix.mis.ui.mode.HomeViewModel;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J47 the native home page, J48 the lazy pages and the other screens that nothing opens. */
public class HomeTest extends AppTestBase {

    /** Adds the fragment to a plain activity as Android would. */
    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private LoginResult login(String username, String password) {
        loginAs(username, password);
        return JsonUtil.fromJson(SharedPrefUtils.getString(app, "login_info_json"), LoginResult.class);
    }

    /** Opens the home page and waits for both replies. */
    private AppCompatActivity home(LoginResult login) {
        HomeFragment fragment = HomeFragment.getInstance(login);
        AppCompatActivity activity = host(fragment);
        // A provider built on the fragment returns the same HomeViewModel instance the fragment
        // itself gets, so its LiveData are the ones the screen fills.
        HomeViewModel model = new ViewModelProvider(fragment).get(HomeViewModel.class);
        // The stale-token and no-network cases also pass through here, so both values get set even
        // when a reply fails.
        idleUntil(() -> model.getSiteResult().getValue() != null && model.getAppMenuResult().getValue() != null);
        return activity;
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so this lists visible cells rather than every adapter
        // item.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** The colour of each dot the navigator draws, left to right. */
    private static List<Integer> dots(View navigator) {
        // Draws the navigator into a bitmap and scans its middle row. Each run of non-transparent
        // pixels counts as one dot, sampled at its midpoint: opaque pixels 10 to 19 end the run at
        // x = 20, giving a sample at x = 15.
        Bitmap bitmap = Bitmap.createBitmap(navigator.getWidth(), navigator.getHeight(), Bitmap.Config.ARGB_8888);
        navigator.draw(new Canvas(bitmap));
        List<Integer> colours = new ArrayList<>();
        int y = bitmap.getHeight() / 2;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int start = x;
            // The inner loop moves x to the first transparent pixel, and the outer x++ then steps
            // past it.
            while (x < bitmap.getWidth() && Color.alpha(bitmap.getPixel(x, y)) != 0) {
                x++;
            }
            if (x > start) {
                colours.add(bitmap.getPixel((start + x) / 2, y));
            }
        }
        return colours;
    }

    /** Runs the pager's scroll to its end, as the frames drawn on a device would. */
    private void settle(ViewPager pager) {
        // A hundred 16 ms steps, about 1.6 s, each calling computeScroll to advance the pager's
        // scroller as a drawn frame would.
        for (int i = 0; i < 100; i++) {
            idleFor(16);
            pager.computeScroll();
        }
    }

    /** The rows of a lazy page (null while its content is deferred). */
    private static RecyclerView rows(ViewPager pager, int position, int listId) {
        // A page whose fragment has no view yet gives null; otherwise the result is the list found
        // in that view, which may also be null.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? null : page.findViewById(listId);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsTheBannerTheMenuGridAndTheTabs() {
        AppCompatActivity activity = home(login("E1001", "Pass1234"));
        int selected = activity.getColor(R.color.welcome_color);
        int unselected = activity.getColor(R.color.indicator_unselected_color);

        ViewPager banner = activity.findViewById(R.id.vp_top_pic);
        // Five pages against three dots: pages 1 to 3 map to dots 0 to 2, and the banner starts on
        // page 1.
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());
        ImageView slide = banner.getChildAt(0).findViewById(R.id.riv_image);
        idleUntil(() -> slide.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) slide.getDrawable()).getBitmap().getWidth() == slide.getWidth());
        Bitmap picture = ((BitmapDrawable) slide.getDrawable()).getBitmap();
        // The mask drops alpha, so only the RGB value at the top centre is compared.
        assertEquals(0x1E5AA8, picture.getPixel(picture.getWidth() / 2, 2) & 0xFFFFFF);
        assertEquals(Color.WHITE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        ViewGroup indicator = activity.findViewById(R.id.mi_pic_indicator);
        View navigator = indicator.getChildAt(0);
        assertEquals(List.of(selected, unselected, unselected), dots(navigator));
        idleFor(5000);
        // The banner advances every 5 s: page 1 becomes 2 at 5 s, then 3 at 10 s, then wraps back
        // to 1 at 15 s.
        assertEquals(2, banner.getCurrentItem());
        idleFor(10000);
        assertEquals(1, banner.getCurrentItem());
        idleFor(5000);
        assertEquals(List.of(unselected, selected, unselected), dots(navigator));
        // A touch release at the navigator's right edge selects the last dot, which is page 3.
        navigator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, navigator.getWidth() - 1, 1, 0));
        assertEquals(3, banner.getCurrentItem());
        assertEquals(List.of(unselected, unselected, selected), dots(navigator));

        RecyclerView grid = activity.findViewById(R.id.rv_icons);
        // Nine items for this user; index 8, the last one, is "More".
        assertEquals(9, grid.getAdapter().getItemCount());
        List<String> titles = titles(grid);
        assertEquals("Enterprise operation", titles.get(0));
        assertEquals("Legal and risk control", titles.get(2));
        assertEquals("More", titles.get(8));

        ViewPager news = activity.findViewById(R.id.vp_news);
        ViewGroup newsTabs = activity.findViewById(R.id.mi_tab_layout_news);
        List<TextView> tabs = new ArrayList<>();
        // The tab strip's touchables are its four tab text views, in order.
        for (View v : newsTabs.getTouchables()) {
            tabs.add((TextView) v);
        }
        assertEquals("Company news", tabs.get(0).getText().toString());
        assertEquals("Party building", tabs.get(3).getText().toString());
        assertEquals(2, rows(news, 0, R.id.rv_news).getAdapter().getItemCount());
        int height = news.getHeight();
        // Page 1 has no list until it is shown.
        assertNull(rows(news, 1, R.id.rv_news));
        tabs.get(1).performClick();
        settle(news);
        assertEquals(1, news.getCurrentItem());
        assertEquals(3, rows(news, 1, R.id.rv_news).getAdapter().getItemCount());
        // The news pager grows to fit the three rows on page 1, compared with the two on page 0.
        assertTrue(news.getHeight() > height);
        assertEquals(activity.getColor(R.color.home_tab_layout_selected_color), tabs.get(1).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.home_tab_layout_unselected_color), tabs.get(0).getCurrentTextColor());

        ViewPager special = activity.findViewById(R.id.vp_special);
        assertEquals(3, special.getAdapter().getCount());
        assertEquals(2, rows(special, 0, R.id.rv_special).getAdapter().getItemCount());
    }

    @Test
    public void menusFollowTheUserAndFailuresLeaveOnlyMore() {
        AppCompatActivity activity = home(login("E1002", "Pass5678"));
        RecyclerView grid = activity.findViewById(R.id.rv_icons);
        // This user gets eight items and no legal one; the pause lets the grid lay out its cells
        // before the titles are read.
        assertEquals(8, grid.getAdapter().getItemCount());
        idleFor(100);
        assertFalse(titles(grid).contains("Legal and risk control"));
        List<Integer> tapped = new ArrayList<>();
        ((IconAdapter) grid.getAdapter()).setOnItemClickListener(tapped::add);
        grid.getChildAt(2).performClick();
        assertEquals(List.of(2), tapped);
        // A finger on the banner holds it until lifted.
        ViewPager banner = activity.findViewById(R.id.vp_top_pic);
        // While the press is held, 8 s go by without an advance; once the finger is lifted, the
        // next 5 s step moves to page 2.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(8000);
        assertEquals(1, banner.getCurrentItem());
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idleFor(5000);
        assertEquals(2, banner.getCurrentItem());

        // A token the server does not know: no banner, only "More".
        activity = home(JsonUtil.fromJson("{\"token\":\"stale\"}", LoginResult.class));
        grid = activity.findViewById(R.id.rv_icons);
        idleFor(100);
        assertEquals(List.of("More"), titles(grid));
        assertNull(((ViewPager) activity.findViewById(R.id.vp_top_pic)).getAdapter());

        // No network: the same, without a request.
        LoginResult login = login("E1001", "Pass1234");
        // The network goes away only after login, so the session exists but the home requests
        // cannot be made.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity = home(login);
        grid = activity.findViewById(R.id.rv_icons);
        idleFor(100);
        assertEquals(List.of("More"), titles(grid));
        assertNull(((ViewPager) activity.findViewById(R.id.vp_top_pic)).getAdapter());

        // Without a login nothing is asked for and no tabs are built.
        activity = host(new HomeFragment());
        idleFor(1000);
        // Both adapters stay null when no login was given.
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_icons)).getAdapter());
        assertNull(((ViewPager) activity.findViewById(R.id.vp_news)).getAdapter());
    }

    @Test
    public void homeTabsComeBackWhenTheActivityIsRecreated() {
        LoginResult login = login("E1001", "Pass1234");
        // The controller is kept so that recreate can be called on the same activity.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.getInstance(login)).commitNow();
        idleFor(1000);
        // After recreation the manager restores the fragment, and both pagers show their lists
        // again with the same row counts.
        controller.recreate();
        idleFor(1000);
        ViewPager news = controller.get().findViewById(R.id.vp_news);
        assertEquals(2, ((RecyclerView) news.findViewById(R.id.rv_news)).getAdapter().getItemCount());
        ViewPager special = controller.get().findViewById(R.id.vp_special);
        assertEquals(2, ((RecyclerView) special.findViewById(R.id.rv_special)).getAdapter().getItemCount());

        // The home view is dropped and made again, the fragment staying: its pages come along.
        Fragment home = controller.get().getSupportFragmentManager().getFragments().get(0);
        // Detaching destroys the fragment's view and attaching builds a new one, while the
        // fragment instance stays the same.
        controller.get().getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        idleFor(1000);
        news = controller.get().findViewById(R.id.vp_news);
        assertEquals(2, ((RecyclerView) news.findViewById(R.id.rv_news)).getAdapter().getItemCount());
    }

    @Test
    public void lazyPagesShowTheirContentWhenShownAndTheOtherScreensOpen() {
        AppCompatActivity activity = home(login("E1001", "Pass1234"));
        ViewPager news = activity.findViewById(R.id.vp_news);
        // Jumping to page 3 builds its list. Page 0 then has no view, and page 2, though next to
        // page 3, still has no list until it is shown itself.
        assertNull(rows(news, 2, R.id.rv_news));
        news.setCurrentItem(3);
        settle(news);
        assertEquals(4, rows(news, 3, R.id.rv_news).getAdapter().getItemCount());
        assertNull(((FragmentPagerAdapter) news.getAdapter()).getItem(0).getView());
        assertNull(rows(news, 2, R.id.rv_news));
        news.setCurrentItem(0);
        settle(news);
        RecyclerView first = rows(news, 0, R.id.rv_news);
        assertEquals(2, first.getAdapter().getItemCount());
        // A longer list: only its last row is "see more".
        ((NewsAdapter) first.getAdapter()).updateNewsList(List.of("0", "1", "2", "3"));
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 3, ContactsTest.row(first, i) instanceof TextView);
        }
        news.setCurrentItem(2);
        settle(news);
        assertEquals(4, rows(news, 2, R.id.rv_news).getAdapter().getItemCount());

        // The bottom pager's page count must match the tab count of the TabLayout.
        activity = host(HomePageFragment.getInstance());
        idleFor(100);
        ViewPager bottom = activity.findViewById(R.id.vp_bottom);
        assertEquals("Company news", bottom.getAdapter().getPageTitle(0).toString());
        assertEquals(4, bottom.getAdapter().getCount());
        assertEquals(2, rows(bottom, 0, R.id.rv_news).getAdapter().getItemCount());
        assertEquals(bottom.getAdapter().getCount(), ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());

        activity = host(ContactFragment.getInstance());
        assertTrue(activity.findViewById(R.id.rv_list).isShown());

        // MenuListActivity starts without finishing itself.
        MenuListActivity menus = Robolectric.buildActivity(MenuListActivity.class).setup().get();
        assertFalse(menus.isFinishing());
    }

    @Test
    public void aToastAskedForOnAWorkerThreadShowsAndTheWorkerGoesOn() throws Exception {
        // The toast is requested off the main thread. The join with a 5 s limit, followed by
        // isAlive being false, shows that the worker did not block, and idling the main looper
        // then lets the toast show.
        Thread worker = new Thread(() -> CommonToast.getInstance().showToast(app, "Saved"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        idleFor(100);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
