/*
 * Session requests: login, logout and password change. Each posts a JSON body to a fixed BASE_URL
 * path and routes the result through subscribeAndObserve as CommonResult<Object>. Login is the
 * only one without a token argument; the other two pass the token to the service along with the
 * body.
 */
package com.alvatix.mis.net.mgr;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 登录相关的请求<br>
 */
public class LoginHttpMgr extends BaseHttpMgr {

    /**
     * (一)登录相关的请求
     *
     * @param userName  用户名
     * @param password  密码
     * @param iResponse 返回调用方的监听
     */
    public static void requestLoginWithUrl(String userName, String password, IHttpResponse<CommonResult<Object>> iResponse) {
        HashMap map = new HashMap();
        // The JSON keys are lowercase "username" and "password", filled from the parameters as
        // given.
        map.put("username", userName);
        map.put("password", password);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON, jsonStr);
        String url = Variable.BASE_URL + "/jeecg-boot/sys/mLogin";
        // This is the only service call in this class made without a token argument.
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestLoginWithUrl(url, body);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * (一)登录相关的请求-退出
     *
     * @param token     ‘x-access-token’
     * @param iResponse 返回调用方的监听
     */
    public static void requestLogoutWithUrl(String token, IHttpResponse<CommonResult<Object>> iResponse) {
        // An empty map still produces a body, the JSON text {}, rather than no body at all.
        HashMap map = new HashMap();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON, jsonStr);
        String url = Variable.BASE_URL + "/jeecg-boot/sys/logout";
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestLogoutWithUrl(token, url, body);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 修改密码
     *
     * @param token           x-access-token”
     * @param oldPassword     原密码
     * @param password        新密码
     * @param confirmPassword 确认密码
     * @param userName        用户名
     * @param iResponse       返回调用方的监听
     */
    public static void requestChangePasswordWithUrl(String token, String oldPassword, String password, String confirmPassword, String userName, IHttpResponse<CommonResult<Object>> iResponse) {
        HashMap map = new HashMap();
        // The keys are all lowercase (oldpassword, confirmpassword), unlike the parameter names;
        // this method does not compare password with confirmPassword.
        map.put("oldpassword", oldPassword);
        map.put("password", password);
        map.put("confirmpassword", confirmPassword);
        map.put("username", userName);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON, jsonStr);
        String url = Variable.BASE_URL + "/jeecg-boot/sys/user/updatePassword";
        Observable<CommonResult<Object>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestChangePasswordWithUrl(token, url, body);
        subscribeAndObserve(commonResultObservable, iResponse);
    }


}
