/*
 * Shows banner pages in a ViewPager that can wrap around, block swipes and report taps on the
 * current item. The constructors register an internal page listener with the ViewPager, and the
 * public setOnPageChangeListener only stores the caller's listener, so every selection passes
 * through the internal one first. That listener maps the raw pager index to a data index through
 * the adapter and forwards it to the caller and to the dot indicator. Touch handling shares
 * canScroll with interception and compares the down and up X positions to tell a tap from a swipe.
 */
package com.solvabex.besttravel.common.view.bannerview.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.banner.BannerPagerAdapter;

import app.pageindicator.ItemSelectListener;
import app.pageindicator.PageIndicatorListener;

public class BannerLoopViewPager<T> extends ViewPager {
	/**
	 * Largest horizontal distance in pixels between down and up that still counts as a tap; down
	 * at x 100 and up at x 103 differ by 3, under 5, so the item is reported as clicked.
	 */
	private static final float tapSlop = 5.0f;
	private boolean canScroll = true;
	private boolean canLoop = true;
	private BannerPagerAdapter<T> loopAdapter;
	private OnPageChangeListener userPageListener;
	private PageIndicatorListener dotIndicator;
	private ItemSelectListener<T> itemClickListener;
	private float downX = 0;
	private float upX = 0;

	public BannerLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPageListener();
	}

	public BannerLoopViewPager(Context context) {
		super(context);
		initPageListener();
	}

	private void initPageListener() {
		super.setOnPageChangeListener(internalPageListener);
	}

	/**
	 * Stores the loop flag and attaches the adapter; unlike setCanLoop it neither moves the
	 * current item nor notifies the adapter.
	 */
	public void setLoopAdapter(BannerPagerAdapter<T> pagerAdapter,
			boolean canLoop) {
		this.canLoop = canLoop;
		setAdapter(pagerAdapter);
	}

	public boolean isCanScroll() {
		return canScroll;
	}

	public boolean isCanLoop() {
		return canLoop;
	}

	@Override
	public BannerPagerAdapter<T> getAdapter() {
		return loopAdapter;
	}

	/**
	 * When looping, returns the data count, e.g. 4 for four banners; otherwise 0. With no adapter
	 * set this throws NullPointerException, as getLastItem does.
	 */
	public int getFristItem() {
		return canLoop ? loopAdapter.getDataCount() : 0;
	}

	public int getLastItem() {
		return loopAdapter.getDataCount() - 1;
	}

	/**
	 * Converts the pager's raw index to a data index through the adapter, and gives 0 when no
	 * adapter is set.
	 */
	public int getRealItem() {
		return loopAdapter != null ? loopAdapter.getRealPosition(super
				.getCurrentItem()) : 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off the pager never intercepts, so its children keep their touch events.
		return canScroll ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When scrolling is off the event is neither tracked for taps nor passed to the ViewPager,
		// so the pager cannot be swiped and reports no clicks.
		boolean result = false;
		if (canScroll) {
			if (itemClickListener != null) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					break;
				case MotionEvent.ACTION_UP:
					upX = ev.getX();
					// a short horizontal movement counts as a tap on the current item
					if (Math.abs(downX - upX) < tapSlop && loopAdapter != null) {
						int position = getRealItem();
						itemClickListener.onItemSelected(position,
										loopAdapter.getData().get(position));
					}

					downX = 0;
					upX = 0;
					break;
				}
			}
			// Every event still reaches the ViewPager after tap tracking, so a tap also goes
			// through its normal handling.
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	public void setAdapter(BannerPagerAdapter<T> loopAdapter) {
		this.loopAdapter = loopAdapter;
		super.setAdapter(loopAdapter);
	}

	/**
	 * Turning looping off jumps without animation to the current data index, read before the
	 * adapter is notified; turning it on leaves the pager where it is.
	 */
	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
		if (!canLoop) {
			int position = getRealItem();
			setCurrentItem(position, false);
		}
		if (loopAdapter != null) {
			loopAdapter.notifyDataSetChanged();
		}
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setDotIndicator(PageIndicatorListener dot) {
		this.dotIndicator = dot;
	}

	public void setOnItemClickListener(
			ItemSelectListener<T> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Does not register with the ViewPager; the listener is kept and called only from the internal
	 * listener, with data indexes.
	 */
	@Override
	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		userPageListener = pageChangeListener;
	}

	private OnPageChangeListener internalPageListener = new OnPageChangeListener() {
		// Last data index forwarded, starting at -1 so the first selection is always passed on;
		// selecting a raw page that maps to the same data index as before forwards nothing.
		private float lastPosition = -1;

		// Scroll progress and scroll-state changes are not passed to the caller's listener.
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			final int realPosition = loopAdapter.getRealPosition(position);
			if (lastPosition != realPosition) {
				lastPosition = realPosition;
				if (null != userPageListener) {
					userPageListener.onPageSelected(realPosition);
				}
				if (dotIndicator != null) {
					dotIndicator.onPageSelected(realPosition);
				}
			}
		}
	};

}
