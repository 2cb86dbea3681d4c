/*
 * Shows a modal update prompt built from a VersionResult. The title line reads "V" plus the
 * version and the body shows the description. The update button closes the dialog and opens a
 * fixed web page through an ACTION_VIEW intent, while the cancel icon only closes it. onCreate
 * must find the views before wiring listeners and data, because both use the fields that setView
 * fills. setBackPressFail decides whether onBackPressed lets the back key close the dialog.
 */
package com.alvatix.mis.ui.widget.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.VersionResult;
import com.alvatix.mis.util.CommonUtil;

public class VersionDialog extends AlertDialog {
    private Context mContext;
    private String mTitle;
    /**
     * False by default, so back closes the dialog until setBackPressFail(true) is called.
     */
    private boolean mIsBackFailed;//back键是否能关闭dialog
    private VersionResult mVersionInfo;

    public View.OnClickListener[] mListeners;

    private ConstraintLayout mClVersion;
    private TextView mTvVersion;
    private TextView mTvContent;
    private TextView mTvUpdate;
    private ImageView mIvCancel;//取消按钮

    public VersionDialog(Context context, VersionResult versionInfo) {
        super(context, R.style.CommonDialog);
        this.mContext = context;
        mVersionInfo = versionInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside does not close the dialog, so it ends through its buttons, back, or a
        // call to dismiss().
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_version);

        setView();
        setListener();
        setData();
    }

    private void setView() {
        mClVersion = findViewById(R.id.cl_version);
        int screenWidth = CommonUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mClVersion.getLayoutParams();
        // The card takes 70% of the screen width, e.g. a 1080 px wide screen gives a 756 px card.
        layoutParams.width = (int) (screenWidth * 0.7);
        mClVersion.setLayoutParams(layoutParams);

        mTvVersion = findViewById(R.id.tv_version);
        mTvContent = findViewById(R.id.tv_content);
        mTvUpdate = findViewById(R.id.tv_update);
        mIvCancel = findViewById(R.id.iv_cancel);
    }

    private void setListener() {
        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the activity starts, so the dialog is gone even when starting
                // it fails; such an exception is only printed.
                dismiss();
                try {
                    Uri uri = Uri.parse("https://www.pgyer.com/APP_SHORTCUT");
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setData() {
        // Without version data there is nothing to show, so the dialog closes right after it is
        // created.
        if (mVersionInfo == null) {
            dismiss();
            return;
        }
        mTvVersion.setText("V" + mVersionInfo.getVersion());
        // Turns each literal backslash-n pair in the description into a real line break.
        mTvContent.setText(mVersionInfo.getDescription().replace("\\n", "\n"));
    }

    /**
     * set back key listener, if set failed , back key cant close dialog
     *
     * @param failed
     */
    public void setBackPressFail(boolean failed) {
        mIsBackFailed = failed;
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
}
