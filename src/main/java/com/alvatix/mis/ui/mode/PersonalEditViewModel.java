/*
 * Backs an employee edit screen. It loads one employee's info and the option lists for its
 * drop-down fields, each into its own LiveData. requestEmployeeInfo fills employeeInfoResult.
 * requestComboBoxWithId and requestPostComboBoxWithId take a typeId from EmployeeInfoIds that is
 * not sent to the server and only picks which LiveData receives the answer or failure. The same
 * typeId routing is written out in both onError and onNext, so a new drop-down needs a field, a
 * getter and a case in both switches.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.common.EmployeeInfoIds;
import com.alvatix.mis.dto.ComboBoxResult;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.EmployeeInfoResult;
import com.alvatix.mis.dto.PostComboBoxResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.EmployeeHttpMgr;
import com.alvatix.mis.util.JsonUtil;

import java.util.List;

public class PersonalEditViewModel extends ViewModel {
    /**
     * Result of requestEmployeeInfo: a list of EmployeeInfoResult wrapped in CommonResult.
     */
    private MutableLiveData<CommonResult<List<EmployeeInfoResult>>> employeeInfoResult = new MutableLiveData<>();
    /**
     * This and the eight ComboBoxResult fields after the post field are filled only by
     * requestComboBoxWithId, each through its own EmployeeInfoIds case.
     */
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> organizationComboBoxResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> departmentComboBoxResult = new MutableLiveData<>();
    /**
     * Post options use PostComboBoxResult rather than ComboBoxResult and are filled only by
     * requestPostComboBoxWithId.
     */
    private MutableLiveData<CommonResult<List<PostComboBoxResult>>> postComboBoxResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> sexComboBoxResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> employeeTypeComboBoxResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> maritalStatusComboBoxResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> nationComboBoxResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> accountTypeComboBoxResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> domicilePlaceComboBoxResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<List<ComboBoxResult>>> childCertificateComboBoxResult = new MutableLiveData<>();

    /**
     * Takes no arguments and does no work; every LiveData is created by its field initializer.
     */
    PersonalEditViewModel() {

    }


    public LiveData<CommonResult<List<EmployeeInfoResult>>> getEmployeeInfoResult() {
        return employeeInfoResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getOrganizationComboBoxResult() {
        return organizationComboBoxResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getDepartmentComboBoxResult() {
        return departmentComboBoxResult;
    }

    public LiveData<CommonResult<List<PostComboBoxResult>>> getPostComboBoxResult() {
        return postComboBoxResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getSexComboBoxResult() {
        return sexComboBoxResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getEmployeeTypeComboBoxResult() {
        return employeeTypeComboBoxResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getMaritalStatusComboBoxResult() {
        return maritalStatusComboBoxResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getNationComboBoxResult() {
        return nationComboBoxResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getAccountTypeComboBoxResult() {
        return accountTypeComboBoxResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getDomicilePlaceComboBoxResult() {
        return domicilePlaceComboBoxResult;
    }

    public LiveData<CommonResult<List<ComboBoxResult>>> getChildCertificateComboBoxResult() {
        return childCertificateComboBoxResult;
    }

    /**
     * Looks up the employee by workNo using the given token. The outcome, either server data or a
     * local failure, goes to employeeInfoResult.
     */
    public void requestEmployeeInfo(String token, String workNo) {
        EmployeeHttpMgr.requestEmployeeInfoWithUrl(token, workNo, new IHttpResponse<CommonResult<List<EmployeeInfoResult>>>() {
            @Override
            public void onError(Throwable e) {
                // The throwable is logged before it is turned into an error code, so its detail
                // stays visible in the log even though observers see only the code.
                Log.i("MisLog", "onError:" + e.toString());
                CommonResult<List<EmployeeInfoResult>> result = new CommonResult<>();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                employeeInfoResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<List<EmployeeInfoResult>> data) {
                // JsonUtil.toJson serialises the whole result only for the log line; the value
                // posted next is the same data object, not the serialised text.
                Log.i("MisLog", "data:" + JsonUtil.toJson(data));
                employeeInfoResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * type, parentId and code go to the server, while typeId stays local and only routes the
     * reply. For example, typeId EmployeeInfoIds.DEPARTMENT sends the request with the given
     * parentId and writes the answer to departmentComboBoxResult. The anonymous callback may read
     * typeId because the parameter is never reassigned.
     */
    public void requestComboBoxWithId(int typeId, String token, String type, String parentId, String code) {
        EmployeeHttpMgr.requestComboBoxWithUrl(token, type, parentId, code, new IHttpResponse<CommonResult<List<ComboBoxResult>>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("MisLog22", "onError:" + e.toString());
                CommonResult<List<ComboBoxResult>> result = new CommonResult<>();
                result.setSuccess(false);
                // NetException gives NETWORK_ERROR and any other throwable gives UNKNOWN_ERROR;
                // observers get only this code, not the throwable.
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // Switch cases must be compile-time constants, so every EmployeeInfoIds member
                // used here must be one. A typeId that matches none of the nine cases falls
                // through the switch, and the failure is dropped without any observer being told.
                switch (typeId) {
                    case EmployeeInfoIds.ORGANIZATION:
                        organizationComboBoxResult.setValue(result);
                        break;
                    case EmployeeInfoIds.DEPARTMENT:
                        departmentComboBoxResult.setValue(result);
                        break;
                    case EmployeeInfoIds.SEX:
                        sexComboBoxResult.setValue(result);
                        break;
                    case EmployeeInfoIds.EMPLOYEE_TYPE:
                        employeeTypeComboBoxResult.setValue(result);
                        break;
                    case EmployeeInfoIds.MARITAL_STATUS:
                        maritalStatusComboBoxResult.setValue(result);
                        break;
                    case EmployeeInfoIds.NATION:
                        nationComboBoxResult.setValue(result);
                        break;
                    case EmployeeInfoIds.ACCOUNT_TYPE:
                        accountTypeComboBoxResult.setValue(result);
                        break;
                    case EmployeeInfoIds.DOMICILE_PLACE:
                        domicilePlaceComboBoxResult.setValue(result);
                        break;
                    case EmployeeInfoIds.CHILD_CERTIFICATE:
                        childCertificateComboBoxResult.setValue(result);
                        break;
                }
            }

            @Override
            public void onNext(CommonResult<List<ComboBoxResult>> data) {
                Log.i("MisLog22", "data:" + JsonUtil.toJson(data));
                // Lists the same cases as the onError switch. If the two drift apart, a drop-down
                // could receive data but never its failure, or the reverse.
                switch (typeId) {
                    case EmployeeInfoIds.ORGANIZATION:
                        organizationComboBoxResult.setValue(data);
                        break;
                    case EmployeeInfoIds.DEPARTMENT:
                        departmentComboBoxResult.setValue(data);
                        break;
                    case EmployeeInfoIds.SEX:
                        sexComboBoxResult.setValue(data);
                        break;
                    case EmployeeInfoIds.EMPLOYEE_TYPE:
                        employeeTypeComboBoxResult.setValue(data);
                        break;
                    case EmployeeInfoIds.MARITAL_STATUS:
                        maritalStatusComboBoxResult.setValue(data);
                        break;
                    case EmployeeInfoIds.NATION:
                        nationComboBoxResult.setValue(data);
                        break;
                    case EmployeeInfoIds.ACCOUNT_TYPE:
                        accountTypeComboBoxResult.setValue(data);
                        break;
                    case EmployeeInfoIds.DOMICILE_PLACE:
                        domicilePlaceComboBoxResult.setValue(data);
                        break;
                    case EmployeeInfoIds.CHILD_CERTIFICATE:
                        childCertificateComboBoxResult.setValue(data);
                        break;
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Post options come from a separate call that takes no code argument. POST is the only case in
     * both switches, so typeId is meant to be EmployeeInfoIds.POST.
     */
    public void requestPostComboBoxWithId(int typeId, String token, String type, String parentId) {
        EmployeeHttpMgr.requestPostComboBoxWithUrl(token, type, parentId, new IHttpResponse<CommonResult<List<PostComboBoxResult>>>() {
            @Override
            public void onError(Throwable e) {
                Log.i("MisLog22", "onError:" + e.toString());
                CommonResult<List<PostComboBoxResult>> result = new CommonResult<>();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // Any typeId other than EmployeeInfoIds.POST matches no case, so this failure
                // result is discarded.
                switch (typeId) {
                    case EmployeeInfoIds.POST:
                        postComboBoxResult.setValue(result);
                        break;
                }
            }

            @Override
            public void onNext(CommonResult<List<PostComboBoxResult>> data) {
                Log.i("MisLog22", "data:" + JsonUtil.toJson(data));
                // As in onError, data is posted only when typeId equals EmployeeInfoIds.POST; for
                // any other value the reply is logged and then lost.
                switch (typeId) {
                    case EmployeeInfoIds.POST:
                        postComboBoxResult.setValue(data);
                        break;
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
