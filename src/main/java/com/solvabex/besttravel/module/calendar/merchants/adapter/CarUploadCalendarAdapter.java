/*
 * Supplies month templates to BaseSimpleMonthAdapter for a calendar list drawn with the
 * car_edit_calendar_item cell layout. setItems stores the months and refreshes the view, and the
 * base class reads them back through getMonths.
 */
package com.solvabex.besttravel.module.calendar.merchants.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._adapter.BaseSimpleMonthAdapter;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

import java.util.ArrayList;

public class CarUploadCalendarAdapter extends BaseSimpleMonthAdapter {
    private ArrayList<BaseSimpleMonthTemplate> items;

    public CarUploadCalendarAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.car_edit_calendar_item;
    }

    /**
     * Null or empty input is ignored, so the months already shown stay. Otherwise the adapter's
     * own list is refilled with the given templates and the view is refreshed.
     */
    public void setItems(ArrayList<BaseSimpleMonthTemplate> items) {
        if (items == null || items.isEmpty())
            return;

        if (this.items == null)
            this.items = new ArrayList<BaseSimpleMonthTemplate>();
        else
            this.items.clear();

        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    protected ArrayList<? extends SimpleMonthTemplate> getMonths() {
        // This is null until the first non-empty setItems call.
        return items;
    }
}
