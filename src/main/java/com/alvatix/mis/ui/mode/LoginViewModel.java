/*
 * Drives a login screen by checking the typed username and password, publishing a form state,
 * sending the login request and publishing the reply. loginDataChanged sets loginFormState to one
 * error or to valid, and login hands the credentials to LoginHttpMgr and fills loginResult from
 * the callback. testLogin posts the same credentials as JSON to a fixed path through CommonHttpMgr
 * and only logs the reply.
 */
package com.alvatix.mis.ui.mode;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.CommonHttpMgr;
import com.alvatix.mis.net.mgr.LoginHttpMgr;
import com.alvatix.mis.ui.mode.state.LoginFormState;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoginViewModel extends ViewModel {

    /**
     * Latest validation outcome of the form; empty until loginDataChanged first runs.
     */
    private MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> loginResult = new MutableLiveData<>();

    LoginViewModel() {
    }

    public LiveData<LoginFormState> getLoginFormState() {
        return loginFormState;
    }

    public LiveData<CommonResult<Object>> getLoginResult() {
        return loginResult;
    }

    /**
     * 测试登录
     */
    public void testLogin(String username, String password) {
        // JSONObject(params) turns the map into a body such as {"username":"amy","password":"pw"};
        // since a HashMap keeps no order, the two keys may appear either way round.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        String url = Variable.BASE_URL + "/jeecg-boot/sys/mLogin";
        CommonHttpMgr.loadDataWithUrl(url, RequestBody.create(MediaType.parse("application/json"),
                new JSONObject(params).toString()), new IHttpResponse<JsonObject>() {
            // No LiveData is set by this method on either path, so observers of loginResult see
            // nothing from it.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                Log.i("jdoe", "jsonObject:" + jsonObject.toString());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 正式登录
     */
    public void login(String username, String password) {
        LoginHttpMgr.requestLoginWithUrl(username, password, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                loginResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("jdoe", "data:" + data.toString());
                loginResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * 登录数据更改
     */
    public void loginDataChanged(String username, String password) {
        // Checks run in order and the first failure wins: with both fields empty, only
        // invalid_username is reported and the password error stays null.
        if (!isUserNameValid(username)) {
            loginFormState.setValue(new LoginFormState(R.string.invalid_username, null));
        } else if (!isPasswordValid(password)) {
            loginFormState.setValue(new LoginFormState(null, R.string.invalid_password));
        } else if (isCanNotLoginUser(username)) {
            loginFormState.setValue(new LoginFormState(R.string.username_can_not_login, null));
        } else {
            // Reached whenever both fields are non-empty, since isCanNotLoginUser always returns
            // false.
            loginFormState.setValue(new LoginFormState(true));
        }
    }

    private boolean isUserNameValid(String username) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so a name made only of
        // spaces still passes.
        if (TextUtils.isEmpty(username)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 密码规则:不得为空
     */
    private boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always returns false, so the username_can_not_login state is never produced.
     */
    private boolean isCanNotLoginUser(String username) {
        return false;
    }
}
