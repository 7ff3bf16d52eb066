/*
 * Shows one withdrawal record. initData reads the "id" extra, and loadDetail fetches that record.
 * Its fields are copied into the text views only when the status is success and data is present;
 * otherwise the views keep their layout text.
 */
package com.solvabex.besttravel.module.tabmodule.money;

import api.ResultCode;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.money.bean.WithdrawDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现详情
 */
public class WithdrawDetailsActivity extends AppBaseActivity implements View.OnClickListener {
	private ImageView backIv;
	private TextView priceTv;
	private TextView typeTv;
	private TextView timeTv;
	private TextView bankNameTv;
	private TextView personNameTv;
	private TextView bankNumberTv;
	private TextView phoneTv;
	private TextView runningWaterTv;
	private TextView stateTv;
	private TextView platformFeeTv;

	private void loadDetail(String id) {
		Map<String, String> map = new HashMap<>();
		// The id is the only query parameter.
		map.put("id", id);
		HttpRequestUtils.getWithQuery("https://www.travel-service.example/index.php?m=Api&c=order&a=withdrawalDetail", map, new RequestCallBack<WithdrawDetails>() {
			public void handleDetails(WithdrawDetails model) {
				super.onSuccess(model);
				if (model.status == ResultCode.SUCCESS_CODE && model.data != null) {
					priceTv.setText(model.data.money);
					// The platform fee goes to the view with id tv_price1, beside the amount.
					platformFeeTv.setText(model.data.platform_fee);
					// The type label is always the same withdrawal text, whatever the record.
					typeTv.setText("提现");
					// create_time is read as seconds since the epoch and scaled to milliseconds
					// for DateFormat (60 becomes 60000), then shown as year-month-day hour:minute.
					String time = (String) DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(model.data.create_time) * 1000);
					timeTv.setText(time);
					bankNameTv.setText(model.data.bank);
					bankNumberTv.setText(model.data.account_number);
					personNameTv.setText(model.data.cardholder);
					phoneTv.setText(model.data.phone);
					runningWaterTv.setText(model.data.withdrawal_sn);
					// Status codes map 1 to awaiting operations review, 2 to awaiting finance, 3
					// to done and 0 to failed. Any other code leaves the state view unchanged.
					if (model.data.status.equals("1")) {
						stateTv.setText("等待运营审核");
					} else if (model.data.status.equals("2")) {
						stateTv.setText("等待财务");
					} else if (model.data.status.equals("3")) {
						stateTv.setText("完成");
					} else if (model.data.status.equals("0")) {
						stateTv.setText("失败");
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors get only the base callback's handling, so the views keep their layout
				// contents.
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onSuccess(WithdrawDetails model) {
				handleDetails(model);
			}

		});
	}

	private void bindListeners() {
		backIv.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw_details;
	}

	@Override
	protected void initViews() {
		super.initViews();

		backIv = (ImageView) findViewById(R.id.gobackIv);
		priceTv = (TextView) findViewById(R.id.tv_price);
		platformFeeTv = (TextView) findViewById(R.id.tv_price1);
		typeTv = (TextView) findViewById(R.id.tv_type);
		timeTv = (TextView) findViewById(R.id.tv_time);
		bankNameTv = (TextView) findViewById(R.id.tv_bank_name);
		bankNumberTv = (TextView) findViewById(R.id.tv_bank_number);
		personNameTv = (TextView) findViewById(R.id.tv_pseson_name);
		phoneTv = (TextView) findViewById(R.id.tv_phone);
		runningWaterTv = (TextView) findViewById(R.id.tv_running_water);
		stateTv = (TextView) findViewById(R.id.tv_state);
	}

	@Override
	protected void initData() {
		super.initData();
		bindListeners();
		// Without an intent, nothing is requested.
		if (getIntent() != null){
			String id = getIntent().getStringExtra("id");
			loadDetail(id);
		}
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
