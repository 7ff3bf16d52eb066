/*
 * Checks month grids built by ThemeCalendarDataGenerator for a fixed current time. It also checks
 * the picking rules of ThemeCalendarActivity through the openCalendar, firstMonthCells and tapDay
 * helpers from ThemeBookingTest. The screen must return a chosen day as a ServiceDate under
 * CAR_DATE_KEY with RESULT_OK, and RESULT_CANCELED when no day is chosen.
 */
package com.solvabex.besttravel.module.calendar.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayGridEntry;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.theme.activity.ThemeCalendarActivity;
import com.solvabex.besttravel.module.calendar.theme.bean.ThemeDayGridEntry;
import com.solvabex.besttravel.module.calendar.theme.generator.ThemeCalendarDataGenerator;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.ThemeBookingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ThemeCalendarTest {

    @Test
    public void monthsRunFromTheCurrentOneIntoTheNextYearWithWholeWeeks() {
        CalendarBean bean = new CalendarBean();
        // 20 November 2027 makes the list run from November 2027 to November 2028 (13 months) and
        // include the leap February of 2028.
        bean.currentTime = new GregorianCalendar(2027, Calendar.NOVEMBER, 20).getTimeInMillis();
        ArrayList<? extends BaseSimpleMonthTemplate> months =
                new ThemeCalendarDataGenerator(RuntimeEnvironment.getApplication()).generateMonths(bean);

        assertEquals(13, months.size());
        // The sampled months are at indexes 0, 2, 3 and 12: Nov 2027, Jan 2028, Feb 2028 with 29
        // days, and Nov 2028. getMonth is one-based.
        int[][] yearMonthDays = {{2027, 11, 30}, {2028, 1, 31}, {2028, 2, 29}, {2028, 11, 30}};
        int[] index = {0, 2, 3, 12};
        for (int m = 0; m < index.length; m++) {
            BaseSimpleMonthTemplate month = months.get(index[m]);
            assertEquals(yearMonthDays[m][0], month.getYear());
            assertEquals(yearMonthDays[m][1], month.getMonth());
            assertEquals(yearMonthDays[m][2], month.getTotalDayNum());

            Calendar first = new GregorianCalendar(month.getYear(), month.getMonth() - 1, 1);
            // The offset is the number of blank cells before day 1, counted from the locale's
            // first weekday. 1 Nov 2027 is a Monday (DAY_OF_WEEK 2); with a Sunday start this
            // gives (2 - 1 + 7) % 7 = 1.
            int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
            assertEquals(offset, month.getPlaceholderOffset());
            ArrayList<DayGridEntry> cells = month.getGridEntryList();
            assertEquals(month.getNumRows() * 7, cells.size());
            // Rows round up to whole weeks. For Nov 2027, (1 + 30 + 6) / 7 = 5 rows, or 35 cells.
            assertEquals((offset + month.getTotalDayNum() + 6) / 7, month.getNumRows());
            for (int i = 0; i < cells.size(); i++) {
                int day = i - offset + 1;
                // Cells before day 1 and after the last day must be null; every other cell must
                // carry its day and one-based month.
                if (day < 1 || day > month.getTotalDayNum()) {
                    assertNull(cells.get(i));
                } else {
                    assertEquals(day, cells.get(i).getDay());
                    assertEquals(month.getMonth(), cells.get(i).getMonth());
                }
            }
        }
        // Index 3 is February 2028, and offset + 28 is its day 29. Its date string must show the
        // leap day in yyyy-MM-dd form.
        ThemeDayGridEntry leapDay = (ThemeDayGridEntry) months.get(3).getGridEntryList()
                .get(months.get(3).getPlaceholderOffset() + 28);
        assertEquals("2028-02-29", leapDay.getDate());
    }

    @Test
    public void daysBeforeTodayCannotBePickedAndALaterTapReplacesTheChoice() throws Exception {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_MONTH);
        ThemeCalendarActivity calendar = ThemeBookingTest.openCalendar(
                new Intent(RuntimeEnvironment.getApplication(), ThemeCalendarActivity.class));
        ArrayList<DayGridEntry> cells = ThemeBookingTest.firstMonthCells(calendar);
        SimpleMonthTemplate month = ThemeBookingTest.tapDay(calendar, 1);
        DayGridEntry first = cells.get(month.getPlaceholderOffset());
        DayGridEntry last = cells.get(month.getPlaceholderOffset() + month.getTotalDayNum() - 1);

        // the month's first day is before today, except on the first, when it is today
        assertEquals(today == 1, first.isSelected());
        ThemeBookingTest.tapDay(calendar, 0);
        assertTrue(last.isSelected());
        assertFalse(first.isSelected());
        // The final tap picks a day in the following month. Confirming must return it with
        // RESULT_OK.
        ThemeBookingTest.tapDay(calendar, 1, 1);
        calendar.findViewById(R.id.confirmTv).performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(calendar).getResultCode());
        ServiceDate date = Shadows.shadowOf(calendar).getResultIntent().getParcelableExtra("CAR_DATE_KEY");
        assertNotNull(date);
        // Adding one month rolls the year over in December. Calendar.MONTH is zero-based, while
        // ServiceDate's month is compared one-based.
        now.add(Calendar.MONTH, 1);
        assertEquals(now.get(Calendar.YEAR), date.getYear());
        assertEquals(now.get(Calendar.MONTH) + 1, date.getMonth());
        assertEquals(1, date.getDay());
        // Once the choice has moved to the next month, no cell of the first month may remain
        // selected.
        for (DayGridEntry cell : cells) {
            assertFalse(cell != null && cell.isSelected());
        }
    }

    @Test
    public void aDayTappedAgainIsNotReturned() throws Exception {
        ThemeCalendarActivity calendar = ThemeBookingTest.openCalendar(
                new Intent(RuntimeEnvironment.getApplication(), ThemeCalendarActivity.class));
        // Tapping the same day twice clears the choice, so confirming returns RESULT_CANCELED with
        // no date.
        ThemeBookingTest.tapDay(calendar, 1, 1);
        ThemeBookingTest.tapDay(calendar, 1, 1);
        calendar.findViewById(R.id.confirmTv).performClick();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(calendar).getResultCode());
    }

    @Test
    public void confirmingWithoutADayReturnsNothing() throws Exception {
        ThemeCalendarActivity calendar = ThemeBookingTest.openCalendar(
                new Intent(RuntimeEnvironment.getApplication(), ThemeCalendarActivity.class));
        calendar.findViewById(R.id.confirmTv).performClick();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(calendar).getResultCode());
    }
}
