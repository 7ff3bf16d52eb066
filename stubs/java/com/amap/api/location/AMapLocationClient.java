/*
 * Stand-in for the Amap location SDK (com.amap.api.location.AMapLocationClient), which no
 * registry serves. There is no positioning service: startLocation hands the position a run has
 * set through setCurrentLocation to the listeners, posted on the main thread, once per start. If
 * none was set, nothing is reported.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static volatile AMapLocation currentLocation;

    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = currentLocation;
            if (!started || location == null) {
                return;
            }
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** The position every client reports from now on; null makes clients report nothing. */
    public static void setCurrentLocation(AMapLocation location) {
        currentLocation = location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** Every mode reports the same set position, so the option changes nothing here. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(deliver);
        // Amap's client by default keeps reporting at an interval until stopped; here the single
        // posted report also waits until the main looper runs.
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
