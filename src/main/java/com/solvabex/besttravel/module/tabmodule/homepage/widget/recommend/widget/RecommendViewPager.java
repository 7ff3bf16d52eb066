/*
 * ViewPager that holds a looping BannerPagerAdapter and turns a near-motionless touch into an item
 * click. onTouchEvent records the x position on down. On up, if the finger moved less than tapSlop
 * sideways, it maps the current pager position to a real index through the adapter and hands that
 * item to the listener. setLoopAdapter must be called before getFristItem, getLastItem or the
 * click path are used.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget.recommend.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.homepage.banner.BannerPagerAdapter;

import clicklistener.OwnerClickListener;

/**
 * Pager over a looping app.homepage.banner.BannerPagerAdapter. A tap reports the real position
 * and its item to the click listener.
 */
public class RecommendViewPager<T> extends ViewPager {
    /**
     * Horizontal distance, in pixels, under which a down/up pair counts as a tap; vertical
     * movement is not checked.
     */
    private static final float tapSlop = 5.0f;
    /**
     * Never changed in this class, so getFristItem always takes the looping branch.
     */
    private boolean loopEnabled = true;
    private BannerPagerAdapter<T> loopAdapter;
    private OwnerClickListener<T> itemClickListener;
    private float downX = 0;

    public RecommendViewPager(Context context) {
        super(context);
    }

    public RecommendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopAdapter(BannerPagerAdapter<T> adapter) {
        this.loopAdapter = adapter;
        // The adapter is given this pager before it becomes the pager's adapter.
        adapter.setViewPager(this);
        super.setAdapter(adapter);
    }

    public BannerPagerAdapter<T> getLoopAdapter() {
        return loopAdapter;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public int getFristItem() {
        // With looping, the first real item sits at the adapter's item count; for example, 4 items
        // give position 4. Without looping it is 0. A loop adapter must already be set.
        return loopEnabled ? loopAdapter.getItemCount() : 0;
    }

    public int getLastItem() {
        // Last index among the adapter's items, not a position in the looping range.
        return loopAdapter.getItemCount() - 1;
    }

    public int getRealItem() {
        // Reports 0 when no adapter is set.
        return loopAdapter != null ? loopAdapter.getRealPosition(getCurrentItem()) : 0;
    }

    public void setOnItemClickListener(OwnerClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (itemClickListener != null && loopAdapter != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // a short horizontal movement counts as a tap on the current item
                    if (Math.abs(downX - ev.getX()) < tapSlop && loopAdapter.getItemCount() > 0) {
                        // getRealItem turns the looping pager position into an index into
                        // getItems(), which the lookup below relies on.
                        int position = getRealItem();
                        itemClickListener.onItemClick(position, loopAdapter.getItems().get(position));
                    }
                    // Reset so that an up event without a matching down compares against 0.
                    downX = 0;
                    break;
            }
        }
        // The event always continues to ViewPager, so a tap still reaches normal paging and the
        // listener never consumes it.
        return super.onTouchEvent(ev);
    }
}
