/*
 * A styled dialog that lists project postponement entries in a vertical RecyclerView through
 * DelayInfoAdapter. onCreate sets the layout and then finds the views, wires the close icon and
 * attaches the adapter, in that order, because the later steps use the views found first. Touches
 * outside never close it, and setBackPressFail can also block the back key, leaving the close icon
 * as the way out.
 */
package com.alvatix.mis.ui.widget.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.DurationManagementDetailResult;
import com.alvatix.mis.ui.adapter.DelayInfoAdapter;
import com.alvatix.mis.util.CommonUtil;

import java.util.List;

/**
 * @Description: <延误情况对话框>
 */

public class DelayInfoDialog extends AlertDialog implements View.OnClickListener {

    private LinearLayout mClCommon;
    private ImageView mIvClose;
    private RecyclerView mRvList;

    private Context mContext;
    private List<DurationManagementDetailResult.ProjectPostponeSituationPagesBean> mDelayList;
    /**
     * When true, onBackPressed swallows the back key instead of dismissing.
     */
    private boolean mIsBackFailed;

    public DelayInfoDialog(Context context, List<DurationManagementDetailResult.ProjectPostponeSituationPagesBean> delayList) {
        super(context, R.style.CommonDialog);
        this.mContext = context;
        this.mDelayList = delayList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_delay_info);

        setView();
        setListener();
        setData();
    }

    private void setView() {
        mClCommon = findViewById(R.id.cl_common);
        int screenWidth = CommonUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mClCommon.getLayoutParams();
        // The dialog is 80% of the screen width, so a 1080 px screen gives 864 px. The int cast
        // truncates.
        layoutParams.width = (int) (screenWidth * 0.8);
        mClCommon.setLayoutParams(layoutParams);

        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));

        mIvClose = findViewById(R.id.iv_close);
    }

    private void setListener() {
        mIvClose.setOnClickListener(this);
    }

    private void setData() {
        // The list is handed to the adapter as received, and the adapter decides how entries are
        // shown.
        DelayInfoAdapter adapter = new DelayInfoAdapter(mContext, mDelayList);
        mRvList.setAdapter(adapter);
    }

    public void setBackPressFail(boolean isBackFailed) {
        //不可点击返回键
        mIsBackFailed = isBackFailed;
    }

    @Override
    public void onBackPressed() {
        if (!mIsBackFailed){
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
