/*
 * Sends workbench requests: the workspace list, project planning tasks (list, verification,
 * commit, detail), and schedule operations shared by three schedule kinds. For the schedule calls,
 * an int type picks the backend module. Type 2 selects projectYearSchedule, 5 selects
 * levyDemolitionChange/projectLevyDemolitionChange, and any other value falls back to
 * projectMasterSchedule. Each method builds the URL, plus a JSON body for writes, fetches the call
 * from the HttpUploadLoader service with the token, and hands it with the callback to
 * subscribeAndObserve from BaseHttpMgr.
 */
package com.alvatix.mis.net.mgr;

import android.text.TextUtils;
import android.util.Log;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DurationManagementDetailResult;
import com.alvatix.mis.dto.DurationManagementResult;
import com.alvatix.mis.dto.PPRecord;
import com.alvatix.mis.dto.ProjectPlanningResult;
import com.alvatix.mis.dto.WorkspaceResult;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class WorkBenchHttpMgr extends BaseHttpMgr{

    public static void requestWorkspaceListWithUrl(String token, IHttpResponse<CommonResult<List<WorkspaceResult>>> response) {
        String url = Variable.BASE_URL + "/jeecg-boot/system/workspace/list";
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestWorkspaceListWithUrl(token, url), response);
    }

    public static void requestProjectPlanningWithUrl(String token, int isShowUnfinished, int pageNo, int pageSize, IHttpResponse<CommonResult<ProjectPlanningResult>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/projectPlanningTask/getMobileList?isShowUnfinished={isShowUnfinished}&pageNo={pageNo}&pageSize={pageSize}";
        // The integers are turned into text with String.valueOf, so no null can reach replace
        // here. For example, isShowUnfinished 1, pageNo 2 and pageSize 20 give
        // ?isShowUnfinished=1&pageNo=2&pageSize=20.
        url = url.replace("{isShowUnfinished}", String.valueOf(isShowUnfinished))
                .replace("{pageNo}", String.valueOf(pageNo))
                .replace("{pageSize}", String.valueOf(pageSize));
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestProjectPlanningWithUrl(token, url), response);
    }

    public static void requestTaskVerificationWithUrl(String token, String arrangeId, String opinion, IHttpResponse<CommonResult<Object>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/projectPlanningTask/verification?arrangeId={arrangeId}&opinion={opinion}";
        // Both values, including the free-text opinion, go into the query string without URL
        // encoding, and neither may be null.
        url = url.replace("{arrangeId}", arrangeId)
                .replace("{opinion}", opinion);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestTaskVerificationWithUrl(token, url), response);
    }

    public static void requestTaskCommitWithUrl(String token, String id, String actualStartDate, String actualEndDate, String verificationInfo,IHttpResponse<CommonResult<Object>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/projectPlanningTask/commit?id={id}&actualStartDate={actualStartDate}&actualEndDate={actualEndDate}&verificationInfo={verificationInfo}";
        // The commit is sent entirely through the query string. id, both actual dates and
        // verificationInfo are inserted without encoding, and none may be null because
        // String.replace rejects a null replacement.
        url = url.replace("{id}", id)
                .replace("{actualStartDate}", actualStartDate)
                .replace("{actualEndDate}", actualEndDate)
                .replace("{verificationInfo}", verificationInfo);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestTaskCommitWithUrl(token, url), response);
    }

    public static void requestTaskDetailWithUrl(String token, String id, IHttpResponse<CommonResult<PPRecord>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/projectPlanningTask/getMobileDetail?id={id}";
        // id is inserted into the query string as-is.
        url = url.replace("{id}", id);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestTaskDetailWithUrl(token, url), response);

    }

    public static void requestDurationManagementListWithUrl(String token, int type, int isShowUnfinished, int pageNo, int pageSize, IHttpResponse<CommonResult<DurationManagementResult>> response) {
        String baseUrl = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectMasterSchedule/getMobileList?isShowUnfinished={isShowUnfinished}&pageNo={pageNo}&pageSize={pageSize}";
        // Type 2 and type 5 swap in the year-schedule and levy-demolition list endpoints. Any
        // other type, including 1, keeps the master-schedule URL set above. All three URLs share
        // the same placeholders, so the replacement below works for each.
        if(type == 2){
            baseUrl = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectYearSchedule/getMobileList?isShowUnfinished={isShowUnfinished}&pageNo={pageNo}&pageSize={pageSize}";
        }else if(type == 5){
            baseUrl = Variable.BASE_URL + "/jeecg-boot/levyDemolitionChange/projectLevyDemolitionChange/getMobileList?isShowUnfinished={isShowUnfinished}&pageNo={pageNo}&pageSize={pageSize}";
        }
        String url = baseUrl.replace("{isShowUnfinished}", String.valueOf(isShowUnfinished))
                .replace("{pageNo}", String.valueOf(pageNo))
                .replace("{pageSize}", String.valueOf(pageSize));
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestDurationManagementListWithUrl(token, url), response);
    }

    public static void requestDurationManagementDetailWithUrl(String token, int type, String id, IHttpResponse<CommonResult<DurationManagementDetailResult>> response) {
        String baseUrl = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectMasterSchedule/getMobileDetail?id={id}";

        // The module is chosen by type exactly as in the list call, so a detail request should
        // pass the same type that produced the list item's id.
        if(type == 2){
            baseUrl = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectYearSchedule/getMobileDetail?id={id}";
        }else if(type == 5){
            baseUrl = Variable.BASE_URL + "/jeecg-boot/levyDemolitionChange/projectLevyDemolitionChange/getMobileDetail?id={id}";
        }
        String url = baseUrl.replace("{id}", id);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestDurationManagementDetailWithUrl(token, url), response);
    }

    public static void requestDurationManagementDelayWithUrl(String token, int type, String detailId,
                                                             String extensionDate, String planEndDate, String reason,
                                                             IHttpResponse<CommonResult<Object>> response){
        // The body carries detailId, extensionDate, planEndDate and reason whatever the type is;
        // only the URL below depends on type.
        HashMap<String, String> params = new HashMap<>();
        params.put("detailId", detailId);
        params.put("extensionDate",extensionDate);
        params.put("planEndDate", planEndDate);
        params.put("reason", reason);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        String url = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectMasterSchedule/delay";
        // Type 2 and type 5 pick the year-schedule or levy-demolition delay endpoint; all other
        // values post to the master schedule.
        if(type == 2){
            url = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectYearSchedule/delay";
        }else if(type == 5){
            url = Variable.BASE_URL + "/jeecg-boot/levyDemolitionChange/projectLevyDemolitionChange/delay";
        }
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestDurationManagementDelayWithUrl(token, url, requestBody), response);
    }

    /**
     * 施工任务细分里，录入保存
     */
    public static void requestDurationManagementInputSaveWithUrl(String token, int type, String id, String actualStartDate,
                                                                 String actualEndDate, String verificationInfo, String remark,
                                                                 IHttpResponse<CommonResult<Object>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectMasterSchedule/editProjectScheduleDetail";
        // The endpoint is chosen by type exactly as in the list, detail and delay calls.
        if(type == 2){
            url = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectYearSchedule/editProjectScheduleDetail";
        }else if(type == 5){
            url = Variable.BASE_URL + "/jeecg-boot/levyDemolitionChange/projectLevyDemolitionChange/editProjectScheduleDetail";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        params.put("actualStartDate", actualStartDate);
        params.put("actualEndDate", actualEndDate);
        // Logs the raw verificationInfo value at info level under MisLog, before the emptiness
        // check.
        Log.i("MisLog", "verificationInfo:" +verificationInfo);
        // TextUtils.isEmpty is true for null and for "". In either case the verificationInfo key
        // is left out of the JSON entirely rather than sent empty, while remark is always
        // included.
        if(!TextUtils.isEmpty(verificationInfo)){//现场核实量不是空的时候才上传
            params.put("verificationInfo", verificationInfo);
        }

        params.put("remark", remark);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestDurationManagementInputSaveWithUrl(token, url, requestBody), response);
    }

    public static void requestDurationManagementInputSubmitWithUrl(String token, int type, String id, IHttpResponse<CommonResult<Object>> response){
        Log.i("MisLog", "id:" + id);
        // Unlike the other schedule calls, this URL never varies by type: every submission goes to
        // the master schedule's startMutilProcess endpoint, and type only selects the process
        // parameters.
        String url = Variable.BASE_URL + "/jeecg-boot/projectSchedule/projectMasterSchedule/startMutilProcess";
        HashMap<String, String> params = new HashMap<>();
        // Types 1 and 2 share formUrl and formUrlMobile but differ in flowCode, and type 5 uses
        // the demolition form with its own flowCode. For any other type none of these three keys
        // is set, and the body holds only id, e.g. {"id":"42"}.
        if(type == 1){
            params.put("flowCode", "dev_project_schedule_detail_001");
            params.put("formUrl", "Project/Construction_management/ConstructionSchedule/TotalPlan/TotalScheduleOfConstructionPeriod/modules/TotalPlanWorkScheduleDetailProcess");
            params.put("formUrlMobile", "Project/Construction_management/ConstructionSchedule/TotalPlan/TotalScheduleOfConstructionPeriod/modules/TotalPlanWorkScheduleDetailProcess");
        }else if(type == 2){
            params.put("flowCode", "dev_project_schedule_detail_002");
            params.put("formUrl", "Project/Construction_management/ConstructionSchedule/TotalPlan/TotalScheduleOfConstructionPeriod/modules/TotalPlanWorkScheduleDetailProcess");
            params.put("formUrlMobile", "Project/Construction_management/ConstructionSchedule/TotalPlan/TotalScheduleOfConstructionPeriod/modules/TotalPlanWorkScheduleDetailProcess");
        }else if(type == 5){
            params.put("flowCode", "dev_project_levy_demolition_change_detail_001");
            params.put("formUrl", "Project/Construction_management/ConstructionSchedule/TotalPlan/DemolitionScheduleOfConstructionPeriod/modules/DemolitionPlanWorkScheduleDetailProcess");
            params.put("formUrlMobile", "Project/Construction_management/ConstructionSchedule/TotalPlan/DemolitionScheduleOfConstructionPeriod/modules/DemolitionPlanWorkScheduleDetailProcess");
        }

        // id is added after the branch, so it is present for every type.
        params.put("id", id);

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestDurationManagementInputSubmitWithUrl(token, url, requestBody), response);
    }



}
