/*
 * Stand-in for the Amap search SDK (com.amap.api.services.geocoder.RegeocodeResult), which no
 * registry serves: a query with the address found for it.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private RegeocodeQuery query;
    private RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
