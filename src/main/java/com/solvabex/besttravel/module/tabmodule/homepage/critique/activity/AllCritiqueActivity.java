/*
 * Shows a pull-to-refresh list of all reviews with a back button. One second after initData runs,
 * a delayed task starts the refresh indicator and then ends it at once through stopRefreshing, so
 * this screen loads no data.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.activity;

import android.os.Handler;
import android.view.View;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;

/**
 * 全部点评
 */
public class AllCritiqueActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Set in initViews and read by initData's delayed task, so initViews must run before that task
     * fires.
     */
    private PullToRefreshListView refreshListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_critique;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.gobackIv).setOnClickListener(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
    }

    @Override
    protected void initData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.setRefreshing();
                stopRefreshing();
            }
        }, 1000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
        }
    }

    /**
     * Ends the refresh indicator that initData's delayed task has just started.
     */
    private void stopRefreshing() {
        refreshListView.onRefreshComplete();
    }
}
