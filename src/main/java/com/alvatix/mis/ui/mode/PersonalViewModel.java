/*
 * Serves the personal page: logging out, loading the current user's departments, switching to a
 * department by org code, and loading one fixed dictionary list. Each action calls a static method
 * on LoginHttpMgr or PersonalHttpMgr with an anonymous IHttpResponse. It then writes either the
 * server's CommonResult or a locally built failure into that action's LiveData. The actions share
 * no state here besides the token each caller passes in, so this class puts no order on them.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.dto.UserDepartsInfo;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.LoginHttpMgr;
import com.alvatix.mis.net.mgr.PersonalHttpMgr;
import com.alvatix.mis.util.JsonUtil;

import java.util.List;

public class PersonalViewModel extends ViewModel {
    /**
     * Outcome of logout: the server result, or a failure with NETWORK_ERROR or UNKNOWN_ERROR.
     */
    private MutableLiveData<CommonResult<Object>> logoutResult = new MutableLiveData<>();

    /**
     * Departments of the user, filled by getUserDeparts; the name is a request method, not a
     * getter for this field.
     */
    private MutableLiveData<CommonResult<UserDepartsInfo>> userDepartsResult = new MutableLiveData<>();

    /**
     * Outcome of selectDepart, kept separate from the department list so a switch does not
     * overwrite the loaded departments.
     */
    private MutableLiveData<CommonResult<Object>> selectDepartResult = new MutableLiveData<>();

    /**
     * Dictionary items loaded by getDictItemsList; getDictItemsResult exposes it.
     */
    private MutableLiveData<CommonResult<List<DictItemResult>>> dictItemResult = new MutableLiveData<>();

    /**
     * Takes no arguments and does no work; all state comes from the field initializers.
     */
    PersonalViewModel() {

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

    public LiveData<CommonResult<List<DictItemResult>>> getDictItemsResult() {
        return dictItemResult;
    }

    /**
     * Sends the logout request for the token. This class keeps no session state of its own and
     * only reports the outcome through logoutResult.
     */
    public void logout(String token) {
        LoginHttpMgr.requestLogoutWithUrl(token, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> result = new CommonResult<>();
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
                Log.i("MisLog", "data:" + JsonUtil.toJson(data));
                logoutResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Starts the request and returns at once; the department info or a failure arrives later in
     * userDepartsResult.
     */
    public void getUserDeparts(String token) {
        PersonalHttpMgr.requestDepartsWithUrl(token, new IHttpResponse<CommonResult<UserDepartsInfo>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<UserDepartsInfo> result = new CommonResult<>();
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
     * org_code names the department to switch to. The result goes to selectDepartResult, and on
     * failure the throwable is also logged under the MisDebug tag.
     */
    public void selectDepart(String token,String org_code) {
        PersonalHttpMgr.requestSelectDepartWithUrl(token,org_code, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("MisDebug","请求错误="+e.toString());
                CommonResult<Object> result = new CommonResult<>();
                result.setSuccess(false);
                // Same mapping as the other actions: NetException gives NETWORK_ERROR and anything
                // else gives UNKNOWN_ERROR.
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


    /**
     * The outcome goes to dictItemResult: the server's list on success, or a failure result with
     * an error code.
     */
    public void getDictItemsList(String token) {
        // The dictionary code is fixed to "dining_leader", so only token varies between calls.
        PersonalHttpMgr.requestDictItemList(token, "dining_leader", new IHttpResponse<CommonResult<List<DictItemResult>>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<List<DictItemResult>> result = new CommonResult<>();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                dictItemResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<List<DictItemResult>> data) {
                // Logs the full serialised reply under MisDebug before posting the unchanged data
                // object.
                Log.i("MisDebug","dictItemsData = " + JsonUtil.toJson(data));
                dictItemResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });

    }
}
