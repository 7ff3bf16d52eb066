/*
 * Supplies a wheel picker with area rows. setAreas replaces the held list and calls
 * notifyDataChangedEvent so the wheel redraws. The wheel then reads getItemsCount and getItemText
 * to show each area's title, and getArea maps a chosen wheel index back to its Area object,
 * returning null when the index is outside the list.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter;

import android.content.Context;

import com.solvabex.besttravel.common.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;

import java.util.ArrayList;

public class AreaWheelTextAdapter extends AbstractWheelTextAdapter {

    /**
     * The adapter's own list: setAreas copies the caller's entries into it, so later changes to
     * the caller's list reach the wheel only through another setAreas call.
     */
    private ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area> areas = new ArrayList<>();

    /**
     * Constructor
     */
    public AreaWheelTextAdapter(Context context) {
        super(context);

    }

    protected AreaWheelTextAdapter(Context context, int itemResource) {
        super(context, itemResource);
    }

    protected AreaWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    public void setAreas(ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area> areas) {
        this.areas.clear();
        // A null or empty argument leaves the list cleared, so the wheel shows zero rows after the
        // notify below.
        if (areas != null && !areas.isEmpty()) {
            this.areas.addAll(areas);
        }

        notifyDataChangedEvent();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return areas.get(index).getTitle();
    }

    public CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area getArea(int index) {
        if (index >= 0 && index < areas.size()) {
            return areas.get(index);
        }

        return null;
    }

    @Override
    public int getItemsCount() {
        return areas != null ? areas.size() : 0;
    }
}
