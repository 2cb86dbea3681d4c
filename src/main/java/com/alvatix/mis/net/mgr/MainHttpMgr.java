/*
 * Main-frame requests: the current app version, automatic task approval, the user's meal
 * registrations and edits, and six to-do counters. Each method fills a BASE_URL path, builds a
 * JSON body where needed, and passes the service's Observable to subscribeAndObserve. The six
 * to-do methods differ only in endpoint, fixed query values and the extra value some splice in,
 * and each logs an entry message first.
 */
package com.alvatix.mis.net.mgr;

import android.util.Log;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.MealIntentionResult;
import com.alvatix.mis.dto.VersionResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 主框架相关的网络请求管理类<br>
 */
public class MainHttpMgr extends BaseHttpMgr {

    /**
     * 获取最新的版本信息
     *
     * @param iResponse 返回调用方的监听
     */
    public static void requestVersionWithUrl(IHttpResponse<CommonResult<VersionResult>> iResponse) {
        // No token is sent for the version check, and the query value is fixed.
        String url = Variable.BASE_URL + "/jeecg-boot/system/appVersion/current?type=1";
        Observable<CommonResult<VersionResult>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestVersionWithUrl(url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 自动审批接口
     *
     * @param token     token
     * @param taskId    任务ID
     * @param iResponse 返回调用方的监听
     */
    public static void requestAutomaticApprovalWithUrl(String token, String taskId, String workNo, IHttpResponse<CommonResult<Object>> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/informationize/individual/taskDeal?taskId={taskId}&workNo={workNo}";
        // Both values are substituted as given and must be non-null, because String.replace
        // rejects a null replacement.
        url = url.replace("{taskId}", taskId);
        url = url.replace("{workNo}", workNo);
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestAutomaticApprovalWithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }


    /**
     * 我的用餐登记
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestMyMealIntentionWithUrl(String token, IHttpResponse<MealIntentionResult> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/office/diningIntentionRegistration/getMyDiningIntentionRecords";
        // The result is parsed straight into MealIntentionResult, not wrapped in CommonResult like
        // the other calls here.
        Observable<MealIntentionResult> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestMyMealIntentionWithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /***
     * 修改用餐意向
     *
     * @param token  token
     * @param resultBean   记录
     * @param diningIntention  0表示不用餐，1表示次日用餐
     */
    public static void requestEditWithUrl(String token, MealIntentionResult.ResultBean resultBean, String diningIntention, IHttpResponse<CommonResult<Object>> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/office/diningIntentionRegistration/edit";
        HashMap map = new HashMap();
        // resultBean must be non-null; userId, diningDate and id are copied from that existing
        // record, diningIntention carries the new choice, and registrationWay is fixed to "1".
        map.put("userId", resultBean.getUserId());
        map.put("diningIntention", diningIntention);
        map.put("diningDate",resultBean.getDiningDate());
        map.put("id", resultBean.getId());
        map.put("registrationWay","1");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        // HashMap gives no key order, so the JSON fields may appear in any order.
        RequestBody body = RequestBody.create(JSON, jsonStr);

        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestEditWithUrl(token, url, body);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 待办事项程度1
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestTodoNumber1WithUrl(String token, IHttpResponse<CommonResult<Object>> iResponse) {
        Log.i("dev_b","数量1进来了...");
        // Counters 1, 2, 3 and 6 request only the first page of ten; the paging values are fixed
        // in the URL.
        String url = Variable.BASE_URL + "/jeecg-boot/act/task/list?pageNo=1&pageSize=10";
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestTodoNumber1WithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 待办事项程度2
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestTodoNumber2WithUrl(String token, IHttpResponse<CommonResult<Object>> iResponse) {
        Log.i("dev_b","数量2进来了...");
        String url = Variable.BASE_URL + "/jeecg-boot/weekreport/weekReportReviewRecord/list?pageNo=1&pageSize=10&state=1";
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestTodoNumber2WithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 待办事项程度3
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestTodoNumber3WithUrl(String token, String workNo, IHttpResponse<CommonResult<Object>> iResponse) {
        Log.i("dev_b","数量3进来了...");
        // workNo is concatenated as the token query value, separate from the token passed to the
        // service; a null workNo becomes the text "null".
        String url = Variable.BASE_URL + "/jeecg-boot/userInfoSync/thirdPartyUserInfoSync/getZNGCApprovalList?pageNo=1&pageSize=10&token="+workNo;
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestTodoNumber3WithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 待办事项程度4
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestTodoNumber4WithUrl(String token, String implementer, IHttpResponse<CommonResult<Object>> iResponse) {
        Log.i("dev_b","数量4进来了...");
        // implementer is appended after status=3 by plain concatenation, so a null gives
        // "implementer=null".
        String url = Variable.BASE_URL + "/jeecg-boot/internalCollaboration/list?status=3&implementer="+implementer;
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestTodoNumber4WithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 待办事项程度5
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestTodoNumber5WithUrl(String token, IHttpResponse<CommonResult<Object>> iResponse) {
        Log.i("dev_b","数量5进来了...");
        // This counter sends no paging parameters, only the fixed tip value.
        String url = Variable.BASE_URL + "/jeecg-boot/internalCollaboration/list?tip=2";
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestTodoNumber5WithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 待办事项程度6
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestTodoNumber6WithUrl(String token, IHttpResponse<CommonResult<Object>> iResponse) {
        Log.i("dev_b","数量6进来了...");
        // Same shape as the other counters, with only the endpoint differing.
        String url = Variable.BASE_URL + "/jeecg-boot/user/demoAppraisalDetails/list?pageNo=1&pageSize=10";
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestTodoNumber6WithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }
}
