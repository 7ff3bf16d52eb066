/*
 * Drives the coupon choice on the reserve screen, which is built the way the car detail screen
 * would open it. The screen's coupon row starts the coupon list for a result, and the test hands
 * that list's result back by hand, first with a coupon picked and then with none. A stub server
 * from guide.json answers as HTTP proxy and records requests, so the test can check what the list
 * asked for.
 */
package com.solvabex.besttravel.module.tabmodule.my.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean.CharteredDetailsData;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseReserveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

/** Taking a coupon for an order on the reserve screen, and taking none. */
@RunWith(RobolectricTestRunner.class)
public class CouponOrderListTest {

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

    /** Opens the coupon list from the reserve screen's coupon row; answers the list once loaded. */
    private static CouponOrderListActivity openCoupons(HouseReserveActivity reserve, ShadowActivity.IntentForResult[] pick) throws Exception {
        reserve.findViewById(R.id.rlCoupon).performClick();
        // The request is written into pick[0] because receiveResult later needs this same intent
        // to match the reserve screen's request.
        pick[0] = Shadows.shadowOf(reserve).getNextStartedActivityForResult();
        final CouponOrderListActivity coupons = Robolectric.buildActivity(CouponOrderListActivity.class, pick[0].intent).setup().get();
        final ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        // The plain ListView's adapter count is compared to 2 directly, with no header or footer
        // subtraction.
        await(() -> list.getAdapter().getCount() == 2);
        return coupons;
    }

    @Test
    public void couponIsTakenForTheOrderAndCanBeDropped() throws Exception {
        // The car detail screen opens the reserve screen with the loaded car.
        CharteredDetailsData.Data car = new Gson().fromJson(
                "{\"id\":\"21\",\"uid\":\"3001\",\"uname\":\"李师傅\",\"title\":\"七座商务车\",\"price\":\"300.00\"}",
                CharteredDetailsData.Data.class);
        HouseReserveActivity reserve = Robolectric.buildActivity(HouseReserveActivity.class,
                new Intent().putExtra("llOrder", 2).putExtra("carData", car)).setup().get();
        TextView couponText = (TextView) reserve.findViewById(R.id.tvCouponOrder);

        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        CouponOrderListActivity coupons = openCoupons(reserve, pick);
        ApiServer.Recorded asked = null;
        // Keeps the last recorded couponCanUseList request; if none was made, asked stays null and
        // the next line throws.
        for (ApiServer.Recorded r : server.requests()) {
            asked = "couponCanUseList".equals(r.param("a")) ? r : asked;
        }
        // The sid sent equals the car data's uid, 3001, not its id, 21.
        assertEquals("3001", asked.param("sid"));
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        // Tapping the first coupon sets the result and finishes the list; that result is then
        // delivered to the reserve screen with RESULT_OK.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(coupons.isFinishing());
        Shadows.shadowOf(reserve).receiveResult(pick[0].intent, Activity.RESULT_OK, Shadows.shadowOf(coupons).getResultIntent());
        assertEquals("满减券 · 满200减20", couponText.getText().toString());

        // Opened again, the list marks the coupon taken; 不使用 drops it.
        coupons = openCoupons(reserve, pick);
        list = (ListView) coupons.findViewById(R.id.lv_coupon);
        // Reopening builds a new list screen from the new request intent, and the coupon taken
        // before comes back checked at position 0.
        assertEquals(0, list.getCheckedItemPosition());
        // The rightTag button's result intent, delivered the same way, sets the coupon text to
        // 不使用.
        coupons.findViewById(R.id.rightTag).performClick();
        Shadows.shadowOf(reserve).receiveResult(pick[0].intent, Activity.RESULT_OK, Shadows.shadowOf(coupons).getResultIntent());
        assertEquals("不使用", couponText.getText().toString());
    }
}
