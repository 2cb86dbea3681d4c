/*
 * Exposes three LiveData results that a screen observes and fills them from server calls: a
 * request through the logout endpoint, a departments lookup and a department selection by id. Each
 * request method hands the token, and the id where needed, to a static HTTP manager together with
 * an anonymous callback. onNext publishes the server's result unchanged, while onError builds a
 * failure CommonResult whose code separates a network failure from any other error. Results are
 * kept per LiveData, so a later call replaces the earlier value.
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

public class EatIntentionViewModel extends ViewModel {
    /**
     * Each holds only the most recent result of its request; it is empty until a reply or failure
     * arrives.
     */
    private MutableLiveData<CommonResult<Object>> logoutResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<UserDepartsInfo>> userDepartsResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> selectDepartResult = new MutableLiveData<>();

    /**
     * Package-private constructor; code outside com.alvatix.mis.ui.mode cannot call it directly.
     */
    EatIntentionViewModel() {
    }

    public LiveData<CommonResult<Object>> getLogoutResult() {
        return logoutResult;
    }

    public LiveData<CommonResult<UserDepartsInfo>> getUserDepartsResult() {
        return userDepartsResult;
    }

    public LiveData<CommonResult<Object>> getSelectDepartResult() {
        return selectDepartResult;
    }

    public void requestEatIntention(String token) {
        // Uses the logout request and publishes into logoutResult
        LoginHttpMgr.requestLogoutWithUrl(token, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                // The error result carries success false and a code but no payload, so observers
                // must check success before reading data.
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                logoutResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                // toJson serializes the whole reply only for the log line; the same object is then
                // published.
                Log.i("jdoe", "data:" + JsonUtil.toJson(data));
                logoutResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Fills userDepartsResult with the server's UserDepartsInfo reply or with a failure result.
     */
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

    public void selectDepart(String token, String id) {
        // Passes the chosen id through with the token; observers receive the server reply, not the
        // id.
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
                // setValue only works on the main thread, so this callback has to arrive there.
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
