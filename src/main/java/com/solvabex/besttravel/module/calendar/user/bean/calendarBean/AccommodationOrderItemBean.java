package com.solvabex.besttravel.module.calendar.user.bean.calendarBean;

import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

/**
 * One month of the calendar; adds nothing to the base month template.
 */
public class AccommodationOrderItemBean extends BaseSimpleMonthTemplate {
}
