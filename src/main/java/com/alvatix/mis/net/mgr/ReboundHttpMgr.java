package com.alvatix.mis.net.mgr;

import android.net.Uri;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ReboundDetailResult;
import com.alvatix.mis.dto.ReboundRecordResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ReboundHttpMgr extends BaseHttpMgr{

    /**
     * 回弹记录列表
     * @param token
     * @param isTest  1:测试，2：验收
     * @param componentName
     * @param pageNo
     * @param pageSize
     * @param response
     */
    public static void requestReboundRecordList(String token, String isTest, String componentName, String pageNo, String pageSize, IHttpResponse<CommonResult<ReboundRecordResult>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/rebound/stReboundTestConcreteStrength/list?isTest={isTest}&pageNo={pageNo}&pageSize={pageSize}&componentName={componentName}";
        // Placeholders are replaced verbatim; only componentName is URL-encoded. componentName may
        // be empty but no argument may be null, since String.replace throws on null. isTest uses
        // the 1/2 codes above.
        url = url.replace("{isTest}", isTest).replace("{pageNo}", pageNo).replace("{pageSize}", pageSize).replace("{componentName}", Uri.encode(componentName));
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestReboundRecordListWithUrl(token, url), response);
    }

    /**
     * 回弹检测详情
     * @param token
     * @param id
     * @param response
     */
    public static void requestReboundDetail(String token, String id, IHttpResponse<CommonResult<ReboundDetailResult>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/rebound/stReboundTestConcreteStrength/queryById?id={id}";
        // id is inserted into the query as given and must be non-null.
        url = url.replace("{id}", id);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestReboundDetailWithUrl(token, url), response);
    }


    public static void requestSaveRebound(String token, HashMap<String, Object> params, IHttpResponse<CommonResult<Object>> response) {
        // The whole params map is serialized into a JSON object body, and its keys become the
        // field names.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());
        String url = Variable.BASE_URL + "/jeecg-boot/rebound/stReboundTestConcreteStrength/edit";
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestSaveReboundWithUrl(token, url, requestBody), response);
    }
}
