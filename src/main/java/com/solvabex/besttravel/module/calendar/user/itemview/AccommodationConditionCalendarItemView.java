/*
 * A calendar item view for hotel search conditions that adds no behavior of its own, so it looks
 * and acts exactly like BaseCalendarItemView.
 */
package com.solvabex.besttravel.module.calendar.user.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 酒店查询条件的日期选项
 */
public class AccommodationConditionCalendarItemView extends BaseCalendarItemView {

	public AccommodationConditionCalendarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
