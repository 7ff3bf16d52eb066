/*
 * Lets a user apply to become a shop owner from a screen with a back button and one action button.
 * A tap on the action first requires login: a logged-in user goes straight to the shop-status
 * check, otherwise the login screen opens for a result and the check runs when it returns. The
 * status kept by UserUtil decides the outcome: no application opens the verification screen, while
 * an owner or a pending review only gets a toast.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.activity;

import android.content.Intent;
import android.view.View;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.ShopownerVerifyActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

public class CreateStoreAcitivity extends AppBaseActivity implements
		View.OnClickListener {

	public static final int REQUEST_LOGIN = 11;
	public static final int REQUEST_VERIFY = 12;

	/**
	 * Matched against UserUtil's shop status in checkShopStatus; any other value falls to the
	 * default branch and nothing happens.
	 */
	private static final int STATUS_NONE = 0; // 0-未申请，
	private static final int STATUS_OWNER = 1; // 1-为店主，
	private static final int STATUS_REVIEWING = 2; // 2-审核中 ，
	
	private int getShopStatus() {
		return UserUtil.getInstance(this.getApplicationContext())
				.getShopStatus();
	}

	private void startVerifyActivity() {
		openActivity(ShopownerVerifyActivity.class);
	}

	private void checkShopStatus() {
		switch (getShopStatus()) {
		case STATUS_NONE:
			startVerifyActivity();
			break;
		case STATUS_OWNER:
			ToastUtils.showToast(this, "您已经是店主了！");
			break;
		case STATUS_REVIEWING:
			ToastUtils.showToast(this, "正在审核中...");
			break;

		default:
			break;

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_store;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.gobackIv).setOnClickListener(this);
		findViewById(R.id.changeManager).setOnClickListener(this);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not consulted; after login the state is read again from UserUtil, so a
		// cancelled login ends in the not-logged-in toast.
		switch (requestCode) {

		case REQUEST_LOGIN:
			if (UserUtil.getInstance(this.getApplicationContext()).isLogin()) {
				checkShopStatus();
			} else {
				ToastUtils.showToast(this, "您还未登录！");
			}
			break;
		case REQUEST_VERIFY:
			checkShopStatus();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.changeManager:
			if (UserUtil.getInstance(this.getApplicationContext()).isLogin()) {
				checkShopStatus();
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class),
						REQUEST_LOGIN);
			}
			break;
		}
	}

}
