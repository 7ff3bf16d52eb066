/*
 * Shows the about screen: a title bar with no right-hand views and the app's version name from
 * VersionUtils.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.widget.TextView;

import com.solvabex.besttravel.R;

import version.VersionUtils;

public class AboutSolvaBexActivity extends MyBaseActivity {

    private TextView versionText;

    @Override
    protected void setupViews() {
        // Must run first, since it binds the title bar that setTitleText and hideRightViews then
        // use.
        super.setupViews();
        setTitleText(R.string.about_solvabex);
        hideRightViews();
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(VersionUtils.getVersionName(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_solvabex;
    }
}
