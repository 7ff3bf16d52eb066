/*
 * Feeds calendar months to the shared month-adapter base, using the accommodation-condition item
 * layout for each month.
 */
package com.solvabex.besttravel.module.calendar.user.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._adapter.BaseSimpleMonthAdapter;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

import java.util.ArrayList;

public class AccommodationConditionCalendarAdapter extends BaseSimpleMonthAdapter {

	private ArrayList<BaseSimpleMonthTemplate> items;

	public AccommodationConditionCalendarAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.user_accommodation_condition_calendar_item;
	}

	public void setItems(ArrayList<BaseSimpleMonthTemplate> newItems) {
		// A null or empty list is ignored, keeping the months already shown; otherwise the stored
		// list is refilled in place and the view notified.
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
		// Null until the first non-empty setItems call.
		return items;
	}
}
