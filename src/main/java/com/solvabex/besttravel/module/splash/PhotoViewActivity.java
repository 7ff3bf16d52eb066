/*
 * Shows the three-page first-run guide and marks it as seen when the start button on the last page
 * is tapped. The same "home_guide_first" flag is read in onCreate to send the user back to
 * SplashActivity once the guide has been seen. initViews inflates the pages and wires the pager,
 * and initData then binds one indicator per page, so pages must exist first. onPageSelected
 * highlights the indicator for the current page, and onDestroy detaches the pages and frees their
 * backgrounds.
 */
package com.solvabex.besttravel.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.ui.BitmapUtil;
import app.util.PreferenceHelper;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */
public class PhotoViewActivity extends AppBaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;// 引导页
	private GuidePagerAdapter adapter;// 滑动页的适配器
	private List<View> pages;// 滑动页的集合
	private ImageView[] indicators;// 滑动页的指示器
	/**
	 * Its length must cover pages.size(); both are 3 here, and onPageSelected loops over this
	 * array while initData loops over the pages.
	 */
	private int[] indicatorIds = { R.id.iv1, R.id.iv2, R.id.iv3 };

	private Button startButton;// 开始按钮
	private PreferenceHelper prefs;
	/**
	 * True once the start button has been pressed on an earlier run.
	 */
	private boolean guideShown = false;

	private void jumpToSplash() {
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo_view;
	}

	@Override
	protected void initViews() {
		super.initViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.splash_guide1_layout, null));
		pages.add(inflater.inflate(R.layout.splash_guide2_layout, null));
		pages.add(inflater.inflate(R.layout.splash_guide3_layout, null));

		adapter = new GuidePagerAdapter(pages, PhotoViewActivity.this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		// Index 2 is the last of the three pages, the only one with a start button.
		startButton = (Button) pages.get(2).findViewById(R.id.start_btn);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击开始按钮的跳转事件
				prefs.putBoolean("home_guide_first", true);
				// The flag is stored before leaving, so the next SplashActivity launch goes to the
				// main screen instead of back to this guide.
				Intent intent = new Intent(PhotoViewActivity.this,
						MainActivity.class);
				startActivity(intent);
				PhotoViewActivity.this.finish();
			}
		});
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Uses pages.size() from initViews to pick the first three ids, one indicator per page.
		indicators = new ImageView[pages.size()];
		for (int i = 0, length = pages.size(); i < length; i++) {
			indicators[i] = (ImageView) findViewById(indicatorIds[i]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceHelper.getInstance(PhotoViewActivity.this);
		guideShown = prefs.getBoolean("home_guide_first", false);
		// An already seen guide sends the user to SplashActivity, which with the flag set then
		// goes on to the main screen.
		if (guideShown) {
			jumpToSplash();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pager's views are removed first, then the pages are taken off from the last index
		// down so no element shifts during removal, and each page's background is freed.
		if (pages != null) {
			if (!pages.isEmpty()) {
				viewPager.removeAllViews();
				int index = pages.size() - 1;
				while (index >= 0) {
					BitmapUtil.recycleBackground(pages.remove(index));
					index--;
				}
			}
			pages = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// For example, selecting page 1 sets the selected dot on indicator 1 and the plain dot on
		// indicators 0 and 2.
		for (int i = 0, length = indicatorIds.length; i < length; i++) {
			if (position == i) {
				indicators[i].setImageResource(R.mipmap.login_point_selected);
			} else {
				indicators[i].setImageResource(R.mipmap.login_point);
			}
		}
	}

}
