/*
 * Drives the city page and the city picker against a stub server, using a tall screen qualifier.
 * Grid items are read through getChildAt, which only returns views that have been laid out.
 * openCity waits until the expected city name appears or the no-service tip is shown, and
 * openPicker waits until the grid has an adapter and laid-out children. The tests cover section
 * content, the intents started from taps, choosing a city for a result, filtering a cached city
 * list, a city without products, and a failing city list request.
 */
package com.solvabex.besttravel.module.tabmodule.city;

import static com.solvabex.besttravel.module.tabmodule.homepage.TabHomePageFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.MgnProductsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import stubs.server.ApiServer;

/** The city page and the city picker, answered from src/test/resources/api/home.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeCityActivityTest {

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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private HomeCityActivity openCity(String id, final String name) throws Exception {
        final HomeCityActivity city = Robolectric.buildActivity(HomeCityActivity.class,
                new Intent().putExtra("city_id", id)).setup().get();
        // For a null name, equals never matches, so only the no-service tip ends the wait, as the
        // city "3" test relies on.
        await(() -> text(city, R.id.tv_city).equals(name) || city.findViewById(R.id.iv_tip).isShown());
        return city;
    }

    private static SelectCityActivity openPicker(Intent intent) throws Exception {
        final SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.gv_select_city);
        // Waits for children as well as the adapter, because the tests read rows through
        // getChildAt.
        await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return picker;
    }

    @Test
    public void cityPageShowsItsSectionsAndOpensTheirScreens() throws Exception {
        HomeCityActivity city = openCity("1", "北京");

        assertEquals("BEIJING", text(city, R.id.tv_city_py));
        assertEquals("京城管家", text(city, R.id.id_product_mgn_content));
        assertEquals("￥120/天", text(city, R.id.id_mgn_price));
        assertEquals("icon\t四合院客栈", text(city, R.id.id_product_house_content));
        assertEquals("可住4人", text(city, R.id.id_house_address));
        assertEquals(View.GONE, city.findViewById(R.id.id_car_ll).getVisibility());
        GridView keepers = (GridView) city.findViewById(R.id.id_mgn_gv);
        assertEquals("￥80.50/天", ((TextView) keepers.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("故宫", ((TextView) ((GridView) city.findViewById(R.id.id_messagebroese_gv))
                .getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Tapping the first keeper opens its detail page with id "102". Tapping the section header
        // opens the product list with the current city id under "sp_city_id".
        keepers.performItemClick(keepers.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(city).getNextStartedActivity();
        assertEquals(HomeMgnProductDetaillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
        city.findViewById(R.id.id_mgn_rl).performClick();
        next = Shadows.shadowOf(city).getNextStartedActivity();
        assertEquals(MgnProductsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("sp_city_id"));
    }

    @Test
    public void switchingCityReturnsTheChosenCityAndLoadsIt() throws Exception {
        final HomeCityActivity city = openCity("1", "北京");
        city.findViewById(R.id.tv_cut_city).performClick();
        // The picker is started for a result, so it is built here from the recorded intent.
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(city).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), forResult.intent.getComponent().getClassName());

        SelectCityActivity picker = openPicker(forResult.intent);
        GridView grid = (GridView) picker.findViewById(R.id.gv_select_city);
        assertEquals("上海", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_city_name)).getText().toString());
        // The item at position 1 is the city with id "2". Its bean goes back in the result's
        // "cityData" and is delivered to the city page with RESULT_OK, which then loads that city.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertTrue(picker.isFinishing());
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals("2", ((BaseDataBean) result.getSerializableExtra("cityData")).id);
        Shadows.shadowOf(city).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        await(() -> "上海".equals(text(city, R.id.tv_city)));
        assertEquals(View.GONE, city.findViewById(R.id.id_mgn_ll).getVisibility());
    }

    @Test
    public void pickerFromHomeFiltersTheCachedListAndOpensTheCityPage() throws Exception {
        // A cached list of three cities is stored first, so the picker builds its grid from it.
        // With the "tag" extra set to true, a pick opens the city page instead of returning a
        // result.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_city", Context.MODE_PRIVATE).edit()
                .putString("sp_city_result", "{\"status\":200,\"data\":{\"update_time\":1,\"data\":["
                        + "{\"id\":\"1\",\"title\":\"北京\"},{\"id\":\"5\",\"title\":\"大理\"},{\"id\":\"6\",\"title\":\"丽江\"}]}}")
                .commit();
        SelectCityActivity picker = openPicker(new Intent().putExtra("tag", true));
        GridView grid = (GridView) picker.findViewById(R.id.gv_select_city);
        assertEquals(3, grid.getCount());

        ((SearchView) picker.findViewById(R.id.search_view)).setQuery("丽", false);
        // The query filters the grid synchronously down to one city, with id "6", which the tap
        // then opens.
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);

        Intent next = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(HomeCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("city_id"));
        assertTrue(picker.isFinishing());
        // the cached list is used: no city list request (other tests' screens may still send theirs)
        for (ApiServer.Recorded r : server.requests()) {
            // Only requests to the app's own API host count, so city list requests sent by screens
            // from other tests do not fail this one.
            assertFalse("api.example".equals(r.host) && "cityInfo".equals(r.param("a")));
        }
    }

    @Test
    public void cityWithoutAnyProductShowsTheNoServiceTip() throws Exception {
        HomeCityActivity city = openCity("3", null);

        assertEquals(View.GONE, city.findViewById(R.id.id_clv_search).getVisibility());
        assertEquals(View.VISIBLE, city.findViewById(R.id.iv_tip).getVisibility());
        // A city with no products starts no other screen.
        assertNull(Shadows.shadowOf(city).getNextStartedActivity());
    }

    @Test
    public void typingInThePickerWithoutACityListDoesNotCrash() throws Exception {
        // The added route answers the city list request with HTTP 500 before the picker starts.
        // The grid then never gets an adapter, and typing a query leaves the picker open.
        server.addRoute("{\"params\":{\"c\":\"Hotel\",\"a\":\"cityInfo\"},\"httpStatus\":500}");
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class).setup().get();

        ((SearchView) picker.findViewById(R.id.search_view)).setQuery("丽", false);
        assertNull(((GridView) picker.findViewById(R.id.gv_select_city)).getAdapter());
        assertFalse(picker.isFinishing());
    }
}
