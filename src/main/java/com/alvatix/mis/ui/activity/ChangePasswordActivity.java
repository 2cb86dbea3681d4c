/*
 * Lets a user change their password: the user name and token come from the launching Intent, the
 * three entries are checked by a shared ChangePasswordViewModel, and the outcome is reported with
 * toasts. A button click sends the texts to passwordDataChanged, and the form-state observer
 * submits changePassword only when the state is valid. The result observer then saves the password
 * and closes the screen on success, or swaps in local messages for known failure codes. setView
 * must run before setData and setListener, because both use the views it looks up.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ChangePasswordViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.state.PasswordFormState;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.PasswordEditText;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.alvatix.mis.util.SharedPrefUtils;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that callers must use; if an extra is missing, its field stays null and is
     * passed on to changePassword unchanged.
     */
    public static final String USER_NAME = "user_name";
    public static final String TOKEN = "token";

    private MainTitleBar mTitle;
    private PasswordEditText mPetOldPassword;
    private PasswordEditText mPetNewPassword;
    private PasswordEditText mPetConfirmPassword;
    private Button mBtnChangePassword;
    private ChangePasswordViewModel changePasswordViewModel;

    private String mToken;
    private String mUserName;
    private ConstraintLayout mClAll;
    private ConstraintLayout mClContainer;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void setView() {
        mTitle = findViewById(R.id.mtb_change_password);
        mPetOldPassword = findViewById(R.id.pet_old_password);
        mPetNewPassword = findViewById(R.id.pet_new_password);
        mPetConfirmPassword = findViewById(R.id.pet_confirm_password);
        mBtnChangePassword = findViewById(R.id.btn_change_password);
        mClAll = findViewById(R.id.cl_all);
        mClContainer = findViewById(R.id.cl_container);
    }

    @Override
    protected void setData() {
        mTitle.setTitle(getString(R.string.change_password_title));
        Intent intent = getIntent();
        if (intent != null) {
            mUserName = intent.getStringExtra(USER_NAME);
            mToken = intent.getStringExtra(TOKEN);
        }
        // Uses the ViewModelFactory so the view model is built through the app's own factory and
        // not the default constructor path.
        changePasswordViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(ChangePasswordViewModel.class);

        changePasswordViewModel.getChangePasswordResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> result) {
                // A null result is ignored, so no toast and no navigation happen.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // 保存密码
                    SharedPrefUtils.putString(ChangePasswordActivity.this, "last_login_password", mPetConfirmPassword.getEditText());
                    finishWithAnim();
                } else {
                    // Only codes -1001 and -1000 get a local message; any other failure code keeps
                    // the message carried in the result.
                    if (result.getCode() == -1001) {
                        result.setMessage(ChangePasswordActivity.this.getString(R.string.login_network_error));
                    } else if (result.getCode() == -1000) {
                        result.setMessage(ChangePasswordActivity.this.getString(R.string.login_other_error));
                    }
                }
                // Runs for success and failure alike, so a successful change also shows the result
                // message after finishWithAnim has been called.
                CommonToast.getInstance().showToast(MisApplication.getApplication(), result.getMessage());
            }
        });
        changePasswordViewModel.getPasswordFormState().observe(this, new Observer<PasswordFormState>() {
            @Override
            public void onChanged(PasswordFormState changePasswordFormState) {
                if (changePasswordFormState == null) {
                    return;
                }
                // Submission happens only here, so a click reaches the network request only when
                // the form state reports valid data.
                if (changePasswordFormState.isDataValid()) {
                    // 调用修改密码
                    changePasswordViewModel.changePassword(mToken, mPetOldPassword.getEditText(), mPetNewPassword.getEditText(), mPetConfirmPassword.getEditText(), mUserName);
                } else {
                    // 密码校验不通过
                    if (changePasswordFormState.getOldPassWordError() != null) {
                        // The checks run in order old, new, confirm, so only the first error found
                        // is shown, even when several fields are invalid.
                        CommonToast.getInstance().showToast(MisApplication.getApplication(), getString(changePasswordFormState.getOldPassWordError()));
                    } else if (changePasswordFormState.getNewPassWordError() != null) {
                        CommonToast.getInstance().showToast(MisApplication.getApplication(), getString(changePasswordFormState.getNewPassWordError()));
                    } else if (changePasswordFormState.getConfirmPassWordError() != null) {
                        CommonToast.getInstance().showToast(MisApplication.getApplication(), getString(changePasswordFormState.getConfirmPassWordError()));
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // The two layout containers get the same listener as the button so a tap on empty space
        // reaches onClick.
        mBtnChangePassword.setOnClickListener(this);
        mClAll.setOnClickListener(this);
        mClContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.btn_change_password:
                // 提交修改密码信息
                changePasswordViewModel.passwordDataChanged(mPetOldPassword.getEditText(), mPetNewPassword.getEditText(), mPetConfirmPassword.getEditText());
                break;
            // Tapping either container drops focus from all three fields, so none stays active
            // while the keyboard is hidden.
            case R.id.cl_all:
            case R.id.cl_container:
                // 清除焦点、隐藏键盘
                clearEditFocus();
                break;
        }
    }

    private void clearEditFocus() {
        mPetOldPassword.getEdit().clearFocus();
        mPetNewPassword.getEdit().clearFocus();
        mPetConfirmPassword.getEdit().clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's token identifies this window; flag 0 hides the keyboard however it was
        // opened.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
