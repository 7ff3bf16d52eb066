/*
 * Callback a tab page registers to be told when its fragment resumes, pauses or is shown or
 * hidden.
 */
package com.solvabex.besttravel.module.tabmodule;

public interface TabListener {
    /**
     * 对应UserTabFragment的onResume()方法;
     */
    void onResume();
    /**
     * 切换tab;
     */
    void onHiddenChanged(boolean hidden);
    /**
     * 对应UserTabFragment的onPause()方法;
     */
    void onPause();
}
