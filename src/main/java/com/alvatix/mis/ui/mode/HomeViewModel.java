/*
 * Loads two pieces of home screen data, the app menu and the site information, each with the
 * caller's token, and exposes them as separate LiveData. Each request passes an anonymous callback
 * to a static HTTP manager. onNext logs and publishes the server's CommonResult, and onError
 * publishes a failure result coded as a network or unknown error. The two requests are independent
 * and can be made in any order.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.dto.AppMenuResult;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.SiteInfoResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.HomeHttpMgr;

public class HomeViewModel extends ViewModel {
    /**
     * Both LiveData start empty and keep only the latest result of their request.
     */
    private MutableLiveData<CommonResult<SiteInfoResult>> siteResult = new MutableLiveData<>();

    private MutableLiveData<CommonResult<AppMenuResult>> appMenuResult = new MutableLiveData<>();

    HomeViewModel() {
    }

    public LiveData<CommonResult<SiteInfoResult>> getSiteResult() {
        return siteResult;
    }

    public LiveData<CommonResult<AppMenuResult>> getAppMenuResult() {
        return appMenuResult;
    }

    public void requestAppMenu(String token) {
        HomeHttpMgr.requestAppMenuWithUrl(token, new IHttpResponse<CommonResult<AppMenuResult>>() {
            @Override
            public void onError(Throwable e) {
                // Raw CommonResult so it fits the typed LiveData; the payload is left unset.
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                appMenuResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<AppMenuResult> data) {
                // data must be non-null here, since toString is called on it before it is
                // published.
                Log.i("jdoe", "data:" + data.toString());
                appMenuResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void requestSiteInfo(String token) {
        HomeHttpMgr.requestSiteInfoWithUrl(token, new IHttpResponse<CommonResult<SiteInfoResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // Replaces any earlier site result, including a successful one, with this failure.
                siteResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<SiteInfoResult> data) {
                Log.i("jdoe", "data:" + data.toString());
                siteResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
