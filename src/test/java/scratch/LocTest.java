package scratch;

import android.content.Intent;
import android.widget.EditText;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.geocoder.*;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocTest {
    @Test public void loc() throws Exception {
        AMapLocation l = new AMapLocation("gps"); l.setLatitude(24.45); l.setLongitude(118.08); l.setCountry("中国");
        AMapLocationClient.setCurrentLocation(l);
        RegeocodeAddress a = new RegeocodeAddress(); a.setFormatAddress("x"); a.setProvince("福建省"); a.setDistrict("思明区"); a.setBuilding("海景公寓");
        StreetNumber sn = new StreetNumber(); sn.setStreet("中山路"); sn.setNumber("8号"); a.setStreetNumber(sn);
        GeocodeSearch.setRegeocodeAddress(a);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HouseLocationActivity.class); i.putExtra("pubHouseId", 1000);
        HouseLocationActivity act = Robolectric.buildActivity(HouseLocationActivity.class, i).setup().get();
        for (int k = 0; k < 40; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("LOC street=" + ((EditText) act.findViewById(R.id.streetEt)).getText() + " country=" + ((EditText) act.findViewById(R.id.countryEt)).getText());
        AMapLocationClient.setCurrentLocation(null); GeocodeSearch.setRegeocodeAddress(null);
    }
}
