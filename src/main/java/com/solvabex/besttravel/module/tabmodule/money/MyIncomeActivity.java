/*
 * Shows the user's withdrawable and not-yet-withdrawable income in two lists inside a
 * pull-to-refresh scroll view, and starts the withdraw flow. initData creates the lists and
 * adapters and issues the first loadData, and onResume and every pull issue it again. A successful
 * response replaces both lists, the id list and the total, then reveals the content. An empty body
 * or a network error hides the content behind a tip image through showState. The withdraw button
 * passes the total and ids to WithdrawDepositActivity for a result, and a returned Intent triggers
 * another load.
 */
package com.solvabex.besttravel.module.tabmodule.money;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.money.bean.CanWithdrawData;
import com.solvabex.besttravel.module.user.LoginActivity;

import adapter.IncomeAdapter;
import adapter.NoCanIncomeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收益
 */
public class MyIncomeActivity extends AppBaseActivity implements View.OnClickListener {
	/**
	 * Request code for WithdrawDepositActivity; onActivityResult reloads only for this code.
	 */
	private static final int REQUEST_WITHDRAW = 10101;
	/**
	 * Total withdrawable amount as the server's count string. It stays null until a load returns
	 * data, and while it is null the withdraw button does nothing.
	 */
	private String price = null;
	/**
	 * Refilled with the ids from canList on each successful load and sent to the withdraw screen as
	 * the "id" extra.
	 */
	private ArrayList<String> ids;
	private CustomListView canListView;
	private IncomeAdapter canAdapter;
	/**
	 * Replaced by the server's list on each successful load, so this field and the adapter must be
	 * rebound together, as handleLoaded does with setData.
	 */
	private ArrayList<CanWithdrawData.CanList> canList;
	private NoCanIncomeAdapter noCanAdapter;
	private ArrayList<CanWithdrawData.NotCanList> noCanList;
	private CustomListView noCanListView;
	private Button withdrawButton;
	private ImageView backIv;
	private TextView rightTv;
	private PullToRefreshScrollView refreshScrollView;
	private ImageView tipIv;
	private LinearLayout canWithdrawLayout;
	private LinearLayout noCanWithdrawLayout;

	/**
	 * Shows the tip image and hides both lists and the withdraw button. State 1 picks the no-data
	 * image. State 0 also empties both lists and picks the network image. Any other value only
	 * hides the content. State 0 needs both adapters to exist, unlike the null-checked refresh
	 * above.
	 */
	private void showState(int state) {
		if (canAdapter != null) {
			canAdapter.notifyDataSetChanged();
		}
		if (noCanAdapter != null) {
			noCanAdapter.notifyDataSetChanged();
		}
		tipIv.setVisibility(View.VISIBLE);
		canWithdrawLayout.setVisibility(View.GONE);
		noCanWithdrawLayout.setVisibility(View.GONE);
		withdrawButton.setVisibility(View.GONE);

		if (state == 1)  // 没有数据
		{
			tipIv.setImageResource(R.mipmap.bg_load_no_service);
		} else if (state == 0) // 无网络
		{
			canList.clear();
			canAdapter.notifyDataSetChanged();
			noCanList.clear();
			noCanAdapter.notifyDataSetChanged();
			tipIv.setImageResource(R.mipmap.icon_network);
		}
	}

	/**
	 * Requests the withdrawal list with an empty query map. Both the result handler and onError
	 * end the pull-to-refresh animation and dismiss the loading dialog.
	 */
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();

