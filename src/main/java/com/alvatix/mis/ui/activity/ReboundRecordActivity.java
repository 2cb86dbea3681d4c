/*
 * Shows two tabbed pages of rebound records, each backed by a `ReboundRecordFragment` created with
 * the saved login token and a different status code, plus a title-bar export button. `setData`
 * builds the fragment list and tab entries in step, index for index, then hands the list to a
 * pager adapter. `setListener` keeps the `CommonTabLayout` and the `ViewPager` pointing at the
 * same index in both directions. The export button opens `ViewPictureActivity` on a report image
 * URL with downloading enabled.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.entity.TabEntity;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.fragment.ReboundRecordFragment;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ReboundRecordActivity extends BaseActivity
        implements View.OnClickListener {

    private MainTitleBar mMtbTitle;
    private CommonTabLayout mCtlType;
    private ViewPager mViewPager;

    /**
     * Filled in parallel with mList, so the tab at index i labels the page at index i.
     */
    private ArrayList<CustomTabEntity> mTabEntities;
    private ArrayList<Fragment> mList;
    private MainFragmentPageAdapter mAdapter;

    /**
     * The length of this array sets how many tabs and pages `setData` creates.
     */
    private String[] mTitles = {"未检测", "已检测"};
    private String mToken;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rebound_record);
    }

    @Override
    protected void setView() {
        mMtbTitle = findViewById(R.id.mtb_rebound_record);
        mCtlType = findViewById(R.id.ctl_type);
        mViewPager = findViewById(R.id.vp_main);
    }

    @Override
    protected void setData() {
        // If the saved login JSON yields no object, mToken stays null and both fragments are
        // created with a null token.
        LoginResult loginResult = JsonUtil.fromJson(SharedPrefUtils.getString(this, "login_info_json"), LoginResult.class);
        if (loginResult != null) {
            mToken = loginResult.getToken();
        }

        mMtbTitle.setRightButtonText("导出");
        mTabEntities = new ArrayList<>();
        mList = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // The first page gets status "2" and every later page gets "1"; with two titles that
            // is one page each.
            if (i == 0) {
                mList.add(ReboundRecordFragment.getInstance(mToken, "2"));
            } else {
                mList.add(ReboundRecordFragment.getInstance(mToken, "1"));
            }

            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        mCtlType.setTabData(mTabEntities);

        // With only two pages, a limit of 2 keeps both fragments alive while swiping between them.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new MainFragmentPageAdapter(getSupportFragmentManager(), mList);
        mViewPager.setAdapter(mAdapter);
        // Pager and tab strip both start at index 0 so they agree before the sync listeners are
        // attached in `setListener`.
        mViewPager.setCurrentItem(0);
        mCtlType.setCurrentTab(0);
    }

    @Override
    protected void setListener() {
        mMtbTitle.setOnRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in milliseconds is appended as the last query part, so each
                // click builds a different URL.
                long timeMillis = System.currentTimeMillis();
                String url = Variable.BASE_URL_FR + "/webroot/decision/view/report?viewlet=word_leading-out/concrete_strength.cpt&op=write_plus&format=image&extype=JPG&id=&" + timeMillis;
                Intent intent = new Intent(ReboundRecordActivity.this, ViewPictureActivity.class);
                intent.putExtra("pic_url", url);
                // The picture URL and a download flag are passed as extras for
                // `ViewPictureActivity` to read.
                intent.putExtra("is_download", true);
                startActivity(intent);
                overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
            }
        });

        // Swiping a page selects the matching tab; the tab listener below does the reverse,
        // keeping both indices equal.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCtlType.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mCtlType.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Serves the prebuilt fragments from the list by position instead of creating new ones in
     * `getItem`.
     */
    private class MainFragmentPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> mListData;

        public MainFragmentPageAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mListData = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public int getCount() {
            // A null list is treated as zero pages.
            return mListData != null ? mListData.size() : 0;
        }
    }

}
