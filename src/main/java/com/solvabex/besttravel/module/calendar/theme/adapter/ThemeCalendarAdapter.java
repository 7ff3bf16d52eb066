/*
 * Holds the month list that a month-based calendar adapter renders, drawing each month with the
 * theme calendar item layout. setMonths replaces the list and asks for a redraw, and the base
 * adapter reads the list back through getMonths.
 */
package com.solvabex.besttravel.module.calendar.theme.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._adapter.BaseSimpleMonthAdapter;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

import java.util.ArrayList;

/**
 * 日历适配器
 */
public class ThemeCalendarAdapter extends BaseSimpleMonthAdapter {

	// ------------------------------------数据--------------------------------------------
	// 日历数据
	private ArrayList<BaseSimpleMonthTemplate> months;

	// ------------------------------------生命周期--------------------------------------------
	public ThemeCalendarAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.theme_calendar_item;
	}

	// ------------------------------------自定义方法--------------------------------------------

	/**
	 * 设置日历
	 *
	 * @param months
	 */
	public void setMonths(ArrayList<BaseSimpleMonthTemplate> months) {
		// A null or empty argument is ignored, so the months already shown stay on screen.
		if (months == null || months.isEmpty()) {
			return;
		}

		// The months are copied into the adapter's own list, so later edits to the caller's list
		// do not change what is shown.
		if (this.months == null) {
			this.months = new ArrayList<>();
		} else {
			this.months.clear();
		}
		this.months.addAll(months);

		notifyDataSetChanged();
	}

	// ------------------------------------get/set--------------------------------------------

	@Override
	protected ArrayList<? extends SimpleMonthTemplate> getMonths() {
		// This is null until the first non-empty setMonths call.
		return months;
	}
}
