/*
 * Backs the main screen with one LiveData per server request: the app version, an automatic
 * approval, the user's meal intention, an edit to that intention and six to-do counters. Each
 * request method forwards its arguments to a matching static MainHttpMgr call with an anonymous
 * callback. onNext publishes the reply unchanged, and onError publishes a failure result coded as
 * a network error or unknown error. The counters use separate LiveData so each can be fetched and
 * observed on its own, and any later request replaces the earlier value of its own LiveData.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.MealIntentionResult;
import com.alvatix.mis.dto.VersionResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.MainHttpMgr;
import com.alvatix.mis.util.JsonUtil;

public class MainViewModel extends ViewModel {

    /**
     * Every field starts empty and keeps only the latest reply or failure of its request; LiveData
     * gives that value to each observer when it becomes active.
     */
    private MutableLiveData<CommonResult<VersionResult>> versionResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> automaticApprovalResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> editResult = new MutableLiveData<>();
    /**
     * Unlike the others this holds a MealIntentionResult directly, not wrapped in CommonResult, so
     * its failure value is built from that type.
     */
    private MutableLiveData<MealIntentionResult> mealIntentionResult = new MutableLiveData<>();
    /**
     * Counters one to six each get their own LiveData, filled by requestTodoNumber1 to
     * requestTodoNumber6 in the same order.
     */
    private MutableLiveData<CommonResult<Object>> toDoNumber1 = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> toDoNumber2 = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> toDoNumber3 = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> toDoNumber4 = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> toDoNumber5 = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> toDoNumber6 = new MutableLiveData<>();

    /**
     * Package-private; only code in com.alvatix.mis.ui.mode can construct it directly.
     */
    MainViewModel() {
    }

    /**
     * Getters return the read-only LiveData type so observers cannot set values themselves.
     */
    public LiveData<CommonResult<VersionResult>> getVersionResult() {
        return versionResult;
    }

    public LiveData<CommonResult<Object>> getAutomaticApprovalResult() {
        return automaticApprovalResult;
    }

    public LiveData<MealIntentionResult> getMealIntentionResult() {
        return mealIntentionResult;
    }

    public LiveData<CommonResult<Object>> getTodoNumber1Result() {
        return toDoNumber1;
    }

    public LiveData<CommonResult<Object>> getTodoNumber2Result() {
        return toDoNumber2;
    }

    public LiveData<CommonResult<Object>> getTodoNumber3Result() {
        return toDoNumber3;
    }

    public LiveData<CommonResult<Object>> getTodoNumber4Result() {
        return toDoNumber4;
    }

    public LiveData<CommonResult<Object>> getTodoNumber5Result() {
        return toDoNumber5;
    }

    public LiveData<CommonResult<Object>> getTodoNumber6Result() {
        return toDoNumber6;
    }


    /**
     * Carries the result of requestEditResult; it is separate from mealIntentionResult, so an edit
     * reply does not refresh the intention itself.
     */
    public LiveData<CommonResult<Object>> getEditResult() {
        return editResult;
    }

    public void requestVersion() {
        // This request takes no token from the caller.
        MainHttpMgr.requestVersionWithUrl(new IHttpResponse<CommonResult<VersionResult>>() {
            @Override
            public void onError(Throwable e) {
                // Raw CommonResult with success false and a code only; observers must test success
                // before reading the version payload.
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // setValue requires the main thread, so MainHttpMgr must deliver this callback
                // there.
                versionResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<VersionResult> data) {
                // The whole reply is serialized to JSON for the log before it is published.
                Log.i("jdoe", "data:" + JsonUtil.toJson(data));
                versionResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void requestAutomaticApproval(String token, String taskId, String workNo) {
        // taskId and workNo are passed through unchanged, and the server reply is
        // published as is.
        MainHttpMgr.requestAutomaticApprovalWithUrl(token, taskId, workNo, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                // The failure stays in the approval's own LiveData, apart from the edit and
                // counter results.
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                automaticApprovalResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                // Published unchanged, so success and code come straight from the server reply.
                automaticApprovalResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void requestMealIntentionResult(String token) {
        // The reply type here is MealIntentionResult itself, so success and code are read from it
        // directly.
        MainHttpMgr.requestMyMealIntentionWithUrl(token, new IHttpResponse<MealIntentionResult>() {
            @Override
            public void onError(Throwable e) {
                // Built as a MealIntentionResult so it matches this LiveData's type; success false
                // and the code are set on it the same way as on a CommonResult.
                MealIntentionResult result = new MealIntentionResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                mealIntentionResult.setValue(result);
            }

            @Override
            public void onNext(MealIntentionResult data) {
                // Replaces any earlier value, whether it was a success or a failure.
                mealIntentionResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void requestEditResult(String token, MealIntentionResult.ResultBean resultBean, String mealStatus) {
        // resultBean and mealStatus are handed on as given; nothing here changes the bean or
        // checks the status.
        MainHttpMgr.requestEditWithUrl(token, resultBean, mealStatus, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                editResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                // mealIntentionResult is not touched here, so it keeps the intention from before
                // the edit until it is requested again.
                editResult.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取待办1的数量
     */
    public void requestTodoNumber1(String token) {
        MainHttpMgr.requestTodoNumber1WithUrl(token, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("asmith", "Error1---");
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                // A NetException becomes NETWORK_ERROR and anything else UNKNOWN_ERROR, so the
                // counter view can tell a connection problem from other failures.
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                toDoNumber1.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("asmith", "onNext1---");
                // The reply is published as is; this class does not read the count out of it.
                toDoNumber1.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取待办2的数量
     */
    public void requestTodoNumber2(String token) {
        MainHttpMgr.requestTodoNumber2WithUrl(token, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("asmith", "Error2---");
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // Only counter two's LiveData changes; a failure here leaves the other counters as
                // they were.
                toDoNumber2.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("asmith", "onNext2---");
                toDoNumber2.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取待办3的数量
     */
    public void requestTodoNumber3(String token, String id) {
        // Counters 3 and 4 also need an id; the other counters take only a token.
        MainHttpMgr.requestTodoNumber3WithUrl(token, id, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("asmith", "Error----3");
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                toDoNumber3.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("asmith", "onNext----3");
                toDoNumber3.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取待办4的数量
     */
    public void requestTodoNumber4(String token, String id) {
        MainHttpMgr.requestTodoNumber4WithUrl(token, id, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("asmith", "Error----4");
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                toDoNumber4.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("asmith", "onNext----4");
                toDoNumber4.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取待办5的数量
     */
    public void requestTodoNumber5(String token) {
        MainHttpMgr.requestTodoNumber5WithUrl(token, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("asmith", "Error----5");
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // Counter five's failure value is stored in place of any earlier count.
                toDoNumber5.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("asmith", "onNext----5");
                toDoNumber5.setValue(data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取待办6的数量
     */
    public void requestTodoNumber6(String token) {
        // Counter six takes only the token, like counters one, two and five.
        MainHttpMgr.requestTodoNumber6WithUrl(token, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("asmith", "Error----6");
                CommonResult result = new CommonResult();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                toDoNumber6.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("asmith", "onNext----6");
                toDoNumber6.setValue(data);
            }

            // Nothing happens on completion; the value was already set in onNext or onError.
            @Override
            public void onCompleted() {

            }
        });
    }
}
