/*
 * One day cell of the car upload calendar. It adds an edit index and keeps the price in the
 * inherited subline text, behind a leading ¥.
 */
package com.solvabex.besttravel.module.calendar.merchants.bean;

import com.solvabex.besttravel.module.calendar._bean.BaseDayGridEntry;

public class CarUploadDayGridEntry extends BaseDayGridEntry {
    private int editIndex = -1;

    public CarUploadDayGridEntry() {
    }

    /**
     * Month and day are zero-padded, so month 3 and day 7 give the suffix -03-07.
     */
    public String getDate() {
        String date = year + "";

        if (month < 10)
            date = date + "-0" + month;
        else
            date = date + "-" + month;

        if (day < 10)
            date = date + "-0" + day;
        else
            date = date + "-" + day;

        return date;
    }

    public int getEditIndex() {
        return editIndex;
    }

    /**
     * The ¥ is stripped only when something follows it: ¥120 gives 120, while a bare ¥, as left by
     * setPrice(null), comes back unchanged.
     */
    public String getPrice() {
        if (subline.length() > 1 && subline.startsWith("¥")) {
            return subline.substring(1);
        }
        return subline;
    }

    public void setEditIndex(int editIndex) {
        this.editIndex = editIndex;
    }

    public void setPrice(String price) {
        subline = "¥" + (price == null ? "" : price);
    }
}
