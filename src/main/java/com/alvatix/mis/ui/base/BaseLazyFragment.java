/*
 * Lets a fragment build its view the way an activity does. onCreateView keeps the inflater and
 * container, calls the onCreateView(Bundle) hook, and returns whatever view the hook passed to
 * setContentView. onDestroyView clears all three, so setContentView works only while the hook
 * runs.
 */
package com.alvatix.mis.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class BaseLazyFragment extends BaseFragment {
    private ViewGroup container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater
                                     inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        if (mContentView == null) {
            // If no view was set, the base null is returned and the fragment has no UI.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
        container = null;
        mInflater = null;
    }

    protected void onCreateView(Bundle savedInstanceState) {

    }

    public Context getApplicationContext() {
        return mContext;
    }

    public void setContentView(int layoutResID) {
        // The container only supplies layout parameters; the fragment manager attaches the view.
        setContentView(mInflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        this.mContentView = view;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
