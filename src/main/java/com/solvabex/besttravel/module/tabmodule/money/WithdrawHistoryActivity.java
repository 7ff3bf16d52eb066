/*
 * Lists the user's past withdrawals in a pull-to-refresh scroll view and opens
 * WithdrawDetailsActivity for a tapped row. loadHistory appends the server's records to
 * historyItems, which the adapter holds, so each pull empties the list before reloading. An empty
 * body shows the no-data tip. A network error clears the list and shows the network tip through
 * showState. Other statuses change nothing. initData shows a loading dialog that cannot be
 * cancelled and that the load callbacks dismiss.
 */
package com.solvabex.besttravel.module.tabmodule.money;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.money.bean.HistoryData;

import adapter.WithdrawHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现历史记录
 */
public class WithdrawHistoryActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backIv;
	/**
	 * The same list object is shared with historyAdapter, so it is cleared and filled in place,
	 * never replaced.
	 */
	private List<HistoryData.Data> historyItems;
	private WithdrawHistoryAdapter historyAdapter;
	private CustomListView historyListView;
	private PullToRefreshScrollView refreshView;
	private ImageView tipIv;

	/**
	 * Shows the tip image; the list itself is not hidden. State 1 picks the no-data image. State 0
	 * also empties the list and picks the network image.
	 */
	private void showState(int state) {
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}
		tipIv.setVisibility(View.VISIBLE);
		if (state == 1)  // 没有数据
		{
			tipIv.setImageResource(R.mipmap.bg_load_no_service);
		} else if (state == 0) // 无网络
		{
			historyItems.clear();
			historyAdapter.notifyDataSetChanged();
			tipIv.setImageResource(R.mipmap.icon_network);
		}
	}

	private void bindListeners() {
		backIv.setOnClickListener(this);
		historyListView.setOnItemClickListener(this);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshBase) {
		// Pull-down empties the list first because loadHistory appends. Pull-up also empties it,
		// since the request is unpaged and returns the full list.
		if (historyItems != null && historyItems.size() >0){
			historyItems.clear();
		}
				loadHistory();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshBase) {
				historyItems.clear();
				loadHistory();
			}
		});
	}

	private void loadHistory() {
		Map<String, String> map = new HashMap<>();
		HttpRequestUtils.getWithQuery("https://www.travel-service.example/index.php?m=Api&c=order&a=withdrawalHistory", map, new RequestCallBack<HistoryData>() {
			public void handleHistory(HistoryData model) {
				super.onSuccess(model);
				refreshView.onRefreshComplete();
				dismissLoadingDialog();
				// A status other than success leaves the list as it is, with no message.
				if (model.status == ResultCode.SUCCESS_CODE) {
					if (model.data != null) {
						// Appends rather than replaces; the refresh handlers clear the list first
						// so that rows are not repeated.
						historyItems.addAll(model.data);
						historyAdapter.notifyDataSetChanged();
					} else {
						showState(1);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissLoadingDialog();
				refreshView.onRefreshComplete();
				showState(0);
			}

			@Override
			public void onSuccess(HistoryData model) {
				handleHistory(model);
			}

		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw_history;
	}

	@Override
	protected void initViews() {
		super.initViews();
		tipIv = (ImageView) findViewById(R.id.iv_tip);
		backIv = (ImageView) findViewById(R.id.gobackIv);
		historyListView = (CustomListView) findViewById(R.id.lv_history);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.id_clv_search);
	}

	@Override
	protected void initData() {
		super.initData();
		showLoadingNotCancelable();
		bindListeners();
		historyItems = new ArrayList<>();
		// Issued before historyAdapter is created. handleHistory and showState use it, so it must
		// be assigned before a response is delivered.
		loadHistory();
		historyAdapter = new WithdrawHistoryAdapter(WithdrawHistoryActivity.this, historyItems, R.layout.can_withdraw_item_layout);
		historyListView.setAdapter(historyAdapter);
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
		// position indexes historyItems directly. The row's id is passed to the details screen as
		// the "id" extra it reads.
		String itemId = historyItems.get(position).id;
		Intent intent = new Intent(this, WithdrawDetailsActivity.class);
		intent.putExtra("id", itemId);
		startActivity(intent);
	}
}
