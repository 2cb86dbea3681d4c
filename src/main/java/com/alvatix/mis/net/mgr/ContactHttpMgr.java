/*
 * Builds address-book requests: a department tree, a department keyword search, and a paged staff
 * list narrowed by optional filters. Each method fills query values into a BASE_URL path, gets an
 * Observable from the HttpUploadLoader service and passes it to subscribeAndObserve. The tree and
 * search calls share the same service method and result type, and differ only in URL.
 */
package com.alvatix.mis.net.mgr;

import android.net.Uri;
import android.text.TextUtils;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DepartResult;
import com.alvatix.mis.dto.StaffResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * 通讯录相关的请求<br>
 */
public class ContactHttpMgr extends BaseHttpMgr {

    /**
     * 通讯录-左侧部门列表-树
     *
     * @param token     token
     * @param iResponse 返回调用方的监听
     */
    public static void requestDepartWithUrl(String token, IHttpResponse<CommonResult<List<DepartResult>>> iResponse) {
        // Only the token is needed; the URL has no query values.
        String url = Variable.BASE_URL + "/jeecg-boot/sys/sysDepart/queryTreeList";
        Observable<CommonResult<List<DepartResult>>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestDepartWithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 通讯录-左侧部门列表-搜索
     *
     * @param token     token
     * @param keyWord   关键字
     * @param iResponse 返回调用方的监听
     */
    public static void searchDepartWithUrl(String token, String keyWord, IHttpResponse<CommonResult<List<DepartResult>>> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/sys/sysDepart/searchBy?keyWord={keyWord}";
        // keyWord is URL-encoded and must be non-null, since String.replace throws on null.
        url = url.replace("{keyWord}", Uri.encode(keyWord));
        // Search reuses requestDepartWithUrl, so the response is parsed into the same
        // List<DepartResult> as the tree.
        Observable<CommonResult<List<DepartResult>>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestDepartWithUrl(token, url);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 通讯录-右侧信息列表
     *
     * @param token     token
     * @param pageNo    第一页
     * @param pageSize  每页条数
     * @param orgCode   选择的项目或者部门Code
     * @param realname  姓名过滤
     * @param workNo    工号过滤
     * @param iResponse 返回调用方的监听
     */
    public static void requestStaffListWithUrl(String token, int pageNo, int pageSize, String orgCode, String realname, String workNo, IHttpResponse<CommonResult<StaffResult>> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/sys/user/queryByOrgCodeForAddressList?pageNo={pageNo}&pageSize={pageSize}";
        // Page values are ints and need no encoding; for example, pageNo 2 and pageSize 20 give
        // "?pageNo=2&pageSize=20".
        url = url.replace("{pageNo}", String.valueOf(pageNo));
        url = url.replace("{pageSize}", String.valueOf(pageSize));
        StringBuilder sb = new StringBuilder(url);
        // Each filter is appended only when non-empty and is encoded by Uri.encode, so a null or
        // "" filter is left out, not sent blank; orgCode "A01" alone adds "&orgCode=A01".
        if (!TextUtils.isEmpty(orgCode)) {
            sb.append("&orgCode=").append(Uri.encode(orgCode));
        }
        if (!TextUtils.isEmpty(realname)) {
            sb.append("&realname=").append(Uri.encode(realname));
        }
        if (!TextUtils.isEmpty(workNo)) {
            sb.append("&workNo=").append(Uri.encode(workNo));
        }


        Observable<CommonResult<StaffResult>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .requestStaffListWithUrl(token, sb.toString());
        subscribeAndObserve(commonResultObservable, iResponse);
    }


}
