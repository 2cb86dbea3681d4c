/*
 * Builds the personal-center screen from the LoginResult passed in its arguments and routes each
 * menu tap to an activity, a web page or a dialog. Creation runs in a fixed order: views are
 * looked up, the subcontractor flag is set from the last login name, click listeners are attached
 * according to that flag, and then data is bound. PersonalViewModel carries the network calls for
 * logout, the dictionary list, the user's departments and the department switch. Each reply comes
 * back through a LiveData observer that updates the UI. Logging out also removes the push alias
 * and tags.
 */
package com.alvatix.mis.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.dto.UserDepartsInfo;
import com.alvatix.mis.jpush.TagAliasOperatorHelper;
import com.alvatix.mis.ui.activity.ChangePasswordActivity;
import com.alvatix.mis.ui.activity.ContactActivity;
import com.alvatix.mis.ui.activity.LoginActivity;
import com.alvatix.mis.ui.activity.PersonalInfoActivity;
import com.alvatix.mis.ui.activity.ReboundRecordActivity;
import com.alvatix.mis.ui.activity.SettingsActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.adapter.UserDepartAdapter;
import com.alvatix.mis.ui.base.BaseFragment;
import com.alvatix.mis.ui.mode.PersonalViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.util.GlideUtil;
import com.alvatix.mis.util.SharedPrefUtils;

