/*
 * Builds the home screen: an endlessly looping image banner that moves on by itself, with a dot
 * indicator, a five-column grid of menu icons, and two tabbed pagers of news and special pages.
 * The login result passed through getInstance supplies the token for HomeViewModel's site-info and
 * app-menu requests. LiveData observers then rebuild the banner and the icon grid from the
 * responses. A Handler that holds the fragment weakly moves the banner forward every five seconds;
 * it is started in onResume and when a finger lifts, and stopped in onPause and when a finger goes
 * down. The banner list carries a wrap-around copy at each end, so pager and indicator positions
 * differ by one.
 */
package com.alvatix.mis.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.AppMenuResult;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.dto.SiteInfoResult;
import com.alvatix.mis.ui.adapter.CommonFragmentPageAdapter;
import com.alvatix.mis.ui.adapter.IconAdapter;
import com.alvatix.mis.ui.adapter.ImagePagerAdapter;
import com.alvatix.mis.ui.base.BaseFragment;
import com.alvatix.mis.ui.mode.HomeViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.indicator.CustomCircleNavigator;
import com.alvatix.mis.ui.widget.indicator.ScaleTransitionPagerTitleView;
import com.alvatix.mis.ui.widget.pager.ResetHeightViewPager;
import com.alvatix.mis.ui.widget.pager.TransViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeFragment extends BaseFragment {
    private LinearLayout mLlHomeNews;
    private LinearLayout mLlHomeScan;
    /**
     * Banner pager; its adapter and pages are only set once site info with at least one slide
     * arrives and initTopPic runs.
     */
    private TransViewPager mVpTopPic;
    private MagicIndicator mMiPicIndicator;
    private MagicIndicator mMiTabLayoutNews;
    private ResetHeightViewPager mVpNews;

    private List<Fragment> mNewsFragmentList;
    private CommonFragmentPageAdapter mNewsFragmentAdapter;
    private CustomCircleNavigator mCircleNavigator;
    private ImagePagerAdapter mImageAdapter;

    /**
     * Argument key for the serialized LoginResult, written by getInstance and read back in
     * setData.
     */
    private static final String RESULT_INFO = "result_info";

    /**
     * Banner entries: after initTopPic it holds N real images plus a copy of the last at index 0
     * and a copy of the first at the end, so its size is N + 2.
     */
    private List<String> mImageList;
    private RecyclerView mRvIcons;
    /**
     * Menu entries shown in the icon grid, always ending with the "more" entry that the menu
     * observer appends.
     */
    private List<AppMenuResult.MenuBean> mIconList;
    private IconAdapter mIconAdapter;

    private MagicIndicator mMiTabLayoutSpecial;
    private ResetHeightViewPager mVpSpecial;
    private List<Fragment> mSpecialFragmentList;
    private CommonFragmentPageAdapter mSpecialFragmentAdapter;
    private HomeViewModel homeViewModel;

    /**
     * Created in setData, so startScroll and stopScroll need setData to have run; onResume follows
     * onCreateView in the fragment lifecycle, so that holds there.
     */
    private Handler mHandler;

    // Advances the top banner one page at a fixed interval
    private static class HomeHandler extends Handler {
        /**
         * Holds the fragment weakly so a pending delayed message does not keep a destroyed
         * fragment in memory; once the reference is cleared no new message is posted and the loop
         * ends.
         */
        private final WeakReference<HomeFragment> mHomeFragment;

        public HomeHandler(HomeFragment fragment) {
            mHomeFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            HomeFragment fragment = mHomeFragment.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == START_SCROLL) {
                // Moves one page right; from the trailing copy the page listener jumps back to the
                // first real image, so the banner loops without end.
                fragment.mVpTopPic.setCurrentItem(fragment.mVpTopPic.getCurrentItem() + 1);
                // Re-posts itself, forming a chain of one message per interval until stopScroll
                // removes it.
                sendEmptyMessageDelayed(START_SCROLL, DELAY_MILLS);
            }
        }
    }

    /**
     * Message code for one banner step; DELAY_MILLS is the 5000 ms gap between steps.
     */
    private static final int START_SCROLL = 101;
    private static final int DELAY_MILLS = 5000;

    private void startScroll() {
        // Clearing first keeps at most one pending step, so repeated calls (each touch release
        // plus onResume) restart the five-second countdown instead of stacking chains that would
        // advance the banner faster.
        mHandler.removeMessages(START_SCROLL);
        mHandler.sendEmptyMessageDelayed(START_SCROLL, DELAY_MILLS);
    }

    private void stopScroll() {
        mHandler.removeMessages(START_SCROLL);
    }

    /**
     * Stores the login result in the arguments bundle, which the framework keeps when it
     * re-creates the fragment, so setData can read the token again.
     */
    public static HomeFragment getInstance(LoginResult result) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_INFO, result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        // Order matters: views must be found before listeners attach to them, and setData uses the
        // pagers and indicators found in setViews.
        setViews();
        setListeners();
        setData();
        return mContentView;
    }

    @Override
    protected void setViews() {
        mLlHomeNews = findViewById(R.id.ll_home_news);
        mLlHomeScan = findViewById(R.id.ll_home_scan);
        mVpTopPic = findViewById(R.id.vp_top_pic);
        mMiPicIndicator = findViewById(R.id.mi_pic_indicator);
        mRvIcons = findViewById(R.id.rv_icons);
        // Turns off nested scrolling so the icon grid moves with its scrolling parent instead of
        // scrolling on its own.
        mRvIcons.setNestedScrollingEnabled(false);
        mMiTabLayoutNews = findViewById(R.id.mi_tab_layout_news);
        mVpNews = findViewById(R.id.vp_news);
        mMiTabLayoutSpecial = findViewById(R.id.mi_tab_layout_special);
        mVpSpecial = findViewById(R.id.vp_special);
    }

    @Override
    protected void setListeners() {
        mLlHomeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mLlHomeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The banner pauses while a finger is down and restarts a full five-second countdown when
        // the finger lifts or the gesture is cancelled.
        mVpTopPic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        startScroll();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        stopScroll();
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still receives it and
                // handles the swipe.
                return false;
            }
        });
        // The first and last pages are copies used for endless looping
        mVpTopPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll offsets reach the dot indicator only for real pages, shifted down by one;
                // offsets on the two copies are dropped.
                if (position > 0 && position < mImageList.size() - 1) {
                    mMiPicIndicator.onPageScrolled(position - 1, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // With three images a, b, c the list is [c, a, b, c, a]. Positions 1 to 3 select
                // dots 0 to 2. Landing on 0 jumps without animation to 3 (size - 2), the real c,
                // and landing on 4 jumps to 1, the real a.
                if (position > 0 && position < mImageList.size() - 1) {
                    mMiPicIndicator.onPageSelected(position - 1);
                } else if (position == 0) {
                    mVpTopPic.setCurrentItem(mImageList.size() - 2, false);
                } else if (position == mImageList.size() - 1) {
                    mVpTopPic.setCurrentItem(1, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State changes are forwarded unfiltered so the indicator sees when dragging and
                // settling start and end.
                mMiPicIndicator.onPageScrollStateChanged(state);
            }
        });
        mVpNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes each newly selected index to the news pager's setCurrent; the pages
                // register their views by the same index through setObjectForPosition.
                mVpNews.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVpSpecial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mVpSpecial.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void setData() {
        // The Handler must exist before onResume calls startScroll.
        mHandler = new HomeHandler(this);
        // The ViewModel is scoped to this fragment and built through ViewModelFactory.
        homeViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(HomeViewModel.class);
        // Observers are registered before the requests below are sent and are bound to the view
        // lifecycle, so results are delivered only while the view exists.
        homeViewModel.getSiteResult().observe(getViewLifecycleOwner(), new Observer<CommonResult<SiteInfoResult>>() {
            @Override
            public void onChanged(CommonResult<SiteInfoResult> result) {
                if (result == null) {
                    return;
                }
                // A failed result, a missing body or an empty slide list leaves the banner as it
                // is.
                if (result.isSuccess()) {
                    SiteInfoResult siteInfoResult = result.getResult();
                    if (siteInfoResult == null) {
                        return;
                    }
                    List<String> slides_show = siteInfoResult.getSLIDES_SHOW();
                    if (slides_show != null && slides_show.size() > 0) {
                        // Clearing before refilling drops the two wrap copies added by an earlier
                        // initTopPic, so a second result does not stack extra copies.
                        if (mImageList == null) {
                            mImageList = new ArrayList<>();
                        } else {
                            mImageList.clear();
                        }
                        mImageList.addAll(slides_show);
                        initTopPic();
                    }
                }
            }
        });
        homeViewModel.getAppMenuResult().observe(getViewLifecycleOwner(), new Observer<CommonResult<AppMenuResult>>() {
            @Override
            public void onChanged(CommonResult<AppMenuResult> result) {
                // The list is rebuilt on every result, even a null or failed one, so the grid
                // always shows at least the "more" entry.
                if (mIconList == null) {
                    mIconList = new ArrayList<>();
                } else {
                    mIconList.clear();
                }
                if (result != null && result.isSuccess()) {
                    AppMenuResult appMenuResult = result.getResult();
                    if (appMenuResult != null) {
                        List<AppMenuResult.MenuBean> beanList = appMenuResult.getMenu();
                        // Logs the index, id and name of each received menu entry under the tag
                        // dev_tag.
                        for (int i = 0; beanList != null && i < beanList.size(); i++) {
                            Log.i("dev_tag", "MenuBean:" + i
                                    + ";" + beanList.get(i).getId()
                                    + ";" + beanList.get(i).getName());
                        }
                        if (beanList != null && beanList.size() > 0) {
                            mIconList.addAll(beanList);
                        }
                    }
                }

                // Trailing "more" entry
                AppMenuResult.MenuBean menuBean = new AppMenuResult.MenuBean();
                // Only the id "more" and a title from string resources are set; the other fields
                // keep their defaults.
                menuBean.setId("more");
                AppMenuResult.MenuBean.MetaBean metaBean = new AppMenuResult.MenuBean.MetaBean();
                metaBean.setTitle(getString(R.string.home_icon_more_text));
                menuBean.setMeta(metaBean);
                mIconList.add(menuBean);

                // Replaces the grid's adapter with a new one over mIconList on every result.
                initIcons();
            }
        });
        // Without a LoginResult argument the method stops here: no requests are sent and the news
        // and special tabs are never built, though the observers and the Handler are already in
        // place.
        Bundle bundle = getArguments();
        LoginResult result = null;
        if (bundle != null) {
            result = (LoginResult) bundle.getSerializable(RESULT_INFO);
        }
        if (result == null) {
            return;
        }
        String userToken = result.getToken();
        // Both requests use the same token, and their results arrive through the two observers
        // above.
        homeViewModel.requestSiteInfo(userToken);
        homeViewModel.requestAppMenu(userToken);

        // The tab pagers are built from string resources and do not wait for the network results.
        initNews();
        initSpecial();
    }

    /**
     * Builds the special tabs: one SpecialFragment per title in home_tab_layout_special_titles,
     * each given its index and this pager, shown in a MagicIndicator tab strip.
     */
    private void initSpecial() {
        final String[] tabTitles = getResources().getStringArray(R.array.home_tab_layout_special_titles);
        mSpecialFragmentList = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            mSpecialFragmentList.add(SpecialFragment.getInstance(i, mVpSpecial, true));
        }
        // The child fragment manager ties the pages' lifecycle to this fragment.
        mSpecialFragmentAdapter = new CommonFragmentPageAdapter(getChildFragmentManager(),
                mSpecialFragmentList, tabTitles);
        mVpSpecial.setAdapter(mSpecialFragmentAdapter);
        // Keeps up to two pages on each side of the current one alive; with three titles, all
        // pages stay created.
        mVpSpecial.setOffscreenPageLimit(2);

        mMiTabLayoutSpecial.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count also sets the number of tab views the navigator builds.
                return null == tabTitles ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title view changes between the unselected and selected colours as the pager
                // moves; tapping it selects the page with the same index.
                SimplePagerTitleView scaleTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTitleView.setText(tabTitles[index]);
                scaleTitleView.setTextSize(17);
                scaleTitleView.setNormalColor(ContextCompat.getColor(context, R.color.home_tab_layout_unselected_color));
                scaleTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.home_tab_layout_selected_color));
                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mVpSpecial.setCurrentItem(index);
                    }
                });
                return scaleTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the title text; dip2px converts the dp
                // values (19 x offset, 3 high, 10 corner radius) to pixels for the screen density.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(UIUtil.dip2px(context, 19));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10));
                indicator.setColors(ContextCompat.getColor(context, R.color.home_tab_layout_selected_color));
                return indicator;
            }
        });
        mMiTabLayoutSpecial.setNavigator(commonNavigator);
        // The binding makes pager scroll and selection events drive the tab strip.
        ViewPagerHelper.bind(mMiTabLayoutSpecial, mVpSpecial);
    }


    /**
     * Same construction as initSpecial, for the news tabs, using NewsFragment pages and the news
     * title array.
     */
    private void initNews() {
        final String[] tabTitles = getResources().getStringArray(R.array.home_tab_layout_news_titles);
        mNewsFragmentList = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            mNewsFragmentList.add(NewsFragment.getInstance(i, mVpNews, true));
        }
        mNewsFragmentAdapter = new CommonFragmentPageAdapter(getChildFragmentManager(),
                mNewsFragmentList, tabTitles);
        mVpNews.setAdapter(mNewsFragmentAdapter);
        mVpNews.setOffscreenPageLimit(2);

        mMiTabLayoutNews.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return null == tabTitles ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView scaleTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTitleView.setText(tabTitles[index]);
                scaleTitleView.setTextSize(17);
                scaleTitleView.setNormalColor(ContextCompat.getColor(context, R.color.home_tab_layout_unselected_color));
                scaleTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.home_tab_layout_selected_color));
                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mVpNews.setCurrentItem(index);
                    }
                });
                return scaleTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(UIUtil.dip2px(context, 19));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10));
                indicator.setColors(ContextCompat.getColor(context, R.color.home_tab_layout_selected_color));
                return indicator;
            }
        });
        mMiTabLayoutNews.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMiTabLayoutNews, mVpNews);
    }

    private void initIcons() {// 初始化图标数据
        // Five columns: seven menu entries plus "more" give eight icons, a row of five and a row
        // of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        mIconAdapter = new IconAdapter(mContext, mIconList);
        mRvIcons.setLayoutManager(gridLayoutManager);
        mRvIcons.setAdapter(mIconAdapter);
        mIconAdapter.setOnItemClickListener(new IconAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    private void initTopPic() {
        // Wrap the list with copies of the last and first images for looping
        String firstImage = mImageList.get(0);
        String lastImage = mImageList.get(mImageList.size() - 1);
        mImageList.add(0, lastImage);
        mImageList.add(firstImage);
        mCircleNavigator = new CustomCircleNavigator(mContext);
        // One dot per real image, which is size - 2.
        mCircleNavigator.setCircleCount(mImageList.size() - 2);
        mCircleNavigator.setCircleColor(ContextCompat.getColor(mContext, R.color.welcome_color)
                , ContextCompat.getColor(mContext, R.color.indicator_unselected_color));
        mCircleNavigator.setCircleClickListener(new CustomCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Dot index i maps to pager page i + 1, skipping the leading copy.
                mVpTopPic.setCurrentItem(index + 1);
            }
        });
        mMiPicIndicator.setNavigator(mCircleNavigator);

        mImageAdapter = new ImagePagerAdapter(mContext, mImageList);
        mVpTopPic.setAdapter(mImageAdapter);
        // Starts on the first real image, not on the leading copy.
        mVpTopPic.setCurrentItem(1);
        mVpTopPic.setOffscreenPageLimit(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling runs only while the fragment is resumed; onPause removes the pending step, so
        // the banner stops while hidden.
        startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScroll();
    }
}
