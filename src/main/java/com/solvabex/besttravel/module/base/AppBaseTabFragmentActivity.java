/*
 * Tab-style base activity whose onCreate binds views and then runs the initialize, initViews and
 * initData hooks in that order. It also tracks MobclickAgent sessions on resume and pause. Unlike
 * AppBaseActivity, it sends no page start or end events.
 */
package com.solvabex.besttravel.module.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.base.activity.BaseTabFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class AppBaseTabFragmentActivity extends BaseTabFragmentActivity {
    @Override
    protected void initialize(Bundle savedInstanceState) {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Works the same way as in AppBaseActivity: only the translucent-status bit changes, and
        // the params are written back to the window.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public final boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before the hooks so that fields bound to views are already set when
        // initialize, initViews and initData run.
        ButterKnife.bind(this);
        initialize(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }
}
