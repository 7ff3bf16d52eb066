/*
 * Opens the published-products screen under Robolectric while a stub API server answers its
 * requests. The server is loaded from orders.json and installed as the HTTP proxy for each test.
 * The test checks the product block and the two submitted rows that the answer fills in. The
 * server is created and started before each test and stopped after it, so no state carries from
 * one run to the next.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import static com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseBookingTest.waitFor;
import static org.junit.Assert.assertEquals;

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

import java.io.File;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyPubProductsTest {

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

    /**
     * Reads a row's TextView text by id; a missing id or a view that is not a TextView ends in an
     * exception rather than an assertion failure.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void publishedProductsAreListed() throws Exception {
        final MyPubProductsActivity products = Robolectric.buildActivity(MyPubProductsActivity.class).setup().get();
        final ListView submitted = (ListView) products.findViewById(R.id.clv_submit);
        // Child views are the rows the list has laid out, so the wait ends only once both rows
        // exist as views, not merely once the data has arrived.
        waitFor(() -> submitted.getChildCount() == 2);

        assertEquals(View.VISIBLE, products.findViewById(R.id.ll_have_product).getVisibility());
        View first = submitted.getChildAt(0);
        assertEquals("ID:31", text(first, R.id.tv_product_id));
        assertEquals("海边小屋", text(first, R.id.tv_product_info));
        assertEquals("住宿", text(first, R.id.tv_product_type));
        assertEquals("三亚一日游管家", text(submitted.getChildAt(1), R.id.tv_product_info));
    }
}
