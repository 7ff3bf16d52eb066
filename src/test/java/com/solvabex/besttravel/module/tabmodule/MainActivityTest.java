/*
 * Checks tab switching in MainActivity. Each tab button shows its own fragment and marks itself
 * selected, and the my tab hides the title bar. After the activity is recreated, the last tab
 * chosen is still the only one shown.
 */
package com.solvabex.besttravel.module.tabmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import config.TabConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first fragment that is not hidden, in fragment manager order, or null if all are
     * hidden. Any later visible fragment is ignored, which is why the recreate test also counts
     * them.
     */
    private static Fragment shownFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFragmentAndTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = (TextView) main.findViewById(R.id.title);
        assertEquals(TabConfig.TabFragments.homepageFragment, shownFragment(main).getClass());
        assertEquals(main.getString(R.string.main_tab_solvabex), title.getText().toString());

        // The two arrays are paired by index. The order ends on the home tab, so the loop finishes
        // back where the screen started.
        int[] tabs = {R.id.discover_Button, R.id.trip_Button, R.id.my_Button, R.id.homepage_Button};
        Class<?>[] fragments = {TabConfig.TabFragments.discoverFragment, TabConfig.TabFragments.tripFragment,
                TabConfig.TabFragments.myFragment, TabConfig.TabFragments.homepageFragment};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], shownFragment(main).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        // After every tab has been visited once there are still exactly four fragments, so
        // switching hides and shows fragments rather than adding new ones.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void myTabHidesTheTitleBarAndHomeShowsItAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View titleBar = main.findViewById(R.id.titleBar);

        main.findViewById(R.id.my_Button).performClick();
        // No looper idle is needed here, because the click hides the title bar synchronously.
        assertEquals(View.GONE, titleBar.getVisibility());
        assertFalse(main.findViewById(R.id.homepage_Button).isSelected());

        main.findViewById(R.id.homepage_Button).performClick();
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }

    @Test
    public void recreatedOnTheMyTabShowsOnlyThatTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.my_Button).performClick();
        ShadowLooper.idleMainLooper();

        MainActivity main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        // Counting every fragment that is not hidden catches a duplicate visible fragment left
        // over from restoring the saved state.
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown++;
        }
        assertEquals(1, shown);
        assertEquals(TabConfig.TabFragments.myFragment, shownFragment(main).getClass());
        assertTrue(main.findViewById(R.id.my_Button).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.titleBar).getVisibility());
    }
}
