/*
 * Shows the licenses screen: it sets the title and hides the tag on the title bar.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.view.View;
import android.widget.TextView;

import com.solvabex.besttravel.R;

public class SolvabexLicenseActivity extends MyBaseActivity {

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitleText(R.string.solvabex_licenses);
        final TextView contentView = (TextView) findViewById(R.id.tv_content);
        // Looked up again here because MyBaseActivity keeps its rightTag field private, out of
        // this class's reach.
        final TextView tag = (TextView) findViewById(R.id.rightTag);
        tag.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_solvabex_license;
    }
}
