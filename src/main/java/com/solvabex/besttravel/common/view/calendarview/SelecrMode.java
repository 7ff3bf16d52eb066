package com.solvabex.besttravel.common.view.calendarview;

/**
* 选择模式
*/
public enum SelecrMode {
	/**
	 * 单个选择
	 */
    SINGLE,
    /**
     * 多个选择
     */
    MULTIPLE;
}
