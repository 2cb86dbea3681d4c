/*
 * Turns workbench server calls into LiveData results for the screens. Each public request method
 * passes its arguments to WorkBenchHttpMgr, or to CommonHttpMgr for the image upload, together
 * with an anonymous IHttpResponse. That callback's onNext posts the server's CommonResult and its
 * onError posts a locally built failure, both into one private MutableLiveData per request.
 * Screens observe the read-only getters, and because LiveData keeps its last value, a late
 * observer still gets the latest result. Every request writes to its own field, and nothing here
 * cancels or orders calls, so two calls of the same request leave whichever reply arrived last.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DurationManagementDetailResult;
import com.alvatix.mis.dto.DurationManagementResult;
import com.alvatix.mis.dto.PPRecord;
import com.alvatix.mis.dto.ProjectPlanningResult;
import com.alvatix.mis.dto.UploadImgResult;
import com.alvatix.mis.dto.WorkspaceResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.CommonHttpMgr;
import com.alvatix.mis.net.mgr.WorkBenchHttpMgr;

import java.io.File;
import java.util.List;

/**
 * Extends ViewModel, so its LiveData fields survive configuration changes for as long as the
 * provider scope that holds the instance lasts.
 */
public class WorkBenchViewModel extends ViewModel {

    /**
     * These fields serve the task flow: the workspace list, the planning list, verification,
     * commit, image upload and task detail. Each is written only by the callback of its matching
     * request method.
     */
    private MutableLiveData<CommonResult<List<WorkspaceResult>>> workspaceListResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<ProjectPlanningResult>> projectPlanningResult = new MutableLiveData<>();
    /**
     * taskVerificationResult and taskCommitResult are typed with Object payloads, and nothing in
     * this class reads a body from those replies.
     */
    private MutableLiveData<CommonResult<Object>> taskVerificationResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> taskCommitResult = new MutableLiveData<>();
    /**
     * uploadImgResult is filled through CommonHttpMgr rather than WorkBenchHttpMgr, and it is kept
     * apart from every task request's field.
     */
    private MutableLiveData<CommonResult<UploadImgResult>> uploadImgResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<PPRecord>> taskDetailResult = new MutableLiveData<>();

    /**
     * The duration-management fields follow the same pattern: one for the list, one for a single
     * detail, and one each for the delay, save and submit outcomes. Because they are separate, a
     * save reply never lands where a submit reply is observed.
     */
    private MutableLiveData<CommonResult<DurationManagementResult>> durationManagementResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<DurationManagementDetailResult>> durationManagementDetailResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> durationManagementDelayResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> durationManagementSaveResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> durationManagementSubmitResult = new MutableLiveData<>();



    /**
     * The constructor is package-private, so instances come from code in this package such as
     * ViewModelFactory. Every field is initialised where it is declared, which leaves nothing to
     * do here.
     */
    WorkBenchViewModel() {

    }

    /**
     * The getters return the fields typed as LiveData, so screens can observe them but cannot post
     * values.
     */
    public LiveData<CommonResult<List<WorkspaceResult>>> getWorkspaceListResult() {
        return workspaceListResult;
    }


    public LiveData<CommonResult<ProjectPlanningResult>> getProjectPlanningResult() {
        return projectPlanningResult;
    }

    public LiveData<CommonResult<Object>> getTaskVerificationResult() {
        return taskVerificationResult;
    }

    public LiveData<CommonResult<UploadImgResult>> getUploadImgResult() {
        return uploadImgResult;
    }


    public LiveData<CommonResult<Object>> getTaskCommitResult() {
        return taskCommitResult;
    }

    public LiveData<CommonResult<PPRecord>> getTaskDetailResult() {
        return taskDetailResult;
    }

    public LiveData<CommonResult<DurationManagementResult>> getDurationManagementResult() {
        return durationManagementResult;
    }


    public LiveData<CommonResult<DurationManagementDetailResult>> getDurationManagementDetailResult() {
        return durationManagementDetailResult;
    }

    public LiveData<CommonResult<Object>> getDurationManagementDelayResult() {
        return durationManagementDelayResult;
    }

