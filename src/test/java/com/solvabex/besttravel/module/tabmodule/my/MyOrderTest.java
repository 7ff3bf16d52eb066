/*
 * Checks the user's order list: what a pending order shows, an Alipay attempt that leaves it
 * unpaid, a complaint sent from its detail, and a reload after a payment broadcast. Each test runs
 * against a fresh ApiServer loaded from orders.json. It opens the list with openOrders and finds
 * the first pending row with pendingRow. Sent requests are read back with last, and screens are
 * chained with next.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import static com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseBookingTest.last;
import static com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseBookingTest.next;
import static com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseBookingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/orders.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /** The user's order list, opened the way the My tab's "my orders" entry opens it. */
    private MyOrderActivity openOrders() throws Exception {
        // Extras match the My tab entry: status 0 and not a shop owner.
        Intent intent = new Intent().putExtra("order_status", 0).putExtra("is_shop_owner", false);
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        // Returns only once the pending tab has a row, so callers can use pendingRow straight
        // away.
        waitFor(() -> pendingRow(orders) != null);
        return orders;
    }

    /** The first order row of the shown (pending) tab. */
    private static View pendingRow(MyOrderActivity orders) {
        // The first fragment is the pending tab; its pull-to-refresh list holds the order rows.
        ListView list = ((com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView) orders
                .getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.clv))
                .getRefreshableView();
        // Child 0 is skipped, and the first order is child 1, so the result stays null until the
        // list has at least two children.
        return list.getChildCount() > 1 ? list.getChildAt(1) : null;
    }

    @Test
    public void theOrderAppearsInTheListWaitingForPayment() throws Exception {
        View row = pendingRow(openOrders());
        assertEquals("海边小屋", ((TextView) row.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("去支付", ((TextView) row.findViewById(R.id.bt_action_one)).getText().toString());
    }

    @Test
    public void anOrderLeftUnpaidShowsSo() throws Exception {
        MyOrderActivity orders = openOrders();
        pendingRow(orders).findViewById(R.id.bt_action_one).performClick();
        OrderPayActivity pay = next(orders, OrderPayActivity.class);
        ListView ways = (ListView) pay.findViewById(R.id.clv_pay);
        shadowOf(ways).performItemClick(1); // 支付宝支付
        pay.findViewById(R.id.btn_submit).performClick();
        // With no result status set, Alipay must end in the failure toast and leave the pay screen
        // open.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The row on the list still shows the pending status after the failed payment.
        assertEquals("待支付", ((TextView) pendingRow(orders).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aComplaintIsSent() throws Exception {
        MyOrderActivity orders = openOrders();
        View row = pendingRow(orders);
        ListView list = (ListView) row.getParent();
        // Position 1 matches the child index the row was taken from.
        list.performItemClick(row, 1, 0);
        final MyOrderDetailHouseActivity detail = next(orders, MyOrderDetailHouseActivity.class);
        waitFor(() -> "海边小屋".equals(((TextView) detail.findViewById(R.id.tv_order_subject)).getText().toString()));
        detail.findViewById(R.id.tv_order_complaint).performClick();
        final OrderComplaintActivity complaint = next(detail, OrderComplaintActivity.class);
        final ListView reasons = (ListView) complaint.findViewById(R.id.id_clv_complaint);
        // The complaint screen must have loaded its two reasons before submit is tried.
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 2);

        complaint.findViewById(R.id.id_submit).performClick();
        // Submitting with no reason chosen only toasts.
        assertEquals("请选择投诉内容", ShadowToast.getTextOfLatestToast());

        shadowOf(reasons).performItemClick(1);
        complaint.findViewById(R.id.id_submit).performClick();
        waitFor(() -> complaint.isFinishing());
        assertEquals("提交投诉成功", ShadowToast.getTextOfLatestToast());
        ApiServer.Recorded sent = last(server, "complaint_order");
        assertEquals("1", sent.param("order_id"));
        // msg carries 208, not the tapped position 1, so what is sent is a value of the chosen
        // reason, not its index.
        assertEquals("208", sent.param("msg"));
    }

    @Test
    public void aPaymentChangeKeepsProcessingOrdersOutOfThePendingTab() throws Exception {
        // Makes the processing list answer with an order of another status, so a reload that mixed
        // it into the pending tab would change the row count.
        server.answer("/index.php?m=Api&c=order&a=orderList&type=processing", "{\"status\": 200, \"info\": \"成功\", "
                + "\"data\": [{\"id\": \"2\", \"order_sn\": \"202612150002\", \"order_type\": \"20\", \"item_id\": \"502\", "
                + "\"subject\": \"山间木屋\", \"price_amount\": \"300.00\", \"order_status\": \"30\", "
                + "\"create_time\": \"1765800000\", \"uid\": \"9\"}]}");
        MyOrderActivity orders = openOrders();
        final ListView list = (ListView) pendingRow(orders).getParent();
        int rows = list.getAdapter().getCount();
        // Clears the log so that only the requests caused by the broadcast are counted.
        server.clearRequests();
        orders.sendBroadcast(new Intent("com.solvabex.besttravel.update.pay.result"));
        // the pending tab reloads itself and the processing list, the all tab itself
        waitFor(() -> server.requests().stream().filter(r -> "orderList".equals(r.param("a"))).count() == 3);
        // Keeps the looper turning for about a second after the requests so their answers are
        // applied before the count is compared.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The pending tab keeps its count and first row after the reload.
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals("海边小屋", ((TextView) pendingRow(orders).findViewById(R.id.tv_subject)).getText().toString());
    }
}
