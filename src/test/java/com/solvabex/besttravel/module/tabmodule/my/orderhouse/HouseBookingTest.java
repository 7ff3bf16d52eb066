/*
 * Runs the house booking screens under Robolectric against a stub HTTP server. The server is
 * loaded from orders.json, started before each test, installed as the HTTP proxy and stopped
 * afterwards. Screens are chained by hand: next() takes the intent a screen started and builds
 * that activity from it, and returnResult() or receiveResult() hands a result back to the screen
 * that asked for it. waitFor pumps the main looper while network replies arrive. last() reads the
 * requests the server recorded, so the assertions check what the app actually sent. The calendar
 * is driven by touch events aimed at the centres of the computed cells.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayGridEntry;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthView;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean;
import com.solvabex.besttravel.module.bean.UserCouponList;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.user.activity.AccommodationOrderCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HouseBookingTest {

    /**
     * A new server is made for each test, and the lambdas that poll recorded requests read it
     * through this field.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The server is started before it is installed as the proxy, so no app request is routed
        // to a server that is not yet listening.
        server = new ApiServer(new File("src/test/resources/api/orders.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        // The proxy is cleared before the server stops, so later code does not route through a
        // stopped server.
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Polls up to 100 times with a 50 ms sleep, about 5 s in all. Each round idles the main looper
     * so callbacks posted from network threads run. The final idle and check mean the assertion
     * sees the state after the last pending work, and a condition never met fails the test.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.call());
    }

    /** Starts the activity the given screen asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so successive calls walk the
        // started screens in order. If nothing was started, the test fails at assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives create, start and resume and makes the window visible, so views are laid
        // out and click handlers run.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Passes the result code and data that `to` set before finishing back to `from`. The intent
     * names to's class to identify the request that opened it. Call it only after `to` has set its
     * result, for example after its confirm click.
     */
    public static void returnResult(Activity from, Activity to, int requestCode) {
        shadowOf(from).receiveResult(new Intent().setClassName(to, to.getClass().getName()),
                shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Taps the day cell of the second month shown by a calendar screen. */
    static void tapDay(Activity calendar, int day) {
        DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        // Adapter position 1 is the second month. Idling lets the scroll and the layout finish
        // before the children are read.
        picker.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        View root = calendar.getWindow().getDecorView();
        // Draws the whole window once into an offscreen bitmap the size of the decor view. The
        // month views then go through their drawing pass before the template's cell coordinates
        // are read.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int c = 0; c < picker.getChildCount(); c++) {
            SimpleMonthView month = (SimpleMonthView) picker.getChildAt(c);
            // Only the child bound to adapter position 1 is tapped; any other visible month is
            // skipped.
            if (picker.getChildAdapterPosition(month) != 1) {
                continue;
            }
            SimpleMonthTemplate t = (SimpleMonthTemplate) ReflectionHelpers.getField(month, "template");
            // The grid is row-major and seven columns wide, with null entries for empty cells.
            // Index 16, for example, gives row 16/7 = 2 and column 16%7 = 2.
            int index = t.getGridEntryList().indexOf(entryOf(t, day));
            float[] cell = t.getGridCoordinates()[index / 7][index % 7];
            // cell[0] and cell[2] bound the cell horizontally, and cell[1] and cell[3] vertically.
            // The midpoint keeps the tap inside the cell.
            float x = (cell[0] + cell[2]) / 2, y = (cell[1] + cell[3]) / 2;
            long now = SystemClock.uptimeMillis();
            // A DOWN and then an UP at the same point and time, dispatched straight to the month
            // view, act as one tap.
            month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        // Reached when no laid-out child has adapter position 1.
        throw new AssertionError("second month not shown");
    }

    /**
     * Returns the grid's own entry object, so indexOf in tapDay finds it. Null padding cells are
     * skipped, and a day missing from the month fails the test.
     */
    private static DayGridEntry entryOf(SimpleMonthTemplate t, int day) {
        for (Object o : t.getGridEntryList()) {
            if (o != null && ((DayGridEntry) o).getDay() == day) {
                return (DayGridEntry) o;
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void searchWithFilterThenReserveForPickedDatesWithTwoGuests() throws Exception {
        final HouseSearchActivity search = Robolectric.buildActivity(HouseSearchActivity.class).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.clv);
        // Waits for the single row the stub returns before any filter is applied.
        waitFor(() -> list.getAdapter().getCount() == 1);

        search.findViewById(R.id.id_tv_filter).performClick();
        MoreFilterActivity filter = next(search, MoreFilterActivity.class);
        View persons = filter.findViewById(R.id.id_max_persons);
        // Two taps on the add control inside the max-persons block. The wait below expects the
        // next hotel_page request to carry person=2.
        persons.findViewById(R.id.id_rl_add).performClick();
        persons.findViewById(R.id.id_rl_add).performClick();
        filter.findViewById(R.id.id_tv_search).performClick();
        returnResult(search, filter, 8193);
        // The size check lets last() run only once something has been recorded. last() returns
        // null when nothing matches, which the equals call with the literal on the left tolerates.
        waitFor(() -> server.requests().size() > 0 && "2".equals(last(server, "hotel_page").param("person")));
        waitFor(() -> list.getAdapter().getCount() == 1);

        shadowOf(list).performItemClick(0);
        final HouseInfoDetailActivity detail = next(search, HouseInfoDetailActivity.class);
        // The name arrives from the server, so the check polls until the detail text is filled.
        waitFor(() -> "海边小屋".equals(((android.widget.TextView) detail.findViewById(R.id.tv_house_name)).getText().toString()));
        // The way back shows its image.
        assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.gobackIv)).getDrawable());
        detail.findViewById(R.id.bt_reserve).performClick();
        HouseReserveActivity reserve = next(detail, HouseReserveActivity.class);

        reserve.findViewById(R.id.id_ll_checkin).performClick();
        final Activity calendar = next(reserve, AccommodationOrderCalendarActivity.class);
        waitFor(() -> ((DayPickerView) calendar.findViewById(R.id.pickerView)).getChildCount() > 0);
        // Day 10 and then day 12 of the second month give check-in and check-out.
        tapDay(calendar, 10);
        tapDay(calendar, 12);
        calendar.findViewById(R.id.confirm).performClick();
        // Hands back what the calendar set when confirm was clicked.
        returnResult(reserve, calendar, 0x1010);

        // Each guest goes through its own add screen, and its result is returned before the next
        // screen opens, because next() takes started intents in order.
        for (String name : new String[] {"张三", "李四"}) {
            reserve.findViewById(R.id.ll_add_checkin_person).performClick();
            AddCheckInPersonActivity add = next(reserve, AddCheckInPersonActivity.class);
            ((EditText) add.findViewById(R.id.et_real_name)).setText(name);
            ((EditText) add.findViewById(R.id.et_id_no)).setText("46000019900101001" + name.length());
            add.findViewById(R.id.id_btn_confirm).performClick();
            returnResult(reserve, add, 1);
        }
        ((EditText) reserve.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) reserve.findViewById(R.id.et_phone)).setText("13800000000");
        // The booker's name and phone are typed in before submit, so this run only lacks nothing.
        reserve.findViewById(R.id.tv_submit_order).performClick();
        // Submitting is asynchronous, so the test waits until a makeOrder request is recorded.
        waitFor(() -> last(server, "makeOrder") != null);
        ApiServer.Recorded order = last(server, "makeOrder");
        assertEquals("501", order.param("id"));
        assertEquals("20", order.param("order_type"));
        assertTrue(order.param("customers").contains("李四"));
        // two nights: the check-out day is neither sent nor charged
        assertEquals(2, new org.json.JSONArray(order.param("data")).length());

        // My orders lists it after the order that was there, waiting for payment.
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("order_status", 0).putExtra("is_shop_owner", false)).setup().get();
        // The first fragment of the orders screen holds a pull-to-refresh list, and
        // getRefreshableView returns the ListView inside it.
        final ListView orderList = ((PullToRefreshListView) orders.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.clv)).getRefreshableView();
        // The adapter stays null until the first load. More than two rows guarantees that index 2
        // exists.
        waitFor(() -> orderList.getAdapter() != null && orderList.getAdapter().getCount() > 2);
        // Row 2 is built fresh from the adapter instead of read from a laid-out child, which may
        // not exist yet.
        View row = orderList.getAdapter().getView(2, null, orderList);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aLeaveDayBeforeTheCheckInDayIsRefused() throws Exception {
        // Opens the calendar directly with a house id and a nightly price in its intent, without
        // going through the reserve screen.
        Intent intent = new Intent().putExtra("ID_KEY", "501").putExtra("PRICE_KEY", "300.0");
        final AccommodationOrderCalendarActivity calendar =
                Robolectric.buildActivity(AccommodationOrderCalendarActivity.class, intent).setup().get();
        waitFor(() -> ((DayPickerView) calendar.findViewById(R.id.pickerView)).getChildCount() > 0);
        // Tapping 12 and then 10 puts the leave day before the check-in day. The leave text stays
        // empty, and confirm shows a toast instead of finishing the screen.
        tapDay(calendar, 12);
        tapDay(calendar, 10);
        assertEquals("", ((TextView) calendar.findViewById(R.id.leaveDateTv)).getText().toString());
        calendar.findViewById(R.id.confirm).performClick();
        assertEquals(calendar.getString(R.string.please_selected_leave_date), ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
    }

    @Test
    public void aReservationNeedsDatesAndAGuest() throws Exception {
        // Gson fills only the four fields given; the rest of the bean keeps its defaults.
        DetailHotelDataBean.Data house = new Gson().fromJson(
                "{\"data\":{\"hid\":\"501\",\"name\":\"海边小屋\",\"price\":\"300.00\",\"owner_id\":\"77\"}}",
                DetailHotelDataBean.class).data;
        // The house bean travels in the intent, so no detail screen and no server round trip is
        // needed to open the reserve screen.
        Intent intent = new Intent().putExtra("llOrder", 1).putExtra("detailhoteldata", house);
        HouseReserveActivity reserve = Robolectric.buildActivity(HouseReserveActivity.class, intent).setup().get();
        ((EditText) reserve.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) reserve.findViewById(R.id.et_phone)).setText("13800000000");

        reserve.findViewById(R.id.tv_submit_order).performClick();
        // With no dates yet, submit stops at the first check and shows the date toast.
        assertEquals("请添加日期", ShadowToast.getTextOfLatestToast());

        reserve.findViewById(R.id.id_ll_checkin).performClick();
        // The calendar request is answered at once with two dates, without running the calendar
        // screen. The dates travel under CAR_DATE_KEY.
        Intent asked = shadowOf(reserve).getNextStartedActivityForResult().intent;
        ArrayList<ServiceDate> dates = new ArrayList<>();
        for (String day : new String[] {"2030-01-10", "2030-01-11"}) {
            ServiceDate date = new ServiceDate();
            date.setDate(day);
            date.setPrice("300.0");
            dates.add(date);
        }
        shadowOf(reserve).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("CAR_DATE_KEY", dates));
        reserve.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("请添加入住人", ShadowToast.getTextOfLatestToast());
        // Gives any background request 300 ms to arrive before asserting that none was made. With
        // no makeOrder recorded, last() returns null.
        Thread.sleep(300);
        assertNull(last(server, "makeOrder"));
    }

    @Test
    public void newDatesDropTheCouponPickedBefore() throws Exception {
        DetailHotelDataBean.Data house = new Gson().fromJson(
                "{\"data\":{\"hid\":\"501\",\"name\":\"海边小屋\",\"price\":\"300.00\",\"owner_id\":\"77\"}}",
                DetailHotelDataBean.class).data;
        Intent intent = new Intent().putExtra("llOrder", 1).putExtra("detailhoteldata", house);
        HouseReserveActivity reserve = Robolectric.buildActivity(HouseReserveActivity.class, intent).setup().get();
        pickDates(reserve, "2030-01-10", "2030-01-11");
        reserve.findViewById(R.id.rlCoupon).performClick();
        // A coupon bean with a 50.00 discount, returned as the result of the coupon request the
        // previous click started.
        UserCouponList.Data coupon = new Gson().fromJson(
                "{\"data\":[{\"id\":\"9\",\"type\":\"2\",\"discount\":\"50.00\"}]}", UserCouponList.class).data.get(0);
        shadowOf(reserve).receiveResult(shadowOf(reserve).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", coupon));
        // New dates are chosen after the coupon was picked. The makeOrder request sent below must
        // then carry no coupon_id.
        pickDates(reserve, "2030-01-12", "2030-01-13");

        reserve.findViewById(R.id.ll_add_checkin_person).performClick();
        AddCheckInPersonActivity add = next(reserve, AddCheckInPersonActivity.class);
        ((EditText) add.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_id_no)).setText("460000199001010012");
        add.findViewById(R.id.id_btn_confirm).performClick();
        returnResult(reserve, add, 1);
        ((EditText) reserve.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) reserve.findViewById(R.id.et_phone)).setText("13800000000");
        reserve.findViewById(R.id.tv_submit_order).performClick();
        waitFor(() -> last(server, "makeOrder") != null);
        assertNull(last(server, "makeOrder").param("coupon_id"));
    }

    /**
     * Answers the calendar request with one ServiceDate per given day, each priced 300.0, without
     * starting the calendar screen. The click must leave a pending for-result request; if it does
     * not, getNextStartedActivityForResult gives null and reading .intent throws.
     */
    private static void pickDates(HouseReserveActivity reserve, String... days) {
        reserve.findViewById(R.id.id_ll_checkin).performClick();
        Intent asked = shadowOf(reserve).getNextStartedActivityForResult().intent;
        ArrayList<ServiceDate> dates = new ArrayList<>();
        for (String day : days) {
            ServiceDate date = new ServiceDate();
            date.setDate(day);
            date.setPrice("300.0");
            dates.add(date);
        }
        shadowOf(reserve).receiveResult(asked, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("CAR_DATE_KEY", dates));
    }

    /**
     * Scans every recorded request and overwrites found on each match, so the latest match wins. A
     * request without an a parameter never matches, because equalsIgnoreCase(null) is false. The
     * method returns null when nothing matched.
     */
    public static ApiServer.Recorded last(ApiServer server, String action) {
        ApiServer.Recorded found = null;
        for (ApiServer.Recorded r : server.requests()) {
            if (action.equalsIgnoreCase(r.param("a"))) {
                found = r;
            }
        }
        return found;
    }
}
