/*
 * Shows one planning task's details. The record comes from the intent or, when none is passed, is
 * fetched by id through WorkBenchViewModel and handed back through a Handler message that calls
 * updateData. updateData splits the record's combined project text, counts the planned days,
 * builds the detail rows and the attachment list, and picks which action buttons the current user
 * sees. The verification buttons confirm through dialogs and send status "3" or "4" to the view
 * model, whose result observer closes the screen and posts RxBus event 1005 on success. An RxBus
 * event with key 1004 also closes the screen.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.PPRecord;
import com.alvatix.mis.dto.VerificationInf;
import com.alvatix.mis.entity.TaskEntity;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.adapter.TaskDetailAdapter;
import com.alvatix.mis.ui.adapter.VerificationInfAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.WorkBenchViewModel;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.alvatix.mis.util.DateUtil;
import com.alvatix.mis.util.SharedPrefUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in setData; RECORD_DATA and TOKEN are also used to pass the record
     * and token on to InputTaskActivity.
     */
    public static final String RECORD_DATA = "record_data";
    public static final String TOKEN = "token";
    public static final String WORK_NO = "work_no";
    public static final String ID = "id";
    /**
     * Message what-code that TaskDetailHandler maps to updateData.
     */
    private static final int UPDATE_DATA = 1001;
    /**
     * Null until the intent supplies a record or the detail request succeeds; updateData closes
     * the screen if it is still null.
     */
    private PPRecord mRecord;
    /**
     * mWorkNo is the user id compared against the record's comma-separated responsible and
     * verification person lists.
     */
    private String mToken, mWorkNo, mId;
    private WorkBenchViewModel workBenchViewModel;
    private RecyclerView mRvDetail;
    private List<TaskEntity> mTaskList;
    private TaskDetailAdapter mTaskDetailAdapter;
    private TextView mTvName;
    private Button mBtnVerificationFailed, mBtnVerificationPassed, mBtnInputProgress;
    private RecyclerView mRvFiles;
    private Group mGpVerification;
    private VerificationInfAdapter mVerificationInfAdapter;
    /**
     * Both dialogs are built on the first click of their button and reused on later clicks.
     */
    private CommonDialog mFailedDialog, mPassedDialog;
    private MainTitleBar mMtbTask;
    private Handler mHandler;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_task_detail);
    }

    @Override
    protected void setView() {
        mMtbTask = findViewById(R.id.mtb_task_detail);
        mRvDetail = findViewById(R.id.rv_detail);
        mRvDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvDetail.setHasFixedSize(true);
        mRvDetail.setNestedScrollingEnabled(false);
        mTvName = findViewById(R.id.tv_task_name);

        mRvFiles = findViewById(R.id.rv_files);
        mRvFiles.setLayoutManager(new LinearLayoutManager(this));
        mRvFiles.setHasFixedSize(true);
        mRvFiles.setNestedScrollingEnabled(false);
        mGpVerification = findViewById(R.id.gp_verification);
        mBtnVerificationFailed = findViewById(R.id.btn_verification_failed);
        mBtnVerificationPassed = findViewById(R.id.btn_verification_passed);
        mBtnInputProgress = findViewById(R.id.btn_input_progress);
    }

    @Override
    protected void setData() {
        // Each extra stays null when the intent lacks it; a missing record switches setData to the
        // fetch path below.
        if (getIntent() != null) {
            mRecord = (PPRecord) getIntent().getSerializableExtra(RECORD_DATA);
            mToken = getIntent().getStringExtra(TOKEN);
            mWorkNo = getIntent().getStringExtra(WORK_NO);
            mId = getIntent().getStringExtra(ID);
        }
        Log.i("TaskDetail", "mWorkNo:" + mWorkNo);
        // Without a work number extra, the last stored login name is used, so the button
        // visibility checks in updateData still have an id to match.
        if (TextUtils.isEmpty(mWorkNo)) {
            mWorkNo = SharedPrefUtils.getString(this, "last_login_username");
        }
        // Created before the observer below is registered, so a result delivered to onChanged
        // always finds a handler to post to.
        mHandler = new TaskDetailHandler(this);
        workBenchViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(WorkBenchViewModel.class);
        if (mRecord == null) {
            Log.i("TaskDetail", "mId:" + mId);
            // The observer is registered before the request is sent, so the LiveData result cannot
            // arrive with no observer attached.
            workBenchViewModel.getTaskDetailResult().observe(this, new Observer<CommonResult<PPRecord>>() {
                @Override
                public void onChanged(CommonResult<PPRecord> result) {
                    // A null result is ignored; a failed one only shows its message and leaves the
                    // screen showing no details.
                    if (null != result && result.isSuccess()) {
                        mRecord = result.getResult();
                        // Goes through mHandler, so updateData runs as a later message on the
                        // handler's looper rather than inside onChanged.
                        mHandler.sendEmptyMessage(UPDATE_DATA);
                    } else if (null != result) {
                        CommonToast.getInstance().showToast(TaskDetailActivity.this, result.getMessage());
                    }
                }
            });
            workBenchViewModel.requestTaskDetailWithUrl(mToken, mId);
        } else {
            updateData();
        }
        // 审核
        workBenchViewModel.getTaskVerificationResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> result) {
                Log.i("TaskDetail", "getTaskVerificationResult:" + result);
                // The progress dialog started by a confirm click is dismissed for every delivered
                // result, null included.
                dismissProgressDialog();
                if (null != result) {
                    // Code -1001 gets the network-error string and -1000 the other-error string in
                    // place of the message that came with the result.
                    if (result.getCode() == -1001) {
                        result.setMessage(getString(R.string.login_network_error));
                    } else if (result.getCode() == -1000) {
                        result.setMessage(getString(R.string.login_other_error));
                    }
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        CommonToast.getInstance().showToast(TaskDetailActivity.this, result
                                .getMessage());
                    }
                    // Only a successful verification closes the screen and broadcasts event 1005
                    // on the default RxBus.
                    if (result.isSuccess()) {
                        finishWithAnim();
                        RxBus.getDefault().post(RxBean.instance(1005));
                    }
                }
            }
        });
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                // Any other key is ignored here.
                if (rxBean.getKey() == 1004) {
                    finishWithAnim();
                }
            }
        });
    }

    /**
     * Fills every view from mRecord and must run after setView has found the views. A call may
     * come from setData directly or from the handler after a fetch.
     */
    private void updateData() {
        if (mRecord == null) {
            finishWithAnim();
            return;
        }
        // Status "2" is also the only status for which the verification buttons can appear below.
        if ("2".equals(mRecord.getTaskStatus())) {
            mMtbTask.setTitle(getString(R.string.title_verification_task));
        } else {
            mMtbTask.setTitle(getString(R.string.title_task_detail));
        }
        String workTaskSeqNo = "";
        String standardLibrary = "";
        String drawings = "";
        String technicianName = "";
        String planningProject_dictText = mRecord.getPlanningProject_dictText();
        if (!TextUtils.isEmpty(planningProject_dictText)) {
            // The project text is split on a literal '*'. "A*B*C*D" gives sequence A, standard B,
            // drawings C and technician D, while "A*B" fills only the first two and leaves the
            // others empty. Java's split drops trailing empty pieces, so "A**" yields one piece.
            String[] split = planningProject_dictText.split("\\*");
            if (split != null && split.length >= 1) {
                workTaskSeqNo = split[0];
            }
            if (split != null && split.length >= 2) {
                standardLibrary = split[1];
            }
            if (split != null && split.length >= 3) {
                drawings = split[2];
            }
            if (split != null && split.length >= 4) {
                technicianName = split[3];
            }
        }
        // The sequence number is formatted into the task_name string, or an empty string when the
        // project text is blank.
        mTvName.setText(getString(R.string.task_name, workTaskSeqNo));
        String days = "";
        // The day count is computed only when both plan dates are present; otherwise days stays
        // empty and its row shows no value.
        if (!TextUtils.isEmpty(mRecord.getPlanEndDate()) && !TextUtils.isEmpty(mRecord.getPlanStartDate())) {
            long planEndDate = DateUtil.convertStringToDateTime(mRecord.getPlanEndDate(), "yyyy-MM-dd");
            long planStartDate = DateUtil.convertStringToDateTime(mRecord.getPlanStartDate(), "yyyy-MM-dd");
            Log.i("TaskDetail aa", "planEndDate:" + planEndDate);
            Log.i("TaskDetail aa", "planStartDate:" + planStartDate);
            // Counts the planned days inclusively: the millisecond difference is divided by one
            // day (86400000 ms) and 1 is added. An end one day after the start gives 1 + 1 = 2,
            // and the same start and end give 1. The quotient is rounded, so a daylight-saving hour
            // does not drop a day.
            days = String.valueOf(((int) Math.round((planEndDate - planStartDate) / 86400000d) + 1));
        }
        // Wraps the number in the remaining_days template, so "3" becomes that resource's text
        // with 3 inserted.
        if (!TextUtils.isEmpty(days)) {
            days = getString(R.string.remaining_days, days);
        }
        String[] titles = getResources().getStringArray(R.array.task_detail_titles);
        // Fifteen values in fixed order; the first three come from the split project text and the
        // fourth is the day count.
        String[] values = {standardLibrary, drawings, technicianName, days, mRecord
                .getResponsiblePerson_dictText(), mRecord.getVerificationPerson_dictText(), mRecord
                .getPlanStartDate(), mRecord.getPlanEndDate(), mRecord.getActualStartDate(), mRecord
                .getActualEndDate(), mRecord.getWarningLevel(), mRecord.getFinishPerson_dictText
                (), mRecord.getVerifySubmissionTime(), mRecord.getVerifyFinishedTime(), mRecord
                .getTaskStatus_dictText()};
        // Each row type comes from the matching index of task_detail_types, so that resource must
        // line up with the titles and values.
        int[] types = getResources().getIntArray(R.array.task_detail_types);
        mTaskList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Index 10 is the warning level entry in values. It is left out when the task
            // status is "3". The rows of values must stay in the same order as the
            // task_detail_titles and task_detail_types resources, because all three arrays are
            // read by the same index.
            if (i == 10 && "3".equals(mRecord.getTaskStatus())) {
                continue;
            }
            TaskEntity taskEntity = new TaskEntity();
            taskEntity.setTitle(titles[i]);
            taskEntity.setValue(values[i]);
            taskEntity.setType(types[i]);
            mTaskList.add(taskEntity);
        }
        // A new adapter and list are created on every call, replacing the previous ones.
        mTaskDetailAdapter = new TaskDetailAdapter(this, mTaskList);
        mRvDetail.setAdapter(mTaskDetailAdapter);
        // With no attachment list the attachment RecyclerView gets no new adapter.
        if (mRecord.getVerificationInfList() != null) {
            mVerificationInfAdapter = new VerificationInfAdapter(this, mRecord
                    .getVerificationInfList(), false);
            mRvFiles.setAdapter(mVerificationInfAdapter);
            mVerificationInfAdapter.setOnItemClickListener(new VerificationInfAdapter
                    .ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads the list through mRecord at click time and skips out-of-range
                    // positions and null entries.
                    if (position < mRecord.getVerificationInfList().size() && null != mRecord
                            .getVerificationInfList().get(position)) {
                        VerificationInf verificationInf = mRecord.getVerificationInfList().get
                                (position);
                        Log.i("TaskDetail", "verificationInf:" + verificationInf.toString());
                        String url = verificationInf.getUrl();
                        // Type "c" opens the URL in ViewPictureActivity under the "pic_url" extra;
                        // every other type goes to FilePreViewActivity together with its type.
                        if ("c".equals(verificationInf.getType())) {
                            Intent intent = new Intent(TaskDetailActivity.this, ViewPictureActivity
                                    .class);
                            intent.putExtra("pic_url", url);
                            startActivity(intent);
                            overridePendingTransition(R.anim.silde_alpha_in, R.anim
                                    .silde_alpha_out);
                        } else {
                            // 文件预览
                            FilePreViewActivity.startFilePreView(TaskDetailActivity.this, url,
                                    verificationInf.getType());
                        }
                    }
                }
            });
        }
        // Exact, untrimmed comparison: "u1,u2" matches a work number of "u2", but "u1, u2" does
        // not, because of the leading space. Empty pieces are skipped.
        boolean isSelfTask = false;
        if (!TextUtils.isEmpty(mRecord.getResponsiblePerson())) {
            String[] split = mRecord.getResponsiblePerson().split(",");
            if (split.length > 0) {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s) && s.equals(mWorkNo)) {
                        isSelfTask = true;
                    }
                }
            }

        }
        // Same matching as above, against the verification person list.
        boolean isSelfVerification = false;
        if (!TextUtils.isEmpty(mRecord.getVerificationPerson())) {
            String[] split = mRecord.getVerificationPerson().split(",");
            if (split.length > 0) {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s) && s.equals(mWorkNo)) {
                        isSelfVerification = true;
                    }
                }
            }

        }

        // Statuses "1" or "4" for the responsible user show only the progress button; status "2"
        // for a listed verifier shows only the verification group; every other case hides both.
        // The Group sets the visibility of all views it references.
        if (("1".equals(mRecord.getTaskStatus()) || "4".equals(mRecord.getTaskStatus())) && isSelfTask) { // 输入进度
            mGpVerification.setVisibility(View.GONE);
            mBtnInputProgress.setVisibility(View.VISIBLE);
        } else if ("2".equals(mRecord.getTaskStatus()) && isSelfVerification) { // 审核
            mGpVerification.setVisibility(View.VISIBLE);
            mBtnInputProgress.setVisibility(View.GONE);
        } else {
            mGpVerification.setVisibility(View.GONE);
            mBtnInputProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Only these three buttons route to onClick; its switch handles exactly their ids.
        mBtnVerificationFailed.setOnClickListener(this);
        mBtnVerificationPassed.setOnClickListener(this);
        mBtnInputProgress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification_passed: // 审核通过
                // Cancel only dismisses. Confirm dismisses, shows a progress dialog and requests
                // status "3"; the outcome arrives in the verification observer registered in
                // setData.
                if (mPassedDialog == null) {
                    mPassedDialog = new CommonDialog(this, getString(R.string
                            .dialog_common_tile), new String[]{getString(R.string
                            .dialog_content_verification)}, new String[]{getString(R.string
                            .dialog_button_cancel), getString(R.string.dialog_button_confirm)}, new
                            View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPassedDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPassedDialog.dismiss();
                            showProgressDialog(getString(R.string.verification_ing));
                            workBenchViewModel.requestTaskVerificationWithUrl(mToken, mRecord
                                    .getId(), "3");
                        }
                    }});
                }
                mPassedDialog.show();
                break;
            case R.id.btn_verification_failed: // 审核不通过
                // Built like the pass dialog, with the same title and content strings, but confirm
                // requests status "4" instead of "3".
                if (mFailedDialog == null) {
                    mFailedDialog = new CommonDialog(this, getString(R.string
                            .dialog_common_tile), new String[]{getString(R.string
                            .dialog_content_verification)}, new String[]{getString(R.string
                            .dialog_button_cancel), getString(R.string.dialog_button_confirm)}, new
                            View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFailedDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFailedDialog.dismiss();
                            showProgressDialog(getString(R.string.verification_ing));
                            workBenchViewModel.requestTaskVerificationWithUrl(mToken, mRecord
                                    .getId(), "4");
                        }
                    }});
                }
                mFailedDialog.show();
                break;
            case R.id.btn_input_progress: // 输入进度
                // Hands the current record and token to InputTaskActivity; the record travels as a
                // Serializable extra, matching how setData reads it.
                Intent intent = new Intent(this, InputTaskActivity.class);
                intent.putExtra(RECORD_DATA, mRecord);
                intent.putExtra(TOKEN, mToken);
                startActivityWithAnim(intent);
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a destroyed activity
     * reachable. The no-argument Handler constructor binds to the looper of the thread that
     * creates it.
     */
    private static class TaskDetailHandler extends Handler {
        private final WeakReference<TaskDetailActivity> mActivity;

        public TaskDetailHandler(TaskDetailActivity act) {
            mActivity = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been garbage collected, the message is dropped without updating
            // anything.
            TaskDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Only UPDATE_DATA is handled; any other what-code is ignored.
            switch (msg.what) {
                case UPDATE_DATA:
                    activity.updateData();
                    break;
            }
        }
    }
}
