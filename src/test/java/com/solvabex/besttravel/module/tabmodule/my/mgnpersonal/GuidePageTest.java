package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

/** A guide's personal page, as the guide list opens it, and the guide's full product list. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/guide.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void guidePageShowsTheGuideAndLeadsToAllProducts() throws Exception {
        // The guide list's avatar opens the page with the guide's uid under "id".
        final MgnPersonActivity page = Robolectric.buildActivity(MgnPersonActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.lv_mgn_person);
        // Two goods, the "about me" title, the self-description and a video.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 5);
        assertEquals("王导", text(list, R.id.tv_mgn_person_name));
        assertEquals("金牌管家", text(list, R.id.tv_mgn_person_identity));
        assertEquals("导游  摄影达人  美食家", text(list, R.id.tv_mgn_person_tags));
        assertEquals("12条评价  4.9分", text(list, R.id.tv_mgn_person_comment));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("湖景民宿", text(first, R.id.id_tv_title));
        assertEquals("368", text(first, R.id.id_tv_price));
        assertEquals("十年杭州导游，熟悉西湖周边。",
                ((TextView) list.getAdapter().getView(4, null, list)).getText().toString());
        assertTrue(list.getAdapter().getView(5, null, list).findViewById(R.id.common_video_controller) != null);

        first.performClick();
        Intent house = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(HouseInfoDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("41", house.getStringExtra("hid"));

        // The second goods row carries the bar to all of the guide's products.
        View second = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_select).getVisibility());
        second.findViewById(R.id.rl_select).performClick();
        Intent all = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(MgnPersonMyProductActivity.class.getName(), all.getComponent().getClassName());

        final MgnPersonMyProductActivity products = Robolectric.buildActivity(MgnPersonMyProductActivity.class, all).setup().get();
        final ListView productList = ((PullToRefreshListView) products.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        await(() -> productList.getAdapter().getCount() - productList.getHeaderViewsCount() - productList.getFooterViewsCount() == 3);
        View car = productList.getAdapter().getView(3, null, productList);
        assertEquals("￥600/天", text(car, R.id.tv_price));
        productList.performItemClick(car, 3, 0);
        Intent open = Shadows.shadowOf(products).getNextStartedActivity();
        assertEquals(CharteredDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("9", open.getStringExtra("id"));
    }
}