		HttpRequestUtils.getWithQuery("https://www.travel-service.example/index.php?m=Api&c=order&a=withdrawalList", map, new RequestCallBack<CanWithdrawData>() {

			// Kept apart from onSuccess so that onSuccess only forwards; super.onSuccess still
			// runs the base callback's own handling first.
			public void handleLoaded(CanWithdrawData model) {
				super.onSuccess(model);
				dismissLoadingDialog();
				refreshScrollView.onRefreshComplete();
				// Status 100 (login needed) opens the login screen; any other status than 200 shows
				// the server's info text as a toast. Both leave the lists unchanged.
				if (model.status == ResultCode.SUCCESS_CODE) {
					if (model.data != null) {
						// Cleared before refilling so that ids mirrors only the latest canList, in
						// the same order; two withdrawable rows give two ids.
						ids.clear();
						for (int i = 0; i < model.data.canList.size(); i++) {
							ids.add(model.data.canList.get(i).id);
						}
						price = model.data.count;
						canList = model.data.canList;
						canAdapter.setData(canList);
						noCanList = model.data.notCanList;
						noCanAdapter.setData(noCanList);
						// An earlier failed or empty load hid the content behind the tip image.
						tipIv.setVisibility(View.GONE);
						canWithdrawLayout.setVisibility(View.VISIBLE);
						noCanWithdrawLayout.setVisibility(View.VISIBLE);
						withdrawButton.setVisibility(View.VISIBLE);
					} else {
						showState(1);
					}
				} else if (model.status == 100) {
					openActivity(LoginActivity.class);
				} else {
					ToastUtils.showToast(MyIncomeActivity.this, model.info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				refreshScrollView.onRefreshComplete();
				dismissLoadingDialog();
				showState(0);
			}

			@Override
			public void onSuccess(CanWithdrawData model) {
				handleLoaded(model);
			}

		});
	}

	private void bindListeners() {
		backIv.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshBase) {
				// Clears the withdrawable rows before reloading; the not-withdrawable list stays
				// until the response replaces it.
				if (canList != null && canList.size() > 0) {
					canList.clear();
				}
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshBase) {
				// Pull-up reloads the whole list rather than fetching another page.
				loadData();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_income;
	}

	@Override
	protected void initViews() {
		super.initViews();
		canWithdrawLayout = (LinearLayout) findViewById(R.id.ll_can_withdraw);
		noCanWithdrawLayout = (LinearLayout) findViewById(R.id.ll_no_can_withdraw);
		tipIv = (ImageView) findViewById(R.id.iv_tip);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.id_clv_search);
		canListView = (CustomListView) findViewById(R.id.lv_can_withdraw);
		noCanListView = (CustomListView) findViewById(R.id.lv_no_can_withdraw);
		withdrawButton = (Button) findViewById(R.id.bt_withdraw);
		backIv = (ImageView) findViewById(R.id.gobackIv);
		rightTv = (TextView) findViewById(R.id.right);
	}

	@Override
	protected void initData() {
		super.initData();
		// The dialog cannot be cancelled and is dismissed only in the load callbacks.
		showLoadingNotCancelable();
		bindListeners();

		ids = new ArrayList<>();
		canList = new ArrayList<>();
		noCanList = new ArrayList<>();
		// The request goes out before the adapters below are created. handleLoaded and showState
		// use canAdapter and noCanAdapter, so both must be assigned before a response is
		// delivered.
		loadData();
		canAdapter = new IncomeAdapter(MyIncomeActivity.this, canList, R.layout.can_my_income_item_layout);
		canListView.setAdapter(canAdapter);
		noCanAdapter = new NoCanIncomeAdapter(MyIncomeActivity.this, noCanList, R.layout.can_my_income_item_layout);
		noCanListView.setAdapter(noCanAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_WITHDRAW:
				// Any result code counts here; only a non-null returned Intent triggers the
				// reload.
				if (data != null) {
					loadData();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right:
				openActivity(WithdrawHistoryActivity.class);
				break;
			case R.id.gobackIv:
				finish();
				break;
			case R.id.bt_withdraw:
				Intent intent = new Intent(this, WithdrawDepositActivity.class);
				// Until a load has supplied a total, the click is ignored, so the withdraw screen
				// never opens before data arrives.
				if (price != null) {
					intent.putExtra("price", price);
					intent.putStringArrayListExtra("id", ids);
					startActivityForResult(intent, REQUEST_WITHDRAW);
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a reload, then empties and rebinds both lists so stale rows vanish while the
		// request runs. The response later swaps in new lists.
		loadData();
		canList.clear();
		canAdapter.setData(canList);
		noCanList.clear();
		noCanAdapter.setData(noCanList);
	}

}
