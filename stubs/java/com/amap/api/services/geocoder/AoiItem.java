/*
 * Stand-in for the Amap search SDK (com.amap.api.services.geocoder.AoiItem), which no registry
 * serves: an area of interest around a reverse-geocoded point.
 */
package com.amap.api.services.geocoder;

public class AoiItem {

    private String aoiName;

    public AoiItem(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
