package constant;

import com.amap.api.maps2d.model.LatLng;

/**
 * Map values shared by the map screens.
 */
public class MapConstants {

    /**
     * Where a map is centred when no position is known: the same point (Beijing, Tiananmen) the
     * house detail screens fall back to.
     */
    public static final LatLng DEFAULT_LAT_LNG = new LatLng(39.908722, 116.397496);
}
