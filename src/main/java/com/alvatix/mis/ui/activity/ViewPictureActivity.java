/*
 * Loads the picture with Glide from the pic_url extra, and closes the screen when the picture is
 * tapped. setData stores the URL that savePicture loads again later, so saving relies on setData
 * having run. Saving asks Glide for the picture as a file, copies it into a mis folder on external
 * storage under a time-based name, and shows the outcome in a toast built on the application
 * context.
 */
package com.alvatix.mis.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.util.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 查看图片：显示 pic_url 指向的图片；is_download 为 true 时可以保存到本地
 */
public class ViewPictureActivity extends BaseActivity implements View.OnClickListener {

    public static final String PIC_URL = "pic_url";
    public static final String IS_DOWNLOAD = "is_download";

    private ImageView mIvPicture;
    private Button mBtnDownload;
    private String mPicUrl;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_view_picture);
    }

    @Override
    protected void setView() {
        mIvPicture = findViewById(R.id.iv_picture);
        mBtnDownload = findViewById(R.id.btn_download);
    }

    @Override
    protected void setListener() {
        mIvPicture.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        mPicUrl = getIntent().getStringExtra(PIC_URL);
        // The button is hidden unless the caller passes is_download as true; a missing extra
        // counts as false.
        mBtnDownload.setVisibility(getIntent().getBooleanExtra(IS_DOWNLOAD, false) ? View.VISIBLE : View.GONE);
        Glide.with(this).load(mPicUrl).into(mIvPicture);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_picture) {
            finishWithAnim();
        } else if (v.getId() == R.id.btn_download) {
            savePicture();
        }
    }

    private void savePicture() {
        // asFile fetches the same URL as a file rather than a drawable, and the anonymous target
        // gets it once it is ready or failed.
        Glide.with(this).asFile().load(mPicUrl).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                File dir = new File(Environment.getExternalStorageDirectory() + "/mis/");
                dir.mkdirs();
                // The current time in milliseconds makes the name, so saves in different
                // milliseconds get different files. The .jpg ending is fixed whatever format the
                // fetched image has.
                File picture = new File(dir, "pic_" + System.currentTimeMillis() + ".jpg");
                boolean saved = FileUtil.copyFile(resource.getPath(), picture.getPath());
                CommonToast.getInstance().showToast(MisApplication.getApplication(),
                        saved ? "图片已保存到" + picture.getPath() : "图片保存失败");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                CommonToast.getInstance().showToast(MisApplication.getApplication(), "图片保存失败");
            }

            // Nothing is held here, because onResourceReady copies the file at once and keeps no
            // reference to it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
