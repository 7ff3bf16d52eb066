/*
 * Opens ProductEvaluateActivity for product id 12 against a stub ApiServer that answers the
 * user-comment request with three reviews: two of nine lines and one short one. Once the list has
 * laid out the third review's row, the test reads each row's tv_all toggle. It checks that only
 * the long reviews show the toggle and that each toggle switches on its own first tap. The h2000dp
 * qualifier gives a screen tall enough to hold all three rows at once.
 */
package com.solvabex.besttravel.module.tabmodule.evaluate;

import static com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseBookingTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProductEvaluateTest {

    private ApiServer server;

    /**
     * A fresh server for each test, registered through useAsHttpProxy before the activity sends
     * anything and cleared afterwards, so no later test reaches it.
     */
    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Builds one review's JSON by concatenation; the comment is inserted unescaped, so callers
     * pass text that is already valid inside a JSON string, as longText is.
     */
    private static String review(String id, String comment) {
        return "{\"id\": \"" + id + "\", \"uid\": \"7\", \"user_name\": \"游客" + id + "\", \"score\": \"4\", "
                + "\"comment\": \"" + comment + "\", \"pic_path\": [], \"anonymous\": \"0\", "
                + "\"create_time\": \"1700000000\", \"title\": \"湖景民宿\"}";
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void longReviewsGetTheirOwnToggle() throws Exception {
        // The Java escape yields a backslash-n pair in the JSON, which the parser turns into a
        // newline, so the text has nine lines.
        String longText = "一\\n二\\n三\\n四\\n五\\n六\\n七\\n八\\n九";
        server.answer("/index.php?m=Api&c=Hotel&a=getUserComment", "{\"status\": 200, \"info\": \"ok\", \"data\": "
                + "{\"list\": [" + review("1", longText) + ", " + review("2", "很好") + ", " + review("3", longText) + "]}}");
        ProductEvaluateActivity reviews = Robolectric.buildActivity(ProductEvaluateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductEvaluateActivity.class).putExtra("id", "12"))
                .setup().get();
        ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.phsv)).getRefreshableView();
        // Waits until the row at header count plus 2, the third review, has been laid out, then
        // idles the main looper so work posted after layout has run before the toggles are read.
        waitFor(() -> list.getLastVisiblePosition() >= list.getHeaderViewsCount() + 2);
        ShadowLooper.idleMainLooper();

        // Only the long reviews show the toggle, counted from their laid-out text.
        TextView first = toggle(list, 0);
        TextView third = toggle(list, 2);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, toggle(list, 1).getVisibility());
        assertEquals(View.VISIBLE, third.getVisibility());

        // Each review opens on its own first tap.
        first.performClick();
        // Tapping the third review after the first must also open it, so each row keeps its own
        // expanded state.
        assertEquals("收起", first.getText().toString());
        third.performClick();
        assertEquals("收起", third.getText().toString());
    }

    /**
     * Turns a review position into a ListView child index: header views come first, and child 0 is
     * the first visible position. With one header and first visible position 0, review 2 is child
     * 3.
     */
    private static TextView toggle(ListView list, int position) {
        int index = list.getHeaderViewsCount() + position - list.getFirstVisiblePosition();
        return (TextView) list.getChildAt(index).findViewById(R.id.tv_all);
    }
}
