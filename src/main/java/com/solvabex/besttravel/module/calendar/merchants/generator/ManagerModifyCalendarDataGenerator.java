/*
 * Turns a CalendarBean start time and month count into ManagerUploadItemBean months for the
 * merchant calendar editor. Each month carries a title, weekday headers and a 7-column grid of
 * ManagerUploadDayGridEntry cells, each priced with the given price. generateMonths builds every
 * month first, using weekdayOffset for the leading blank cells and ceilDiv for the row count. It
 * then lays the no-service list and then the rented list over the matching cells, found by year
 * and month. Both Calendar fields are changed during each call, so calls on one instance share
 * that state.
 */
package com.solvabex.besttravel.module.calendar.merchants.generator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import app.util.NumberUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.CalendarUtils;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadItemBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 生成商家日历编辑用的月份表格数据
 */
public class ManagerModifyCalendarDataGenerator {

    /**
     * Used only to look up the short weekday names for the header row.
     */
    private final Calendar weekCalendar;
    /**
     * Reset to calendarBean.currentTime at the start of each generateMonths call, then moved to
     * the 1st of each generated month in turn.
     */
    private final Calendar monthCalendar;
    /**
     * Default-locale symbols. Entries 1..7 of getShortWeekdays match Calendar.SUNDAY..SATURDAY,
     * which is why the header lookup indexes it with a DAY_OF_WEEK value.
     */
    private DateFormatSymbols symbols = new DateFormatSymbols();
    private Context context;

    public ManagerModifyCalendarDataGenerator(Context context) {
        // Keeps the application context rather than the one passed in. formatDateRange and
        // getColor10 read resources through it.
        this.context = context.getApplicationContext();
        this.weekCalendar = Calendar.getInstance();
        this.monthCalendar = Calendar.getInstance();
    }

