/*
 * Builds the month templates for the car upload calendar. buildMonths lays out one grid of day
 * cells per month, starting from the time in CalendarBean, and gives every day a default price. It
 * then applies a list of service dates on top: type "2" days get the house_calendar_no_rent
 * colour, and other typed days get their own price. countRows and getPlaceholderOffset size and
 * position each grid. The two Calendar fields are reused on every call, so calls on one instance
 * must not overlap.
 */
package com.solvabex.besttravel.module.calendar.merchants.generator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import app.util.NumberUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.CalendarUtils;
import com.solvabex.besttravel.module.calendar._bean.BaseDayGridEntry;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadItemBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CarCalendarDataGenerator {

    private Context context;
    private final Calendar weekCalendar;
    private final Calendar monthCalendar;
    private DateFormatSymbols dateSymbols = new DateFormatSymbols();

    public CarCalendarDataGenerator(Context c) {
        // Only the application context is kept, so an Activity passed in is not held by the
        // generator.
        context = c.getApplicationContext();
        weekCalendar = Calendar.getInstance();
        monthCalendar = Calendar.getInstance();
    }

    /**
     * The flags show the month and year without the day number; buildMonths lowercases the result.
     */
    private String formatMonthTitle(Calendar calendar) {
        long millis = calendar.getTimeInMillis();
        String monthTitle = DateUtils.formatDateRange(context, millis, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);

        return monthTitle;
    }

    /**
     * Context.getColor exists from API 23 on; older releases fall back to Resources.getColor, and
     * the annotation silences the lint new-API warning.
     */
    @SuppressLint("NewApi")
    public int getColor(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getApplicationContext().getColor(resId);
        }

        return context.getApplicationContext().getResources().getColor(resId);
    }

    /**
     * This is the ceiling of (offset + days) / columns. For example, an offset of 3 with 31 days
     * gives 34 cells: 4 full rows plus a partial one, so 5.
     */
    public int countRows(int dayOffset, int dayCount, int calendarGridColumns) {
        int row = (dayOffset + dayCount) / calendarGridColumns;
        int remainder = (dayOffset + dayCount) % calendarGridColumns;
        return remainder > 0 ? (row + 1) : row;
    }

    /**
     * Produces monthNumber + 1 months, starting at the month of mParams.currentTime. serviceList
     * entries are matched to cells by year, month and day. Null entries, and entries outside the
     * start year and the next one, are skipped.
     */
    public ArrayList<? extends BaseSimpleMonthTemplate> buildMonths(CalendarBean mParams, List<ServiceDate> serviceList, String price) {
        monthCalendar.setTimeInMillis(mParams.currentTime);
        int currMonth = monthCalendar.get(Calendar.MONTH);
        int currYear = monthCalendar.get(Calendar.YEAR);

        int monthNumber = mParams.monthNumber;
        ArrayList<BaseSimpleMonthTemplate> borderList = new ArrayList<BaseSimpleMonthTemplate>(monthNumber);
        // i counts months from the start. With currMonth 10 (November), i = 3 gives month 1
        // (February) of the next year, and i = 14 gives month 0 two years on.
        for (int i = 0; i <= monthNumber; i++) {
            int month = (currMonth + (i % 12)) % 12;
            int year = currYear + (currMonth + (i % 12)) / 12 + (i / 12);

            CarUploadItemBean monthBean = new CarUploadItemBean();
            monthBean.setNo(i);
            monthBean.setMonth(month + 1);
            monthBean.setYear(year);

            // Moving to the 1st makes the DAY_OF_WEEK read below the weekday of the month's first
            // day.
            monthCalendar.set(Calendar.MONTH, month);
            monthCalendar.set(Calendar.YEAR, year);
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

            final int firstDayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
            final int week_offset = monthCalendar.getFirstDayOfWeek();

            final int days = CalendarUtils.getDaysInMonth(month, year);
            monthBean.setNumCells(days);
            monthBean.setTotalDayNum(days);

            // This is the number of blank cells before day 1. A month starting on Wednesday (4),
            // with weeks starting on Sunday (1), gets 3.
            final int offsetDays = getPlaceholderOffset(firstDayOfWeek, week_offset, 7);
            monthBean.setPlaceholderOffset(offsetDays);

            final int count = countRows(offsetDays, days, 7);
            monthBean.setNumRows(count);


            String dateTitle = formatMonthTitle(monthCalendar);
            monthBean.setDateTitle(dateTitle.toLowerCase());

            String[] weekTitleArray = new String[7];
            // Reading DAY_OF_WEEK back lets the lenient Calendar turn k = 0 into Saturday (7),
            // which is a valid index into the 1-based getShortWeekdays array.
            for (int j = 0; j < 7; j++) {
                int k = (j + week_offset) % 7;
                weekCalendar.set(Calendar.DAY_OF_WEEK, k);
                weekTitleArray[j] = dateSymbols.getShortWeekdays()[weekCalendar.get(Calendar.DAY_OF_WEEK)]
                        .toUpperCase(Locale.getDefault());
            }

            monthBean.setWeekArray(weekTitleArray);

            int days_len = 7 * count;

            ArrayList<BaseDayGridEntry> monthCells = new ArrayList<BaseDayGridEntry>(days_len);

            int day = 1;
            // Cells are numbered 1 to 7 × rows. Those up to the offset, and those after the last
            // day, stay null, so the cell for day d sits at index offset + d - 1.
            for (int j = 0; j < count; j++)
                for (int k = 0; k < 7; k++) {
                    int cellNumber = j * 7 + k + 1;
                    if (cellNumber > offsetDays && day <= days) {
                        CarUploadDayGridEntry dayEntry = new CarUploadDayGridEntry();
                        dayEntry.setYear(year);
                        dayEntry.setMonth(month + 1);
                        dayEntry.setDay(day);

                        dayEntry.setPrice(price);

                        monthCells.add(dayEntry);
                        day++;
                    } else {
                        monthCells.add(null);
                    }
                }

            monthBean.setGridEntry(monthCells);

            borderList.add(monthBean);
        }

        if (serviceList != null && !serviceList.isEmpty()) {
            int sal = serviceList.size();

            CarUploadItemBean currentMonthBean = null;
            ArrayList<BaseDayGridEntry> dayGridList = null;
            CarUploadDayGridEntry dayGrid = null;

            ServiceDate bean = null;

            int sched_color = getColor(R.color.house_calendar_no_rent);

            for (int i = 0; i < sal; i++) {
                bean = serviceList.get(i);
                currentMonthBean = null;
                if (bean == null)
                    continue;

                // Only this year and next map to a month; entryMonth is 1-based, so with currMonth 2
                // a month of 5 gives index 2.
                if (bean.getYear() == currYear) {
                    int entryMonth = bean.getMonth();
                    int monthIndex = entryMonth - currMonth - 1;
                    currentMonthBean = monthIndex >= 0 && monthIndex < borderList.size() ? (CarUploadItemBean) borderList.get(monthIndex) : null;
                } else if (bean.getYear() - 1 == currYear) {
                    int entryMonth = bean.getMonth();
                    // With currMonth 10 (November), a next-year month of 2 gives index 2 + 1 = 3:
                    // November, December, January, February.
                    int monthIndex = (12 - currMonth) + entryMonth - 1;
                    currentMonthBean = monthIndex >= 0 && monthIndex < borderList.size() ? (CarUploadItemBean) borderList.get(monthIndex) : null;
                }

                if (currentMonthBean == null)
                    continue;

                dayGridList = currentMonthBean.getGridEntryList();
                if (dayGridList == null)
                    continue;

                // This uses the same index rule as the grid build: the placeholder offset plus the
                // 0-based day.
                dayGrid = (CarUploadDayGridEntry) dayGridList.get(currentMonthBean.getPlaceholderOffset() + bean.getDay() - 1);

                if (dayGrid == null)
                    continue;

                // Type "2" only paints the cell. Any other non-null type replaces the default
                // price with the entry's own. A null type changes neither.
                String type = bean.getType();
                if (type != null) {
                    if (type.equals("2")) {
                        dayGrid.setGridDefaultBgColor(sched_color);

                    } else {

                        dayGrid.setPrice(NumberUtils.trimTrailingZeros(bean.getPrice()));
                    }
                }

                // The cell keeps the entry's position in serviceList, even when the type is null.
                dayGrid.setEditIndex(i);
            }
        }

        return borderList;
    }

    /**
     * This is the shift of the month's first weekday from the week start, wrapped into 0..6. A
     * month starting on Sunday (1), with weeks starting on Monday (2), gives 1 + 7 - 2 = 6.
     */
    public int getPlaceholderOffset(int firstDayOfWeek, int DEFAULT_WEEK_START, int DAYS_PER_ROW) {
        return (firstDayOfWeek < DEFAULT_WEEK_START ? firstDayOfWeek + DAYS_PER_ROW : firstDayOfWeek) - DEFAULT_WEEK_START;
    }
}
