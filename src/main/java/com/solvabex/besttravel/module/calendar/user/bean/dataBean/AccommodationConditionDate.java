/*
 * Holds three int fields with setters only; the picked day is read back solely as the string from
 * getDate.
 */
package com.solvabex.besttravel.module.calendar.user.bean.dataBean;

import java.io.Serializable;

/**
 * A check-in or leave day picked in the filter calendar, handed back to the caller as a
 * Serializable extra.
 */
public class AccommodationConditionDate implements Serializable {

    private int year;
    private int month;
    private int day;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * The day as yyyy-MM-dd, e.g. 2017-03-07.
     */
    public String getDate() {
        // Fields left unset stay 0, so an untouched object gives 0-00-00.
        return year + (month < 10 ? "-0" : "-") + month + (day < 10 ? "-0" : "-") + day;
    }
}
