/*
 * Shows one employee's record as a list of editable rows and lets the user change the fields that
 * have pickers. setData parses the row template from a bundled JSON asset and registers LiveData
 * observers on PersonalEditViewModel. It then attaches an EntryInfoAdapter and, as its last step,
 * requests the record using the token and work number from the arguments. The record observer
 * fills every row and creates the current-selection objects. Tapping a picker row either asks the
 * ViewModel for that row's option list or, once the list is cached, opens an options picker
 * directly; each list observer caches its result and opens the picker. Company, department and
 * post form a chain: a new company clears the cached department and post lists and their rows, and
 * a new department clears the post list and row, so the next tap refetches them for the new
 * parent.
 */
package com.alvatix.mis.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.alvatix.mis.R;
import com.alvatix.mis.common.EmployeeInfoIds;
import com.alvatix.mis.dto.ComboBoxResult;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.EmployeeInfoResult;
import com.alvatix.mis.dto.PostComboBoxResult;
import com.alvatix.mis.entity.EntryInfoEntity;
import com.alvatix.mis.ui.activity.ViewPictureActivity;
import com.alvatix.mis.ui.adapter.EntryInfoAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.base.LazyFragment;
import com.alvatix.mis.ui.mode.PersonalEditViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.util.DateUtil;
import com.alvatix.mis.util.FileUtil;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The row list, the cached option lists and the current selections below are shared by the
 * observers in setData, the row click handler and the two picker methods, all on the fragment's
 * own instance.
 */
public class EmployeeInfoFragment extends LazyFragment {

    /**
     * Obtained in setData through ViewModelFactory and scoped to this fragment. The record request
     * and every option-list request go through it, and the results come back through its LiveData
     * observers.
     */
    private PersonalEditViewModel mPersonalEditViewModel;

    private static final String ENTRY_INFO_LIST = "entry_info_list";
    /**
     * These keys are written by getInstance and read back in setData, so a key renamed in one
     * place must be renamed in the other.
     */
    private static final String ENTRY_TITLE = "entry_title";
    private static final String WORK_NO = "work_no";
    private static final String TOKEN = "token";

    private RecyclerView mRvEmployeeInfo;
    private TextView mTvTitle;

    /**
     * Copied from the arguments in setData. They stay null if the fragment has no arguments, and
     * the null values are still passed to the requests.
     */
    private String mTitle;
    private String mWorkNo;
    /**
     * The token is sent with the record request and with every option-list request made from the
     * click handler.
     */
    private String mToken;

    //列表数据
    private List<EntryInfoEntity> mEntryInfoEntityList;
    //编辑列表适配器
    private EntryInfoAdapter mAdapter;

    //公司及子公司列表数据
    private List<ComboBoxResult> mOrganizationComboBoxList;
    //部门列表数据
    private List<ComboBoxResult> mDepartmentComboBoxList;
    //岗位列表数据
    private List<PostComboBoxResult> mPostComboBoxList;
    //性别列表数据
    private List<ComboBoxResult> mSexComboBoxList;
    //员工类型列表数据
    private List<ComboBoxResult> mEmployeeTypeComboBoxList;
    //婚姻状况列表数据
    private List<ComboBoxResult> mMaritalStatusComboBoxList;
    //民族列表数据
    private List<ComboBoxResult> mNationComboBoxList;
    //户口类型列表数据
    private List<ComboBoxResult> mAccountTypeComboBoxList;
    //户籍所在地列表数据
    private List<ComboBoxResult> mDomicilePlaceComboBoxList;
    //独生子女证列表数据
    private List<ComboBoxResult> mChildCertificateComboBoxList;

    /**
     * Current selection for each picker row. These objects are created when the employee record is
     * applied, and their text is passed to the pickers as the preselected entry; until then their
     * rows open no picker. A picker choice replaces the field with the chosen list element.
     */
    private ComboBoxResult mCurOrganization;
    private ComboBoxResult mCurDepartment;
    /**
     * The post selection is a PostComboBoxResult, so it is matched by post name in
     * showPostComboBox instead of by text like the other selections.
     */
    private PostComboBoxResult mCurPost;
    private ComboBoxResult mCurSex;
    private ComboBoxResult mCurEmployeeType;
    private ComboBoxResult mCurMaritalStatus;
    private ComboBoxResult mCurNation;
    private ComboBoxResult mCurAccountType;
    private ComboBoxResult mCurDomicilePlace;
    private ComboBoxResult mCurChildCertificate;

