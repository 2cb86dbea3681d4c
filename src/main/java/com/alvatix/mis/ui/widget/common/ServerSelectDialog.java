/*
 * Dialog for picking the server environment (formal, pre-production or test), with the choice kept
 * in shared preferences. onCreate sizes the card, wires the buttons and radio group, and then
 * loads the stored choice. The radio listener only updates mPublishType; nothing is saved until
 * the second button writes the preference and applies it through CommonUtil.setPublishEnvironment.
 * The first button closes without saving.
 */
package com.alvatix.mis.ui.widget.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;
import com.alvatix.mis.common.PublishType;
import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.SharedPrefUtils;

/**
 * 弹窗样式
 */
public class ServerSelectDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;

    private ConstraintLayout mClCommon;

    private TextView mTvTitle;
    private Button mBtnFirst;
    private Button mBtnSecond;
    private View mViewLine;

    private RadioGroup mRgServer;
    private RadioButton mRbFormal;
    private RadioButton mRbPreProduction;
    private RadioButton mRbTest;

    /**
     * 0正式环境  1预生产环境 2测试环境
     */
    private int mPublishType;
    /**
     * 是否禁止返回键
     */
    private boolean mIsBackFailed;

    public ServerSelectDialog(Context context) {
        super(context, R.style.CommonDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_server_select);
        setView();
        setListener();
        setData();
    }

    private void setView() {
        mClCommon = findViewById(R.id.cl_common);

        int screenWidth = CommonUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mClCommon.getLayoutParams();
        // Card width is 80% of the screen width, truncated to an int.
        layoutParams.width = (int) (screenWidth * 0.8);
        mClCommon.setLayoutParams(layoutParams);

        mTvTitle = findViewById(R.id.tv_title);
        mBtnFirst = findViewById(R.id.btn_first);
        mBtnSecond = findViewById(R.id.btn_second);
        mViewLine = findViewById(R.id.v_v_line);

        mRbFormal = findViewById(R.id.rb_formal);
        mRbPreProduction = findViewById(R.id.rb_pre_production);
        mRbTest = findViewById(R.id.rb_test);
        mRgServer = findViewById(R.id.rg_server);
    }

    private void setListener() {
        mBtnFirst.setOnClickListener(this);
        mBtnSecond.setOnClickListener(this);

        mRgServer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches none of the three buttons leaves mPublishType unchanged.
                if (checkedId == R.id.rb_pre_production) {
                    mPublishType = PublishType.PRE_PRODUCTION;
                } else if (checkedId == R.id.rb_test) {
                    mPublishType = PublishType.TEST;
                } else if (checkedId == R.id.rb_formal) {
                    mPublishType = PublishType.FORMAL;
                }
            }
        });
    }

    private void setData() {
        // Defaults to FORMAL when nothing is stored; any stored value other than PRE_PRODUCTION or
        // TEST checks the formal button.
        mPublishType = SharedPrefUtils.getInt(mContext, "publish_environment_type", PublishType.FORMAL);
        if (mPublishType == PublishType.PRE_PRODUCTION)
            mRbPreProduction.setChecked(true);
        else if (mPublishType == PublishType.TEST)
            mRbTest.setChecked(true);
        else
            mRbFormal.setChecked(true);
    }

    public void setBackPressFail(boolean isBackPressFailed) {
        mIsBackFailed = isBackPressFailed;
    }

    @Override
    public void onBackPressed() {
        if (!mIsBackFailed) {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_first) {
            // Radio changes made while the dialog was open are dropped here, and the preference
            // keeps its old value.
            dismiss();
        } else if (i == R.id.btn_second) {
            // The same key is read by setData the next time the dialog opens, so the saved choice
            // is the one shown preselected.
            SharedPrefUtils.putInt(mContext, "publish_environment_type", mPublishType);
            CommonUtil.setPublishEnvironment(mPublishType);
            dismiss();

        }
    }
}
