/*
 * Supplies a wheel picker with province rows. setProvinces replaces the held list and calls
 * notifyDataChangedEvent so the wheel redraws. The wheel then reads getItemsCount and getItemText
 * to show each title, and getProvince maps a chosen wheel index back to its Provice object.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter;

import android.content.Context;

import com.solvabex.besttravel.common.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;

import java.util.ArrayList;

public class ProviceWheelTextAdapter extends AbstractWheelTextAdapter {

    /**
     * The adapter's own list: setProvinces copies entries into it instead of keeping the caller's
     * list.
     */
    private ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice> provinces = new ArrayList<>();

    /**
     * Constructor
     */
    public ProviceWheelTextAdapter(Context context) {
        super(context);

    }

    protected ProviceWheelTextAdapter(Context context, int itemResource) {
        super(context, itemResource);
    }

    protected ProviceWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    public void setProvinces(ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice> provinces) {
        this.provinces.clear();
        // A null or empty argument leaves the list cleared, so the wheel shows zero rows after the
        // notify below.
        if (provinces != null && !provinces.isEmpty()) {
            this.provinces.addAll(provinces);
        }

        notifyDataChangedEvent();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return provinces.get(index).getTitle();
    }

    public CityLabelModelImpl.CityLibs.DataBean.Country.Provice getProvince(int index) {
            // Reads straight from the list, so an index outside 0 to size-1 throws
            // IndexOutOfBoundsException rather than returning null.
            return provinces.get(index);
    }

    @Override
    public int getItemsCount() {
        return provinces != null ? provinces.size() : 0;
    }
}
