/*
 * Serves a list of prepared views as ViewPager pages, adding each to the container when
 * instantiated and removing it when destroyed; the view itself is the page key.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<View>();

    /**
     * Appends only; the caller must then call notifyDataSetChanged for the pager to see the new
     * pages.
     */
    public void addViews(ArrayList<View> views) {
        this.views.addAll(views);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page on each data change instead of keeping
        // existing ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
