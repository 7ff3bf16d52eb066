/*
 * Stand-in for the Amap location SDK (com.amap.api.location.AMapLocationListener), which no
 * registry serves.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
