/*
 * An abstract month view that adds no behaviour to SimpleMonthView: each of its three constructors
 * hands the context, attributes and default style straight to the matching superclass constructor.
 */
package com.solvabex.besttravel.module.calendar._itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.common.view.calendarview.SimpleMonthView;

public abstract class BaseCalendarItemView extends SimpleMonthView {
    public BaseCalendarItemView(Context context) {
        super(context);
    }

    public BaseCalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCalendarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
