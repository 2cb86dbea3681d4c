/*
 * Shows the work bench layout with no views, listeners or data wired up, since its setup hooks are
 * empty.
 */
package com.alvatix.mis.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.base.BaseFragment;

public class ContactFragment extends BaseFragment {
    /**
     * Returns a new fragment with no arguments on each call.
     */
    public static ContactFragment getInstance() {
        return new ContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView is set before the hooks run, which BaseFragment's findViewById needs.
        mContentView = inflater.inflate(R.layout.fragment_work_bench, container, false);
        setViews();
        setListeners();
        setData();
        return mContentView;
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