import java.util.Iterator;
import java.util.List;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which getInstance stores the LoginResult and setData reads it back.
     */
    private static final String RESULT_INFO = "result_info";
    private PersonalViewModel mPersonalViewModel;

    private String mToken;
    private String mUserName;
    private String mOrganization;
    private String mDepartment;
    private String mWorkNo;
    private String id;
    /**
     * Passed unchanged to ContactActivity as the isAllowViewResume extra.
     */
    private int mIsAllowViewResume;
    private LoginResult.UserInfoBean mUserInfoBean;
    private ImageView mIvPhoto;
    private TextView mTvWorkNum;
    private TextView mTvUserName;
    private ConstraintLayout mClInfo;
    private Button mBtnChangePassword;
    private Button mBtnQuit;
    private ConstraintLayout mClWeeklyReport;
    private ConstraintLayout mClCurriculumVitae;
    private ConstraintLayout mClSalarySlip;
    private ConstraintLayout mClPersonnelEntry;
    private CommonDialog mCdQuit;
    private ConstraintLayout mClContact;
    private ConstraintLayout mClSettings;
    private ConstraintLayout mInvoice;
    private ConstraintLayout mClCheckWorkAttendance;
    private ConstraintLayout mConstraint_function;
    /**
     * Set only in setFuncVisible, so it is false until that method has run; setListeners and
     * setData both read it.
     */
    private boolean isSubcontractor;
    private View mScoreLine;
    private ConstraintLayout mClScore;
    private RelativeLayout mClCheckRole;
    private View mEatTipsLine;
    private ConstraintLayout mClEatTips;
    private TextView tvCheckRoleDetails;
    private ImageView ivRightArrow;
    /**
     * The score entry and its divider are shown only when the user's organization equals this
     * exact string.
     */
    private static final String ORGANIZATION_NEW_COMPANY = "50236";

    /**
     * The LoginResult travels in the fragment's arguments bundle rather than a field, so the
     * framework restores it when it recreates the fragment.
     */
    public static PersonalFragment getInstance(LoginResult loginResult) {
        PersonalFragment personalFragment = new PersonalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_INFO, loginResult);
        personalFragment.setArguments(bundle);
        return personalFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four calls below must keep this order. Views must exist before anything uses them,
        // and isSubcontractor must be set before setListeners and setData read it.
        mContentView = inflater.inflate(R.layout.fragment_personal, container, false);
        setViews();
        setFuncVisible();
        setListeners();
        setData();

        return mContentView;
    }

    private void setFuncVisible() {
        // The prefix test decides the restricted mode. A stored name such as "JL-001" hides the
        // function area and the right arrow, and only the two buttons get listeners.
        String lastLoginUserName = SharedPrefUtils.getString(getActivity(), "last_login_username");
        if (lastLoginUserName.startsWith("FBS-") || lastLoginUserName.startsWith("JL-")
                || lastLoginUserName.startsWith("JS-")) {
            isSubcontractor = true;
            mConstraint_function.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            ivRightArrow.setVisibility(View.INVISIBLE);
        } else {
            isSubcontractor = false;
            mConstraint_function.setVisibility(View.VISIBLE);
            ivRightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setViews() {
        mIvPhoto = findViewById(R.id.iv_photo);
        mTvWorkNum = findViewById(R.id.tv_work_num);
        mTvUserName = findViewById(R.id.tv_user_name);
        mClInfo = findViewById(R.id.cl_personal_info);
        mBtnChangePassword = findViewById(R.id.btn_change_password);
        mBtnQuit = findViewById(R.id.btn_quit);
        mClWeeklyReport = findViewById(R.id.cl_weekly_report);
        mClCurriculumVitae = findViewById(R.id.cl_curriculum_vitae);
        mClSalarySlip = findViewById(R.id.cl_salary_slip);
        mClPersonnelEntry = findViewById(R.id.cl_personnel_entry);
        mClContact = findViewById(R.id.cl_contact);
        mInvoice = findViewById(R.id.cl_invoice);
        mClSettings = findViewById(R.id.cl_settings);
        mClCheckWorkAttendance = findViewById(R.id.cl_positioning_punch);
        mClScore = findViewById(R.id.cl_score);
        mConstraint_function = findViewById(R.id.constraintLayout);
        ivRightArrow = findViewById(R.id.iv_right_arrow);
        mScoreLine = findViewById(R.id.v_line_score);
        mEatTipsLine = findViewById(R.id.v_line_eat_tips);
        mClEatTips = findViewById(R.id.cl_eat_tips);
        mClCheckRole = findViewById(R.id.cl_check_role);
        tvCheckRoleDetails = findViewById(R.id.tv_check_role_details);
    }

    @Override
    protected void setListeners() {
        //isSubcontractor说明是分包商、劳务人员 ，没有权限
        if (!isSubcontractor) {
            mClInfo.setOnClickListener(this);
            mClWeeklyReport.setOnClickListener(this);
            mClCurriculumVitae.setOnClickListener(this);
            mClSalarySlip.setOnClickListener(this);
            mClPersonnelEntry.setOnClickListener(this);
            mClSettings.setOnClickListener(this);
            mInvoice.setOnClickListener(this);
            mClContact.setOnClickListener(this);
            mClCheckWorkAttendance.setOnClickListener(this);
            mClScore.setOnClickListener(this);
            // This view is looked up here instead of in setViews, so it has no field.
            findViewById(R.id.cl_test).setOnClickListener(this);
            mClCheckRole.setOnClickListener(this);
            mClEatTips.setOnClickListener(this);
        }
        mBtnChangePassword.setOnClickListener(this);
        mBtnQuit.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Keyed to this fragment, so the same ViewModel and its LiveData survive configuration
        // changes for as long as the fragment does.
        mPersonalViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(PersonalViewModel.class);

        Bundle bundle = getArguments();
        LoginResult loginResult = null;
        if (bundle != null) {
            loginResult = (LoginResult) bundle.getSerializable(RESULT_INFO);
        }
        // If the arguments carry no user info, no fields are filled and no observers are
        // registered. Clicks still work, but the token and user fields stay null.
        if (loginResult != null && loginResult.getUserInfo() != null) {
            mUserInfoBean = loginResult.getUserInfo();
            mToken = loginResult.getToken();
            mIsAllowViewResume = loginResult.getIs_allow_view_resume();
            mWorkNo = mUserInfoBean.getWorkNo();
            id = mUserInfoBean.getId();
            mUserName = mUserInfoBean.getUsername();
            mOrganization = mUserInfoBean.getOrganization();
            mDepartment = mUserInfoBean.getDepartment();
            String url = "https://pic.mis.example/" + mUserInfoBean.getAvatar();
            mTvWorkNum.setText(mWorkNo);
            mTvUserName.setText(mUserInfoBean.getRealname());
            // The request is sent before the dictionary observer is registered below. Because
            // LiveData hands its current value to a newly added observer, a reply that is already
            // posted is still delivered.
            mPersonalViewModel.getDictItemsList(mToken);
            if (!TextUtils.isEmpty(mOrganization) && ORGANIZATION_NEW_COMPANY.equals(mOrganization)) {
                mClScore.setVisibility(View.VISIBLE);
                mScoreLine.setVisibility(View.VISIBLE);
            } else {
                mClScore.setVisibility(View.GONE);
                mScoreLine.setVisibility(View.GONE);
            }

            // Restricted users always see the app icon; everyone else gets the avatar loaded as a
            // circle, with a default drawable as the placeholder.
            if (isSubcontractor) {
                GlideUtil.load(mContext, getActivity().getDrawable(R.mipmap.ic_launcher), mIvPhoto);
            } else {
                GlideUtil.loadCircle(mContext, url, mIvPhoto, R.drawable.ic_photo_default);
            }

            // The observer runs for any result, successful or not, and ends the session locally.
            // It clears the success flag and the stored login JSON, then replaces this screen with
            // LoginActivity.
            mPersonalViewModel.getLogoutResult().observe(this, new Observer<CommonResult<Object>>() {
                @Override
                public void onChanged(CommonResult<Object> result) {
                    // This closes the progress dialog opened by the quit confirmation.
                    dismissProgressDialog();
                    SharedPrefUtils.putBoolean(mContext, "login_is_success", false);
                    SharedPrefUtils.putString(mContext, "login_info_json", "");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityWithAnim(intent);
                    finishWithAnim();
                    getActivity().overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
                }
            });

            // It fires whenever the check-role row triggers getUserDeparts. Each new result opens
            // a fresh department dialog.
            mPersonalViewModel.getUserDepartsResult().observe(this, new Observer<CommonResult<UserDepartsInfo>>() {
                @Override
                public void onChanged(CommonResult<UserDepartsInfo> userDepartsInfo) {
                    showUserDepartsPup(userDepartsInfo);
                }
            });

            // The meal-statistics entry is shown once some dictionary value equals the user's id,
            // and the loop stops at the first match. The entry is never hidden here, so it keeps
            // the layout's visibility unless a match is found.
            mPersonalViewModel.getDictItemsResult().observe(this, new Observer<CommonResult<List<DictItemResult>>>() {
                @Override
                public void onChanged(CommonResult<List<DictItemResult>> listCommonResult) {
                    if (listCommonResult != null && listCommonResult.isSuccess()) {
                        List<DictItemResult> result = listCommonResult.getResult();
                        for (DictItemResult dictItemResult : result) {
                            if (dictItemResult.getValue().equals(id)) {
                                mEatTipsLine.setVisibility(View.VISIBLE);
                                mClEatTips.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except btn_quit and cl_check_role opens a screen straight away. Those two
        // go through a dialog or a network call first.
        switch (v.getId()) {
            case R.id.cl_personal_info: {
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                // Sends the whole user bean, which may be null when setData found no user info.
                intent.putExtra("user_info", mUserInfoBean);
                startActivityWithAnim(intent);
                break;
            }
            case R.id.cl_settings: {
                Intent intent = new Intent(mContext, SettingsActivity.class);
                startActivityWithAnim(intent);
                break;
            }
            case R.id.btn_change_password: {
                Intent intent = new Intent(mContext, ChangePasswordActivity.class);
                intent.putExtra("user_name", mUserName);
                intent.putExtra("token", mToken);
                startActivityWithAnim(intent);
                break;
            }
            case R.id.cl_contact: {
                Intent intent = new Intent(mContext, ContactActivity.class);
                intent.putExtra("token", mToken);
                intent.putExtra("isAllowViewResume", mIsAllowViewResume);
                startActivityWithAnim(intent);
                break;
            }
            case R.id.btn_quit: {
                // The confirmation dialog is built on the first tap and reused afterwards, so its
                // listeners keep referring to this one instance.
                if (mCdQuit == null) {
                    mCdQuit = new CommonDialog(mContext, getString(R.string.dialog_common_tile),
                            new String[]{getString(R.string.dialog_content_quit)},
                            new String[]{getString(R.string.dialog_button_cancel),
                                    getString(R.string.dialog_button_confirm)},
                            new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCdQuit.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mCdQuit.dismiss();
                                    // Logout and push cleanup start together. The progress dialog
                                    // stays up until the logout observer in setData runs.
                                    showProgressDialog(getString(R.string.logout_ing));
                                    mPersonalViewModel.logout(mToken);
                                    deletePushAlias();
                                    clearPushTag();
                                }
                            }
                            });
                }
                mCdQuit.show();
                break;
            }
            case R.id.cl_weekly_report: {
                // Each web entry is a client-side route added to the shared web base URL and
                // opened in WebViewActivity.
                WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + "/#/weekly/weekly");
                break;
            }
            case R.id.cl_curriculum_vitae: {
                WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + "/#/resume/personResume");
                break;
            }
            case R.id.cl_salary_slip: {
                WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + "/#/main/bill");

                break;
            }
            case R.id.cl_personnel_entry: {
                WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + "/#/personnelEntry/baseInfo");
                break;
            }
            case R.id.cl_invoice:
                WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + "/#/invoice/invoiceInfo");
                break;
            case R.id.cl_positioning_punch:
                //定位打卡的入口
                WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + "/#/main/attendanceMenus/attendancePage", true);
                break;
            case R.id.cl_score:
                WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + "/#/main/scoresystem");

                break;
            case R.id.cl_test:
                Intent intent = new Intent(mContext, ReboundRecordActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.cl_check_role:
                // Only sends the request. The dialog itself appears when the departments observer
                // in setData receives the reply.
                getUserDeparts();
                break;
            case R.id.cl_eat_tips:
                WebViewActivity.startWebView(mContext, Variable.BASE_URL_WEB + "/#/main/MealIntentionStatisticsList");
                break;
        }
    }

    /**
     * Builds an alias-type request with action code 3 and hands it to the shared helper, using the
     * helper's static sequence and the application context.
     */
    private void deletePushAlias() {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 3;
        tagAliasBean.isAliasAction = true;  //删除别名
        TagAliasOperatorHelper.getInstance().handleAction(MisApplication.getApplication(),
                TagAliasOperatorHelper.sequence, tagAliasBean);
    }


    /**
     * Same pattern as deletePushAlias, but as a tag request with action code 4.
     */
    private void clearPushTag() {
        TagAliasOperatorHelper.TagAliasBean clearTagBean = new TagAliasOperatorHelper.TagAliasBean();
        clearTagBean.action = 4;
        clearTagBean.isAliasAction = false;  //清除tag
        TagAliasOperatorHelper.getInstance().handleAction(MisApplication.getApplication(),
                TagAliasOperatorHelper.sequence, clearTagBean);
    }

    /**
     * 获取用户所在的部门
     */
    private void getUserDeparts() {
        // Nothing is returned here. The reply reaches showUserDepartsPup through the
        // getUserDepartsResult observer.
        mPersonalViewModel.getUserDeparts(mToken);
    }

    /**
     * 展示切换部门的弹窗
     *
     * @param userDepartsInfo 部门列表
     */
    private void showUserDepartsPup(CommonResult<UserDepartsInfo> userDepartsInfo) {
        // A failed reply, a missing body or a missing list shows no dialog at all.
        if (userDepartsInfo == null || userDepartsInfo.getResult() == null
                || !userDepartsInfo.isSuccess() || userDepartsInfo.getResult().getList() == null) {
            return;
        }

        // The current role is the post text of the first department whose code equals orgCode. If
        // none matches, the header stays empty.
        String currentRole = "";
        String orgCode = userDepartsInfo.getResult().getOrgCode();
        List<UserDepartsInfo.DepartBean> list = userDepartsInfo.getResult().getList();
        for (UserDepartsInfo.DepartBean departBean : list) {
            // This call throws if a department bean has a null department code.
            if (departBean.getDepartment().equals(orgCode)) {
                currentRole = departBean.getPost_dictText();
                break;
            }
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_departs_pup, null, false);
        RecyclerView rvDeparts = view.findViewById(R.id.rl_user_departs);
        TextView tvCurrentRole = view.findViewById(R.id.tv_current_role);
        tvCurrentRole.setText(currentRole);
        // The adapter gets orgCode as well, presumably to mark the current department, and it gets
        // the very list that click positions index into.
        UserDepartAdapter userDepartAdapter = new UserDepartAdapter(mContext,
                userDepartsInfo.getResult().getOrgCode(),
                userDepartsInfo.getResult().getList());
        rvDeparts.setAdapter(userDepartAdapter);
        rvDeparts.setLayoutManager(new LinearLayoutManager(mContext));

        // A new full-screen dialog is created on every reply. Earlier dialogs are not reused here.
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        Log.i("DevTag", " dialog.show()");
        userDepartAdapter.setOnItemClickListener(new UserDepartAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list handed to the adapter, so the adapter's rows
                // and this list must stay in the same order.
                // The result of an earlier switch is still held; only the reply to this one counts.
                final CommonResult<Object> lastResult = mPersonalViewModel.getSelectDepartResult().getValue();
                mPersonalViewModel.selectDepart(mToken, userDepartsInfo.getResult().getList().get(position).getDepartment());
                Log.i("DevTag", "depentpart ="+userDepartsInfo.getResult().getList().get(position).getDepartment());
                // The cast requires mContext to be a LifecycleOwner, so the observer is tied to
                // the host's lifecycle instead of this fragment's.
                mPersonalViewModel.getSelectDepartResult().observe(((LifecycleOwner)mContext), new Observer<CommonResult<Object>>() {
                    @Override
                    public void onChanged(CommonResult<Object> result) {
                        // Worked case: the first switch leaves result R1 held. A second tap
                        // captures R1, and the new observer receives R1 at once and ignores it.
                        // When R2 arrives it is handled.
                        if (result == lastResult) {
                            return;
                        }
                        // The observer detaches after the first fresh reply, so repeated taps do
                        // not pile up observers. A failed reply also detaches it and leaves the
                        // dialog open for another choice.
                        mPersonalViewModel.getSelectDepartResult().removeObserver(this);
                        if (result != null && result.isSuccess()) {
                            // On success the role text on the main screen becomes the chosen
                            // department's post, and only then does the dialog close.
                            tvCheckRoleDetails.setText(userDepartsInfo.getResult().getList().get(position).getPost_dictText());
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }
}