    /**
     * Packs the lazy-load flag and the title, work number and token into the arguments bundle. The
     * lazy-load flag is stored under a literal key rather than one of the constants above.
     */
    public static EmployeeInfoFragment getInstance(boolean isLazyLoad, String title,String workNo,
                                       String token){
        EmployeeInfoFragment fragment = new EmployeeInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad",isLazyLoad);
        bundle.putString(ENTRY_TITLE,title);
        bundle.putString(WORK_NO,workNo);
        bundle.putString(TOKEN,token);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_employee_info);
        setViews();
        setListeners();
        setData();
    }

    @Override
    protected void setViews() {
        mRvEmployeeInfo = findViewById(R.id.rv_employee_info);
        // Rows stack vertically. The content is supplied later by the adapter that setData
        // attaches.
        mRvEmployeeInfo.setLayoutManager(new LinearLayoutManager(mContext));
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void setData() {
        // The rows themselves come from the bundled asset, and the record only fills in their
        // contents. The pickers also use fixed positions in this list, such as get(index), get(1)
        // and get(2), so the order of rows in the asset has to match those numbers.
        mEntryInfoEntityList = (List<EntryInfoEntity>) JsonUtil.fromJson(FileUtil.getStrFromAsset(mContext,
                "json/employee_list.json"),
                new TypeToken<ArrayList<EntryInfoEntity>>(){});
        // The ViewModel is kept per fragment, so its LiveData and the observers registered below
        // share this fragment's lifecycle.
        mPersonalEditViewModel = new ViewModelProvider(this,
                new ViewModelFactory()).get(PersonalEditViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null){
            mTitle = bundle.getString(ENTRY_TITLE);
            mWorkNo = bundle.getString(WORK_NO);
            mToken = bundle.getString(TOKEN);
        }
        // If parsing yields null, setup stops here. No observers are registered, no title or
        // adapter is set, and the record is never requested.
        if (mEntryInfoEntityList == null) return;
        // Applies only the first record in the result. A null wrapper, a null or empty list, or a
        // null first element leaves the rows unchanged. Unlike the option-list observers below,
        // this one does not check isSuccess.
        mPersonalEditViewModel.getEmployeeInfoResult().observe(this,
                new Observer<CommonResult<List<EmployeeInfoResult>>>() {
            @Override
            public void onChanged(CommonResult<List<EmployeeInfoResult>> listCommonResult) {
                if (listCommonResult != null){
                    List<EmployeeInfoResult> result = listCommonResult.getResult();
                    if (result != null && result.size() > 0){
                        EmployeeInfoResult employeeInfoResult = result.get(0);
                        if (employeeInfoResult != null){
                            // Rows are matched by their own index value, not by their position. An
                            // index that no case handles falls through the switch, and its row
                            // keeps its content.
                            for (EntryInfoEntity entryInfoEntity : mEntryInfoEntityList){
                                switch (entryInfoEntity.getIndex()){
                                    case EmployeeInfoIds.ORGANIZATION://公司及子公司
                                        // For each picker row, the selection object is created
                                        // once and then overwritten in place: the dictionary text
                                        // goes into both title and text, and the code goes into
                                        // value. The row shows the text. These objects must exist
                                        // before the click handler will request an option list.
                                        if (mCurOrganization == null) mCurOrganization = new ComboBoxResult();
                                        mCurOrganization.setText(employeeInfoResult.getOrganization_dictText());
                                        mCurOrganization.setTitle(employeeInfoResult.getOrganization_dictText());
                                        mCurOrganization.setValue(employeeInfoResult.getOrganization());
                                        entryInfoEntity.setContent(mCurOrganization.getText());
                                        break;
                                    case EmployeeInfoIds.DEPARTMENT://组织
                                        if (mCurDepartment == null) mCurDepartment = new ComboBoxResult();
                                        mCurDepartment.setTitle(employeeInfoResult.getDepartment_dictText());
                                        mCurDepartment.setText(employeeInfoResult.getDepartment_dictText());
                                        mCurDepartment.setValue(employeeInfoResult.getDepartment());
                                        entryInfoEntity.setContent(mCurDepartment.getText());
                                        break;
                                    case EmployeeInfoIds.POST://岗位
                                        // Posts store a name and a code instead of text and value,
                                        // and the row shows the name.
                                        if (mCurPost == null) mCurPost = new PostComboBoxResult();
                                        mCurPost.setPostName(employeeInfoResult.getPost_dictText());
                                        mCurPost.setPostCode(employeeInfoResult.getPost());
                                        entryInfoEntity.setContent(mCurPost.getPostName());
                                        break;
                                    case EmployeeInfoIds.EMPLOYEE_NAME://员工姓名
                                        entryInfoEntity.setContent(employeeInfoResult.getUserName());
                                        break;
                                    case EmployeeInfoIds.ID_NUMBER://身份证号
                                        entryInfoEntity.setContent(employeeInfoResult.getCredentialsNum());
                                        break;
                                    case EmployeeInfoIds.PHONE_NUMBER://手机号码
                                        entryInfoEntity.setContent(employeeInfoResult.getPhone());
                                        break;
                                    case EmployeeInfoIds.BIRTH_DATE://出生日期
                                        // Dates are stored exactly as delivered. The date picker
                                        // later parses this row text with the pattern yyyy-MM-dd,
                                        // so text in any other form will not map to a date.
                                        entryInfoEntity.setContent(employeeInfoResult.getBirth());
                                        break;
                                    case EmployeeInfoIds.ENTRY_TIME://参加工作时间
                                        entryInfoEntity.setContent(employeeInfoResult.getWorkTime());
                                        break;
                                    case EmployeeInfoIds.SEX://性别
                                        if (mCurSex == null) mCurSex = new ComboBoxResult();
                                        mCurSex.setTitle(employeeInfoResult.getSex_dictText());
                                        mCurSex.setText(employeeInfoResult.getSex_dictText());
                                        mCurSex.setValue(employeeInfoResult.getSex());
                                        entryInfoEntity.setContent(mCurSex.getText());
                                        break;
                                    case EmployeeInfoIds.EMPLOYEE_TYPE://员工类别
                                        if (mCurEmployeeType == null) mCurEmployeeType = new ComboBoxResult();
                                        mCurEmployeeType.setTitle(employeeInfoResult.getUserType_dictText());
                                        mCurEmployeeType.setText(employeeInfoResult.getUserType_dictText());
                                        mCurEmployeeType.setValue(employeeInfoResult.getUserType());
                                        entryInfoEntity.setContent(mCurEmployeeType.getText());
                                        break;
                                    case EmployeeInfoIds.EMAIL://电子邮箱
                                        entryInfoEntity.setContent(employeeInfoResult.getEmail());
                                        break;
                                    case EmployeeInfoIds.MARITAL_STATUS://婚姻状况
                                        if (mCurMaritalStatus == null) mCurMaritalStatus = new ComboBoxResult();
                                        mCurMaritalStatus.setTitle(employeeInfoResult.getMarry_dictText());
                                        mCurMaritalStatus.setText(employeeInfoResult.getMarry_dictText());
                                        mCurMaritalStatus.setValue(employeeInfoResult.getMarry());
                                        entryInfoEntity.setContent(mCurMaritalStatus.getText());
                                        break;
                                    case EmployeeInfoIds.NATION://民族
                                        if (mCurNation == null) mCurNation = new ComboBoxResult();
                                        mCurNation.setTitle(employeeInfoResult.getRace_dictText());
                                        mCurNation.setText(employeeInfoResult.getRace_dictText());
                                        mCurNation.setValue(employeeInfoResult.getRace());
                                        entryInfoEntity.setContent(mCurNation.getText());
                                        break;
                                    case EmployeeInfoIds.ACCOUNT_TYPE://户口类型
                                        if (mCurAccountType == null) mCurAccountType = new ComboBoxResult();
                                        mCurAccountType.setTitle(employeeInfoResult.getHouseType_dictText());
                                        mCurAccountType.setText(employeeInfoResult.getHouseType_dictText());
                                        mCurAccountType.setValue(employeeInfoResult.getHouseType());
                                        entryInfoEntity.setContent(mCurAccountType.getText());
                                        break;
                                    case EmployeeInfoIds.DOMICILE_PLACE://户籍所在地
                                        if (mCurDomicilePlace == null) mCurDomicilePlace = new ComboBoxResult();
                                        mCurDomicilePlace.setTitle(employeeInfoResult.getHouseCity_dictText());
                                        mCurDomicilePlace.setText(employeeInfoResult.getHouseCity_dictText());
                                        mCurDomicilePlace.setValue(employeeInfoResult.getHouseCity());
                                        entryInfoEntity.setContent(mCurDomicilePlace.getText());
                                        break;
                                    case EmployeeInfoIds.POSTAL_ADDRESS://居住地址
                                        entryInfoEntity.setContent(employeeInfoResult.getContactArea());
                                        break;
                                    case EmployeeInfoIds.CHILD_CERTIFICATE://独生子女证
                                        if (mCurChildCertificate == null) mCurChildCertificate = new ComboBoxResult();
                                        mCurChildCertificate.setTitle(employeeInfoResult.getIsSingleChild_dictText());
                                        mCurChildCertificate.setText(employeeInfoResult.getIsSingleChild_dictText());
                                        mCurChildCertificate.setValue(employeeInfoResult.getIsSingleChild());
                                        entryInfoEntity.setContent(mCurChildCertificate.getText());
                                        break;
                                    case EmployeeInfoIds.ELECTRONIC_SIGNATURE://签字
                                        // The signature and photo contents are stored as-is. The
                                        // click handler later appends them to a fixed base address
                                        // to open the picture viewer.
                                        entryInfoEntity.setContent(employeeInfoResult.getSign());
                                        break;
                                    case EmployeeInfoIds.PHOTO://照片
                                        entryInfoEntity.setContent(employeeInfoResult.getPhoto());
                                        break;
                                }
                            }
                            // This call depends on mAdapter, which is assigned further down in
                            // setData, before the record is requested.
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                    }
                }
            }
        });
        // Only a successful result is cached and shown. The click handler requests this list only
        // while mCurOrganization is set, and the dereference here depends on that. The literal 0
        // must equal the organization constant in the picker's switch, and it is also the row
        // position the picker writes to.
        mPersonalEditViewModel.getOrganizationComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
            @Override
            public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                if (listCommonResult != null && listCommonResult.isSuccess()){
                    mOrganizationComboBoxList = listCommonResult.getResult();
                    showComboBox(mOrganizationComboBoxList,
                            mCurOrganization.getText(),0);
                }
            }
        });
        // Passing 1 makes the picker take the department branch and write to row 1. The list
        // cached here is reset to null whenever the company changes.
        mPersonalEditViewModel.getDepartmentComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
            @Override
            public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                if (listCommonResult != null && listCommonResult.isSuccess()){
                    mDepartmentComboBoxList = listCommonResult.getResult();
                    showComboBox(mDepartmentComboBoxList,
                            mCurDepartment.getText(),1);
                }
            }
        });
        // Goes through showPostComboBox because post entries carry a name and a code. Passing 2
        // targets the post branch and row 2.
        mPersonalEditViewModel.getPostComboBoxResult().observe(this,
                new Observer<CommonResult<List<PostComboBoxResult>>>() {
                    @Override
                    public void onChanged(CommonResult<List<PostComboBoxResult>> listCommonResult) {
                        if (listCommonResult != null && listCommonResult.isSuccess()){
                            mPostComboBoxList = listCommonResult.getResult();
                            showPostComboBox(mPostComboBoxList,
                                    mCurPost.getPostName(),2);
                        }
                    }
                });
        // This observer and the ones after it follow the same pattern for lists that stand alone.
        // Each literal (8, 9, 11, 12, 13, 14, 16) serves both as the key of the picker branch and
        // as the position of the row that gets updated.
        mPersonalEditViewModel.getSexComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
                    @Override
                    public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                        if (listCommonResult != null && listCommonResult.isSuccess()){
                            mSexComboBoxList = listCommonResult.getResult();
                            showComboBox(mSexComboBoxList,
                                    mCurSex.getText(),8);
                        }
                    }
                });
        mPersonalEditViewModel.getEmployeeTypeComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
                    @Override
                    public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                        if (listCommonResult != null && listCommonResult.isSuccess()){
                            mEmployeeTypeComboBoxList = listCommonResult.getResult();
                            showComboBox(mEmployeeTypeComboBoxList,
                                    mCurEmployeeType.getText(),9);
                        }
                    }
                });
        mPersonalEditViewModel.getMaritalStatusComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
                    @Override
                    public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                        if (listCommonResult != null && listCommonResult.isSuccess()){
                            mMaritalStatusComboBoxList = listCommonResult.getResult();
                            showComboBox(mMaritalStatusComboBoxList,
                                    mCurMaritalStatus.getText(),11);
                        }
                    }
                });
        mPersonalEditViewModel.getNationComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
                    @Override
                    public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                        if (listCommonResult != null && listCommonResult.isSuccess()){
                            mNationComboBoxList = listCommonResult.getResult();
                            showComboBox(mNationComboBoxList,
                                    mCurNation.getText(),12);
                        }
                    }
                });
        mPersonalEditViewModel.getAccountTypeComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
                    @Override
                    public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                        if (listCommonResult != null && listCommonResult.isSuccess()){
                            mAccountTypeComboBoxList = listCommonResult.getResult();
                            showComboBox(mAccountTypeComboBoxList,
                                    mCurAccountType.getText(),13);
                        }
                    }
                });
        mPersonalEditViewModel.getDomicilePlaceComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
                    @Override
                    public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                        if (listCommonResult != null && listCommonResult.isSuccess()){
                            mDomicilePlaceComboBoxList = listCommonResult.getResult();
                            showComboBox(mDomicilePlaceComboBoxList,
                                    mCurDomicilePlace.getText(),14);
                        }
                    }
                });
        mPersonalEditViewModel.getChildCertificateComboBoxResult().observe(this,
                new Observer<CommonResult<List<ComboBoxResult>>>() {
                    @Override
                    public void onChanged(CommonResult<List<ComboBoxResult>> listCommonResult) {
                        if (listCommonResult != null && listCommonResult.isSuccess()){
                            mChildCertificateComboBoxList = listCommonResult.getResult();
                            // As with the others, the cached list is reused on later taps. This
                            // list is never reset, because no other selection depends on it.
                            showComboBox(mChildCertificateComboBoxList,
                                    mCurChildCertificate.getText(),16);
                        }
                    }
                });
        // The title is set only on this path, that is, only after the asset has parsed.
        mTvTitle.setText(mTitle);
        // The adapter receives the same list instance that the observers and pickers change
        // through setContent. After each change they call updateEntryList so the rows show the new
        // values.
        mAdapter = new EntryInfoAdapter(mContext,mEntryInfoEntityList);
        mRvEmployeeInfo.setAdapter(mAdapter);
        // Every row tap ends up here. The position indexes the same list the adapter displays, and
        // tvContent is the tapped row's text view.
        mAdapter.setOnItemClickListener(new EntryInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, TextView tvContent) {
                // Closes any open keyboard before a picker or another screen opens.
                hideSoftInput();
                EntryInfoEntity entryInfoEntity = mEntryInfoEntityList.get(position);
                if (entryInfoEntity == null) return;
                TimePickerView pvTime;
                Calendar calendar;
                switch (entryInfoEntity.getIndex()){
                    case EmployeeInfoIds.ORGANIZATION://公司及子公司
                        //公司及子公司主页无法联动
                        if (mOrganizationComboBoxList == null && mCurOrganization != null){
                            // The company list is fetched with fixed arguments that do not depend
                            // on any other selection.
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.ORGANIZATION,mToken,
                                    "depart",
                                    "502", "");
                        }else if (mOrganizationComboBoxList != null){
                            showComboBox(mOrganizationComboBoxList,
                                    mCurOrganization.getText(),0);
                        }
                        break;
                    case EmployeeInfoIds.DEPARTMENT://组织
                        //选择过公司及子公司才可以联动
                        if (mDepartmentComboBoxList == null && mCurOrganization != null){
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.DEPARTMENT,mToken,
                                    "depart",
                                    mCurOrganization.getValue(), "");
                        }else if (mDepartmentComboBoxList != null){
                            showComboBox(mDepartmentComboBoxList,
                                    mCurDepartment.getText(),1);
                        }
                        break;
                    case EmployeeInfoIds.POST://岗位
                        //选择过组织部门才可以联动
                        if (mPostComboBoxList == null && mCurDepartment != null) {
                            // The post list likewise uses the current department's value as its
                            // parent and is refetched after a department or company change resets
                            // it.
                            mPersonalEditViewModel.requestPostComboBoxWithId(EmployeeInfoIds.POST, mToken,
                                    "post",
                                    mCurDepartment.getValue());
                        }else if (mPostComboBoxList != null){
                            showPostComboBox(mPostComboBoxList,
                                    mCurPost.getPostName(),2);
                        }
                        break;
                    case EmployeeInfoIds.ENTRY_TIME://参加工作时间
                    case EmployeeInfoIds.BIRTH_DATE://出生日期
                        //选择时间
                        calendar = Calendar.getInstance();
                        String strTime = StringUtil.toString(tvContent.getText());
                        if (!TextUtils.isEmpty(strTime)){
                            calendar.setTime(DateUtil
                                    .convertStringToDate(strTime,"yyyy-MM-dd"));
                        }
                        Calendar startDate = Calendar.getInstance();
                        // Calendar months start at zero, so this sets 1 January 1900. The end of
                        // the range is the current moment, so no future date can be picked.
                        startDate.set(1900,0,1);
                        Calendar endDate = Calendar.getInstance();
                        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                // The formatted date is written both to the tapped TextView and to
                                // the row entity, so it remains after the row is rebound. No
                                // adapter refresh happens here. The toast shows the same string.
                                Toast.makeText(mContext, getTime(date), Toast.LENGTH_SHORT).show();
                                ((TextView)v).setText(getTime(date));
                                entryInfoEntity.setContent(getTime(date));
                            }
                        })
                                .setRangDate(startDate,endDate)//起止日期
                                .setDate(calendar)//设置默认的消失选中时间
                                .setLineSpacingMultiplier(1.8f)//设置间距
                                .build();
                        // tvContent is handed to the picker here, and the callback above casts its
                        // v argument to TextView before writing into it.
                        pvTime.show(tvContent);
                        break;
                    case EmployeeInfoIds.SEX://性别
                        // The same fetch-once-then-reuse rule applies, but these lists take no
                        // parent value. Each one is identified only by its own fixed code string.
                        if (mSexComboBoxList == null && mCurSex != null){
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.SEX,mToken,
                                    "base", "",
                                    "user_xb");
                        }else if (mSexComboBoxList != null){
                            showComboBox(mSexComboBoxList,
                                    mCurSex.getText(),8);
                        }
                        break;
                    case EmployeeInfoIds.EMPLOYEE_TYPE://员工类型
                        if (mEmployeeTypeComboBoxList == null && mCurEmployeeType != null){
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.EMPLOYEE_TYPE,mToken,
                                    "base", "",
                                    "user_type");
                        }else if (mEmployeeTypeComboBoxList != null){
                            showComboBox(mEmployeeTypeComboBoxList,
                                    mCurEmployeeType.getText(),9);
                        }
                        break;
                    case EmployeeInfoIds.MARITAL_STATUS://婚姻状况
                        if (mMaritalStatusComboBoxList == null && mCurMaritalStatus != null){
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.MARITAL_STATUS,mToken,
                                    "base", "",
                                    "user_hyzk");
                        }else if (mMaritalStatusComboBoxList != null){
                            showComboBox(mMaritalStatusComboBoxList,
                                    mCurMaritalStatus.getText(),11);
                        }
                        break;
                    case EmployeeInfoIds.NATION://民族
                        if (mNationComboBoxList == null && mCurNation != null){
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.NATION,mToken,
                                    "base", "",
                                    "user_mz");
                        }else if (mNationComboBoxList != null){
                            showComboBox(mNationComboBoxList,
                                    mCurNation.getText(),12);
                        }
                        break;
                    case EmployeeInfoIds.ACCOUNT_TYPE://户口类型
                        if (mAccountTypeComboBoxList == null && mCurAccountType != null){
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.ACCOUNT_TYPE,mToken,
                                    "base", "",
                                    "user_hklx");
                        }else if (mAccountTypeComboBoxList != null){
                            showComboBox(mAccountTypeComboBoxList,
                                    mCurAccountType.getText(),13);
                        }
                        break;
                    case EmployeeInfoIds.DOMICILE_PLACE://户籍所在地
                        if (mDomicilePlaceComboBoxList == null && mCurDomicilePlace != null){
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.DOMICILE_PLACE,mToken,
                                    "base", "",
                                    "user_hjszd");
                        }else if (mDomicilePlaceComboBoxList != null){
                            showComboBox(mDomicilePlaceComboBoxList,
                                    mCurDomicilePlace.getText(),14);
                        }
                        break;
                    case EmployeeInfoIds.CHILD_CERTIFICATE://独生子女证
                        if (mChildCertificateComboBoxList == null && mCurChildCertificate != null){
                            mPersonalEditViewModel.requestComboBoxWithId(EmployeeInfoIds.CHILD_CERTIFICATE,mToken,
                                    "base", "",
                                    "true_or_false");
                        }else if (mChildCertificateComboBoxList != null){
                            showComboBox(mChildCertificateComboBoxList,
                                    mCurChildCertificate.getText(),16);
                        }
                        break;
                    case EmployeeInfoIds.PHOTO://照片
                    case EmployeeInfoIds.ELECTRONIC_SIGNATURE://签字
                        // If the content is empty, nothing opens. Otherwise the content is
                        // appended to a fixed base address and passed to the viewer as pic_url.
                        if (!TextUtils.isEmpty(entryInfoEntity.getContent())){
                            Intent intent = new Intent(mContext, ViewPictureActivity.class);
                            intent.putExtra("pic_url",
                                    "https://pic.example/" +
                                            entryInfoEntity.getContent());
                            // The transition override runs right after startActivity so it applies
                            // to this launch. It assumes the host context is an Activity.
                            startActivity(intent);
                            ((Activity)mContext).overridePendingTransition(R.anim.silde_alpha_in,
                                    R.anim.silde_alpha_out);
                        }
                        break;
                    default:break;
                }
            }
        });
        // The record is requested last, once all observers and the adapter are in place to receive
        // it.
        mPersonalEditViewModel.requestEmployeeInfo(mToken,mWorkNo);
    }

    @Override
    protected void setListeners() {
    }

    //显示下拉选择器
    private void showComboBox(List<ComboBoxResult> comboBoxList,
                              String defaultText, int index){
        // Builds two parallel lists and skips null entries and entries with empty text, so
        // position i in the displayed strings is always the element at i in options1Results. For
        // example, the entries [null, A, empty, B] give the items [A, B], and picking the second
        // item selects element B.
        List<String> options1Items = new ArrayList<>();
        List<ComboBoxResult> options1Results = new ArrayList<>();
        for (ComboBoxResult comboBoxResult : comboBoxList){
            if (comboBoxResult != null){
                if (!TextUtils.isEmpty(comboBoxResult.getText())){
                    options1Items.add(comboBoxResult.getText());
                    options1Results.add(comboBoxResult);
                }
            }
        }
        // indexOf compares with equals and returns the first item that matches the current text.
        // If nothing matches, including when the current text is null, the result is -1.
        int defaultOption = options1Items.indexOf(defaultText);
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                //返回的分别是三个级别的选中位置
                //单独更新
                //0.公司及子公司  1.组织  2.岗位  3.员工姓名  4.身份证号  5.手机号码  6.出生日期
                //7.参加工作时间  8.性别  9.员工类别  10.电子邮箱  11.婚姻状况  12.民族  13.户口类型
                //14.户籍所在地  15.居住地址  16.独生子女证  17.签字  18.照片
                //联动更新
                //0.公司及子公司  1.组织  2.岗位
                switch (index){
                    // Picking the text that is already selected changes nothing. Otherwise the
                    // department and post that depend on the company are cleared (cached list,
                    // selection and rows 1 and 2) before the company is replaced, so the next
                    // department tap fetches a fresh list for the new company.
                    case EmployeeInfoIds.ORGANIZATION://组织机构 -> 公司及子公司
                        if (!options1Items.get(options1).equals(mCurOrganization.getText())){
                            //重置级联的组织部门
                            mDepartmentComboBoxList = null;
                            // The selections are cleared in place rather than set to null, so the
                            // department and post guards in the click handler still see non-null
                            // objects.
                            mCurDepartment.clear();
                            mEntryInfoEntityList.get(1).setContent("");
                            //重置级联的岗位
                            mPostComboBoxList = null;
                            mCurPost.clear();
                            mEntryInfoEntityList.get(2).setContent("");
                            //赋值新值
                            mCurOrganization = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurOrganization.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                    case EmployeeInfoIds.DEPARTMENT://组织机构 -> 部门
                        // Changing the department resets only the post: its cached list, its
                        // selection and row 2. The company is left as it is.
                        if (!options1Items.get(options1).equals(mCurDepartment.getText())){
                            //重置级联的岗位
                            mPostComboBoxList = null;
                            mCurPost.clear();
                            mEntryInfoEntityList.get(2).setContent("");
                            mCurDepartment = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurDepartment.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                    case EmployeeInfoIds.SEX://性别
                        // These rows stand alone, so a new pick replaces only their own selection
                        // and row, and the adapter is refreshed.
                        if (!options1Items.get(options1).equals(mCurSex.getText())){
                            mCurSex = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurSex.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                    case EmployeeInfoIds.EMPLOYEE_TYPE://员工类型
                        if (!options1Items.get(options1).equals(mCurEmployeeType.getText())){
                            mCurEmployeeType = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurEmployeeType.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                    case EmployeeInfoIds.MARITAL_STATUS://婚姻状况
                        if (!options1Items.get(options1).equals(mCurMaritalStatus.getText())){
                            mCurMaritalStatus = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurMaritalStatus.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                    case EmployeeInfoIds.NATION://民族
                        if (!options1Items.get(options1).equals(mCurNation.getText())){
                            mCurNation = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurNation.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                    case EmployeeInfoIds.ACCOUNT_TYPE://户口类型
                        if (!options1Items.get(options1).equals(mCurAccountType.getText())){
                            mCurAccountType = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurAccountType.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                    case EmployeeInfoIds.DOMICILE_PLACE://户籍所在地
                        if (!options1Items.get(options1).equals(mCurDomicilePlace.getText())){
                            mCurDomicilePlace = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurDomicilePlace.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                    case EmployeeInfoIds.CHILD_CERTIFICATE://独生子女证
                        if (!options1Items.get(options1).equals(mCurChildCertificate.getText())){
                            mCurChildCertificate = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurChildCertificate.getText());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                }
            }
        })
                .setSelectOptions(defaultOption)
                .setLineSpacingMultiplier(1.8f)
                .build();
        // The picker shows only the filtered strings, which is why options1 in the callback
        // indexes both filtered lists.
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    //岗位
    private void showPostComboBox(List<PostComboBoxResult> comboBoxList,
                              String defaultText, int index){
        // Filters the same way as showComboBox but by post name: null entries and empty names are
        // dropped, and the two lists stay parallel.
        List<String> options1Items = new ArrayList<>();
        List<PostComboBoxResult> options1Results = new ArrayList<>();
        for (PostComboBoxResult comboBoxResult : comboBoxList){
            if (comboBoxResult != null){
                if (!TextUtils.isEmpty(comboBoxResult.getPostName())){
                    options1Items.add(comboBoxResult.getPostName());
                    options1Results.add(comboBoxResult);
                }
            }
        }
        // Returns -1 when no post name equals the current one, including when the current name is
        // null.
        int defaultOption = options1Items.indexOf(defaultText);
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                //返回的分别是三个级别的选中位置
                //单独更新
                //0.公司及子公司  1.组织  2.岗位  3.员工姓名  4.身份证号  5.手机号码  6.出生日期
                //7.参加工作时间  8.性别  9.员工类别  10.电子邮箱  11.婚姻状况  12.民族  13.户口类型
                //14.户籍所在地  15.居住地址  16.独生子女证  17.签字  18.照片
                //联动更新
                //0.公司及子公司  1.组织  2.岗位
                switch (index){
                    case EmployeeInfoIds.POST://岗位
                        // Only the post branch exists, so any other index does nothing. Picking
                        // the same name leaves the row unchanged, and a new name replaces the
                        // selection and refreshes row 2.
                        if (!options1Items.get(options1).equals(mCurPost.getPostName())){
                            mCurPost = options1Results.get(options1);
                            mEntryInfoEntityList.get(index).setContent(mCurPost.getPostName());
                            mAdapter.updateEntryList(mEntryInfoEntityList);
                        }
                        break;
                }
            }
        })
                .setSelectOptions(defaultOption)
                .setLineSpacingMultiplier(1.8f)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    @SuppressLint({"SimpleDateFormat"})
    private String getTime(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Hides the keyboard using the window token of the host's decor view. This requires the host
     * context to be a BaseActivity.
     */
    private void hideSoftInput() {
        InputMethodManager systemService = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        systemService.hideSoftInputFromWindow(((BaseActivity)mContext).getWindow()
                .getDecorView().getWindowToken(),0);
    }
}
