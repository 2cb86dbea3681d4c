/*
 * Shows one level of the organization tree as a list of departments and lets the user search
 * contacts by keyword in a second list. A child level passes its rows in through the intent. The
 * top level has no rows passed in, so it requests them through ContactViewModel. Both
 * ContactViewModel observers hand their results to ContactHandler, which calls updateDepartList,
 * updateBlank or updateSearchList. Tapping a department either opens another ContactActivity for
 * its children or opens the staff list for it. The search bar switches between the tree list and
 * the search list, and a new search shows a progress bar until results arrive.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DepartResult;
import com.alvatix.mis.entity.ContactSearchEntity;
import com.alvatix.mis.ui.adapter.ContactSearchAdapter;
import com.alvatix.mis.ui.adapter.DepartAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ContactViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.titlebar.ContactSearchBar;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * FileName: ContactActivity
 * Description: 组织架构搜索联系人通讯录
 */
public class ContactActivity extends BaseActivity {

    private MainTitleBar mMtbContact;
    private RecyclerView mRvContact;
    private Group mGpBlank;
    private TextView mTvBlank;
    private ImageView mIvBlank;
    private ContactSearchBar mCsbSearch;
    private RecyclerView mRvSearch;
    private ProgressBar mPbSearch;

    private String mToken;
    //列表查询是否允许查看简历
    private int mIsAllowViewResume;
    private String mTitle;
    /**
     * Rows of the level on screen: either the DEPART_LIST extra from the parent level or the
     * children of the first entry in the requested result.
     */
    private List<DepartResult.ChildrenBean> mDepartList;
    private DepartAdapter mDepartAdapter;

    /**
     * Intent extra keys read in setData; the launches in this class pass literal strings with
     * these same values, so both must change together.
     */
    public static final String TOKEN = "token";
    public static final String IS_ALLOW_VIEW_RESUME = "isAllowViewResume";
    public static final String DEPART_TITLE = "depart_title";
    public static final String DEPART_LIST = "depart_list";

    private ContactSearchAdapter mSearchAdapter;
    private List<ContactSearchEntity> mSearchList;

    private ContactViewModel contactViewModel;

