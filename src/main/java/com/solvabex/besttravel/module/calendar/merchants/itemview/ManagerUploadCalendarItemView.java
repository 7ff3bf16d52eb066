/*
 * Calendar item view for the merchant-upload mode; it only forwards the attribute-taking
 * constructor to BaseCalendarItemView, so it is built from layouts.
 */
package com.solvabex.besttravel.module.calendar.merchants.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 商家上传模式的CalendarItemView
 */
public class ManagerUploadCalendarItemView extends BaseCalendarItemView {

    public ManagerUploadCalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
