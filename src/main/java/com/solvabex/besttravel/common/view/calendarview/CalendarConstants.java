package com.solvabex.besttravel.common.view.calendarview;

/**
 * SimpleMonthView uses its own DAYS_PER_WEEK with the same value.
 */
public class CalendarConstants {

    /**
     * The number of months in a year
     */
    public static final int MONTHS_IN_YEAR = 12;

    /**
     * The number of days in a week
     */
    public static final int DAYS_IN_WEEK = 7;
}
