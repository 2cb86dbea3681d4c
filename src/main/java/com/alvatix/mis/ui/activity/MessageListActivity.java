/*
 * Shows one category of messages as a paged list that the user can refresh, extend page by page,
 * filter to unread only, and mark read one row at a time or all together. setData takes the
 * category, token and work number from the launching intent, wires three LiveData observers on a
 * MessageCenterViewModel and sends the first list request. Each observer changes only fields and
 * the unread count, then posts a message to MessageHandler. The handler runs the matching update
 * method for the whole list, a single read row, all rows, or the title. Tapping a row marks it
 * read if it is unread, then opens a detail screen chosen by the category code and the row's
 * business type.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.MessageCenterResult;
import com.alvatix.mis.dto.MessageResult;
import com.alvatix.mis.ui.adapter.MessageAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.MessageCenterViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.MorePopupWindow;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 消息列表
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    // 页面传参key
    public static final String MSG_CATEGORY = "msg_category";
    public static final String TOKEN = "token";
    public static final String WORK_NO = "work_no";
    private ImageView mIvBack;
    private TextView mTvAllRead;
    private CheckBox mCbUnread;
    private RecyclerView mRvList;
    private MessageAdapter mMessageAdapter;
    /**
     * Rows shown by the adapter. Pages are appended here, and read rows are removed from it while
     * the unread filter is on.
     */
    private List<MessageResult.RecordsBean> mMessageRecords;
    private RefreshLayout mRefreshLayout;

    private MessageCenterViewModel messageCenterViewModel;
    /**
     * Category passed in by the intent. setData and every request read its category code from it,
     * so it must be present.
     */
    private MessageCenterResult.MsgCategoryBean mMsgCategoryBean;
    private String mToken;
    private String mWorkNo;
    /**
     * Unread count shown after the title. Each list reply sets it, each single mark-read lowers it
     * by one, and a successful mark-all sets it to 0.
     */
    private int mMsgCategorySum;
    private TextView mTvTitle;
    private String mTitle;
    private int curPageNo = 1; // 当前页数
    private static final int PAGE_SIZE = 10;
    /**
     * Message codes handled by MessageHandler. Each code maps to exactly one update method of the
     * activity.
     */
    private static final int UPDATE_LIST = 1001;
    private static final int UPDATE_MARK_AS_READ = 1002;
    private static final int UPDATE_TITLE = 1003;
    private static final int UPDATE_MARK_ALL_READ = 1004;
    private Handler mHandler;
    private String mLastMrAnntId; // 上次标记已读的ID
    private MorePopupWindow morePopupWindow; // 标记已读弹窗
    private CommonDialog mReadAllDialog; // 全部已读弹窗
    private int mOnlyReadHasReadCount; // 仅看未读情况下已经标记已读的消息条数

    /**
     * Posts UI work back to the activity through a weak reference. A queued message that arrives
     * after the activity has been collected is dropped, and the activity is not kept reachable by
     * the queue.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<MessageListActivity> mActivity;

        public MessageHandler(MessageListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageListActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case UPDATE_LIST:
                        activity.updateData();
                        break;
                    case UPDATE_MARK_AS_READ:
                        // The row index comes from the bundle built by the mark-as-read observer.
                        // A value of -1 means the id was not found, and updateMarkRead ignores it.
                        activity.updateMarkRead(msg.getData().getInt("position"));
                        break;
                    case UPDATE_TITLE:
                        activity.updateTitle();
                        break;
                    case UPDATE_MARK_ALL_READ:
                        activity.updateMarkAllRead();
                        break;

                }
            }
        }
    }

    /**
     * Creates the adapter and its click listeners on the first list update, so the listeners are
     * attached only once. Later updates only refresh the adapter's data.
     */
    private void updateData() {
        if (mMessageAdapter == null) {
            mMessageAdapter = new MessageAdapter(this, mMessageRecords);
            mRvList.setAdapter(mMessageAdapter);
            mMessageAdapter.setOnItemClickListener(new MessageAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Ignores positions past the end of the current list.
                    if (position < mMessageRecords.size()) {
                        MessageResult.RecordsBean item = mMessageRecords.get(position);
                        if (item != null) {
                            // 标记记录已读
                            mLastMrAnntId = item.getAnntId();
                            // Only rows whose read flag is "0" trigger a mark-read request.
                            // Opening the detail screen below happens in either case.
                            if ("0".equals(item.getReadFlag())) {
                                messageCenterViewModel.requestMarkAsReadWithUrl(mToken, mLastMrAnntId);
                            }
                            // 按消息类别打开详情
                            if ("2".equals(mMsgCategoryBean.getMsgCategory()) || "12".equals(mMsgCategoryBean.getMsgCategory())) {
                                // For categories 2, 12 and 100, nothing opens when the row has no
                                // detail path. Categories 5 and 7 append whatever path is present.
                                if (!TextUtils.isEmpty(item.getDetailUrl())) {
                                    String url = Variable.BASE_URL_WEB + item.getDetailUrl();
                                    Log.i("msglist startWebView", "url:" + url);
                                    WebViewActivity.startWebView(MessageListActivity.this, url);
                                }
                            } else if ("3".equals(mMsgCategoryBean.getMsgCategory())) {
                                // Within category 3, the row's business type picks the screen. An
                                // unmatched type opens nothing, but the row has still been marked
                                // read above.
                                if ("project_planning_Task".equals(item.getBusType())) {
                                    Intent intent = new Intent(MessageListActivity.this, TaskDetailActivity.class);
                                    intent.putExtra("id", mMessageRecords.get(position).getBusId());
                                    intent.putExtra(TOKEN, mToken);
                                    intent.putExtra(WORK_NO, mWorkNo);
                                    startActivityWithAnim(intent);
                                } else if ("project_master_schedule".equals(item.getBusType())) {
                                    Intent intent = new Intent(MessageListActivity.this, DurationManagementDetailActivity.class);
                                    intent.putExtra("id", mMessageRecords.get(position).getBusId());
                                    intent.putExtra(TOKEN, mToken);
                                    // Both schedule-related business types open the same detail
                                    // screen. They differ only in the type extra: 1 here and 5 in
                                    // the next branch.
                                    intent.putExtra("type", 1);
                                    startActivityWithAnim(intent);
                                } else if ("levy_demolition_change".equals(item.getBusType())) {
                                    Intent intent = new Intent(MessageListActivity.this, DurationManagementDetailActivity.class);
                                    intent.putExtra("id", mMessageRecords.get(position).getBusId());
                                    intent.putExtra(TOKEN, mToken);
                                    intent.putExtra("type", 5);
                                    startActivityWithAnim(intent);
                                } else if ("subcontractor_project_assessment".equals(item.getBusType())) { // 分包项目评价
                                    String url = Variable.BASE_URL_WEB + item.getDetailUrl();
                                    WebViewActivity.startWebView(MessageListActivity.this, url);
                                }
                            } else if ("13".equals(mMsgCategoryBean.getMsgCategory())) {
                                // For category 13, the row's ids are appended as query parameters.
                                // For example, a detail path "/p" with busId "b", anntId "a" and
                                // id "i" gives BASE_URL_WEB + "/p?busId=b&anntId=a&Id=i".
                                String url = Variable.BASE_URL_WEB + item.getDetailUrl() +
                                        "?busId=" + item.getBusId() +
                                        "&anntId=" + item.getAnntId() +
                                        "&Id=" + item.getId();
                                WebViewActivity.startWebView(MessageListActivity.this, url);
                            } else if ("5".equals(mMsgCategoryBean.getMsgCategory())) {
                                String url = Variable.BASE_URL_WEB + item.getDetailUrl();
                                WebViewActivity.startWebView(MessageListActivity.this, url);
                            } else if ("7".equals(mMsgCategoryBean.getMsgCategory())) {
                                String url = Variable.BASE_URL_WEB + item.getDetailUrl();
                                WebViewActivity.startWebView(MessageListActivity.this, url);
                            } else if ("100".equals(mMsgCategoryBean.getMsgCategory())) {
                                if (!TextUtils.isEmpty(item.getDetailUrl())) {
                                    String url = Variable.BASE_URL_WEB + item.getDetailUrl();
                                    Log.i("msglist startWebView", "url:" + url);
                                    WebViewActivity.startWebView(MessageListActivity.this, url);
                                }
                            }
                        }
                    }
                }
            });

            mMessageAdapter.setOnItemLongClickListener(new MessageAdapter.ItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {
                    if (position < mMessageRecords.size()) {
                        MessageResult.RecordsBean item = mMessageRecords.get(position);
                        if (item != null) {
                            // Rows already read get no popup. A null row still gets one, and the
                            // button handler below checks for null again.
                            if ("1".equals(item.getReadFlag())) {
                                return;
                            }
                        }
                        // 标记已读
                        morePopupWindow = new MorePopupWindow(MessageListActivity.this, position);
                        morePopupWindow.show(view);
                        morePopupWindow.setOnButtonClickListener(new MorePopupWindow.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View v, int position) {
                                morePopupWindow.dismiss();
                                if (position < mMessageRecords.size() && mMessageRecords.get(position) != null) {
                                    // 标记记录已读
                                    mLastMrAnntId = mMessageRecords.get(position).getAnntId();
                                    // Unlike a tap, this request is sent without checking the read
                                    // flag, because only unread or null rows reach the popup.
                                    messageCenterViewModel.requestMarkAsReadWithUrl(mToken, mLastMrAnntId);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Later updates reuse the adapter and hand it the same list object.
            mMessageAdapter.updateMessageList(mMessageRecords);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_message_list);
    }

    @Override
    protected void setView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_left);
        mTvAllRead = findViewById(R.id.iv_all_read);
        mCbUnread = findViewById(R.id.cb_unread);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * Appends the unread count in brackets, capped as "(99+)". For the title "Tasks", a count of 7
     * gives "Tasks(7)" and 150 gives "Tasks(99+)". A count of 0 or below leaves the title
     * unchanged.
     */
    private String getTitleStr(String title, int unreadCount) {
        if (unreadCount > 0) {
            if (unreadCount > 99) {
                title = title + "(99+)";
            } else {
                title = title + "(" + unreadCount + ")";
            }
        }
        return title;
    }

    private void updateTitle() {
        mTvTitle.setText(getTitleStr(mTitle, mMsgCategorySum));
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mMsgCategoryBean = (MessageCenterResult.MsgCategoryBean) getIntent().getSerializableExtra(MSG_CATEGORY);
            mToken = getIntent().getStringExtra(TOKEN);
            mWorkNo = getIntent().getStringExtra(WORK_NO);
        }
        // The no-argument Handler binds to the looper of the thread running setData, so posted
        // updates run on that thread.
        mHandler = new MessageHandler(this);
        messageCenterViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MessageCenterViewModel.class);
        // The intent must carry the category bean, because its name and count are read here
        // without a null check.
        mTitle = mMsgCategoryBean.getMsgCategoryName();
        mMsgCategorySum = mMsgCategoryBean.getMsgCategorySum();
        updateTitle();
        // The list exists before any observer fires or the adapter is created.
        mMessageRecords = new ArrayList<>();
        // Applies each page reply. A current page of 1 or lower replaces the list, and later pages
        // append to it.
        messageCenterViewModel.getMessageListResult().observe(MessageListActivity.this, new Observer<CommonResult<MessageResult>>() {
            @Override
            public void onChanged(CommonResult<MessageResult> commonResult) {
                if (commonResult != null && commonResult.isSuccess() && commonResult.getResult() != null
                        && commonResult.getResult().getRecords() != null) {
                    int current = commonResult.getResult().getCurrent();
                    if (mMessageRecords == null) {
                        mMessageRecords = new ArrayList<>();
                    }
                    // Example: a refresh reply with current 1 clears the earlier rows before
                    // adding the new ones, while current 3 appends.
                    if (current <= 1) {
                        mMessageRecords.clear();
                    }
                    if (commonResult.getResult().getRecords() != null) {
                        mMessageRecords.addAll(commonResult.getResult().getRecords());
                    }
                    // Load-more stays on only while pages remain. With pages 3, current 2 keeps it
                    // on and current 3 turns it off.
                    if (current >= commonResult.getResult().getPages()) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                    // The server's unread total replaces the locally adjusted count.
                    mMsgCategorySum = commonResult.getResult().getUnread();
                    mHandler.sendEmptyMessage(UPDATE_TITLE);
                } else if (curPageNo > 1) {
                    // A failed page is asked for again by the next load-more.
                    curPageNo--;
                }

                // 更新列表
                mHandler.sendEmptyMessage(UPDATE_LIST);
                // The list update is posted for every reply, failed ones included. Both spinners
                // are stopped here so neither waits for its timeout.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });

        // Handles a single mark-read reply. It finds the row, posts a row update and lowers the
        // title count by one.
        messageCenterViewModel.getMarkAsReadResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> commonResult) {
                if (commonResult != null && commonResult.isSuccess()) {
                    Log.i("msglist", "getMarkAsReadResult:" + commonResult.toString());
                    // The id returned by the server wins. An empty result falls back to the id
                    // saved when the row was tapped or chosen in the popup.
                    String mrAnntId = (String) commonResult.getResult();
                    if (!TextUtils.isEmpty(mrAnntId)) {
                        mLastMrAnntId = mrAnntId;
                    }
                    // 仅看未读的情况
                    if (mCbUnread.isChecked()) {
                        // Counts rows dropped from the unread-only list. The total is sent as the
                        // last argument of later page requests until a refresh or a filter change
                        // resets it to 0.
                        mOnlyReadHasReadCount = mOnlyReadHasReadCount + 1;
                    }
                    // Returns -1 when the row is no longer loaded, and updateMarkRead skips that
                    // case.
                    int position = findPositionById(mLastMrAnntId);
                    Message msg = new Message();
                    msg.what = UPDATE_MARK_AS_READ;
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    // 标题计数-1
                    mMsgCategorySum = mMsgCategorySum - 1;
                    mHandler.sendEmptyMessage(UPDATE_TITLE);
                } else if (commonResult != null && !TextUtils.isEmpty(commonResult.getMessage())) {
                    CommonToast.getInstance().showToast(MessageListActivity.this, commonResult.getMessage());
                }
            }
        });

        // A successful mark-all sets the count to 0 before posting the list and title updates, so
        // the title drops its bracketed count.
        messageCenterViewModel.getMarkAllReadResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> commonResult) {
                if (commonResult != null && commonResult.isSuccess()) {
                    mMsgCategorySum = 0;
                    // 更新列表
                    mHandler.sendEmptyMessage(UPDATE_MARK_ALL_READ);
                    // 更新标题
                    mHandler.sendEmptyMessage(UPDATE_TITLE);
                } else if (commonResult != null && !TextUtils.isEmpty(commonResult.getMessage())) {
                    CommonToast.getInstance().showToast(MessageListActivity.this, commonResult.getMessage());
                }
            }
        });

        // An unread-only request passes "0" as the filter, and an unfiltered one passes an empty
        // string. Every list request below follows the same rule.
        String unreadOnly = mCbUnread.isChecked() ? "0" : "";
        messageCenterViewModel.requestMessageListWithUrl(mToken, mMsgCategoryBean.getMsgCategory(), String.valueOf(curPageNo), String.valueOf(PAGE_SIZE), unreadOnly, String.valueOf(mOnlyReadHasReadCount));
    }

    /**
     * Scans the loaded rows in order and returns the index of the first row whose anntId equals
     * id, or -1. The id must not be null.
     */
    private int findPositionById(String id) {
        for (int i = 0; i < mMessageRecords.size(); i++) {
            MessageResult.RecordsBean item = mMessageRecords.get(i);
            if (item != null && id.equals(item.getAnntId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs only after a successful mark-all reply. It changes local rows only and sends no new
     * list request.
     */
    private void updateMarkAllRead() {
        if (mCbUnread.isChecked()) {
            // 仅看未读情况下，点击全部已读，更新列表
            mMessageRecords.clear();
            mMessageAdapter.updateMessageList(mMessageRecords);
        } else {
            // 全部信息情况下，点击全部已读
            for (MessageResult.RecordsBean item : mMessageRecords) {
                if (item != null) {
                    item.setReadFlag("1");
                }
            }
            mMessageAdapter.updateMessageList(mMessageRecords);
        }
    }

    private void updateMarkRead(int position) {
        // Ignores positions outside the list, including the -1 from findPositionById.
        if (position >= 0 && position < mMessageRecords.size()) {
            if (mCbUnread.isChecked()) {
                // 仅看未读情况下，标记某一条已读，更新列表
                mMessageRecords.remove(position);
                mMessageAdapter.updateMessageList(mMessageRecords);
            } else {
                // 全部信息情况下，标记某一条已读
                if (mMessageRecords.get(position) != null) {
                    mMessageRecords.get(position).setReadFlag("1");
                }
            }
            // 更新列表
            mMessageAdapter.updateMessageList(mMessageRecords);
        }
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvAllRead.setOnClickListener(this);
        // Changing the filter restarts from page 1 with an empty list and a zeroed removal count,
        // so rows from the other filter never mix in.
        mCbUnread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mOnlyReadHasReadCount = 0;
                String unreadOnly = isChecked ? "0" : "";
                if (mMessageRecords == null) {
                    mMessageRecords = new ArrayList<>();
                } else {
                    mMessageRecords.clear();
                }
                curPageNo = 1;
                messageCenterViewModel.requestMessageListWithUrl(mToken, mMsgCategoryBean.getMsgCategory(), String.valueOf(curPageNo), String.valueOf(PAGE_SIZE),
                        unreadOnly, String.valueOf(mOnlyReadHasReadCount));
            }
        });

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mOnlyReadHasReadCount = 0; // 重置仅看未读情况下已经标记已读的消息条数
                curPageNo = 1;
                String unreadOnly = mCbUnread.isChecked() ? "0" : "";
                messageCenterViewModel.requestMessageListWithUrl(mToken, mMsgCategoryBean.getMsgCategory(), String.valueOf(curPageNo), String.valueOf(PAGE_SIZE), unreadOnly,
                        String.valueOf(mOnlyReadHasReadCount));
                // Stops the spinner after 3000 ms if the list observer has not already stopped it
                // when the reply arrived.
                refreshLayout.finishRefresh(3000);
            }
        });

        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page number advances before the request, and a failed reply takes it back. Later
                // pages are appended by the list observer.
                curPageNo = curPageNo + 1;
                // Keeps the current filter so that appended pages match the rows already shown.
                String unreadOnly = mCbUnread.isChecked() ? "0" : "";
                messageCenterViewModel.requestMessageListWithUrl(mToken, mMsgCategoryBean.getMsgCategory(), String.valueOf(curPageNo), String.valueOf(PAGE_SIZE), unreadOnly,
                        String.valueOf(mOnlyReadHasReadCount));
                // Uses the same 3000 ms fallback as refresh for the load-more spinner.
                refreshLayout.finishLoadMore(3000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_all_read:
                // 全部已读
                if (mReadAllDialog == null) {
                    // The confirm dialog is built once and then reused. Its first button only
                    // closes it, and the second also asks to mark the whole category read.
                    mReadAllDialog = new CommonDialog(this, getString(R.string.dialog_common_tile), new String[]{getString(R.string.dialog_content_read_all)},
                            new String[]{getString(R.string.dialog_button_cancel), getString(R.string.dialog_button_confirm)},
                            new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mReadAllDialog.dismiss();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mReadAllDialog.dismiss();
                                            messageCenterViewModel.requestMarkAllReadWithUrl(mToken, mMsgCategoryBean.getMsgCategory());
                                        }
                                    }
                            });
                }
                mReadAllDialog.show();
                break;
        }
    }
}
