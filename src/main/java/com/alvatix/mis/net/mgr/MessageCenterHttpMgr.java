/*
 * Builds the message-center requests against Variable.BASE_URL: the total message count, a paged
 * message list, marking one announcement as read, and marking a whole category as read. Each
 * method builds a full URL, plus a JSON body for the two write calls. It gets the call from the
 * HttpUploadLoader service using the token and URL, then passes that call and the caller's
 * callback to subscribeAndObserve from BaseHttpMgr. No state is kept between calls.
 */
package com.alvatix.mis.net.mgr;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.MessageCenterResult;
import com.alvatix.mis.dto.MessageResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MessageCenterHttpMgr extends BaseHttpMgr{

    public static void requestMessageCenterWithUrl(String token, IHttpResponse<CommonResult<MessageCenterResult>> response) {
        String url = Variable.BASE_URL + "/jeecg-boot/sys/sysAnnouncementSend/getTotalMessageCount";
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestMessageCenterWithUrl(token, url), response);
    }

    public static void requestMessageListWithUrl(String token, String msgCategory, String pageNo, String pageSize, String readFlag, String readCount, IHttpResponse<CommonResult<MessageResult>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/sys/sysAnnouncementSend/getMyAnnouncementSend?msgCategory={msgCategory}&pageNo={pageNo}&pageSize={pageSize}&readFlag={readFlag}&readCount={readCount}";
        // Each placeholder is filled verbatim, without URL encoding. String.replace throws
        // NullPointerException on a null replacement, so all five strings must be non-null. For
        // example, pageNo "1" and pageSize "10" give ...&pageNo=1&pageSize=10 in the final URL.
        url = url.replace("{msgCategory}", msgCategory)
                .replace("{pageNo}", pageNo)
                .replace("{pageSize}", pageSize)
                .replace("{readFlag}", readFlag)
                .replace("{readCount}", readCount);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestMessageListWithUrl(token, url), response);
    }

    public static void requestMarkAsReadWithUrl(String token, String anntId, IHttpResponse<CommonResult<Object>> response){
        HashMap<String, String> params = new HashMap<>();
        params.put("anntId", anntId);
        // The body is the one-field JSON object {"anntId": ...}, which names the announcement to
        // mark as read.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        String url = Variable.BASE_URL + "/jeecg-boot/sys/sysAnnouncementSend/editByAnntIdAndUserId";
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestMarkAsReadWithUrl(token, url, requestBody), response);
    }

    public static void requestMarkAllReadWithUrl(String token, String msgCategory, IHttpResponse<CommonResult<Object>> response){
        HashMap<String, String> params = new HashMap<>();
        // params is never filled, so the body is always the literal {}. The category travels in
        // the URL path instead of the body.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        String url = Variable.BASE_URL + "/jeecg-boot/sys/sysAnnouncementSend/readAll/{msgCategory}";
        // msgCategory becomes a path segment without encoding and must be non-null.
        url = url.replace("{msgCategory}", msgCategory);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestMarkAllReadWithUrl(token, url ,requestBody), response);
    }
}
