/*
 * Pages through a fixed list of inflated guide views. instantiateItem adds the page view itself to
 * the pager and returns it. isViewFromObject can therefore compare the two by identity, and
 * destroyItem removes the same view by position.
 */
package com.solvabex.besttravel.module.splash;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 引导页的适配器
 * 
 */
public class GuidePagerAdapter extends PagerAdapter {
    private List<View> pages;
    private Context context;

    public GuidePagerAdapter(List<View> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
	public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
	public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        // Returning the page view as the key is what makes the identity test in isViewFromObject
        // hold.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
