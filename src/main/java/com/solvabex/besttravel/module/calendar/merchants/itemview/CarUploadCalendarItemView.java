/*
 * Calendar item view for the car-upload mode; it adds nothing to BaseCalendarItemView beyond the
 * attribute-taking constructor used by layout inflation.
 */
package com.solvabex.besttravel.module.calendar.merchants.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 上传车辆模式的CalendarItemView
 */
public class CarUploadCalendarItemView extends BaseCalendarItemView {

    public CarUploadCalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
