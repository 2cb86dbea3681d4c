/*
 * Shows the detail of one schedule record. It reads a token, type and id from the launching
 * intent, asks WorkBenchViewModel for the record, and renders it once the LiveData result arrives.
 * A successful result is stored in mDurationManagementDetail, and an UPDATE_DATA message is sent
 * to a weakly referenced Handler; handling that message calls updateData, which rebuilds the
 * label/value rows, the attachment list and the button group. mType starts from the intent and is
 * replaced by the record's schedule type. It decides which rows are hidden and is passed on to the
 * delay and progress-input screens opened from the two buttons.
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
import com.alvatix.mis.dto.DurationManagementDetailResult;
import com.alvatix.mis.dto.VerificationInf;
import com.alvatix.mis.entity.TaskEntity;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.ui.adapter.TaskDetailAdapter;
import com.alvatix.mis.ui.adapter.VerificationInfAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.WorkBenchViewModel;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.DelayInfoDialog;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.alvatix.mis.util.DateUtil;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DurationManagementDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys a caller must use to start this screen; TYPE falls back to 1 when absent.
     */
    public static final String TOKEN = "token";
    public static final String TYPE = "type";
    public static final String ID = "id";

    /**
     * Message code that the handler maps to updateData.
     */
    private static final int UPDATE_DATA = 1001;

    private Handler mHandler;
    private MainTitleBar mMtbTask;
    private RecyclerView mRvDetail;
    private TextView mTvName;
    private RecyclerView mRvFiles;
    private Group mGpButton;
    private Button mBtnDelay;
    private Button mBtnInputProgress;

    private TaskDetailAdapter mTaskDetailAdapter;
    /**
     * Rows built by updateData; rebuilt from scratch on every update.
     */
    private List<TaskEntity> mTaskList;
    private VerificationInfAdapter mVerificationInfAdapter;
    private WorkBenchViewModel workBenchViewModel;

    private String mToken;
    /**
     * Starts as the intent extra and is overwritten by the fetched record's schedule type, so row
     * filtering and the extras sent to follow-up screens use the returned value.
     */
    private int mType;
    private String mId;
    /**
     * Null until a successful fetch; updateData and both button clicks do nothing while it is
     * null.
     */
    private DurationManagementDetailResult mDurationManagementDetail;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_duration_management_detail);
    }

    @Override
    protected void setView() {
        mMtbTask = findViewById(R.id.mtb_task_detail);

        mRvDetail = findViewById(R.id.rv_detail);
        mRvDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvDetail.setHasFixedSize(true);
        // Nested scrolling is off on both lists so they do not scroll on their own.
        mRvDetail.setNestedScrollingEnabled(false);

        mTvName = findViewById(R.id.tv_task_name);
        mRvFiles = findViewById(R.id.rv_files);
        mRvFiles.setLayoutManager(new LinearLayoutManager(this));
        mRvFiles.setHasFixedSize(true);
        mRvFiles.setNestedScrollingEnabled(false);

        mGpButton = findViewById(R.id.gp_button);
        mBtnDelay = findViewById(R.id.btn_delay);
        mBtnInputProgress = findViewById(R.id.btn_input_progress);
    }

    @Override
    protected void setData() {
        // With no intent, token and id stay null and type stays 0, and the request below is still
        // sent with those values.
        if (getIntent() != null) {
            mToken = getIntent().getStringExtra(TOKEN);
            mType = getIntent().getIntExtra(TYPE, 1);
            mId = getIntent().getStringExtra(ID);
        }

        // Created before the observer is attached, since onChanged posts to it.
        mHandler = new DurationManagementDetailHandler(this);


        workBenchViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(WorkBenchViewModel.class);

        workBenchViewModel.getDurationManagementDetailResult().observe(this, new Observer<CommonResult<DurationManagementDetailResult>>() {
            @Override
            public void onChanged(CommonResult<DurationManagementDetailResult> durationManagementDetailCommonResult) {
                Log.i("devlog", "getDurationManagementDetailResult:" + durationManagementDetailCommonResult);

                // A null or failed result keeps the previous record; only a non-null failure shows
                // its message as a toast.
                if (durationManagementDetailCommonResult != null && durationManagementDetailCommonResult.isSuccess()) {
                    mDurationManagementDetail = durationManagementDetailCommonResult.getResult();
                    if (mDurationManagementDetail != null) {
                        mType = mDurationManagementDetail.getScheduleType();
                    }

                    // Rendering is posted through the handler rather than called here; the message
                    // is sent even if the result body is null, in which case updateData returns at
                    // once.
                    mHandler.sendEmptyMessage(UPDATE_DATA);
                } else {
                    if (durationManagementDetailCommonResult != null) {
                        CommonToast.getInstance().showToast(DurationManagementDetailActivity.this, durationManagementDetailCommonResult.getMessage());
                    }
                }
            }
        });


        mMtbTask.setTitle(getString(R.string.title_task_detail));
        // Sent after the observer is registered, so the reply is delivered to it.
        workBenchViewModel.requestDurationManagementDetail(mToken, mType, mId);

        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                // Keys 1009, 1010 and 1011 close this screen; every other key is ignored.
                switch (rxBean.getKey()) {
                    case 1009:
                    case 1010:
                    case 1011:
                        finishWithAnim();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void updateData() {
        if (mDurationManagementDetail == null) {
            return;
        }

        String name = mDurationManagementDetail.getName();
        mTvName.setText(getString(R.string.task_name, name));

        // Stays empty when either plan date is missing, and that row then shows an empty value.
        String remainingDay = "";
        if (!TextUtils.isEmpty(mDurationManagementDetail.getPlanEndDate()) && !TextUtils.isEmpty(mDurationManagementDetail.getPlanStartDate())) {
            long endDateTime = DateUtil.convertStringToDateTime(mDurationManagementDetail.getPlanEndDate(), "yyyy-MM-dd");
            long startDateTime = DateUtil.convertStringToDateTime(mDurationManagementDetail.getPlanStartDate(), "yyyy-MM-dd");

            Log.i("devlog aa", "planEndDate:" + endDateTime);
            Log.i("devlog aa", "planStartDate:" + startDateTime);
            // Whole days between the parsed dates plus one, counting both ends: with end
            // 172,800,000 ms after start, 172800000 / 86400000 = 2, giving 3. Integer division
            // drops any partial day.
            remainingDay = String.valueOf((int)((endDateTime - startDateTime) / (1000 * 60 * 60 * 24)) + 1);
        }

        if (!TextUtils.isEmpty(remainingDay)) {
            remainingDay = getString(R.string.remaining_days, remainingDay);
        }

        // The titles and types resources are indexed in parallel with values below, so their order
        // must match; index 11 is the warning level and index 12 the delay row.
        String[] titles = getResources().getStringArray(R.array.duration_management_detail_titles);
        int[] types = getResources().getIntArray(R.array.duration_management_detail_types);

        String delay = "";
        int type = 0;
        // With postpone entries the delay row gets the first label and type 3; otherwise it gets
        // the second label and type 0.
        if (mDurationManagementDetail.getProjectPostponeSituationPages() != null && mDurationManagementDetail.getProjectPostponeSituationPages().size() > 0) {
            delay = "\u67e5\u770b";
            type = 3;
        } else {
            delay = "\u5426";
        }

        String[] values = new String[]{
                mDurationManagementDetail.getBranchId_dictText(), //单位ID
                mDurationManagementDetail.getProjectName(), //项目名称
                mDurationManagementDetail.getIsA_dictText(), //是否为A
                mDurationManagementDetail.getProjectClassification_dictText(), //项目类型
                getString(R.string.dm_detail_version, mDurationManagementDetail.getVersion()),
                remainingDay, //剩余天数
                mDurationManagementDetail.getResponsiblePerson_dictText(), //责任人
                mDurationManagementDetail.getPlanStartDate(), //计划开始时间
                mDurationManagementDetail.getPlanEndDate(), //计划完成时间
                mDurationManagementDetail.getActualStartDate(), //实际开始时间
                mDurationManagementDetail.getActualEndDate(), //实际完成时间
                mDurationManagementDetail.getWarningLevel(), //预警等级
                delay, //延期信息
                mDurationManagementDetail.getNodeType_dictText(), //节点类型
                mDurationManagementDetail.getControlLevel_dictText(), //管控级别
                mDurationManagementDetail.getIsMilestoneNode_dictText(), //是否为里程碑节点
                mDurationManagementDetail.getIsCriticalMission_dictText(), //是否为关键任务
                mDurationManagementDetail.getFinishPerson_dictText(), //完成人
                mDurationManagementDetail.getVerifySubmissionTime(), //审核送审时间
                mDurationManagementDetail.getVerifyFinishedTime(), //审核完成时间
                mDurationManagementDetail.getBpmStatus_dictText(), //审核状态信息
                mDurationManagementDetail.getRemark(), //备注
        };

        // Replaces the resource type of the delay row with the value chosen above.
        types[12] = type;
        mTaskList = new ArrayList<TaskEntity>();

        // Loops over titles, so values and types need at least as many entries as titles.
        for (int i = 0; i < titles.length; i++) {
            // Status "3" hides the warning-level row at index 11.
            if ("3".equals(mDurationManagementDetail.getBpmStatus()) && i == 11) {
                continue;
            }

            // Schedule types 2 and 5 hide the three rows from index 14 to 16.
            if (((mType == 2 || mType == 5) && (i >= 14 && i <= 16))) {
                continue;
            }

            TaskEntity taskEntity = new TaskEntity();
            taskEntity.setTitle(titles[i]);
            taskEntity.setValue(values[i]);
            taskEntity.setType(types[i]);

            mTaskList.add(taskEntity);

        }




        // A new adapter is set on each update, replacing rows from any earlier one.
        mTaskDetailAdapter = new TaskDetailAdapter(this, mTaskList);

        mRvDetail.setAdapter(mTaskDetailAdapter);

        // The text-click listener, which opens the postpone list in a dialog, is only attached
        // when there are postpone entries.
        if (type == 3) {
            mTaskDetailAdapter.setOnItemTextClickListener(new TaskDetailAdapter.ItemTextClickListener() {
                @Override
                public void onItemTextClick(int position) {
                    DelayInfoDialog delayInfoDialog = new DelayInfoDialog(DurationManagementDetailActivity.this, mDurationManagementDetail.getProjectPostponeSituationPages());
                    delayInfoDialog.show();
                }
            });
        }

        // With no verification list, the attachment list keeps whatever adapter it already had, or
        // none.
        if (mDurationManagementDetail.getVerificationInfoList() != null) {
            mVerificationInfAdapter = new VerificationInfAdapter(this, mDurationManagementDetail.getVerificationInfoList(), false);
            mRvFiles.setAdapter(mVerificationInfAdapter);
            mVerificationInfAdapter.setOnItemClickListener(new VerificationInfAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Re-reads the list on each click and ignores positions past its end.
                    if (mDurationManagementDetail.getVerificationInfoList() == null || position >= mDurationManagementDetail.getVerificationInfoList().size()) {
                        return;
                    }

                    VerificationInf verificationInf = mDurationManagementDetail.getVerificationInfoList().get(position);
                    Log.i("devlog", "verificationInf:" + verificationInf.toString());
                    String currentPath = verificationInf.getUrl();
                    // Type "c" opens the URL in the picture viewer; any other type, including
                    // null, goes to the file preview with the type passed along.
                    if ("c".equals(verificationInf.getType())) {
                        Intent intent = new Intent(DurationManagementDetailActivity.this, ViewPictureActivity.class);
                        intent.putExtra("pic_url", currentPath);
                        startActivity(intent);
                        overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
                    } else {
                        FilePreViewActivity.startFilePreView(DurationManagementDetailActivity.this, currentPath, verificationInf.getType());
                    }
                }
            });
        }

        // The delay and progress-input buttons are only shown when the status is "1".
        if ("1".equals(mDurationManagementDetail.getBpmStatus())) {
            mGpButton.setVisibility(View.VISIBLE);
        } else {
            mGpButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {
        mBtnDelay.setOnClickListener(this);
        mBtnInputProgress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_delay) {
            // Both buttons ignore clicks until a record has been loaded; they pass on the token
            // and the current mType.
            if (mDurationManagementDetail != null) {
                Intent intent = new Intent(this, DelayInfoActivity.class);
                intent.putExtra("id", mDurationManagementDetail.getId());
                intent.putExtra("plan_date", mDurationManagementDetail.getPlanEndDate());
                intent.putExtra("token", mToken);
                intent.putExtra("type", mType);
                startActivityWithAnim(intent);
            }
        } else if (id == R.id.btn_input_progress) {
            if (mDurationManagementDetail != null) {
                Intent intent = new Intent(this, DurationManagementInputActivity.class);
                // The whole record is put as an extra, so DurationManagementDetailResult must be
                // Parcelable or Serializable for this call to compile.
                intent.putExtra("record_data", mDurationManagementDetail);
                intent.putExtra("token", mToken);
                intent.putExtra("type", mType);
                startActivityWithAnim(intent);
            }
        }
    }





    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive; the
     * no-argument Handler constructor binds it to the Looper of the thread that creates it.
     */
    private static class DurationManagementDetailHandler extends Handler {
        private final WeakReference<DurationManagementDetailActivity> mActivity;

        public DurationManagementDetailHandler(DurationManagementDetailActivity activity) {
            this.mActivity = new WeakReference<DurationManagementDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DurationManagementDetailActivity activity = mActivity.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                switch (msg.what) {
                    case UPDATE_DATA:
                        activity.updateData();
                        break;
                }
            }
        }
    }
}
