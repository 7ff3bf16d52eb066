/*
 * Lists a merchant's products page by page and opens the detail screen that matches each product's
 * type. initData builds the adapter over productList, reads the merchant id from the "id" extra
 * and requests page 1. Pulling down resets pageNum to 1 and clears the list before reloading;
 * pulling up advances pageNum and appends the next page. Each response either appends data.list,
 * reports that nothing more exists, opens login, or switches the screen to a tip image through
 * updateEmptyState. The refresh listener, the request callback and item clicks share productList,
 * pageNum and personId.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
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
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonMyProductBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.MyProductAdapter;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的商户产品
 *
 */
public class MgnPersonMyProductActivity extends AppBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshList;
    private ListView listView;
    private String personId;
    private MyProductAdapter productAdapter;
    private ArrayList<MgnPersonMyProductBean.DataList> productList;
    /**
     * Pages are numbered from 1, and each request sends the current value.
     */
    private int pageNum = 1;
    private ImageView backIcon;
    private ImageView tipImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_person_my_product;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tipImage = (ImageView) findViewById(R.id.iv_tip);
        backIcon = (ImageView) findViewById(R.id.gobackIv);
        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        listView = refreshList.getRefreshableView();
    }

    @Override
    protected void initData() {
        super.initData();
        productList = new ArrayList<>();
        productAdapter = new MyProductAdapter(this, productList, R.layout.mgn_person_my_product_list_layout);
        listView.setAdapter(productAdapter);
        if (getIntent() != null) {
            personId = getIntent().getStringExtra("id");
            // An empty id stops here with a toast, so no request is made and setupListeners is
            // never reached; listeners are installed only after loading has started with a valid
            // id.
            if (TextUtils.isEmpty(personId)) {
                ToastUtils.showToast(this, "数据异常");
                return;
            }
            loadProducts(personId);
        }
        setupListeners();
    }

    private void setupListeners() {
        backIcon.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page and clearing the list first makes the reload put page 1 into
                // an empty list, instead of adding it after the items already shown.
                pageNum = 1;
                if (productList != null && productList.size() > 0) {
                    productList.clear();
                }
                loadProducts(personId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum is advanced before the request, e.g. from 2 to 3, and keeps that value
                // whatever the response is.
                pageNum += 1;
                loadProducts(personId);
            }
        });
    }

    /**
     * 加载商户下面的相关的产品列表
     */
    private void loadProducts(String productId) {
        // The argument is sent as the uid parameter, and every call passes personId. Both values
        // go as strings.
        Map<String, String> params = new HashMap<>();
        params.put("page", pageNum + "");
        params.put("uid", productId);

        HttpRequestUtils.postJson("http://www.travel-app.example/index.php?m=Api&c=Hotel&a=getUserGoods",
                params, new RequestCallBack<MgnPersonMyProductBean>() {
                    @Override
                    public void onSuccess(MgnPersonMyProductBean responseInfo) {
                        super.onSuccess(responseInfo);
                        // The loading dialog and refresh indicator are ended before the status is
                        // checked, so they close on every success path.
                        dismissLoadingDialog();
                        refreshList.onRefreshComplete();
                        if (responseInfo.status == ResultCode.SUCCESS_CODE) {
                            if (responseInfo.data != null) {
                                // New items are appended to the shared list, and the whole list is
                                // handed to the adapter again.
                                productList.addAll(responseInfo.data.list);
                                productAdapter.setData(productList);
                            } else {
                                // Success without data means the end of the list when items are
                                // already shown, and an empty merchant when nothing has loaded
                                // yet.
                                if (productList.size() > 0) {
                                    ToastUtils.showToast(MgnPersonMyProductActivity.this, "数据已全部加载！");
                                } else {
                                    updateEmptyState(1);
                                }
                            }
                        } else if (responseInfo.status == 203) {
                            ToastUtils.showToast(MgnPersonMyProductActivity.this, "没有更多数据了！");
                        } else if (responseInfo.status == 100) {
                            openActivity(LoginActivity.class);
                        } else {
                            ToastUtils.showToast(MgnPersonMyProductActivity.this, responseInfo.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                        // A failed request shows the network tip, which also empties productList.
                        updateEmptyState(0);
                        refreshList.onRefreshComplete();
                    }
                });
    }

    /**
     * 根据不同的状态来刷新
     */
    private void updateEmptyState(int state) {
        // Every call hides the list and shows tipImage. State 1 picks the no-service image; state
        // 0 also clears productList and picks the network image; any other value keeps the current
        // image.
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        refreshList.setVisibility(View.GONE);
        tipImage.setVisibility(View.VISIBLE);
        if (state == 1) {
            tipImage.setImageResource(R.mipmap.bg_load_no_service);
        } else if (state == 0) {
            productList.clear();
            productAdapter.notifyDataSetChanged();
            tipImage.setImageResource(R.mipmap.icon_network);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The code treats position as one past the productList index, hence get(position - 1). Types
     * "1" and "3" pass the product id as "id", "2" passes it as "hid", and any other type opens
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //商户选取跳转到自己的产品的详情
        if (productList.get(position - 1).type_id.equals("1")) {
            Intent intent = new Intent(this, HomeMgnProductDetaillActivity.class);
            intent.putExtra("id", productList.get(position - 1).id);
            startActivity(intent);
        } else if (productList.get(position - 1).type_id.equals("2")) { //住宿
            Intent intent = new Intent(this, HouseInfoDetailActivity.class);
            intent.putExtra("hid", productList.get(position - 1).id);
            startActivity(intent);
        } else if (productList.get(position - 1).type_id.equals("3")) { //包车
            Intent intent = new Intent(this, CharteredDetailsActivity.class);
            intent.putExtra("id", productList.get(position - 1).id);
            startActivity(intent);
        }
    }
}
