/*
 * General-purpose request builders. Each method assembles a URL and, where needed, a JSON or
 * multipart body. It then asks the HttpUploadLoader singleton's service for an Observable and
 * hands it to subscribeAndObserve, so results reach the given IHttpResponse on the main thread.
 * The loadData and doCommonGet methods take the caller's URL as is, while the upload and download
 * methods prefix Variable.BASE_URL to a fixed path. The private helpers wrap strings as text/plain
 * parts and files as form-data file parts for the two upload methods.
 */
package com.alvatix.mis.net.mgr;

import android.util.Log;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.UploadImgResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 通用的网络请求管理类<br>
 * 1.个别界面特殊请求参数，可以专门定义一个Mgr去实现
 */
public class CommonHttpMgr extends BaseHttpMgr {

    /**
     * The URL is passed through exactly as given; no base URL is added here.
     */
    public static void loadDataWithUrl(String url, IHttpResponse<JsonObject> response) {
        Observable<JsonObject> jsonObjectObservable = HttpUploadLoader.getInstance()
                .getService()
                .loadDataWithUrl(url);
        subscribeAndObserve(jsonObjectObservable, response);
    }

    /**
     * The service method takes the header before the URL, the reverse of this method's parameter
     * order.
     */
    public static void loadDataWithUrlWithHeader(String url, String header, IHttpResponse<JsonObject> response) {
        Observable<JsonObject> jsonObjectObservable = HttpUploadLoader.getInstance()
                .getService()
                .loadDataWithUrlWithHeader(header, url);
        subscribeAndObserve(jsonObjectObservable, response);
    }

    /**
     * This overload also sends queryMap; a LinkedHashMap iterates its entries in the order the
     * caller inserted them.
     */
    public static void loadDataWithUrlWithHeader(String url, LinkedHashMap<String, String> queryMap, IHttpResponse<JsonObject> response, String header) {
        Observable<JsonObject> jsonObjectObservable = HttpUploadLoader.getInstance()
                .getService()
                .loadDataWithUrlWithHeader(header, url, queryMap);
        subscribeAndObserve(jsonObjectObservable, response);
    }

    /**
     * Sends the caller's prebuilt body, whose content type is whatever it was created with.
     */
    public static void loadDataWithUrl(String url, RequestBody body, IHttpResponse<JsonObject> response) {
        Observable<JsonObject> jsonObjectObservable = HttpUploadLoader.getInstance()
                .getService()
                .loadDataWithUrl(url, body);
        subscribeAndObserve(jsonObjectObservable, response);
    }

    public static void loadDataWithUrlWithHeader(String url, RequestBody body, IHttpResponse<JsonObject> response, String header) {
        Observable<JsonObject> jsonObjectObservable = HttpUploadLoader.getInstance()
                .getService()
                .loadDataWithUrlWithHeader(header, url, body);
        subscribeAndObserve(jsonObjectObservable, response);
    }

    /**
     * Same inputs as the body overload above, but routed through the service's Put variant.
     */
    public static void loadDataWithUrlWithHeaderPut(String url, RequestBody body, IHttpResponse<JsonObject> response, String header) {
        Observable<JsonObject> jsonObjectObservable = HttpUploadLoader.getInstance()
                .getService()
                .loadDataWithUrlWithHeaderPut(header, url, body);
        subscribeAndObserve(jsonObjectObservable, response);
    }

    /**
     * Takes no body from the caller: it always sends a fixed JSON object with isShowUnfinished
     * "1", pageNo 1 and pageSize 10, that is, page one of ten items.
     */
    public static void loadDataWithUrlWithHeader(String url, IHttpResponse<JsonObject> response, String header) {
        HashMap map = new HashMap();
        map.put("isShowUnfinished","1");
        map.put("pageNo",1);
        map.put("pageSize",10);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // JSONObject keeps each value's type, so pageNo and pageSize serialize as JSON numbers
        // while isShowUnfinished stays a string.
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON,jsonStr);

