package com.solvabex.besttravel.common.view.bannerview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that forces one fixed duration for every page scroll. Banner installs it into
 * ViewPager.
 */
public class ViewPagerScroller extends Scroller {

	/**
	 * Period of time (in milliseconds) used for every scroll.
	 */
	private int scrollDuration = 800;
	/**
	 * When true, every scroll takes 0 ms and jumps at once.
	 */
	private boolean instantScroll;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	/**
	 * @return the scrollDuration
	 */
	public int getScrollDuration() {
		return scrollDuration;
	}

	/**
	 * @param scrollDuration
	 *            the scrollDuration to set
	 */
	public void setScrollDuration(int scrollDuration) {
		this.scrollDuration = scrollDuration;
	}

	public void setInstantScroll(boolean instantScroll) {
		this.instantScroll = instantScroll;
	}

	public boolean isInstantScroll() {
		return instantScroll;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Start scrolling using the configured duration.
		super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Duration value is no longer used! Using default value instead
		// instantScroll set to true will produce instant scrolling!
		super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : scrollDuration);
	}

}
