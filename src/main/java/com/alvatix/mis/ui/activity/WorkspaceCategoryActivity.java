/*
 * Shows records from WorkBenchViewModel as a paged list with pull-to-refresh and load-more. Each
 * request sends the token, an isFinished value (1 when the checkbox is checked), curPageNo and a
 * page size of 10. The LiveData observer merges each page into mRecordList and turns load-more on
 * or off by comparing the current page with the page count. It then posts UPDATE_LIST to
 * WorkSpaceHandler, which creates the adapter once and afterwards pushes the list to it. curPageNo
 * is shared between the listeners, the RxBus handler and the observer.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.PPRecord;
import com.alvatix.mis.dto.ProjectPlanningResult;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.adapter.ProjectPlanningAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.WorkBenchViewModel;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Package:</b> com.alvatix.mis.ui.activity </p>
 * <p><b>Project:</b> mis </p>
 * <p><b>Description:</b>项目计划页面 </p>
 */
public class WorkspaceCategoryActivity extends BaseActivity {
    /**
     * Only message code WorkSpaceHandler acts on; it triggers updateData.
     */
    private static final int UPDATE_LIST = 1001;
    private static final int PAGE_SIZE = 10;

    private RecyclerView mRvList;
    /**
     * Collects records across pages; the adapter is first built around this same list.
     */
    private List<PPRecord> mRecordList;
    private ProjectPlanningAdapter mAdapter;
    private Handler mHandler;
    private String mToken, mWorkNo;
    private RefreshLayout mRefreshLayout;
    private CheckBox mCbDisplayInComplete;
    /**
     * Raised before a load-more request, reset to 1 on refresh, filter change or bus event, and
     * lowered again when a later page fails.
     */
    private int curPageNo = 1;
    private WorkBenchViewModel workBenchViewModel;
    private MainTitleBar mMtbTitleBar;


