/*
 * Supplies a wheel picker with city rows. setCities replaces the held list and calls
 * notifyDataChangedEvent so the wheel redraws. The wheel then reads getItemsCount and getItemText
 * to show each city's title, and getCity maps a chosen wheel index back to its City object,
 * returning null when the index is outside the list.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter;

import android.content.Context;

import com.solvabex.besttravel.common.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;

import java.util.ArrayList;

public class CityWheelTextAdapter extends AbstractWheelTextAdapter {

    /**
     * The adapter's own list: setCities copies the caller's entries into it, so later changes to
     * the caller's list reach the wheel only through another setCities call.
     */
    private ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City> cities = new ArrayList<>();

    /**
     * Constructor
     */
    public CityWheelTextAdapter(Context context) {
        super(context);

    }

    protected CityWheelTextAdapter(Context context, int itemResource) {
        super(context, itemResource);
    }

    protected CityWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    public void setCities(ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City> cities) {
        this.cities.clear();
        // A null or empty argument leaves the list cleared, so the wheel shows zero rows after the
        // notify below.
        if (cities != null && !cities.isEmpty()) {
            this.cities.addAll(cities);
        }

        notifyDataChangedEvent();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return cities.get(index).getTitle();
    }

    public CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City getCity(int index) {
        if (index >= 0 && index < cities.size()) {
            return cities.get(index);
        }

        return null;
    }

    @Override
    public int getItemsCount() {
        return cities != null ? cities.size() : 0;
    }
}
