/*
 * A calendar item view for the booking date choice that only passes its context and attributes on
 * to BaseCalendarItemView.
 */
package com.solvabex.besttravel.module.calendar.user.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 用户预订 - 选择出发时间选项
 * 
 */
public class ManagerOrderCalendarItemView extends BaseCalendarItemView {

	public ManagerOrderCalendarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
