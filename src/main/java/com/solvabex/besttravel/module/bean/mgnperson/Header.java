/*
 * List marker whose getType always returns HEADER_TYPE, which is 2.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

public class Header implements TitleInface {
	static public final int HEADER_TYPE = 2;

	@Override
	public int getType() {
		return HEADER_TYPE;
	}
}
