/*
 * Hosts the personal information editing screen as a pager whose only page is an
 * EmployeeInfoFragment, built from the work number and token passed in the intent.
 */
package com.alvatix.mis.ui.activity;

import androidx.fragment.app.Fragment;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.adapter.CommonFragmentPageAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.fragment.EmployeeInfoFragment;
import com.alvatix.mis.ui.widget.pager.UnGesturesViewPager;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 个人基本信息编辑
 */
public class PersonalEditActivity extends BaseActivity {

    private MainTitleBar mMtbPersonalEdit;
    private UnGesturesViewPager mVpPersonalEdit;
    private String[] mTitles;
    private CommonFragmentPageAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;
    public static final String WORK_NO = "work_no";
    public static final String TOKEN = "token";
    private String mWorkNo;
    private String mToken;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_personal_edit);
    }

    @Override
    protected void setView() {
        mMtbPersonalEdit = findViewById(R.id.mtb_personal_edit);
        mVpPersonalEdit = findViewById(R.id.vp_personal_edit);
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mWorkNo = getIntent().getStringExtra(WORK_NO);
            mToken = getIntent().getStringExtra(TOKEN);
        }
        // Titles come from a string array resource. Only the first title is used for the page, but
        // the whole array is given to the adapter.
        mTitles = getResources().getStringArray(R.array.personal_edit_titles);
        mFragmentList = new ArrayList<>();
        // Passes true to the fragment factory together with the title, work number and token.
        // Either extra is null when the intent lacks it.
        mFragmentList.add(EmployeeInfoFragment.getInstance(true, mTitles[0], mWorkNo, mToken));

        mFragmentAdapter = new CommonFragmentPageAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        mVpPersonalEdit.setAdapter(mFragmentAdapter);
    }

    /**
     * Left empty: this screen registers no listeners of its own.
     */
    @Override
    protected void setListener() {

    }
}
