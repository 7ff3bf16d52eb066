/*
 * Shows a product's user reviews in a pull-to-refresh list, fetched page by page. initViews finds
 * the views and wires the listeners. initData then builds the adapter over the shared dataList,
 * reads the product id from the intent and requests page 1. loadEvaluates posts uid and page, and
 * its callback appends each returned list to dataList and passes it to the adapter. Pull-down
 * resets the page to 1 and clears the list before reloading, while pull-up moves to the next page
 * so results build up.
 */
package com.solvabex.besttravel.module.tabmodule.evaluate;

import api.ResultCode;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.ProductEvaluateBean;
import com.solvabex.besttravel.module.bean.ProductEvaluateBean.DataList;
import com.solvabex.besttravel.module.user.LoginActivity;

import app.comment.ProductCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户评价列表页
 */
public class ProductEvaluateActivity extends AppBaseActivity implements
		OnClickListener {

	private ImageView backButton;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ProductCommentAdapter adapter;
	/**
	 * Holds every page loaded so far; the adapter is built over this same list, and pull-down
	 * clears it in place.
	 */
	private ArrayList<DataList> dataList;
	private String productId;
	/**
	 * Page number sent as "page"; starts at 1, goes up by one on each pull-up and returns to 1 on
	 * pull-down.
	 */
	private int pageIndex = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_evaluate;
	}

	@Override
	protected void initViews() {
		super.initViews();
		backButton = (ImageView) findViewById(R.id.gobackIv);
		refreshListView = (PullToRefreshListView) findViewById(R.id.phsv);
		listView = refreshListView.getRefreshableView();
		setListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		dataList = new ArrayList<DataList>();
		adapter = new ProductCommentAdapter(this, dataList,
				R.layout.product_evaluate_list_layout);
		listView.setAdapter(adapter);
		// The dialog is dismissed either in the empty-id branch below or in the request callback.
		showLoadingNotCancelable();
		if (getIntent() != null) {
			productId = getIntent().getStringExtra("id");
			// Without an id no request is sent, so the dialog has to be dismissed here.
			if (TextUtils.isEmpty(productId)) {
				dismissLoadingDialog();
				ToastUtils.showToast(this, "数据异常");
				return;
			}
			loadEvaluates(productId, pageIndex);
		}
	}

	private void loadEvaluates(String uid, int page) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("page", page);
		HttpRequestUtils.postWithCommonParams(
				"https://www.travel.example/index.php?m=Api&c=Hotel&a=getUserComment", map,
				new RequestCallBack<ProductEvaluateBean>() {
					// The dialog is dismissed and the refresh animation ended before the status is
					// checked, so both stop whatever the server returns.
					public void handleBean(ProductEvaluateBean bean) {
						super.onSuccess(bean);
						dismissLoadingDialog();
						refreshListView.onRefreshComplete();
						if (bean.status == ResultCode.SUCCESS_CODE) {
							if (bean.data != null) {
								// Appends instead of replacing, so page 3 lands after pages 1 and
								// 2; only the pull-down clear keeps a reload from repeating
								// entries.
								dataList.addAll(bean.data.list);
								adapter.setData(dataList);
							} else {
								// A null data with items already shown is treated as the end of
								// the pages; on an empty list no toast appears.
								if (dataList.size() > 0) {
									ToastUtils.showToast(
											ProductEvaluateActivity.this,
											"没有更多数据了！");
								}
							}
						} else if (bean.status == 100) {
							// Status 100 opens the login screen instead of touching the list.
							openActivity(LoginActivity.class);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						dismissLoadingDialog();
						refreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ProductEvaluateBean result) {
						// Success is routed through handleBean, which also invokes the base
						// onSuccess.
						handleBean(result);
					}
				});
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Page 1 and an emptied list together make the reload start from scratch,
						// with the adapter told at once so old rows vanish before the response.
						pageIndex = 1;
						if (dataList != null) {
							dataList.clear();
							adapter.notifyDataSetChanged();
						}
						loadEvaluates(productId, pageIndex);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: with pages 1 and 2 shown, pageIndex 2 becomes 3 and that page
						// is appended.
						pageIndex = pageIndex + 1;
						loadEvaluates(productId, pageIndex);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		}
	}
}
