/*
 * Holds the message-center screen's four request results as LiveData and fills them from
 * asynchronous HTTP calls. Each request method hands an anonymous IHttpResponse to a static
 * MessageCenterHttpMgr call. onNext posts the server's CommonResult unchanged. onError builds a
 * failure CommonResult with success false and a code chosen by whether the throwable is a
 * NetException. Observers subscribe through the read-only getters and see only the latest value
 * per request kind, so overlapping calls of the same kind share one LiveData and whichever reply
 * arrives last stays.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.MessageCenterResult;
import com.alvatix.mis.dto.MessageResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.CommonHttpMgr;
import com.alvatix.mis.net.mgr.MessageCenterHttpMgr;
import com.google.gson.JsonObject;

/**
 * The fields are private MutableLiveData and the getters hand them out typed as LiveData, so only
 * the callbacks inside this class can change a value.
 */
public class MessageCenterViewModel extends ViewModel {
    /**
     * Outcome of requestMessageCenterWithUrl; it holds no value until the first reply or error
     * arrives.
     */
    private MutableLiveData<CommonResult<MessageCenterResult>> messageCenterResult = new MutableLiveData<>();
    /**
     * Outcome of requestMessageListWithUrl; each new page replaces the previous value rather than
     * adding to it.
     */
    private MutableLiveData<CommonResult<MessageResult>> messageListResult = new MutableLiveData<>();
    /**
     * Mark-one and mark-all results are kept apart so an observer of one is not woken by the
     * other.
     */
    private MutableLiveData<CommonResult<Object>> markAsReadResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<Object>> markAllReadResult = new MutableLiveData<>();

    /**
     * Takes no arguments and does no work; all state comes from the field initializers above.
     */
    MessageCenterViewModel() {

    }

    public LiveData<CommonResult<MessageCenterResult>> getMessageCenterResult() {
        return messageCenterResult;
    }

    public LiveData<CommonResult<MessageResult>> getMessageListResult() {
        return messageListResult;
    }

    public LiveData<CommonResult<Object>> getMarkAsReadResult() {
        return markAsReadResult;
    }

    public LiveData<CommonResult<Object>> getMarkAllReadResult() {
        return markAllReadResult;
    }


    /**
     * Returns at once; the outcome reaches messageCenterResult later, either as the server's
     * result or as a locally built failure.
     */
    public void requestMessageCenterWithUrl(String token) {
        MessageCenterHttpMgr.requestMessageCenterWithUrl(token, new IHttpResponse<CommonResult<MessageCenterResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<MessageCenterResult> result = new CommonResult<>();
                result.setSuccess(false);
                // NetException maps to NETWORK_ERROR. Any other throwable, such as a parsing or
                // runtime error, maps to UNKNOWN_ERROR, so observers can tell connection problems
                // from everything else.
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // setValue must run on the main thread, so this callback has to be delivered
                // there. Only success and code are set on this failure result.
                messageCenterResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<MessageCenterResult> data) {
                // data is dereferenced for the log line, so a null data would throw here before
                // anything is posted.
                Log.i("MisLog", "data:" + data.toString());
                messageCenterResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * All paging and filter values are strings and are forwarded unchanged; the result lands in
     * messageListResult. A second request for the same page follows, and its reply is only logged.
     */
    public void requestMessageListWithUrl(String token, String msgCategory, String pageNo, String pageSize, String readFlag, String readCount) {
        MessageCenterHttpMgr.requestMessageListWithUrl(token, msgCategory, pageNo, pageSize, readFlag, readCount, new IHttpResponse<CommonResult<MessageResult>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<MessageResult> result = new CommonResult<>();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                messageListResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<MessageResult> data) {
                Log.i("MisLog", "data:" + data.toString());
                messageListResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });

        // Method calls bind before +, so the replace chain rewrites only the path literal and
        // never BASE_URL. Each {name} is swapped for its argument, for example pageNo "1" and
        // pageSize "10" give pageNo=1&pageSize=10. A null argument makes replace throw before any
        // request is sent.
        CommonHttpMgr.loadDataWithUrlWithHeader(Variable.BASE_URL + "/jeecg-boot/sys/sysAnnouncementSend/getMyAnnouncementSend?msgCategory={msgCategory}&pageNo={pageNo}&pageSize={pageSize}&readFlag={readFlag}&readCount={readCount}".replace("{msgCategory}",msgCategory).replace("{pageNo}",pageNo).replace("{pageSize}",pageSize).replace("{readFlag}",readFlag).replace("{readCount}",readCount), token, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject data) {
                // Only logs; this reply never reaches an observer, and with the empty onError
                // above, failures of this call are not reported.
                Log.i("MisLog", "GET_MESSAGE_CONTENT:" + data.toString());
            }

            @Override
            public void onCompleted() {
            }

        });
    }

    /**
     * msgId picks the single message to mark; success or failure is posted to markAsReadResult and
     * nowhere else.
     */
    public void requestMarkAsReadWithUrl(String token, String msgId) {
        MessageCenterHttpMgr.requestMarkAsReadWithUrl(token, msgId, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> result = new CommonResult<>();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                markAsReadResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("MisLog", "data:" + data.toString());
                markAsReadResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * msgCategory is a single string, forwarded unchanged. Success or failure is posted to
     * markAllReadResult, separate from markAsReadResult.
     */
    public void requestMarkAllReadWithUrl(String token, String msgCategory) {
        MessageCenterHttpMgr.requestMarkAllReadWithUrl(token, msgCategory, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                CommonResult<Object> result = new CommonResult<>();
                result.setSuccess(false);
                if (e instanceof NetException) {
                    result.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    result.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                markAllReadResult.setValue(result);
            }

            @Override
            public void onNext(CommonResult<Object> data) {
                Log.i("MisLog", "data:" + data.toString());
                markAllReadResult.setValue(data);
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
