/*
 * Launches the splash screen under Robolectric, with a stub API server answering from the default
 * data file, and checks where it navigates and which API calls it makes. Requests are matched by
 * their recorded "c" and "a" parameters, and the test polls for them while running the main
 * looper. A stored preference flag decides whether the first-run guide appears, and launchSplash
 * starts without setting it. The sync tests store update times in shared preferences before
 * starting, then check the "update_time" parameter that is sent.
 */
package com.solvabex.besttravel.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.util.PreferenceHelper;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File(ApiServer.DEFAULT_DATA_FILE));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Each round runs the main looper, then scans every request recorded so far. The controller is
     * compared ignoring case and the action exactly. It returns the first match, or fails after
     * about five seconds (100 rounds of 50 ms) and lists the requests that did arrive.
     */
    private ApiServer.Recorded awaitRequest(String controller, String action) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (ApiServer.Recorded r : server.requests()) {
                if (controller.equalsIgnoreCase(r.param("c")) && action.equals(r.param("a"))) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request for " + controller + "/" + action + ": " + server.requests());
    }

    /** A start by a user who has seen the first-run guide. */
    private SplashActivity startSplash() {
        // Setting this flag to true skips the guide, so the splash screen goes straight to the
        // main screen.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("home_guide_first", true);
        return launchSplash();
    }

    private SplashActivity launchSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by two seconds, so navigation the splash screen posts with a
        // delay has run before the test inspects it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenAndLaterRunsStartAsUsual() throws Exception {
        // Without the guide flag, the splash screen opens the guide and finishes.
        SplashActivity splash = launchSplash();

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        PhotoViewActivity guide = Robolectric.buildActivity(PhotoViewActivity.class, next).setup().get();
        // A guide opened from the splash screen stays put instead of forwarding anywhere.
        assertNull(Shadows.shadowOf(guide).getNextStartedActivity());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        guide.findViewById(R.id.start_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // Completing the guide records that it was seen, so the next launch goes to the main
        // screen and still registers the device.
        SplashActivity again = launchSplash();
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        awaitRequest("Start", "registerDevice");
    }

    @Test
    public void launcherOpensMainScreenAfterRegisteringAndSyncing() throws Exception {
        SplashActivity splash = startSplash();

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("POST", awaitRequest("Start", "registerDevice").method);
        awaitRequest("Hotel", "cityInfo");
    }

    @Test
    public void firstSyncSendsNoUpdateTimeAndStoresTheServersOne() throws Exception {
        startSplash();

        // With no stored update time, the first base data request leaves the "update_time"
        // parameter out entirely.
        assertNull(awaitRequest("Hotel", "baseData").param("update_time"));
        Context app = RuntimeEnvironment.getApplication();
        // Waits until the update time is stored. The assertion below then checks that the stored
        // result carries an update_time as well.
        for (int i = 0; i < 100 && !app.getSharedPreferences("sp_hotel", Context.MODE_PRIVATE)
                .contains("sp_hotel_update_time"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(app.getSharedPreferences("sp_hotel", Context.MODE_PRIVATE)
                .getString("sp_hotel_result", "").contains("update_time"));
    }

    @Test
    public void storedUpdateTimeOfOneIsSentAsTwoAndLaterOnesAsThemselves() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A stored hotel update time of 1 is sent as "2". The city time of 1600000000 is sent
        // unchanged, as the assertions below show.
        app.getSharedPreferences("sp_hotel", Context.MODE_PRIVATE).edit()
                .putLong("sp_hotel_update_time", 1).commit();
        app.getSharedPreferences("sp_city", Context.MODE_PRIVATE).edit()
                .putLong("sp_city_update_time", 1600000000).commit();

        startSplash();

        assertEquals("2", awaitRequest("Hotel", "baseData").param("update_time"));
        assertEquals("1600000000", awaitRequest("Hotel", "cityInfo").param("update_time"));
    }
}
