/*
 * Subclass of SimpleMonthTemplate that adds no fields or behavior.
 */
package com.solvabex.besttravel.module.calendar._bean;

import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;

public class BaseSimpleMonthTemplate extends SimpleMonthTemplate {
}
