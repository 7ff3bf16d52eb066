/*
 * Maps each of the main screen's tabs to its fragment class. The constants hold Class objects
 * rather than instances, so whoever builds the tabs creates the fragments. The Class<? extends
 * UserTabFragment> type makes the compiler reject any tab fragment that does not extend
 * UserTabFragment.
 */
package config;

import app.fragment.trip.TripFragment;

import com.solvabex.besttravel.module.tabmodule._tbase.UserTabFragment;
import com.solvabex.besttravel.module.tabmodule.discover.TabDiscoverFragment;
import com.solvabex.besttravel.module.tabmodule.homepage.TabHomePageFragment;
import com.solvabex.besttravel.module.tabmodule.my.TabMyFragment;

/**
 * The fragments of the main screen's four tabs.
 */
public class TabConfig {

    public static class TabFragments {
        public static final Class<? extends UserTabFragment> homepageFragment = TabHomePageFragment.class;
        public static final Class<? extends UserTabFragment> discoverFragment = TabDiscoverFragment.class;
        public static final Class<? extends UserTabFragment> tripFragment = TripFragment.class;
        public static final Class<? extends UserTabFragment> myFragment = TabMyFragment.class;
    }
}
