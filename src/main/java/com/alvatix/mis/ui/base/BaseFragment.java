/*
 * Base fragment that holds the host activity as context, an optional content view, a reusable
 * progress dialog and one RxBus subscription, which onDestroy disposes. onCreateView returns null
 * here, so a fragment that shows UI overrides it, sets mContentView and calls setViews,
 * setListeners and setData itself. The navigation helpers hand off to a BaseActivity host for the
 * slide transitions.
 */
package com.alvatix.mis.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";
    private Disposable disposable;
    protected View mContentView;
    /**
     * Assigned in onCreate, so showProgressDialog and startActivityWithAnim need onCreate to have
     * run first.
     */
    protected Context mContext;
    protected ProgressDialog mProgressDialog;
    protected LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected abstract void setViews();

    protected abstract void setListeners();

    protected abstract void setData();

    protected void showProgressDialog(String cancelMessage) {
        if (mProgressDialog == null) {
            // Unlike the activity version, this sets no cancel listener or cancel flag.
            mProgressDialog = new ProgressDialog(mContext);

            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(cancelMessage);

        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    public <T extends View> T findViewById(int id) {
        // Returns null instead of searching when no content view is set; the view type is inferred
        // from the caller's assignment.
        return mContentView != null ? this.mContentView.findViewById(id) : null;
    }

    public void startActivityWithAnim(Intent intent) {
        // If the host is not a BaseActivity, the intent is not started at all.
        if (this.mContext instanceof BaseActivity) {
            ((BaseActivity) this.mContext).startActivityWithAnim(intent);
        }
    }

    protected void registerRxBus(Consumer<RxBean> subscribe) {
        disposable = RxBus.getDefault().toObservable(RxBean.class).subscribe(subscribe);
    }

    protected void unRegisterRxBus() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterRxBus();
    }

    public void finishWithAnim() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).finishWithAnim();
        } else {
            // Any other host finishes without the slide transition.
            getActivity().finish();
        }
    }
}
