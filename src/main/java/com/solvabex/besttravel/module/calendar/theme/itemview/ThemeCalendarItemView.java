/*
 * Theme calendar cell view that adds nothing to the base item view; the (Context, AttributeSet)
 * constructor is the one layout inflation calls.
 */
package com.solvabex.besttravel.module.calendar.theme.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.calendar._itemview.BaseCalendarItemView;

/**
 * 日历单个view
 */
public class ThemeCalendarItemView extends BaseCalendarItemView {

    // ------------------------------------构造器--------------------------------------------

    /**
     * 构造器
     */
    public ThemeCalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
