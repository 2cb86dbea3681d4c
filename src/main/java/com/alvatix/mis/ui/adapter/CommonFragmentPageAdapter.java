/*
 * Feeds a ViewPager with fragments and tab titles, both looked up by index in the list and array
 * given to the constructor.
 */
package com.alvatix.mis.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mListData;
    private String[] mPageTitles;


    public CommonFragmentPageAdapter(FragmentManager fm, List<Fragment> listData, String[] pageTitles) {
        super(fm);
        this.mListData = listData;
        this.mPageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles array directly, so it needs at least as many entries as the fragment
        // list has; with fewer, this throws ArrayIndexOutOfBoundsException.
        return mPageTitles[position];
    }
}