    /**
     * Message codes handled by ContactHandler; only UPDATE_BLANK carries a payload, a Boolean in
     * obj.
     */
    private static final int UPDATE_LIST = 1001;
    private static final int UPDATE_BLANK = 1002;
    private static final int UPDATE_SEARCH = 1003;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_contact);
    }

    @Override
    protected void setView() {
        mMtbContact = findViewById(R.id.mtb_contact);
        mRvContact = findViewById(R.id.rv_contact);
        mRvContact.setLayoutManager(new LinearLayoutManager(this));
        mGpBlank = findViewById(R.id.gp_blank);
        mTvBlank = findViewById(R.id.tv_blank);
        mIvBlank = findViewById(R.id.iv_blank);
        mCsbSearch = findViewById(R.id.csb_search);
        mRvSearch = findViewById(R.id.rv_search);
        mRvSearch.setLayoutManager(new LinearLayoutManager(this));
        mPbSearch = findViewById(R.id.pb_search);

    }

    /**
     * 静态Handler，以弱引用持有Activity
     */
    private static class ContactHandler extends Handler {
        /**
         * Holding the activity weakly lets it be collected while messages are still queued;
         * handleMessage then finds null and drops the message.
         */
        private final WeakReference<ContactActivity> mActivity;

        public ContactHandler(ContactActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case UPDATE_LIST:
                        activity.updateDepartList();
                        break;
                    case UPDATE_BLANK:
                        // Unboxes msg.obj, so the sender must put a non-null Boolean there, as the
                        // department observer does.
                        activity.updateBlank((Boolean) msg.obj);
                        break;
                    case UPDATE_SEARCH:
                        activity.updateSearchList();
                        break;
                }
            }
        }
    }

    /**
     * Created in setData and used by both observers to defer view updates to the handler's message
     * queue.
     */
    private Handler mHandler;

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mToken = getIntent().getStringExtra(TOKEN);
            // Falls back to 0 when the extra is missing; the value is forwarded to every screen
            // opened from here.
            mIsAllowViewResume = getIntent().getIntExtra(IS_ALLOW_VIEW_RESUME, 0);
            mTitle = getIntent().getStringExtra(DEPART_TITLE);
            // Null when the extra is absent, which marks this as the top level and triggers the
            // network request below.
            mDepartList = (List<DepartResult.ChildrenBean>) getIntent().getSerializableExtra(DEPART_LIST);
        }

        // Must exist before the observers are registered, since both send to it; Handler() binds
        // to the Looper of the thread running setData.
        mHandler = new ContactHandler(this);

        if (!TextUtils.isEmpty(mTitle)) {
            mMtbContact.setTitle(mTitle);
        }

        contactViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(ContactViewModel.class);

        // Registered before requestDepartList is called so the response reaches this observer.
        contactViewModel.getDepartResult().observe(this, new Observer<CommonResult<List<DepartResult>>>() {
            @Override
            public void onChanged(CommonResult<List<DepartResult>> result) {
                // Only the first top-level entry is used, and its children become this level's
                // rows. A null, failed or empty result, or a null first entry or children list,
                // goes to the blank view instead.
                if (result != null && result.isSuccess() && result.getResult() != null && result.getResult().size() > 0 && result.getResult().get(0) != null
                        && result.getResult().get(0).getChildren() != null) {
                    List<DepartResult.ChildrenBean> childrenBeanList = result.getResult().get(0).getChildren();
                    // Reuses the same list object, clearing it first, so repeated results replace
                    // rows instead of appending.
                    if (mDepartList == null) {
                        mDepartList = new ArrayList<>();
                    } else {
                        mDepartList.clear();
                    }
                    mDepartList.addAll(childrenBeanList);
                    mHandler.sendEmptyMessage(UPDATE_LIST);
                    Log.i("liuqf11", "childrenBeanList:" + mDepartList.size());

                } else {
                    // Only a non-null failed result with code -1001 selects the no-network view; a
                    // null result and every other failure show the no-data view.
                    boolean isNetError = false;
                    if (result != null && !result.isSuccess() && result.getCode() == -1001) {
                        isNetError = true;
                    }
                    Message message = new Message();
                    message.what = UPDATE_BLANK;
                    message.obj = isNetError;
                    mHandler.sendMessage(message);
                }
            }
        });
        // Example: a child level opened with a children list skips the request and fills the list
        // at once, while the top level waits for the request's result.
        if (mDepartList == null) {
            contactViewModel.requestDepartList(mToken);
        } else {
            updateDepartList();
        }
        contactViewModel.getContactSearch().observe(this, new Observer<List<ContactSearchEntity>>() {
            @Override
            public void onChanged(List<ContactSearchEntity> contactSearchEntities) {
                Log.i("liuqf11", "onChanged");
                // A null result keeps the previous mSearchList, but the message is still sent so
                // the progress bar is hidden.
                if (contactSearchEntities != null) {
                    if (mSearchList == null) {
                        mSearchList = new ArrayList<>();
                    } else {
                        mSearchList.clear();
                    }
                    mSearchList.addAll(contactSearchEntities);
                }

                mHandler.sendEmptyMessage(UPDATE_SEARCH);
            }
        });

    }

    private void updateSearchList() {
        // Hides the progress bar shown when the search started.
        mPbSearch.setVisibility(View.GONE);
        // The adapter is built on the first result; later results are passed to the existing
        // adapter.
        if (mSearchAdapter == null) {
            mSearchAdapter = new ContactSearchAdapter(this, mSearchList);
            mSearchAdapter.setOnItemClickListener(new ContactSearchAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The bounds check ignores a position that is beyond the current list.
                    if (mSearchList != null && mSearchList.size() > position) {
                        ContactSearchEntity searchEntity = mSearchList.get(position);
                        if (searchEntity != null) {
                            // Type 0 opens the staff list of the department, type 1 opens one
                            // staff member's details; any other type does nothing.
                            int type = searchEntity.getType();
                            if (type == 0) {//部门
                                if (searchEntity.getDepart() != null) {
                                    Intent intent = new Intent(ContactActivity.this, StaffListActivity.class);
                                    intent.putExtra("token", mToken);
                                    intent.putExtra("isAllowViewResume", mIsAllowViewResume);
                                    intent.putExtra("org_code", searchEntity.getDepart().getOrgCode());
                                    intent.putExtra("depart_title", searchEntity.getDepart().getTitle());
                                    startActivityWithAnim(intent);
                                }
                            } else if (type == 1) {//个人
                                if (searchEntity.getStaff() != null) {
                                    Intent intent = new Intent(ContactActivity.this, StaffInfoActivity.class);
                                    intent.putExtra("staff_info", searchEntity.getStaff());
                                    intent.putExtra("isAllowViewResume", mIsAllowViewResume);
                                    startActivityWithAnim(intent);
                                }
                            }
                        }
                    }
                }
            });
            mRvSearch.setAdapter(mSearchAdapter);
        } else {
            mSearchAdapter.updateSearchList(mSearchList);
        }
    }

    /**
     * Replaces the tree list with the blank group, picking the no-network or no-data image and
     * text.
     */
    private void updateBlank(boolean isNetError) {
        mGpBlank.setVisibility(View.VISIBLE);
        mRvContact.setVisibility(View.GONE);
        if (isNetError) {//无网络
            mIvBlank.setImageResource(R.drawable.ic_no_net);
            mTvBlank.setText(getString(R.string.blank_net_error));
        } else {
            mIvBlank.setImageResource(R.drawable.ic_no_data);
            mTvBlank.setText(getString(R.string.blank_data_error));
        }
    }

    /**
     * Shows the tree list and hides the blank group; the adapter and its click listener are
     * created on the first call only.
     */
    private void updateDepartList() {
        mGpBlank.setVisibility(View.GONE);
        mRvContact.setVisibility(View.VISIBLE);
        if (mDepartAdapter == null) {
            mDepartAdapter = new DepartAdapter(this, mDepartList);
            mDepartAdapter.setOnItemClickListener(new DepartAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mDepartList != null && mDepartList.size() > position) {
                        DepartResult.ChildrenBean departInfo = mDepartList.get(position);
                        if (departInfo != null) {
                            // A leaf, or a node without a children list, opens the staff list
                            // filtered by its org_code.
                            if (departInfo.isIsLeaf() || departInfo.getChildren() == null) {//到最末级部门，弹出人员列表
                                Intent intent = new Intent(ContactActivity.this, StaffListActivity.class);
                                intent.putExtra("token", mToken);
                                intent.putExtra("isAllowViewResume", mIsAllowViewResume);
                                intent.putExtra("org_code", departInfo.getOrgCode());
                                intent.putExtra("depart_title", departInfo.getTitle());
                                startActivityWithAnim(intent);
                            } else {
                                // Otherwise another ContactActivity is opened with the node's
                                // children as DEPART_LIST, so each tree level is its own activity
                                // and needs no request.
                                Intent intent = new Intent(ContactActivity.this, ContactActivity.class);
                                intent.putExtra("token", mToken);
                                intent.putExtra("isAllowViewResume", mIsAllowViewResume);
                                intent.putExtra("depart_title", departInfo.getTitle());
                                // The cast selects the putExtra overload for Serializable values,
                                // so the list and its elements are serialized into the intent.
                                intent.putExtra("depart_list", (Serializable) departInfo.getChildren());
                                startActivityWithAnim(intent);
                            }
                        }
                    }
                }
            });
            mRvContact.setAdapter(mDepartAdapter);
        } else {
            mDepartAdapter.updateDepartList(mDepartList);
        }
    }

    @Override
    protected void setListener() {
        mCsbSearch.setSearchChangeListener(new ContactSearchBar.OnSearchChangeListener() {
            @Override
            public void onSearchChange(String word) {
                // A non-empty word hides the tree, starts a search and shows the progress bar
                // until updateSearchList runs.
                if (!TextUtils.isEmpty(word)) {//显示搜索结果
                    mRvSearch.setVisibility(View.VISIBLE);
                    mRvContact.setVisibility(View.GONE);

                    // Empties the old matches right away so they are not shown while the new
                    // search is pending.
                    if (mSearchAdapter != null && mSearchList != null) {
                        mSearchList.clear();
                        mSearchAdapter.updateSearchList(mSearchList);
                    }

                    contactViewModel.searchByWord(mToken, word);
                    mPbSearch.setVisibility(View.VISIBLE);
                } else {//显示组织架构
                    // An empty word returns to the tree list and hides the progress bar.
                    mRvSearch.setVisibility(View.GONE);
                    mRvContact.setVisibility(View.VISIBLE);
                    mPbSearch.setVisibility(View.GONE);
                }
            }
        });
    }

}
