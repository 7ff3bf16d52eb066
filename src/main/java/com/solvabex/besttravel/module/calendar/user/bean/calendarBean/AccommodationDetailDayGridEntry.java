/*
 * Turns a price string into the day's subline.
 */
package com.solvabex.besttravel.module.calendar.user.bean.calendarBean;

import com.solvabex.besttravel.module.calendar._bean.BaseDayGridEntry;

/**
 * One day of the house price calendar; the price is shown as the subline.
 */
public class AccommodationDetailDayGridEntry extends BaseDayGridEntry {

    /**
     * Only the subline keeps the price: "88" becomes "¥88".
     */
    public void setPrice(String price) {
        subline = "¥" + price;
    }
}
