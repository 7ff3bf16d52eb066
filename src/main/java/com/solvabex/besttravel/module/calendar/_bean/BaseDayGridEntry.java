/*
 * Subclass of DayGridEntry that adds no fields or behavior.
 */
package com.solvabex.besttravel.module.calendar._bean;

import com.solvabex.besttravel.common.view.calendarview.DayGridEntry;

public class BaseDayGridEntry extends DayGridEntry {
}
