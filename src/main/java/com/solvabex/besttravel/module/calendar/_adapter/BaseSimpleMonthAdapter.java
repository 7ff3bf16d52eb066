/*
 * Abstract subclass of SimpleMonthAdapter that adds only a constructor, which forwards the context
 * to the parent.
 */
package com.solvabex.besttravel.module.calendar._adapter;

import android.content.Context;

import com.solvabex.besttravel.common.view.calendarview.SimpleMonthAdapter;

public abstract class BaseSimpleMonthAdapter extends SimpleMonthAdapter {

    public BaseSimpleMonthAdapter(Context context) {
        super(context);
    }
}
