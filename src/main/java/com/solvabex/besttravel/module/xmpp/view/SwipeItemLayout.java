/*
 * A FrameLayout with two children from its layout: child 0 is the button bar and child 1 is the
 * row content. A ViewDragHelper drags only the content, horizontally, between 0 and minus the
 * button bar's width. onViewPositionChanged mirrors the offset into contentLeft, which onLayout
 * reuses so a relayout keeps the row where it is. On release the callback picks open or shut,
 * settles the row there through computeScroll and tells the delegate; close() and
 * setSwipeAble(false) shut it without telling anyone.
 */
package com.solvabex.besttravel.module.xmpp.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides left to uncover its buttons. It holds two children: the first is the
 * button bar, kept at the right edge behind the row; the second is the row itself, which can be
 * dragged left by at most the button bar's width. On release the row snaps open or shut and the
 * delegate is told. close() shuts it without telling the delegate.
 */
public class SwipeItemLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private View menuView;
    private View contentView;
    /**
     * Left edge of the content: 0 when shut and -menuWidth when fully open. It is kept here
     * because onLayout would otherwise put the content back at 0.
     */
    private int contentLeft;
    private boolean swipeAble = true;
    private boolean opened;
    private SwipeListener delegate;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child order in the layout is fixed; swapping the two children would make the buttons
        // the draggable view.
        menuView = getChildAt(0);
        contentView = getChildAt(1);
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
        if (!swipeAble) {
            close();
        }
    }

    public void setDelegate(SwipeListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Slides the row back over the buttons.
     */
    public void close() {
        opened = false;
        if (contentView != null && contentLeft != 0) {
            // smoothSlideViewTo returns true when it has started an animation, which computeScroll
            // then advances frame by frame; when it returns false, the offset is set directly and
            // a layout pass applies it.
            if (dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                contentLeft = 0;
                requestLayout();
            }
        }
    }

    private int menuWidth() {
        return menuView != null ? menuView.getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout's own pass runs first, and then both children are placed again by hand, so
        // these positions are the ones that stay.
        super.onLayout(changed, left, top, right, bottom);
        if (menuView == null || contentView == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        int menuWidth = menuView.getMeasuredWidth();
        menuView.layout(width - menuWidth, 0, width, height);
        contentView.layout(contentLeft, 0, contentLeft + width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeAble || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
            // Once a horizontal drag has begun, the parent list may no longer intercept, so a
            // slightly vertical finger movement does not turn into a list scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps the settle animation started by close() or onViewReleased running until the row
        // reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeAble && child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // ViewDragHelper starts a drag past touch slop only when this range is above zero, so
            // with a zero-width button bar the row never moves.
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between fully open and shut: with a 200px button bar, left -250
            // becomes -200 and left 30 becomes 0.
            return Math.min(0, Math.max(-menuWidth(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top forbids any vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only a drag that begins on a shut row is reported.
            if (state == ViewDragHelper.STATE_DRAGGING && !opened && delegate != null) {
                delegate.onStartSwipe(SwipeItemLayout.this);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int menuWidth = menuWidth();
            // A leftward fling opens and a rightward one shuts. With no velocity the halfway mark
            // decides: for width 200, offset -120 is below -100 and opens, while -80 shuts.
            boolean open = xvel < 0 || (xvel == 0 && contentLeft < -menuWidth / 2);
            dragHelper.settleCapturedViewAt(open ? -menuWidth : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);
            // Set at release, before the settle animation ends, so opened describes where the row
            // is heading.
            opened = open;
            if (delegate != null) {
                if (open) {
                    delegate.onOpen(SwipeItemLayout.this);
                } else {
                    delegate.onClose(SwipeItemLayout.this);
                }
            }
        }
    }

    /**
     * Told when the user opens or shuts the row, and when a drag starts on a shut row.
     */
    public interface SwipeListener {
        void onOpen(SwipeItemLayout swipeItemLayout);

        void onClose(SwipeItemLayout swipeItemLayout);

        void onStartSwipe(SwipeItemLayout swipeItemLayout);
    }
}
