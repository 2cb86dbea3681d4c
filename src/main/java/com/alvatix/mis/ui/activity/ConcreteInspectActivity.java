/*
 * Edits one concrete rebound-test record: it shows the record passed in the intent, loads the
 * record's saved detail through the view model, and can read fresh results from a rebound
 * instrument over Bluetooth LE. A read first asks the instrument for component info by the entered
 * component number, then asks for survey areas one at a time, numbered from 1 up to the count the
 * component reply gives. Each reply is gathered from notification chunks until it ends with a
 * closing brace and CRLF. The component info and survey-area list are shared fields filled by the
 * Bluetooth path or by the saved detail, and the save request builds its payload from them. The
 * title bar's right button either saves or opens an exported image preview, chosen by mIsSubmit.
 */
package com.alvatix.mis.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ComponentInfo;
import com.alvatix.mis.dto.ReboundDetailResult;
import com.alvatix.mis.dto.ReboundRecordResult;
import com.alvatix.mis.dto.SurveyAreaInfo2;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.adapter.SurveyAreaAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.ReboundViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.ReboundInputEditText;
import com.alvatix.mis.ui.widget.common.ReboundTextView;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.alvatix.mis.util.DataUtil;
import com.alvatix.mis.util.DateUtil;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.alvatix.mis.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 混凝土回弹检测的编辑界面
 */
