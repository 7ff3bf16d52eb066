/*
 * Calendar item view for the house-upload mode; it only forwards the attribute-taking constructor
 * to BaseCalendarItemView, so it is built from layouts.
 */
package com.solvabex.besttravel.module.calendar.merchants.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 上传房源模式的CalendarItemView
 */
public class HouseUploadCalendarItemView extends BaseCalendarItemView {

    public HouseUploadCalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