    public static final String TOKEN = "token";
    public static final String TITLE = "title";
    public static final String WORK_NO = "work_no";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_workspace_category);
    }

    @Override
    protected void setView() {
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mCbDisplayInComplete = findViewById(R.id.cb_display_incomplete);
        mMtbTitleBar = findViewById(R.id.mtb_workspace_category);
    }

    @Override
    protected void setData() {


        // Read before the first request; a missing extra leaves mToken as null, which is then sent
        // as is.
        if (null != getIntent()) {
            mToken = getIntent().getStringExtra(TOKEN);
            mWorkNo = getIntent().getStringExtra(WORK_NO);
            String titleName = getIntent().getStringExtra(TITLE);
            mMtbTitleBar.setTitle(titleName);
        }

        mHandler = new WorkSpaceHandler(this);
        mRecordList = new ArrayList<>();
        //初始化viewModel
        workBenchViewModel = new ViewModelProvider(this, new ViewModelFactory())
                .get(WorkBenchViewModel.class);
        workBenchViewModel.getProjectPlanningResult().observe(this, new Observer<CommonResult<ProjectPlanningResult>>() {
            @Override
            public void onChanged(CommonResult<ProjectPlanningResult> projectPlanningResultCommonResult) {
                // Counts as success only when the result object itself is non-null as well.
                if (projectPlanningResultCommonResult != null && projectPlanningResultCommonResult.isSuccess() && projectPlanningResultCommonResult.getResult() != null) {
                    //返回的接口数据
                    int current = projectPlanningResultCommonResult.getResult().getCurrent();

                    if (mRecordList == null){
                        mRecordList = new ArrayList<>();
                    }

                    // A first page replaces the list, e.g. after pull-to-refresh; later pages
                    // append.
                    if (current <= 1){
                        mRecordList.clear();
                    }
                    if (projectPlanningResultCommonResult.getResult().getRecords() != null){
                        mRecordList.addAll(projectPlanningResultCommonResult.getResult().getRecords());
                    }

                    // current 3 of 3 pages disables load-more; current 2 of 5 enables it.
                    if (current >= projectPlanningResultCommonResult.getResult().getPages()) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                    }

                } else if (curPageNo > 1) {
                    curPageNo--;
                }
                // Posted for every outcome, then both indicators are closed so neither spinner
                // waits for its 3 s fallback.
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
        // Initial request uses the checkbox state as laid out.
        int isFinished = 0;
        if (mCbDisplayInComplete.isChecked()) {
            isFinished = 1;
        }
        workBenchViewModel.requestProjectPlanningWithUrl(mToken, isFinished, curPageNo, PAGE_SIZE);

        //消息接收
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {

                int eventCode = rxBean.getKey();

                switch (eventCode){

                    case 1004:
                    case 1005:

                        curPageNo = 1;
                        int isFinished = 0;
                        if (mCbDisplayInComplete.isChecked()) {
                            isFinished = 1;
                        }
                        workBenchViewModel.requestProjectPlanningWithUrl(mToken, isFinished, curPageNo, PAGE_SIZE);
                        break;
                }

            }
        });
    }

    @Override
    protected void setListener() {
        mCbDisplayInComplete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The list is cleared at once, but the adapter only sees the change when the
                // response triggers UPDATE_LIST.
                if (mRecordList == null){
                    mRecordList = new ArrayList<>();
                }else{
                    mRecordList.clear();
                }
                curPageNo = 1;
                workBenchViewModel.requestProjectPlanningWithUrl(mToken, isChecked ? 1 : 0, curPageNo, PAGE_SIZE);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                curPageNo = 1;
                int isFinished = 0;
                if (mCbDisplayInComplete.isChecked()) {
                    isFinished = 1;
                }
                workBenchViewModel.requestProjectPlanningWithUrl(mToken, isFinished, curPageNo, PAGE_SIZE);
                // The 3 s delayed finish is a fallback; the observer closes the indicator as soon
                // as a response arrives.
                refreshLayout.finishRefresh(3000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; the observer lowers it again if this page fails.
                curPageNo++;
                int isFinished = 0;
                if (mCbDisplayInComplete.isChecked()) {
                    isFinished = 1;
                }
                workBenchViewModel.requestProjectPlanningWithUrl(mToken, isFinished, curPageNo, PAGE_SIZE);
                refreshLayout.finishLoadMore(3000);
            }
        });
    }

    /**
     * The first call creates the adapter and its click listener; later calls hand it the same
     * list.
     */
    private void updateData() {

        if (mAdapter == null) {

            mAdapter = new ProjectPlanningAdapter(this, mRecordList);

            mRvList.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new ProjectPlanningAdapter.ItemClickListener() {

                @Override
                public void onItemClick(int position) {

                    // Bounds check ignores clicks on positions the current list no longer holds.
                    if (position < mRecordList.size()) {

                        Intent intent = new Intent(WorkspaceCategoryActivity.this, TaskDetailActivity.class);
                        // Passes the clicked record together with the token and work number to
                        // TaskDetailActivity.
                        intent.putExtra("record_data", (Serializable)mRecordList.get(position));
                        intent.putExtra(TOKEN, mToken);
                        intent.putExtra(WORK_NO, mWorkNo);
                        startActivityWithAnim(intent);
                    }
                }
            });

        } else {
            mAdapter.updateRecordList(mRecordList);
        }
    }

    private static class WorkSpaceHandler extends Handler {

        /**
         * Weak reference lets a posted UPDATE_LIST be dropped if the activity has already been
         * collected.
         */
        private final WeakReference<WorkspaceCategoryActivity> mActivity;

        public WorkSpaceHandler(WorkspaceCategoryActivity activity) {

            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            WorkspaceCategoryActivity activity = mActivity.get();

            if (activity != null) {

                switch (msg.what) {

                    case UPDATE_LIST:

                        activity.updateData();
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
