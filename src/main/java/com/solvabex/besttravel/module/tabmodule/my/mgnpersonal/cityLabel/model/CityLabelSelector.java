/*
 * Holds the labels a user has picked in a list that can travel between Android components as a
 * Parcelable, with KEY as its fixed name string. add and remove change the list, and writeToParcel
 * and the Parcel constructor move it through writeList and readList.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CityLabelSelector implements Parcelable {
    public final static transient String KEY = "CityLabelSelector";

    /**
     * Ordered list that allows duplicates: add performs no membership check, and remove drops only
     * the first element equal to its argument.
     */
    private ArrayList<CityLabelModelImpl.DataBean.DataBean1.DataBean2> dataBean2ArrayList = new ArrayList<>();

    public CityLabelSelector() {
    }

    protected CityLabelSelector(Parcel in) {
        dataBean2ArrayList = new ArrayList<>();
        // readList fills the fresh list and uses the class loader of DataBean2 to rebuild each
        // element.
        in.readList(dataBean2ArrayList, CityLabelModelImpl.DataBean.DataBean1.DataBean2.class.getClassLoader());
    }

    public void add(CityLabelModelImpl.DataBean.DataBean1.DataBean2 label) {
        dataBean2ArrayList.add(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void remove(CityLabelModelImpl.DataBean.DataBean1.DataBean2 label) {
        dataBean2ArrayList.remove(label);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(dataBean2ArrayList);
    }

    public static final Creator<CityLabelSelector> CREATOR = new Creator<CityLabelSelector>() {
        @Override
        public CityLabelSelector createFromParcel(Parcel in) {
            return new CityLabelSelector(in);
        }

        @Override
        public CityLabelSelector[] newArray(int size) {
            return new CityLabelSelector[size];
        }
    };
}
