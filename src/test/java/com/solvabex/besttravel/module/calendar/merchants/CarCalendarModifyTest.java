/*
 * Drives the car calendar editor against a stub ApiServer loaded from pubcar.json and set as the
 * HTTP proxy. Each screen test adds an editSpecialPrice route for car 12, opens the activity and
 * reaches day cells through firstMonth and tapDay. It then saves and reads the request the stub
 * recorded in its car_prices collection. One test calls the month generator directly, with a fixed
 * current time and no screen. The static helpers are public, so other tests can reuse them to lay
 * out and tap a DayPickerView.
 */
package com.solvabex.besttravel.module.calendar.merchants;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayGridEntry;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthView;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.CarCalendarModifyActivity;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.generator.CarModifyCalendarDataGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CarCalendarModifyTest {

    /**
     * A fresh stub server for every test: it is started and made the proxy before the test, then
     * un-proxied and stopped after it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/pubcar.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        // The proxy is cleared before the server stops, so nothing after the test is routed to a
        // stopped server.
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /** The first month the calendar shows, drawn so its cells have places. */
    public static SimpleMonthTemplate firstMonth(DayPickerView picker) throws Exception {
        // Month data arrives asynchronously. This loop polls up to 100 times, 50 ms apart (about 5
        // s), running main-looper tasks until the adapter has items. After the last round it goes
        // on regardless.
        for (int i = 0; i < 100 && (picker.getAdapter() == null || picker.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Robolectric does not lay out views by itself. Measuring and laying out at 1080x1920
        // gives the first month view a size. Drawing it once fills the template's grid
        // coordinates, which tapDay needs.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1920);
        SimpleMonthView month = (SimpleMonthView) picker.getChildAt(0);
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // The template is a private field of SimpleMonthView, so it is read by reflection.
        java.lang.reflect.Field f = SimpleMonthView.class.getDeclaredField("template");
        f.setAccessible(true);
        return (SimpleMonthTemplate) f.get(month);
    }

    /** Taps a day of the first month, as a finger would, and answers its cell. */
    public static DayGridEntry tapDay(DayPickerView picker, int day) throws Exception {
        SimpleMonthTemplate template = firstMonth(picker);
        // Cells before day 1 are placeholders, so day d sits at offset + d - 1. For example,
        // offset 3 and day 31 give index 33, which is row 4, column 5 of the 7-wide grid.
        int cellIndex = template.getPlaceholderOffset() + day - 1;
        // Each cell holds four floats. Elements 0 and 2 bound x, and 1 and 3 bound y; the tap
        // point below is the midpoint of each pair.
        float[] cell = template.getGridCoordinates()[cellIndex / 7][cellIndex % 7];
        // Only a single ACTION_UP at the cell centre, stamped with the current uptime, is
        // delivered straight to the month view, with no preceding DOWN.
        long t = SystemClock.uptimeMillis();
        ((SimpleMonthView) picker.getChildAt(0)).onTouchEvent(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (cell[0] + cell[2]) / 2, (cell[1] + cell[3]) / 2, 0));
        // The returned entry is the template's own object, so the caller can later read the
        // subline the screen writes into it.
        return template.getGridEntryList().get(cellIndex);
    }

    @Test
    public void datesOutsideTheShownMonthsMarkNoDay() {
        CalendarBean bean = new CalendarBean();
        // Fixing the current time at 15 June 2027 makes the generated months independent of the
        // day the test runs.
        bean.currentTime = new GregorianCalendar(2027, Calendar.JUNE, 15).getTimeInMillis();
        ArrayList<ServiceDate> dates = new ArrayList<>();
        for (String time : new String[] {"2027-07-10", "2030-07-10", "2028-09-10"}) {
            ServiceDate date = new ServiceDate();
            date.setDate(time);
            date.setType("2");
            dates.add(date);
        }
        ArrayList<? extends BaseSimpleMonthTemplate> months = new CarModifyCalendarDataGenerator(RuntimeEnvironment.getApplication())
                .buildCarCalendar(bean, null, null, dates, "600");
        // Index 1 is July 2027, the month after the current one. Day 10 sits at offset + 9.
        BaseSimpleMonthTemplate july = months.get(1);
        // editIndex must stay 0. This holds even though 2030-07-10 shares July 10's month and day,
        // and 2028-09-10 lies in another year.
        assertEquals(0, ((CarUploadDayGridEntry) july.getGridEntryList().get(july.getPlaceholderOffset() + 9)).getEditIndex());
    }

    @Test
    public void aDayNotServedIsOpenedAgainAtANewPrice() throws Exception {
        Calendar now = Calendar.getInstance();
        int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The month's last day is never before today, so it is always in the first month shown.
        // Calendar.MONTH is zero-based, hence the + 1; in a 30-day month this yields a date ending
        // "-30".
        String lastDay = String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, last);
        // The route answers the editSpecialPrice call for vid 12 with one special entry: the last
        // day with type "2" and price "0". The screen shows this entry as "不服务".
        server.addRoute("{\"params\": {\"c\": \"vehicle\", \"a\": \"editSpecialPrice\", \"vid\": \"12\"}, \"body\": {\"status\": 200,"
                + " \"data\": {\"orderDay\": [], \"prePayment\": [], \"special\": [{\"time\": \"" + lastDay + "\", \"type\": \"2\", \"price\": \"0\"}]}}}");

        // As the published-products list opens it for a car on sale.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarCalendarModifyActivity.class)
                .putExtra("ID_KEY", 12).putExtra("PRICE_KEY", "600.00");
        // setup() runs the activity through create, start, resume and visible, so its initial data
        // request is sent here.
        CarCalendarModifyActivity calendar = Robolectric.buildActivity(CarCalendarModifyActivity.class, intent).setup().get();
        DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        assertEquals("不服务", firstMonth(picker).getGridEntryList().get(firstMonth(picker).getPlaceholderOffset() + last - 1).getSubline());

        DayGridEntry cell = tapDay(picker, last);
        // Tapping an editable day reveals the rent panel. The clicks that follow choose "can
        // rent", enter 800 and confirm; confirming rewrites the cell's subline to "¥800".
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.rentServiceRl).getVisibility());
        calendar.findViewById(R.id.canRentTv).performClick();
        ((EditText) calendar.findViewById(R.id.priceEt)).setText("800");
        calendar.findViewById(R.id.sureTv).performClick();
        assertEquals("¥800", cell.getSubline());
        calendar.findViewById(R.id.saveTv).performClick();
        // Saving posts to the stub and then finishes the activity. The test polls for that finish
        // for up to about 5 s before reading the toast and the recorded request.
        for (int i = 0; i < 100 && !calendar.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.collection("car_prices").get(0);
        assertEquals("12", sent.get("vid").getAsString());
        // The edited day is sent as a one-element JSON array with type "1" and the typed price,
        // both as strings.
        assertEquals("[{\"time\":\"" + lastDay + "\",\"type\":\"1\",\"price\":\"800\"}]", sent.get("special").toString());
    }

    /** Opens car 12's calendar with the last day of this month not served, as the existing case does. */
    private CarCalendarModifyActivity openWithLastDayNotServed(String lastDay) {
        server.addRoute("{\"params\": {\"c\": \"vehicle\", \"a\": \"editSpecialPrice\", \"vid\": \"12\"}, \"body\": {\"status\": 200,"
                + " \"data\": {\"orderDay\": [], \"prePayment\": [], \"special\": [{\"time\": \"" + lastDay + "\", \"type\": \"2\", \"price\": \"0\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarCalendarModifyActivity.class)
                .putExtra("ID_KEY", 12).putExtra("PRICE_KEY", "600.00");
        return Robolectric.buildActivity(CarCalendarModifyActivity.class, intent).setup().get();
    }

    /**
     * Saves, waits up to about 5 s for the activity to finish, and returns the "special" field of
     * the first recorded car_prices request as text. If that field is absent, JsonObject.get
     * returns null and String.valueOf yields "null".
     */
    private String saveAndSentSpecial(CarCalendarModifyActivity calendar) throws Exception {
        calendar.findViewById(R.id.saveTv).performClick();
        for (int i = 0; i < 100 && !calendar.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return String.valueOf(server.collection("car_prices").get(0).get("special"));
    }

    @Test
    public void aDayPickedAndLeftAgainKeepsItsSavedState() throws Exception {
        Calendar now = Calendar.getInstance();
        int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        String lastDay = String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, last);
        CarCalendarModifyActivity calendar = openWithLastDayNotServed(lastDay);
        DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        // The second tap on the same day leaves it as loaded, so the save still sends the original
        // type "2", price "0" entry.
        tapDay(picker, last);
        tapDay(picker, last);
        assertEquals("[{\"time\":\"" + lastDay + "\",\"type\":\"2\",\"price\":\"0\"}]", saveAndSentSpecial(calendar));
    }

    @Test
    public void aDayConfirmedTwiceIsSentOnceAsLastConfirmed() throws Exception {
        Calendar now = Calendar.getInstance();
        int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        String lastDay = String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, last);
        CarCalendarModifyActivity calendar = openWithLastDayNotServed(lastDay);
        DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        // Here the day is priced at 800 and confirmed, then tapped again and confirmed as not
        // served. Only that last choice may appear in the array, as a single entry.
        tapDay(picker, last);
        ((EditText) calendar.findViewById(R.id.priceEt)).setText("800");
        calendar.findViewById(R.id.sureTv).performClick();
        tapDay(picker, last);
        calendar.findViewById(R.id.noRentTv).performClick();
        calendar.findViewById(R.id.sureTv).performClick();
        assertEquals("[{\"time\":\"" + lastDay + "\",\"type\":\"2\",\"price\":\"0\"}]", saveAndSentSpecial(calendar));
    }
}
