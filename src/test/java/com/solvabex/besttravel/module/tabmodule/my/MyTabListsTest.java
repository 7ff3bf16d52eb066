/*
 * Opens each list screen of the my tab from MainActivity in Robolectric, against an ApiServer that
 * answers from guide.json and is installed as the HTTP proxy. A phone login is saved before every
 * test. openFromMyTab taps the tab and one of its items, checks the started intent and builds that
 * screen from it; await then polls until the server's answer fills the list. tapRow clicks a data
 * row and returns the intent it starts, which the tests check or use to build the detail screen.
 * Routes a test adds override the file for a second page or for empty lists.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.collect.MyCollectActivity;
import com.solvabex.besttravel.module.tabmodule.my.coupon.CouponDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.coupon.CouponListActivity;
import com.solvabex.besttravel.module.tabmodule.my.coupon.ObtainCouponActivity;
import com.solvabex.besttravel.module.tabmodule.my.notification.AppNotificationAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.notification.AppNotificationDetailAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.welfare.WelfareRollActivity;
import com.solvabex.besttravel.module.tabmodule.my.welfare.WelfareRollDetailsActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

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
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

/** The my tab's lists: collections, coupons, welfare coupons and system notifications. */
@RunWith(RobolectricTestRunner.class)
public class MyTabListsTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/guide.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
        // The login is saved before any screen is built, so every screen opens as a logged-in
        // user.
        UserUtil.getInstance(RuntimeEnvironment.getApplication()).saveLogin(UserUtil.LoginWay.PHONE, "13800000000");
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Polls the condition up to 100 times, each time running the main looper's pending tasks and
     * then sleeping 50 ms, so answers posted from network threads reach the views. After about
     * five seconds the final check fails the test instead of letting it hang.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Taps the my tab's item and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromMyTab(int item, Class<T> screen) {
        // setup runs create, start and resume, so the my tab's views exist before the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_Button).performClick();
        // Running the main looper lets the tab switch finish before its item is tapped.
        ShadowLooper.idleMainLooper();
        main.findViewById(item).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        // The screen is built from the started intent so it gets the same extras the app passed.
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** Taps the list row showing the data item at index (the list's first row is its header). */
    private static Intent tapRow(Activity activity, ListView list, int index) {
        // Header rows come before data rows in the adapter, so data index 0 lands after them; with
        // one header it becomes position 1.
        int position = index + list.getHeaderViewsCount();
        // getView with no convert view inflates a fresh row for the click, as the list has not
        // been laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void collectionsAreListedAndOpenTheirDetail() throws Exception {
        final MyCollectActivity collect = openFromMyTab(R.id.sv_user_collect, MyCollectActivity.class);
        final ListView list = ((PullToRefreshListView) collect.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        // The adapter's count includes header and footer rows, so they are subtracted to count
        // only the loaded collections.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("老街火锅", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("美食", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());

        Intent open = tapRow(collect, list, 0);
        assertEquals(FoodDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen gets the item's id and the food flag as string extras.
        assertEquals("11", open.getStringExtra("id"));
        assertEquals("1", open.getStringExtra("food"));
    }

    @Test
    public void unusedCouponOpensItsDetail() throws Exception {
        final CouponListActivity coupons = openFromMyTab(R.id.sv_user_coupon, CouponListActivity.class);
        final ListView unused = ((PullToRefreshListView) coupons.findViewById(R.id.clv)).getRefreshableView();
        await(() -> unused.getAdapter().getCount() - unused.getHeaderViewsCount() - unused.getFooterViewsCount() == 1);
        View row = unused.getAdapter().getView(unused.getHeaderViewsCount(), null, unused);
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_coupon_amount)).getText().toString());

        Intent open = tapRow(coupons, unused, 0);
        assertEquals(CouponDetailActivity.class.getName(), open.getComponent().getClassName());
        final CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, open).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.tv_coupon_name);
        // The detail screen loads the coupon with its own request, so its name appears only after
        // a second answer.
        await(() -> "满200减20".equals(name.getText().toString()));
        assertEquals("CP301", ((TextView) detail.findViewById(R.id.tv_coupon_sn)).getText().toString());
    }

    @Test
    public void pullingUpAddsTheNextPageOfCoupons() throws Exception {
        // The second page is asked for with last_id=302; this route answers it with coupon 303,
        // whose 30.00 discount should show as 30.
        server.answer("/index.php?m=Api&c=Coupon&a=couponList&last_id=302", "{\"status\": 200, \"data\": [{\"id\": \"303\","
                + " \"sn\": \"CP303\", \"status\": \"1\", \"type\": \"1\", \"discount\": \"30.00\", \"min_price\": \"300.00\"}]}");
        final CouponListActivity coupons = openFromMyTab(R.id.sv_user_coupon, CouponListActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) coupons.findViewById(R.id.clv);
        final ListView unused = pull.getRefreshableView();
        await(() -> unused.getAdapter().getCount() - unused.getHeaderViewsCount() - unused.getFooterViewsCount() == 1);
        ShadowLooper.idleMainLooper();
        // the finger goes up the list from its foot
        long t = android.os.SystemClock.uptimeMillis();
        // A down at y 400, twenty moves in steps of 20 up to y 0 and a lift at y 0 make the drag
        // that asks for the next page; all events share one time stamp.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        // The new coupon is appended, so the count goes from one to two instead of the page being
        // replaced.
        await(() -> unused.getAdapter().getCount() - unused.getHeaderViewsCount() - unused.getFooterViewsCount() == 2);
        View second = unused.getAdapter().getView(unused.getHeaderViewsCount() + 1, null, unused);
        assertEquals("30", ((TextView) second.findViewById(R.id.tv_coupon_amount)).getText().toString());
    }

    @Test
    public void welfareCouponOpensItsDetail() throws Exception {
        final WelfareRollActivity welfare = openFromMyTab(R.id.welfare_roll_coupon, WelfareRollActivity.class);
        final ListView list = ((PullToRefreshListView) welfare.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("￥30", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("抵用券", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());

        Intent open = tapRow(welfare, list, 0);
        assertEquals(WelfareRollDetailsActivity.class.getName(), open.getComponent().getClassName());
        final WelfareRollDetailsActivity detail = Robolectric.buildActivity(WelfareRollDetailsActivity.class, open).setup().get();
        final TextView code = (TextView) detail.findViewById(R.id.tv_code);
        // The detail fields are filled from a separate request, hence the wait before the code and
        // its rules are read.
        await(() -> "兑换码:WF0071".equals(code.getText().toString()));
        assertEquals("购票时出示兑换码", ((TextView) detail.findViewById(R.id.tv_regulations)).getText().toString());
    }

    @Test
    public void systemNotificationOpensItsDetail() throws Exception {
        final AppNotificationAcitivity notices = openFromMyTab(R.id.sv_common_msg, AppNotificationAcitivity.class);
        // The first page is asked for a second after the screen opens.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.notifycationLv)).getRefreshableView();
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        Intent open = tapRow(notices, list, 0);
        assertEquals(AppNotificationDetailAcitivity.class.getName(), open.getComponent().getClassName());
        final AppNotificationDetailAcitivity detail = Robolectric.buildActivity(AppNotificationDetailAcitivity.class, open).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.contextTv);
        await(() -> "春节期间客服照常在线。".equals(content.getText().toString()));
        assertEquals("春节服务安排", ((TextView) detail.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void emptyListsShowTheirTip() throws Exception {
        // These routes match by host and the a parameter. The collection answer has no data field,
        // and the welfare answer has an empty welfareSn array, which gives the two screens their
        // empty cases.
        server.addRoute("{\"host\": \"www.travel.example\", \"params\": {\"a\": \"collectList\"}, \"body\": {\"status\": 200, \"info\": \"ok\"}}");
        server.addRoute("{\"host\": \"www.tripapp.example\", \"params\": {\"a\": \"welfareList\"}, \"body\": {\"status\": 200, \"info\": \"ok\", \"data\": {\"page\": \"1\", \"welfareSn\": []}}}");
        final MyCollectActivity collect = openFromMyTab(R.id.sv_user_collect, MyCollectActivity.class);
        // An empty answer shows the tip and hides the list.
        await(() -> collect.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, collect.findViewById(R.id.pull_refresh_scrollview).getVisibility());

        final WelfareRollActivity welfare = openFromMyTab(R.id.welfare_roll_coupon, WelfareRollActivity.class);
        await(() -> welfare.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        assertEquals("暂无福利券", ((TextView) welfare.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.GONE, welfare.findViewById(R.id.pull_refresh_scrollview).getVisibility());
    }

    @Test
    public void inviteLinkIsShownAndShared() throws Exception {
        final ObtainCouponActivity invite = openFromMyTab(R.id.sv_obtain_coupon, ObtainCouponActivity.class);
        final TextView link = (TextView) invite.findViewById(R.id.tv_share_link);
        await(() -> "http://www.coupon-service.example/invite?code=U1001".equals(link.getText().toString()));
        invite.findViewById(R.id.tv_share).performClick();
        Intent chooser = Shadows.shadowOf(invite).getNextStartedActivity();
        // The share click starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; its
        // text must be the link shown on screen.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
