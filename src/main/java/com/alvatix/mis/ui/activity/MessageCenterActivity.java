/*
 * Message center screen: it shows message categories in a RecyclerView and opens
 * MessageListActivity for a tapped category. The token and work number come from the login JSON
 * that LoginActivity stores after a successful login. Each resume and each pull-to-refresh asks
 * MessageCenterViewModel for fresh data. The observer refills one shared category list in place
 * and posts UPDATE_LIST, and the handler then builds or updates the adapter from that list.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.dto.MessageCenterResult;
import com.alvatix.mis.ui.adapter.MessageCenterAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.MessageCenterViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {


    /**
     * Message code that makes MessageCenterHandler call updateData.
     */
    private static final int UPDATE_LIST = 1001;
    private Handler mHandler;
    private RecyclerView mRvMessageCenter;
    private MessageCenterViewModel messageCenterViewModel;
    private String mToken;
    private String mWorkNo;
    private MessageCenterAdapter mMessageCenterAdapter;
    /**
     * The same list instance is handed to the adapter; it is cleared and refilled rather than
     * replaced.
     */
    private List<MessageCenterResult.MsgCategoryBean> mMsgCategoryList;
    private RefreshLayout mRefreshLayout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_message_center);
    }

    @Override
    protected void setView() {
        mRvMessageCenter = findViewById(R.id.rv_list);
        mRvMessageCenter.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.refreshLayout);

    }


    @Override
    protected void setData() {
        // Both fields stay null when parsing the stored login JSON yields null; mWorkNo also stays
        // null when the result has no user info.
        LoginResult loginResult = JsonUtil.fromJson(SharedPrefUtils.getString(this, "login_info_json"), LoginResult.class);
        if (loginResult != null) {
            mToken = loginResult.getToken();
            if (loginResult.getUserInfo() != null) {
                mWorkNo = loginResult.getUserInfo().getWorkNo();
            }
        }
        mMsgCategoryList = new ArrayList<>();
        mHandler = new MessageCenterHandler(this);
        messageCenterViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MessageCenterViewModel.class);
        messageCenterViewModel.getMessageCenterResult().observe(this, new Observer<CommonResult<MessageCenterResult>>() {
            @Override
            public void onChanged(CommonResult<MessageCenterResult> messageCenterResultCommonResult) {
                // Only a successful result with a non-null list replaces the categories. Any other
                // result keeps the previous list, but the update message and refresh completion
                // below still run.
                if (messageCenterResultCommonResult != null && messageCenterResultCommonResult.isSuccess()
                        && messageCenterResultCommonResult.getResult() != null && messageCenterResultCommonResult.getResult().getList() != null) {
                    if (mMsgCategoryList == null) {
                        mMsgCategoryList = new ArrayList<>();
                    } else {
                        mMsgCategoryList.clear();
                    }
                    mMsgCategoryList.addAll(messageCenterResultCommonResult.getResult().getList());
                }
                // The list update goes through the handler, so updateData runs in a later message
                // rather than inside this observer.
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mRefreshLayout.finishRefresh();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests fresh categories every time the screen returns to the foreground, for example
        // after coming back from a message list.
        messageCenterViewModel.requestMessageCenterWithUrl(mToken);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                messageCenterViewModel.requestMessageCenterWithUrl(mToken);
                // Closes the refresh indicator after 3000 ms at most; the observer closes it
                // sooner when a result arrives.
                refreshLayout.finishRefresh(3000);
            }
        });
    }

    private void updateData() {
        // The adapter is created on the first update and given the list; later updates only pass
        // the list to updateMsgCategoryList.
        if (mMessageCenterAdapter == null) {
            mMessageCenterAdapter = new MessageCenterAdapter(this, mMsgCategoryList);
            mRvMessageCenter.setAdapter(mMessageCenterAdapter);
            mMessageCenterAdapter.setOnItemClickListener(new MessageCenterAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Positions beyond the current list size are ignored.
                    if (position >= mMsgCategoryList.size()) {
                        return;
                    }
                    Intent intent = new Intent(MessageCenterActivity.this, MessageListActivity.class);
                    // The category is cast to Serializable for the intent extra, and the work
                    // number and token are passed with it to the next screen.
                    intent.putExtra("msg_category", (Serializable) mMsgCategoryList.get(position));
                    intent.putExtra("work_no", mWorkNo);
                    intent.putExtra("token", mToken);
                    startActivityWithAnim(intent);
                }
            });
        } else {
            mMessageCenterAdapter.updateMsgCategoryList(mMsgCategoryList);
        }
    }


    /**
     * Holds the activity weakly so a queued message does not keep it alive; messages delivered
     * after it is gone are dropped.
     */
    private static class MessageCenterHandler extends Handler {

        private final WeakReference<MessageCenterActivity> mActivity;

        public MessageCenterHandler(MessageCenterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageCenterActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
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
