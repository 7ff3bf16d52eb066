/*
 * A calendar item view for hotel booking dates that adds nothing to BaseCalendarItemView, so all
 * its drawing and state come from there.
 */
package com.solvabex.besttravel.module.calendar.user.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 用户预订 - 酒店选择出发时间选项
 * 
 */
public class AccommodationOrderCalendarItemView extends BaseCalendarItemView {

	public AccommodationOrderCalendarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
