/*
 * Shows two tabs of strength concrete records, each a StrengthConcreteRecordFragment built from
 * the stored token and work number plus a status code: "2" for the first tab and "1" for the
 * second. A ViewPager holds the fragments and stays in step with a CommonTabLayout. Selecting a
 * page updates the tab and the title's right button text, and selecting a tab moves the pager. The
 * right button opens ViewPictureActivity on a report image URL built from a template.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.entity.TabEntity;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.fragment.StrengthConcreteRecordFragment;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class StrengthConcreteRecordActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * Tab titles by index; index i is paired with fragment i in mList, so their order must match
     * the status codes in setData.
     */
    private String[] mTitles = {"未检测", "已检测"};
    private MainTitleBar mMtbTitle;
    private CommonTabLayout mCtlType;
    private ArrayList<CustomTabEntity> mTabEntities;
    private ArrayList<Fragment> mList;

    private MainFragmentPageAdapter mAdapter;

    private String mWorkNo;
    private String mToken;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_strength_concrete_record);
    }

    @Override
    protected void setView() {
        mMtbTitle = findViewById(R.id.mtb_rebound_record);
        mCtlType = findViewById(R.id.ctl_type);
        mViewPager = findViewById(R.id.vp_main);
    }

    @Override
    protected void setData() {
        // When no login info is stored, the token and work number stay null and are passed to both
        // fragments as null.
        LoginResult loginResult = JsonUtil.fromJson(SharedPrefUtils.getString(this, "login_info_json"), LoginResult.class);
        if (loginResult != null) {
            mToken = loginResult.getToken();
            if (loginResult.getUserInfo() != null) {
                mWorkNo = loginResult.getUserInfo().getWorkNo();
            }
        }
        mTabEntities = new ArrayList<>();
        mList = new ArrayList<>();

        // Index 0 gets status "2" and every other index gets "1"; with two titles that is one
        // fragment of each.
        for (int i = 0; i < mTitles.length; i++) {
            if (i == 0) {
                mList.add(StrengthConcreteRecordFragment.getInstance(mToken, "2", mWorkNo));
            } else {
                mList.add(StrengthConcreteRecordFragment.getInstance(mToken, "1", mWorkNo));
            }

            // The two zeros are the selected and unselected icon arguments of TabEntity.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mCtlType.setTabData(mTabEntities);

        // With only two pages, a limit of 2 keeps both fragments alive when switching.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new MainFragmentPageAdapter(getSupportFragmentManager(), mList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);

        mCtlType.setCurrentTab(0);
    }

    @Override
    protected void setListener() {
        mMtbTitle.setOnRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = Variable.BASE_URL_FR + "/webroot/decision/view/report?viewlet=word_leading-out%252Fst_rebound.cpt&op=write_plus&format=image&extype=JPG&id={id}&t={timestamp}&username={username}";

                // {id} becomes empty, {timestamp} the current milliseconds, and {username} the
                // work number or "" when it is null. For example, with a null work number the URL
                // ends in "username=", and each press gives a different t value.
                String url = str.replace("{id}", "");
                url = url.replace("{timestamp}", System.currentTimeMillis() + "");
                url = url.replace("{username}", mWorkNo == null ? "" : mWorkNo);

                Intent intent = new Intent(StrengthConcreteRecordActivity.this, ViewPictureActivity.class);
                // Extras read by ViewPictureActivity: the image URL and a flag set to true to
                // allow downloading it.
                intent.putExtra("pic_url", url);
                intent.putExtra("is_download", true);
                startActivity(intent);
                overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCtlType.setCurrentTab(position);
                // The right button text reads "导出" only on page 1 and is empty on page 0.
                if (position == 1) {
                    mMtbTitle.setRightButtonText("导出");
                } else {
                    mMtbTitle.setRightButtonText("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mCtlType.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager also fires onPageSelected, which sets the same tab again.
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
            default:
                break;
        }
    }

    /**
     * Serves the fragments built in setData by position, keeping the list given at construction.
     */
    private class MainFragmentPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> mListData;

        public MainFragmentPageAdapter(@NonNull FragmentManager fm, List<Fragment> list) {
            super(fm);
            mListData = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return mListData != null ? mListData.size() : 0;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mListData.get(position);
        }
    }
}
