/*
 * Supplies the manager-order calendar's months to the month-adapter base;
 * ManagerOrderCalendarActivity fills it through setItems with the generator's output.
 */
package com.solvabex.besttravel.module.calendar.user.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._adapter.BaseSimpleMonthAdapter;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

import java.util.ArrayList;

/**
 * Description: 管家订单日历列表
 */
public class ManagerOrderCalendarAdapter extends BaseSimpleMonthAdapter {

	private ArrayList<BaseSimpleMonthTemplate> items;

	public ManagerOrderCalendarAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.user_manager_order_calendar_item;
	}

	public void setItems(ArrayList<BaseSimpleMonthTemplate> newItems) {
		// A null or empty list keeps the months already shown; otherwise the held list is cleared,
		// refilled and the view told to redraw.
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
