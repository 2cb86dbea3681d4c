/*
 * Declares the app's Retrofit endpoints, each returning an RxJava Observable that sends its
 * request when subscribed. Every method takes its address through @Url, so no path is fixed here:
 * the caller builds each one, and relative ones resolve against the Retrofit base URL.
 * Authenticated calls send the session token as the X-Access-Token header. Most typed calls wrap
 * their payload in CommonResult<T>, which the configured Gson converter fills from the JSON body.
 * The loadDataWithUrl family returns raw Gson JsonObject results for endpoints without a typed
 * DTO.
 */
package com.alvatix.mis.net;

import com.alvatix.mis.dto.AppMenuResult;
import com.alvatix.mis.dto.ComboBoxResult;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.dto.ConcreteEditInfoResult;
import com.alvatix.mis.dto.DepartResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.dto.DurationManagementDetailResult;
import com.alvatix.mis.dto.DurationManagementResult;
import com.alvatix.mis.dto.EmployeeInfoResult;
import com.alvatix.mis.dto.MealIntentionResult;
import com.alvatix.mis.dto.MessageCenterResult;
import com.alvatix.mis.dto.MessageResult;
import com.alvatix.mis.dto.PPRecord;
import com.alvatix.mis.dto.PostComboBoxResult;
import com.alvatix.mis.dto.ProjectPlanningResult;
import com.alvatix.mis.dto.ReboundDetailResult;
import com.alvatix.mis.dto.ReboundRecordResult;
import com.alvatix.mis.dto.SiteInfoResult;
import com.alvatix.mis.dto.StaffResult;
import com.alvatix.mis.dto.StrengthConcreteResult;
import com.alvatix.mis.dto.UploadImgResult;
import com.alvatix.mis.dto.UserDepartsInfo;
import com.alvatix.mis.dto.VersionResult;
import com.alvatix.mis.dto.WorkspaceResult;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit.create implements this interface at runtime, building each call from the method's
 * annotations and parameters.
 */
public interface HttpService {

    /**
     * Unauthenticated GET whose body is converted to a plain Object. The caller therefore gets
     * Gson's generic tree of maps, lists, strings, Double numbers and booleans rather than a typed
     * result.
     */
    @GET
    Observable<Object> loadData(@Url String url);

    /**********************************获取版本信息*****************************/
    @GET
    Observable<CommonResult<VersionResult>> requestVersionWithUrl(@Url String url);

    /**********************************登录功能*****************************/
    @POST
    Observable<CommonResult<Object>> requestLoginWithUrl(@Url String url, @Body RequestBody body);

    /************************************自动化审批******************************/
    @GET
    Observable<CommonResult<Object>> requestAutomaticApprovalWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /************************************待办人数统计******************************/
    @GET
    Observable<CommonResult<Object>> requestTodoNumber1WithUrl(@Header("X-Access-Token") String token, @Url String url);

    /**
     * Same request shape as requestTodoNumber1WithUrl: one authenticated GET with an untyped
     * CommonResult payload. The numbered variants differ only in the address the caller passes in.
     */
    @GET
    Observable<CommonResult<Object>> requestTodoNumber2WithUrl(@Header("X-Access-Token") String token, @Url String url);

    @GET
    Observable<CommonResult<Object>> requestTodoNumber3WithUrl(@Header("X-Access-Token") String token, @Url String url);

    @GET
    Observable<CommonResult<Object>> requestTodoNumber4WithUrl(@Header("X-Access-Token") String token, @Url String url);

    @GET
    Observable<CommonResult<Object>> requestTodoNumber5WithUrl(@Header("X-Access-Token") String token, @Url String url);

