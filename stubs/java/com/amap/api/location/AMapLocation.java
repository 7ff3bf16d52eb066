/*
 * Stand-in for the Amap location SDK (com.amap.api.location.AMapLocation), which no registry
 * serves: an android.location.Location with Amap's error code and country. Its extras carry a
 * "desc" text (empty unless set), as Amap's fixes do.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String country = "";

    public AMapLocation(String provider) {
        super(provider);
        Bundle extras = new Bundle();
        extras.putString("desc", "");
        setExtras(extras);
    }

    /** 0 for a good fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
