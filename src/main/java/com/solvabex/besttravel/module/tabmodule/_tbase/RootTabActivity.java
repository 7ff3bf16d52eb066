/*
 * Base activity for the tab screen that replaces the back key with a double-press exit.
 */
package com.solvabex.besttravel.module.tabmodule._tbase;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseTabFragmentActivity;

/**
 * 应用首页面基类
 * @ClassName RootTabActivity
 */
public abstract class RootTabActivity extends AppBaseTabFragmentActivity {
    // 两次间隔2.0秒点击back退出应用;
    private long lastBackTime = 0;
    private final int exitInterval = 2000;

    /**
     * 双击退出应用函数;
     */
    public final void exitOnDoubleBack() {
        // A press more than 2000 ms after the last recorded one only shows the toast and restarts
        // the timer. Because lastBackTime starts at 0, the first press always lands here. With
        // presses at 10000 and 11500 ms, the gap of 1500 ms finishes the activity.
        if ((System.currentTimeMillis() - lastBackTime) > exitInterval) {
            ToastUtils.showToast(this, R.string.again_do_back_exit);
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        exitOnDoubleBack();
    }
}
