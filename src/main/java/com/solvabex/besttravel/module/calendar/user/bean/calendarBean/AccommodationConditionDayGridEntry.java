package com.solvabex.besttravel.module.calendar.user.bean.calendarBean;

import com.solvabex.besttravel.module.calendar._bean.BaseDayGridEntry;

/**
 * One day of the check-in/leave filter calendar; it carries no price.
 */
public class AccommodationConditionDayGridEntry extends BaseDayGridEntry {
}
