/*
 * Collects advanced query filters (branch office, structure type, project, position, person,
 * supply unit and a start/end date range) and returns them as a QueryItem. setData reads the
 * token, a mode string and any earlier QueryItem from the intent, pre-fills the form, then
 * observes two dictionary LiveData streams from StrengthConcreteModel and fires the requests that
 * feed them. Each response refills a cached list that backs a NiceSpinner. The query button builds
 * a fresh QueryItem, posts it on RxBus and closes the screen. setData uses the views looked up in
 * setView, so it relies on that having run first.
 */
package com.alvatix.mis.ui.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvatix.mis.R;
import com.alvatix.mis.callback.IDateSet;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.entity.QueryItem;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.StrengthConcreteModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.DateTimePickDialog;
import com.alvatix.mis.ui.widget.common.ReboundInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.angmarch.views.SpinnerTextFormatter;

public class AdvancedSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in setData: the token passed to every dictionary request, the mode
     * string, and an optional earlier QueryItem used to pre-fill the form.
     */
    public static final String TOKEN = "token";
    public static final String IS_TEST = "is_test";
    public static final String QUERY_ITEM = "query_item";

    private String mToken;
    private String mIsTest;
    private QueryItem mQueryItem;
    /**
     * Each flag becomes true after its spinner is filled the first time. Until then, a failed
     * request stays silent and a successful one does not pop the drop-down open.
     */
    private boolean mIsBranchOfficeInit;
    private boolean mIsStructureTypeInit;

    private StrengthConcreteModel mStrengthConcreteModel;
    /**
     * These lists are reused across responses: they are cleared and refilled in the observers,
     * then attached to the spinners. onSpinnerEmpty checks them before asking the server again.
     */
    private List<DictItemResult> mBranchOfficeDictItems;
    private List<DictItemResult> mStructureTypeDictItems;

    private NiceSpinner mNsBranchOffice;
    private NiceSpinner mNsStructureType;
    private TextView mTvStartDate;
    private TextView mTvEndDate;

    private ReboundInputEditText mRietProject;
    private ReboundInputEditText mRietPosition;
    private ReboundInputEditText mRietConcretePerson;
    private ReboundInputEditText mRietSupplyUnit;

    private Button mBtnReset;
    private Button mBtnQuery;

    private DateTimePickDialog mDateTimePicKDialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_advanced_search);
    }

    @Override
    protected void setView() {
        mNsBranchOffice = findViewById(R.id.ns_branch_office);
        mNsStructureType = findViewById(R.id.ns_structure_type);
        mTvStartDate = findViewById(R.id.tv_start_date);
        mTvEndDate = findViewById(R.id.tv_end_date);
        mBtnReset = findViewById(R.id.btn_reset);
        mBtnQuery = findViewById(R.id.btn_query);

        mRietProject = findViewById(R.id.riet_project);
        mRietPosition = findViewById(R.id.riet_position);
        mRietSupplyUnit = findViewById(R.id.riet_supply_unit);
        mRietConcretePerson = findViewById(R.id.riet_concrete_person);
    }

    @Override
    protected void setData() {
        // If there is no intent, the token and mode stay null. The requests below still go out,
        // and the mode check falls to the else branch.
        if (getIntent() != null) {
            mToken = getIntent().getStringExtra(TOKEN);
            mIsTest = getIntent().getStringExtra(IS_TEST);
            mQueryItem = (QueryItem) getIntent().getSerializableExtra(QUERY_ITEM);
        }

        // Mode "2" hides the structure-type spinner and swaps the person hint. The query step
        // later skips structure type whenever this spinner is not visible.
        if ("2".equals(mIsTest)) {
            mRietConcretePerson.getEdit().setHint("请输入现场录入人员姓名");
            mNsStructureType.setVisibility(View.GONE);
        } else {
            mRietConcretePerson.getEdit().setHint("请输入强度检测人员姓名");
            mNsStructureType.setVisibility(View.VISIBLE);
        }

        // Only an earlier advanced query is restored. Structure type is not set here because it is
        // matched by value in setStructureType once its dictionary arrives.
        if (mQueryItem != null && mQueryItem.isAdvance()) {
            mNsBranchOffice.setText(mQueryItem.getBranchOffice());
            mTvStartDate.setText(mQueryItem.getStartDate());
            mTvEndDate.setText(mQueryItem.getEndDate());
            mRietProject.setEditText(mQueryItem.getProjectName());
            mRietSupplyUnit.setEditText(mQueryItem.getSupplyUnit());
            mRietConcretePerson.setEditText(mQueryItem.getConcretePerson());
            mRietPosition.setEditText(mQueryItem.getPosition());
        }

        mStrengthConcreteModel = new ViewModelProvider(this, new ViewModelFactory()).get(StrengthConcreteModel.class);
        mStrengthConcreteModel.getBranchOfficeDictItemResult().observe(this, new Observer<CommonResult<List<DictItemResult>>>() {
            @Override
            public void onChanged(CommonResult<List<DictItemResult>> result) {
                // The list is created on the first emission and cleared on later ones, rather than
                // being replaced with a new list.
                if (mBranchOfficeDictItems == null) {
                    mBranchOfficeDictItems = new ArrayList<>();
                } else {
                    mBranchOfficeDictItems.clear();
                }

                // A null result, an unsuccessful result or a null body all leave the list empty.
                // The toast appears only once the spinner has been set up, so a failure on the
                // very first load shows nothing.
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    mBranchOfficeDictItems.addAll(result.getResult());
                } else {
                    if (mIsBranchOfficeInit) {
                        CommonToast.getInstance().showToast(AdvancedSearchActivity.this, "分公司列表请求失败，请重试~");
                    }
                }

                // This runs on both success and failure, so the spinner is rebuilt and the init
                // flag is set even when the list is empty.
                setBranchOfficeDictItems(mBranchOfficeDictItems);
            }
        });
        // The request is sent after its observer is registered, and the reply is handled by the
        // observer above.
        mStrengthConcreteModel.requestBranchOfficeDictItemList(mToken);

        mStrengthConcreteModel.getStructureTypeDictItemResult().observe(this, new Observer<CommonResult<List<DictItemResult>>>() {
            @Override
            public void onChanged(CommonResult<List<DictItemResult>> result) {
                if (mStructureTypeDictItems == null) {
                    mStructureTypeDictItems = new ArrayList<>();
                } else {
                    mStructureTypeDictItems.clear();
                }

                if (result != null && result.isSuccess() && result.getResult() != null) {
                    mStructureTypeDictItems.addAll(result.getResult());
                } else {
                    if (mIsStructureTypeInit) {
                        CommonToast.getInstance().showToast(AdvancedSearchActivity.this, "结构类型字典请求失败，请重试~");
                    }
                }

                setStructureTypeDictItems(mStructureTypeDictItems);
                // Selection is by position in the freshly attached list, so it has to run after
                // setStructureTypeDictItems.
                setStructureType();
            }
        });
        mStrengthConcreteModel.requestStructureTypeDictItemList(mToken);
    }

    /**
     * Scans the dictionary for the item whose value equals the saved structure type and selects
     * that position; e.g. a saved value matching the third item gives index 2. If nothing matches,
     * index stays -1 and that is what gets passed on. Nothing is selected when the list is empty
     * or no structure type was saved.
     */
    private void setStructureType() {
        int index = -1;
        if (mStructureTypeDictItems != null && mStructureTypeDictItems.size() > 0
                && mQueryItem != null && !TextUtils.isEmpty(mQueryItem.getStructureType())) {

            for (int i = 0; i < mStructureTypeDictItems.size(); i++) {
                // Null entries in the dictionary are skipped rather than compared.
                if (mStructureTypeDictItems.get(i) != null) {
                    if (mQueryItem.getStructureType().equals(mStructureTypeDictItems.get(i).getValue())) {
                        index = i;
                        break;
                    }
                }
            }

            Log.i("devtag111", "setSelectedIndex:" + index);
            mNsStructureType.setSelectedIndex(index);
        }
    }

    @Override
    protected void setListener() {
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnQuery.setOnClickListener(this);
    }

    /**
     * Sets the branch-office spinner to show each item's text, wires its click hooks and attaches
     * the list. It is called from the observer and again from onSpinnerEmpty, so the formatter and
     * listeners are re-set on each call.
     */
    private void setBranchOfficeDictItems(List<DictItemResult> branchOfficeDictItems) {

        // The same formatter is used for the drop-down rows and the selected text, so the field
        // shows the item's text instead of its toString.
        SpinnerTextFormatter spinnerTextFormatter = new SpinnerTextFormatter<DictItemResult>() {
            @Override
            public Spannable format(DictItemResult item) {
                return new SpannableString(item.getText());
            }
        };

        mNsBranchOffice.setSpinnerTextFormatter(spinnerTextFormatter);
        mNsBranchOffice.setSelectedTextFormatter(spinnerTextFormatter);
        mNsBranchOffice.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
            }
        });

        // Tapping a spinner clears focus from the inputs and hides the keyboard first.
        mNsBranchOffice.setSpinnerClickListener(new NiceSpinner.SpinnerClickListener() {
            @Override
            public void onSpinnerClick() {
                //清除edittext焦点
                clearEditFocus();
            }

            // If the cached list has items, it is reattached. Otherwise the dictionary is
            // requested again, and the reply flows back through the observer in setData.
            @Override
            public void onSpinnerEmpty() {
                if (mBranchOfficeDictItems != null && mBranchOfficeDictItems.size() > 0) {
                    setBranchOfficeDictItems(mBranchOfficeDictItems);
                } else {
                    //尝试再次请求
                    mStrengthConcreteModel.requestBranchOfficeDictItemList(mToken);
                }
            }
        });

        mNsBranchOffice.attachDataSource(branchOfficeDictItems);
        // The drop-down opens on its own only when a later load brings data (e.g. after a retry
        // from onSpinnerEmpty), never on the first fill as the screen opens.
        if (mIsBranchOfficeInit && branchOfficeDictItems.size() > 0) {
            mNsBranchOffice.showDropDown();
        }
        mIsBranchOfficeInit = true;
    }

    /**
     * Works the same way as setBranchOfficeDictItems, but for the structure-type spinner, its
     * cached list and its init flag.
     */
    private void setStructureTypeDictItems(List<DictItemResult> structureTypeDictItems) {
        SpinnerTextFormatter spinnerTextFormatter = new SpinnerTextFormatter<DictItemResult>() {
            @Override
            public Spannable format(DictItemResult item) {
                return new SpannableString(item.getText());
            }
        };

        mNsStructureType.setSpinnerTextFormatter(spinnerTextFormatter);
        mNsStructureType.setSelectedTextFormatter(spinnerTextFormatter);
        mNsStructureType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
            }
        });

        mNsStructureType.setSpinnerClickListener(new NiceSpinner.SpinnerClickListener() {
            @Override
            public void onSpinnerClick() {
                //清除edittext焦点
                clearEditFocus();
            }

            @Override
            public void onSpinnerEmpty() {
                if (mStructureTypeDictItems != null && mStructureTypeDictItems.size() > 0) {
                    setStructureTypeDictItems(mStructureTypeDictItems);
                } else {
                    //尝试再次请求
                    mStrengthConcreteModel.requestStructureTypeDictItemList(mToken);
                }
            }
        });

        mNsStructureType.attachDataSource(structureTypeDictItems);
        // As with branch office, an automatic open happens only on reloads that carry data.
        if (mIsStructureTypeInit && structureTypeDictItems.size() > 0) {
            mNsStructureType.showDropDown();
        }
        mIsStructureTypeInit = true;
    }

    @Override
    public void onClick(View view) {
        String startDate = "";
        String endDate = "";
        switch (view.getId()) {
            case R.id.tv_start_date:
                clearEditFocus();
                startDate = mTvStartDate.getText() != null ? mTvStartDate.getText().toString() : "";
                endDate = mTvEndDate.getText() != null ? mTvEndDate.getText().toString() : "";
                // The start-date picker opens on the current start date and receives the end date
                // as its fourth argument. The end-date picker below passes the start date as its
                // third. The picked string goes straight into the TextView.
                mDateTimePicKDialog = new DateTimePickDialog(this, startDate, "", endDate, true);
                mDateTimePicKDialog.setOnDateCallBack(new IDateSet() {
                    @Override
                    public void onDateCallBack(String time) {
                        mTvStartDate.setText(time);
                    }
                });
                mDateTimePicKDialog.dateTimePicKDialog();
                break;
            case R.id.tv_end_date:
                clearEditFocus();
                endDate = mTvEndDate.getText() != null ? mTvEndDate.getText().toString() : "";
                startDate = mTvStartDate.getText() != null ? mTvStartDate.getText().toString() : "";
                mDateTimePicKDialog = new DateTimePickDialog(this, endDate, startDate, "", true);
                mDateTimePicKDialog.setOnDateCallBack(new IDateSet() {
                    @Override
                    public void onDateCallBack(String time) {
                        mTvEndDate.setText(time);
                    }
                });
                mDateTimePicKDialog.dateTimePicKDialog();
                break;
            // Reset only clears the displayed texts and fields. It fetches nothing and does not
            // close the screen.
            case R.id.btn_reset:
                clearEditFocus();
                mNsBranchOffice.setText("");
                mNsStructureType.setText("");
                mRietProject.setEditText("");
                mRietPosition.setEditText("");
                mRietConcretePerson.setEditText("");
                mRietSupplyUnit.setEditText("");
                mTvStartDate.setText("");
                mTvEndDate.setText("");
                break;
            case R.id.btn_query:
                clearEditFocus();
                // A fresh QueryItem is built on each press, and empty fields go in as empty
                // strings. The advance flag is what lets setData restore this query when the
                // screen is reopened with it.
                QueryItem queryItem = new QueryItem();
                queryItem.setAdvance(true);
                queryItem.setIsTest(mIsTest);
                // Branch office is sent as the displayed text, while structure type below is sent
                // as the dictionary value of the selected item.
                String branch = mNsBranchOffice.getText() != null ? mNsBranchOffice.getText().toString() : "";
                queryItem.setBranchOffice(branch);

                String structure = mNsStructureType.getText() != null ? mNsStructureType.getText().toString() : "";
                // Empty text or a hidden spinner (mode "2") means no structure type, even if the
                // spinner still has an item selected.
                if (!TextUtils.isEmpty(structure) && mNsStructureType.getVisibility() == View.VISIBLE) {
                    DictItemResult structureType = (DictItemResult) mNsStructureType.getSelectedItem();
                    if (structureType != null) {
                        Log.i("devtag", "dictItemResult.getValue():" + structureType.getValue());
                        Log.i("devtag", "dictItemResult.getText():" + structureType.getText());
                        queryItem.setStructureType(structureType.getValue());
                    }
                }

                queryItem.setProjectName(mRietProject.getEditText());
                queryItem.setPosition(mRietPosition.getEditText());
                queryItem.setConcretePerson(mRietConcretePerson.getEditText());
                queryItem.setSupplyUnit(mRietSupplyUnit.getEditText());

                startDate = mTvStartDate.getText() != null ? mTvStartDate.getText().toString() : "";
                queryItem.setStartDate(startDate);
                endDate = mTvEndDate.getText() != null ? mTvEndDate.getText().toString() : "";
                queryItem.setEndDate(endDate);

                // Posts the query under event code 1012 for the RxBus subscriber that handles that
                // code, then closes this screen.
                RxBus.getDefault().post(RxBean.instance(1012, queryItem));
                finishWithAnim();
                break;
        }
    }

    /**
     * Clears focus from all four inputs and hides the soft keyboard using the decor view's window
     * token, so it works no matter which input held focus.
     */
    private void clearEditFocus() {
        mRietProject.getEdit().clearFocus();
        mRietPosition.getEdit().clearFocus();
        mRietConcretePerson.getEdit().clearFocus();
        mRietSupplyUnit.getEdit().clearFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
    }
}
