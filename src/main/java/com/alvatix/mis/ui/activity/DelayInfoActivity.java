/*
 * Collects a new delay date and a reason for the item named by the intent's id, then submits them
 * with the token, type and original plan date through WorkBenchViewModel. The delay date field
 * opens a date picker whose earliest date is the day after the plan date. Submitting checks that
 * both fields are filled, shows a progress dialog and sends the request. The result observer shows
 * the server's message, or a local message for two error codes. It also closes the dialog, and on
 * success it finishes the screen and posts an RxBus event.
 */
package com.alvatix.mis.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvatix.mis.R;
import com.alvatix.mis.callback.IDateSet;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.WorkBenchViewModel;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.DateTimePickDialog;
import com.alvatix.mis.util.DateUtil;

/**
 * FileName: DelayInfoActivity
 * Description: 阶段延期信息
 */
public class DelayInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvPlanDate;
    private EditText mEdtDelayDate;
    private EditText mEdtReason;
    private Button mBtnSubmit;

    /**
     * Intent extra keys read in setData.
     */
    public static final String ID = "id";
    public static final String PLAN_DATE = "plan_date";
    public static final String TOKEN = "token";
    public static final String TYPE = "type";

    private String mToken;
    private String mId;
    private String mPlanDate;
    private int mType;
    private WorkBenchViewModel workBenchViewModel;
    private DateTimePickDialog mDateTimePicKDialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_delay_info);
    }

    @Override
    protected void setView() {
        mTvPlanDate = findViewById(R.id.tv_plan_time_value);
        mEdtDelayDate = findViewById(R.id.et_delay_time);
        mEdtReason = findViewById(R.id.edt_reason);
        mBtnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mId = getIntent().getStringExtra(ID);
            mPlanDate = getIntent().getStringExtra(PLAN_DATE);
            mToken = getIntent().getStringExtra(TOKEN);
            // Falls back to 1 when the caller passes no type; the value is sent unchanged with the
            // request.
            mType = getIntent().getIntExtra(TYPE, 1);
        }
        workBenchViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(WorkBenchViewModel.class);
        mTvPlanDate.setText(mPlanDate);
        // Receives the outcome of requestDurationManagementDelay started by the submit button.
        workBenchViewModel.getDurationManagementDelayResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> result) {
                if (result != null) {
                    Log.i("liuqf", "getTaskCommitResult:" + result.toString());
                    // Codes -1001 and -1000 get local text from string resources in place of the
                    // server message before the toast is shown.
                    if (result.getCode() == -1001) {
                        result.setMessage(getString(R.string.login_network_error));
                    } else if (result.getCode() == -1000) {
                        result.setMessage(getString(R.string.login_other_error));
                    }
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        CommonToast.getInstance().showToast(DelayInfoActivity.this, result.getMessage());
                    }
                    // On success the screen closes and an RxBean keyed 1009 is posted on the
                    // default RxBus.
                    if (result.isSuccess()) {
                        finishWithAnim();
                        RxBus.getDefault().post(RxBean.instance(1009));
                    }
                }
                // Runs for null and failed results too, so the dialog opened on submit always
                // closes.
                dismissProgressDialog();
            }
        });

    }

    @Override
    protected void setListener() {
        mEdtDelayDate.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_delay_time:
                String delayDate = "";
                // The current field text becomes the picker's initial value; it stays an empty
                // string when the field has no text.
                if (mEdtDelayDate.getText() != null) {
                    delayDate = mEdtDelayDate.getText().toString();
                }
                // The plan date is parsed as yyyy-MM-dd and 24 * 60 * 60 * 1000 = 86,400,000 ms is
                // added, giving the next day as the picker's minimum.
                long planDateTime = DateUtil.convertStringToDateTime(mPlanDate, "yyyy-MM-dd");
                String minDate = DateUtil.getDateByTimeMillis(planDateTime + 24 * 60 * 60 * 1000, "yyyy-MM-dd");
                // A new dialog is built on every tap; the chosen date is written back into the
                // delay date field by the callback.
                mDateTimePicKDialog = new DateTimePickDialog(this, delayDate, minDate, "", false);
                mDateTimePicKDialog.setOnDateCallBack(new IDateSet() {
                    @Override
                    public void onDateCallBack(String date) {
                        mEdtDelayDate.setText(date);
                    }
                });
                mDateTimePicKDialog.dateTimePicKDialog();
                break;
            case R.id.btn_submit:
                Log.i("liuqf", "mId:" + mId);
                // Both fields must be non-empty, checked in order, so only the first missing one
                // is reported.
                if (mEdtDelayDate.getText() == null || TextUtils.isEmpty(mEdtDelayDate.getText().toString())) {
                    CommonToast.getInstance().showToast(this, "请输入延期日期");
                } else if (mEdtReason.getText() == null || TextUtils.isEmpty(mEdtReason.getText().toString())) {
                    CommonToast.getInstance().showToast(this, "请输入延期原因");
                } else {
                    showProgressDialog("提交中...");
                    // The plan date read from the intent is sent along with the new delay date and
                    // reason.
                    workBenchViewModel.requestDurationManagementDelay(mToken, mType, mId, mEdtDelayDate.getText().toString(), mPlanDate, mEdtReason.getText().toString());
                }
                break;
            default:
                break;
        }
    }
}
