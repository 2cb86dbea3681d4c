/*
 * Shows a paged list of duration-management records fetched through WorkBenchViewModel, ten per
 * page, filtered by a checkbox that sends status 1 or 0. Startup, pull-to-refresh, checkbox
 * changes and RxBus events 1009 to 1011 all request page 1, and load-more requests the next page.
 * One LiveData observer handles every response. It replaces or appends to mRecordList, sets the
 * title count and load-more state, then posts UPDATE_LIST to DmlHandler, which builds the adapter
 * or hands it the list again. curPageNo is shared by every request path and the observer, so each
 * path sets it before calling the view model.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DurationManagementResult;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.adapter.DurationManagementAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.WorkBenchViewModel;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DurationManagementListActivity extends BaseActivity {
    public static final String TITLE = "title";
    public static final String TOKEN = "token";
    public static final String TYPE = "type";
    /**
     * Sent as the page size on every request, so each response page holds at most this many
     * records.
     */
    private static final int PAGE_SIZE = 10;
    private static final int UPDATE_LIST = 1001;

    private Handler mHandler;
    private RecyclerView mRvList;
    private DurationManagementAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private CheckBox mCbDisplayInComplete;
    private MainTitleBar mMtbTitleBar;

    private WorkBenchViewModel workBenchViewModel;
    private List<DurationManagementResult.DMRecord> mRecordList;

    private String mToken;
    private int mType;
    private String mTitle;
    /**
     * Page number of the latest request. The failure branch of the observer reads it and may step
     * it back.
     */
    private int curPageNo = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_duration_management_list);
    }

    @Override
    protected void setView() {
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mCbDisplayInComplete = findViewById(R.id.cb_display_incomplete);
        mMtbTitleBar = findViewById(R.id.mtb_duration_management_list);
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mToken = getIntent().getStringExtra(TOKEN);
            // Falls back to 5 when the launching intent has no TYPE extra.
            mType = getIntent().getIntExtra(TYPE, 5);
            mTitle = getIntent().getStringExtra(TITLE);
        }
        // Shows a zero count until the first successful response gives the real total.
        mMtbTitleBar.setTitle(mTitle + "(0)");
        mHandler = new DmlHandler(this);
        mRecordList = new ArrayList<>();
        workBenchViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(WorkBenchViewModel.class);
        workBenchViewModel.getDurationManagementResult().observe(this, new Observer<CommonResult<DurationManagementResult>>() {
            @Override
            public void onChanged(CommonResult<DurationManagementResult> result) {
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    // The count shown is capped. For example, a total of 42 shows "(42)" and a
                    // total of 120 shows "(99+)".
                    if (result.getResult().getTotal() <= 99)
                        mMtbTitleBar.setTitle(mTitle + "(" + result.getResult().getTotal() + ")");
                    else
                        mMtbTitleBar.setTitle(mTitle + "(99+)");

                    // The server's current page, not curPageNo, decides whether the list is
                    // replaced or appended to.
                    int cp = result.getResult().getCurrent();
                    if (mRecordList == null)
                        mRecordList = new ArrayList<>();
                    // Page 1 replaces the whole list, so a refresh or filter change never leaves
                    // stale rows. Later pages are added after the existing ones.
                    if (cp <= 1)
                        mRecordList.clear();
                    if (result.getResult().getRecords() != null) {
                        mRecordList.addAll(result.getResult().getRecords());
                    }
                    // Load-more is turned off on the last page. For example, current 3 of 3 pages
                    // turns it off, and current 2 of 3 leaves it on.
                    if (cp >= result.getResult().getPages())
                        mRefreshLayout.setEnableLoadMore(false);
                    else
                        mRefreshLayout.setEnableLoadMore(true);
                } else {
                    // A failed or empty response disables load-more only when page 1 is requested
                    // and nothing is loaded yet. A failure while paging leaves it as it was, and
                    // the page number goes back so the next load-more asks for the same page.
                    if (curPageNo == 1 && (mRecordList == null || mRecordList.size() == 0))
                        mRefreshLayout.setEnableLoadMore(false);
                    else if (curPageNo > 1)
                        curPageNo--;
                }
                // The list is redrawn on success and on failure alike. The update goes through the
                // handler instead of calling updateData directly.
                mHandler.sendEmptyMessage(UPDATE_LIST);
                // Both indicators are closed because the same observer answers refresh and
                // load-more requests.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
        // The first request uses whatever state the checkbox starts in.
        int status = mCbDisplayInComplete.isChecked() ? 1 : 0;
        workBenchViewModel.requestDurationManagementList(mToken, mType, status, curPageNo, PAGE_SIZE);

        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                // these events reload the list from the first page
                switch (rxBean.getKey()) {
                    case 1009:
                    case 1010:
                    case 1011:
                        // Resets paging so the observer clears the list when page 1 comes back.
                        curPageNo = 1;
                        int status = mCbDisplayInComplete.isChecked() ? 1 : 0;
                        workBenchViewModel.requestDurationManagementList(mToken, mType, status, curPageNo, PAGE_SIZE);
                        break;
                }
            }
        });
    }

    @Override
    protected void setListener() {

        mCbDisplayInComplete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                // The list is emptied right away, but the adapter is not told until the response
                // triggers UPDATE_LIST.
                if (mRecordList == null)
                    mRecordList = new ArrayList<>();
                else
                    mRecordList.clear();
                curPageNo = 1;
                int sta = status ? 1 : 0;
                workBenchViewModel.requestDurationManagementList(mToken, mType, sta, curPageNo, PAGE_SIZE);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curPageNo = 1;
                int status = mCbDisplayInComplete.isChecked() ? 1 : 0;
                workBenchViewModel.requestDurationManagementList(mToken, mType, status, curPageNo, PAGE_SIZE);
                // Schedules the refresh indicator to close after 3000 ms in case no response
                // arrives. The observer closes it sooner when one does.
                refreshLayout.finishRefresh(3000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number advances before the request, and a failed response takes it
                // back. The response decides whether records are appended.
                curPageNo++;
                int status = mCbDisplayInComplete.isChecked() ? 1 : 0;
                workBenchViewModel.requestDurationManagementList(mToken, mType, status, curPageNo, PAGE_SIZE);
                // Sets the same 3000 ms fallback for the load-more indicator.
                refreshLayout.finishLoadMore(3000);
            }
        });
    }

    /**
     * Runs only on the main thread through DmlHandler. The adapter is created on the first call,
     * and later calls pass the current list to it again.
     */
    private void updateData() {
        if (mAdapter == null) {
            mAdapter = new DurationManagementAdapter(this, mRecordList);
            mRvList.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new DurationManagementAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Guards against a click position beyond the current list, for example one
                    // made after the list was cleared by a filter change.
                    if (position < mRecordList.size()) {
                        Intent intent = new Intent(DurationManagementListActivity.this, DurationManagementDetailActivity.class);
                        // The detail screen gets the record id, plus the same token and type this
                        // list was opened with.
                        intent.putExtra("id", mRecordList.get(position).getId());
                        intent.putExtra(TOKEN, mToken);
                        intent.putExtra(TYPE, mType);
                        startActivityWithAnim(intent);
                    }
                }
            });
        } else
            mAdapter.updateRecordList(mRecordList);
    }

    /**
     * Static, and it holds the activity only through a weak reference, so queued messages do not
     * keep a closed screen in memory. If the activity has been collected, the message is ignored.
     */
    private static class DmlHandler extends Handler {
        private final WeakReference<DurationManagementListActivity> mActivity;

        public DmlHandler(DurationManagementListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DurationManagementListActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case UPDATE_LIST:
                        activity.updateData();
                        break;
                }
            }
        }
    }
}
