/*
 * A ScrollView that reports its vertical offset to one optional listener: onScrolled fires from
 * onScrollChanged on every offset change, and onTouchMove fires on each finger-move event. Setting
 * a new listener replaces the old one, and setting null turns reporting off.
 */
package com.solvabex.besttravel.module.tabmodule.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public interface ScrollListener{
        void onTouchMove(int scrollY);
        void onScrolled(int scrollY);
    }

    private ScrollListener scrollListener;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overridden as public so callers outside the view can read the scroll range; the value itself
     * is the one ScrollView computes.
     */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null) scrollListener.onScrolled(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // getScrollY is read before super handles this move, so the listener gets the
                // offset as it was before this event scrolls the view.
                if (scrollListener != null) scrollListener.onTouchMove(getScrollY());
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
