/*
 * Opens the discover tab inside MainActivity against a stub server answering from home.json, then
 * waits until the pull-to-refresh list has items beyond its header. It checks which page was
 * requested, how many topics are shown, and that tapping a topic opens its theme page. It also
 * checks that with the server stopped, a new main screen shows the topics stored from the earlier
 * load.
 */
package com.solvabex.besttravel.module.tabmodule.discover;

import static com.solvabex.besttravel.module.tabmodule.homepage.TabHomePageFragmentTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeActivity;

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

/** The discover tab, answered from src/test/resources/api/home.json. */
@RunWith(RobolectricTestRunner.class)
public class TabDiscoverFragmentTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/home.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    private ListView openDiscover(MainActivity main) throws Exception {
        main.findViewById(R.id.discover_Button).performClick();
        ShadowLooper.idleMainLooper();
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.clv)).getRefreshableView();
        // The adapter's count includes header views, so the wait asks for more than one item, and
        // the tests subtract getHeaderViewsCount.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    @Test
    public void discoverShowsTheTopicsAndOpensTheTappedOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openDiscover(main);

        String page = null;
        for (ApiServer.Recorded r : server.requests()) {
            // Keeps the page parameter of the last topic list request made. The first load is
            // expected to ask for page "1".
            page = "getTopicList".equals(r.param("a")) ? r.param("page") : page;
        }
        assertEquals("1", page);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Position headerCount + 1 is the second topic, which opens the theme with id "32".
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("THEME_ID_KEY"));
    }

    @Test
    public void failedRequestShowsTheLastStoredTopics() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDiscover(main);
        // With the server stopped, the second load's request fails, and the list falls back to the
        // two topics stored by the first load.
        server.stop();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openDiscover(again);

        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }
}
