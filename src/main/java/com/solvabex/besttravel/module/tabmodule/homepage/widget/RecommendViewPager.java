/*
 * A ViewPager that sets a 30-pixel gap between pages in both of its constructors.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class RecommendViewPager extends ViewPager{
	
	public RecommendViewPager(Context context) {
		super(context);
		initPageMargin();
	}

	public RecommendViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPageMargin();
	}
	
	private void initPageMargin(){
		int pageMargin = 30;
		setPageMargin(pageMargin);
	}

}
