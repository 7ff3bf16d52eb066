/*
 * Provides the accommodation-order calendar's months to the month-adapter base, each drawn with
 * the accommodation-order item layout.
 */
package com.solvabex.besttravel.module.calendar.user.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._adapter.BaseSimpleMonthAdapter;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

import java.util.ArrayList;

public class AccommodationOrderCalendarAdapter extends BaseSimpleMonthAdapter {

	private ArrayList<BaseSimpleMonthTemplate> items;

	public AccommodationOrderCalendarAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.user_accommodation_order_calendar_item;
	}

	public void setItems(ArrayList<BaseSimpleMonthTemplate> newItems) {
		// Only a non-empty list replaces the current months; the list object is created once and
		// cleared on later calls before the refresh.
		if (newItems != null && !newItems.isEmpty()) {
			if (items == null) {
				items = new ArrayList<BaseSimpleMonthTemplate>();
			} else {
				items.clear();
			}
			items.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	@Override
	protected ArrayList<? extends SimpleMonthTemplate> getMonths() {
		// Still null if setItems has only received empty or null lists.
		return items;
	}
}
