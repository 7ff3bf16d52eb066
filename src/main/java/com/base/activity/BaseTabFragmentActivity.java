package com.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Base of a screen whose tabs each show one fragment in the container getContainerId(). Each
 * tab's fragment is made once, then hidden and shown; the default tab is shown once the
 * subclass's onCreate has set up its views.
 */
public abstract class BaseTabFragmentActivity extends FragmentActivity {

    private int currentTabId = -1;

    protected abstract int getLayoutId();

    protected abstract int getContainerId();

    protected abstract int getDefaultTabId();

    public abstract Class<? extends Fragment> getFragmentClass(int tabId);

    protected void initialize(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentTabId = savedInstanceState.getInt("currentTabId", -1);
        }
        setContentView(getLayoutId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentTabId", currentTabId);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        switchTab(currentTabId == -1 ? getDefaultTabId() : currentTabId);
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Shows the fragment of tabId and hides the current one. A tab id without a fragment class
     * changes nothing.
     */
    public void switchTab(int tabId) {
        Class<? extends Fragment> fragmentClass = getFragmentClass(tabId);
        if (fragmentClass == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment current = fm.findFragmentByTag(String.valueOf(currentTabId));
        if (current != null) {
            ft.hide(current);
        }
        Fragment target = fm.findFragmentByTag(String.valueOf(tabId));
        if (target == null) {
            target = Fragment.instantiate(this, fragmentClass.getName());
            ft.add(getContainerId(), target, String.valueOf(tabId));
        } else {
            ft.show(target);
        }
        ft.commitAllowingStateLoss();
        currentTabId = tabId;
    }
}