        Observable<JsonObject> jsonObjectObservable = HttpUploadLoader.getInstance()
                .getService()
                .loadDataWithUrlWithHeader(header, url, body);
        subscribeAndObserve(jsonObjectObservable, response);
    }

    /**
     * 通用的GET-数据请求
     *
     * @param url       网络请求地址
     * @param iResponse 返回调用方的监听
     */
    public static void doCommonGet(String url, IHttpResponse<Object> iResponse) {
        // Untyped variant: the response arrives as Object, so the caller must cast or inspect it.
        Observable<Object> objectObservable = HttpUploadLoader.getInstance()
                .getService()
                .loadData(url);
        subscribeAndObserve(objectObservable, iResponse);
    }

    /**
     * 上传图片
     *
     * @param iResponse 返回调用方的监听
     */
    public static void uploadImg(String token, File file, IHttpResponse<CommonResult<UploadImgResult>> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/sys/common/upload";
        Map<String, RequestBody> map = new HashMap();
        // The multipart text field biz is always the fixed string "app".
        map.put("biz", convertToRequestBody("app"));

        MultipartBody.Part filePart = filesToMultipartBodyParts(file);

        Observable<CommonResult<UploadImgResult>> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .uploadImg(token, url, map, filePart);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 将本地元素转成网络请求元素
     */
    private static MultipartBody.Part filesToMultipartBodyParts(File file) {
        // Every file is labelled image/png whatever its real type; the part is named file and
        // carries the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    /**
     * 将当前元素转变成RequestBody
     */
    private static RequestBody convertToRequestBody(String param) {
        // Wraps a string as a text/plain part, used for the simple multipart form fields.
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    /**
     * 下载文件
     *
     * @param iResponse 返回调用方的监听
     */
    public static void downloadFile(String token, String filePath, IHttpResponse<ResponseBody> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/cms/eoaCmsArticleExtend/download?_t={_t}&fileUrl={fileUrl}";
        // _t receives the current epoch milliseconds, so each download URL differs from the last.
        url = url.replace("{_t}", String.valueOf(System.currentTimeMillis()));
        // filePath must be non-null, because String.replace rejects a null replacement.
        url = url.replace("{fileUrl}",filePath);
        Observable<ResponseBody> responseBodyObservable = HttpUploadLoader.getInstance()
                .getService()
                .downloadFile(token, url);

        subscribeAndObserve(responseBodyObservable, iResponse);
    }


    /**
     * 上传文件
     *
     * @param iResponse 返回调用方的监听
     */
    public static void uploadFile(String token, String target, File file, IHttpResponse<JsonObject> iResponse) {
        String url = Variable.BASE_URL + "/jeecg-boot/dataMonitor/file/uploadFile";
        Map<String, RequestBody> map = new HashMap();
        // The token travels twice: as the first service argument and again as a form field.
        map.put("token", convertToRequestBody(token));
        map.put("target", convertToRequestBody(target));
        // upload_fullpath carries only the file's last name component from File.getName, not its
        // directory path.
        map.put("upload_fullpath", convertToRequestBody(file.getName()));
        map.put("eoaMenuType", convertToRequestBody("8"));
        map.put("source", convertToRequestBody("android"));


        MultipartBody.Part filePart = fileToUploadPart(file);

        Observable<JsonObject> commonResultObservable = HttpUploadLoader.getInstance()
                .getService()
                .uploadFile(token, url, map, filePart);
        subscribeAndObserve(commonResultObservable, iResponse);
    }

    /**
     * 将本地元素转成网络请求元素
     */
    private static MultipartBody.Part fileToUploadPart(File file) {
        Log.i("dev_a111", "file:"+file.getName());
        // Unlike the image helper, this body uses MultipartBody.FORM (multipart/form-data) as its
        // media type, and the part is named upload.
        RequestBody requestFile =  RequestBody.create(MultipartBody.FORM,file);
        return MultipartBody.Part.createFormData("upload", file.getName(), requestFile);
    }
}
