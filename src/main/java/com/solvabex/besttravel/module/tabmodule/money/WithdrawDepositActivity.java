/*
 * Collects bank account details for a withdrawal of the total handed over by MyIncomeActivity, and
 * posts the application. initData reads the price and order id extras and shows the amount. The
 * apply button checks the four fields in order, then checks the amount, builds a JSON body and
 * posts it. On a success status the screen sets RESULT_OK and closes; any other status shows the
 * server's info text.
 */
package com.solvabex.besttravel.module.tabmodule.money;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现申请
 */
public class WithdrawDepositActivity extends AppBaseActivity implements View.OnClickListener {

	private TextView priceTv;
	private ImageView backIv;
	private EditText bankCardEt;
	private EditText bankNameEt;
	private EditText personNameEt;
	private EditText phoneEt;
	private Button applyButton;
	/**
	 * Amount string from the "price" extra, parsed as a double only when applying.
	 */
	private String price;
	/**
	 * Order ids from the "id" extra; they are sent as order_ids only when present.
	 */
	private ArrayList<String> orderIds;

	private void bindListeners() {
		applyButton.setOnClickListener(this);
		backIv.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw_deposit;
	}

	@Override
	protected void initViews() {
		super.initViews();
		backIv = (ImageView) findViewById(R.id.gobackIv);
		priceTv = (TextView) findViewById(R.id.tv_price);
		bankCardEt = (EditText) findViewById(R.id.ed_bank_card);
		bankNameEt = (EditText) findViewById(R.id.ed_bank_name);
		personNameEt = (EditText) findViewById(R.id.ed_person_name);
		phoneEt = (EditText) findViewById(R.id.ed_phone);
		applyButton = (Button) findViewById(R.id.bt_apply_for);

	}

	@Override
	protected void initData() {
		super.initData();
		bindListeners();
		if (getIntent() != null) {
			price = getIntent().getStringExtra("price");
			orderIds = getIntent().getStringArrayListExtra("id");
			priceTv.setText("￥" + price);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gobackIv:
				finish();
				break;
			// The first empty field stops the click with its own toast. The checks run in order:
			// card, bank name, holder, phone.
			case R.id.bt_apply_for:
				String card = bankCardEt.getText().toString();
				String name = bankNameEt.getText().toString();
				String person = personNameEt.getText().toString();
				String phone = phoneEt.getText().toString();
				if (TextUtils.isEmpty(card)) {
					ToastUtils.showToast(WithdrawDepositActivity.this, "请填写银行卡号/企业账号");
					return;
				}
				if (TextUtils.isEmpty(name)) {
					ToastUtils.showToast(WithdrawDepositActivity.this, "请填写开户行名称");
					return;
				}
				if (TextUtils.isEmpty(person)) {
					ToastUtils.showToast(WithdrawDepositActivity.this, "请填写持卡人姓名/企业名称");
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showToast(WithdrawDepositActivity.this, "手机号");
					return;
				}
				Map<String, Object> map = new HashMap<>();
				if (orderIds != null) {
					for (int i = 0; i < orderIds.size(); i++) {
						System.out.println(orderIds.get(i) + "  llllll");
					}
					map.put("order_ids", orderIds);
				}
				// Below 100 the request is not sent. For example, "99.5" parses to 99.5 and shows
				// the minimum-amount toast, while "100" passes.
				double priceD = Double.valueOf(price);
				if (priceD < 100) {
					ToastUtils.showToast(WithdrawDepositActivity.this, "提现金额小于100元，暂时不能提现");
					return;
				}
				// The parsed double is sent back as text, so "100" goes out as "100.0".
				map.put("money", priceD + "");
				map.put("bank", name);
				map.put("account_number", card);
				map.put("cardholder", person);
				map.put("phone", phone);

				// postJson takes an Object map so that order_ids can go as a list beside the
				// string fields.
				HttpRequestUtils.postJson("https://www.travel-service.example/index.php?m=api&c=order&a=withdrawal_apply", map, new RequestCallBack<CommonBean>() {
					public void handleResult(CommonBean result) {
						super.onSuccess(result);
						if (result.status == ResultCode.SUCCESS_CODE) {
							Intent i = new Intent();
							i.putExtra("result", "result");
							// Closes the screen with RESULT_OK; the caller's onActivityResult
							// decides whether to reload.
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtils.showToast(WithdrawDepositActivity.this, result.info);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Network errors get only the base callback's handling, and the form stays
						// open for another try.
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onSuccess(CommonBean result) {
						handleResult(result);
					}

				});
				break;
		}
	}
}
