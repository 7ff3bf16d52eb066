/*
 * Checks car chartering: the car list, the car detail, the reservation with its date calendar and
 * the posted order; the calendar's rules for special, rented and unserved days; and a car's review
 * list. Setup makes a local ApiServer answer the specialPrice request for vehicle 21 with days in
 * next month, built from the "next" calendar. tapNextMonth finds a day's cell by drawing the month
 * view and reading its private template by reflection, then sends a touch to the cell's center.
 * Orders are read back from the server's "orders" collection, and the next screens are taken from
 * the intents each activity starts.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthView;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.user.activity.CarOrderCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseReserveActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.bean.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import app.util.PreferenceHelper;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CharteredActivityTest {

    private ApiServer server;
    /**
     * Moved to the 1st of next month in setup; nextMonthDay reads only its year and month. Setting
     * the day to 1 before adding a month keeps it on a day every month has, and for December the
     * add rolls the year over.
     */
    private final Calendar next = Calendar.getInstance();

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/browse.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // Vehicle 21: the 5th of next month costs 350, the 8th is rented, the 20th is not served.
        server.answer("/index.php?m=Api&c=vehicle&a=specialPrice&vid=21", "{\"status\":200,\"data\":{"
                + "\"special\":[{\"time\":\"" + nextMonthDay(5) + "\",\"price\":\"350.00\",\"type\":\"1\"},"
                + "{\"time\":\"" + nextMonthDay(20) + "\",\"price\":\"0\",\"type\":\"2\"}],"
                + "\"orderDay\":[{\"time\":\"" + nextMonthDay(8) + "\",\"price\":\"300\"}]}}");
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Up to 100 rounds of idling the main looper with a 50 ms sleep, about 5 seconds, then one
     * final assertion.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Calendar.MONTH counts from 0, hence +1; for January of year Y, nextMonthDay(5) gives
     * "Y-01-05", padded to two digits.
     */
    private String nextMonthDay(int day) {
        return String.format("%d-%02d-%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, day);
    }

    /**
     * Waits until the picker adapter reports 13 items and more than one child is laid out, so
     * findViewByPosition(1), next month, finds a view.
     */
    private static CarOrderCalendarActivity openCalendar(Intent intent) throws Exception {
        CarOrderCalendarActivity calendar = Robolectric.buildActivity(CarOrderCalendarActivity.class, intent).setup().get();
        final DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        await(() -> picker.getAdapter().getItemCount() == 13 && picker.getChildCount() > 1);
        return calendar;
    }

    /** Taps a day of the next month where the month view draws it. */
    private static void tapNextMonth(CarOrderCalendarActivity calendar, int day) throws Exception {
        DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        SimpleMonthView month = (SimpleMonthView) picker.getLayoutManager().findViewByPosition(1);
        // Draws the month once onto a bitmap the size of the view before its template is read.
        // createBitmap throws for a zero width or height, so the month must already be laid out.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // The template is a private field, so reflection is the only way to reach its grid.
        Field field = SimpleMonthView.class.getDeclaredField("template");
        field.setAccessible(true);
        SimpleMonthTemplate template = (SimpleMonthTemplate) field.get(month);
        // The offset counts the blank cells before the 1st. With an offset of 3, day 4 is index 6
        // (row 0, column 6) and day 5 is index 7 (row 1, column 0).
        int index = template.getPlaceholderOffset() + day - 1;
        // Each cell holds two x bounds at indices 0 and 2 and two y bounds at indices 1 and 3, so
        // their averages give the center.
        float[] cell = template.getGridCoordinates()[index / 7][index % 7];
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent; the month view picks the day from that single event.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                (cell[0] + cell[2]) / 2, (cell[1] + cell[3]) / 2, 0));
    }

    @Test
    public void carIsBookedForTheDatesPickedOnItsCalendar() throws Exception {
        // The car types the splash screen keeps for the type filter.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication(), "sp_car_type").putString2("sp_car_result",
                "{\"status\":200,\"data\":{\"updata_time\":1,\"data\":[{\"id\":\"1\",\"title\":\"商务车\"}]}}");
        // HomeCityActivity opens the car list with the city it shows.
        CharteredActivity list = Robolectric.buildActivity(CharteredActivity.class, new Intent()
                .putExtra("sp_city_id", "143").putExtra("sp_city_name", "北京").putExtra("tag", true)).setup().get();
        final ListView cars = (ListView) list.findViewById(R.id.lv_chartered);
        // browse.json lists two cars for this city.
        await(() -> cars.getCount() == 2);
        cars.performItemClick(cars.getChildAt(0), 0, 0);

        final CharteredDetailsActivity detail = Robolectric.buildActivity(CharteredDetailsActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // The reserve button is clicked only after the detail's reply has filled the title.
        await(() -> "七座商务车".equals(((TextView) detail.findViewById(R.id.titleTv)).getText().toString()));
        detail.findViewById(R.id.bt_reserve).performClick();

        HouseReserveActivity reserve = Robolectric.buildActivity(HouseReserveActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        ShadowActivity reserveShadow = Shadows.shadowOf(reserve);
        reserve.findViewById(R.id.id_ll_checkin).performClick();
        // peek leaves the calendar request queued; the calendar is built from that intent.
        Intent pickDates = reserveShadow.peekNextStartedActivityForResult().intent;
        CarOrderCalendarActivity calendar = openCalendar(pickDates);
        tapNextMonth(calendar, 4);
        // Tapping the 4th and then the 6th selects three days, with the special 350 on the 5th
        // between them.
        tapNextMonth(calendar, 6);
        calendar.findViewById(R.id.confirm).performClick();
        // Hands the calendar's own result code and intent back to the reservation, as returning to
        // it would.
        reserveShadow.receiveResult(pickDates, Shadows.shadowOf(calendar).getResultCode(),
                Shadows.shadowOf(calendar).getResultIntent());
        // With the car's usual 300 a day, the 4th to the 6th cost 300 + 350 + 300 = 950.
        assertEquals(String.format(reserve.getString(R.string.order_total_lost), 950f),
                ((TextView) reserve.findViewById(R.id.tv_order_total)).getText().toString());

        reserve.findViewById(R.id.ll_add_checkin_person).performClick();
        Intent addPerson = reserveShadow.getNextStartedActivityForResult().intent;
        // The person uses the first entry of the ID_styles array as the document type.
        reserveShadow.receiveResult(addPerson, Activity.RESULT_OK, new Intent().putExtra("checkInPersonResult",
                new Person("王小明", reserve.getResources().getStringArray(R.array.ID_styles)[0], "110101199001011234")));
        ((EditText) reserve.findViewById(R.id.et_real_name)).setText("王小明");
        ((EditText) reserve.findViewById(R.id.et_phone)).setText("13800000000");
        // Clears started activities, so the peek after submitting can only see the screen that
        // submitting opens.
        reserveShadow.clearNextStartedActivities();
        reserve.findViewById(R.id.tv_submit_order).performClick();

        await(() -> server.collection("orders").size() == 1);
        JsonObject order = server.collection("orders").get(0);
        assertEquals("21", order.get("id").getAsString());
        // A car order is posted with order_type 30.
        assertEquals("30", order.get("order_type").getAsString());
        // The data lists every day of the range, the middle day included, not just the two days
        // tapped.
        assertEquals("[\"" + nextMonthDay(4) + "\",\"" + nextMonthDay(5) + "\",\"" + nextMonthDay(6) + "\"]",
                order.get("data").toString());
        // The completion screen is started only after the order reply arrives, so it is waited on.
        await(() -> reserveShadow.peekNextStartedActivity() != null);
        Intent complete = reserveShadow.getNextStartedActivity();
        assertEquals(CarOrderCompleteActivity.class.getName(), complete.getComponent().getClassName());
        CarOrderCompleteActivity done = Robolectric.buildActivity(CarOrderCompleteActivity.class, complete).setup().get();
        assertEquals("订单已提交，等待车主确认", ((TextView) done.findViewById(R.id.tv_wait)).getText().toString());
    }

    @Test
    public void calendarRangeStopsAtDaysTheCarIsNotFree() throws Exception {
        // Opened directly with car 21 and a usual price of 300.0, as the reservation passes them.
        CarOrderCalendarActivity calendar = openCalendar(new Intent()
                .putExtra("ID_KEY", "21").putExtra("PRICE_KEY", "300.0"));
        TextView pickup = (TextView) calendar.findViewById(R.id.accommodationDateTv);
        TextView days = (TextView) calendar.findViewById(R.id.nightTv);
        // The pickup label shows a 1-based month number.
        int month = next.get(Calendar.MONTH) + 1;

        // A rented day can't start a booking.
        tapNextMonth(calendar, 8);
        // The 8th is booked, so a tap there starts nothing and the label stays empty.
        assertEquals("", pickup.getText().toString());
        // A range over the not-served 20th starts again at the day tapped last.
        tapNextMonth(calendar, 18);
        tapNextMonth(calendar, 22);
        // The 18th to the 22nd would cross the unserved 20th, so the range restarts at the 22nd
        // alone, counted as 1天.
        assertEquals(month + "月22日", pickup.getText().toString());
        assertEquals("1天", days.getText().toString());
        // From there up to the end: 22nd to 25th is four days.
        tapNextMonth(calendar, 25);
        // Days are counted inclusively: the 22nd, 23rd, 24th and 25th.
        assertEquals("4天", days.getText().toString());
        calendar.findViewById(R.id.confirm).performClick();
        ArrayList<ServiceDate> dates = Shadows.shadowOf(calendar).getResultIntent()
                .getParcelableArrayListExtra("CAR_DATE_KEY");
        assertEquals(4, dates.size());
        // The 22nd has no special price, so it keeps the 300.0 passed in.
        assertEquals("300.0", dates.get(0).getPrice());
    }

    @Test
    public void carDetailListsTheCarsReviews() throws Exception {
        // The second review has anonymous set to "1", so its name is replaced on screen.
        server.answer("/index.php?m=Api&c=Vehicle&a=commentList&id=21", "{\"status\":200,\"info\":\"ok\",\"data\":{\"list\":["
                + "{\"id\":\"1\",\"uid\":\"1001\",\"user_name\":\"小张\",\"anonymous\":\"0\",\"score\":\"10\",\"price\":\"300\","
                + "\"comment\":\"司机准时，车很干净\",\"create_time\":\"2026-10-01\",\"pic_path\":[\"http://img.example/r1.jpg\"]},"
                + "{\"id\":\"2\",\"uid\":\"1002\",\"user_name\":\"小李\",\"anonymous\":\"1\",\"score\":\"8\",\"price\":\"300\","
                + "\"comment\":\"路线熟悉\",\"create_time\":\"2026-10-02\",\"pic_path\":[]}]}}");
        // The car list opens a car's detail by its id.
        final CharteredDetailsActivity detail = Robolectric.buildActivity(CharteredDetailsActivity.class,
                new Intent().putExtra("id", "21")).setup().get();
        final ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        // Rows are read through getChildAt, so both must be laid out as well as counted.
        await(() -> comments.getCount() == 2);
        assertEquals("小张", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("司机准时，车很干净", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());
        // An anonymous review shows 匿名用户 instead of its user_name.
        assertEquals("匿名用户", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("路线熟悉", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_message)).getText().toString());
    }
}
