/*
 * Holds three request results for a screen as LiveData and fills them from network calls: logging
 * out, fetching the user's departments, and selecting one department by id. Each public request
 * method passes the token to a static HTTP manager along with an anonymous callback. The
 * callback's onNext publishes the server's CommonResult as is, while its onError publishes a
 * failure result built locally. Observers read the values through the getters, and each new
 * request overwrites the previous value of its own LiveData, so only the latest result is kept.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.UserDepartsInfo;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.LoginHttpMgr;
import com.alvatix.mis.net.mgr.PersonalHttpMgr;
import com.alvatix.mis.util.JsonUtil;

public class EatIntentionSettingsViewModel extends ViewModel {
    /**
     * One LiveData per request kind, created once with the ViewModel; it stays empty until the
     * first reply or failure arrives, and LiveData hands its latest value to each newly active
     * observer.
     */
    private MutableLiveData<CommonResult<Object>> logoutResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<UserDepartsInfo>> userDepartsResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> selectDepartResult = new MutableLiveData<>();

    /**
     * Package-private, so only code in com.alvatix.mis.ui.mode can construct it directly.
     */
    EatIntentionSettingsViewModel() {
    }

    /**
     * Returned as LiveData rather than MutableLiveData so callers can observe the value but not
     * set it.
     */
    public LiveData<CommonResult<Object>> getLogoutResult() {
        return logoutResult;
    }

    public LiveData<CommonResult<UserDepartsInfo>> getUserDepartsResult() {
        return userDepartsResult;
    }

    public LiveData<CommonResult<Object>> getSelectDepartResult() {
        return selectDepartResult;
    }

    public void logout(String token) {
        LoginHttpMgr.requestLogoutWithUrl(token, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                // Raw CommonResult is used so it can be stored into a LiveData of any CommonResult
                // type; only success and code are set, so observers must check success before
                // reading the payload.
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                // A NetException maps to NETWORK_ERROR and every other throwable to UNKNOWN_ERROR;
                // the exception itself is not kept.
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // setValue requires the main thread, so this callback has to be delivered there.
                logoutResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("jdoe", "data:" + JsonUtil.toJson(data));
                logoutResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void getUserDeparts(String token) {
        PersonalHttpMgr.requestDepartsWithUrl(token, new IHttpResponse<CommonResult<UserDepartsInfo>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                userDepartsResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<UserDepartsInfo> data) {
                JsonUtil.toJson(data);
                userDepartsResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The department id is passed to the server unchanged; the reply lands in selectDepartResult,
     * kept apart from the departments list.
     */
    public void selectDepart(String token, String id) {
        PersonalHttpMgr.requestSelectDepartWithUrl(token, id, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("Kowal", "请求错误="+e.toString());
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                selectDepartResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                JsonUtil.toJson(data);
                selectDepartResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
