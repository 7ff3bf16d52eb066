/*
 * Shows the user's welfare coupons as a paged, pull-to-refresh list. initData shows a loading
 * dialog, requests page 1, creates the list and adapter and wires the listeners. Pulling down
 * resets to page 1 and clears the list, and pulling up asks for the next page. Each response
 * appends its coupons to welfareSnList and hands that list to the adapter; an empty page toasts
 * "all loaded" when rows already exist and shows the empty tip otherwise, and status 100 opens the
 * login screen. Tapping a row opens the details screen with the coupon id.
 */
package com.solvabex.besttravel.module.tabmodule.my.welfare;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.welfare.WelfareRollBean;
import com.solvabex.besttravel.module.user.LoginActivity;

import app.adapter.welfare.WelfareRollAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WelfareRollActivity extends AppBaseActivity implements View.OnClickListener ,
        AdapterView.OnItemClickListener {
    private TextView titleView;
    private TextView rightTagView;
    private TextView tipView;

    private PullToRefreshListView refreshListView;
    private ListView listView;

    private ArrayList<WelfareRollBean.WelfareSn> welfareSnList;

    private WelfareRollAdapter adapter;

    /**
     * One-based page number sent as the "page" query value.
     */
    private int page = 1;
    private ImageView backButton;

    /**
     * Hides the list and shows the tip view instead, after refreshing any adapter.
     */
    private void showEmptyState(int stateCode) {
        if (adapter != null) adapter.notifyDataSetChanged();
        refreshListView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        page = 1;
                        // Clearing first makes the page-1 response replace the old rows instead of
                        // being appended to them.
                        if (welfareSnList != null && welfareSnList.size() > 0) welfareSnList.clear();
                        fetchWelfareList();
                    }

                    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Advanced before the request; onError steps it back, so after page 3
                        // fails the next pull-up asks for page 3 again.
                        page++;
                        fetchWelfareList();
                    }
                });
    }

    private void fetchWelfareList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + page);
        HttpRequestUtils.getWithQuery("http://www.tripapp.example/index.php?m=Api&c=coupon&a=welfareList", map,
                new RequestCallBack<WelfareRollBean>() {
                    // Stops the loading dialog and the refresh indicator first, then handles the
                    // response by status code.
                    public void handleResponse(WelfareRollBean response) {
                        super.onSuccess(response);
                        dismissLoadingDialog();
                        refreshListView.onRefreshComplete();
                        if (response.status == ResultCode.SUCCESS_CODE) {
                            if (response.data != null) {
                                if (response.data.welfareSn != null && response.data.welfareSn.size() > 0) {
                                    welfareSnList.addAll(response.data.welfareSn);
                                    // Passes the whole accumulated list, not only the coupons of
                                    // this page.
                                    adapter.addItems(welfareSnList);
                                } else {
                                    // An empty page after earlier pages means the end of the data;
                                    // with no rows at all the empty tip is shown instead.
                                    if (welfareSnList.size() > 0) {
                                        ToastUtils.showToast(WelfareRollActivity.this ,"数据已全部加载！");
                                    } else showEmptyState(1);
                                }
                            } else showEmptyState(1);
                        } else if (response.status == 100) {
                            // Status 100 sends the user to the login screen.
                            openActivity(LoginActivity.class);
                        } else {
                            // Any other status shows the server's info message.
                            ToastUtils.showToast(WelfareRollActivity.this, response.info);
                        }
                    }

                    @Override
                    public void onSuccess(WelfareRollBean response) {
                        // Delegates to handleResponse, which itself calls super.onSuccess.
                        handleResponse(response);
                    }

                    @Override public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                        // The guard keeps page at 1 or more, e.g. a failed page 2 falls back to 1
                        // while a failed page 1 stays 1.
                        if (page > 1) page--;
                        // The empty tip appears only when no rows are shown; otherwise the old
                        // rows stay.
                        if (welfareSnList == null || welfareSnList.size() == 0) showEmptyState(0);
                        refreshListView.onRefreshComplete();
                    }
                });

    }


    @Override protected int getLayoutId() {
        return R.layout.activity_welfare_roll;
    }

    @Override protected void initViews() {
        super.initViews();
        backButton = (ImageView) findViewById(R.id.gobackIv);
        titleView = (TextView) findViewById(R.id.title);
        rightTagView = (TextView) findViewById(R.id.rightTag);
        tipView = (TextView) findViewById(R.id.tv_tip);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        listView = refreshListView.getRefreshableView();
    }

    @Override protected void initData() {
        super.initData();
        // The dialog is closed in both the success and the error callback.
        showLoadingNotCancelable();
        titleView.setText("福利券");
        rightTagView.setVisibility(View.GONE);
        fetchWelfareList();
        welfareSnList = new ArrayList<>();
        adapter = new WelfareRollAdapter(this, welfareSnList, R.layout.welfare_roll_list_item_layout);
        listView.setAdapter(adapter);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,WelfareRollDetailsActivity.class);
        // List positions are one higher than indexes into welfareSnList, so position 1 opens the
        // first coupon; the "id" key is the one the details screen reads.
        intent.putExtra("id", welfareSnList.get(position-1).id);
        startActivity(intent);
    }
}
