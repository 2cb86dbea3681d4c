/*
 * Hosts two pages of DurationManagementFragment in a ViewPager, one built with type 1 and one with
 * type 2, both given the intent's token. The pages are tied to a TabLayout whose tabs use a custom
 * view with a title and a count. setData builds the fragments into mFragments, which the inner
 * MyAdapter serves by position. It then installs one custom view per tab. updateTabLayoutNum
 * changes the count text of the tab that matches a type.
 */
package com.alvatix.mis.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.R;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.fragment.DurationManagementFragment;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 工期管理
 */
public class DurationManagementActivity extends BaseActivity {
    private MainTitleBar mMtbTitleBar;
    private TabLayout mTlTypes;
    private ViewPager mVpDurationManagement;

    public static final String TITLE = "title";
    public static final String TOKEN = "token";
    public static final String WORK_NO = "work_no";

    private String mToken;
    private String mWorkNo;

    private Handler mHandler;
    private static final int UPDATE_LIST = 1001;

    private List<Fragment> mFragments;
    /**
     * Page count returned by MyAdapter; it must match the size of mFragments and the positions
     * getCustomView labels.
     */
    static final int NUM_ITEMS = 2;
    private String[] mTabs;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_duration_management);
    }

    @Override
    protected void setView() {
        mMtbTitleBar = findViewById(R.id.mtb_duration_management);
        mTlTypes = findViewById(R.id.tl_type);
        mVpDurationManagement = findViewById(R.id.vp_duration_management);
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mToken = getIntent().getStringExtra(TOKEN);
            mWorkNo = getIntent().getStringExtra(WORK_NO);
            mMtbTitleBar.setTitle(getIntent().getStringExtra(TITLE));
        }
        mHandler = new DurationManagementHandler(this);

        mFragments = new ArrayList<>();
        // Page 0 is built with type 1 and page 1 with type 2; updateTabLayoutNum relies on this
        // mapping.
        mFragments.add(DurationManagementFragment.getInstance(mToken, 1));
        mFragments.add(DurationManagementFragment.getInstance(mToken, 2));

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), this);
        mVpDurationManagement.setAdapter(adapter);
        // Creates one tab per adapter page, which is why getTabAt below finds a tab for each
        // index.
        mTlTypes.setupWithViewPager(mVpDurationManagement);

        for (int index = 0; index < mFragments.size(); index++) {
            TabLayout.Tab tab = mTlTypes.getTabAt(index);
            tab.setCustomView(adapter.getCustomView(index));

            // Marks the first tab's title and count as selected so the initially shown page is
            // highlighted.
            if (index == 0) {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
                TextView tvNum = tab.getCustomView().findViewById(R.id.tv_num);
                tvTitle.setSelected(true);
                tvNum.setSelected(true);
            }
        }

        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                rxBean.getKey();
            }
        });
    }

    private static class DurationManagementHandler extends Handler {
        private final WeakReference<DurationManagementActivity> mActivity;

        public DurationManagementHandler(DurationManagementActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DurationManagementActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case UPDATE_LIST:
                        break;
                }
            }
        }
    }

    /**
     * Maps type 2 to tab 1 and any other type to tab 0; for example, type 2 with num 5 sets tab
     * 1's count to "（5）".
     */
    public void updateTabLayoutNum(int type, int num) {
        int currentItem = 0;
        if (type == 2) {
            currentItem = 1;
        }

        if (mTlTypes != null) {
            TabLayout.Tab tab = mTlTypes.getTabAt(currentItem);
            if (tab != null) {
                TextView tvNum = tab.getCustomView().findViewById(R.id.tv_num);
                tvNum.setText("（" + num + "）");
            }
        }
    }

    @Override
    protected void setListener() {
    }

    /**
     * Non-static inner class so getItem can return the fragments already held in mFragments.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public View getCustomView(int position) {
            // Inflates the tab layout without a parent; the tab takes ownership when set as its
            // custom view.
            View v = LayoutInflater.from(context).inflate(R.layout.item_tab_layout, null);
            TextView tvTitle = v.findViewById(R.id.tv_title);
            TextView tvNum = v.findViewById(R.id.tv_num);

            // Both pages start with a count of zero; a position beyond 1 keeps the layout's own
            // text.
            switch (position) {
                case 0: //总计划
                    tvTitle.setText("总计划");
                    tvNum.setText("（0）");
                    break;
                case 1: //年计划
                    tvTitle.setText("年计划");
                    tvNum.setText("（0）");
                    break;
            }

            return v;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }
}
