/*
 * Month template type for the house upload calendar; it adds no members.
 */
package com.solvabex.besttravel.module.calendar.merchants.bean;

import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

public class HouseUploadItemBean extends BaseSimpleMonthTemplate {
}
