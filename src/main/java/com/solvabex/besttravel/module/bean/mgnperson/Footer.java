/*
 * List marker whose getType always returns FOOTER_TYPE, which is 1.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

public class Footer implements TitleInface {
	static public final int FOOTER_TYPE = 1;

	@Override
	public int getType() {
		return FOOTER_TYPE;
	}
}
