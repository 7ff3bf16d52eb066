/*
 * Abstract base for the house-publishing screens. initViews binds the title, right-tag and back
 * views and routes their clicks to onClick, where the back view finishes the activity.
 * setTitleText and setRightTagText work only after initViews has run, and subclasses override
 * onClick for the right tag. buildImageOptions makes xUtils image options.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import org.xutils.image.ImageOptions;

/**
 * 发布房源基础Activity，主要初始化一些模块
 */
public abstract class PubHouseBaseActivity extends AppBaseActivity implements
		View.OnClickListener {

	/** 布局View声明 */
	private TextView titleView;
	private TextView rightTagView;
	private ImageView gobackView;

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title);
		rightTagView = (TextView) findViewById(R.id.rightTag);
		gobackView = (ImageView) findViewById(R.id.gobackIv);

		gobackView.setOnClickListener(this);
		rightTagView.setOnClickListener(this);
	}

	/**
	 * 创建ImageOptions
	 * 
	 * @param loading
	 *            loading时的资源ID
	 * @param failure
	 *            失败时的资源ID
	 */
	protected ImageOptions buildImageOptions(int loading, int failure) {

		// Uses the memory cache, no circular crop, and keeps GIFs, with the given loading and
		// failure drawables.
		return new ImageOptions.Builder().setLoadingDrawableId(loading)
				.setFailureDrawableId(failure).setUseMemCache(true)
				.setCircular(false).setIgnoreGif(false).build();
	}

	protected void setTitleText(int resId) {
		titleView.setText(resId);
	}

	protected void setRightTagText(int resId) {
		rightTagView.setText(resId);
	}

	@Override
	protected void initViews() {
		super.initViews();
		bindViews();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.gobackIv:
				finish();
				break;

			default:
				break;
		}

	}

}
