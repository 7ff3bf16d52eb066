/*
 * Robolectric tests that feed locations to AMapLocationClient and check what UserUtil stores. A
 * fix with error code 0 is saved as latitude and longitude text. A fix with another code is
 * dropped and also ends listening, so only a new initMap picks up later positions.
 */
package com.solvabex.besttravel.external_utils.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app starts a location fix when it starts (AppApplication.onCreate -> MapLocationHelper.initMap). */
@RunWith(RobolectricTestRunner.class)
public class MapLocationHelperTest {

    @After
    public void clearPosition() {
        // The location is set through a static call, so it is cleared after each test to keep it
        // from reaching the next one.
        AMapLocationClient.setCurrentLocation(null);
    }

    private static AMapLocation fix(int errorCode, double latitude, double longitude) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(errorCode);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setCountry("中国");
        return location;
    }

    @Test
    public void positionAtStartIsSavedForTheApp() {
        AMapLocationClient.setCurrentLocation(fix(0, 31.2304, 121.4737));
        // Lets the main looper deliver the location callback before UserUtil is read.
        ShadowLooper.idleMainLooper();

        UserUtil user = UserUtil.getInstance(RuntimeEnvironment.getApplication());
        // The doubles come back as their decimal text, e.g. 31.2304 as "31.2304".
        assertEquals("31.2304", user.getLatitude());
        assertEquals("121.4737", user.getLongitude());
    }

    @Test
    public void failedFixIsNotSavedAndEndsThatLocating() {
        Context app = RuntimeEnvironment.getApplication();
        UserUtil user = UserUtil.getInstance(app);
        AMapLocationClient.setCurrentLocation(fix(12, 1.5, 1.5));
        ShadowLooper.idleMainLooper();
        assertNotEquals("1.5", user.getLatitude());

        // The client of the start is gone; a later position comes only with the next initMap.
        AMapLocationClient.setCurrentLocation(fix(0, 22.5431, 114.0579));
        ShadowLooper.idleMainLooper();
        assertNotEquals("22.5431", user.getLatitude());
        // A new initMap makes a fresh client, which reports the location set before it.
        MapLocationHelper.initMap(app);
        ShadowLooper.idleMainLooper();
        assertEquals("22.5431", user.getLatitude());
    }
}
