/*
 * Gives photo-taking activities the same setup sequence and helpers as BaseActivity while
 * extending TakePhotoActivity. It colors the status bar first, then runs the setContentView,
 * setView, setListener and setData hooks in order. It also adds slide transitions for start,
 * finish and Back, and a reusable progress dialog with a cancel flag. It keeps no RxBus
 * subscription.
 */
package com.alvatix.mis.ui.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.alvatix.mis.R;
import com.jaeger.library.StatusBarUtil;

import org.devio.takephoto.app.TakePhotoActivity;

public abstract class BasePhotoActivity extends TakePhotoActivity {
    protected ProgressDialog mProgressDialog;
    /**
     * True only if the user cancelled the current showing of the dialog; showProgressDialog clears
     * it.
     */
    protected boolean mIsDialogCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhotoActivity's own onCreate runs before the subclass hooks.
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        setContentView();
        setView();
        setListener();
        setData();
    }

    protected abstract void setContentView();

    protected abstract void setView();

    protected abstract void setListener();

    protected abstract void setData();

    protected void setStatusBarColor() {
        setLightStatus();
    }

    protected void setDarkStatus(@ColorRes int colorId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Replacing all system UI flags drops the light-status flag, giving light icons over
            // the chosen color on M and later.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setColor(this,
                    ContextCompat.getColor(this, colorId), 0);
        } else {
            StatusBarUtil.setColor(this,
                    ContextCompat.getColor(this, colorId), 0);
        }
    }

    protected void setLightStatus() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Dark icons on white need the light-status flag, which exists only from M; earlier
            // versions get the theme color.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setColor(this,
                    ContextCompat.getColor(this, R.color.white), 0);
        } else {
            StatusBarUtil.setColor(this,
                    ContextCompat.getColor(this, R.color.theme_color), 0);
        }
    }

    public void startActivityWithAnim(Intent intent) {
        super.startActivity(intent);
        // Must come right after the start call for the slide to apply to it.
        this.overridePendingTransition(R.anim.silde_right_in, R.anim.silde_left_out);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.silde_right_in, R.anim.silde_left_out);
    }

    public void finishWithAnim() {
        super.finish();
        // Reverse slide, also used by Back.
        this.overridePendingTransition(R.anim.silde_left_in, R.anim.silde_right_out);
    }

    @Override
    public void onBackPressed() {
        this.finishWithAnim();
    }

    protected void showProgressDialog(String cancelMessage) {
        if (mProgressDialog == null) {
            // Created once; later calls only change the message and show it again.
            mProgressDialog = new ProgressDialog(this);

            mProgressDialog.setCancelable(true);
            // Back cancels the dialog and sets the flag; a touch outside it does nothing.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i("appdev", "onCancel");
                    mIsDialogCancel = true;
                }
            });
        }
        mProgressDialog.setMessage(cancelMessage);

        mProgressDialog.show();
        // Cleared after show so an earlier cancel does not carry over.
        mIsDialogCancel = false;
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
