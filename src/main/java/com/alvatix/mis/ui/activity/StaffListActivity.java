/*
 * Lists the staff of one organization code in pages of 15, with load-more at the bottom and a
 * blank view for empty or failed results. setData registers an observer on ContactViewModel's
 * staff LiveData and asks for page 1, and each load-more raises mPageNo and asks for the next
 * page. The observer merges each page into mStaffList, clearing it on page 1, then posts a Message
 * to StaffHandler. The handler calls updateStaffList or updateBlank. Tapping a row opens
 * StaffInfoActivity with that record and the resume flag.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.StaffResult;
import com.alvatix.mis.ui.adapter.StaffAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ContactViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StaffListActivity extends BaseActivity {

    /**
     * Intent extra keys read in setData: the token and org code go into every request, and the
     * title goes to the title bar.
     */
    public static final String TOKEN = "token";
    public static final String IS_ALLOW_VIEW_RESUME = "isAllowViewResume";
    public static final String ORG_CODE = "org_code";
    public static final String DEPART_TITLE = "depart_title";
    /**
     * Message codes StaffHandler dispatches on; msg.obj carries a Boolean for each.
     */
    private static final int UPDATE_LIST = 1001;
    private static final int UPDATE_BLANK = 1002;
    private MainTitleBar mMtbStaff;
    private RecyclerView mRvStaff;
    private RefreshLayout mRefreshLayout;
    private StaffAdapter mStaffAdapter;

    private ContactViewModel contactViewModel;
    private List<StaffResult.RecordsBean> mStaffList;
    /**
     * Page number last asked for; it goes up before each load-more and comes back down when a
     * later page arrives empty.
     */
    private int mPageNo;
    private String mOrgCode;
    private String mToken;
    private String mTitle;
    private int mIsAllowViewResume;
    private Handler mHandler;
    private Group mGpBlank;
    private TextView mTvBlank;
    private ImageView mIvBlank;
    private LinearLayout mLyList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_staff_list);
    }

    @Override
    protected void setView() {
        mMtbStaff = findViewById(R.id.mtb_staff);
        mRvStaff = findViewById(R.id.tv_staff);
        mRvStaff.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(false);

        mGpBlank = findViewById(R.id.gp_blank);
        mTvBlank = findViewById(R.id.tv_blank);
        mIvBlank = findViewById(R.id.iv_blank);
        mLyList = findViewById(R.id.ly_list);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            mToken = intent.getStringExtra(TOKEN);
            // Defaults to 1 when absent and is forwarded unchanged to StaffInfoActivity with each
            // tapped record.
            mIsAllowViewResume = intent.getIntExtra(IS_ALLOW_VIEW_RESUME, 1);
            mOrgCode = intent.getStringExtra(ORG_CODE);
            mTitle = intent.getStringExtra(DEPART_TITLE);
        }
        // Created before the observer is registered, since onChanged sends every result through
        // it.
        mHandler = new StaffHandler(this);
        mMtbStaff.setTitle(mTitle);

        contactViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(ContactViewModel.class);
        contactViewModel.getStaffResult().observe(this, new Observer<CommonResult<StaffResult>>() {
            @Override
            public void onChanged(CommonResult<StaffResult> staffResultCommonResult) {
                Message message;
                // Only a result with a non-empty record list takes the list path; a null result,
                // null records or zero records all lead to the blank path.
                if (staffResultCommonResult != null && staffResultCommonResult.getResult() != null && staffResultCommonResult.getResult().getRecords() != null && staffResultCommonResult.getResult().getRecords().size() > 0) {
                    StaffResult staffResult = staffResultCommonResult.getResult();

                    if (mStaffList == null) {
                        mStaffList = new ArrayList<>();
                    }

                    // Page 1 replaces what was gathered, so a fresh first page never duplicates
                    // rows; later pages append.
                    if (staffResult.getCurrent() == 1) {
                        mStaffList.clear();
                    }

                    mStaffList.addAll(staffResult.getRecords());

                    // With pages = 3, current 2 gives true and current 3 gives false, which turns
                    // load-more off in updateStaffList.
                    boolean needLoadMore = staffResult.getCurrent() < staffResult.getPages();

                    message = new Message();
                    message.what = UPDATE_LIST;
                    message.obj = needLoadMore;

                    mHandler.sendMessage(message);

                } else {
                    // Only a failed result with code -1001 counts as a network error; a null
                    // result or an empty success shows the no-staff message.
                    boolean isNetError = staffResultCommonResult != null && !staffResultCommonResult.isSuccess() && staffResultCommonResult.getCode() == -1001;
                    message = new Message();
                    message.what = UPDATE_BLANK;
                    message.obj = isNetError;

                    mHandler.sendMessage(message);
                }
            }
        });

        mPageNo = 1;
        // Asks for page 1 with 15 rows per page and two empty string arguments; mPageNo is set to
        // 1 first to match.
        contactViewModel.requestStaffList(mToken, 1, 15, mOrgCode, "", "");
    }

    private void updateBlank(boolean isNetError) {
        // Only an empty first page swaps to the blank view. An empty later page keeps the list
        // visible, ends loading and takes the page number back, so the next load-more asks for
        // the same page.
        if (mPageNo == 1) {
            mLyList.setVisibility(View.GONE);
            mGpBlank.setVisibility(View.VISIBLE);

            if (isNetError) {
                mIvBlank.setImageResource(R.drawable.ic_no_net);
                mTvBlank.setText(getString(R.string.blank_net_error));
            } else {
                mIvBlank.setImageResource(R.drawable.ic_no_data);
                mTvBlank.setText(getString(R.string.blank_no_staff));
            }

        } else {
            mLyList.setVisibility(View.VISIBLE);
            mGpBlank.setVisibility(View.GONE);
            mPageNo--;
        }
        // Runs on both branches so a pending load-more stops even when nothing new arrived.
        mRefreshLayout.finishLoadMore();
    }

    /**
     * The adapter is built once around mStaffList; later pages hand it the same list to refresh
     * rows and reset load-more.
     */
    private void updateStaffList(boolean needLoadMore) {
        mLyList.setVisibility(View.VISIBLE);
        mGpBlank.setVisibility(View.GONE);
        if (mStaffAdapter == null) {
            mStaffAdapter = new StaffAdapter(this, mStaffList);
            mStaffAdapter.setOnItemClickListener(new StaffAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Guards the tapped position against the current list size before reading the
                    // record.
                    if (mStaffList == null || position >= mStaffList.size()) {
                        return;
                    }
                    StaffResult.RecordsBean staffInfo = mStaffList.get(position);

                    if (staffInfo == null) {
                        return;
                    }

                    Intent intent = new Intent(StaffListActivity.this, StaffInfoActivity.class);
                    intent.putExtra(StaffInfoActivity.STAFF_INFO, staffInfo);
                    intent.putExtra(StaffInfoActivity.IS_ALLOW_VIEW_RESUME, mIsAllowViewResume);
                    startActivityWithAnim(intent);
                }
            });
            mRvStaff.setAdapter(mStaffAdapter);
        } else {
            mStaffAdapter.updateStaffList(mStaffList);
        }
        mRefreshLayout.finishLoadMore();
        // Load-more is turned off on the last page, so onLoadMore is not triggered past it.
        mRefreshLayout.setEnableLoadMore(needLoadMore);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; updateBlank lowers it again when that page comes back
                // empty, so the next attempt asks for the same page.
                mPageNo++;
                contactViewModel.requestStaffList(mToken, mPageNo, 15, mOrgCode, "", "");
            }
        });
    }

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep it
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class StaffHandler extends Handler {
        private final WeakReference<StaffListActivity> mActivity;

        public StaffHandler(StaffListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StaffListActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case UPDATE_LIST:
                        // The Boolean here is the needLoadMore value the observer put in msg.obj.
                        activity.updateStaffList((Boolean) msg.obj);
                        break;
                    case UPDATE_BLANK:
                        activity.updateBlank((Boolean) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
