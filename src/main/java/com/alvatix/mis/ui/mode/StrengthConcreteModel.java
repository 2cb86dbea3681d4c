/*
 * Turns each strength-concrete server call into a LiveData result for the screens. Every public
 * request method passes its arguments to StrengthConcreteHttpMgr together with an anonymous
 * IHttpResponse. That callback writes either the server's CommonResult or a locally built failure
 * into one private MutableLiveData, and screens read it through the matching LiveData getter.
 * LiveData keeps its last value, so an observer that attaches after a request has finished still
 * receives the latest result. Nothing here cancels, queues or orders requests: two calls in flight
 * on the same field each post when they return, and the later arrival is the value that stays.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.dto.ConcreteEditInfoResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.dto.StrengthConcreteResult;
import com.alvatix.mis.entity.QueryItem;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.StrengthConcreteHttpMgr;
import com.alvatix.mis.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class StrengthConcreteModel extends ViewModel {

    /**
     * Each MutableLiveData is written only by the callbacks in this class. The getters below hand
     * it out typed as LiveData, so screens can observe it but cannot post to it.
     */
    private MutableLiveData<CommonResult<StrengthConcreteResult>> strengthConcreteResult = new MutableLiveData<>();

    /**
     * The two dictionary lists have the same type but are filled from different dictionary codes,
     * so a screen has to observe the getter that matches the list it shows.
     */
    private MutableLiveData<CommonResult<List<DictItemResult>>> branchOfficeDictItemResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<DictItemResult>>> structureTypeDictItemResult = new MutableLiveData<>();

    private MutableLiveData<CommonResult<ConcreteDetailResult>> concreteDetailResult = new MutableLiveData<>();
    /**
     * Holds the outcome of requestConcreteStructureTypeEdit. The payload is typed Object, and
     * nothing in this class reads it.
     */
    private MutableLiveData<CommonResult<Object>> concreteStructureTypeResult = new MutableLiveData<>();

    private MutableLiveData<CommonResult<ConcreteEditInfoResult>> concreteEditInfoResult = new MutableLiveData<>();
    /**
     * Both requestConcreteEditInfoAdd and requestConcreteEditInfoEdit write to this field, so one
     * observer sees the results of both. This class does not mark which call produced a given
     * value.
     */
    private MutableLiveData<CommonResult<Object>> concreteEditInfoAddOrEditResult = new MutableLiveData<>();


    /**
     * The constructor is package-private, so instances come from code in this package such as
     * ViewModelFactory. Every field is initialised where it is declared, which leaves nothing to
     * set up here.
     */
    StrengthConcreteModel() {

    }


    public LiveData<CommonResult<StrengthConcreteResult>> getStrengthConcreteResult() {
        return strengthConcreteResult;
    }

    public LiveData<CommonResult<List<DictItemResult>>> getBranchOfficeDictItemResult() {
        return branchOfficeDictItemResult;
    }

    public LiveData<CommonResult<List<DictItemResult>>> getStructureTypeDictItemResult() {
        return structureTypeDictItemResult;
    }

    public LiveData<CommonResult<ConcreteDetailResult>> getConcreteDetailResult() {
        return concreteDetailResult;
    }

    public LiveData<CommonResult<Object>> getConcreteStructureTypeResult() {
        return concreteStructureTypeResult;
    }

    public LiveData<CommonResult<ConcreteEditInfoResult>> getConcreteEditInfoResult() {
        return concreteEditInfoResult;
    }


    /**
     * Returns the shared add/edit field, so a value here may answer either
     * requestConcreteEditInfoAdd or requestConcreteEditInfoEdit.
     */
    public LiveData<CommonResult<Object>> getConcreteEditInfoAddOrEditResult() {
        return concreteEditInfoAddOrEditResult;
    }

    /**
     * The query item, page number and page size are forwarded unchanged to
     * StrengthConcreteHttpMgr and are not checked here.
     */
    public void requestStrengthConcreteResultList(String token, QueryItem item, String pageNo, String pageSize) {
        // The anonymous callback is the only path into strengthConcreteResult. onError and onNext
        // each post one value, while onCompleted posts nothing, so observers get no separate end
        // signal.
        StrengthConcreteHttpMgr.requestStrengthConcreteRecordList(token, item, pageNo, pageSize, new IHttpResponse<CommonResult<StrengthConcreteResult>>() {
            @Override
            public void onError(Throwable e) {
                // A failure result carries only success false and an error code. No data or
                // message is set, so observers must check the success flag before reading the
                // payload.
                CommonResult<StrengthConcreteResult> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                // A NetException maps to NETWORK_ERROR, and any other Throwable handed to onError
                // maps to UNKNOWN_ERROR. These two are the only codes a local failure can carry.
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // LiveData.setValue must run on the main thread, so this relies on
                // StrengthConcreteHttpMgr delivering its callbacks there. Called from a background
                // thread, setValue throws.
                strengthConcreteResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<StrengthConcreteResult> responseDTO) {
                // Logs the whole response at info level under the tag devuser, after serialising
                // it with JsonUtil. This means a full page of records is turned into JSON on every
                // reply.
                Log.i("devuser", "data:" + JsonUtil.toJson(responseDTO));
                // The server's result is posted as it arrived, including replies that report
                // failure. Server-side failures therefore reach the same observer as successes,
                // carrying the server's own code.
                strengthConcreteResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void requestBranchOfficeDictItemList(String token) {
        // The second argument is a fixed dictionary code string. requestStructureTypeDictItemList
        // makes the same manager call with another code, and each method posts to its own field,
        // so the two lists never overwrite each other.
        StrengthConcreteHttpMgr.requestDictItemList(token, "sys_depart,depart_name,org_code,parent_id=502", new IHttpResponse<CommonResult<List<DictItemResult>>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<List<DictItemResult>> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                branchOfficeDictItemResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<List<DictItemResult>> responseDTO) {
                Log.i("devuser", "data:" + JsonUtil.toJson(responseDTO));
                branchOfficeDictItemResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void requestStructureTypeDictItemList(String token) {
        // Same manager call as the branch-office list, but with the code construction_type. The
        // result goes to structureTypeDictItemResult.
        StrengthConcreteHttpMgr.requestDictItemList(token, "construction_type", new IHttpResponse<CommonResult<List<DictItemResult>>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<List<DictItemResult>> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                structureTypeDictItemResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<List<DictItemResult>> responseDTO) {
                Log.i("devuser", "data:" + JsonUtil.toJson(responseDTO));
                structureTypeDictItemResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Loads one record's detail by pourId. A failure also replaces the detail this field last
     * held, so observers cannot assume the previous detail survives an error.
     */
    public void requestConcreteDetailByPourId(String token, String pourId) {
        StrengthConcreteHttpMgr.requestConcreteDetailByPourId(token, pourId, new IHttpResponse<CommonResult<ConcreteDetailResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<ConcreteDetailResult> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                concreteDetailResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<ConcreteDetailResult> responseDTO) {
                Log.i("devuser", "data:" + JsonUtil.toJson(responseDTO));
                concreteDetailResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void requestConcreteStructureTypeEdit(String token, String id, String structureType) {
        // Sends id and structureType and posts only the outcome. concreteDetailResult is not
        // refreshed here, so a screen must request the detail again to show the change.
        StrengthConcreteHttpMgr.requestConcreteStructureTypeEdit(token, id, structureType, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                concreteStructureTypeResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<Object> responseDTO) {
                Log.i("devuser", "data:" + JsonUtil.toJson(responseDTO));
                concreteStructureTypeResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Loads the edit data by id into concreteEditInfoResult. The add and edit calls below post to
     * a different field, so a save does not refresh this value.
     */
    public void requestConcreteEditInfoById(String token, String id) {
        StrengthConcreteHttpMgr.requestConcreteEditInfoById(token, id, new IHttpResponse<CommonResult<ConcreteEditInfoResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<ConcreteEditInfoResult> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                concreteEditInfoResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<ConcreteEditInfoResult> responseDTO) {
                Log.i("devuser", "data:" + JsonUtil.toJson(responseDTO));
                concreteEditInfoResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void requestConcreteEditInfoAdd(String token, HashMap<String, Object> mHashMapParam) {
        // The parameter map is passed on as given. This method neither reads nor copies it, so no
        // key is checked here.
        StrengthConcreteHttpMgr.requestConcreteEditInfoAdd(token, mHashMapParam, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // An add failure posts to the field it shares with edit. It carries the same
                // NETWORK_ERROR or UNKNOWN_ERROR codes that an edit failure would.
                concreteEditInfoAddOrEditResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<Object> responseDTO) {
                Log.i("devuser", "data:" + JsonUtil.toJson(responseDTO));
                concreteEditInfoAddOrEditResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void requestConcreteEditInfoEdit(String token, HashMap<String, Object> mHashMapParam) {
        // Mirrors requestConcreteEditInfoAdd but calls requestConcreteEditInfoEdit on the manager.
        // The map is again passed on unchecked, and the outcome goes to the field shared with add.
        StrengthConcreteHttpMgr.requestConcreteEditInfoEdit(token, mHashMapParam, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                concreteEditInfoAddOrEditResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<Object> responseDTO) {
                Log.i("devuser", "data:" + JsonUtil.toJson(responseDTO));
                // An edit reply replaces any add reply still held, so an observer that attaches
                // late sees only the more recent of the two.
                concreteEditInfoAddOrEditResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

}
