/*
 * Drives the rebound record screens: a paged record list, one record's detail, and saving a
 * record. Each request method forwards its arguments to a static ReboundHttpMgr call and routes
 * the reply to its own LiveData: the list to reboundRecordResult, the detail to
 * reboundDetailResult and the save to reboundSaveResult. Failures reach observers as CommonResult
 * values with success false and a code that separates NetException from any other throwable.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ReboundDetailResult;
import com.alvatix.mis.dto.ReboundRecordResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.ReboundHttpMgr;
import com.alvatix.mis.util.JsonUtil;

import java.util.HashMap;

public class ReboundViewModel extends ViewModel {

    /**
     * Latest page of records; each list request replaces it.
     */
    private MutableLiveData<CommonResult<ReboundRecordResult>> reboundRecordResult = new MutableLiveData<>();

    /**
     * Detail of the most recently requested record.
     */
    private MutableLiveData<CommonResult<ReboundDetailResult>> reboundDetailResult = new MutableLiveData<>();

    /**
     * Outcome of the most recent save.
     */
    private MutableLiveData<CommonResult<Object>> reboundSaveResult = new MutableLiveData<>();

    /**
     * Takes no arguments and does no work; the three LiveData fields are created by their
     * initializers.
     */
    ReboundViewModel() {

    }

    public LiveData<CommonResult<ReboundRecordResult>> getReboundRecordResult() {
        return reboundRecordResult;
    }


    public LiveData<CommonResult<ReboundDetailResult>> getReboundDetailResult() {
        return reboundDetailResult;
    }


    public LiveData<CommonResult<Object>> getReboundSaveResult() {
        return reboundSaveResult;
    }

    /**
     * 获取数据列表
     */
    public void requestReboundRecordList(String token, String isTest, String componentName, String pageNo, String pageSize) {
        // isTest, componentName, pageNo and pageSize are strings passed through unchanged, so no
        // paging check happens here. A later call with another pageNo replaces the earlier page in
        // reboundRecordResult rather than adding to it.
        ReboundHttpMgr.requestReboundRecordList(token, isTest, componentName, pageNo, pageSize, new IHttpResponse<CommonResult<ReboundRecordResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<ReboundRecordResult> result = new CommonResult<>();
                result.setSuccess(false);
                // NetException gives NETWORK_ERROR and any other throwable gives UNKNOWN_ERROR, so
                // observers can tell connection failures apart.
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                reboundRecordResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<ReboundRecordResult> data) {
                Log.i("MisLog", "data:" + JsonUtil.toJson(data));
                reboundRecordResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 获取详情
     */
    public void requestReboundDetail(String token, String idStr) {
        // idStr names the record. Its detail, or a failure, replaces whatever detail was posted
        // before.
        ReboundHttpMgr.requestReboundDetail(token, idStr, new IHttpResponse<CommonResult<ReboundDetailResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<ReboundDetailResult> result = new CommonResult<>();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                reboundDetailResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<ReboundDetailResult> data) {
                Log.i("MisLog", "data:" + JsonUtil.toJson(data));
                reboundDetailResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 保存
     */
    public void requestSaveRebound(String token, HashMap<String,Object> map) {
        // This method hands the same map object to ReboundHttpMgr without copying or checking it,
        // so its keys and values must already match what the save request needs.
        ReboundHttpMgr.requestSaveRebound(token, map, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> result = new CommonResult<>();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                reboundSaveResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("MisLog", "data:" + JsonUtil.toJson(data));
                // The server's answer is posted as it is; success or failure is read by the
                // observer from the CommonResult, not decided here.
                reboundSaveResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
