/*
 * Shows a paged list of concrete records of one kind, chosen by the is_test argument, and reloads
 * it on pull-to-refresh, load-more, a search-bar change, an advanced query or a bus event. Each
 * trigger sets curPageNo and passes the shared mQueryItem to StrengthConcreteModel. The model's
 * LiveData observer then merges the returned page into mStrengthConcreteRecordList and turns
 * load-more on or off. It also posts UPDATE_LIST, and the handler calls updateData to build or
 * refresh the adapter and the blank view. onCreateView runs setViews, setListeners and setData in
 * that order; the listeners only use the model and query item once setData has created them.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.StrengthConcreteResult;
import com.alvatix.mis.entity.QueryItem;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.activity.AdvancedSearchActivity;
import com.alvatix.mis.ui.activity.ConcreteInfoActivity;
import com.alvatix.mis.ui.adapter.StrengthConcreteRecordAdapter;
import com.alvatix.mis.ui.base.BaseFragment;
import com.alvatix.mis.ui.mode.StrengthConcreteModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.titlebar.ReboundSearchBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StrengthConcreteRecordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message code the observer posts so that StrengthConcreteHandler calls updateData.
     */
    private static final int UPDATE_LIST = 1001;

    /**
     * Rows asked for per page; it is sent as a string with every request.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Argument keys written by getInstance and read back in setData.
     */
    public static final String TOKEN = "token";
    public static final String IS_TEST = "is_test";
    public static final String WORK_NO = "work_no";

    private StrengthConcreteModel mStrengthConcreteModel;
    private RecyclerView mRvList;
    private RefreshLayout mRefreshLayout;
    private ReboundSearchBar mReboundSearchBar;
    private StrengthConcreteRecordAdapter mStrengthConcreteRecordAdapter;

    private TextView mTvAdvancedQuery;

    private ConstraintLayout mClBlank;
    private TextView mTvBlank;

    /**
     * Every row loaded so far, across pages; the adapter holds this same instance.
     */
    private List<StrengthConcreteResult.RecordsBean> mStrengthConcreteRecordList;

    //参数
    private QueryItem mQueryItem;
    /**
     * Page last asked for; it starts at 1 and is reset to 1 by every refresh or new query.
     */
    private int curPageNo = 1;
    /* 检测类型，"1" 为回弹法检测 */
    private String mIsTest;
    private String mToken;
    /* 工号 */
    private String mWorkNo;

    private Handler mHandler;

    /**
     * Stores the three values in the arguments Bundle so setData can read them.
     */
    public static StrengthConcreteRecordFragment getInstance(String token, String isTest, String workNo){
        StrengthConcreteRecordFragment fragment = new StrengthConcreteRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN,token);
        bundle.putString(IS_TEST,isTest);
        bundle.putString(WORK_NO,workNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before listeners and data, because setData writes to mTvBlank and
        // registers the observer that drives mRefreshLayout.
        mContentView = inflater.inflate(R.layout.fragment_strength_concrete_record, container, false);
        setViews();
        setListeners();
        setData();
        return mContentView;
    }

    @Override
    protected void setViews() {
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mStrengthConcreteRecordAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mClBlank = findViewById(R.id.cl_blank);
        mReboundSearchBar = findViewById(R.id.csb_search);
        mTvAdvancedQuery = findViewById(R.id.tv_advanced_query);
        mTvBlank = findViewById(R.id.tv_blank);
    }

    @Override
    protected void setListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                curPageNo = 1;
                mStrengthConcreteModel.requestStrengthConcreteResultList(mToken,mQueryItem,String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
                // The refresh header is closed after 3000 ms even if no response comes; the
                // observer closes it sooner when one arrives.
                refreshLayout.finishRefresh(3000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page, e.g. 1 to 2; the observer appends that page because its
                // current is above 1.
                curPageNo+=1;
                mStrengthConcreteModel.requestStrengthConcreteResultList(mToken,mQueryItem,String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
                refreshLayout.finishLoadMore(3000);
            }
        });
        mReboundSearchBar.setSearchChangeListener(new ReboundSearchBar.OnSearchChangeListener() {
            @Override
            public void onSearchChange(String text) {
                // A text search replaces any earlier filters with the text alone and marks the
                // query as not advanced.
                if(mQueryItem == null){
                    mQueryItem = new QueryItem();
                }else{
                    mQueryItem.clear();
                }
                mQueryItem.setPosition(text);
                mQueryItem.setAdvance(false);
                curPageNo = 1;
                mStrengthConcreteModel.requestStrengthConcreteResultList(mToken,mQueryItem,String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
            }
        });
        mTvAdvancedQuery.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_advanced_query){
            Intent intent = new Intent(mContext, AdvancedSearchActivity.class);
            // The current query goes to the advanced search screen; its result comes back later as
            // bus event 1012.
            intent.putExtra("token",mToken);
            intent.putExtra("is_test",mIsTest);
            intent.putExtra("query_item",mQueryItem);
            startActivityWithAnim(intent);
        }
    }

    @Override
    protected void setData() {
        // Created before the observer and the first request, which both read the query item.
        mQueryItem = new QueryItem();
        mHandler = new StrengthConcreteHandler(this);
        // The model is scoped to this fragment, so it is reused for as long as the fragment lives.
        mStrengthConcreteModel = new ViewModelProvider(this,new ViewModelFactory()).get(StrengthConcreteModel.class);
        Bundle bundle = getArguments();
        if(bundle != null){
            mToken = bundle.getString(TOKEN);
            mIsTest = bundle.getString(IS_TEST);
            mWorkNo = bundle.getString(WORK_NO);
        }
        // Picks the empty-list message that matches the record kind.
        if("1".equals(mIsTest)){
            mTvBlank.setText("暂时无回弹法检测混凝土强度信息");
        }else {
            mTvBlank.setText("暂时无混凝土浇筑信息");
        }
        // Every request carries the record kind through the query item.
        mQueryItem.setIsTest(mIsTest);
        mStrengthConcreteRecordList = new ArrayList<>();
        // Tied to the view lifecycle, so responses are no longer delivered once the view is
        // destroyed.
        mStrengthConcreteModel.getStrengthConcreteResult().observe(getViewLifecycleOwner(), new Observer<CommonResult<StrengthConcreteResult>>() {
            @Override
            public void onChanged(CommonResult<StrengthConcreteResult> strengthConcreteResultCommonResult) {
                if(strengthConcreteResultCommonResult != null &&
                        strengthConcreteResultCommonResult.isSuccess() && strengthConcreteResultCommonResult.getResult() != null &&
                        strengthConcreteResultCommonResult.getResult().getRecords() != null){
                    // Page number the server reports, used to decide between replacing and
                    // appending.
                    int current = strengthConcreteResultCommonResult.getResult().getCurrent();
                    if(mStrengthConcreteRecordList == null) {
                        mStrengthConcreteRecordList = new ArrayList<>();
                    }
                    // Page 1 replaces the list rather than adding to it.
                    if(current<= 1){
                        mStrengthConcreteRecordList.clear();
                    }
                    if(strengthConcreteResultCommonResult.getResult().getRecords() != null)
                        mStrengthConcreteRecordList.addAll(strengthConcreteResultCommonResult.getResult().getRecords());
                    Log.i("dev_user","current:"+current+";"+strengthConcreteResultCommonResult.getResult().getPages());
                    // For example, with pages 3 load-more stays on at current 2 and is turned off
                    // at current 3.
                    if(current >= strengthConcreteResultCommonResult.getResult().getPages()){
                        mRefreshLayout.setEnableLoadMore(false);
                    }else{
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }else {
                    // A failed or empty response only turns off load-more when the first page was
                    // asked for and nothing is shown yet. Rows from earlier pages stay on screen,
                    // and a failed later page is asked for again on the next load-more.
                    if(curPageNo == 1 && (mStrengthConcreteRecordList == null || mStrengthConcreteRecordList.size() == 0))
                        mRefreshLayout.setEnableLoadMore(false);
                    else if(curPageNo > 1)
                        curPageNo--;
                }
                // The list is redrawn through the handler on every response, success or failure.
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
        // Loads the first page as soon as the view is built.
        mStrengthConcreteModel.requestStrengthConcreteResultList(mToken,mQueryItem,String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
        // Drops any earlier subscription so that a rebuilt view does not handle each event twice.
        unRegisterRxBus();
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                switch (rxBean.getKey()){
                    // advanced query submitted
                    case 1012:{
                        QueryItem queryItem = (QueryItem) rxBean.getValue();
                        if(queryItem == null)return;
                        // A query built for the other record kind is ignored.
                        if(!mIsTest.equals(queryItem.getIsTest()))return;
                        if(mQueryItem == null){
                            mQueryItem = new QueryItem();
                        }else{
                            mQueryItem.clear();
                        }
                        // Copies into the existing query item, so the listeners that hold
                        // mQueryItem see the new filters.
                        queryItem.copyTo(mQueryItem);
                        Log.i("dev_user","queryItem:"+mQueryItem.toString());
                        curPageNo = 1;
                        mStrengthConcreteModel.requestStrengthConcreteResultList(mToken,mQueryItem,String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
                    }
                    break;
                    // reload the list
                    case 1013:{
                        curPageNo = 1;
                        mStrengthConcreteModel.requestStrengthConcreteResultList(mToken,mQueryItem,String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
                    }
                    break;
                    // reload the list, rebound test only
                    case 1014:{
                        // Only the fragment with is_test "1" reloads.
                        if(!mIsTest.equals("1"))break;
                        curPageNo = 1;
                        mStrengthConcreteModel.requestStrengthConcreteResultList(mToken,mQueryItem,String.valueOf(curPageNo), String.valueOf(PAGE_SIZE));
                    }
                    break;
                    default:
                }
            }
        });
    }

    /**
     * Runs on the handler's thread; it creates the adapter on the first call and refreshes it
     * after that.
     */
    private void updateData(){
        if(mStrengthConcreteRecordAdapter == null){
            // The adapter gets the same list instance that the observer fills. Later updates pass
            // that list again through updateRecordList.
            mStrengthConcreteRecordAdapter = new StrengthConcreteRecordAdapter(mContext,mStrengthConcreteRecordList,mIsTest);
            mRvList.setAdapter(mStrengthConcreteRecordAdapter);
            mStrengthConcreteRecordAdapter.setOnItemClickListener(new StrengthConcreteRecordAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Ignores a position past the end of the list.
                    if(pos <mStrengthConcreteRecordList.size())
                    {
                        Intent intent = new Intent(mContext, ConcreteInfoActivity.class);
                        intent.putExtra("pour_id",mStrengthConcreteRecordList.get(pos).getId());
                        intent.putExtra("token",mToken);
                        intent.putExtra("is_test",mIsTest);
                        intent.putExtra("work_no",mWorkNo);
                        startActivityWithAnim(intent);
                    }
                }
            });
        }else{
            mStrengthConcreteRecordAdapter.updateRecordList(mStrengthConcreteRecordList);
        }
        // The blank layout shows only when no rows are loaded.
        if(mStrengthConcreteRecordList.size() == 0){
            mClBlank.setVisibility(View.VISIBLE);
        }else{
            mClBlank.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the fragment through a WeakReference, so a pending message does not keep a destroyed
     * fragment alive; if the fragment is gone, the message is dropped.
     */
    private static class StrengthConcreteHandler extends Handler {

        private final WeakReference<StrengthConcreteRecordFragment> mFragment;

        public StrengthConcreteHandler(StrengthConcreteRecordFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Null once the fragment has been collected.
            StrengthConcreteRecordFragment fragment = mFragment.get();
            if (fragment != null) {
                switch (msg.what) {
                    case UPDATE_LIST: {
                        fragment.updateData();
                        break;
                    }
                    default:
                }
            }

        }
    }

}
