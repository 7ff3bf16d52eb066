/*
 * A FrameLayout subclass with no behaviour of its own; each of its three constructors only passes
 * its arguments to the matching FrameLayout constructor.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerLayout extends FrameLayout{

	
	public BannerLayout(Context context) {
		super(context);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

}
