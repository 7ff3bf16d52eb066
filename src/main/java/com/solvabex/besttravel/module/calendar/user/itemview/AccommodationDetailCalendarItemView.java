/*
 * A calendar item view for hotel details that only passes its context and XML attributes to
 * BaseCalendarItemView, which does all the work.
 */
package com.solvabex.besttravel.module.calendar.user.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 酒店详情的日期选项
 * 
 */
public class AccommodationDetailCalendarItemView extends BaseCalendarItemView {

	public AccommodationDetailCalendarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
