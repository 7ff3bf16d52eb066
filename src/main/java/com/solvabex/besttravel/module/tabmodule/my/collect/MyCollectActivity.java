/*
 * Shows the user's collected items in a pull-to-refresh list, one server page at a time. Every
 * load path sets page, may clear collectList and then calls loadCollectList: pull down, pull up,
 * the retry tap and a return from a detail screen. The callback either appends rows or switches to
 * the tip image. A row tap opens a detail screen for a result, so a reported change reloads from
 * page 1.
 */
package com.solvabex.besttravel.module.tabmodule.my.collect;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.EntertainmentDetalisActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.ScenicSpotsDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.collect.bean.MyCollectBean;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.user.LoginActivity;

import adapter.MyCollectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCollectActivity extends AppBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView backImage;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ImageView tipImage;
    private Intent intent;

    /**
     * The server page to request next, starting at 1. For example, two pull-ups request page 3,
     * and a pull-down goes back to page 1.
     */
    private int page = 1;

    /**
     * The one list shared by the adapter and every load: replies append to it, full reloads clear
     * it first, and a failed request empties it.
     */
    private ArrayList<MyCollectBean.CollectList> collectList;
    private MyCollectAdapter adapter;
    public int requestCode = 1212;

    /**
     * Replaces the list with the tip image. Value 1 shows the no-service picture when no rows
     * exist, and 0 clears the rows and shows the network picture. Any other value only swaps
     * visibility. Tapping the tip retries.
     */
    private void showErrorState(int errorState) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshListView.setVisibility(View.GONE);
        tipImage.setVisibility(View.VISIBLE);
        if (errorState == 1) {
            tipImage.setImageResource(R.mipmap.bg_load_no_service);
        } else if (errorState == 0) {
            collectList.clear();
            adapter.notifyDataSetChanged();
            tipImage.setImageResource(R.mipmap.icon_network);
        }
    }

    private void bindListeners() {

        backImage.setOnClickListener(this);
        tipImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // A pull-down restarts at page 1 with an emptied list, so stale rows never sit above the
        // fresh first page. A pull-up requests the following page and appends to it.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                if (collectList != null && collectList.size() > 0) {
                    collectList.clear();
                }
                loadCollectList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page += 1;
                loadCollectList();
            }
        });
    }

    /**
     * Posts the current page as a string. Every reply ends the loading dialog and the refresh
     * animation before its status decides what happens.
     */
    private void loadCollectList() {

        Map<String, String> params = new HashMap();
        params.put("page", page + "");
        HttpRequestUtils.postJson("http://www.travel.example/index.php?m=Api&c=Collect&a=collectList", params, new RequestCallBack<MyCollectBean>() {

            public void handleCollectList(MyCollectBean myCollectBean) {
                super.onSuccess(myCollectBean);
                dismissLoadingDialog();
                refreshListView.onRefreshComplete();
                if (myCollectBean.status == ResultCode.SUCCESS_CODE) {
                    if (myCollectBean.data != null) {
                        // Rows are only appended, never replaced, so a full reload must clear the
                        // list before the request; the whole list is then handed back to the
                        // adapter.
                        collectList.addAll(myCollectBean.data.list);
                        adapter.setData(collectList);
                    } else {
                        // A success without data ends paging: a toast if rows are shown, otherwise
                        // the no-service tip.
                        if (collectList.size() > 0) {
                            ToastUtils.showToast(MyCollectActivity.this, "数据已全部加载！");
                        } else {
                            showErrorState(1);
                        }
                    }
                } else if (myCollectBean.status == 203) {
                    // Status 203 only shows a toast and keeps the rows. Status 100 opens the login
                    // screen. Any other status shows the server's info text.
                    ToastUtils.showToast(MyCollectActivity.this, "没有更多数据了！");
                } else if (myCollectBean.status == 100) {
                    openActivity(LoginActivity.class);
                } else {
                    ToastUtils.showToast(MyCollectActivity.this, myCollectBean.info);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissLoadingDialog();
                // A failed request shows the network tip and discards rows from all earlier pages.
                showErrorState(0);
                refreshListView.onRefreshComplete();

            }

            @Override
            public void onSuccess(MyCollectBean result) {
                handleCollectList(result);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tipImage = (ImageView) findViewById(R.id.iv_tip);
        backImage = (ImageView) findViewById(R.id.gobackIv);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        listView = refreshListView.getRefreshableView();
        bindListeners();

    }

    @Override
    protected void initData() {
        super.initData();

        showLoadingNotCancelable();
        loadCollectList();
        // The list and the adapter are built after the first request is sent; the response
        // callback writes to both.
        collectList = new ArrayList<MyCollectBean.CollectList>();
        adapter = new MyCollectAdapter(this, collectList, R.layout.my_collect_item_layout);
        listView.setAdapter(adapter);

    }

    /**
     * Detail screens can return a "collect" extra. A value of "1" reloads from page 1 and scrolls
     * to the top. Any returned intent is checked, whatever its request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String isCollect = data.getStringExtra("collect");
            System.out.println("collect" + isCollect);
            if (isCollect != null && isCollect.equals("1")) {
                showLoadingNotCancelable();
                page = 1;
                if (collectList != null && collectList.size() > 0) {
                    collectList.clear();
                }
                loadCollectList();
                refreshListView.getRefreshableView().setSelection(0);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.gobackIv:
                finish();
                break;

            // The retry tap shows the list again and reloads page 1 into an emptied list behind a
            // blocking dialog.
            case R.id.iv_tip:
                refreshListView.setVisibility(View.VISIBLE);
                tipImage.setVisibility(View.GONE);
                showLoadingNotCancelable();
                page = 1;
                if (collectList != null && collectList.size() > 0) {
                    collectList.clear();
                }
                loadCollectList();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // the first row of the list is the pull-to-refresh header
        position -= 1;

        // After the header shift, a tap on the first data row turns position 1 into index 0. The
        // type code picks the screen and the extras: types 10 and 20 add collect=true and use the
        // keys id and hid, type 60 adds food="1", and the others pass only id.
        if (collectList.get(position).type.equals("10")) {// 网购
            intent = new Intent(MyCollectActivity.this, HomeMgnProductDetaillActivity.class);
            intent.putExtra("id", collectList.get(position).id);
            intent.putExtra("collect", true);
        } else if (collectList.get(position).type.equals("20")) {// 租房
            intent = new Intent(MyCollectActivity.this, HouseInfoDetailActivity.class);
            intent.putExtra("hid", collectList.get(position).id);
            intent.putExtra("collect", true);
        } else if (collectList.get(position).type.equals("30")) {// 包车
            intent = new Intent(MyCollectActivity.this, CharteredDetailsActivity.class);
            intent.putExtra("id", collectList.get(position).id);
        } else if (collectList.get(position).type.equals("40")) {// 景点

            intent = new Intent(MyCollectActivity.this, ScenicSpotsDetailsActivity.class);
            intent.putExtra("id", collectList.get(position).id);
        } else if (collectList.get(position).type.equals("50")) {// 娱乐

            intent = new Intent(MyCollectActivity.this, EntertainmentDetalisActivity.class);
            intent.putExtra("id", collectList.get(position).id);

        } else if (collectList.get(position).type.equals("60")) {// 美食

            intent = new Intent(MyCollectActivity.this, FoodDetailsActivity.class);
            intent.putExtra("id", collectList.get(position).id);
            intent.putExtra("food", "1");
        }
        // It is started for a result so that onActivityResult can reload when the detail screen
        // reports a change.
        startActivityForResult(intent, requestCode);
    }

}
