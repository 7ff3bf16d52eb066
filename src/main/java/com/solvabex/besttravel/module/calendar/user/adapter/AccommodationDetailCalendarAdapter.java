/*
 * Supplies months to the month-adapter base for the accommodation-detail calendar, rendered with
 * its own item layout.
 */
package com.solvabex.besttravel.module.calendar.user.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._adapter.BaseSimpleMonthAdapter;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

import java.util.ArrayList;

public class AccommodationDetailCalendarAdapter extends
		BaseSimpleMonthAdapter {
	private ArrayList<BaseSimpleMonthTemplate> items;

	public AccommodationDetailCalendarAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.user_accommodation_detail_calendar_item;
	}

	public void setItems(ArrayList<BaseSimpleMonthTemplate> newItems) {
		// Empty or null input changes nothing; a non-empty list replaces the stored months,
		// reusing the same list object, then triggers a refresh.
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
		// Returns null before any non-empty list has been set.
		return items;
	}

}
