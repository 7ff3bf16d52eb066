/*
 * Stand-in for the Amap search SDK (com.amap.api.services.geocoder.GeocodeResult), which no
 * registry serves: the result of an address-to-point search. The stand-in never runs one, and
 * the app reads nothing from it.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
