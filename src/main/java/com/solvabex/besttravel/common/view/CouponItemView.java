/*
 * Shows one coupon in an order's coupon list: a radio button drawn with the given check drawable,
 * plus five text fields that setData fills. Every Checkable call goes straight to the radio
 * button, so the list and the button share a single checked state.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * 订单优惠券列表 item
 */
public class CouponItemView extends FrameLayout implements Checkable {

	private RadioButton radioButton;
	private TextView amountView;
	private TextView infoView;
	private TextView typeView;
	private TextView outdateView;
	private TextView aroundView;

	/**
	 * @param checkDrawable 选中图标资源
	 */
	public CouponItemView(Context context, int checkDrawable) {
		super(context);
		// The layout must be inflated into this frame before bindViews and the button lookup run,
		// or every field would stay null.
		View.inflate(context, R.layout.item_coupon_order_list, this);
		radioButton = (RadioButton) findViewById(R.id.rbCouponOrder);
		radioButton.setButtonDrawable(checkDrawable);
		radioButton.setBackgroundColor(Color.TRANSPARENT);
		bindViews();
	}

	private void bindViews() {
		amountView = (TextView) findViewById(R.id.tv_coupon_amount);
		infoView = (TextView) findViewById(R.id.tv_coupon_info);
		typeView = (TextView) findViewById(R.id.tv_coupon_type);
		outdateView = (TextView) findViewById(R.id.tv_coupon_outdate);
		aroundView = (TextView) findViewById(R.id.tv_coupon_around);
	}

	/**
	 * 设置绑定相关的数据
	 */
	public void setData(String type, String around, String outdate, String amount, String info) {
		amountView.setText(amount);
		infoView.setText(info);
		typeView.setText(type);
		outdateView.setText(outdate);
		aroundView.setText(around);
	}

	@Override
	public boolean isChecked() {
		return radioButton.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		radioButton.setChecked(checked);
	}

	@Override
	public void toggle() {
		radioButton.toggle();
	}
}
