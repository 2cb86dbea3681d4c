/*
 * Issues the concrete strength testing requests: a filtered, paged record list, a dictionary
 * lookup, detail by pour id or by record id, a construction-type edit, and adding or editing a
 * record. Read calls carry their arguments in the URL, and write calls serialize a map into a JSON
 * body. Each method gets a call from the HttpUploadLoader service with the token and URL, and
 * passes it with the callback to subscribeAndObserve from BaseHttpMgr.
 */
package com.alvatix.mis.net.mgr;

import android.net.Uri;
import android.util.Log;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.dto.ConcreteEditInfoResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.dto.StrengthConcreteResult;
import com.alvatix.mis.entity.QueryItem;
import com.alvatix.mis.net.HttpUploadLoader;
import com.alvatix.mis.net.callback.IHttpResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class StrengthConcreteHttpMgr extends BaseHttpMgr{

    /**
     * 强度及检测记录列表
     * @param token
     * @param pageNo
     * @param pageSize
     * @param response
     */
    public static void requestStrengthConcreteRecordList(String token, QueryItem queryItem, String pageNo, String pageSize, IHttpResponse<CommonResult<StrengthConcreteResult>> response){
        // A null filter is replaced by a fresh QueryItem, so the getters below are read from a
        // default instance rather than a null reference.
        if(null == queryItem){
            queryItem = new QueryItem();
        }
        String url = Variable.BASE_URL + "/jeecg-boot/concreteStrengthTesting/mobileList?isTest={isTest}&pageNo={pageNo}&pageSize={pageSize}&componentName={componentName}&actualPourTimeEnd={actualPourTimeEnd}&actualPourTimeStart={actualPourTimeStart}&branchOfficeName={branchOfficeName}&constructionType={constructionType}&createBy={createBy}&createByName={createByName}&projectName={projectName}&supplyConcreteUnit={supplyConcreteUnit}";
        // The free-text fields (position, branch office, project name, supply unit) go through
        // Uri.encode so that spaces, ampersands or non-ASCII text cannot break the query. isTest,
        // the two dates, the structure type and the paging values are inserted as-is. {createBy}
        // and {createByName} are left untouched here and filled in the branch below.
        url = url.replace("{isTest}", queryItem.getIsTest())//验收 or 测试
                .replace("{pageNo}", pageNo)
                .replace("{pageSize}", pageSize)
                .replace("{componentName}", Uri.encode(queryItem.getPosition()))//构件部位
                .replace("{actualPourTimeEnd}", queryItem.getEndDate())//浇筑时间结束
                .replace("{actualPourTimeStart}", queryItem.getStartDate())//浇筑时间开始
                .replace("{branchOfficeName}", Uri.encode(queryItem.getBranchOffice()))//分公司名字
                .replace("{constructionType}", queryItem.getStructureType())//结构形式
                .replace("{projectName}", Uri.encode(queryItem.getProjectName()))//项目名字
                .replace("{supplyConcreteUnit}", Uri.encode(queryItem.getSupplyUnit()))//供应单位
                ;

        // The person filter goes into one of two parameters depending on isTest. For "1" it fills
        // createBy and blanks createByName; for any other value it does the reverse. Example:
        // isTest "1" with person "abc" gives createBy=abc&createByName=, while isTest "2" gives
        // createByName=abc&createBy=.
        if("1".equals(queryItem.getIsTest())){//测试
            url = url.replace("{createBy}", Uri.encode(queryItem.getConcretePerson()))//创建人
                    .replace("{createByName}", "");//创建人

        }else{//验收
            url = url.replace("{createByName}", Uri.encode(queryItem.getConcretePerson()))//创建人
                    .replace("{createBy}", "");//创建人
        }
        // Logs the complete request URL, including every filter value, at info level under the tag
        // MisLog.
        Log.i("MisLog", "sc url:"  + url);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestStrengthConcreteRecordListWithUrl(token, url), response);
    }

    /**
     * 获取字典
     * @param token
     * @param type
     * @param response
     */
    public static void requestDictItemList(String token, String type, IHttpResponse<CommonResult<List<DictItemResult>>> response) {
        String url = Variable.BASE_URL + "/jeecg-boot/sys/dict/getDictItems/{type}";
        // type becomes the last path segment without encoding; this is the same dictionary
        // endpoint that PersonalHttpMgr.requestDictItemList calls.
        url = url.replace("{type}", type);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestDictItemListWithUrl(token, url), response);
    }


    /**
     * 通过pourid获取详情
     * @param token
     * @param pourId
     * @param response
     */
    public static void requestConcreteDetailByPourId(String token, String pourId, IHttpResponse<CommonResult<ConcreteDetailResult>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/concreteStrengthTesting/mobileSelectByPourId?pourId={pourId}";
        // pourId is inserted into the query string as-is and must be non-null.
        url = url.replace("{pourId}", pourId);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestConcreteDetailByPourIdWithUrl(token, url), response);
    }

    public static void requestConcreteStructureTypeEdit(String token, String concreteScenePourId, String constructionType, IHttpResponse<CommonResult<Object>> response){
        // The body holds exactly the pour id and the new construction type, e.g.
        // {"concreteScenePourId":"...","constructionType":"..."}.
        HashMap<String, String> params = new HashMap<>();
        params.put("concreteScenePourId", concreteScenePourId);
        params.put("constructionType", constructionType);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        String url = Variable.BASE_URL + "/jeecg-boot/sub/concreteStrengthTestingType/edit";
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestConcreteStructureTypeEditWithUrl(token, url, requestBody), response);
    }

    public static void requestConcreteEditInfoById(String token, String id, IHttpResponse<CommonResult<ConcreteEditInfoResult>> response){
        String url = Variable.BASE_URL + "/jeecg-boot/concreteStrengthTesting/queryById?id={id}";
        // id is passed without encoding; the reply is the record as loaded by queryById for
        // editing.
        url = url.replace("{id}", id);
        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestConcreteEditInfoWithUrl(token, url), response);
    }

    public static void requestConcreteEditInfoAdd(String token, HashMap<String, Object> params, IHttpResponse<CommonResult<Object>> response){
        // params is serialized as given by JSONObject, so the caller decides which fields the add
        // endpoint receives.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        String url = Variable.BASE_URL + "/jeecg-boot/concreteStrengthTesting/add";

        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestConcreteEditInfoAddWithUrl(token, url, requestBody), response);
    }

    public static void requestConcreteEditInfoEdit(String token, HashMap<String, Object> params, IHttpResponse<CommonResult<Object>> response){
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());

        // Body handling is the same as in the add call, but the request is posted to mobileEdit
        // instead of add.
        String url = Variable.BASE_URL + "/jeecg-boot/concreteStrengthTesting/mobileEdit";

        subscribeAndObserve(HttpUploadLoader.getInstance().getService().requestConcreteEditInfoEditWithUrl(token, url, requestBody), response);
    }

}
