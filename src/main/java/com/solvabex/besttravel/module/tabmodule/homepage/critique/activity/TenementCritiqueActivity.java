/*
 * Supplies activity_tenement_critique as the screen layout to AppBaseActivity and adds no views,
 * data or click handling of its own.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.activity;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;

public class TenementCritiqueActivity extends AppBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tenement_critique;
    }
}
