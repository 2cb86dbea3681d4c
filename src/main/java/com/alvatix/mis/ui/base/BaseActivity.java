/*
 * Runs a fixed setup sequence for activities and adds shared helpers for status bar color, slide
 * transitions, a progress dialog and an RxBus subscription. onCreate colors the status bar, then
 * calls the subclass hooks setContentView, setView, setListener and setData in that order. Back
 * goes through the animated finish. onDestroy dismisses the dialog, disposes the subscription and
 * releases the shared CommonToast instance.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alvatix.mis.R;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Only the latest subscription is kept, so call unRegisterRxBus before registering again or
     * the earlier one is never disposed.
     */
    private Disposable disposable;
    protected ProgressDialog mProgressDialog;
    /**
     * Set by the dialog's cancel listener and cleared on every showProgressDialog, so it tells
     * whether the user cancelled the current showing.
     */
    protected boolean mIsDialogCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        // The hooks run in this order, so setView can use the inflated layout and setData can rely
        // on views and listeners being ready.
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
        // setSystemUiVisibility replaces all flags, so on M and later this clears the light-status
        // flag and the icons draw light over the given color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setColor(this,
                    ContextCompat.getColor(this, colorId), 0);
        } else {
            StatusBarUtil.setColor(this,
                    ContextCompat.getColor(this, colorId), 0);
        }
    }

    protected void setLightStatus() {
        // From M the light-status flag draws dark icons, so a white bar stays readable; earlier
        // versions lack the flag, so they get the theme color instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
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
        // The transition override must follow the start call to apply to it.
        this.overridePendingTransition(R.anim.silde_right_in, R.anim.silde_left_out);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.silde_right_in, R.anim.silde_left_out);
    }

    public void finishWithAnim() {
        super.finish();
        this.overridePendingTransition(R.anim.silde_left_in, R.anim.silde_right_out);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with the reverse slide instead of the default handling.
        this.finishWithAnim();
    }

    protected void showProgressDialog(String cancelMessage) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);

            // The dialog is created once and reused; Back cancels it but a touch outside it does
            // not.
            mProgressDialog.setCancelable(true);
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
        mIsDialogCancel = false;
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away so the dialog is not leaked with the destroyed
        // activity.
        dismissProgressDialog();
        super.onDestroy();
        unRegisterRxBus();
        CommonToast.getInstance().release();
    }

    protected void registerRxBus(Consumer<RxBean> subscribe) {
        disposable = RxBus.getDefault().toObservable(RxBean.class).subscribe(subscribe);
    }

    protected void unRegisterRxBus() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


}
