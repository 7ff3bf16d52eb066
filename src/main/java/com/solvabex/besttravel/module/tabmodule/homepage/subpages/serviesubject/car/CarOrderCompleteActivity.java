/*
 * Shows a confirmation screen after an order is placed, with a back button and a chat button. Its
 * wording depends on an integer "tag" extra. initViews looks up the views and routes both clicks
 * to this activity. initData then reads the extras into the userId and userName fields and fills
 * the four texts. onClick later uses those fields to open ChatActivity.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.xmpp.ChatActivity;

public class CarOrderCompleteActivity extends AppBaseActivity implements
		View.OnClickListener {

	private TextView btnChat;

	private ImageView ivGoBack;

	/**
	 * Copied from the "uId" and "uName" extras in initData. userId must be non-empty for the chat
	 * button to open a conversation.
	 */
	private String userId, userName;

	private TextView tvWait, tvTip1, tvTip2;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_car_order_complete;
	}

	@Override
	protected void initViews() {
		super.initViews();
		ivGoBack = (ImageView) findViewById(R.id.iv_goback);
		tvWait = (TextView) findViewById(R.id.tv_wait);
		btnChat = (TextView) findViewById(R.id.chartered_load_more);
		tvTip1 = (TextView) findViewById(R.id.tv_tip1);
		tvTip2 = (TextView) findViewById(R.id.tv_tip2);
		
		bindListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		if (getIntent() != null) {
			// A missing "tag" extra reads as 0. Like any value other than 1, 2 or 3, it leaves all
			// four texts as the layout defines them.
			int tag = getIntent().getIntExtra("tag", 0);
			userId = getIntent().getStringExtra("uId");
			userName = getIntent().getStringExtra("uName");
			if(tag == 1){
				// Each branch feeds one role name into the same four format strings. For example,
				// tag 2 puts the car_master string into the wait text, the button label and both
				// tips.
				tvWait.setText(String.format(getString(R.string.order_wait_confirm), getString(R.string.house_master)));
				btnChat.setText(String.format(getString(R.string.contact_service), getString(R.string.house_master)));
				tvTip1.setText(String.format(getString(R.string.order_receive_confirm), getString(R.string.house_master)));
				tvTip2.setText(String.format(getString(R.string.order_pay_confirm), getString(R.string.house_master)));
			}else if(tag == 3){
				tvWait.setText(String.format(getString(R.string.order_wait_confirm), getString(R.string.manager)));
				btnChat.setText(String.format(getString(R.string.contact_service), getString(R.string.manager)));
				tvTip1.setText(String.format(getString(R.string.order_receive_confirm), getString(R.string.manager)));
				tvTip2.setText(String.format(getString(R.string.order_pay_confirm), getString(R.string.manager)));	
			}else if(tag == 2){
				tvWait.setText(String.format(getString(R.string.order_wait_confirm), getString(R.string.car_master)));
				btnChat.setText(String.format(getString(R.string.contact_service), getString(R.string.car_master)));
				tvTip1.setText(String.format(getString(R.string.order_receive_confirm), getString(R.string.car_master)));
				tvTip2.setText(String.format(getString(R.string.order_pay_confirm), getString(R.string.car_master)));
			}
		}
	}

	private void bindListeners() {
		btnChat.setOnClickListener(this);
		ivGoBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;

		case R.id.chartered_load_more:
			// With no user id there is no one to chat with, so a toast is shown and the chat
			// screen is not started.
			if(TextUtils.isEmpty(userId))
			{
				ToastUtils.showToast(this, getString(R.string.user_huanxin_exception));
				return;
			}
			Intent intent = new Intent(this, ChatActivity.class);
			// The id and display name are passed under the xmpp_param_user and xmpp_param_remark
			// keys.
			intent.putExtra("xmpp_param_user", userId);
			intent.putExtra("xmpp_param_remark", userName);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
