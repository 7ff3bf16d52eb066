/*
 * Stand-in for the Amap search SDK (com.amap.api.services.geocoder.GeocodeSearch), which no
 * registry serves. There is no geocoding service: getFromLocationAsyn answers, posted on the main
 * thread with code 1000, with the address a run has set through setRegeocodeAddress, or else
 * with an empty address.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    /** Amap's own coordinate system. */
    public static final String AMAP = "autonavi";

    /** Result code of a successful search. */
    private static final int CODE_SUCCESS = 1000;

    private static volatile RegeocodeAddress regeocodeAddress;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    /** The address every reverse geocoding answers with from now on; null means an empty one. */
    public static void setRegeocodeAddress(RegeocodeAddress address) {
        regeocodeAddress = address;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's point, radius and type are never read, while Amap's SDK sends them to its
     * service and answers with the address found or an error code.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeAddress set = regeocodeAddress;
        final RegeocodeAddress address = set != null ? set : new RegeocodeAddress();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), CODE_SUCCESS);
                }
            }
        });
    }
}
