/*
 * Carries one chosen location (a country, province, city and area) between Android components as a
 * Parcelable, with KEY as its fixed name string. writeToParcel writes the four parts in the order
 * country, provice, city, area, and the Parcel constructor reads them back in that same order.
 * Because of this, the two must always change together. Any of the four parts may be null, since
 * writeParcelable and readParcelable both carry null.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CityData implements Parcelable {

    public final static transient String KEY = "CityData";

    private CityLabelModelImpl.CityLibs.DataBean.Country country;
    private CityLabelModelImpl.CityLibs.DataBean.Country.Provice provice;
    private CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City city;
    private CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area area;

    public CityData() {
    }


    /**
     * Each read passes the class loader of the expected nested type so the Parcel can rebuild that
     * type. The order of reads must match writeToParcel exactly, or the fields come back shifted
     * or fail to load.
     */
    protected CityData(Parcel in) {
        country = in.readParcelable(CityLabelModelImpl.CityLibs.DataBean.Country.class.getClassLoader());
        provice = in.readParcelable(CityLabelModelImpl.CityLibs.DataBean.Country.Provice.class.getClassLoader());
        city = in.readParcelable(CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.class.getClassLoader());
        area = in.readParcelable(CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area.class.getClassLoader());
    }

    /**
     * Builds a selection without a country: getCountry returns null until setCountry is called.
     */
    public CityData(CityLabelModelImpl.CityLibs.DataBean.Country.Provice provice, CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City city, CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area area) {
        this.provice = provice;
        this.city = city;
        this.area = area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area getArea() {
        return area;
    }

    public CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City getCity() {
        return city;
    }

    public CityLabelModelImpl.CityLibs.DataBean.Country getCountry() {
        return country;
    }

    public CityLabelModelImpl.CityLibs.DataBean.Country.Provice getProvice() {
        return provice;
    }

    public void setArea(CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area area) {
        this.area = area;
    }

    public void setCity(CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City city) {
        this.city = city;
    }

    public void setCountry(CityLabelModelImpl.CityLibs.DataBean.Country country) {
        this.country = country;
    }

    public void setProvice(CityLabelModelImpl.CityLibs.DataBean.Country.Provice provice) {
        this.provice = provice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format that the Parcel constructor reads back.
        dest.writeParcelable(country, flags);
        dest.writeParcelable(provice, flags);
        dest.writeParcelable(city, flags);
        dest.writeParcelable(area, flags);
    }

    /**
     * Static field the Android framework looks up to rebuild a CityData from a Parcel and to
     * create typed arrays of it.
     */
    public static final Creator<CityData> CREATOR = new Creator<CityData>() {
        @Override
        public CityData createFromParcel(Parcel in) {
            return new CityData(in);
        }

        @Override
        public CityData[] newArray(int size) {
            return new CityData[size];
        }
    };
}
