/*
 * Holds one picked location (coordinates, a detail string, an AMap point of interest, a map image
 * path and province, city and district names) and carries it between components as a Parcelable.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so any field
 * added or reordered must change both together; CREATOR is what Android calls to rebuild the
 * object.
 */
package com.solvabex.besttravel.module.xmpp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;

public class LocationModel implements Parcelable {
    /**
     * Static, so it is never written to the Parcel.
     */
    public static final transient String KEY = "LocationModel2";
    private LatLng latLng;
    private String locationDetail;
    private PoiItem poiItem;
    private String mapPicPath;
    /**
     * These empty-string defaults hold only for objects built with the no-argument constructor;
     * after unparcelling they hold whatever was written, null included.
     */
    private String province = "";
    private String city = "";
    private String district = "";

    public LocationModel() {
    }

    protected LocationModel(Parcel in) {
        // The class loaders let the Parcel rebuild the LatLng and PoiItem types, which come from
        // the map library and not the platform.
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        locationDetail = in.readString();
        poiItem = in.readParcelable(PoiItem.class.getClassLoader());
        mapPicPath = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(latLng, flags);
        dest.writeString(locationDetail);
        dest.writeParcelable(poiItem, flags);
        dest.writeString(mapPicPath);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getMapPicPath() {
        return mapPicPath;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setMapPicPath(String mapPicPath) {
        this.mapPicPath = mapPicPath;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
