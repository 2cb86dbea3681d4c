/*
 * Empty activity: each of the four BaseActivity hooks is overridden with no body, so no layout is
 * set.
 */
package com.alvatix.mis.ui.activity;

import com.alvatix.mis.ui.base.BaseActivity;

public class MenuListActivity extends BaseActivity {


    @Override
    protected void setContentView() {

    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {

    }
}
