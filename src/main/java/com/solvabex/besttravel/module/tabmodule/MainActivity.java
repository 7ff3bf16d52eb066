/*
 * Hosts the four bottom tabs of the main screen on top of RootTabActivity. initViews looks up the
 * tab buttons, the title bar and the point image on the My tab, and registers this activity as the
 * click listener for each tab. initData then maps every tab id to its button and marks the
 * starting tab. A click goes through selectTab, which updates the selected state and reports
 * whether the tab changed; only then is switchTab called. getFragmentClass maps a tab id to its
 * fragment class and also sets the title text and title bar visibility.
 */
package com.solvabex.besttravel.module.tabmodule;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PreferenceHelper;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule._tbase.RootTabActivity;
import com.solvabex.besttravel.module.tabmodule._tbase.UserTabFragment;
import com.solvabex.besttravel.module.user.util.UserUtil;

public class MainActivity extends RootTabActivity implements View.OnClickListener {

    private LinearLayout homepageTab, discoverTab, tripTab, myTab;

    private View titleBar;
    private TextView titleView;

    /**
     * -1 means no tab is selected yet. No view is stored under -1, so the first selectTab has
     * nothing to deselect.
     */
    private int selectedTabId = -1;
    private SparseArray<LinearLayout> tabViews;
    private ImageView pointView;
    private PreferenceHelper prefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Class<? extends UserTabFragment> getFragmentClass(int tabId) {
        // Ids not in the switch return null. This method reads titleBar and titleView, so
        // initViews must have run first.
        Class<? extends UserTabFragment> fragment = null;

        switch (tabId) {
            case R.id.homepage_Button:
                if (titleBar.getVisibility() == View.GONE) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                titleView.setText(R.string.main_tab_solvabex);
                fragment = config.TabConfig.TabFragments.homepageFragment;
                break;
            case R.id.discover_Button:
                if (titleBar.getVisibility() == View.GONE) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                titleView.setText(R.string.main_tab_discover);
                fragment = config.TabConfig.TabFragments.discoverFragment;

                break;

            // The trip tab sets only the title text; the title bar keeps whatever visibility the
            // previous tab left.
            case R.id.trip_Button:
                titleView.setText(R.string.main_tab_trip);
                fragment = config.TabConfig.TabFragments.tripFragment;
                break;
            // The My tab is the only one that hides the title bar; home and discover show it
            // again.
            case R.id.my_Button:
                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.setVisibility(View.GONE);
                }
                titleView.setText(R.string.main_tab_my);
                fragment = config.TabConfig.TabFragments.myFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        homepageTab = (LinearLayout) findViewById(R.id.homepage_Button);
        discoverTab = (LinearLayout) findViewById(R.id.discover_Button);
        tripTab = (LinearLayout) findViewById(R.id.trip_Button);
        myTab = (LinearLayout) findViewById(R.id.my_Button);
        titleBar = findViewById(R.id.titleBar);
        pointView = (ImageView) findViewById(R.id.iv_tab_my_point);
        homepageTab.setOnClickListener(this);
        discoverTab.setOnClickListener(this);
        tripTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tabViews = new SparseArray<>(4);
        tabViews.put(R.id.homepage_Button, homepageTab);
        tabViews.put(R.id.discover_Button, discoverTab);
        tabViews.put(R.id.trip_Button, tripTab);
        tabViews.put(R.id.my_Button, myTab);
        // Only marks the current tab (home unless restored) as selected; no switchTab here.
        selectTab(getCurrentTabId() == -1 ? R.id.homepage_Button : getCurrentTabId());
        prefs = PreferenceHelper.getInstance(this, "uesrSp");
        boolean isLogin = UserUtil.getInstance(MainActivity.this).isLogin();
        // The point is shown only when the user is logged in and the stored point_tab_my flag is
        // true; a missing flag counts as false.
        pointView.setVisibility(isLogin&&prefs.getBoolean("point_tab_my", false)? View.VISIBLE : View.GONE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.solvabex.besttravel.module.base.AppBaseTabFragmentActivity#
     * getContainerId()
     */
    @Override
    protected int getContainerId() {
        return R.id.tabContainer;
    }

    @Override
    protected int getDefaultTabId() {
        return R.id.homepage_Button;
    }

    /**
     * Returns the ImageView found in initViews, so it is null before initViews runs.
     */
    public ImageView getPointView() {
        return pointView;
    }

    @Override
    public void onClick(View v) {
        int tabId = v.getId();
        // Tapping the already selected tab makes selectTab return false, so switchTab is skipped.
        if (selectTab(tabId)) {
            switchTab(tabId);
        }
    }

    /**
     * Selects the new tab's view before clearing the old one, then records the id. For example,
     * with home selected, selectTab(trip) selects trip, deselects home and returns true. A
     * repeated selectTab(trip) changes nothing and returns false.
     */
    private boolean selectTab(int tabId) {
        if (selectedTabId != tabId) {
            LinearLayout view = tabViews.get(tabId);
            if (view != null) {
                view.setSelected(true);
            }
            view = tabViews.get(selectedTabId);
            if (view != null) {
                view.setSelected(false);
            }
            selectedTabId = tabId;
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
