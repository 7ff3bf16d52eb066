/*
 * Robolectric test that opens MainActivity, taps the trip tab and checks that the trip page is on
 * screen with a real height.
 */
package app.fragment.trip;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TripFragmentTest {

    @Test
    public void tripTabShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.trip_Button).performClick();
        // Runs the main looper's pending work so the tab's page change has taken effect before the
        // view is looked up.
        ShadowLooper.idleMainLooper();

        View page = main.findViewById(TripFragment.tripFragmentId);
        assertTrue(page.isShown());
        assertTrue(page.getHeight() > 0);
    }
}
