/*
 * Checks the passwords on a change-password form as they are typed and publishes the first problem
 * found as a PasswordFormState. It also sends the change request through LoginHttpMgr. Both the
 * form state and the request outcome are exposed as LiveData for the screen to observe.
 */
package com.alvatix.mis.ui.mode;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.LoginHttpMgr;
import com.alvatix.mis.ui.mode.state.PasswordFormState;
import com.alvatix.mis.util.JsonUtil;

public class ChangePasswordViewModel extends ViewModel {
    private MutableLiveData<CommonResult<Object>> changePasswordResult = new MutableLiveData<>();
    private MutableLiveData<PasswordFormState> passwordFormState = new MutableLiveData<>();
    /**
     * Package-private, so instances can only be created by code in this package, such as a
     * ViewModel factory.
     */
    ChangePasswordViewModel() {

    }

    /**
     * 获取校验类型
     */
    public LiveData<PasswordFormState> getPasswordFormState() {
        return passwordFormState;
    }

    public LiveData<CommonResult<Object>> getChangePasswordResult() {
        return changePasswordResult;
    }

    /**
     * Both outcomes land in changePasswordResult: the server's result on success, or a result with
     * success false on failure. A failure carries NETWORK_ERROR for a NetException and
     * UNKNOWN_ERROR for anything else. setValue is used, which LiveData only accepts on the main
     * thread, so the callbacks must arrive there.
     */
    public void changePassword(String token, String oldPassword, String newPassword, String confirmPassword, String userName) {
        LoginHttpMgr.requestChangePasswordWithUrl(token, oldPassword, newPassword, confirmPassword, userName, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable throwable) {
                CommonResult<Object> data = new CommonResult<>();
                data.setSuccess(false);
                if (throwable instanceof NetException) {
                    data.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    data.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                changePasswordResult.setValue(data);
            }
            @Override
            public void onNext(CommonResult<Object> result) {
                Log.i("devlog", "data:" + JsonUtil.toJson(result));
                changePasswordResult.setValue(result);
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * 校验旧密码是否为空
     */
    public void oldPasswordDataChanged(String oldPassword) {
        // Emits either the old-password error or a valid state, so each call replaces whatever
        // state was published before.
        if (!isPasswordValid(oldPassword)) {
            passwordFormState.setValue(new PasswordFormState(R.string.old_password_is_null, null, null));
        } else {
            passwordFormState.setValue(new PasswordFormState(true));
        }
    }

    /**
     * 校验旧密码，新密码是否为空
     */
    public void newPasswordDataChanged(String oldPassword, String newPassword) {
        // Checks run in order and the first failure wins; for example, old "a" and new "" gives
        // the new-password error in the second slot.
        if (!isPasswordValid(oldPassword)) {
            passwordFormState.setValue(new PasswordFormState(R.string.old_password_is_null, null, null));
        } else if (!isPasswordValid(newPassword)) {
            passwordFormState.setValue(new PasswordFormState(null, R.string.new_password_is_null, null));
        } else {
            passwordFormState.setValue(new PasswordFormState(true));
        }
    }

    /**
     * 校验 旧密码，新密码及确认密码，三个密码是否为空，新密码与确认密码是否一致
     */
    public void passwordDataChanged(String oldPassword, String newPassword, String confirmPassword) {
        if (!isPasswordValid(oldPassword)) {
            passwordFormState.setValue(new PasswordFormState(R.string.old_password_is_null, null, null));
        } else if (!isPasswordValid(newPassword)) {
            passwordFormState.setValue(new PasswordFormState(null, R.string.new_password_is_null, null));
        } else if (!isPasswordValid(confirmPassword)) {
            passwordFormState.setValue(new PasswordFormState(null, null, R.string.confirm_password_is_null));
        } else if (!newPassword.equals(confirmPassword)) {
            passwordFormState.setValue(new PasswordFormState(null, null, R.string.password_inconsistent));
        } else {
            passwordFormState.setValue(new PasswordFormState(true));
        }
    }

    /**
     * 判断密码是否为空
     */
    private boolean isPasswordValid(String password) {
        // TextUtils.isEmpty treats null and the empty string alike, so a value made only of spaces
        // still counts as filled in.
        return !TextUtils.isEmpty(password);
    }
}