    public LiveData<CommonResult<Object>> getDurationManagementSaveResult() {
        return durationManagementSaveResult;
    }

    public LiveData<CommonResult<Object>> getDurationManagementSubmitResult() {
        return durationManagementSubmitResult;
    }

    public void requestWorkspaceListWithUrl(String token) {
        // The anonymous callback is the only writer of workspaceListResult. onCompleted posts
        // nothing, so observers get no separate end signal beyond the onNext or onError value.
        WorkBenchHttpMgr.requestWorkspaceListWithUrl(token, new IHttpResponse<CommonResult<List<WorkspaceResult>>>() {
            @Override
            public void onError(Throwable e) {
                // A failure carries only success false and an error code, with no data. Observers
                // must check the success flag before reading the list.
                CommonResult<List<WorkspaceResult>> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                // A NetException becomes NETWORK_ERROR and any other Throwable becomes
                // UNKNOWN_ERROR. The same split is repeated unchanged in every onError below.
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // LiveData.setValue must run on the main thread, so this relies on the manager
                // delivering its callbacks there. Called from another thread, setValue throws.
                workspaceListResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<List<WorkspaceResult>> responseDTO) {
                // Logs through toString at info level under the tag devuser. What appears
                // therefore depends on CommonResult's toString, unlike StrengthConcreteModel,
                // which uses JsonUtil.
                Log.i("devuser", "data:" + responseDTO.toString());
                // The reply is posted as received. A server reply that reports failure reaches the
                // same observer as a success, carrying the server's own code.
                workspaceListResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    /**
     * isShowUnfinished, pageNo and pageSize are forwarded unchanged. Zero or negative values are not
     * checked here and are sent as given.
     */
    public void requestProjectPlanningWithUrl(String token, int isShowUnfinished, int pageNo, int pageSize) {
        // Each reply replaces the page held in projectPlanningResult rather than adding to it.
        // Requesting page 2 after page 1 leaves only page 2 there, so a screen showing a growing
        // list must keep earlier pages itself.
        WorkBenchHttpMgr.requestProjectPlanningWithUrl(token, isShowUnfinished, pageNo, pageSize, new IHttpResponse<CommonResult<ProjectPlanningResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<ProjectPlanningResult> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                projectPlanningResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<ProjectPlanningResult> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                projectPlanningResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void requestTaskVerificationWithUrl(String token, String arrangeId, String opinion) {
        // Sends arrangeId and the opinion text, then posts only the outcome. taskDetailResult is
        // not refreshed here, so a screen showing the task must request its detail again to
        // reflect the change.
        WorkBenchHttpMgr.requestTaskVerificationWithUrl(token, arrangeId, opinion, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                taskVerificationResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<Object> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                taskVerificationResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    public void uploadImgWithUrl(String token, File file) {
        // Uploads through CommonHttpMgr. The File is passed on as given, with no existence or size
        // check here.
        CommonHttpMgr.uploadImg(token, file, new IHttpResponse<CommonResult<UploadImgResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<UploadImgResult> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // A failed upload posts to uploadImgResult only, and taskCommitResult is left
                // untouched.
                uploadImgResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<UploadImgResult> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                uploadImgResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void requestTaskCommitWithUrl(String token, String id, String actualStartDate, String actualEndDate, String verificationInfo) {
        // The two dates and the verification info are forwarded as text, and no format or order
        // check is made here. The outcome goes to taskCommitResult.
        WorkBenchHttpMgr.requestTaskCommitWithUrl(token, id, actualStartDate, actualEndDate, verificationInfo, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                taskCommitResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<Object> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                taskCommitResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    public void requestTaskDetailWithUrl(String token, String taskId) {
        // Loads one task by taskId into taskDetailResult. A later call for another id replaces the
        // task held there, and this class does not record which id a value answers.
        WorkBenchHttpMgr.requestTaskDetailWithUrl(token, taskId, new IHttpResponse<CommonResult<PPRecord>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<PPRecord> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                taskDetailResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<PPRecord> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                taskDetailResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 请求工期管理填报列表
     *
     * @param pageNo
     * @param pageSize
     */
    public void requestDurationManagementList(String token, int type, int isShowUnfinished, int pageNo, int pageSize) {
        // type and isShowUnfinished are passed through as integers, with no range check. Any value
        // is sent as given.
        WorkBenchHttpMgr.requestDurationManagementListWithUrl(token, type, isShowUnfinished, pageNo, pageSize, new IHttpResponse<CommonResult<DurationManagementResult>>() {

            // Each list reply replaces the previous one in durationManagementResult. A new page,
            // or a changed type or isShowUnfinished value, discards what was held instead of
            // appending to it.
            @Override
            public void onError(Throwable e) {
                CommonResult<DurationManagementResult> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                durationManagementResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<DurationManagementResult> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                durationManagementResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });

    }


    /**
     * 请求工期管理填报详情
     *
     * @param type
     * @param id
     */
    public void requestDurationManagementDetail(String token, int type, String id) {
        // type is an int while id is a String. Both are forwarded unchanged.
        WorkBenchHttpMgr.requestDurationManagementDetailWithUrl(token, type, id, new IHttpResponse<CommonResult<DurationManagementDetailResult>>() {

            // Detail replies for every type and id share durationManagementDetailResult, so the
            // most recent reply decides what observers see.
            @Override
            public void onError(Throwable e) {
                CommonResult<DurationManagementDetailResult> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                durationManagementDetailResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<DurationManagementDetailResult> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                durationManagementDetailResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });

    }


    /**
     * 请求工期管理填报工期延期
     *
     * @param type
     * @param detailId
     * @param extensionDate
     * @param planEndDate
     * @param reason
     */
    public void requestDurationManagementDelay(String token, int type, String detailId, String extensionDate, String planEndDate, String reason) {
        // extensionDate and planEndDate are both Strings passed through as text. Nothing here
        // parses the dates.
        WorkBenchHttpMgr.requestDurationManagementDelayWithUrl(token, type, detailId, extensionDate, planEndDate, reason, new IHttpResponse<CommonResult<Object>>() {

            // A delay outcome posts to durationManagementDelayResult only. This method refreshes
            // neither the detail nor the list.
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                durationManagementDelayResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<Object> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                durationManagementDelayResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    /**
     * 请求保存工期管理填报
     *
     * @param type
     * @param id
     * @param actualStartDate
     * @param actualEndDate
     * @param verificationInfo
     * @param remark
     */
    public void requestDurationManagementInputSave(String token, int type, String id, String actualStartDate, String actualEndDate, String verificationInfo, String remark) {
        // The two dates are forwarded as text. No format check is made here, and nothing checks
        // that the start comes before the end.
        WorkBenchHttpMgr.requestDurationManagementInputSaveWithUrl(token, type, id, actualStartDate, actualEndDate, verificationInfo, remark, new IHttpResponse<CommonResult<Object>>() {

            // A save posts to durationManagementSaveResult and a submit posts to
            // durationManagementSubmitResult, so a save followed by a submit is observed on two
            // separate fields.
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                durationManagementSaveResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<Object> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                durationManagementSaveResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });

    }


    /**
     * 请求提交工期管理填报
     *
     * @param type
     * @param id
     */
    public void requestDurationManagementInputSubmit(String token, int type, String id) {
        // Only type and id are sent with a submit; no date, verification info or remark travels
        // with it.
        WorkBenchHttpMgr.requestDurationManagementInputSubmitWithUrl(token, type, id, new IHttpResponse<CommonResult<Object>>() {

            @Override
            public void onError(Throwable e) {
                CommonResult<Object> commonResult = new CommonResult<>();
                commonResult.setSuccess(false);
                if (e instanceof NetException) {
                    commonResult.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    commonResult.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // A failed submit leaves durationManagementSaveResult as it was, so an earlier
                // save success stays visible alongside the submit failure.
                durationManagementSubmitResult.setValue(commonResult);
            }

            @Override
            public void onNext(CommonResult<Object> responseDTO) {
                Log.i("devuser", "data:" + responseDTO.toString());
                durationManagementSubmitResult.setValue(responseDTO);
            }

            @Override
            public void onCompleted() {
            }
        });

    }
}
