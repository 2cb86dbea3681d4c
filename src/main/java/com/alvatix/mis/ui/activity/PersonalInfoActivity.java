/*
 * Shows the logged-in user's profile as a list of rows. setData reads the user passed under
 * USER_INFO in the launching intent, turns the sex and status codes into display text, and builds
 * one row for each title in a resource array. Each row's type, bottom-line value and content are
 * matched to its title by index. setData uses the views that setView finds, so setView must run
 * first. The title bar's right text opens a web page for the same profile.
 */
package com.alvatix.mis.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.entity.PersonalEntity;
import com.alvatix.mis.ui.adapter.PersonalInfoAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面
 */
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Intent extra key; the caller must put a serializable LoginResult.UserInfoBean under it.
     */
    public static final String USER_INFO = "user_info";

    private MainTitleBar mMtbTitle;
    private RecyclerView mRvPersonal;
    private PersonalInfoAdapter mAdapter;
    private LoginResult.UserInfoBean mUserInfo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_personal_info);
    }

    @Override
    protected void setView() {
        mMtbTitle = findViewById(R.id.mtb_personal);
        mRvPersonal = findViewById(R.id.rv_personal);
        mRvPersonal.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mUserInfo = (LoginResult.UserInfoBean) getIntent().getSerializableExtra(USER_INFO);
        }
        mMtbTitle.setTitle(getString(R.string.personal_info_title));
        // With no user info the title is still set, but the list gets no adapter and stays empty.
        if (mUserInfo == null) {
            return;
        }
        List<PersonalEntity> entities = new ArrayList<>();
        String[] personalTitles = getResources().getStringArray(R.array.personal_titles);
        int[] personalTypes = getResources().getIntArray(R.array.personal_types);
        String sex = getString(R.string.sex_unknown);
        // Sex code 1 is man and 2 is woman; any other value, such as 0, keeps the unknown text.
        if (mUserInfo.getSex() == 1) {
            sex = getString(R.string.sex_man);
        } else if (mUserInfo.getSex() == 2) {
            sex = getString(R.string.sex_woman);
        }
        String status = getString(R.string.status_normal);
        // Only status 2 shows as frozen; every other value shows as normal.
        if (mUserInfo.getStatus() == 2) {
            status = getString(R.string.status_frozen);
        }
        String department = "";
        // Only the first department is shown; a null or empty list, or a null first entry, leaves
        // it blank.
        if (mUserInfo.getDepIdModelList() != null
                && mUserInfo.getDepIdModelList().size() > 0
                && mUserInfo.getDepIdModelList().get(0) != null) {
            department = mUserInfo.getDepIdModelList().get(0).getTitle();
        }
        // Values are matched to personal_titles by position, so this order must follow that array.
        // The loop runs over the titles' length, so personal_types, bottom_line_types and this
        // array need at least as many entries, or indexing throws ArrayIndexOutOfBoundsException.
        String[] personalContents = {mUserInfo.getAvatar(), mUserInfo.getRealname(), mUserInfo.getUsername(), sex,
                mUserInfo.getBirthday(), "", department, mUserInfo.getWorkNo(), status, "", mUserInfo.getPhone(),
                mUserInfo.getEmail()};
        int[] bottomLineTypes = getResources().getIntArray(R.array.bottom_line_types);
        for (int i = 0; i < personalTitles.length; i++) {
            PersonalEntity entity = new PersonalEntity();
            entity.setTitle(personalTitles[i]);
            entity.setType(personalTypes[i]);
            // Type 0 shows the value as text and type 1 as an image; any other type gets neither.
            if (personalTypes[i] == 0) {
                entity.setContent(personalContents[i]);
            } else if (personalTypes[i] == 1) {
                entity.setImage(personalContents[i]);
            }
            entity.setBottomLine(bottomLineTypes[i]);
            entities.add(entity);
        }
        mAdapter = new PersonalInfoAdapter(PersonalInfoActivity.this, entities);
        mRvPersonal.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mMtbTitle.setOnRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               WebViewActivity.startWebView(PersonalInfoActivity.this, Variable.BASE_URL_WEB + "/#/personnelEntry/baseInfo");
            }
        });
    }
}
