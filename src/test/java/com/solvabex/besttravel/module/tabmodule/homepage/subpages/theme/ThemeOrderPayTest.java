/*
 * Follows a theme order through ThemeOrderPayActivity and ThemeOrderPayDetailActivity against a
 * stub ApiServer loaded from theme.json. openPayScreen builds the PerformOrderBean that the order
 * form passes on and starts the pay screen with it. Each test then picks a pay way, presses next
 * and waits with ThemeBookingTest.waitFor for a toast, a finish or a recorded request. The WeChat
 * path is driven by broadcasts, and the last test opens the detail screen alone for an order
 * answered without a pay way.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeOrderPayActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeOrderPayDetailActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.PerformOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeOrderPayTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/theme.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        // Clears the result status set on PayTask before the server stops, so a status set by one
        // test cannot change the pay result of the next.
        PayTask.setResultStatus(null);
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /** The pay screen as the order form opens it after the server took order 5. */
    private static ThemeOrderPayActivity openPayScreen() {
        PerformOrderBean order = new PerformOrderBean();
        order.status = 200;
        // Data is an inner class of the bean, so it is created through the bean instance.
        order.data = order.new Data();
        order.data.order_id = "5";
        order.data.order_sn = "TS20265";
        order.themeId = "7";
        order.productName = "春日古镇游";
        order.serviceDate = "2026-12-31";
        order.choiceProject = "4人位";
        order.passengerNumber = "4";
        // The price is passed as text with two decimals, and both screens show it as ￥1088.5.
        order.orderPrice = "1088.50";
        order.orderNote = "靠窗";
        order.title = "春日古镇游";
        order.addr = "乌镇";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeOrderPayActivity.class)
                .putExtra("THEME_ORDER_DETAIL", order);
        return Robolectric.buildActivity(ThemeOrderPayActivity.class, intent).setup().get();
    }

    /**
     * A condition for waitFor that becomes true once the latest toast has exactly this text.
     */
    private static Callable<Boolean> toastShown(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void alipayWithTheUnpaidStandInLeavesTheOrderUnpaid() throws Exception {
        ThemeOrderPayActivity pay = openPayScreen();
        assertEquals("春日古镇游", ((TextView) pay.findViewById(R.id.productName)).getText().toString());
        assertEquals("￥1088.5", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        // With a note set on the order, the note row is shown.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.noteRl).getVisibility());

        // Pressing next with no pay way chosen only shows a prompt toast.
        pay.findViewById(R.id.nextBtn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.alipay).performClick();
        pay.findViewById(R.id.nextBtn).performClick();
        // With no result status set on PayTask, paying ends in the failure toast, starts no next
        // screen and leaves the pay screen open.
        ThemeBookingTest.waitFor(toastShown("支付失败"));
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidAlipayOpensThePaidOrdersDetail() throws Exception {
        // Set before the pay screen runs the payment; the teardown clears it again.
        PayTask.setResultStatus("9000");
        final ThemeOrderPayActivity pay = openPayScreen();
        pay.findViewById(R.id.alipay).performClick();
        pay.findViewById(R.id.nextBtn).performClick();
        ThemeBookingTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        // When the pay screen finishes, it starts the detail screen for order 5, the order_id from
        // the bean.
        Intent next = Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals("5", next.getStringExtra(ThemeOrderPayDetailActivity.ORDER_ID_KEY));

        final ThemeOrderPayDetailActivity detail = Robolectric.buildActivity(ThemeOrderPayDetailActivity.class, next).setup().get();
        final TextView state = (TextView) detail.findViewById(R.id.stateTv);
        // The detail loads asynchronously, and a non-empty state text marks it as filled.
        ThemeBookingTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return state.getText().length() > 0;
            }
        });
        assertEquals("进行中", state.getText().toString());
        assertEquals("2026-12-31", ((TextView) detail.findViewById(R.id.serviceDateTv)).getText().toString());
        assertEquals("￥1088.5", ((TextView) detail.findViewById(R.id.orderPrice)).getText().toString());
        // The detail shows 2, not the 4 passengers in the bean given to the pay screen.
        assertEquals("2人", ((TextView) detail.findViewById(R.id.passengerCount)).getText().toString());
        assertEquals("支付宝支付", ((TextView) detail.findViewById(R.id.payWayTv)).getText().toString());
    }

    @Test
    public void weixinPayAsksTheCashierAndFollowsWeChatsAnswer() throws Exception {
        final ThemeOrderPayActivity pay = openPayScreen();
        pay.findViewById(R.id.weixinPay).performClick();
        pay.findViewById(R.id.nextBtn).performClick();
        // Waits for a request to controller Cashier; the first one found decides the result, and
        // it must carry order id 5.
        ThemeBookingTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ApiServer.Recorded r : server.requests()) {
                    if ("Cashier".equals(r.param("c"))) {
                        return "5".equals(r.param("id"));
                    }
                }
                return false;
            }
        });
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());

        // One intent is reused for all three broadcasts, and each putExtra overwrites wxPayResult.
        Intent result = new Intent("com.solvabex.besttravel.receiver.WXResultBroadCast");
        // WeChat's answer reaches the screen through the app's own pay entry, inside the app.
        LocalBroadcastManager.getInstance(pay).sendBroadcast(result.putExtra("wxPayResult", "-2"));
        ThemeBookingTest.waitFor(toastShown("支付取消"));
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());

        // The same action broadcast by any other app pays nothing.
        pay.sendBroadcast(result.putExtra("wxPayResult", "0"));
        // Idling lets any receiver that was hit run, and the screen must still be open afterwards.
        ShadowLooper.idleMainLooper();
        assertFalse(pay.isFinishing());

        // The same intent, still carrying the value 0 from the global send, is sent locally this
        // time; the screen finishes and opens the detail screen.
        LocalBroadcastManager.getInstance(pay).sendBroadcast(result);
        ThemeBookingTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals(ThemeOrderPayDetailActivity.class.getName(),
                Shadows.shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidOrderWithoutAPayWayShowsItsWholeDetail() throws Exception {
        // Answers order 6 with no pay way field and with mark_info set; the detail still fills in
        // a pay way text and shows the note row.
        server.answer("/index.php?m=Api&c=order&a=orderDetail&order_id=6", "{\"status\": 200, \"info\": \"ok\", "
                + "\"data\": {\"id\": \"6\", \"item_id\": \"7\", \"subject\": \"春日古镇游\", \"order_sn\": \"TS20266\", "
                + "\"order_status\": \"10\", \"price_amount\": \"1088.50\", \"start_time\": \"1798675200\", "
                + "\"create_time\": \"1797292800\", \"mark_info\": \"靠窗\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeOrderPayDetailActivity.class)
                .putExtra(ThemeOrderPayDetailActivity.ORDER_ID_KEY, "6");
        ThemeOrderPayDetailActivity detail = Robolectric.buildActivity(ThemeOrderPayDetailActivity.class, intent).setup().get();
        final TextView orderNumber = (TextView) detail.findViewById(R.id.orderNumber);
        // A filled order number marks the answer as bound.
        ThemeBookingTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return orderNumber.getText().length() > 0;
            }
        });
        assertEquals("微信支付", ((TextView) detail.findViewById(R.id.payWayTv)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noteLl).getVisibility());
    }
}
