/*
 * Drives the theme booking flow end to end under Robolectric against an ApiServer loaded from
 * theme.json, and holds the calendar and waiting helpers that ThemeOrderPayTest also calls. Each
 * test gets a fresh server, started before it and stopped after it. Screens are chained by next,
 * which takes the intent the previous activity started and builds the activity it names.
 * Asynchronous loads are awaited with waitFor, which keeps the main looper turning. Calendar days
 * are picked by laying out and drawing a month, reading its private template by reflection and
 * sending a touch at the midpoint of a cell's coordinates.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthView;
import com.solvabex.besttravel.module.calendar.theme.activity.ThemeCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeOrderPayActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeSubmitOrderActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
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
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeBookingTest {

    /**
     * Set up by startServer for each test; the booking test reads it back through collection to
     * check the order the app posted.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/theme.json"));
        server.start();
        // Installed as proxy only once the server is running; stopServer undoes the two steps in
        // reverse order.
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Polls at most 100 times, each time idling the main looper so posted callbacks run and then
     * sleeping 50 ms, which gives a condition about 5 seconds to become true.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checked once more after the loop so that a condition that never turns true fails the
        // test instead of returning quietly.
        assertTrue(condition.call());
    }

    /**
     * Builds the activity that from started last, after checking its class; callers use it to step
     * from one screen to the next.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so each start can be taken only once, and a
        // screen that started nothing fails at assertNotNull.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the real intent, so the new screen sees the
        // extras the previous one put in.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The first month the calendar shows, drawn so its cells have places. */
    public static SimpleMonthView firstMonth(ThemeCalendarActivity calendar) {
        return month(calendar, 0);
    }

    /** The month at index (0 = the first) the calendar shows, drawn so its cells have places. */
    private static SimpleMonthView month(ThemeCalendarActivity calendar, int index) {
        DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        // Exact specs give the picker a phone-sized 1080 by 1920 area without a window, so its
        // months get a non-zero size.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1920);
        // index counts laid-out children, so it reaches only months that fit in the 1920 pixels
        // measured above.
        SimpleMonthView month = (SimpleMonthView) picker.getChildAt(index);
        // The bitmap takes the month's laid-out size, so this depends on the layout above; a zero
        // width or height would make createBitmap throw.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        return month;
    }

    /** Taps a day (0 = the last one) of the first month shown, as a finger would. */
    public static SimpleMonthTemplate tapDay(ThemeCalendarActivity calendar, int day) {
        return tapDay(calendar, 0, day);
    }

    /** Taps a day (0 = the last one) of the month at index (0 = the first) shown, as a finger would. */
    public static SimpleMonthTemplate tapDay(ThemeCalendarActivity calendar, int monthIndex, int day) {
        SimpleMonthView month = month(calendar, monthIndex);
        SimpleMonthTemplate template = getTemplate(month);
        // Day 0 is turned into the month's day count, so it means the last day; with a placeholder
        // offset of 3 and 31 days, day 0 gives cell 3 + 31 - 1 = 33.
        int cellIndex = template.getPlaceholderOffset() + (day == 0 ? template.getTotalDayNum() : day) - 1;
        // Seven cells per row, so cell 33 is row 33 / 7 = 4, column 33 % 7 = 5.
        float[] cell = template.getGridCoordinates()[cellIndex / 7][cellIndex % 7];
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, straight to the month view, with x the mean of elements 0 and
        // 2 of the cell and y the mean of elements 1 and 3.
        month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (cell[0] + cell[2]) / 2, (cell[1] + cell[3]) / 2, 0));
        // The template is returned so the caller can rebuild the picked date from its year, month
        // and day count.
        return template;
    }

    /**
     * Reads the first month's grid entries after firstMonth has laid it out and drawn it.
     */
    public static java.util.ArrayList<com.solvabex.besttravel.common.view.calendarview.DayGridEntry> firstMonthCells(ThemeCalendarActivity calendar) {
        return getTemplate(firstMonth(calendar)).getGridEntryList();
    }

    /**
     * Builds the calendar from the intent the order form started, then waits until it has months
     * to show.
     */
    public static ThemeCalendarActivity openCalendar(Intent intent) throws Exception {
        final ThemeCalendarActivity calendar = Robolectric.buildActivity(ThemeCalendarActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
                // An adapter with at least one item means the months are loaded; before that,
                // month would find no child to draw.
                return picker.getAdapter() != null && picker.getAdapter().getItemCount() > 0;
            }
        });
        return calendar;
    }

    /**
     * Reads the month view's private template field by reflection, since the cell coordinates and
     * day count live there.
     */
    private static SimpleMonthTemplate getTemplate(SimpleMonthView month) {
        try {
            java.lang.reflect.Field f = SimpleMonthView.class.getDeclaredField("template");
            f.setAccessible(true);
            return (SimpleMonthTemplate) f.get(month);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field becomes an AssertionError, so the test fails at once
            // instead of callers having to handle a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void themeFromDiscoverIsOrderedForTheDayPickedOnTheCalendar() throws Exception {
        // A user is logged in by phone before MainActivity starts, so the booking flow runs as a
        // logged-in user.
        UserUtil.getInstance(RuntimeEnvironment.getApplication()).saveLogin(UserUtil.LoginWay.PHONE, "13800000000");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.discover_Button).performClick();
        // Idling lets the discover tab's content attach before its list is looked up.
        ShadowLooper.idleMainLooper();
        final ListView topics = ((com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView)
                main.findViewById(R.id.clv)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than one item is needed because position 1 is clicked next.
                return topics.getAdapter() != null && topics.getAdapter().getCount() > 1;
            }
        });
        topics.performItemClick(null, 1, 1);

        final ThemeActivity theme = next(main, ThemeActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The reservation button becoming visible is the sign the theme's data has
                // arrived.
                return theme.findViewById(R.id.reservationBtn).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("春日古镇游", ((TextView) theme.findViewById(R.id.themeHeaderContent)).getText().toString());
        theme.findViewById(R.id.reservationBtn).performClick();

        ThemeSubmitOrderActivity order = next(theme, ThemeSubmitOrderActivity.class);
        order.findViewById(R.id.dateTv).performClick();
        // The date field starts the calendar for a result; its intent is kept so the result can be
        // fed back to the same request.
        Intent calendarIntent = Shadows.shadowOf(order).getNextStartedActivityForResult().intent;
        // Drains the same start from the plain queue, so that next(order, ...) at the end finds
        // the pay screen rather than the calendar.
        Shadows.shadowOf(order).getNextStartedActivity();
        ThemeCalendarActivity calendar = openCalendar(calendarIntent);
        // Day 0 picks the last day of the first month shown.
        SimpleMonthTemplate month = tapDay(calendar, 0);
        calendar.findViewById(R.id.confirmTv).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(calendar).getResultCode());
        // The expected date is built from the template the tap used, so the test holds whatever
        // month the calendar opens on.
        String day = String.format("%d-%02d-%02d", month.getYear(), month.getMonth(), month.getTotalDayNum());
        // Hands the calendar's result intent back to the order form as if the calendar had closed.
        Shadows.shadowOf(order).receiveResult(calendarIntent, Activity.RESULT_OK, Shadows.shadowOf(calendar).getResultIntent());
        assertEquals(day + "  修改", ((TextView) order.findViewById(R.id.dateTv)).getText().toString());

        GridView specs = (GridView) order.findViewById(R.id.choiceProjectGv);
        // Spec position 1 sets the price and is the one the server must receive as spec_id 32.
        specs.performItemClick(null, 1, 1);
        assertEquals("￥1088.50", ((TextView) order.findViewById(R.id.priceTv)).getText().toString());
        order.findViewById(R.id.agreeDeal).performClick();
        order.findViewById(R.id.submitOrderBtn).performClick();
        final ThemeSubmitOrderActivity o = order;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity does not consume the start, so next can still read it
                // below.
                return Shadows.shadowOf(o).peekNextStartedActivity() != null;
            }
        });

        List<JsonObject> sent = server.collection("topic_orders");
        // Exactly one order must have been posted, with the theme id, the picked day and the
        // chosen spec.
        assertEquals(1, sent.size());
        assertEquals("7", sent.get(0).get("gid").getAsString());
        assertEquals(day, sent.get(0).get("order_day").getAsString());
        assertEquals("32", sent.get(0).get("spec_id").getAsString());
        ThemeOrderPayActivity pay = next(order, ThemeOrderPayActivity.class);
        assertEquals(day, ((TextView) pay.findViewById(R.id.serviceDate)).getText().toString());
        assertEquals("4人位", ((TextView) pay.findViewById(R.id.project)).getText().toString());
    }

    @Test
    public void goodsOfAMixedTopicOpenTheScreenOfTheirOwnType() throws Exception {
        // Opens theme 8 directly by its extra, skipping the discover list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class).putExtra("THEME_ID_KEY", "8");
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        final ListView themeList = (ListView) theme.findViewById(R.id.themeLv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A footer on the theme list is the sign the goods have been loaded.
                return themeList.getFooterViewsCount() > 0;
            }
        });
        // This topic shows no reservation button; its goods open their own screens instead.
        assertEquals(View.GONE, theme.findViewById(R.id.reservationBtn).getVisibility());
        // The adapter's last position renders the goods as a nested ListView, built here with
        // getView so its items can be clicked.
        ListView goods = (ListView) themeList.getAdapter().getView(themeList.getAdapter().getCount() - 1, null, themeList);
        assertEquals(3, goods.getAdapter().getCount());

        // Goods position 1 must open the house detail with hid 41, and position 2 the chartered
        // car detail with id 42.
        goods.performItemClick(null, 1, 1);
        Intent house = Shadows.shadowOf(theme).getNextStartedActivity();
        assertEquals(HouseInfoDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("41", house.getStringExtra("hid"));
        goods.performItemClick(null, 2, 2);
        Intent car = Shadows.shadowOf(theme).getNextStartedActivity();
        assertEquals(CharteredDetailsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("42", car.getStringExtra("id"));
    }
}
