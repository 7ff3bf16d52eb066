/*
 * A ScrollView that reports its vertical scroll position to one optional listener, both on every
 * scroll change and on each touch-move event.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private OnScrollListener listener;


    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // This is reported before the ScrollView handles the move, so getScrollY is still the
            // position from before this move.
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onTouchMoved(getScrollY());
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }


    /**
     * Holds one listener only; passing null stops both callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener {
        void onScrolled(int delta);

        void onTouchMoved(int delta);
    }

}
