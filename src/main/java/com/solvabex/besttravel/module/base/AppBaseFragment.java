/*
 * Reports the fragment as an analytics page named after its simple class name, starting on resume
 * and ending on pause, and makes no session calls of its own.
 */
package com.solvabex.besttravel.module.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class AppBaseFragment extends Fragment {
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
