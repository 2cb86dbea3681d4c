/*
 * Home-screen requests. The site configuration is posted as JSON with a fixed tree filter, and the
 * menu list is fetched with the token alone. Both build a BASE_URL path and pass the service's
 * Observable to subscribeAndObserve.
 */
package com.alvatix.mis.net.mgr;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.AppMenuResult;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.SiteInfoResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 首页相关的网络请求管理类<br>
 */
public class HomeHttpMgr extends BaseHttpMgr {

    /**
     * 首头条和轮播前后台配置
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestSiteInfoWithUrl(String token, IHttpResponse<CommonResult<SiteInfoResult>> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/cms/eoaCmsSite/getSiteInfo";
        HashMap map = new HashMap();
        // JSONObject wraps the one-element String array into a JSON array, so the body's tree
        // field holds a list with a single string.
        String[] strs = new String[1];
        strs[0] = "A06";
        map.put("tree", strs);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON, jsonStr);
        Observable<CommonResult<SiteInfoResult>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestSiteInfoWithUrl(token, url, body);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 首页Part2，获取和我有关的菜单
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestAppMenuWithUrl(String token, IHttpResponse<CommonResult<AppMenuResult>> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/sys/permission/getAppMenu";

        // No body or query values are sent; the token is the only input besides the URL.
        Observable<CommonResult<AppMenuResult>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestAppMenuWithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }


}
