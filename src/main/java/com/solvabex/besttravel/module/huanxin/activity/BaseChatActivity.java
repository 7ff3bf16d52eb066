/*
 * Fixes the setup order for chat screens: each subclass fills in three steps that run once per
 * onCreate.
 */
package com.solvabex.besttravel.module.huanxin.activity;

import android.os.Bundle;

import com.base.activity.AbstractFragmentActivity;

/**
 * Chat screen base. onCreate calls initViews, initData, then setListeners, so the listeners can
 * use the views and the data read from the intent.
 */
public abstract class BaseChatActivity extends AbstractFragmentActivity {

    public abstract void initViews();

    public abstract void initData();

    public abstract void setListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first so the base activity is set up before any subclass step runs.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        setListeners();
    }
}
