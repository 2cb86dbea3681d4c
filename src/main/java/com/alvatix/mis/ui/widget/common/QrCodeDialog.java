/*
 * Shows a dialog with a QR code and test details for one QrCodeEntity, and lets the user save the
 * QR image to external storage. onCreate inflates the layout, sizes the card, wires listeners and
 * then renders data. setData must run after setView, because it sizes the bitmap from dWidth and
 * writes into views that setView looks up. A long press on the content opens a bottom sheet whose
 * save action writes mBitmap to a file, asks the media scanner to index it and reports the result
 * with a toast. setBackPressFail can block the back key.
 */
package com.alvatix.mis.ui.widget.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;
import com.alvatix.mis.entity.QrCodeEntity;
import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.FileUtil;
import com.alvatix.mis.util.StringUtil;

import java.io.File;

/**
 * 二维码提示框
 */
public class QrCodeDialog extends AlertDialog {

    private Context mContext;

    private ConstraintLayout mClQrCode;
    private ConstraintLayout mClContent;

    private ImageView mIvQrCode;
    private ImageView mIvCancel;

    private TextView mTvTestDate;
    private TextView mTvName;

    /**
     * 是否禁止返回键
     */
    private boolean mIsBackFailed;

    /**
     * Card width in pixels, written by setView and reused as both sides of the square QR bitmap;
     * it stays 0 until onCreate runs.
     */
    private int dWidth;
    /**
     * Bitmap rendered by setData and written to disk by saveQrCodeImage; it stays null when the
     * entity passed in was null.
     */
    private Bitmap mBitmap;
    private QrCodeEntity mQrCodeEntity;

    public QrCodeDialog(Context context,QrCodeEntity entity) {
        super(context, R.style.CommonDialog);
        mContext = context;
        mQrCodeEntity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_qr_code);
        setView();
        setListener();
        setData();
    }

    private void setView() {
        mClQrCode = findViewById(R.id.cl_qr_code);

        int screenWidth = CommonUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mClQrCode.getLayoutParams();
        // Takes 80% of the screen width and truncates it, so a 1080 px screen gives 864, which
        // also becomes dWidth.
        layoutParams.width = dWidth = (int) (screenWidth * 0.8);
        mClQrCode.setLayoutParams(layoutParams);

        mIvCancel = findViewById(R.id.iv_cancel);
        mIvQrCode = findViewById(R.id.iv_qr_code);

        mTvTestDate = findViewById(R.id.tv_test_date);
        mTvName = findViewById(R.id.tv_name);
        mClContent = findViewById(R.id.cl_content);
    }

    private void setListener() {
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mClContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBottomDialog();
                return false;
            }
        });
    }

    private void showBottomDialog()
    {
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = View.inflate(mContext, R.layout.dialog_download_qr_layout, null);
        dialog.setContentView(view);

        // The window is set up after setContentView: full width, wrap-content height, anchored to
        // the bottom with the menu animation, so it appears as a bottom sheet.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        dialog.findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before saving, so the result toast appears after it is gone.
                dialog.dismiss();
                saveQrCodeImage();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void saveQrCodeImage()
    {
        // The current time in milliseconds goes into the file name so repeated saves do not
        // overwrite each other; the hty folder is created below if it is absent.
        File photo = new File(Environment.getExternalStorageDirectory(), "/hty/qr_"+ System.currentTimeMillis() + ".jpg");
        // 是否存在文件父目录
        if (!photo.getParentFile().exists()) {
            // 若不存在文件父目录，就创建目录
            photo.getParentFile().mkdirs();
        }
        if (FileUtil.saveBitmap(mContext,mBitmap,photo))
        {
            // Broadcasting a scan request for the file URI lets the media store index the new
            // image so it can show up in the gallery.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)));
            CommonToast.getInstance().showToast(mContext,"二维码保存到相册成功");
        }
        else
        {
            CommonToast.getInstance().showToast(mContext,"二维码保存到相册失败");
        }
    }

    private void setData() {
        if(null != mQrCodeEntity)
        {
            // Payload is a prefix plus a JSON object, e.g. id 42 gives
            // alvatix:{"type":"CONCRETE","id":"42"}.
            String QrCodeContent = "alvatix:{\"type\":\"CONCRETE\",\"id\":\""+mQrCodeEntity.getId()+"\"}";
            // The bitmap is square, dWidth on each side, so it matches the card width computed in
            // setView.
            mBitmap = StringUtil.create2DCode(QrCodeContent,dWidth,dWidth);
            mIvQrCode.setImageBitmap(mBitmap);

            // The test date and name are placed into fixed label text exactly as the entity
            // returns them.
            mTvTestDate.setText("检测日期：" + mQrCodeEntity.getTestDate());
            mTvName.setText(mQrCodeEntity.getName() + "混凝土强度检测值");
        }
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
}
