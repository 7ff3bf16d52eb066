/*
 * Holds a SelecrMode value that implementers let callers set and read.
 */
package com.solvabex.besttravel.common.view.calendarview;

/**
 * 选择模式的提供者
 */
public interface SelectModeProvider {
	
	void setSelecrMode(SelecrMode mode);
	
	SelecrMode getSelecrMode();
	
	
}
