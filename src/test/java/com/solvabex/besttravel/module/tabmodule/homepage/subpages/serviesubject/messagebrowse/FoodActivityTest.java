/*
 * Walks through food browsing against a stub ApiServer loaded from browse.json. FoodActivity lists
 * places for a city, FoodDetailsActivity shows one place with its comments, and ImagePagerActivity
 * pages through pictures. Each screen is started from the intent the previous one fired, taken
 * from the Robolectric shadow, so extras travel as they do in the app. The other tests open the
 * list with no extras, when the city comes from PreferenceHelper, and with a place whose score is
 * an empty string.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;

import app.util.PreferenceHelper;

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
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FoodActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/browse.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart, idling the main looper each time so that response
     * callbacks run; it fails after about 5 s.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void foodListOpensAnItemAndItsPictures() throws Exception {
        // HomeCityActivity opens the food list with the city it shows.
        FoodActivity food = Robolectric.buildActivity(FoodActivity.class,
                new Intent().putExtra("cityId", "143").putExtra("cityName", "北京")).setup().get();
        final ListView list = (ListView) food.findViewById(R.id.lv_feature);
        // browse.json yields two rows for city 143.
        await(() -> list.getCount() == 2);
        assertEquals("北京", ((TextView) food.findViewById(R.id.tv_title)).getText().toString());
        // The first row opens id 11; getNextStartedActivity pops that intent, so the next call
        // sees only the grid's.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = Shadows.shadowOf(food).getNextStartedActivity();
        assertEquals("11", open.getStringExtra("id"));
        // The suggested shop opens itself, not the list's row at its position.
        GridView suggested = (GridView) food.findViewById(R.id.id_cgd);
        // The grid's first shop is 12 while list row 0 is 11, so the grid must take the id from
        // its own data.
        suggested.performItemClick(suggested.getChildAt(0), 0, 0);
        assertEquals("12", Shadows.shadowOf(food).getNextStartedActivity().getStringExtra("id"));

        // The detail screen is built from the list's own intent, so it loads id 11.
        final FoodDetailsActivity detail = Robolectric.buildActivity(FoodDetailsActivity.class, open).setup().get();
        // Waits for the single comment before reading the title and the comment row.
        await(() -> ((ListView) detail.findViewById(R.id.lv_comment)).getCount() == 1);
        assertEquals("老北京涮肉", ((TextView) detail.findViewById(R.id.titleTv)).getText().toString());
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        assertEquals("羊肉很新鲜", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());

        // The shop's head picture opens all its pictures.
        detail.findViewById(R.id.headIv).performClick();
        Intent pictures = Shadows.shadowOf(detail).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, pictures).setup().get();
        // Three pictures, starting at the first; the indicator shows the position plus one over
        // the count.
        assertEquals(3, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("1/3", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

        // A review's second picture opens its pictures at that one.
        GridView grid = (GridView) comments.getChildAt(0).findViewById(R.id.id_cgv);
        // Tapping position 1 must open the pager at item 1, and the list of URLs passed keeps the
        // review's pictures in order.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent reviewPictures = Shadows.shadowOf(detail).getNextStartedActivity();
        pager = Robolectric.buildActivity(ImagePagerActivity.class, reviewPictures).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("http://img.example/c2.jpg",
                reviewPictures.getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS).get(1));
    }

    @Test
    public void withoutCityExtrasTheStoredCityIsShownAndAsked() throws Exception {
        // The home page's food entry opens the list with no extras; the city picked before is stored.
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // These keys must match the ones FoodActivity reads when it gets no extras.
        prefs.putString("sp_city_name", "上海");
        prefs.putString("sp_city_id", "200");
        FoodActivity food = Robolectric.buildActivity(FoodActivity.class).setup().get();
        assertEquals("上海", ((TextView) food.findViewById(R.id.tv_title)).getText().toString());
        // The title is set at once, but the request is sent asynchronously, so the test waits for
        // any relax_page call and then checks that the first one sent the stored id 200.
        await(() -> server.requests().stream().anyMatch(r -> "relax_page".equals(r.param("a"))));
        assertEquals("200", server.requests().stream().filter(r -> "relax_page".equals(r.param("a")))
                .findFirst().get().param("city_id"));
    }

    @Test
    public void aPlaceWithAnEmptyScoreIsListed() throws Exception {
        // Answers the relax_page list with one place whose score and picture are empty strings;
        // its row must still be built.
        server.answer("/index.php?m=Api&c=Search&a=relax_page&type=1", "{\"status\": 200, \"info\": \"成功\", "
                + "\"data\": {\"data\": [{\"id\": \"13\", \"name\": \"新开小馆\", \"score\": \"\", "
                + "\"price\": \"50\", \"address\": \"朝阳区\", \"picture\": \"\"}]}}");
        FoodActivity food = Robolectric.buildActivity(FoodActivity.class).setup().get();
        final ListView list = (ListView) food.findViewById(R.id.lv_feature);
        // Waits on the child count rather than getCount, so the row view exists before its title
        // is read.
        await(() -> list.getChildCount() == 1);
        assertEquals("新开小馆", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
