/*
 * Shows, fills and saves one concrete component's rebound-test record. An existing record
 * (CONCRETE_RECORD extra) is loaded from the server through StrengthConcreteModel; a new one
 * starts from the pour details passed in the intent. Tapping the rebound button starts a BLE
 * exchange in sendWrite: it first requests the component info, then requests survey areas 1 to
 * getCQSL() one at a time, each reply rebuilt from notification chunks in mComponentStr. Server
 * results reach the views through ConcreteEditHandler, which calls updateReboundDetail.
 * requestSaveRebound then turns mComponentInfo and mSurveyAreaInfoList into a request map and
 * sends it as an add or an edit.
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
import android.widget.Button;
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
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.dto.ConcreteEditInfoResult;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.dto.SurveyAreaInfo2;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.adapter.SurveyAreaAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.StrengthConcreteModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.ConcreteTextView;
import com.alvatix.mis.ui.widget.common.ReboundInputEditText;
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

/**
 * 构件信息编辑活动
 */
public class ConcreteEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys for callers. When CONCRETE_RECORD is present, the screen loads and edits
     * that record; when it is absent, the screen creates a new record from the pour id, pour time,
     * design strength and structure type extras.
     */
    public static final String TOKEN = "token";
    public static final String WORK_NO = "work_no";
    public static final String POUR_ID = "pour_id";
    public static final String COMPONENT_NAME = "component_name";
    public static final String POUR_TIME = "pour_time";
    public static final String DESIGN_STRENGTH = "design_strength";
    public static final String STRUCTURE_TYPE = "structure_type";
    public static final String CONCRETE_RECORD = "concrete_record";

    /**
     * Modes for sendWrite. MODE_COMPONENT_INFO clears the previous results and starts a new read;
     * any other value sends the survey-area query for the given number.
     */
    private static final int MODE_COMPONENT_INFO = 1001;
    private static final int MODE_SURVEY_AREA_INFO = 1002;
    /**
     * Message code that ConcreteEditHandler maps to updateReboundDetail, so server data reaches
     * the views through the main-thread handler.
     */
    private static final int UPDATE_REBOUND_DETAIL = 10001;

    private MainTitleBar mMtbTitle;
    private ReboundInputEditText mEtReboundComponentCode;
    private ReboundInputEditText mEdtReboundComponentName;
    private TextView mTvReboundButton;
    private ConcreteTextView mRtvReboundModel;
    private ConcreteTextView mRtvDetectionAngle;
    private ConcreteTextView mRtvDetectionDate;
    private ConcreteTextView mRtvPouringSurface;
    private ConcreteTextView mRtvCarbonizationDepth;
    private ConcreteTextView mRtvAge;
    private RecyclerView mRvSurveyArea;
    private TextView mTvBluetoothButton;
    private Button mBtnCancel;
    private Button mBtnSave;

    /**
     * Both dialogs are built on first use and then reused, so their button listeners are created
     * only once.
     */
    private CommonDialog mBluetoothDialog;
    private CommonDialog mSaveDialog;

    private SurveyAreaAdapter mSurveyAreaAdapter;
    private StrengthConcreteModel mStrengthConcreteModel;

    private String mToken;                 //用户token
    private String mWorkNo;                //人员工号
    private String mPourId;                //浇筑方案id
    private String mComponentName;         //构件名称
    private String mPourTime;              //浇筑时间
    private String mDesignStrength;        //设计强度
    private String mStructureType;         //结构类型
    /**
     * Null means add mode; non-null sets the detail title and the export button, loads server data
     * by its id and makes save send an edit with that id.
     */
    private ConcreteDetailResult.ConcreteTestVoListBean mConcreteRecord;    //构件检测记录

    /**
     * Written by the load observer and read only by updateReboundDetail.
     */
    private ConcreteEditInfoResult mConcreteEditInfoResult;      //回弹仪数据

    /**
     * One list serves both sources: server areas are loaded into it in updateReboundDetail, and
     * device areas are appended in sendWrite. It is cleared in place rather than replaced, so the
     * adapter keeps the same reference.
     */
    private List<SurveyAreaInfo2> mSurveyAreaInfoList;
    /**
     * One-based number of the area last requested from the device; reaching
     * mComponentInfo.getCQSL() ends the read chain.
     */
    private int mSurveyAreaNum;            //测区编号
    /**
     * Set only from a device reply. While it is null, requestSaveRebound refuses to save.
     */
    private ComponentInfo mComponentInfo;  //构件信息
    /**
     * Collects notification chunks until the text ends with "}\r\n". It is reset before each
     * component request and after each complete reply.
     */
    private String mComponentStr;          //蓝牙读取到的构件信息字符串
    /**
     * Days from pour time to the device's JCSJ, set in updateReboundInfo and sent as stadiumDays.
     */
    private int mAge;                      //构件龄期
    private boolean mIsSubmit;             //是否已获取完回弹仪数据
    /**
     * Holds a ConcreteEditHandler. The load observer posts UPDATE_REBOUND_DETAIL to it.
     */
    private Handler mHandler;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_concrete_edit);
    }

    /**
     * setData uses every view found here, so this must run before setData.
     */
    @Override
    protected void setView() {
        mMtbTitle = findViewById(R.id.mtb_concrete_inspect);
        mEtReboundComponentCode = findViewById(R.id.riet_component_code);
        // The component code is parsed with Integer.parseInt before it is sent to the device, so
        // only digits are accepted.
        mEtReboundComponentCode.getEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdtReboundComponentName = findViewById(R.id.riet_component_name);
        mTvReboundButton = findViewById(R.id.tv_rebound_button);
        mRtvReboundModel = findViewById(R.id.rtv_rebound_model);
        mRtvDetectionAngle = findViewById(R.id.rtv_detection_angle);
        mRtvDetectionDate = findViewById(R.id.rtv_detection_date);
        mRtvPouringSurface = findViewById(R.id.rtv_pouring_surface);
        mRtvCarbonizationDepth = findViewById(R.id.rtv_carbonization_depth);
        mRtvAge = findViewById(R.id.rtv_age);
        mRvSurveyArea = findViewById(R.id.rv_survey_area);
        // The RecyclerView shows no rows until it has a layout manager.
        mRvSurveyArea.setLayoutManager(new LinearLayoutManager(this));
        mTvBluetoothButton = findViewById(R.id.tv_bluetooth_button);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnSave = findViewById(R.id.btn_save);
    }

    @Override
    protected void setData() {
        // Created before the observers are registered, because the load observer posts to it.
        mHandler = new ConcreteEditHandler(this);
        mStrengthConcreteModel = new ViewModelProvider(this, new ViewModelFactory()).get(StrengthConcreteModel.class);
        // Every missing extra leaves its field null.
        if (getIntent() != null) {
            mToken = getIntent().getStringExtra(TOKEN);
            mWorkNo = getIntent().getStringExtra(WORK_NO);
            mComponentName = getIntent().getStringExtra(COMPONENT_NAME);
            mPourTime = getIntent().getStringExtra(POUR_TIME);
            mPourId = getIntent().getStringExtra(POUR_ID);
            mDesignStrength = getIntent().getStringExtra(DESIGN_STRENGTH);
            mStructureType = getIntent().getStringExtra(STRUCTURE_TYPE);
            mConcreteRecord = (ConcreteDetailResult.ConcreteTestVoListBean) getIntent().getSerializableExtra(CONCRETE_RECORD);
        }
        // If the token or the work number did not come with the intent, both are taken from the
        // stored login JSON. Each is overwritten only when the login result actually holds it, and
        // the work number only when user info is present.
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mWorkNo)) {
            LoginResult loginResult = JsonUtil.fromJson(SharedPrefUtils.getString(this, "login_info_json"), LoginResult.class);
            if (loginResult != null) {
                mToken = loginResult.getToken();
                if (loginResult.getUserInfo() != null) {
                    mWorkNo = loginResult.getUserInfo().getWorkNo();
                }
            }
        }
        // The name field starts with the passed component name for a new record, or with the
        // record's own name when editing.
        if (mConcreteRecord == null) {
            mEdtReboundComponentName.setEditText(mComponentName);
            mMtbTitle.setTitle("构件新增");
        } else {
            mEdtReboundComponentName.setEditText(mConcreteRecord.getComponentName());
            mMtbTitle.setTitle("构件详情");
            mMtbTitle.setRightButtonText("导出");
        }
        // 扫码打开的记录只查看：不读取回弹仪，也不保存
        if (getIntent() != null && getIntent().getBooleanExtra("is_only_read", false)) {
            // The Bluetooth and cancel buttons stay visible, and so does export for an existing
            // record.
            mTvReboundButton.setVisibility(View.GONE);
            mBtnSave.setVisibility(View.GONE);
        }

        // BleManager is initialized here, before onClick calls isBlueEnable, getAllConnectedDevice
        // or write.
        BleManager.getInstance().init(getApplication());
        mSurveyAreaInfoList = new ArrayList<>();
        // The adapter receives the same list object that sendWrite and updateReboundDetail later
        // fill, and each refresh passes that list back in.
        mSurveyAreaAdapter = new SurveyAreaAdapter(this, mSurveyAreaInfoList);
        mRvSurveyArea.setAdapter(mSurveyAreaAdapter);
        mSurveyAreaAdapter.setOnItemClickListener(new SurveyAreaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The bounds check ignores a click whose position no longer fits the list, for
                // example after a new read has cleared it.
                if (mSurveyAreaInfoList != null && pos < mSurveyAreaInfoList.size()) {
                    SurveyAreaInfo2 surveyAreaInfo = mSurveyAreaInfoList.get(pos);
                    Intent intent = new Intent(ConcreteEditActivity.this, SurveyAreaDetailActivity.class);
                    intent.putExtra("survey_area_info", surveyAreaInfo);
                    startActivityWithAnim(intent);
                }
            }
        });

        // Only a successful result with a body is stored, and the view update is handed to the
        // handler. Any other outcome shows a toast and leaves the current fields unchanged.
        mStrengthConcreteModel.getConcreteEditInfoResult().observe(this, new Observer<CommonResult<ConcreteEditInfoResult>>() {
            @Override
            public void onChanged(CommonResult<ConcreteEditInfoResult> concreteResultCommonResult) {
                if (concreteResultCommonResult != null && concreteResultCommonResult.isSuccess() && concreteResultCommonResult.getResult() != null) {
                    mConcreteEditInfoResult = concreteResultCommonResult.getResult();
                    mHandler.sendEmptyMessage(UPDATE_REBOUND_DETAIL);
                } else {
                    CommonToast.getInstance().showToast(ConcreteEditActivity.this, "数据请求失败~");
                }
            }
        });
        // Only existing records are fetched; a new record stays empty until the device is read.
        if (mConcreteRecord != null) {
           mStrengthConcreteModel.requestConcreteEditInfoById(mToken, mConcreteRecord.getId());
        }

        // Save result. The progress dialog from requestSaveRebound is closed either way. On
        // success it posts RxBean 1013 on RxBus and closes the screen. On failure the screen stays
        // open so Save can be pressed again. The toasts use the application context, which
        // outlives this activity after finishWithAnim.
        mStrengthConcreteModel.getConcreteEditInfoAddOrEditResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> objectCommonResult) {
                dismissProgressDialog();
                if (objectCommonResult != null && objectCommonResult.isSuccess()) {
                    RxBus.getDefault().post(RxBean.instance(1013));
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
        mBtnCancel.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        // Export works only for an existing record. It fills the {id}, {timestamp} and {username}
        // placeholders (current millis, and the work number or an empty string), prefixes
        // Variable.BASE_URL_FR and opens the picture viewer with downloading enabled.
        mMtbTitle.setOnRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConcreteRecord != null) {
                    String url = "/webroot/decision/view/report?viewlet=word_leading-out/concrete_strength.cpt&op=write_plus&format=image&extype=JPG&id={id}&t={timestamp}&username={username}";
                    url = url.replace("{id}", mConcreteRecord.getId());
                    url = url.replace("{timestamp}", System.currentTimeMillis() + "");
                    url = url.replace("{username}", mWorkNo == null ? "" : mWorkNo);
                    url = Variable.BASE_URL_FR + url;
                    Intent intent = new Intent(ConcreteEditActivity.this, ViewPictureActivity.class);
                    intent.putExtra("pic_url", url);
                    intent.putExtra("is_download", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
                }
            }
        });
    }

    /**
     * Static, and holding the activity through a WeakReference, so queued messages do not keep a
     * closed activity alive. A message that arrives after the activity has been collected is
     * dropped.
     */
    private static class ConcreteEditHandler extends Handler {

        private final WeakReference<ConcreteEditActivity> mActivity;

        public ConcreteEditHandler(ConcreteEditActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConcreteEditActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_REBOUND_DETAIL:
                    activity.updateReboundDetail();
                    break;
                // Any other message code is ignored.
                default:
            }
        }
    }

    /**
     * Fills the views only when getIsTest() equals "1"; otherwise the fields stay as they were.
     * The angle uses the server's dictionary text, whereas the device path converts TJJD through
     * DataUtil.getBounceAngle. A carbonation depth of "9.9" is shown as "0.0", matching
     * updateReboundInfo.
     */
    private void updateReboundDetail(){
        if (mConcreteEditInfoResult != null && "1".equals(mConcreteEditInfoResult.getIsTest())) {
            mEdtReboundComponentName.setEditText(mConcreteEditInfoResult.getComponentName());
            mEtReboundComponentCode.setEditText(mConcreteEditInfoResult.getMemberNumber());
            mRtvReboundModel.setValueText(mConcreteEditInfoResult.getModelReboundInstrument());
            mRtvDetectionAngle.setValueText(mConcreteEditInfoResult.getDetectionAngle_dictText());
            mRtvDetectionDate.setValueText(mConcreteEditInfoResult.getTestDate());
            mRtvPouringSurface.setValueText(mConcreteEditInfoResult.getSideConditions());
            String carbondepth = mConcreteEditInfoResult.getCarbondepth();
            if("9.9".equals(carbondepth)){
                carbondepth = "0.0";
            }
            mRtvCarbonizationDepth.setValueText(carbondepth);
            mRtvAge.setValueText(mConcreteEditInfoResult.getStadiumDays());
            // The list is cleared rather than reassigned, so the adapter keeps its reference; it
            // is refreshed once, after all areas have been added.
            if (mConcreteEditInfoResult.getConcreteMeasurementAreaList() != null) {
                if (mSurveyAreaInfoList == null) {
                    mSurveyAreaInfoList = new ArrayList<>();
                } else {
                    mSurveyAreaInfoList.clear();
                }
                for (ConcreteEditInfoResult.ConcreteMeasurementAreaListBean surveyAreaInfo : mConcreteEditInfoResult.getConcreteMeasurementAreaList()) {
                    SurveyAreaInfo2 areaInfo = new SurveyAreaInfo2();
                    // reboundValue is comma-separated. Only when it has 16 or more parts are the
                    // first 16 copied into D01..D16 in order; with fewer, those fields keep
                    // SurveyAreaInfo2's defaults. requestSaveRebound joins them back in the same
                    // order.
                    String[] valuesStr = surveyAreaInfo.getReboundValue().split(",");
                    if (valuesStr != null && valuesStr.length >= 16) {
                        areaInfo.setD01(StringUtil.convertStringToInt(valuesStr[0]));
                        areaInfo.setD02(StringUtil.convertStringToInt(valuesStr[1]));
                        areaInfo.setD03(StringUtil.convertStringToInt(valuesStr[2]));
                        areaInfo.setD04(StringUtil.convertStringToInt(valuesStr[3]));
                        areaInfo.setD05(StringUtil.convertStringToInt(valuesStr[4]));
                        areaInfo.setD06(StringUtil.convertStringToInt(valuesStr[5]));
                        areaInfo.setD07(StringUtil.convertStringToInt(valuesStr[6]));
                        areaInfo.setD08(StringUtil.convertStringToInt(valuesStr[7]));
                        areaInfo.setD09(StringUtil.convertStringToInt(valuesStr[8]));
                        areaInfo.setD10(StringUtil.convertStringToInt(valuesStr[9]));
                        areaInfo.setD11(StringUtil.convertStringToInt(valuesStr[10]));
                        areaInfo.setD12(StringUtil.convertStringToInt(valuesStr[11]));
                        areaInfo.setD13(StringUtil.convertStringToInt(valuesStr[12]));
                        areaInfo.setD14(StringUtil.convertStringToInt(valuesStr[13]));
                        areaInfo.setD15(StringUtil.convertStringToInt(valuesStr[14]));
                        areaInfo.setD16(StringUtil.convertStringToInt(valuesStr[15]));
                    }
                    areaInfo.setANo(StringUtil.convertStringToInt(surveyAreaInfo.getInspectionArea()));//测区编号
                    areaInfo.setARm(StringUtil.convertStringToDouble(surveyAreaInfo.getReboundMean()));
                    // The server stores strengths above 60 as the text ">60", which becomes 99.0
                    // here. On save, any getFcu() above 60 is written as ">60" again, so 99.0 goes
                    // back unchanged, and a device value such as 61.2 is also sent as ">60".
                    if (surveyAreaInfo.getPresumedStrength().equals(">60")) {
                        areaInfo.setFcu(99.0);
                    } else {
                        areaInfo.setFcu(StringUtil.convertStringToDouble(surveyAreaInfo.getPresumedStrength()));
                    }
                    mSurveyAreaInfoList.add(areaInfo);
                }
                mSurveyAreaAdapter.updateSurveyAreaList(mSurveyAreaInfoList);
            }
        }
    }

    /**
     * Builds the save request from mComponentInfo, the two edit fields and mSurveyAreaInfoList,
     * shows a progress dialog that the save observer closes, and sends an edit or an add depending
     * on mConcreteRecord.
     */
    private void requestSaveRebound() {
        // Saving needs component info and all of its survey areas from a device read in this
        // session. Server data loaded for an existing record fills the list but not
        // mComponentInfo, so an edit must read the device again before it can be saved.
        if (mComponentInfo == null || mSurveyAreaInfoList.size() == 0 || mSurveyAreaInfoList.size() < mComponentInfo.getCQSL()) {
            // For example, with getCQSL() of 10 and a read that stopped after area 8, only 8
            // entries exist and the save stops here.
            CommonToast.getInstance().showToast(this, "请先获取回弹仪数据~");
            return;
        }
        //回弹仪详情
        HashMap<String, Object> dataMap = new HashMap<>();
        // An edit is keyed by the record id alone. Pour id and design strength are only sent for
        // new records.
        if(mConcreteRecord != null) {
            dataMap.put("id",mConcreteRecord.getId());
        }else{
            //浇筑方案id
            dataMap.put("concreteScenePourId", mPourId);
            //设计强度
            dataMap.put("designStrength", mDesignStrength);
        }
        //结构类型
        if(!TextUtils.isEmpty(mStructureType)) {
            // constructionType is sent only when a structure type arrived in the intent; otherwise
            // the key is left out.
            Log.i("debugtag", "mStructureType:" + mStructureType);
            dataMap.put("constructionType", mStructureType);
        }
        //构件名称
        dataMap.put("componentName", mEdtReboundComponentName.getEditText());
        //碳化深度
        dataMap.put("carbondepth", String.valueOf(mComponentInfo.getTHAVG()));
        //构件编号
        dataMap.put("memberNumber", mEtReboundComponentCode.getEditText());
        //回弹仪型号
        dataMap.put("modelReboundInstrument", mComponentInfo.getHTY());
        //检测角度
        dataMap.put("detectionAngle",String.valueOf(mComponentInfo.getTJJD()));
        //检测日期
        dataMap.put("testDate",DateUtil.convertTimeToDate(mComponentInfo.getJCSJ()));
        //侧面状况
        dataMap.put("sideConditions",DataUtil.getPouringSurface(this,mComponentInfo.getTJUM()));
        //龄期
        dataMap.put("stadiumDays", String.valueOf(mAge));

        //测区
        List<HashMap> dataList = new ArrayList<>();
        // The component fields above come from mComponentInfo as updateReboundInfo left it. For
        // example, a THAVG of 9.9 was already set to 0.0 there, so carbondepth is sent as "0.0",
        // while detectionAngle is the raw TJJD number rather than the displayed text.
        for (SurveyAreaInfo2 surveyAreaInfo : mSurveyAreaInfoList) {
            HashMap map = new HashMap();
            //检测区域
            map.put("inspectionArea", String.valueOf(surveyAreaInfo.getANo()));
            //推定强度
            String fcu = String.valueOf(surveyAreaInfo.getFcu());
            // The reverse of the ">60" mapping in updateReboundDetail.
            if (surveyAreaInfo.getFcu() > 60) {
                fcu = ">60";
            }
            map.put("presumedStrength", fcu);
            //平均值
            map.put("reboundMean", String.valueOf(surveyAreaInfo.getARm()));
            //回弹值
            String reboundValue = surveyAreaInfo.getD01() + "," + surveyAreaInfo.getD02() + ","
                    + surveyAreaInfo.getD03() + "," + surveyAreaInfo.getD04() + ","
                    + surveyAreaInfo.getD05() + "," + surveyAreaInfo.getD06() + ","
                    + surveyAreaInfo.getD07() + "," + surveyAreaInfo.getD08() + ","
                    + surveyAreaInfo.getD09() + "," + surveyAreaInfo.getD10() + ","
                    + surveyAreaInfo.getD11() + "," + surveyAreaInfo.getD12() + ","
                    + surveyAreaInfo.getD13() + "," + surveyAreaInfo.getD14() + ","
                    + surveyAreaInfo.getD15() + "," + surveyAreaInfo.getD16();
            // The 16 readings are joined with commas in D01 to D16 order, the order
            // updateReboundDetail expects when it splits them.
            map.put("reboundValue", reboundValue);
            dataList.add(map);
        }
        //测区详情列表
        dataMap.put("concreteMeasurementAreaList", dataList);
        // The dialog is closed only by the save observer, which handles success and failure.
        showProgressDialog("保存中...");
        // An existing record is updated; otherwise a new one is created under mPourId.
        if(mConcreteRecord != null) {
            mStrengthConcreteModel.requestConcreteEditInfoEdit(mToken,dataMap);
        }else{
            mStrengthConcreteModel.requestConcreteEditInfoAdd(mToken, dataMap);
        }
    }

    /**
     * Cancel closes the screen without saving. The Bluetooth button opens the connect screen only
     * when Bluetooth is on. The rebound button checks Bluetooth, a connected device and the
     * component code, then starts the device read.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finishWithAnim();
                break;

            case R.id.btn_save:
                requestSaveRebound();
                break;

            case R.id.tv_bluetooth_button:
                if (!BleManager.getInstance().isBlueEnable()) {
                    CommonToast.getInstance().showToast(this, "请先打开手机蓝牙~");
                    return;
                }
                Intent intent = new Intent(this, BluetoothConnectActivity.class);
                startActivityWithAnim(intent);
                break;

            case R.id.tv_rebound_button:
                // Hides the soft keyboard left up by the code or name field before the read
                // starts.
                clearEditFocus();
                //判断蓝牙是否打开
                if (!BleManager.getInstance().isBlueEnable()) {
                    CommonToast.getInstance().showToast(this, "请先打开手机蓝牙~");
                    return;
                }
                //判断蓝牙是否连接上
                List<BleDevice> deviceList = BleManager.getInstance().getAllConnectedDevice();
                // With no connected device, the lazily built dialog offers to open
                // BluetoothConnectActivity, and the read is not started.
                if (deviceList == null || deviceList.size() == 0) {
                    if (mBluetoothDialog == null) {
                        mBluetoothDialog = new CommonDialog(this, getString(R.string.dialog_common_tile), new String[]{"蓝牙未连接，是否连接蓝牙设备？"},
                                new String[]{getString(R.string.dialog_button_cancel), getString(R.string.dialog_button_confirm)},
                                new View.OnClickListener[]{
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mBluetoothDialog.dismiss();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mBluetoothDialog.dismiss();
                                                Intent intent = new Intent(ConcreteEditActivity.this, BluetoothConnectActivity.class);
                                                startActivityWithAnim(intent);
                                            }
                                        }
                                });
                    }
                    mBluetoothDialog.show();
                    return;
                }
                //优先使用上次连接的设备
                BleDevice bleDevice = null;
                // The device whose MAC matches the last saved connection address is preferred; if
                // none matches or no address is saved, the first connected device is used.
                String mac = SharedPrefUtils.getString(MisApplication.getApplication(), "last_connect_bluetooth_address");
                if (!TextUtils.isEmpty(mac)) {
                    for (BleDevice device : deviceList) {
                        if (device != null && mac.equals(device.getMac())) {
                            bleDevice = device;
                            break;
                        }
                    }
                }
                if (bleDevice == null) {
                    bleDevice = deviceList.get(0);
                }
                String buildNo = mEtReboundComponentCode.getEditText();
                // The code is checked by DataUtil before Integer.parseInt turns it into the number
                // sent to the device.
                if (!DataUtil.isBuildNumberAvailable(buildNo)) {
                    CommonToast.getInstance().showToast(this, "请输入正确的构件编号~");
                    return;
                }
                int componentCode = Integer.parseInt(mEtReboundComponentCode.getEditText());
                // Starts the chain: component info first, then each survey area from inside the
                // notify callback.
                sendWrite(bleDevice, MODE_COMPONENT_INFO, componentCode);
                break;

            default:
                break;
        }
    }

    /**
     * Sends one 9-byte frame to the device: the 5 ASCII bytes of the command string followed by 4
     * bytes from DataUtil.calculateNumCrc, computed from the command without its '@' and the given
     * number. After each successful write, a new notify callback is registered on the same
     * service. That callback parses the reply and calls sendWrite again for the next area, so the
     * calls form a chain until the last area or the first failure.
     */
    private void sendWrite(BleDevice bleDevice, int mode, int num) {
        byte[] data;
        if (mode == MODE_COMPONENT_INFO) {
            // A new component read discards the reply buffer, earlier areas, server-loaded areas
            // and the displayed fields, so results from different reads never mix.
            mComponentStr = "";
            if (mSurveyAreaInfoList == null) {
                mSurveyAreaInfoList = new ArrayList<>();
            } else {
                mSurveyAreaInfoList.clear();
            }
            updateReboundInfo(null);
            mSurveyAreaAdapter.updateSurveyAreaList(mSurveyAreaInfoList);
            byte[] cmdByte = "@7RUD".getBytes();
            byte[] cnByte = DataUtil.calculateNumCrc("7RUD", num);
            Log.i("debugtag", "cnByte:" + HexUtil.formatHexString(cnByte, true));
            // The frame copies cnByte[0..3], so calculateNumCrc must return at least 4 bytes.
            data = new byte[]{cmdByte[0], cmdByte[1], cmdByte[2], cmdByte[3], cmdByte[4], cnByte[0], cnByte[1], cnByte[2], cnByte[3]};
        } else {
            byte[] cmdByte = "@7RUA".getBytes();
            byte[] cnByte = DataUtil.calculateNumCrc("7RUA", num);
            data = new byte[]{cmdByte[0], cmdByte[1], cmdByte[2], cmdByte[3], cmdByte[4], cnByte[0], cnByte[1], cnByte[2], cnByte[3]};
        }
        // One progress dialog covers the whole chain. It is closed on write or notify failure, on
        // an unparsable or error reply, or after the last area.
        showProgressDialog("获取中...");
        // The write goes to one characteristic of the service; replies arrive on a different
        // characteristic once notify succeeds.
        BleManager.getInstance().write(
                bleDevice, "49535343-fe7d-4ae5-8fa9-9fafd205e455",
                "49535343-8841-43f4-a8d4-ecbe34729bb3", data,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.i("debugtagble", "onWriteSuccess:" + new String(justWrite));
                        //打开通知
                        BleManager.getInstance().notify(
                                bleDevice,
                                "49535343-fe7d-4ae5-8fa9-9fafd205e455",
                                "49535343-1e4d-4bd9-ba61-23c647249616",
                                new BleNotifyCallback() {

                                    @Override
                                    public void onNotifySuccess() {
                                        Log.i("debugtagble", "打开通知成功");
                                    }

                                    @Override
                                    public void onNotifyFailure(BleException exception) {
                                        Log.i("debugtagble", "onNotifyFailure:" + exception.toString());
                                        dismissProgressDialog();
                                        CommonToast.getInstance().showToast(ConcreteEditActivity.this, "获取失败 onNotifyFailure");
                                    }

                                    @Override
                                    public void onCharacteristicChanged(byte[] data) {
                                        // A reply can come in several chunks; each is appended
                                        // until the buffer ends with "}\r\n", and only then is it
                                        // parsed as one JSON object.
                                        String str = new String(data);
                                        Log.i("debugtagble", "onCharacteristicChanged:" + str);
                                        mComponentStr += str;
                                        if (mComponentStr.endsWith("}\r\n")) {
                                            Log.i("debugtagble", "mComponentStr:" + mComponentStr);
                                            // The mode captured from this sendWrite call decides
                                            // whether the complete text is parsed as ComponentInfo
                                            // or as SurveyAreaInfo2.
                                            if (mode == MODE_COMPONENT_INFO) {
                                                // If the text does not parse, the progress dialog is
                                                // closed and the chain stops.
                                                mComponentInfo = JsonUtil.fromJson(mComponentStr, ComponentInfo.class);
                                                if (mComponentInfo == null) {
                                                    dismissProgressDialog();
                                                    return;
                                                }
                                                // With err 0, the component fields are shown and the
                                                // area requests start at number 1. Any other err
                                                // shows the device's code and message and ends the
                                                // read.
                                                if (mComponentInfo.getErr() == 0 && mComponentInfo != null) {
                                                    updateReboundInfo(mComponentInfo);
                                                    mSurveyAreaNum = 1;
                                                    sendWrite(bleDevice, MODE_SURVEY_AREA_INFO, mSurveyAreaNum);
                                                } else {
                                                    dismissProgressDialog();
                                                    CommonToast.getInstance().showToast(ConcreteEditActivity.this, "code:" + mComponentInfo.getErr() + ";msg:" + mComponentInfo.getMsg());
                                                }
                                                // Clears the buffer so the next reply is assembled
                                                // from empty.
                                                mComponentStr = "";
                                            } else {
                                                SurveyAreaInfo2 surveyAreaInfo = JsonUtil.fromJson(mComponentStr, SurveyAreaInfo2.class);
                                                if (surveyAreaInfo == null) {
                                                    dismissProgressDialog();
                                                    return;
                                                }
                                                // Areas are appended in reply order. For example,
                                                // with getCQSL() of 10, areas 1 to 10 are requested
                                                // one after another, and the reply for area 10 ends
                                                // the chain and refreshes the adapter once.
                                                if (surveyAreaInfo.getErr() == 0) {
                                                    Log.i("debugtag hty", "fcuOrigin:" + surveyAreaInfo.getFcu());
                                                    mSurveyAreaInfoList.add(surveyAreaInfo);
                                                    if (mSurveyAreaNum == mComponentInfo.getCQSL()) {
                                                        mSurveyAreaAdapter.updateSurveyAreaList(mSurveyAreaInfoList);
                                                        mIsSubmit = true;
                                                        dismissProgressDialog();
                                                        // An existing record is asked whether to save again;
                                                        // a new record waits for the Save button.
                                                        if (mConcreteRecord != null) {
                                                            if (mSaveDialog == null) {
                                                                mSaveDialog = new CommonDialog(ConcreteEditActivity.this, getString(R.string.dialog_common_tile), new String[]{"已重新获取回弹仪数据，是否重新保存？"},
                                                                        new String[]{getString(R.string.dialog_button_cancel), getString(R.string.dialog_button_confirm)},
                                                                        new View.OnClickListener[]{
                                                                                new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        mSaveDialog.dismiss();
                                                                                    }
                                                                                },
                                                                                new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        mSaveDialog.dismiss();
                                                                                        requestSaveRebound();
                                                                                    }
                                                                                }
                                                                        });
                                                            }
                                                            mSaveDialog.show();
                                                        }
                                                    } else {
                                                        // Requests the next area through the same device.
                                                        mSurveyAreaNum += 1;
                                                        sendWrite(bleDevice, MODE_SURVEY_AREA_INFO, mSurveyAreaNum);
                                                    }
                                                } else {
                                                    dismissProgressDialog();
                                                    CommonToast.getInstance().showToast(ConcreteEditActivity.this, "获取失败 code:" + surveyAreaInfo.getErr() + ";msg:" + surveyAreaInfo.getMsg());
                                                }
                                                mComponentStr = "";
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Log.i("debugtagble", exception.getDescription());
                        dismissProgressDialog();
                        CommonToast.getInstance().showToast(ConcreteEditActivity.this, "获取失败 onWriteFailure");
                    }
                });
    }

    /**
     * With null, clears the six detail views, as sendWrite does before a new read. Otherwise fills
     * them from the device reply. A THAVG of exactly 9.9 is replaced with 0.0 on the object
     * itself, so the saved value matches what is shown. It also sets mAge, the only place that
     * field is assigned.
     */
    private void updateReboundInfo(ComponentInfo componentInfo) {
        if (componentInfo != null) {
            mRtvReboundModel.setValueText(componentInfo.getHTY());
            mRtvDetectionAngle.setValueText(DataUtil.getBounceAngle(this, componentInfo.getTJJD()));
            mRtvDetectionDate.setValueText(DateUtil.convertTimeToDate(componentInfo.getJCSJ()));
            mRtvPouringSurface.setValueText(DataUtil.getPouringSurface(this, componentInfo.getTJUM()));
            if (componentInfo.getTHAVG() == 9.9) {
                componentInfo.setTHAVG(0.0);
            }
            mRtvCarbonizationDepth.setValueText(componentInfo.getTHAVG() + "");
            // Age comes from DateUtil.getDayDistance between the device's JCSJ and mPourTime from
            // the intent; the result is both displayed and sent on save.
            mAge = DateUtil.getDayDistance(componentInfo.getJCSJ(), mPourTime);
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

    private void clearEditFocus() {
        //将软键盘隐藏
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
