/*
 * Checks the first-run guide: it has three pages, and the start button on the last page opens the
 * main screen and finishes the guide. Once the guide has been completed, opening it again sends
 * the user straight to the splash screen.
 */
package com.solvabex.besttravel.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void guideLeadsToTheMainScreenOnceThenGoesStraightToSplash() {
        PhotoViewActivity guide = Robolectric.buildActivity(PhotoViewActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        guide.findViewById(R.id.start_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // create() alone is enough, because the forward to the splash screen is already recorded
        // by then.
        PhotoViewActivity again = Robolectric.buildActivity(PhotoViewActivity.class).create().get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
