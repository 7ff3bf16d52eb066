/*
 * One day cell of the theme calendar. It formats its date as a zero-padded string and keeps its
 * price in the inherited subline text behind a "¥" prefix.
 */
package com.solvabex.besttravel.module.calendar.theme.bean;

import com.solvabex.besttravel.module.calendar._bean.BaseDayGridEntry;

/**
 * 日历表格中的每天
 */
public class ThemeDayGridEntry extends BaseDayGridEntry{

    /**
     * -1 means no edit position has been set.
     */
    private int editIndex = -1; // 编辑时的position

    /**
     * 获取时间
     */
    public String getDate() {
        // Month and day are padded to two digits, so month 3 and day 9 give "-03-09" after the
        // year.
        String date = "" + year;

        if (month < 10) {
           date += "-0" + month;
        } else {
            date += "-" + month;
        }

        if (day < 10) {
            date += "-0" + day;
        } else {
            date += "-" + day;
        }

        return date;
    }

    public int getEditIndex() {
        return editIndex;
    }

    public String getPrice() {
        // A lone "¥" is returned unchanged, and only a longer string loses its first character.
        if(subline.length()> 1 && subline.startsWith("¥")){
            return subline.substring(1);
        }
        return subline;
    }

    public void setEditIndex(int editIndex) {
        this.editIndex = editIndex;
    }

    public void setPrice(int price){

        this.subline = "¥" + price;
    }

    public void setPrice(String price){

        this.subline = "¥" + price;
    }
}
