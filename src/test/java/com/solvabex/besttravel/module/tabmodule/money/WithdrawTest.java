/*
 * Drives the income, withdrawal and history screens in Robolectric against an ApiServer that
 * answers from orders.json. The server is installed as the HTTP proxy before each test and removed
 * after it. Tests read the screens' views and the requests the server recorded, and poll with
 * waitFor because answers arrive off the main thread. One test follows a withdrawal from the
 * income list through the apply form to the history; the others cover an expired login, a refresh
 * after an empty answer and the form's checks.
 */
package com.solvabex.besttravel.module.tabmodule.money;

import static com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseBookingTest.last;
import static com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseBookingTest.next;
import static com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseBookingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Created fresh for each test, so a route that one test changes with answer does not carry
     * into the next test.
     */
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
     * Sets the four account fields of the apply form; an empty string leaves that field blank for
     * the validation checks.
     */
    private static void fill(Activity a, String card, String bank, String person, String phone) {
        ((EditText) a.findViewById(R.id.ed_bank_card)).setText(card);
        ((EditText) a.findViewById(R.id.ed_bank_name)).setText(bank);
        ((EditText) a.findViewById(R.id.ed_person_name)).setText(person);
        ((EditText) a.findViewById(R.id.ed_phone)).setText(phone);
    }

    @Test
    public void aWithdrawalIsAskedAndShowsInTheHistory() throws Exception {
        final MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        final ListView can = (ListView) income.findViewById(R.id.lv_can_withdraw);
        waitFor(() -> can.getChildCount() == 1);
        assertEquals("海边小屋", ((TextView) can.getChildAt(0).findViewById(R.id.tv_subject)).getText().toString());
        // the list loads on start and again on resume; both answers are in before the tap
        waitFor(() -> server.requests().stream().filter(r -> "withdrawalList".equals(r.param("a"))).count() == 2);
        // The short pause lets the second list answer be applied, since it can rebuild the rows
        // after the first wait has already passed.
        Thread.sleep(300);
        waitFor(() -> can.getChildCount() == 1);

        income.findViewById(R.id.bt_withdraw).performClick();
        final WithdrawDepositActivity deposit = next(income, WithdrawDepositActivity.class);
        // The form shows the amount passed from the income list as ￥600.00, while the request
        // below carries it as 600.0.
        assertEquals("￥600.00", ((TextView) deposit.findViewById(R.id.tv_price)).getText().toString());
        fill(deposit, "6222020000000000", "工商银行三亚支行", "王房东", "13900000000");
        deposit.findViewById(R.id.bt_apply_for).performClick();
        waitFor(() -> deposit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(deposit).getResultCode());
        assertEquals("600.0", last(server, "withdrawal_apply").param("money"));
        // The chosen orders go out as a JSON array of ids; here the one listed order has id "1".
        assertEquals("[\"1\"]", last(server, "withdrawal_apply").param("order_ids"));

        // The title bar's right button opens the history screen.
        income.findViewById(R.id.right).performClick();
        final WithdrawHistoryActivity history = next(income, WithdrawHistoryActivity.class);
        final ListView rows = (ListView) history.findViewById(R.id.lv_history);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("600.0", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreen() throws Exception {
        // With this route, a list answer with status 100 must send the user to LoginActivity.
        server.answer("/index.php?m=Api&c=order&a=withdrawalList", "{\"status\": 100, \"info\": \"请登录\"}");
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        waitFor(() -> shadowOf(income).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshAfterAnEmptyAnswerShowsTheListsAgain() throws Exception {
        ApiServer.Route empty = server.answer("/index.php?m=Api&c=order&a=withdrawalList", "{\"status\": 200, \"info\": \"\"}");
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        waitFor(() -> server.requests().stream().filter(r -> "withdrawalList".equals(r.param("a"))).count() == 2);
        Thread.sleep(300);
        // The tip image shows once the empty answers have been applied.
        waitFor(() -> income.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE);
        // Moving the empty route to another path stops it from matching the list request, so the
        // refresh gets the list from the file again.
        empty.path = "/none";
        ((PullToRefreshScrollView) income.findViewById(R.id.id_clv_search)).setRefreshing();
        final ListView can = (ListView) income.findViewById(R.id.lv_can_withdraw);
        waitFor(() -> can.getChildCount() == 1);
        assertEquals(View.GONE, income.findViewById(R.id.iv_tip).getVisibility());
        assertEquals(View.VISIBLE, income.findViewById(R.id.bt_withdraw).getVisibility());
    }

    @Test
    public void aWithdrawalNeedsTheAccountFieldsAndAtLeast100Yuan() throws Exception {
        // 99.90 is under the 100 yuan minimum, and one order id is passed as the screen's list
        // extra.
        Intent intent = new Intent().putExtra("price", "99.90")
                .putStringArrayListExtra("id", new ArrayList<>(Arrays.asList("1")));
        WithdrawDepositActivity deposit = Robolectric.buildActivity(WithdrawDepositActivity.class, intent).setup().get();

        // The bank name is checked before the amount, so a blank one gives its own toast first.
        fill(deposit, "6222020000000000", "", "王房东", "13900000000");
        deposit.findViewById(R.id.bt_apply_for).performClick();
        assertEquals("请填写开户行名称", ShadowToast.getTextOfLatestToast());

        fill(deposit, "6222020000000000", "工商银行三亚支行", "王房东", "13900000000");
        deposit.findViewById(R.id.bt_apply_for).performClick();
        assertEquals("提现金额小于100元，暂时不能提现", ShadowToast.getTextOfLatestToast());
        // The pause gives a request that should not have been sent time to reach the server before
        // the check that none arrived.
        Thread.sleep(300);
        assertNull(last(server, "withdrawal_apply"));
        assertFalse(deposit.isFinishing());
    }
}
