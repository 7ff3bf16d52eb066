/*
 * A calendar item view for vehicle booking dates that only forwards its constructor arguments,
 * leaving every behavior to BaseCalendarItemView.
 */
package com.solvabex.besttravel.module.calendar.user.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 用户预订 - 车辆选择出发时间选项
 * 
 */
public class CarOrderCalendarItemView extends BaseCalendarItemView {

	public CarOrderCalendarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
