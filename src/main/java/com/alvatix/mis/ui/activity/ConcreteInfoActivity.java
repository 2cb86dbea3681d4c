/*
 * Shows one concrete pour's details and its rebound-test records, and lets the user pick a
 * structure type, add or open records, export a record image, show a record QR code and save the
 * structure type. setData reads the intent extras, observes three view-model results and fires the
 * detail and structure-type dictionary requests. Both responses end in setStructureType, which
 * preselects the spinner only after both have arrived, so their order does not matter. Saving
 * sends the chosen type; on success the screen posts bus event 1014 and closes. Bus event 1013
 * reloads the detail through the same observer.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.entity.QrCodeEntity;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.adapter.StructureAreaAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.StrengthConcreteModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.ConcreteTextView;
import com.alvatix.mis.ui.widget.common.QrCodeDialog;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.angmarch.views.SpinnerTextFormatter;

/**
 * 混凝土检测强度信息
 */
public class ConcreteInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in setData with getStringExtra, so callers must put String values
     * under them; a missing key leaves the matching field null.
     */
    public final static String TOKEN = "token";
    public final static String POUR_ID = "pour_id";
    public final static String IS_TEST = "is_test";
    public final static String WORK_NO = "work_no";
    private ConcreteTextView mCtvBranchOfficeName;
    private ConcreteTextView mCtvProjectName;
    private ConcreteTextView mCtvPourApplyNo;
    private ConcreteTextView mCtvSupplyConcreteUnit;
    private ConcreteTextView mCtvConcretePourMode;
    private ConcreteTextView mCtvComponentName;
    private ConcreteTextView mCtvConcreteStrength;
    private ConcreteTextView mCtvConcreteRequirement;
    private ConcreteTextView mCtvQuantity;
    private ConcreteTextView mCtvSlump;
    private ConcreteTextView mCtvPositionStructure;
    private ConcreteTextView mCtvActualPourTime;
    private NiceSpinner mNsStructureType;
    private RecyclerView mRvStructureArea;
    private TextView mTvStructureAreaHint;
    private Button mBtnCancel;
    private Button mBtnSave;
    private TextView mTvAdd;
    private MainTitleBar mMtbTitle;

    /**
     * Created lazily by updateData on the first non-empty record list, with its listeners attached
     * then, and reused for every later list.
     */
    private StructureAreaAdapter mStructureAreaAdapter;
    private String mToken;
    private String mPourId;
    private String mIsTest;//是否是检测结果(1=是)
    private String mWorkNo;//工号
    /**
     * Latest successful detail, or null until one arrives; the click handlers and setStructureType
     * read it at the moment they run.
     */
    private ConcreteDetailResult mConcreteDetailResult;
    private StrengthConcreteModel mStrengthConcreteModel;
    /**
     * One list instance, cleared and refilled on each dictionary response; on failure it stays
     * empty.
     */
    private List<DictItemResult> mStructureTypeDictItems;
    /**
     * False until setStructureTypeDictItems has run once. While false, a failed dictionary load
     * shows no toast and the drop-down is not opened, so only retries report failure or pop the
     * list open.
     */
    private boolean mIsStructureTypeInit;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_concrete_info);
    }

    @Override
    protected void setView() {
        mCtvBranchOfficeName = findViewById(R.id.ctv_branch_office_name);
        mCtvProjectName = findViewById(R.id.ctv_project_name);
        mCtvPourApplyNo = findViewById(R.id.ctv_pour_apply_no);
        mCtvSupplyConcreteUnit = findViewById(R.id.ctv_supply_concrete_unit);
        mCtvConcretePourMode = findViewById(R.id.ctv_concrete_pour_mode);
        mCtvComponentName = findViewById(R.id.ctv_component_name);
        mCtvConcreteStrength = findViewById(R.id.ctv_concrete_strength);
        mCtvConcreteRequirement = findViewById(R.id.ctv_concrete_requirement);
        mCtvQuantity = findViewById(R.id.ctv_quantity);
        mCtvSlump = findViewById(R.id.ctv_slump);
        mCtvPositionStructure = findViewById(R.id.ctv_position_structure);
        mCtvActualPourTime = findViewById(R.id.ctv_actual_pour_time);
        mNsStructureType = findViewById(R.id.ns_structure_type);
        mRvStructureArea = findViewById(R.id.rv_structure_area);
        // The RecyclerView needs a layout manager before the adapter set later in updateData can
        // lay out any rows.
        mRvStructureArea.setLayoutManager(new LinearLayoutManager(this));
        mTvStructureAreaHint = findViewById(R.id.tv_structure_area_hint);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnSave = findViewById(R.id.btn_save);
        mTvAdd = findViewById(R.id.tv_add);
        mMtbTitle = findViewById(R.id.mtb_concrete_info);
    }

    @Override
    protected void setData() {
        // Each extra stays null if it is absent; the requests below are sent with whatever values
        // were read.
        if (getIntent() != null) {
            mToken = getIntent().getStringExtra(TOKEN);
            mPourId = getIntent().getStringExtra(POUR_ID);
            mIsTest = getIntent().getStringExtra(IS_TEST);
            mWorkNo = getIntent().getStringExtra(WORK_NO);
        }

        // Only the exact string "1" selects the detail title; null or any other value gives the
        // add title.
        if ("1".equals(mIsTest)) {
            mMtbTitle.setTitle("回弹法检测混凝土强度详情");
        } else {
            mMtbTitle.setTitle("新增回弹法检测混凝土强度");
        }

        // The model is scoped to this activity, and each observer below is bound to its lifecycle,
        // so callbacks stop once it is destroyed.
        mStrengthConcreteModel = new ViewModelProvider(this, new ViewModelFactory()).get(StrengthConcreteModel.class);

        mStrengthConcreteModel.getConcreteDetailResult().observe(this, new Observer<CommonResult<ConcreteDetailResult>>() {
            @Override
            public void onChanged(CommonResult<ConcreteDetailResult> result) {
                // A null result is ignored without a message; a failed one shows the server
                // message and keeps the fields already shown.
                if (result != null && result.isSuccess()) {
                    updateData(result.getResult());
                } else if (result != null) {
                    CommonToast.getInstance().showToast(ConcreteInfoActivity.this, result.getMessage());
                }
            }
        });
        // The response reaches the observer registered just above.
        mStrengthConcreteModel.requestConcreteDetailByPourId(mToken, mPourId);

        mStrengthConcreteModel.getStructureTypeDictItemResult().observe(this, new Observer<CommonResult<List<DictItemResult>>>() {
            @Override
            public void onChanged(CommonResult<List<DictItemResult>> dictItemResultCommonResult) {
                // The list is reused rather than replaced, so setStructureType and onSpinnerEmpty
                // always see the same instance.
                if (mStructureTypeDictItems == null) {
                    mStructureTypeDictItems = new ArrayList<>();
                } else {
                    mStructureTypeDictItems.clear();
                }
                // A response with success but a null result counts as a failure and leaves the
                // list empty.
                if (dictItemResultCommonResult != null && dictItemResultCommonResult.isSuccess() &&
                        dictItemResultCommonResult.getResult() != null) {
                    mStructureTypeDictItems.addAll(dictItemResultCommonResult.getResult());
                } else if (mIsStructureTypeInit) {
                    CommonToast.getInstance().showToast(ConcreteInfoActivity.this, "结构类型字典请求失败，请重试~");
                }
                // The spinner is rebuilt on every response, then the preselection runs against the
                // new items.
                setStructureTypeDictItems(mStructureTypeDictItems);
                setStructureType();
            }
        });
        mStrengthConcreteModel.requestStructureTypeDictItemList(mToken);

        mStrengthConcreteModel.getConcreteStructureTypeResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> r) {
                // Every non-null result shows its message, success or not; only success continues
                // to the post and close.
                if (r != null) {
                    CommonToast.getInstance().showToast(ConcreteInfoActivity.this, r.getMessage());
                    if (r.isSuccess()) {
                        // Subscribers elsewhere receive an RxBean keyed 1014 before this screen
                        // closes.
                        RxBus.getDefault().post(RxBean.instance(1014));
                        finishWithAnim();
                    }
                }
            }
        });
        // Any bus event keyed 1013 reloads the detail, which refreshes the fields and the record
        // list through updateData.
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                if (rxBean.getKey() == 1013) {
                    mStrengthConcreteModel.requestConcreteDetailByPourId(mToken, mPourId);
                }
            }
        });
    }

    /**
     * Called from both the detail path and the dictionary path, so whichever response arrives
     * second does the selection. Example: construction type "B" with dictionary values A, B, C
     * gives index 1. If no value matches, -1 is passed to setSelectedIndex unchanged, and null
     * dictionary entries are skipped.
     */
    private void setStructureType() {
        //设置默认选中的结构类型
        if (mStructureTypeDictItems != null && mStructureTypeDictItems.size() > 0 &&
                mConcreteDetailResult != null && !TextUtils.isEmpty(mConcreteDetailResult.getConstructionType())
                && mIsStructureTypeInit) {
            int selecIndex = -1;
            for (int i = 0; i < mStructureTypeDictItems.size(); i++) {
                if (mStructureTypeDictItems.get(i) != null && mConcreteDetailResult.getConstructionType().equals(mStructureTypeDictItems.get(i).getValue())) {
                    selecIndex = i;
                    break;
                }
            }
            Log.i("debug111", "setSelectedIndex:" + selecIndex);
            mNsStructureType.setSelectedIndex(selecIndex);//默认选中
        }
    }

    /**
     * A null detail returns early and keeps the previous data. The field is stored first because
     * setStructureType and the click listeners read mConcreteDetailResult rather than the
     * argument.
     */
    private void updateData(ConcreteDetailResult concreteDetailResult) {
        if (concreteDetailResult == null) {
            return;
        }
        mConcreteDetailResult = concreteDetailResult;
        mCtvBranchOfficeName.setValueText(concreteDetailResult.getBranchOfficeName());
        mCtvProjectName.setValueText(concreteDetailResult.getProjectName());
        mCtvPourApplyNo.setValueText(concreteDetailResult.getPourApplyNo());
        mCtvSupplyConcreteUnit.setValueText(concreteDetailResult.getSupplyConcreteUnit());
        mCtvConcretePourMode.setValueTextAndDrawable(concreteDetailResult.getConcretePourMode_dictText(), R.drawable.ic_concrete_pour_mode);
        mCtvComponentName.setValueText(concreteDetailResult.getComponentName());
        mCtvConcreteStrength.setValueText(concreteDetailResult.getConcreteStrength());
        mCtvConcreteRequirement.setValueText(concreteDetailResult.getConcreteRequirement());
        mCtvQuantity.setValueText(concreteDetailResult.getQuantity());
        // Concatenating with an empty string turns the slump into text for the view.
        mCtvSlump.setValueText(concreteDetailResult.getSlump() + "");
        mCtvPositionStructure.setValueTextAndDrawable(concreteDetailResult.getPositionStructure_dictText(), R.drawable.ic_concrete_pour_mode);
        mCtvActualPourTime.setValueText(concreteDetailResult.getActualPourTime());
        setStructureType();

        // The hint shows only when records exist. With an empty list it is hidden, and the adapter
        // is emptied.
        if (concreteDetailResult.getConcreteTestVoList() != null && concreteDetailResult.getConcreteTestVoList().size() > 0) {
            mTvStructureAreaHint.setVisibility(View.VISIBLE);
            // Listeners are attached only when the adapter is created. They read
            // mConcreteDetailResult when clicked, so later refreshes through
            // updateStructureAreaList need no re-binding.
            if (mStructureAreaAdapter == null) {
                mStructureAreaAdapter = new StructureAreaAdapter(this, concreteDetailResult.getConcreteTestVoList());
                mRvStructureArea.setAdapter(mStructureAreaAdapter);
                mStructureAreaAdapter.setOnItemClickListener(new StructureAreaAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Opens the editor for an existing record. The cast requires the record
                        // class to implement Serializable, otherwise it throws ClassCastException;
                        // position must lie within the current list.
                        Intent intent = new Intent(ConcreteInfoActivity.this, ConcreteEditActivity.class);
                        if (mConcreteDetailResult != null) {
                            intent.putExtra("component_name", mConcreteDetailResult.getComponentName());
                            intent.putExtra("pour_time", mConcreteDetailResult.getActualPourTime());
                            if (mConcreteDetailResult.getConcreteTestVoList() != null) {
                                intent.putExtra("concrete_record", (Serializable) mConcreteDetailResult.getConcreteTestVoList().get(position));
                            }
                        }
                        intent.putExtra("token", mToken);
                        intent.putExtra("work_no", mWorkNo);
                        startActivityWithAnim(intent);
                    }
                });
                mStructureAreaAdapter.setOnExportClickListener(new StructureAreaAdapter.ExportClickListener() {
                    @Override
                    public void onExportClick(int position) {
                        if (mConcreteDetailResult != null && mConcreteDetailResult.getConcreteTestVoList() != null &&
                                mConcreteDetailResult.getConcreteTestVoList().get(position) != null) {
                            // Template whose placeholders are replaced below and prefixed with
                            // Variable.BASE_URL_FR. Example: id "42" and work number "W1" give
                            // "...&id=42&t=<current millis>&username=W1". A null work number
                            // becomes an empty username, and the timestamp makes each click's URL
                            // different.
                            String url = "/webroot/decision/view/report?viewlet=word_leading-out/concrete_strength.cpt" +
                                    "&op=write_plus&format=image&extype=JPG&id={id}&t={timestamp}&username={username}";
                            url = Variable.BASE_URL_FR + url.replace("{id}", mConcreteDetailResult.getConcreteTestVoList().get(position).getId()).
                                    replace("{timestamp}", System.currentTimeMillis() + "").replace("{username}", mWorkNo == null ? "" : mWorkNo);
                            // The viewer receives the full URL and the is_download flag set to
                            // true.
                            Intent intent = new Intent(ConcreteInfoActivity.this, ViewPictureActivity.class);
                            intent.putExtra("pic_url", url);
                            intent.putExtra("is_download", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
                        }
                    }
                });
                mStructureAreaAdapter.setOnQrCodeClickListener(new StructureAreaAdapter.QrCodeClickListener() {
                    @Override
                    public void onQrCodeClick(int position) {
                        // Returns when the detail, the list or the record at position is null; the
                        // position itself must still be in range.
                        if (mConcreteDetailResult == null || mConcreteDetailResult.getConcreteTestVoList() == null
                                || mConcreteDetailResult.getConcreteTestVoList().get(position) == null) {
                            return;
                        }
                        QrCodeEntity qrCodeEntity = new QrCodeEntity();
                        qrCodeEntity.setId(mConcreteDetailResult.getConcreteTestVoList().get(position).getId());
                        qrCodeEntity.setTestDate(mConcreteDetailResult.getConcreteTestVoList().get(position).getTestDate());
                        // The label joins the pour component with the record's component, e.g.
                        // "Slab" and "Zone 2" give "Slab-Zone 2".
                        qrCodeEntity.setName(mConcreteDetailResult.getComponentName() + "-" +
                                mConcreteDetailResult.getConcreteTestVoList().get(position).getComponentName());
                        QrCodeDialog qrCodeDialog = new QrCodeDialog(ConcreteInfoActivity.this, qrCodeEntity);
                        qrCodeDialog.show();
                    }
                });
            } else {
                // A new non-empty list reuses the existing adapter and its listeners.
                mStructureAreaAdapter.updateStructureAreaList(concreteDetailResult.getConcreteTestVoList());
            }
        } else {
            mTvStructureAreaHint.setVisibility(View.GONE);
            if (mStructureAreaAdapter != null)
                mStructureAreaAdapter.updateStructureAreaList(new ArrayList<>());
        }
    }

    /**
     * Rebuilds the spinner's formatters, listeners and data on each call; the first call also
     * flips mIsStructureTypeInit.
     */
    private void setStructureTypeDictItems(List<DictItemResult> dictItems) {
        // Both the drop-down rows and the selected text show each item's getText value; a null
        // item would throw here.
        SpinnerTextFormatter spinnerTextFormatter = new SpinnerTextFormatter<DictItemResult>() {
            @Override
            public Spannable format(DictItemResult item) {
                return new SpannableString(item.getText());
            }
        };
        mNsStructureType.setSpinnerTextFormatter(spinnerTextFormatter);
        mNsStructureType.setSelectedTextFormatter(spinnerTextFormatter);
        // Selection is not tracked here; onClick reads getSelectedItem when the user adds or
        // saves.
        mNsStructureType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
            }
        });
        mNsStructureType.setSpinnerClickListener(new NiceSpinner.SpinnerClickListener() {
            @Override
            public void onSpinnerClick() {

            }

            @Override
            public void onSpinnerEmpty() {
                if (mStructureTypeDictItems == null || mStructureTypeDictItems.size() <= 0) {
                    mStrengthConcreteModel.requestStructureTypeDictItemList(mToken);
                } else {
                    setStructureTypeDictItems(mStructureTypeDictItems);
                }
            }
        });

        // The drop-down opens only on calls after the first and only with items, so the initial
        // load never pops it open.
        mNsStructureType.attachDataSource(dictItems);
        if (mIsStructureTypeInit && dictItems.size() > 0) {
            mNsStructureType.showDropDown();
        }
        mIsStructureTypeInit = true;
    }

    @Override
    protected void setListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Adding requires visible spinner text; a null text counts as empty.
                if (TextUtils.isEmpty(mNsStructureType.getText() == null ? "" : mNsStructureType.getText().toString())) {
                    CommonToast.getInstance().showToast(ConcreteInfoActivity.this, "请先选择结构类型~");
                } else {
                    Intent intent = new Intent(this, ConcreteEditActivity.class);
                    intent.putExtra("token", mToken);
                    if (mConcreteDetailResult != null) {
                        intent.putExtra("component_name", mConcreteDetailResult.getComponentName());
                        intent.putExtra("pour_time", mConcreteDetailResult.getActualPourTime());
                        // The pour id sent is the one from the detail result, not mPourId from the
                        // intent.
                        intent.putExtra("pour_id", mConcreteDetailResult.getConcreteScenePourId());
                        intent.putExtra("design_strength", mConcreteDetailResult.getConcreteStrength());
                    }
                    // The chosen structure type is passed only while the pour has no records yet;
                    // once records exist the editor gets no structure_type.
                    DictItemResult dictItemResult = (DictItemResult) mNsStructureType.getSelectedItem();
                    if (dictItemResult != null &&
                            (mConcreteDetailResult == null ||
                                    mConcreteDetailResult.getConcreteTestVoList() == null ||
                                    mConcreteDetailResult.getConcreteTestVoList().size() == 0)) {
                        intent.putExtra("structure_type", dictItemResult.getValue());
                    }
                    startActivityWithAnim(intent);
                }

                break;
            case R.id.btn_save:
                // Saving needs at least one record. With no selected item an empty type is sent,
                // and the result arrives through the observer registered in setData.
                if (mConcreteDetailResult != null && mConcreteDetailResult.getConcreteTestVoList() != null
                        && mConcreteDetailResult.getConcreteTestVoList().size() > 0) {
                    DictItemResult dictItemResult = (DictItemResult) mNsStructureType.getSelectedItem();
                    String type = dictItemResult != null ? dictItemResult.getValue() : "";
                    Log.i("debug111", "type:" + type);
                    mStrengthConcreteModel.requestConcreteStructureTypeEdit(mToken, mPourId, type);
                } else {
                    CommonToast.getInstance().showToast(ConcreteInfoActivity.this, "至少有一条回弹仪结果值才可保存");
                }
                break;
            case R.id.btn_cancel:
                // Closes without saving or posting any bus event.
                finishWithAnim();
                break;
        }
    }
}
