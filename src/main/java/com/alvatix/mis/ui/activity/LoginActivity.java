/*
 * Login screen: it fills the username and password fields from shared preferences and sends a
 * login-button click to LoginViewModel.loginDataChanged for validation. It then reacts to two
 * LiveData streams. A valid form state shows a progress dialog and calls login, while an invalid
 * one shows a toast with a single error. A successful login result stores the credentials,
 * checkbox choices and result JSON in preferences, opens MainActivity and finishes; a failure
 * shows a toast. Tapping the logo twelve times in quick succession opens a server selection
 * dialog, and LoginHandler resets the tap count after a 500 ms pause.
 */
package com.alvatix.mis.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.LoginViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.state.LoginFormState;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.LoginEditText;
import com.alvatix.mis.ui.widget.common.ServerSelectDialog;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Message code posted to mHandler 500 ms after each logo tap; when it is delivered, the tap
     * count goes back to zero.
     */
    private static final int LOGO_CLICK = 1001;
    private Button mBtLogin;
    private LoginViewModel loginViewModel;
    private LoginEditText mEtUsername;
    private LoginEditText mEtPassword;
    private CheckBox mCbSavePassword;
    private CheckBox mCbAutoLogin;
    private ConstraintLayout mClContainer;
    private ImageView mIvLogo;
    private Handler mHandler;
    /**
     * Number of logo taps in the current run; reset by LoginHandler or when the server dialog
     * opens.
     */
    private int mLogoClickCount;

    /**
     * On API 21 and above, the window flags are changed before the layout is inflated so content
     * extends under a transparent status bar; older versions only inflate the layout.
     */
    @Override
    protected void setContentView() {
        //5.0 以上 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏下方，并保持布局稳定
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void setView() {

        mEtUsername = findViewById(R.id.let_username);
        mEtPassword = findViewById(R.id.let_password);
        mBtLogin = findViewById(R.id.login);
        mCbSavePassword = findViewById(R.id.cb_save_password);
        mCbAutoLogin = findViewById(R.id.cb_auto_login);
        mClContainer = findViewById(R.id.cl_container);
        mIvLogo = findViewById(R.id.iv_logo);
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.theme_color), 0);
    }

    @Override
    protected void setData() {
        // The handler keeps only a weak reference to this activity, so pending reset messages do
        // not keep it alive.
        mHandler = new LoginHandler(this);
        loginViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(LoginViewModel.class);
        // Form state comes from loginDataChanged on a login-button click; a valid state leads
        // straight into the network login.
        loginViewModel.getLoginFormState().observe(this, new Observer<LoginFormState>() {
            @Override
            public void onChanged(@Nullable LoginFormState loginFormState) {
                if (loginFormState == null) {
                    return;
                }
                if (loginFormState.isDataValid()) {
                    showProgressDialog(getString(R.string.logging_in));
                    // Clears focus and hides the keyboard while the login request runs.
                    clearEditFocus();
                    loginViewModel.login(mEtUsername.getEditText(), mEtPassword.getEditText());
                } else {
                    // Only one message is shown: the username error takes priority, and the
                    // password error appears only when the username has none.
                    if (loginFormState.getUsernameError() != null) {
                        CommonToast.getInstance().showToast(MisApplication.getApplication(), getString(loginFormState.getUsernameError()));
                    } else if (loginFormState.getPasswordError() != null) {
                        CommonToast.getInstance().showToast(MisApplication.getApplication(), getString(loginFormState.getPasswordError()));
                    }

                }
            }
        });

        loginViewModel.getLoginResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(@Nullable CommonResult<Object> loginResult) {
                // A result that arrives while mIsDialogCancel is set is dropped, so the screen
                // stays as it is and none of the preference writes below happen.
                if (loginResult == null || mIsDialogCancel) {
                    return;
                }
                dismissProgressDialog();
                Log.i("liuqf", "onChanged:" + loginResult.isSuccess() + ";" + loginResult.getCode());
                // The success flag is stored for both outcomes, so a failed attempt overwrites an
                // earlier success.
                SharedPrefUtils.putBoolean(LoginActivity.this, "login_is_success", loginResult.isSuccess());
                if (loginResult.isSuccess()) {
                    SharedPrefUtils.putString(LoginActivity.this, "last_login_username", mEtUsername.getEditText());
                    // When saving is off, the stored password is cleared instead of keeping the
                    // previous value.
                    if (mCbSavePassword.isChecked()) {
                        SharedPrefUtils.putString(LoginActivity.this, "last_login_password", mEtPassword.getEditText());
                    } else {
                        SharedPrefUtils.putString(LoginActivity.this, "last_login_password", "");
                    }
                    SharedPrefUtils.putBoolean(LoginActivity.this, "save_password", mCbSavePassword.isChecked());
                    SharedPrefUtils.putBoolean(LoginActivity.this, "auto_login", mCbAutoLogin.isChecked());
                    if(loginResult.getResult() != null) {
                        // MessageCenterActivity reads this JSON back as a LoginResult to get its
                        // token and work number.
                        SharedPrefUtils.putString(LoginActivity.this, "login_info_json", JsonUtil.toJson(loginResult.getResult()));
                    }
                    startActivityWithAnim(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    // Codes -1001 and -1000 replace the server message with local strings; any
                    // other code shows the message as received.
                    if (loginResult.getCode() == -1001) {
                        loginResult.setMessage(getString(R.string.login_network_error));
                    } else if (loginResult.getCode() == -1000) {
                        loginResult.setMessage(getString(R.string.login_other_error));
                    }
                    showLoginFailed(loginResult.getMessage());
                }
            }
        });
        // Restores the username and password saved by the last successful login.
        String username = SharedPrefUtils.getString(this, "last_login_username");
        mEtUsername.setEditText(username);
        // Both boxes are checked and then hidden, so the user cannot change them and a successful
        // login always saves the password and records auto login as true.
        mCbSavePassword.setChecked(true);
        boolean isAutoLogin = true;
        Log.i("liuqf", "isAutoLogin:" + isAutoLogin);
        mCbAutoLogin.setChecked(isAutoLogin);
        mCbAutoLogin.setVisibility(View.GONE);
        mCbSavePassword.setVisibility(View.GONE);
        String password = SharedPrefUtils.getString(this, "last_login_password");
        mEtPassword.setEditText(password);

    }

    @Override
    protected void setListener() {
        mBtLogin.setOnClickListener(this);
        mCbSavePassword.setOnCheckedChangeListener(this);
        mCbAutoLogin.setOnCheckedChangeListener(this);
        // Taps on the background container clear focus and hide the keyboard.
        mClContainer.setOnClickListener(this);
        mIvLogo.setOnClickListener(this);

    }

    private void updateUiWithUser(String displayName) {
        String welcome = getString(R.string.welcome) + displayName;
        Toast.makeText(getApplicationContext(), welcome, Toast.LENGTH_LONG).show();
    }

    private void showLoginFailed(String errorString) {
        CommonToast.getInstance().showToast(getApplicationContext(), errorString);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the save-password box has an effect: the auto-login box is shown while it is
        // checked and hidden otherwise.
        switch (buttonView.getId()) {
            case R.id.cb_save_password:
                if (isChecked) {
                    mCbAutoLogin.setVisibility(View.VISIBLE);
                } else {
                    mCbAutoLogin.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Validation goes through the view model; the form-state observer in setData
                // continues the login when the input is valid.
                loginViewModel.loginDataChanged(mEtUsername.getEditText(), mEtPassword.getEditText());
                break;
            case R.id.cl_container:
                Log.i("liuqf", "container:clearFocus");
                clearEditFocus();
                break;
            case R.id.iv_logo:
                Log.i("liuqf", "mLogoClickCount:" + mLogoClickCount);
                // Cancelling the pending reset and posting a new one keeps the count only while
                // each tap follows the previous one within 500 ms. Example: taps one to eleven
                // raise the count to 11, and the twelfth tap sees 11, resets it to 0 and opens the
                // dialog.
                mHandler.removeMessages(LOGO_CLICK);
                // 连续点击 logo 足够次数后打开服务器选择对话框
                if (mLogoClickCount >= 11) {
                    mLogoClickCount = 0;
                    ServerSelectDialog dialog = new ServerSelectDialog(this);
                    dialog.show();
                } else {
                    mLogoClickCount++;
                    mHandler.sendEmptyMessageDelayed(LOGO_CLICK, 500);

                }
                break;
        }
    }

    /**
     * Clears focus from both inner edit views and hides the keyboard using the decor view's window
     * token, which works whichever view holds focus.
     */
    private void clearEditFocus() {
        mEtUsername.getEdit().clearFocus();
        mEtPassword.getEdit().clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Static handler with a weak reference, so queued messages do not keep a finished activity in
     * memory; messages that arrive after the activity is collected are ignored.
     */
    private static class LoginHandler extends Handler {

        private final WeakReference<LoginActivity> mLoginActivity;

        public LoginHandler(LoginActivity loginActivity) {
            mLoginActivity = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LoginActivity loginActivity = mLoginActivity.get();
            if (loginActivity == null) {
                return;
            }
            switch (msg.what) {
                case LOGO_CLICK:
                    // Runs 500 ms after the last logo tap and ends the current tap run.
                    loginActivity.mLogoClickCount = 0;
                    break;
            }
        }
    }


}