public class ConcreteInspectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the serialized record; setData reads it and sends the record's id with
     * the detail request right away, so callers are expected to supply it.
     */
    public static final String REBOUND_INFO = "rebound_info";
    public static final String TOKEN = "token";

    /**
     * Message code for showing the detail reply; ConcreteInspectHandler reacts to this code and no
     * other.
     */
    private static final int UPDATE_REBOUND_DETAIL = 10001;
    private MainTitleBar mMtbTitle;
    private ReboundTextView mRtvReportNo;
    private ReboundTextView mRtvProjectName;
    private ReboundTextView mRtvStructureType;
    private ReboundTextView mRtvComponentName;
    private ReboundInputEditText mEtReboundComponentCode;
    private TextView mTvBluetoothButton;
    private TextView mTvReboundButton;
    private ReboundTextView mRtvReboundModel;
    private ReboundTextView mRtvDetectionAngle;
    private ReboundTextView mRtvDetectionDate;
    private ReboundTextView mRtvPouringSurface;
    private ReboundTextView mRtvCarbonizationDepth;
    private ReboundTextView mRtvPouringMethod;
    private ReboundTextView mRtvAge;
    private RecyclerView mRvSurveyArea;
    private TextView mTvSurveyAreaHint;
    private ReboundTextView mRtvSupplyUnit;
    private ReboundTextView mRtvDesignStrength;
    private ReboundTextView mRtvPouringDate;

    private String mToken;
    private Handler mHandler;
    private CommonDialog mBluetoothDialog;
    private CommonDialog mSaveDialog;
    private ReboundViewModel mReboundViewModel;
    private ReboundRecordResult.RecordsBean mRecordsBean;
    private ReboundDetailResult mReboundDetailResult;
    /**
     * Survey areas in the order they were read or loaded. The adapter is built with this same
     * list, and each refill clears it first and then calls updateSurveyAreaList.
     */
    private List<SurveyAreaInfo2> mSurveyAreaInfoList;
    private SurveyAreaAdapter mSurveyAreaAdapter;
    /**
     * 1-based number of the survey area currently requested from the instrument; it is compared
     * with the component's CQSL to tell when the last area has arrived.
     */
    private int mSurveyAreaNum;
    /**
     * Buffers notification chunks of the reply in progress; emptied before each component read and
     * after each complete reply has been parsed.
     */
    private String mComponentStr;
    /**
     * Last component reply that parsed. requestSaveRebound needs it to be non-null, and its CQSL
     * sets how many survey areas are requested and must be present before saving.
     */
    private ComponentInfo mComponentInfo;
    /**
     * True when the right title button saves and false when it exports; set from the record's
     * isTest flag and switched to true after a full Bluetooth read.
     */
    private boolean mIsSubmit;
    private boolean mIsFcuCross; //测区_强度推定值是否超过60
    private static final int MODE_COMPONENT_INFO = 1001; // 构件信息
    private static final int MODE_SURVEY_AREA_INFO = 1002; // 测区信息
    /**
     * Age in days from the last component reply; stays 0 until one arrives, and is sent as
     * stadiumDays on save.
     */
    private int mAge;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_concrete_inspect);
    }

    @Override
    protected void setView() {
        mMtbTitle = findViewById(R.id.mtb_concrete_inspect);
        mEtReboundComponentCode = findViewById(R.id.riet_component_code);
        mEtReboundComponentCode.getEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        mTvReboundButton = findViewById(R.id.tv_rebound_button);
        mRtvReboundModel = findViewById(R.id.rtv_rebound_model);
        mRtvDetectionAngle = findViewById(R.id.rtv_detection_angle);
        mRtvDetectionDate = findViewById(R.id.rtv_detection_date);
        mRtvPouringSurface = findViewById(R.id.rtv_pouring_surface);
        mRtvCarbonizationDepth = findViewById(R.id.rtv_carbonization_depth);
        mRtvPouringMethod = findViewById(R.id.rtv_pouring_method);
        mRtvAge = findViewById(R.id.rtv_age);
        mRvSurveyArea = findViewById(R.id.rv_survey_area);
        mRvSurveyArea.setLayoutManager(new LinearLayoutManager(this));
        mTvBluetoothButton = findViewById(R.id.tv_bluetooth_button);
        mRtvReportNo = findViewById(R.id.rtv_report_no);
        mRtvProjectName = findViewById(R.id.rtv_project_name);
        mRtvStructureType = findViewById(R.id.rtv_structure_type);
        mRtvComponentName = findViewById(R.id.rtv_component_name);
        mRtvSupplyUnit = findViewById(R.id.rtv_supply_unit);
        mRtvDesignStrength = findViewById(R.id.rtv_design_strength);
        mRtvPouringDate = findViewById(R.id.rtv_pouring_date);
        mTvSurveyAreaHint = findViewById(R.id.tv_survey_area_hint);
    }

    @Override
    protected void setData() {
        // The handler holds the activity only weakly; detail replies reach the UI through it.
        mHandler = new ConcreteInspectHandler(this);
        mReboundViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(ReboundViewModel.class);
        if (getIntent() != null) {
            mRecordsBean = (ReboundRecordResult.RecordsBean) getIntent().getSerializableExtra(REBOUND_INFO);
            mToken = getIntent().getStringExtra(TOKEN);
        }
        mIsFcuCross = false;
        // The BLE manager is set up here, before onClick can call isBlueEnable,
        // getAllConnectedDevice or write.
        BleManager.getInstance().init(getApplication());
        mSurveyAreaInfoList = new ArrayList<>();
        // The adapter gets the same list object, so clearing or adding to mSurveyAreaInfoList
        // changes what it holds until the next refresh call.
        mSurveyAreaAdapter = new SurveyAreaAdapter(this, mSurveyAreaInfoList);
        mRvSurveyArea.setAdapter(mSurveyAreaAdapter);
        mSurveyAreaAdapter.setOnItemClickListener(new SurveyAreaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores taps on positions past the current list size, e.g. when a new read has
                // just cleared the list.
                if (mSurveyAreaInfoList == null || position >= mSurveyAreaInfoList.size()) {
                    return;
                }
                SurveyAreaInfo2 surveyAreaInfo = mSurveyAreaInfoList.get(position);
                Intent intent = new Intent(ConcreteInspectActivity.this, SurveyAreaDetailActivity.class);
                intent.putExtra("survey_area_info", surveyAreaInfo);
                startActivityWithAnim(intent);
            }
        });
        mReboundViewModel.getReboundDetailResult().observe(this, new Observer<CommonResult<ReboundDetailResult>>() {
            @Override
            public void onChanged(CommonResult<ReboundDetailResult> reboundDetailResultCommonResult) {
                // A null, failed or empty reply only shows a toast; the fields already filled from
                // the record stay as they are.
                if (reboundDetailResultCommonResult == null || !reboundDetailResultCommonResult.isSuccess() || reboundDetailResultCommonResult.getResult() == null) {
                    CommonToast.getInstance().showToast(ConcreteInspectActivity.this, "数据请求失败~");
                    return;
                }
                mReboundDetailResult = reboundDetailResultCommonResult.getResult();
                // Display is done by posting a message; the handler drops it if the activity is no
                // longer reachable.
                mHandler.sendEmptyMessage(UPDATE_REBOUND_DETAIL);
            }
        });
        // The detail request is made once, and its reply arrives through the observer above.
        // updateReboundRecord runs at once, so the record fields and the title button are set
        // before the detail comes back.
        mReboundViewModel.requestReboundDetail(mToken, mRecordsBean.getId());
        updateReboundRecord();
        mReboundViewModel.getReboundSaveResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> commonResult) {
                // The progress dialog shown by requestSaveRebound is dismissed on success and on
                // failure alike.
                dismissProgressDialog();
                if (commonResult != null && commonResult.isSuccess()) {
                    // On success, event 1008 is posted on the RxBus for its subscribers, then the
                    // screen closes; on failure it stays open so the user can save again.
                    RxBus.getDefault().post(RxBean.instance(1008));
                    CommonToast.getInstance().showToast(MisApplication.getApplication(), "保存成功~");
                    finishWithAnim();
                } else {
                    CommonToast.getInstance().showToast(MisApplication.getApplication(), "保存失败，请重试~");
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTvReboundButton.setOnClickListener(this);
        mTvBluetoothButton.setOnClickListener(this);
        mMtbTitle.setOnRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves when a save is possible, otherwise opens the preview of the exported
                // report image.
                if (mIsSubmit) {
                    requestSaveRebound();
                } else {
                    //跳转到预览图片界面
                    String url = Variable.BASE_URL_FR + "/webroot/decision/view/report?viewlet=word_leading-out/concrete_strength.cpt&op=write_plus&format=image&extype=JPG&id=" + mRecordsBean.getId() + "&t=" + System.currentTimeMillis();
                    // The preview opens with downloading allowed; the URL built above differs on
                    // each tap, since its t parameter is the current time in milliseconds.
                    Intent intent = new Intent(ConcreteInspectActivity.this, ViewPictureActivity.class);
                    intent.putExtra("pic_url", url);
                    intent.putExtra("is_download", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
                }
            }
        });
    }

    private void requestSaveRebound() {
        // Saving needs a completed Bluetooth read: the component reply and all of its survey
        // areas. The id is the record's own, so the detail reply need not have arrived.
        if (mComponentInfo == null || mSurveyAreaInfoList.size() == 0 || mSurveyAreaInfoList.size() < mComponentInfo.getCQSL()) {
            CommonToast.getInstance().showToast(this, "请先获取回弹仪数据~");
            return;
        }
        // All values in the payload come from the last component reply and the current survey-area
        // list, except the id, which comes from the record, and the member number, which comes
        // from the edit box.
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", mRecordsBean.getId());
        // THAVG may already have been changed from 9.9 to 0.0 by updateReboundInfo, so the saved
        // depth matches the one shown.
        param.put("carbondepth", String.valueOf(mComponentInfo.getTHAVG()));
        // The member number is read from the edit box at save time, not from the number used for
        // the Bluetooth read.
        param.put("memberNumber", mEtReboundComponentCode.getEditText());
        param.put("modelReboundInstrument", mComponentInfo.getHTY());
        param.put("detectionAngle", String.valueOf(mComponentInfo.getTJJD()));
        // The test date is converted the same way as the date shown in updateReboundInfo.
        param.put("testDate", DateUtil.convertTimeToDate(mComponentInfo.getJCSJ()));
        param.put("sideConditions", DataUtil.getPouringSurface(this, mComponentInfo.getTJUM()));
        // mAge is the value worked out by the last call to updateReboundInfo with a component.
        param.put("stadiumDays", String.valueOf(mAge));
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (SurveyAreaInfo2 surveyAreaInfo : mSurveyAreaInfoList) {
            Map<String, Object> map = new HashMap<>();
            map.put("inspectionArea", String.valueOf(surveyAreaInfo.getANo()));
            String fcu = String.valueOf(surveyAreaInfo.getFcu());
            // Strengths above 60 are sent as the text ">60": fcu 62.5 gives ">60", while 60.0
            // gives "60.0". updateReboundDetail turns ">60" back into 99.
            if (surveyAreaInfo.getFcu() > 60) {
                fcu = ">60";
            }
            map.put("presumedStrength", fcu);
            map.put("reboundMean", String.valueOf(surveyAreaInfo.getARm()));
            // Joins the sixteen readings D01 to D16 with commas and no trailing comma;
            // updateReboundDetail splits this text on commas to get them back.
            String reboundValue = surveyAreaInfo.getD01() + ","
                    + surveyAreaInfo.getD02() + ","
                    + surveyAreaInfo.getD03() + ","
                    + surveyAreaInfo.getD04() + ","
                    + surveyAreaInfo.getD05() + ","
                    + surveyAreaInfo.getD06() + ","
                    + surveyAreaInfo.getD07() + ","
                    + surveyAreaInfo.getD08() + ","
                    + surveyAreaInfo.getD09() + ","
                    + surveyAreaInfo.getD10() + ","
                    + surveyAreaInfo.getD11() + ","
                    + surveyAreaInfo.getD12() + ","
                    + surveyAreaInfo.getD13() + ","
                    + surveyAreaInfo.getD14() + ","
                    + surveyAreaInfo.getD15() + ","
                    + surveyAreaInfo.getD16();
            map.put("reboundValue", reboundValue);
            mapList.add(map);
        }
        // The survey areas go into the payload as a nested list of maps, one map per area.
        param.put("stMeasurementAreaList", mapList);
        // The dialog is dismissed in the save-result observer.
        showProgressDialog("保存中...");
        mReboundViewModel.requestSaveRebound(mToken, param);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This button only opens the device search screen, and only when Bluetooth is on.
            case R.id.tv_bluetooth_button:
                if (!BleManager.getInstance().isBlueEnable()) {
                    CommonToast.getInstance().showToast(this, "请先打开手机蓝牙~");
                    return;
                }
                //蓝牙搜索界面
                startActivityWithAnim(new Intent(this, BluetoothConnectActivity.class));
                break;
            case R.id.tv_rebound_button:
                // Hides the keyboard so it does not cover the screen while the read runs.
                clearEditFocus();
                if (!BleManager.getInstance().isBlueEnable()) {
                    CommonToast.getInstance().showToast(this, "请先打开手机蓝牙~");
                    return;
                }
                List<BleDevice> bleDeviceList = BleManager.getInstance().getAllConnectedDevice();
                if (bleDeviceList == null || bleDeviceList.size() == 0) {
                    // The dialog is built on first need and reused; its confirm button leads to
                    // the same connect screen.
                    if (mBluetoothDialog == null) {
                        mBluetoothDialog = new CommonDialog(this, getString(R.string.dialog_common_tile), new String[]{"蓝牙未连接，是否连接蓝牙设备？"},
                                new String[]{getString(R.string.dialog_button_cancel), getString(R.string.dialog_button_confirm)},
                                new View.OnClickListener[]{new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mBluetoothDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mBluetoothDialog.dismiss();
                                        Intent intent = new Intent(ConcreteInspectActivity.this, com.alvatix.mis.ui.activity.BluetoothConnectActivity.class);
                                        startActivityWithAnim(intent);
                                    }
                                }
                                });
                    }
                    mBluetoothDialog.show();
                } else {
                    BleDevice currentDevice = null;
                    // Picks the connected device whose MAC matches the stored last address, and
                    // falls back to the first connected device when none matches or no address is
                    // stored.
                    String lastAddress = SharedPrefUtils.getString(MisApplication.getApplication(), "last_connect_bluetooth_address");
                    if (!TextUtils.isEmpty(lastAddress)) {
                        for (BleDevice device : bleDeviceList) {
                            if (device != null && lastAddress.equals(device.getMac())) {
                                currentDevice = device;
                                break;
                            }
                        }
                    }
                    if (currentDevice == null) { //如果之前没有连接上设备，则用第一个设备
                        currentDevice = bleDeviceList.get(0);
                    }
                    //检测构件编号是否有效
                    if (!DataUtil.isBuildNumberAvailable(mEtReboundComponentCode.getEditText())) {
                        CommonToast.getInstance().showToast(this, "请输入正确的构件编号~");
                        return;
                    }
                    // Cleared at the start of every read, so the over-60 hint reflects only the
                    // areas from this read.
                    mIsFcuCross = false;
                    int componentCode = Integer.parseInt(mEtReboundComponentCode.getEditText());
                    //蓝牙获取检测信息
                    sendWrite(currentDevice, MODE_COMPONENT_INFO, componentCode);
                }
                break;
        }
    }

    /**
     * Sends one command to the instrument and handles its reply. In component mode it first
     * empties the survey list, the instrument fields and the hint. A good component reply calls
     * this method for survey area 1, and each good survey reply calls it again with the next
     * number, so one tap walks the whole chain. Each call writes to the same service and
     * characteristic, then turns on notification on a second characteristic of that service to
     * receive the reply.
     */
    private void sendWrite(BleDevice bleDevice, final int mode, int numCode) {
        byte[] writeData = null;
        if (mode == MODE_COMPONENT_INFO) {
            mComponentStr = "";
            if (mSurveyAreaInfoList == null) {
                mSurveyAreaInfoList = new ArrayList<>();
            } else {
                mSurveyAreaInfoList.clear();
            }
            updateReboundInfo(null);
            mSurveyAreaAdapter.updateSurveyAreaList(mSurveyAreaInfoList);
            mTvSurveyAreaHint.setVisibility(View.GONE);
            //生成写的命令
            byte[] cnByte = DataUtil.calculateNumCrc("7RUD", numCode);
            Log.i("devlog", "cnByte:" + HexUtil.formatHexString(cnByte, true));
            // A fixed five-byte head followed by the four computed bytes; the two commands differ
            // in the head only at index 4.
            writeData = new byte[9];
            writeData[0] = 0x40;
            writeData[1] = 0x37;
            writeData[2] = 0x52;
            writeData[3] = 0x55;
            writeData[4] = 0x44;
            writeData[5] = cnByte[0];
            writeData[6] = cnByte[1];
            writeData[7] = cnByte[2];
            writeData[8] = cnByte[3];
        } else {
            //生成写的命令
            byte[] cnByte = DataUtil.calculateNumCrc("7RUA", numCode);
            writeData = new byte[9];
            writeData[0] = 0x40;
            writeData[1] = 0x37;
            writeData[2] = 0x52;
            writeData[3] = 0x55;
            writeData[4] = 0x41;
            writeData[5] = cnByte[0];
            writeData[6] = cnByte[1];
            writeData[7] = cnByte[2];
            writeData[8] = cnByte[3];
        }
        // One dialog covers the whole chain. It is dismissed after the last survey area, an error
        // reply, a reply that does not parse, or a write or notify failure.
        showProgressDialog("获取中...");
        BleManager.getInstance().write(bleDevice, "49535343-fe7d-4ae5-8fa9-9fafd205e455",
                "49535343-8841-43f4-a8d4-ecbe34729bb3", writeData,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                        Log.i("devlogble", "onWriteSuccess:" + new String(justWrite));
                        // Notification is enabled after each successful write, to receive that
                        // command's reply; the callbacks below use the mode of this sendWrite
                        // call.
                        BleManager.getInstance().notify(
                                bleDevice,
                                "49535343-fe7d-4ae5-8fa9-9fafd205e455",
                                "49535343-1e4d-4bd9-ba61-23c647249616",
                                new BleNotifyCallback() {
                                    @Override
                                    public void onNotifySuccess() {
                                        // 打开通知操作成功
                                        Log.i("devlogble", "打开通知成功");
                                    }

                                    @Override
                                    public void onNotifyFailure(BleException exception) {
                                        // 打开通知操作失败
                                        Log.i("devlogble", "onNotifyFailure:" + exception.toString());
                                        dismissProgressDialog();
                                        CommonToast.getInstance().showToast(ConcreteInspectActivity.this, "获取失败 onNotifyFailure");
                                    }

                                    @Override
                                    public void onCharacteristicChanged(byte[] data) {
                                        // 打开通知后，设备发过来的数据将在这里出现
                                        String msg = new String(data);
                                        Log.i("devlogble", "onCharacteristicChanged:" + msg);
                                        // A reply may arrive split over several notifications, so
                                        // chunks are appended until the text ends with "}\r\n".
                                        // For example, chunks "{..." and "...}\r\n" are parsed
                                        // only after the second one.
                                        mComponentStr += msg;
                                        if (mComponentStr.endsWith("}\r\n")) {
                                            Log.i("devlogble", "mComponentStr:" + mComponentStr);
                                            if (mode == MODE_COMPONENT_INFO) {
                                                //构件信息
                                                mComponentInfo = JsonUtil.fromJson(mComponentStr, ComponentInfo.class);
                                                // A reply that does not parse ends the chain with
                                                // the dialog dismissed and no toast.
                                                if (mComponentInfo == null) {
                                                    dismissProgressDialog();
                                                    return;
                                                }
                                                if (mComponentInfo.getErr() == 0 && mComponentInfo != null) {
                                                    updateReboundInfo(mComponentInfo);
                                                    // Survey-area numbering starts at 1, the first
                                                    // request of the chain.
                                                    mSurveyAreaNum = 1;
                                                    sendWrite(bleDevice, MODE_SURVEY_AREA_INFO, mSurveyAreaNum);
                                                } else {
                                                    dismissProgressDialog();
                                                    CommonToast.getInstance().showToast(ConcreteInspectActivity.this, "code:" + mComponentInfo.getErr() + ";msg:" + mComponentInfo.getMsg());
                                                }
                                                // The buffer is emptied so the next reply, the first
                                                // survey area, starts fresh.
                                                mComponentStr = "";
                                            } else {
                                                SurveyAreaInfo2 surveyAreaInfo = JsonUtil.fromJson(mComponentStr, SurveyAreaInfo2.class);
                                                if (surveyAreaInfo == null) {
                                                    dismissProgressDialog();
                                                    return;
                                                }
                                                if (surveyAreaInfo.getErr() == 0) {
                                                    Log.i("devlog hty", "fcuOrigin:" + surveyAreaInfo.getFcu());
                                                    // One area above 60 is enough to show the hint once
                                                    // the read finishes.
                                                    if (surveyAreaInfo.getFcu() > 60) {
                                                        mIsFcuCross = true;
                                                    }
                                                    mSurveyAreaInfoList.add(surveyAreaInfo);
                                                    // The chain ends when the area just added is number
                                                    // CQSL. For example, with CQSL 10, areas 1 to 10 are
                                                    // requested and the adapter is refreshed once, with
                                                    // ten entries; partial lists are never shown.
                                                    if (mSurveyAreaNum == mComponentInfo.getCQSL()) {
                                                        mSurveyAreaAdapter.updateSurveyAreaList(mSurveyAreaInfoList);
                                                        if (mIsFcuCross) {
                                                            mTvSurveyAreaHint.setVisibility(View.VISIBLE);
                                                        } else {
                                                            mTvSurveyAreaHint.setVisibility(View.GONE);
                                                        }
                                                        // After a full read, the right button saves, even
                                                        // for a record that was in export mode.
                                                        mMtbTitle.setRightButtonText("保存");

                                                        mIsSubmit = true;
                                                        dismissProgressDialog();
                                                        // For a record that was already tested, the user is
                                                        // asked at once whether to save the new data;
                                                        // otherwise they save through the title button.
                                                        if ("1".equals(mRecordsBean.getIsTest())) {
                                                            // Created on first need and reused; confirming calls
                                                            // requestSaveRebound.
                                                            if (mSaveDialog == null) {
                                                                mSaveDialog = new CommonDialog(ConcreteInspectActivity.this, getString(R.string.dialog_common_tile), new String[]{"已重新获取回弹仪数据，是否重新保存？"},
                                                                        new String[]{getString(R.string.dialog_button_cancel), getString(R.string.dialog_button_confirm)},
                                                                        new View.OnClickListener[]{new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View view) {
                                                                                mSaveDialog.dismiss();
                                                                            }
                                                                        }, new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View view) {
                                                                                mSaveDialog.dismiss();
                                                                                requestSaveRebound();
                                                                            }
                                                                        }
                                                                        });
                                                            }
                                                            mSaveDialog.show();
                                                        }
                                                    } else {
                                                        // Asks for the next area with the same device and
                                                        // mode, so this callback's chain continues.
                                                        mSurveyAreaNum++;
                                                        sendWrite(bleDevice, MODE_SURVEY_AREA_INFO, mSurveyAreaNum);
                                                    }
                                                } else {
                                                    // An error reply stops the chain. Areas already
                                                    // added stay in the list but are not shown, and
                                                    // requestSaveRebound rejects the save while the list
                                                    // is shorter than CQSL.
                                                    dismissProgressDialog();
                                                    CommonToast.getInstance().showToast(ConcreteInspectActivity.this, "获取失败 code:" + surveyAreaInfo.getErr() + ";msg:" + surveyAreaInfo.getMsg());
                                                }
                                                mComponentStr = "";
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // 发送数据到设备失败
                        Log.i("devlogble", exception.getDescription());
                        // A write failure at any step ends the chain with the dialog dismissed.
                        dismissProgressDialog();
                        CommonToast.getInstance().showToast(ConcreteInspectActivity.this, "获取失败 onWriteFailure");
                    }
                });
    }

    /**
     * With a component it fills the six instrument fields and works out mAge; with null it blanks
     * them, as sendWrite does at the start of a component read.
     */
    private void updateReboundInfo(ComponentInfo componentInfo) {
        if (componentInfo != null) {
            mRtvReboundModel.setValueText(componentInfo.getHTY());
            mRtvDetectionAngle.setValueText(DataUtil.getBounceAngle(this, componentInfo.getTJJD()));
            mRtvDetectionDate.setValueText(DateUtil.convertTimeToDate(componentInfo.getJCSJ()));
            mRtvPouringSurface.setValueText(DataUtil.getPouringSurface(this, componentInfo.getTJUM()));
            // An average of exactly 9.9 is replaced by 0.0 in the object itself, so both the
            // display and the saved carbondepth show 0.0; updateReboundDetail does the same on the
            // stored text.
            if (componentInfo.getTHAVG() == 9.9) {
                componentInfo.setTHAVG(0.0d);
            }
            mRtvCarbonizationDepth.setValueText(componentInfo.getTHAVG() + "");
            // Age is the day distance between the test time and the record's casting date. The
            // value is kept in mAge because the save request sends it as stadiumDays.
            mAge = DateUtil.getDayDistance(componentInfo.getJCSJ(), mRecordsBean.getCastingDate());
            mRtvAge.setValueText(mAge + "");
        } else {
            mRtvReboundModel.setValueText("");
            mRtvDetectionAngle.setValueText("");
            mRtvDetectionDate.setValueText("");
            mRtvPouringSurface.setValueText("");
            mRtvCarbonizationDepth.setValueText("");
            mRtvAge.setValueText("");
        }
    }

    /**
     * Hides the soft keyboard for this window's token; focus itself is not moved.
     */
    private void clearEditFocus() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().
                getDecorView().getWindowToken(), 0);
    }

    /**
     * Static, with a weak reference, so a queued message does not keep a closed activity in
     * memory.
     */
    private static class ConcreteInspectHandler extends Handler {
        private final WeakReference<ConcreteInspectActivity> mActivity;

        public ConcreteInspectHandler(ConcreteInspectActivity concreteInspectActivity) {
            mActivity = new WeakReference<>(concreteInspectActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConcreteInspectActivity concreteInspectActivity = mActivity.get();
            if (concreteInspectActivity == null) {
                return;
            }
            // Other message codes are ignored.
            if (msg.what == UPDATE_REBOUND_DETAIL) {
                concreteInspectActivity.updateReboundDetail();
            }
        }
    }

    /**
     * Fills the fields that come from the record itself. Tested records start with the right
     * button set to export, and the rest start with save.
     */
    private void updateReboundRecord() {
        //更新记录信息
        if (mRecordsBean != null) {
            mRtvProjectName.setValueText(mRecordsBean.getProjectName());
            mRtvStructureType.setValueText(mRecordsBean.getStructureType_dictText());
            mRtvComponentName.setValueText(mRecordsBean.getComponentName());
            mRtvSupplyUnit.setValueText(mRecordsBean.getSupplyConcreteUnit());
            mRtvDesignStrength.setValueText(mRecordsBean.getDesignStrength_dictText());
            mRtvPouringDate.setValueText(mRecordsBean.getCastingDate());
            mRtvPouringMethod.setValueText(mRecordsBean.getConcretePourMode_dictText());
            if ("1".equals(mRecordsBean.getIsTest())) {
                mMtbTitle.setRightButtonText("导出");
                mIsSubmit = false;
            } else {
                mMtbTitle.setRightButtonText("保存");
                mIsSubmit = true;
            }
        }
    }

    /**
     * Runs on the handler when the detail reply arrives. The report number is always shown; the
     * saved instrument data and survey areas are shown only when the detail's isTest is "1".
     */
    private void updateReboundDetail() {
        if (mReboundDetailResult == null) {
            return;
        }
        mRtvReportNo.setValueText(mReboundDetailResult.getTestReportNo());
        if ("1".equals(mReboundDetailResult.getIsTest())) {
            //更新回弹检测信息
            mEtReboundComponentCode.setEditText(mReboundDetailResult.getMemberNumber());
            mRtvReboundModel.setValueText(mReboundDetailResult.getModelReboundInstrument());
            mRtvDetectionAngle.setValueText(mReboundDetailResult.getDetectionAngle_dictText());
            mRtvDetectionDate.setValueText(mReboundDetailResult.getTestDate());
            mRtvPouringSurface.setValueText(mReboundDetailResult.getSideConditions());
            String carbonDepth = mReboundDetailResult.getCarbondepth();
            // The stored depth "9.9" is shown as "0.0", matching the handling of live reads in
            // updateReboundInfo.
            if ("9.9".equals(carbonDepth)) {
                carbonDepth = "0.0";
            }
            mRtvCarbonizationDepth.setValueText(carbonDepth);
            mRtvAge.setValueText(mReboundDetailResult.getStadiumDays());
            // Without a saved area list, the fields above stay filled but the survey list is left
            // as it was.
            if (mReboundDetailResult.getStMeasurementAreaList() == null) {
                return;
            }
            if (mSurveyAreaInfoList == null) {
                mSurveyAreaInfoList = new ArrayList<>();
            } else {
                mSurveyAreaInfoList.clear();
            }
            for (ReboundDetailResult.StMeasurementAreaListBean bean : mReboundDetailResult.getStMeasurementAreaList()) {
                SurveyAreaInfo2 info = new SurveyAreaInfo2();
                // Splits the text built in requestSaveRebound; with fewer than 16 parts, the D
                // fields keep their defaults.
                String[] arrList = bean.getReboundValue().split(",");
                if (arrList != null && arrList.length >= 16) {
                    info.setD01(StringUtil.convertStringToInt(arrList[0]));
                    info.setD02(StringUtil.convertStringToInt(arrList[1]));
                    info.setD03(StringUtil.convertStringToInt(arrList[2]));
                    info.setD04(StringUtil.convertStringToInt(arrList[3]));
                    info.setD05(StringUtil.convertStringToInt(arrList[4]));
                    info.setD06(StringUtil.convertStringToInt(arrList[5]));
                    info.setD07(StringUtil.convertStringToInt(arrList[6]));
                    info.setD08(StringUtil.convertStringToInt(arrList[7]));
                    info.setD09(StringUtil.convertStringToInt(arrList[8]));
                    info.setD10(StringUtil.convertStringToInt(arrList[9]));
                    info.setD11(StringUtil.convertStringToInt(arrList[10]));
                    info.setD12(StringUtil.convertStringToInt(arrList[11]));
                    info.setD13(StringUtil.convertStringToInt(arrList[12]));
                    info.setD14(StringUtil.convertStringToInt(arrList[13]));
                    info.setD15(StringUtil.convertStringToInt(arrList[14]));
                    info.setD16(StringUtil.convertStringToInt(arrList[15]));
                }
                info.setANo(StringUtil.convertStringToInt(bean.getInspectionArea()));
                info.setARm(StringUtil.convertStringToDouble(bean.getReboundMean()));
                // Reverses the ">60" encoding by storing 99, which is also above 60, and turns the
                // hint on; the flag is only ever set true here, never cleared.
                if (bean.getPresumedStrength().equals(">60")) {
                    mIsFcuCross = true;
                    info.setFcu(99d);
                } else {
                    info.setFcu(StringUtil.convertStringToDouble(bean.getPresumedStrength()));
                }
                mSurveyAreaInfoList.add(info);
            }
            if (mIsFcuCross) {
                mTvSurveyAreaHint.setVisibility(View.VISIBLE);
            } else {
                mTvSurveyAreaHint.setVisibility(View.GONE);
            }
            // Refreshes the adapter once, after the whole list has been rebuilt.
            mSurveyAreaAdapter.updateSurveyAreaList(mSurveyAreaInfoList);
        }
    }

}
