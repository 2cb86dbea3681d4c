/*
 * Wraps three account-related requests: the current user's departments, switching to a department
 * by org code, and fetching dictionary items by code. Each method builds a URL from
 * Variable.BASE_URL, gets the call from the HttpUploadLoader service with the token, and hands it
 * with the callback to subscribeAndObserve from BaseHttpMgr.
 */
package com.alvatix.mis.net.mgr;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.dto.UserDepartsInfo;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PersonalHttpMgr extends BaseHttpMgr{

    public static void requestDepartsWithUrl(String token, IHttpResponse<CommonResult<UserDepartsInfo>> response) {
        String url = Variable.BASE_URL + "/jeecg-boot/sys/user/getCurrentUserDeparts";
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestDepartsWithUrl(token, url), response);
    }

    public static void requestSelectDepartWithUrl(String token, String orgCode, IHttpResponse<CommonResult<Object>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/sys/selectDepart";

        HashMap<String, String> params = new HashMap<>();
        // The body always sends username as an empty string next to orgCode, e.g.
        // {"orgCode":"A01","username":""}. Because the map is a HashMap, the key order in the JSON
        // text is not fixed.
        params.put("orgCode", orgCode);
        params.put("username", "");
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestSelectDepartWithUrl(token, url, requestBody), response);
    }


    public static void requestDictItemList(String token, String modNo, IHttpResponse<CommonResult<List<DictItemResult>>> response) {
        String url = Variable.BASE_URL + "/jeecg-boot/sys/dict/getDictItems/{dictCode}";
        // modNo becomes the {dictCode} path segment as-is, without encoding, so it must be
        // non-null.
        url = url.replace("{dictCode}", modNo);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestDictItemListWithUrl(token, url), response);
    }
}
