/*
 * Drives the home tab of MainActivity against a stub ApiServer loaded from home.json, or from
 * routes a test adds, and checks what the tab requests, shows and opens. Each test starts the
 * activity and waits with await until the data has arrived and the loading dialog is gone. It then
 * reads content rows through row, which skips the IRecyclerView's two leading adapter positions.
 * Screens opened by taps are checked through next, which pops the next started activity from the
 * Robolectric shadow and asserts its class. Further tests cover an empty data object, a stopped
 * server, and a refresh followed through the header view.
 */
package com.solvabex.besttravel.module.tabmodule.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.bannerview.Banner;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.city.HomeCityActivity;
import com.solvabex.besttravel.module.tabmodule.city.SelectCityActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.MoreThemeActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;
import com.solvabex.besttravel.module.tabmodule.homepage.widget.HeaderView;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseSearchActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

/** The home tab, filled from src/test/resources/api/home.json. A tall screen lays out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TabHomePageFragmentTest {

    private ApiServer server;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        // home.json holds route definitions; the refresh test reads routes[0].body from the same
        // file.
        server = new ApiServer(new File("src/test/resources/api/home.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 50 ms between checks so that
     * callbacks posted to the main thread get to run. After about 15 s it fails with "timed out".
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Collects the text of every visible TextView under a view, depth first; a ViewGroup that is
     * not VISIBLE is skipped together with all of its children. It returns the list it was given.
     */
    static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                into.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }

    /**
     * The tab is ready once the adapter has more than its two leading positions and the latest
     * dialog is no longer showing; the extra idle then runs work posted after binding.
     */
    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final IRecyclerView list = (IRecyclerView) main.findViewById(R.id.iRecyclerView);
        await(() -> list.getAdapter().getItemCount() > 2 && !ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Position 0 is the first content row, after the two leading adapter positions. The row must
     * already be laid out, because findViewHolderForAdapterPosition only finds holders that are
     * bound.
     */
    private View row(int position) {
        IRecyclerView list = (IRecyclerView) main.findViewById(R.id.iRecyclerView);
        return list.findViewHolderForAdapterPosition(position + 2).itemView;
    }

    /**
     * A down and an up at (10,10), 50 ms apart, sent straight to the view so that views which
     * handle raw touch events receive a complete tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Each call consumes one started intent; when nothing was started the intent is null and the
     * call throws.
     */
    private Intent next(Class<?> screen) {
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsBannersButtonsRecommendationAndRows() throws Exception {
        openHome();

        // The first recorded request must be the index call, with the platform parameter sent as
        // Android.
        ApiServer.Recorded request = server.requests().get(0);
        assertEquals("getIndexData", request.param("a"));
        assertEquals("Android", request.param("mobile_type"));
        assertEquals(2, ((Banner<?>) main.findViewById(R.id.bannerView))
                .getBannerPageAdapter().getDataCount());
        // Texts are gathered from the whole decor view, so the check does not depend on which
        // widget holds each one; on failure, the message lists everything that was found.
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "管家", "住宿", "包车", "景点", "娱乐", "美食", "推荐管家", "小林", "标签：海岛 美食", "熟悉三亚的海岛行程")));
        // rows: the first theme, the city row, then the further themes
        assertEquals("海岛度假", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        assertEquals("精品城市", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
        // The city row holds three city items in its own RecyclerView.
        assertEquals(3, ((RecyclerView) row(1).findViewById(R.id.cityRv)).getChildCount());
        assertEquals("古城漫游", ((TextView) row(2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tappedItemsOpenTheirScreens() throws Exception {
        openHome();

        // Tapping the banner's ViewPager opens the theme of the page shown first, id 1.
        tap(((Banner<?>) main.findViewById(R.id.bannerView)).getViewPager());
        assertEquals("1", next(ThemeActivity.class).getStringExtra("THEME_ID_KEY"));

        GridView buttons = (GridView) main.findViewById(R.id.serviceOptions);
        // The second service button, position 1, opens the house search.
        buttons.performItemClick(buttons.getChildAt(1), 1, 1);
        next(HouseSearchActivity.class);

        tap(main.findViewById(R.id.recommendVp));
        assertEquals("5", next(HomeMgnProductDetaillActivity.class).getStringExtra("id"));

        // photo2 in the first theme row opens the theme it carries, id 12.
        row(0).findViewById(R.id.photo2).performClick();
        assertEquals("12", next(ThemeActivity.class).getStringExtra("THEME_ID_KEY"));
        // The third row's more link passes both the id and the title of its theme.
        row(2).findViewById(R.id.more).performClick();
        Intent more = next(MoreThemeActivity.class);
        assertEquals("2", more.getStringExtra("THEME_ID_KEY"));
        assertEquals("古城漫游", more.getStringExtra("THEME_MORE_TITLE"));

        ((ViewGroup) row(1).findViewById(R.id.cityRv)).getChildAt(2).findViewById(R.id.cityImg).performClick();
        assertEquals("3", next(HomeCityActivity.class).getStringExtra("city_id"));
        row(1).findViewById(R.id.more).performClick();
        assertTrue(next(SelectCityActivity.class).getBooleanExtra("tag", false));
    }

    @Test
    public void withoutCitiesAndRecommendationsTheThemesFollowEachOther() throws Exception {
        // Replaces the index answer with three themes, no banners and no buttons; with no city
        // data, no city row is inserted between the themes.
        server.addRoutes("{\"routes\":[{\"params\":{\"a\":\"getIndexData\"},\"body\":{\"status\":200,\"data\":{"
                + "\"bannerList\":[],\"buttonList\":[],\"indexList\":["
                + "{\"id\":\"1\",\"title\":\"海岛度假\"},{\"id\":\"2\",\"title\":\"古城漫游\"},{\"id\":\"3\",\"title\":\"雪山徒步\"}]}}}]}");
        openHome();

        assertEquals(View.GONE, main.findViewById(R.id.recommendView).getVisibility());
        // Once the two leading positions are subtracted, exactly the three themes remain.
        assertEquals(3, ((IRecyclerView) main.findViewById(R.id.iRecyclerView)).getAdapter().getItemCount() - 2);
        assertEquals("海岛度假", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        assertEquals("古城漫游", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
        assertEquals("雪山徒步", ((TextView) row(2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void emptyDataLeavesAnEmptyHomeAndEndsLoading() throws Exception {
        // An empty data object must still end loading, leave every section empty and show no
        // toast.
        server.addRoutes("{\"routes\":[{\"params\":{\"a\":\"getIndexData\"},\"body\":{\"status\":200,\"data\":{}}}]}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait covers only the dialog, since no rows will appear.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(0, ((GridView) main.findViewById(R.id.serviceOptions)).getCount());
        assertEquals(View.GONE, main.findViewById(R.id.recommendView).getVisibility());
        assertEquals(2, ((IRecyclerView) main.findViewById(R.id.iRecyclerView)).getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerEndsLoadingWithRetryToast() throws Exception {
        // Stopping the server before the activity starts makes the first request fail.
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ready once the retry toast is shown; the dialog must be gone by then, and the list must
        // hold only its two leading positions.
        await(() -> "请求失败请重试!".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ((IRecyclerView) main.findViewById(R.id.iRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void refreshShowsTheHeaderUntilTheHomeIsLoadedAgain() throws Exception {
        openHome();
        final IRecyclerView list = (IRecyclerView) main.findViewById(R.id.iRecyclerView);
        // Earlier requests are cleared so that index 0 below is the refresh's own request.
        server.clearRequests();
        // The home loaded again has another first city.
        String home = new String(Files.readAllBytes(new File("src/test/resources/api/home.json").toPath()), "UTF-8");
        // Reads routes[0].body from the same file and changes the first city's id from 1 to 9 by
        // text replacement, so the second load can be told apart from the first.
        JsonObject body = JsonParser.parseString(home).getAsJsonObject().getAsJsonArray("routes").get(0)
                .getAsJsonObject().getAsJsonObject("body");
        server.answer("/index.php?m=Api&c=index&a=getIndexData",
                body.toString().replace("{\"id\":\"1\",\"icon\"", "{\"id\":\"9\",\"icon\""));
        // As a pull on the list starts it.
        list.setRefreshing(true);
        View header = list.getRefreshHeaderContainer().getChildAt(0);
        assertTrue(header instanceof HeaderView);
        // While refreshing, the header container wraps its content; the wait below treats height 0
        // as the end of the refresh.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, list.getRefreshHeaderContainer().getLayoutParams().height);
        assertEquals("正在刷新…", ((TextView) header.findViewById(R.id.tvRefresh)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.progressbar).getVisibility());

        // Only after the header has collapsed to 0 are the request and the new first city checked.
        await(() -> list.getRefreshHeaderContainer().getLayoutParams().height == 0);
        assertEquals("getIndexData", server.requests().get(0).param("a"));
        ShadowLooper.idleMainLooper();
        View firstCity = ((ViewGroup) row(1).findViewById(R.id.cityRv)).getChildAt(0).findViewById(R.id.cityImg);
        // The city image carries its data bean as a tag keyed by the cityImg id, and id 9 shows
        // that the rows were rebound from the second answer.
        assertEquals("9", ((HomePagerModel.DataBean.RecommendCityBean.ListBean) firstCity.getTag(R.id.cityImg)).getId());
    }
}