    /**
     * Passing the same instant as start and end formats a single date. The flags drop the day of
     * month and add the year, giving a month-and-year title.
     */
    private String formatDateRange(Calendar day) {
        final long millis = day.getTimeInMillis();
        return DateUtils.formatDateRange(context, millis, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }

    @SuppressLint("NewApi")
    public int getColor10(int resId) {
        // Context.getColor exists only from API 23, so older releases use the Resources variant;
        // both return a packed colour int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return context.getApplicationContext().getColor(resId);
        else
            return context.getApplicationContext().getResources().getColor(resId);
    }

    /**
     * (offset + days) 除以 columns 向上取整,即月份需要的行数
     * @param offset 1号之前的占位格子数
     * @param days 月份天数
     * @param columns 每行格子数
     * @return 行数
     */
    public int ceilDiv(int offset, int days, int columns) {
        // Example: 6 leading blanks plus 31 days is 37 cells; 37 / 7 = 5 with remainder 2, so 6
        // rows.
        return (offset + days) / columns + ((offset + days) % columns > 0 ? 1 : 0);
    }

    /**
     * 产生月份列表,并设置月份标题,周首列标题以及每月的天数表格数据,月份可能跨年.
     *
     * @param calendarBean CalendarBean
     * @return 月份列表
     */
    public ArrayList<? extends BaseSimpleMonthTemplate> generateMonths(CalendarBean calendarBean,
                                                                       List<ServiceDate> rentedList,
                                                                       List<ServiceDate> weekendList,
                                                                       List<ServiceDate> noServiceList,
                                                                       String price) {
        //初始化当前日历
        monthCalendar.setTimeInMillis(calendarBean.currentTime);
        //月份是从0月开始算起
        int startMonth = monthCalendar.get(Calendar.MONTH);
        // startYear and startMonth both place each generated month and map the service lists back
        // to list indices below.
        int startYear = monthCalendar.get(Calendar.YEAR);
        int monthNumber = calendarBean.monthNumber;
        //月份列表
        ArrayList<ManagerUploadItemBean> monthList = new ArrayList<ManagerUploadItemBean>(monthNumber);
        ManagerUploadItemBean item = null;
        //月份模版数据生成
        for (int i = 0; i <= monthNumber; i++) {
            //月份可能跨年,需要按起始月份计算所属年份
            final int monthDisplay = ((i % 12) + startMonth) % 12;
            // i runs from 0 to monthNumber inclusive, giving monthNumber + 1 months. Example:
            // startMonth 10 (November) and i = 3 give monthDisplay = 13 % 12 = 1 (February) and
            // year = 0 + startYear + 13 / 12 = startYear + 1.
            final int year = i / 12 + startYear + ((i % 12) + startMonth) / 12;
            item = new ManagerUploadItemBean();
            item.setNo(i);
            //月份从1开始作为标记初始化月份item对象.
            item.setMonth((monthDisplay + 1));
            item.setYear(year);
            //月份所属年月日;
            monthCalendar.set(Calendar.MONTH, monthDisplay);
            monthCalendar.set(Calendar.YEAR, year);
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            //该月1号是星期几
            final int offset = monthCalendar.get(Calendar.DAY_OF_WEEK);
            final int weekStart = monthCalendar.getFirstDayOfWeek();
            final int daysInMonth = CalendarUtils.getDaysInMonth(monthDisplay, year);
            //设置每月日历列表中的天数数目
            item.setNumCells(daysInMonth);
            item.setTotalDayNum(daysInMonth);
            // Example: with Sunday (1) as week start and the 1st on a Wednesday (4), 3 blank cells
            // lead. With Monday (2) as week start and the 1st on a Sunday (1), 1 + 7 - 2 = 6 cells
            // lead.
            final int leadingBlankCells = weekdayOffset(offset, weekStart, 7);
            //设置1号之前的占位格子数;
            item.setPlaceholderOffset(leadingBlankCells);
            final int weekRows = ceilDiv(leadingBlankCells, daysInMonth, 7);
            //设置周数目
            item.setNumRows(weekRows);
            //设置月份标题
            item.setDateTitle(formatDateRange(monthCalendar).toLowerCase());
            //////周标题////
            //从Calendar.getFirstDayOfWeek()指定的开始日子起排列周几
            String[] weekHeaderArray = new String[7];
            // When (weekStart + w) % 7 is 0, the lenient calendar rolls it to Saturday. get() then
            // returns 7, so the symbol index stays within 1..7.
            for (int w = 0; w < 7; w++) {
                // Take a day number and map it from Sunday starting week(0-6)
                final int dayOfWeek = ((weekStart + w) % 7);
                // to Calendar's attribute that represents the day of week
                weekCalendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                //周几的简写标题
                weekHeaderArray[w] = symbols.getShortWeekdays()[(weekCalendar.get(Calendar.DAY_OF_WEEK))].toUpperCase(Locale.getDefault());
            }
            item.setWeekArray(weekHeaderArray);
            //如果weekRows即周数为6则设置6*7
            final int cellCount = weekRows * 7;
            ArrayList<ManagerUploadDayGridEntry> calendarList = new ArrayList<ManagerUploadDayGridEntry>(cellCount);
            ManagerUploadDayGridEntry entry = null;
            // day advances only when a real cell is added, so once the month is used up every
            // remaining cell in the last row stays null.
            int day = 1;
            //1号之前的占位格子和月末之后的格子为null
            for (int row = 0; row < weekRows; row++) {
                for (int column = 0; column < 7; column++) {
                    //从1开始的连续格子序号
                    int cellIndex = (row * 7) + column + 1;
                    // cellIndex is 1-based, so exactly leadingBlankCells leading cells are null. Day d
                    // therefore sits at list index leadingBlankCells + d - 1, which the lookups below
                    // rely on.
                    if (cellIndex <= leadingBlankCells || day > daysInMonth) {
                        calendarList.add(null);
                    } else {
                        entry = new ManagerUploadDayGridEntry();
                        entry.setYear(year);
                        entry.setMonth(monthDisplay + 1);
                        entry.setDay(day);
                        // Every day starts with the same caller-supplied price; the no-service
                        // pass below may replace it day by day.
                        entry.setPrice(price);
                        calendarList.add(entry);
                        day++;
                    }
                }
            }
            //设置网格显示数据
            item.setGridEntry(calendarList);
            monthList.add(item);
        }
        //noServiceList
        if (noServiceList != null && !noServiceList.isEmpty()) {
            item = null;
            final int size = noServiceList.size();
            //不可服务的背景色
            final int bgcolor = getColor10(R.color.house_calendar_no_rent);
            for (int m = 0; m < size; m++) {
                ServiceDate date = noServiceList.get(m);
                if (date == null) {
                    continue;
                }
                item = null;
                //同一年的不包括旧数据
                if (date.getYear() == startYear) {
                    if (date.getMonth() <= startMonth) {
                        continue;
                    }
                    item = monthList.get((date.getMonth() - startMonth - 1));
                } else if ((date.getYear() - 1) == startYear && 12 - startMonth + date.getMonth() - 1 < monthList.size()) {
                    // Example for the next year: startMonth 10 (November) and a January date
                    // (month 1) give 12 - 10 + 1 - 1 = 2, the month after November and December.
                    // Dates two or more years after startYear match no month and are skipped.
                    item = monthList.get(((12 - startMonth + date.getMonth() - 1)));
                }
                if (item == null) {
                    continue;
                }
                final ArrayList<ManagerUploadDayGridEntry> dates = item.getGridEntryList();
                if (dates == null) {
                    continue;
                }
                ManagerUploadDayGridEntry entry = dates.get((item.getPlaceholderOffset()
                        + date.getDay() - 1));
                if (entry == null) {
                    continue;
                }
                // Type "2" marks the day as not served, with the no-rent background and label. Any
                // other non-null type replaces the cell price with the date's price, trimmed of
                // trailing zeros. A null type leaves the cell as it is but still records the
                // index.
                String type = date.getType();
                if (type != null) {
                    if (type.equals("2")) {
                        entry.setGridDefaultBgColor(bgcolor);
                        entry.setSubline("不服务");
                    } else {
                        entry.setPrice(NumberUtils.trimTrailingZeros(date.getPrice()));
                    }
                }
                // editIndex is the position in noServiceList, so a cell can be traced back to its
                // source entry. Null, unmatched and blank-cell dates set no index.
                entry.setEditIndex(m);
            }
        }
        //Rented list
        if (rentedList != null && !rentedList.isEmpty()) {
            //月份初始化为null
            item = null;
            // Rented dates use the same month-to-index arithmetic and run after the no-service
            // pass. A day in both lists therefore ends up flagged as unusable, with the rented
            // label replacing any no-service label.
            final int size = rentedList.size();
            for (int i = 0; i < size; i++) {
                final ServiceDate date = rentedList.get(i);
                if (date == null) {
                    continue;
                }
                item = null;
                if (date.getYear() == startYear) {
                    if (date.getMonth() <= startMonth) {
                        continue;
                    }
                    item = monthList.get((date.getMonth() - startMonth - 1));
                } else if ((date.getYear() - 1) == startYear && 12 - startMonth + date.getMonth() - 1 < monthList.size()) {
                    item = monthList.get(((12 - startMonth + date.getMonth() - 1)));
                }
                if (item == null) {
                    continue;
                }
                final ArrayList<ManagerUploadDayGridEntry> dates = item.getGridEntryList();
                if (dates == null) {
                    continue;
                }
                final int placeholder = item.getPlaceholderOffset();
                final int pos = (placeholder + date.getDay() - 1);
                final ManagerUploadDayGridEntry find = dates.get(pos);
                if (find != null) {
                    find.setNoUsedGrid(true);
                    find.setSubline("已租");
                }
            }
        }
        return monthList;
    }

    /**
     * 计算某天相对于一周起始日的偏移
     */
    public int weekdayOffset(int weekday, int weekStart, int DAYS_IN_WEEK) {
        // Adds DAYS_IN_WEEK when the difference would be negative, so for weekday and weekStart in
        // 1..7 the result is in 0..6.
        return (weekday < weekStart) ? weekday + DAYS_IN_WEEK - weekStart : weekday - weekStart;
    }

}
