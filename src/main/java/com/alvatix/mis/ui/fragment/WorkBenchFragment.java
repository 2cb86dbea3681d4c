/*
 * Holds the state of a workspace grid for the logged-in user, shown as a three-column grid, and
 * opens the screen that matches a tapped entry. The login result passed through getInstance
 * supplies the token and user info. setData uses the token to ask WorkBenchViewModel for the list.
 * The view model's LiveData observer refills mWorkspaceList and posts UPDATE_LIST to a handler,
 * which calls updateWorkspaceList to create or refresh the adapter. Pull-to-refresh and bus events
 * with key 1004 or 1005 repeat the same request, so every reload takes that one path.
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.dto.WorkspaceResult;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.activity.DurationManagementActivity;
import com.alvatix.mis.ui.activity.DurationManagementListActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.activity.WorkspaceCategoryActivity;
import com.alvatix.mis.ui.adapter.WorkspaceAdapter;
import com.alvatix.mis.ui.base.BaseFragment;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.WorkBenchViewModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WorkBenchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message code that tells WorkBenchHandler to rebuild the grid from mWorkspaceList.
     */
    private static final int UPDATE_LIST = 1001;
    /**
     * Argument key under which getInstance stores the login result and setData reads it back.
     */
    private static final String RESULT_INFO = "result_info";
    private LoginResult.UserInfoBean mUserInfoBean;
    /**
     * Token sent with every workspace request and passed on to the screens opened from the grid;
     * it stays null if no login result with user info was supplied.
     */
    private String mToken;
    private RecyclerView mRvList;
    private RefreshLayout mRefreshLayout;
    private Handler mHandler;
    private WorkspaceAdapter mWorkspaceAdapter;
    /**
     * Shared between the LiveData observer, which refills it, and the adapter and click listener,
     * which read it; after its first creation the same instance is cleared and refilled rather
     * than replaced.
     */
    private List<WorkspaceResult> mWorkspaceList;
    private WorkBenchViewModel workSpaceViewModel;

    /**
     * Packs the login result into the fragment's arguments as a Serializable so setData can read
     * it back after the fragment is created or restored.
     */
    public static WorkBenchFragment getInstance(LoginResult result) {
        WorkBenchFragment fragment  = new WorkBenchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_INFO, result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView =  inflater.inflate(R.layout.fragment_work_bench, container, false);
        // The three setup calls must keep this order: setData's observer calls finishRefresh on
        // mRefreshLayout, which setViews assigns, and the refresh listener uses
        // workSpaceViewModel, which setData assigns.
        setViews();
        setListeners();
        setData();
        return mContentView;
    }

    @Override
    protected void setViews() {
        mRvList = findViewById(R.id.rv_list);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRvList.setLayoutManager(layoutManager);
        // On first creation mWorkspaceAdapter is still null here; updateWorkspaceList builds it
        // and attaches it once the first list arrives.
        mRvList.setAdapter(mWorkspaceAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
    }

    @Override
    protected void setListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                workSpaceViewModel.requestWorkspaceListWithUrl(mToken);
                // Ends the refresh animation after 2000 ms even if no response comes back; the
                // observer in setData ends it as soon as a result arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
    }

    @Override
    protected void setData() {
        // The handler must exist before the observer is registered, because the observer posts
        // UPDATE_LIST to it; it is created on the main thread, so its messages are handled there.
        mHandler = new WorkBenchHandler(this);
        workSpaceViewModel = new ViewModelProvider(this, new ViewModelFactory())
                .get(WorkBenchViewModel.class);
        Bundle bundle = getArguments();
        LoginResult result = null;
        if (bundle != null) {
            result = (LoginResult) bundle.getSerializable(RESULT_INFO);
        }
        // Without a login result carrying user info, nothing is observed, requested or subscribed,
        // and the grid stays empty.
        if (result != null && result.getUserInfo() != null) {
            // Tied to the view's lifecycle, so updates stop when the view is destroyed and each
            // new view registers its own observer.
            workSpaceViewModel.getWorkspaceListResult().observe(getViewLifecycleOwner(), new Observer<CommonResult<List<WorkspaceResult>>>() {
                @Override
                public void onChanged(CommonResult<List<WorkspaceResult>> result) {
                    // Only a successful result with a non-null list replaces the entries; a
                    // failure keeps the previous entries but still ends the refresh below.
                    if (result != null && result.isSuccess() && result.getResult() != null) {
                        if (mWorkspaceList == null) {
                            mWorkspaceList = new ArrayList<>();
                        } else {
                            mWorkspaceList.clear();
                        }
                        mWorkspaceList.addAll(result.getResult());
                        mHandler.sendEmptyMessage(UPDATE_LIST);
                    }
                    mRefreshLayout.finishRefresh();
                }
            });
            mUserInfoBean = result.getUserInfo();
            mToken = result.getToken();
            // Logs only whether a token is present, never its value.
            Log.i("devlog", "mToken："+(mToken == null ? "null" : "***"));
            workSpaceViewModel.requestWorkspaceListWithUrl(mToken);
            // Drops any earlier bus subscription before adding this one, so creating the view
            // again does not leave two listeners reloading the list.
            unRegisterRxBus();
            registerRxBus(new Consumer<RxBean>() {
                @Override
                public void accept(RxBean rxBean) throws Exception {
                    int key = rxBean.getKey();
                    // Events with any other key are ignored.
                    if(key == 1004 || key == 1005) {
                        workSpaceViewModel.requestWorkspaceListWithUrl(mToken);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Runs from WorkBenchHandler. The first call creates the adapter over mWorkspaceList, attaches
     * it and installs the click listener. Later calls only hand the list to the existing adapter.
     */
    private void updateWorkspaceList() {
        if (mWorkspaceAdapter == null) {
            mWorkspaceAdapter = new WorkspaceAdapter(mContext, mWorkspaceList);
            mRvList.setAdapter(mWorkspaceAdapter);

            mWorkspaceAdapter.setOnItemClickListener(new WorkspaceAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Guards against an out-of-range position or a missing entry before the item
                    // is read.
                    if (mWorkspaceList == null || position >= mWorkspaceList.size() ||
                             mWorkspaceList.get(position) == null) return;
                    // An openType of 1 opens the entry's openPage, appended to
                    // Variable.BASE_URL_WEB, in a web view. Any other type is routed by its code
                    // below, and a code that matches none of the three branches does nothing.
                    if (mWorkspaceList.get(position).getOpenType() == 1) { //h5打开,外部链接
                        WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + mWorkspaceList.get(position).getOpenPage());
                    } else {
                        if("project_planning_task".equals(mWorkspaceList.get(position).getCode())){//项目计划任务
                            Intent intent = new Intent(mContext, WorkspaceCategoryActivity.class);
                            intent.putExtra("token", mToken);
                            intent.putExtra("work_no", mUserInfoBean.getWorkNo());
                            intent.putExtra("title",mWorkspaceList.get(position).getName());
                            startActivityWithAnim(intent);
                        }else if("project_master_schedule".equals(mWorkspaceList.get(position).getCode())){//项目总进度
                            Intent intent = new Intent(mContext, DurationManagementActivity.class);
                            intent.putExtra("token", mToken);
                            intent.putExtra("title",mWorkspaceList.get(position).getName());
                            startActivityWithAnim(intent);
                        }else if("levy_demolition_change".equals(mWorkspaceList.get(position).getCode())){//征拆管理
                            Intent intent = new Intent(mContext,DurationManagementListActivity.class);
                            intent.putExtra("token", mToken);
                            // Besides the token and title, this screen receives a fixed type of 5.
                            intent.putExtra("type",5);
                            intent.putExtra("title",mWorkspaceList.get(position).getName());
                            startActivityWithAnim(intent);
                        }
                    }
                }
            });
        } else {
            mWorkspaceAdapter.updateWorkspaceList(mWorkspaceList);
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
     * fragment in memory; handleMessage returns quietly once the fragment has been collected.
     */
    private static class WorkBenchHandler extends Handler {
        private final WeakReference<WorkBenchFragment> mFragment;

        public WorkBenchHandler(WorkBenchFragment fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final WorkBenchFragment fragment = mFragment.get();
            if (fragment == null) return;
            switch (msg.what) {
                case UPDATE_LIST:
                    fragment.updateWorkspaceList();
                    break;

                default:
                    break;
            }
        }
    }

}
