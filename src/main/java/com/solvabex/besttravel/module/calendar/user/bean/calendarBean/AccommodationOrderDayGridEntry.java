/*
 * Keeps the raw price for arithmetic and a display copy in subline, and builds the day's
 * yyyy-MM-dd string from year, month and day.
 */
package com.solvabex.besttravel.module.calendar.user.bean.calendarBean;

import com.solvabex.besttravel.module.calendar._bean.BaseDayGridEntry;

/**
 * One bookable day. The price is kept apart from the subline, which a booked or closed day
 * replaces with its label.
 */
public class AccommodationOrderDayGridEntry extends BaseDayGridEntry {

    private String price;

    public void setPrice(String price) {
        this.price = price;
        subline = "¥" + price;
    }

    /**
     * Parses the raw price, so "88" gives 88.0. An unset price throws NullPointerException, and
     * non-numeric text throws NumberFormatException.
     */
    public float getFloatPrice() {
        return Float.parseFloat(price);
    }

    /**
     * Zero-pads month and day: month 3 and day 7 give the suffix -03-07.
     */
    public String getDate() {
        return year + (month < 10 ? "-0" : "-") + month + (day < 10 ? "-0" : "-") + day;
    }
}
