/*
 * Calendar settings: the time at creation, 12 months, one appended year.
 */
package com.solvabex.besttravel.module.calendar._bean;

public class CalendarBean {
    
    public long currentTime = System.currentTimeMillis();
    public int monthNumber = 12;
    public int appendYearsNumber = 1;
    
    
}
