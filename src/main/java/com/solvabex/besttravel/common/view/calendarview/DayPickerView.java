/*
 * Shows calendar months as a vertical list and hands the month adapter its selection settings.
 * setAdapter installs the adapter and registers this view as the source of the selection mode,
 * which the adapter reads on its first day click. The listener and setter methods only pass their
 * objects on to that adapter, so they must be called after setAdapter; earlier calls are dropped.
 * Touch interception for the whole list can be switched off through disableScroll.
 */
package com.solvabex.besttravel.common.view.calendarview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class DayPickerView extends RecyclerView implements SelectModeProvider {

	public DayPickerView(Context context) {
		this(context, null);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Layout params, layout manager and scroll settings are applied only outside the layout
		// editor preview.
		if (!isInEditMode()) {
			// Set the layout params to fill the parent
			setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			initView(context);
		}
	}

	private void initView(Context context) {
		setLayoutManager(new LinearLayoutManager(context));
		this.context = context;
		configureScroll();
		scrollListener = new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				// The first child must be a SimpleMonthView for this cast; with no child laid out
				// the callback returns early, otherwise it records the last vertical delta and
				// copies the current offset into the previous one.
				SimpleMonthView currentPassingMonth = (SimpleMonthView) rv.getChildAt(0);
				if (currentPassingMonth == null) {
					return;
				}
				scrollOffset = dy;
				previousOffset = currentOffset;
			}
		};
	}

	private SimpleMonthAdapter monthAdapter;
	private Context context;
	private long scrollOffset;
	private int previousOffset = 0;
	private int currentOffset = 0;
	private boolean scrollEnabled = true;
	private RecyclerView.OnScrollListener scrollListener;
	private SelecrMode selectMode = SelecrMode.SINGLE;

	private void configureScroll() { // Configure scroll.

		setVerticalScrollBarEnabled(false);
		setOnScrollListener(scrollListener);
		setFadingEdgeLength(0);
	}

	public void disableScroll() {
		scrollEnabled = false;
	}

	@Override
	public SelecrMode getSelecrMode() {
		return selectMode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// With scrolling disabled every gesture is intercepted here, so the month views below
		// never receive touches and no day can be tapped.
		return scrollEnabled ? super.onInterceptTouchEvent(ev) : true;

	}

	/**
	 * A null adapter is ignored and the previous one stays in place.
	 */
	public void setAdapter(SimpleMonthAdapter adapter) {
		if (adapter != null) {
			this.monthAdapter = adapter;
			monthAdapter.setModeSource(this);
			super.setAdapter(adapter);
		}
	}

	public void setOnGridEntryMultipleSelector(
			GridEntryMultipleSelector<? extends SimpleMonthTemplate, ? extends DayGridEntry> rangeSelector) {
		// The unchecked cast lets a listener typed for subclasses be stored under the base types;
		// the adapter calls it with whatever month and entry objects the views report.
		if (monthAdapter != null) {
			monthAdapter
					.setMultipleSelector((GridEntryMultipleSelector<SimpleMonthTemplate, DayGridEntry>) rangeSelector);
		}
	}

	public void setOnGridEntryMultipleSetter(
			GridEntryMultipleSetter<? extends SimpleMonthTemplate, ? extends DayGridEntry> rangeSetter) {
		if (monthAdapter != null) {
			monthAdapter
					.setRangeSetter((GridEntryMultipleSetter<SimpleMonthTemplate, DayGridEntry>) rangeSetter);
		}
	}

	public void setOnGridEntrySelectkListener(
			GridEntrySelectListener<? extends SimpleMonthTemplate, ? extends DayGridEntry> selectListener) {
		if (monthAdapter != null) {
			monthAdapter
					.setSelectListener((GridEntrySelectListener<SimpleMonthTemplate, DayGridEntry>) selectListener);
		}
	}

	@Override
	public void setSelecrMode(SelecrMode mode) {
		// The adapter caches the mode the first time it resolves it, so a change made after the
		// first day click does not reach it.
		this.selectMode = mode;

	}

	public interface GridEntrySelectListener<K1 extends SimpleMonthTemplate, K2 extends DayGridEntry> {

		void onSelected(K1 month, K2 entry);

		void onDeselected(K1 month, K2 entry);
	}

	/**
	 * In multiple mode the adapter calls onSelected for a new range start, onDeselected with the
	 * day that closes the range, then onSelectedList with every cell the range covers.
	 */
	public interface GridEntryMultipleSelector<K1 extends SimpleMonthTemplate, K2 extends DayGridEntry> {

		void onSelected(K1 month, K2 entry);

		void onSelectedList(ArrayList<? extends DayGridEntry> list);

		void onDeselected(K1 month, K2 entry);
	}

	/**
	 * In the adapter a true allowsSelect or allowsDeselect blocks the tap, and a true allowsRange
	 * makes the tapped day the new range start instead of the end.
	 */
	public interface GridEntryMultipleSetter<K1 extends SimpleMonthTemplate, K2 extends DayGridEntry> {

		boolean allowsSelect(K1 month, K2 entry);

		boolean allowsRange(K2 start, K2 end);

		boolean allowsDeselect(K1 month, K2 entry);
	}
}
