/*
 * Builds the month models for the theme calendar, starting from the month of a given time. For
 * each month it works out the leading blank cells from the weekday of the 1st, then the row count,
 * a lower-cased month title, a weekday header and a flat grid of day entries that uses nulls as
 * placeholders. monthCalendar is moved to each month in turn and weekCalendar is reused for
 * weekday names, so one instance holds state between steps and its calls should not overlap.
 */
package com.solvabex.besttravel.module.calendar.theme.generator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import com.solvabex.besttravel.common.view.calendarview.CalendarUtils;
import com.solvabex.besttravel.module.calendar._bean.BaseDayGridEntry;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar.theme.bean.ThemeDayGridEntry;
import com.solvabex.besttravel.module.calendar.theme.bean.ThemeItemBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历数据生成器
 */
public class ThemeCalendarDataGenerator {
    private Context context;
    private DateFormatSymbols weekdaySymbols = new DateFormatSymbols();
    private final Calendar weekCalendar;
    private final Calendar monthCalendar;

    public ThemeCalendarDataGenerator(Context context) {
        // Keeps the application context, which the month titles and colour lookups use.
        this.context = context.getApplicationContext();
        weekCalendar = Calendar.getInstance();
        monthCalendar = Calendar.getInstance();
    }

    private String formatDateRange(Calendar day) {
        final long millis = day.getTimeInMillis();
        // These flags show the month and year without the day of the month, which gives the month
        // title.
        return DateUtils.formatDateRange(context, millis, millis,
                DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    @SuppressLint("NewApi")
    public int getColor11(int color) {
        /**适配api 版本23 以上**/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Context.getColor exists from API 23, and older versions go through Resources
            // instead.
            return context.getApplicationContext().getColor(color);
        } else {
            return context.getApplicationContext().getResources().getColor(color);
        }
    }

    /**
     * 获取一个月有几行
     *
     * @param rowOffset
     * @param numDays
     * @param colsPerRow
     * @return
     */
    public int countRows(int rowOffset, int numDays, int colsPerRow) {
        // Ceiling division of leading blanks plus days by the column count: offset 3 with 31 days
        // gives 34 / 7 = 4 with remainder 6, so 5 rows.
        int rows = (rowOffset + numDays) / colsPerRow + ((rowOffset + numDays) % colsPerRow > 0 ? 1 : 0);
        return rows;
    }

    /**
     * 根据开始月份和要显示的个数生成月
     */
    public ArrayList<? extends BaseSimpleMonthTemplate> generateMonths(CalendarBean calendarBean) {
        monthCalendar.setTimeInMillis(calendarBean.currentTime);

        int currentMonth = monthCalendar.get(Calendar.MONTH);
        int currentYear = monthCalendar.get(Calendar.YEAR);
        int monthNumber = calendarBean.monthNumber;

        ArrayList<BaseSimpleMonthTemplate> months = new ArrayList<BaseSimpleMonthTemplate>(monthNumber);
        // The bound is inclusive, so monthNumber + 1 months are built.
        for (int i = 0; i <= monthNumber; i++) {
            // The zero-based month and the year advance together: with currentMonth 10 and i = 14,
            // month is (2 + 10) % 12 = 0 and the year is currentYear + 1 + 1.
            int month = (i % 12 + currentMonth) % 12;
            int year = i / 12 + currentYear + (((i % 12) + currentMonth) / 12);

            ThemeItemBean itemBean = new ThemeItemBean();

            itemBean.setNo(i);
            itemBean.setMonth(month + 1);
            itemBean.setYear(year);

            monthCalendar.set(Calendar.MONTH, month);
            monthCalendar.set(Calendar.YEAR, year);
            // Moving to the 1st lets DAY_OF_WEEK give the weekday the month starts on.
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

            final int dayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);

            final int weekStart = monthCalendar.getFirstDayOfWeek();
            final int days = CalendarUtils.getDaysInMonth(month, year);
            itemBean.setNumCells(days);
            itemBean.setTotalDayNum(days);
            final int offset = computeOffset(dayOfWeek, weekStart, 7);
            itemBean.setPlaceholderOffset(offset);
            final int rows = countRows(offset, days, 7);

            itemBean.setNumRows(rows);
            itemBean.setDateTitle(formatDateRange(monthCalendar).toLowerCase());

            final int count = 7;
            String[] v = new String[count];
            // Header labels are short weekday names upper-cased in the default locale, one per
            // column, rotated by weekStart.
            for (int k = 0; k < count; k++) {
                int n = (k + weekStart) % 7;
                weekCalendar.set(Calendar.DAY_OF_WEEK, n);
                v[k] = weekdaySymbols.getShortWeekdays()[weekCalendar.get(Calendar.DAY_OF_WEEK)]
                        .toUpperCase(Locale.getDefault());
            }
            itemBean.setWeekArray(v);

            int index = 1;
            ArrayList<BaseDayGridEntry> data = new ArrayList<BaseDayGridEntry>(rows * 7);
            for (int j = 0; j < rows; j++) {
                for (int k = 0; k < 7; k++) {
                    // Cells up to the offset and cells after the last day stay null, so the list
                    // always holds rows * 7 entries; with offset 3, day 1 lands in the fourth
                    // cell.
                    if (j * 7 + k + 1 <= offset || index > days) {
                        data.add(null);
                    } else {
                        ThemeDayGridEntry gridEntry = new ThemeDayGridEntry();
                        gridEntry.setYear(year);
                        gridEntry.setMonth(month + 1);
                        gridEntry.setDay(index);
                        data.add(gridEntry);
                        index++;
                    }
                }
            }
            itemBean.setGridEntry(data);
            months.add(itemBean);
        }

        return months;
    }

    public int computeOffset(int firstDay, int weekStart, int weekLength) {
        // Days before the week start wrap into the next week: Monday (2) with a Sunday start (1)
        // gives 1, and Sunday (1) with a Monday start (2) gives 1 + 7 - 2 = 6.
        if (firstDay < weekStart) {
            firstDay += weekLength;
        }

        return firstDay - weekStart;
    }
}
