/*
 * Shows a horizontal row of small dots, one per banner page, with one dot in the selected state.
 * showDots rebuilds the row and selects the first dot, and setCurrentDotPosition, also reached
 * through onPositionChanged, moves the selection. The background resource decides how selected and
 * unselected dots look, because the selection is shown through each view's selected state.
 */
package com.solvabex.besttravel.common.view.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.pageindicator.PositionListener;

public class DotView extends LinearLayout implements PositionListener {

	private int dotWidth, dotHeight;
	private View[] dots;

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDotSize();
	}

	private void initDotSize() {
		// Dots are 6 dp square, so at a density of 2.0 each is 12 px.
		dotWidth = dotHeight = (int) (6 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onPositionChanged(int pos) {
		setCurrentDotPosition(pos);
	}

	public void showDots(int amount, int dotResource) {
		// 先移除所有过的view
		this.removeAllViews();
		// An amount of zero or less leaves the row empty.
		if (amount > 0) {
			dots = new View[amount];
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);// 创建linear layout的布局参数
			params.gravity = android.view.Gravity.CENTER_VERTICAL;// 垂直居中
			dot.setLayoutParams(params);
			dot.setBackgroundResource(dotResource);
			dots[0] = dot;
			this.addView(dot);
			dot.setSelected(true);
			for (int i = 1; i < amount; i++) {
				View v = new View(getContext());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dotWidth, dotHeight);
				param.gravity = android.view.Gravity.CENTER_VERTICAL;
				// Each dot after the first gets a left gap of two thirds of a dot's width, using
				// integer division: with 12 px dots, (12/3)*2 = 8 px.
				param.leftMargin = (dotWidth / 3) * 2;
				v.setLayoutParams(param);
				v.setBackgroundResource(dotResource);
				dots[i] = v;
				this.addView(v);
			}
		}
	}

	/**
	 * By this method return custom page indicator that listen page changed event.
	 */
	public PositionListener getPositionIndicator() {
		return this;
	}

	public void setCurrentDotPosition(int index) {
		if ((dots != null) && (dots.length > 0)) {
			for (int i = 0; i < dots.length; i++) {
				if (dots[i].isSelected()) {// 取消之前选中的点
					dots[i].setSelected(false);
				}
			}
			// index must be between 0 and the dot count minus one; every other dot has been
			// deselected first.
			dots[index].setSelected(true);
		}
	}
}
