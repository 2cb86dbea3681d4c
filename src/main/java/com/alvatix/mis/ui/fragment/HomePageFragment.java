/*
 * Shows the news pages in a pager under a Material TabLayout. setData builds one NewsFragment per
 * news title, attaches the pages through an adapter on the child fragment manager and links the
 * tabs to the pager.
 */
package com.alvatix.mis.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.adapter.CommonFragmentPageAdapter;
import com.alvatix.mis.ui.base.BaseFragment;
import com.alvatix.mis.ui.widget.pager.ResetHeightViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip tied to the bottom pager. Tab titles and pages are the news tabs of the home screen.
 */
public class HomePageFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mVpTop;
    private ResetHeightViewPager mVpBottom;
    private CommonFragmentPageAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    public static HomePageFragment getInstance() {
        return new HomePageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_home_page, container, false);
        setViews();
        setListeners();
        setData();
        return mContentView;
    }

    @Override
    protected void setViews() {
        mTabLayout = findViewById(R.id.tabLayout);
        mVpTop = findViewById(R.id.vp_top);
        mVpBottom = findViewById(R.id.vp_bottom);
    }

    @Override
    protected void setListeners() {
        // On each selection, passes the index to the pager's setCurrent, the same index under
        // which NewsFragment registers its view.
        mVpBottom.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mVpBottom.setCurrent(position);
            }
        });
    }

    @Override
    protected void setData() {
        mFragmentList = new ArrayList<>();
        final String[] tabTitles = getResources().getStringArray(R.array.home_tab_layout_news_titles);
        for (int i = 0; i < tabTitles.length; i++) {
            // A tab is added here for each title; setupWithViewPager below rebuilds the tabs from
            // the pager's adapter and links tab taps and page swipes both ways.
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
            mFragmentList.add(NewsFragment.getInstance(i, mVpBottom, true));
        }
        mFragmentAdapter = new CommonFragmentPageAdapter(getChildFragmentManager(),
                mFragmentList, tabTitles);
        mVpBottom.setAdapter(mFragmentAdapter);
        // Keeps two pages on each side of the current one alive, so pages already built keep their
        // views.
        mVpBottom.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mVpBottom);
    }
}
