package com.solvabex.besttravel.module.calendar.theme.bean;

import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;

/**
 * 每个月的数据
 */
public class ThemeItemBean extends BaseSimpleMonthTemplate {

}
