package com.solvabex.besttravel.common.view.calendarview;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * Calculates the number of days in a given month
     *
     * @param month
     *            Zero based month value (0-11)
     * @param year
     *            Year for leap year calculation
     * @return Number of days in the month
     */
    public static int getDaysInMonth(int month, int year) {
        // month uses the Calendar constants 0 to 11, and any other value throws
        // IllegalArgumentException.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;

            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;

            case Calendar.FEBRUARY:
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. So 2000
                // has 29 days, 1900 has 28 and 2024 has 29.
                return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29
                        : 28;

            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }
}
