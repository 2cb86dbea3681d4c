/*
 * Shows a paged, searchable list of rebound records loaded through ReboundViewModel. The first
 * load, pull-to-refresh, load-more, search changes and RxBus key 1008 all call
 * requestReboundRecordList with curPageNo and PAGE_SIZE passed as strings. The single LiveData
 * observer merges each returned page into mReboundRecordList and switches load-more on or off. It
 * then posts UPDATE_LIST to ReboundHandler, whose handleMessage calls updateData to build or
 * refresh the adapter and the blank view. onCreateView runs setViews, setListeners and setData in
 * that order, and the listeners reach the view model only when an event fires.
 */
package com.alvatix.mis.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ReboundRecordResult;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.activity.ConcreteInspectActivity;
import com.alvatix.mis.ui.adapter.ReboundRecordAdapter;
import com.alvatix.mis.ui.base.BaseFragment;
import com.alvatix.mis.ui.mode.ReboundViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.titlebar.ReboundSearchBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReboundRecordFragment extends BaseFragment{
    private RecyclerView mRvList;

    private List<ReboundRecordResult.RecordsBean> mReboundRecordList;
    private ReboundRecordAdapter mReboundRecordAdapter;

    private RefreshLayout mRefreshLayout;
    private ConstraintLayout mClBlank;
    private Handler mHandler;

    public static final String TOKEN = "token";
    public static final String IS_TEST = "is_test";
    private String mToken;
    private String mIsTest;

    private ReboundViewModel mReboundViewModel;
    private String mSearchWord;
    private ReboundSearchBar mReboundSearchBar;
    /**
     * 1-based index of the last page requested. Every refresh, search change or reload event
     * resets it to 1, and a failed load-more steps it back.
     */
    private int curPageNo = 1;
    private static final int PAGE_SIZE = 10;

    private static final int UPDATE_LIST = 1001;

    /**
     * Builds the adapter and its click listener on the first call, and only passes the current
     * list to the adapter on later calls. The blank layout is shown exactly when the list is
     * empty, including after a failed first load.
     */
    private void updateData() {
        if(mReboundRecordAdapter == null){
            mReboundRecordAdapter = new ReboundRecordAdapter(mContext, mReboundRecordList);
            mRvList.setAdapter(mReboundRecordAdapter);
            mReboundRecordAdapter.setOnItemClickListener(new ReboundRecordAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A position at or past the list size is ignored, so a click that arrives
                    // after the list has shrunk does not throw.
                    if(position < mReboundRecordList.size()){
                        Intent intent = new Intent(mContext, ConcreteInspectActivity.class);
                        intent.putExtra("rebound_info", mReboundRecordList.get(position));
                        intent.putExtra("token", mToken);
                        startActivityWithAnim(intent);
                    }
                }
            });
        } else {
            mReboundRecordAdapter.updateRecordList(mReboundRecordList);
        }
        if(mReboundRecordList.size() == 0){
            mClBlank.setVisibility(View.VISIBLE);
        } else {
            mClBlank.setVisibility(View.GONE);
        }
    }

    /**
     * The token and is_test values travel in the arguments bundle and are read back into mToken
     * and mIsTest in setData.
     */
    public static ReboundRecordFragment getInstance(String token, String is_test) {
        ReboundRecordFragment fragment = new ReboundRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, token);
        bundle.putString(IS_TEST, is_test);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_rebound_record, container, false);
        setViews();
        setListeners();
        setData();
        return mContentView;
    }

    @Override
    protected void setViews() {
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        // On first creation the adapter is still null here; updateData sets the real adapter once
        // the first result arrives.
        mRvList.setAdapter(mReboundRecordAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mClBlank = findViewById(R.id.cl_blank);
        mReboundSearchBar = findViewById(R.id.csb_search);
    }

    @Override
    protected void setListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                curPageNo = 1;
                mReboundViewModel.requestReboundRecordList(mToken, mIsTest, mSearchWord,
                        String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
                // This closes the header after at most 3000 ms; the observer calls finishRefresh
                // sooner when a result comes back.
                layout.finishRefresh(3000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page number goes up before the request. If the request fails, the observer
                // steps it back, so the same page is asked for again next time.
                curPageNo++;
                mReboundViewModel.requestReboundRecordList(mToken, mIsTest, mSearchWord,
                        String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
                layout.finishLoadMore(3000);
            }
        });

        mReboundSearchBar.setSearchChangeListener(new ReboundSearchBar.OnSearchChangeListener() {
            @Override
            public void onSearchChange(String searchWord) {
                mSearchWord = searchWord;
                // Page 1 makes the observer clear the old records, because their current value is
                // at most 1, so the results of the new search replace the list instead of being
                // appended to it.
                curPageNo = 1;
                mReboundViewModel.requestReboundRecordList(mToken, mIsTest, mSearchWord,
                        String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
            }
        });

    }

    @Override
    protected void setData() {
        // The handler must exist before the observer is registered, because every result posts
        // UPDATE_LIST to it.
        mHandler = new ReboundHandler(this);
        mReboundViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(ReboundViewModel.class);
        Bundle bundle = getArguments();
        if(bundle != null) {
            mToken = bundle.getString(TOKEN);
            mIsTest = bundle.getString(IS_TEST);
        }
        mReboundRecordList = new ArrayList<>();
        mSearchWord = "";
        // The observer is bound to the view's lifecycle, so results stop arriving once the view is
        // destroyed.
        mReboundViewModel.getReboundRecordResult().observe(getViewLifecycleOwner(), new Observer<CommonResult<ReboundRecordResult>>() {
            @Override
            public void onChanged(CommonResult<ReboundRecordResult> result) {
                if(result == null || !result.isSuccess() || result.getResult() == null
                    || result.getResult().getRecords() == null){
                    // Load-more is turned off only when the first page failed and nothing is shown
                    // yet. A failed refresh of an existing list keeps the old records on screen.
                    if(curPageNo == 1 && (mReboundRecordList == null || mReboundRecordList.size() == 0)){
                        mRefreshLayout.setEnableLoadMore(false);
                    }else if(curPageNo > 1){
                        // The failed page is asked for again on the next load-more.
                        curPageNo--;
                    }
                }else{
                    int current = result.getResult().getCurrent();
                    if(mReboundRecordList == null){
                        mReboundRecordList = new ArrayList<>();
                    }
                    // For example, current 1 replaces the list with the new records, while current
                    // 3 appends them after pages 1 and 2.
                    if(current <= 1){
                        mReboundRecordList.clear();
                    }
                    if(result.getResult().getRecords() != null){
                        mReboundRecordList.addAll(result.getResult().getRecords());
                    }
                    Log.i("jdoe", "current:" + current + ";" + result.getResult().getPages());
                    // For example, current 2 with pages 2 disables load-more, and current 1 with
                    // pages 3 enables it.
                    if(current >= result.getResult().getPages()){
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }
                // The list update goes through the handler, so updateData runs from the main
                // looper. Both finish calls close whichever indicator is open, and they have no
                // effect on the one that is not.
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
        mReboundViewModel.requestReboundRecordList(mToken, mIsTest, mSearchWord,
                String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
        unRegisterRxBus();
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                int key = rxBean.getKey();
                // 1008: the list must be reloaded from the first page
                if (key == 1008) {
                    // Resetting to page 1 makes the observer clear the list before it adds the
                    // reloaded records.
                    curPageNo = 1;
                    mReboundViewModel.requestReboundRecordList(mToken, mIsTest, mSearchWord,
                            String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
                }
            }
        });

    }

    /**
     * Holds the fragment only weakly, and drops the message if the fragment has been collected, so
     * a queued UPDATE_LIST does not keep the fragment alive.
     */
    private static class ReboundHandler extends Handler{
        private final WeakReference<ReboundRecordFragment> mFragment;

        public ReboundHandler(ReboundRecordFragment fragment){
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ReboundRecordFragment fragment = mFragment.get();
            if(fragment == null){
                return;
            }
            switch (msg.what){
                case UPDATE_LIST:
                    fragment.updateData();
                    break;
            }
        }
    }
}
