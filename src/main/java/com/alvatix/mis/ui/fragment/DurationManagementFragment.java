/*
 * Shows a paged list of duration management records for one token and type, loaded through
 * WorkBenchViewModel. Requests go out on first load, pull to refresh, load more, a checkbox toggle
 * and certain RxBus keys. Every reply arrives through one LiveData observer, which merges it into
 * mRecordList by the page number the reply reports. The observer then posts UPDATE_LIST to a
 * weakly referencing handler, which creates or refreshes the adapter, and reports the total to the
 * host activity's tab. curPageNo holds the page last asked for and steps back when a later page
 * fails.
 */
package com.alvatix.mis.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DurationManagementResult;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.activity.DurationManagementActivity;
import com.alvatix.mis.ui.activity.DurationManagementDetailActivity;
import com.alvatix.mis.ui.adapter.DurationManagementAdapter;
import com.alvatix.mis.ui.base.BaseFragment;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.WorkBenchViewModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DurationManagementFragment extends BaseFragment {
    /**
     * Both keys serve as fragment arguments and as extras for the detail screen.
     */
    public static final String TOKEN = "token";
    public static final String TYPE = "type";
    private RecyclerView mRvList;
    private DurationManagementAdapter mAdapter;
    /**
     * Holds the records of all loaded pages; the adapter is given this same list.
     */
    private List<DurationManagementResult.DMRecord> mRecordList;
    private Handler mHandler;
    private static final int UPDATE_LIST = 1001;
    /**
     * Starts at 1; reset to 1 on refresh, checkbox change and bus reload, and raised by load more.
     */
    private int curPageNo = 1;
    private static final int PAGE_SIZE = 10;
    private WorkBenchViewModel workBenchViewModel;
    private String mToken;
    private int mType;
    private CheckBox mCbDisplayInComplete;
    private RefreshLayout mRefreshLayout;

    /**
     * Token and type go into the arguments so they are restored with the fragment; setData reads
     * them back.
     */
    public static DurationManagementFragment getInstance(String token, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, token);
        bundle.putInt(TYPE, type);
        DurationManagementFragment fragment = new DurationManagementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from the handler; the first call builds the adapter and click listener, and later calls
     * pass the list to updateRecordList.
     */
    private void updateData() {
        if (mAdapter == null) {
            mAdapter = new DurationManagementAdapter(mContext, mRecordList);
            mRvList.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new DurationManagementAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Clicks on positions past the end of mRecordList are ignored.
                    if (position < mRecordList.size()) {
                        Intent intent = new Intent(mContext, DurationManagementDetailActivity.class);
                        intent.putExtra("id", mRecordList.get(position).getId());
                        intent.putExtra(TOKEN, mToken);
                        intent.putExtra(TYPE, mType);
                        startActivityWithAnim(intent);
                    }
                }
            });
        } else {
            mAdapter.updateRecordList(mRecordList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_duration_management, container, false);
        setViews();
        setListeners();
        setData();
        return mContentView;
    }

    @Override
    protected void setViews() {
        mRvList = mContentView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        // mAdapter is still null on first creation; updateData attaches the real adapter.
        mRvList.setAdapter(mAdapter);
        mRefreshLayout = mContentView.findViewById(R.id.refreshLayout);
        mCbDisplayInComplete = mContentView.findViewById(R.id.cb_display_incomplete);
    }

    @Override
    protected void setListeners() {
        mCbDisplayInComplete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clears the list at once and restarts from page 1; a checked box is sent as 1 for
                // the completion argument.
                if (mRecordList == null) {
                    mRecordList = new ArrayList<>();
                } else {
                    mRecordList.clear();
                }
                curPageNo = 1;
                workBenchViewModel.requestDurationManagementList(mToken, mType,
                        isChecked ? 1 : 0, curPageNo, PAGE_SIZE);

            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                curPageNo = 1;
                int isComplete = mCbDisplayInComplete.isChecked() ? 1 : 0;
                workBenchViewModel.requestDurationManagementList(mToken, mType, isComplete,
                        curPageNo, PAGE_SIZE);
                // Stops the indicator after 3000 ms even if no reply comes; the observer stops it
                // as soon as one does.
                refreshLayout.finishRefresh(3000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; the observer steps it back if that page fails.
                curPageNo++;
                int isComplete = mCbDisplayInComplete.isChecked() ? 1 : 0;
                workBenchViewModel.requestDurationManagementList(mToken, mType, isComplete,
                        curPageNo, PAGE_SIZE);
                refreshLayout.finishLoadMore(3000);
            }
        });
    }

    @Override
    protected void setData() {
        if (getArguments() != null) {
            mToken = getArguments().getString(TOKEN);
            // Type defaults to 1 when absent; with no arguments at all, token stays null and type
            // 0.
            mType = getArguments().getInt(TYPE, 1);
        }
        // Created on the main thread, so UPDATE_LIST is handled there.
        mHandler = new DmHandler(this);
        mRecordList = new ArrayList<>();
        // Scoped to this fragment, so each tab fragment gets its own view model and results.
        workBenchViewModel = new ViewModelProvider(this, new ViewModelFactory())
                .get(WorkBenchViewModel.class);
        workBenchViewModel.getDurationManagementResult()
                .observe(getViewLifecycleOwner(), new Observer<CommonResult<DurationManagementResult>>() {
                    @Override
                    public void onChanged(CommonResult<DurationManagementResult> result) {
                        // Example: current 1 clears and refills the list, and current 2 appends;
                        // with pages 3, reaching current 3 turns off load more. The host must be a
                        // DurationManagementActivity for the tab count cast.
                        if (result != null && result.isSuccess() && result.getResult() != null) {
                            int current = result.getResult().getCurrent();
                            if (mRecordList == null) {
                                mRecordList = new ArrayList<>();
                            }
                            if (current <= 1) {
                                mRecordList.clear();
                            }
                            if (result.getResult().getRecords() != null) {
                                mRecordList.addAll(result.getResult().getRecords());
                            }
                            // An empty result with pages 0 also turns off load more.
                            if (current >= result.getResult().getPages()) {
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mRefreshLayout.setEnableLoadMore(true);
                            }
                            ((DurationManagementActivity) getActivity())
                                    .updateTabLayoutNum(mType, result.getResult().getTotal());
                        } else if (curPageNo == 1 && (mRecordList == null || mRecordList.size() == 0)) {
                            // A failed first page with nothing shown turns off load more.
                            mRefreshLayout.setEnableLoadMore(false);
                        } else if (curPageNo > 1) {
                            // The failed page is asked for again on the next load-more.
                            curPageNo--;
                        }
                        // The list refresh is posted to the handler, and both indicators end
                        // whatever the outcome.
                        mHandler.sendEmptyMessage(UPDATE_LIST);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
        // The first request uses page 1 and the checkbox's current state.
        int isComplete = mCbDisplayInComplete.isChecked() ? 1 : 0;
        workBenchViewModel.requestDurationManagementList(mToken, mType, isComplete,
                curPageNo, PAGE_SIZE);

        // Reload the first page when one of these bus events arrives
        unRegisterRxBus();
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                switch (rxBean.getKey()) {
                    case 1009:
                    case 1010:
                    case 1011:
                        curPageNo = 1;
                        int isComplete = mCbDisplayInComplete.isChecked() ? 1 : 0;
                        workBenchViewModel.requestDurationManagementList(mToken, mType, isComplete,
                                curPageNo, PAGE_SIZE);
                        break;
                    // Other keys are ignored.
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Static with a weak reference so queued messages do not keep the fragment alive.
     */
    private static class DmHandler extends Handler {
        private final WeakReference<DurationManagementFragment> mFragment;

        public DmHandler(DurationManagementFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DurationManagementFragment fragment = mFragment.get();
            switch (msg.what) {
                case UPDATE_LIST:
                    // If the fragment has been collected, the message is dropped.
                    if (fragment != null) {
                        fragment.updateData();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
