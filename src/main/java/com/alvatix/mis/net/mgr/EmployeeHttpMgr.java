/*
 * Employee-related requests: user info looked up through a phone query value, and cascading
 * combo-box lists. The info request is a GET-style URL with the value filled in. The two combo
 * methods post JSON to the same comboBox endpoint but differ in which fields they include and in
 * the result type they parse into. Every method ends by passing the service's Observable to
 * subscribeAndObserve.
 */
package com.alvatix.mis.net.mgr;

import android.text.TextUtils;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.ComboBoxResult;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.EmployeeInfoResult;
import com.alvatix.mis.dto.PostComboBoxResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 员工信息相关的请求<br>
 */
public class EmployeeHttpMgr extends BaseHttpMgr {

    /**
     * 获取用户信息
     *
     * @param token     token
     * @param workNo    作为phone参数传递
     * @param iResponse 返回调用方的监听
     */
    public static void requestEmployeeInfoWithUrl(String token, String workNo, IHttpResponse<CommonResult<List<EmployeeInfoResult>>> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/user/systemUserApp/getUserInfoByPhone?phone={workNo}";
        // workNo fills the phone parameter and must be non-null, because String.replace rejects a
        // null replacement.
        url = url.replace("{workNo}", workNo);
        Observable<CommonResult<List<EmployeeInfoResult>>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestEmployeeInfoWithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 项目管理类型
     *
     * @param token     token
     * @param type      0表示工点项目(第一级)，1表示工点名称(第二级)，2表示部门名称(第一级)，3表示岗位名称（第二级）
     * @param parentId  父节点ID
     * @param code      工点项目编号，传code值就是查询该code下面的工点名称
     * @param iResponse 返回调用方的监听
     */
    public static void requestComboBoxWithUrl(String token, String type, String parentId, String code, IHttpResponse<CommonResult<List<ComboBoxResult>>> iResponse) {
        // type is always sent, but parentId and code are added only when non-empty; for example,
        // type "1" with code "X" and an empty parentId posts an object with just type and code.
        HashMap map = new HashMap();
        map.put("type", type);
        if (!TextUtils.isEmpty(parentId)) {
            map.put("parentId", parentId);
        }
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON, jsonStr);
        // Same endpoint as requestPostComboBoxWithUrl; only the fields sent and the result class
        // differ.
        String url = Variable.BASE_URL + "/jeecg-boot/api/comboBox/query";
        Observable<CommonResult<List<ComboBoxResult>>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestComboBoxWithUrl(token, url, body);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 项目管理
     *
     * @param token     token
     * @param type      0表示工点项目(第一级)，1表示工点名称(第二级)，2表示部门名称(第一级)，3表示岗位名称（第二级）
     * @param parentId  父节点ID
     * @param iResponse 返回调用方的监听
     */
    public static void requestPostComboBoxWithUrl(String token, String type, String parentId, IHttpResponse<CommonResult<List<PostComboBoxResult>>> iResponse) {
        HashMap map = new HashMap();
        map.put("type", type);
        // Unlike requestComboBoxWithUrl, parentId is always put into the map, even when empty or
        // null, and no code field is sent.
        map.put("parentId", parentId);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON, jsonStr);
        String url = Variable.BASE_URL + "/jeecg-boot/api/comboBox/query";
        Observable<CommonResult<List<PostComboBoxResult>>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestPostComboBoxWithUrl(token, url, body);
        subscribeAndObserve(commonResultObservable, iResponse);
    }


}