    /**
     * Each of the six counters returns its own Observable, so the counts arrive as independent
     * requests that may complete in any order.
     */
    @GET
    Observable<CommonResult<Object>> requestTodoNumber6WithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************消息首页 *****************************/
    @GET
    Observable<CommonResult<MessageCenterResult>> requestMessageCenterWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************消息列表 *****************************/
    @GET
    Observable<CommonResult<MessageResult>> requestMessageListWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************标记为已读 *****************************/
    @PUT
    Observable<CommonResult<Object>> requestMarkAsReadWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************全部标记为已读 *****************************/
    @PUT
    Observable<CommonResult<Object>> requestMarkAllReadWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /**
     * Authenticated GET whose data field is a JSON array that Gson turns into a list of
     * DictItemResult entries.
     */
    @GET
    Observable<CommonResult<List<DictItemResult>>> requestDictItemListWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************获取所在部门(获取用户部门信息_APP) *****************************/
    @GET
    Observable<CommonResult<UserDepartsInfo>> requestDepartsWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************选择部门(用户选择登录部门) *****************************/
    @PUT
    Observable<CommonResult<Object>> requestSelectDepartWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************用户改密（app) *****************************/
    @PUT
    Observable<CommonResult<Object>> requestChangePasswordWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************退出登录 *****************************/
    @POST
    Observable<CommonResult<Object>> requestLogoutWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************文件上传 *****************************/
    @Multipart
    @POST
    Observable<CommonResult<UploadImgResult>> uploadImg(@Header("X-Access-Token") String token, @Url String url, @PartMap() Map<String, RequestBody> params, @Part MultipartBody.Part files);

    /**********************************通用字典_列表(系统用户下拉)*****************************/
    @POST
    Observable<CommonResult<List<PostComboBoxResult>>> requestPostComboBoxWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************保存(附件) *****************************/
    @PUT
    Observable<CommonResult<Object>> requestEditWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************拌合站信息 *****************************/
    @POST
    Observable<CommonResult<SiteInfoResult>> requestSiteInfoWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);


    /**
     * Unlike its neighbours, this response is not wrapped in CommonResult: the whole JSON body
     * maps straight onto MealIntentionResult.
     */
    @GET
    Observable<MealIntentionResult> requestMyMealIntentionWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /**
     * Authenticated GET whose CommonResult payload is a single StaffResult.
     */
    @GET
    Observable<CommonResult<StaffResult>> requestStaffListWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /***********************************部门查询*******************************/
    @GET
    Observable<CommonResult<List<DepartResult>>> requestDepartWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /**
     * No parameter besides the token and url is declared, so any filter for the employee lookup
     * has to travel in the query string of url.
     */
    @GET
    Observable<CommonResult<List<EmployeeInfoResult>>> requestEmployeeInfoWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /**
     * POST counterpart for option lists: the criteria go in the RequestBody and the reply is a
     * list of ComboBoxResult, whereas requestPostComboBoxWithUrl yields PostComboBoxResult
     * entries.
     */
    @POST
    Observable<CommonResult<List<ComboBoxResult>>> requestComboBoxWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************砼浇筑信息(浇筑对象查看) *****************************/
    @GET
    Observable<CommonResult<StrengthConcreteResult>> requestStrengthConcreteRecordListWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************浇筑对象采集 *****************************/
    @POST
    Observable<CommonResult<Object>> requestConcreteEditInfoAddWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    //砼浇筑编辑(浇筑对象编辑)
    @PUT
    Observable<CommonResult<Object>> requestConcreteEditInfoEditWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************砼浇筑编辑(查询) *****************************/
    @GET
    Observable<CommonResult<ConcreteEditInfoResult>> requestConcreteEditInfoWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************砼浇筑编辑(构件类型修改) *****************************/
    @PUT
    Observable<CommonResult<Object>> requestConcreteStructureTypeEditWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************通用字典_搜索(根据浇筑对象ID浇筑详情) *****************************/
    @GET
    Observable<CommonResult<ConcreteDetailResult>> requestConcreteDetailByPourIdWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************保存(回弹保存) *****************************/
    @PUT
    Observable<CommonResult<Object>> requestSaveReboundWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /***********************************项目策划*******************************/
    @GET
    Observable<CommonResult<ProjectPlanningResult>> requestProjectPlanningWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /***********************************所有待办任务统计*******************************/
    @GET
    Observable<CommonResult<PPRecord>> requestTaskDetailWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /***********************************通用字典_统计(项目节点任务从isverification获取的数据) *******************************/
    @GET
    Observable<CommonResult<Object>> requestTaskVerificationWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /***********************************通用字典_统计(项目节点任务从isCommit获取的数据) *******************************/
    @GET
    Observable<CommonResult<Object>> requestTaskCommitWithUrl(@Header("X-Access-Token") String token, @Url String url);


    /**********************************每日统计填报(附件)*****************************/
    @GET
    Observable<CommonResult<DurationManagementResult>> requestDurationManagementListWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /************************************每日估团 填报保存******************************/
    @PUT
    Observable<CommonResult<Object>> requestDurationManagementInputSaveWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /************************************每日估团 填报提交******************************/
    @POST
    Observable<CommonResult<Object>> requestDurationManagementInputSubmitWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /************************************每日估团 填报详情******************************/
    @GET
    Observable<CommonResult<DurationManagementDetailResult>> requestDurationManagementDetailWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /************************************每日估团 超期填报******************************/
    @POST
    Observable<CommonResult<Object>> requestDurationManagementDelayWithUrl(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody body);

    /*********************************回弹数据详情/修改*****************************/
    @GET
    Observable<CommonResult<ReboundDetailResult>> requestReboundDetailWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************工作空间*****************************/
    @GET
    Observable<CommonResult<List<WorkspaceResult>>> requestWorkspaceListWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /*********************************回弹记录*****************************/
    @GET
    Observable<CommonResult<ReboundRecordResult>> requestReboundRecordListWithUrl(@Header("X-Access-Token") String token, @Url String url);

    /***********************************请求应用菜单*******************************/
    @GET
    Observable<CommonResult<AppMenuResult>> requestAppMenuWithUrl(@Header("X-Access-Token") String token, @Url String url);


    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("X-Access-Token") String token,@Url String url);

    /**
     * Multipart upload: each map entry becomes a part named by its key, and files is appended as
     * one more part. The reply stays a raw JsonObject instead of the typed UploadImgResult that
     * uploadImg returns.
     */
    @Multipart
    @POST
    Observable<JsonObject> uploadFile(@Header("X-Access-Token") String token,@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part files);

    /**
     * Raw GET without the token header; the response body has to be a JSON object to convert into
     * JsonObject.
     */
    @GET
    Observable<JsonObject> loadDataWithUrl(@Url String url);

    /**
     * Same as above but sent as a POST with a caller-built RequestBody, whose own media type sets
     * the Content-Type.
     */
    @POST
    Observable<JsonObject> loadDataWithUrl(@Url String url, @Body RequestBody requestBody);

    /**
     * Form-encoded POST: each entry is sent as key=value in the LinkedHashMap's insertion order.
     * Retrofit rejects a null map and any null value.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> loadDataWithUrl(@Url String url,@FieldMap LinkedHashMap<String,String> allParam);

    /**
     * The token-carrying counterparts of the three loadDataWithUrl overloads follow, matching them
     * argument for argument after the leading token.
     */
    @GET
    Observable<JsonObject> loadDataWithUrlWithHeader(@Header("X-Access-Token") String token, @Url String url);

    /**
     * Token goes in the header and the caller's RequestBody is sent unchanged as the POST body.
     */
    @POST
    Observable<JsonObject> loadDataWithUrlWithHeader(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody requestBody);

    /**
     * Form fields go out in LinkedHashMap order, alongside the X-Access-Token header.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> loadDataWithUrlWithHeader(@Header("X-Access-Token") String token, @Url String url,@FieldMap LinkedHashMap<String,String> allParam);

    /**
     * The only PUT in the raw group; it takes the token and a RequestBody like the POST overload
     * above.
     */
    @PUT
    Observable<JsonObject> loadDataWithUrlWithHeaderPut(@Header("X-Access-Token") String token, @Url String url, @Body RequestBody requestBody);

}
