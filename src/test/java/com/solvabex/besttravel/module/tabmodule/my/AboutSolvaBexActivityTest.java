/*
 * Checks that the about entry of the My tab opens AboutSolvaBexActivity and that it shows the
 * version 1.0, running against an ApiServer loaded from the default data file.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AboutSolvaBexActivityTest {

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

    @Test
    public void aboutFromTheMyTabShowsTheAppsVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_Button).performClick();
        // Idling lets the My tab's content attach before its about entry is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.sv_solvabex).performClick();
        // The start is read from the main screen and then used to build the about screen with the
        // same intent.
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AboutSolvaBexActivity.class.getName(), open.getComponent().getClassName());

        AboutSolvaBexActivity about = Robolectric.buildActivity(AboutSolvaBexActivity.class, open).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
