/*
 * onCreateView takes one of two paths for each view. Either it builds at once through
 * onCreateViewLazy, or it keeps the saved state and installs an empty full-size FrameLayout, which
 * setUserVisibleHint fills later. A non-null layout marks the deferred path, and isInit stops a
 * second build when the hint flips again. onDestroyView clears both, so a re-created view chooses
 * afresh.
 */
package com.alvatix.mis.ui.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载Fragment：参数 intent_boolean_lazyLoad 为 true 时，先放一个空布局，
 * 等页面对用户可见时才调用 onCreateViewLazy 创建真正的内容
 */
public class LazyFragment extends BaseLazyFragment {

    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    private boolean isInit = false;
    private boolean isLazyLoad = true;
    private Bundle savedInstanceState;
    private FrameLayout layout;

    @Override
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument keeps the default of true, so lazy loading stays on unless a
            // caller turns it off.
            isLazyLoad = bundle.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        if (isLazyLoad && !getUserVisibleHint()) {
            this.savedInstanceState = savedInstanceState;
            layout = new FrameLayout(getApplicationContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            super.setContentView(layout);
        } else {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && layout != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // On the deferred path, a subclass calling setContentView from onCreateViewLazy inflates
        // into the frame, replacing what was there, instead of swapping the fragment's root.
        if (layout != null) {
            layout.removeAllViews();
            mInflater.inflate(layoutResID, layout, true);
        } else {
            super.setContentView(layoutResID);
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        layout = null;
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setData() {

    }
}
