/*
 * onInterceptTouchEvent takes a downward move from children only when the view is scrolled to the
 * top. onTouchEvent then starts a zoom, and each move sets the header container's layout height to
 * its resting height plus half the pull. On release or cancel, returnToNormal animates the height
 * back. The resting height is read from the header container at the first zoom and reused for
 * every later one. A pull that is released far enough also calls initDb.
 */
package com.solvabex.besttravel.common.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view whose top part is a zoom view with a header laid over it, followed by the
 * content. Pulling down while scrolled to the top stretches the top part, so the zoom view grows;
 * on release it springs back, and if it was pulled far enough the listener is asked to reload.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /** Told when a pull on the zoom view was released far enough to reload the page's data. */
    public interface PullToZoomListener {
        void initDb();
    }

    /** Pull distance is divided by this, so the top part grows at half the finger's speed. */
    private static final float FRICTION = 2.0f;
    private static final long RETURN_DURATION = 200L;

    /**
     * rootContainer holds headerContainer, with the zoom view under the header view, and
     * contentContainer below it; these are the only child of the scroll view.
     */
    private final LinearLayout rootContainer;
    private final FrameLayout headerContainer;
    private final FrameLayout contentContainer;
    private View zoomView;
    private View headerView;
    private PullToZoomListener listener;

    /**
     * A down move must go beyond this before children lose the touch to the zoom.
     */
    private final int touchSlop;
    /**
     * Measured as header growth, so with FRICTION of 2 at density 2 the finger must travel 240 px
     * to reach 120 px.
     */
    private final int refreshDistance;
    /**
     * 0 until the first zoom, and then fixed; later changes to the header's size are not read
     * again.
     */
    private int headerHeight;
    private float lastY;
    /**
     * The finger position at which the stretch is zero, so every move derives the stretch from it.
     */
    private float startY;
    private boolean zooming;
    private ValueAnimator returnAnimator;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        setFillViewport(true);
        // With the edge effect off, a pull at the top shows only the stretch.
        setOverScrollMode(OVER_SCROLL_NEVER);

        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootContainer.addView(contentContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The view laid over the zoom view, such as the avatar and name. */
    public void setHeaderView(View headerView) {
        if (this.headerView != null) {
            headerContainer.removeView(this.headerView);
        }
        this.headerView = headerView;
        headerContainer.addView(headerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The background of the top part; it fills the top part, so it grows with a pull. */
    public void setZoomView(View zoomView) {
        if (this.zoomView != null) {
            headerContainer.removeView(this.zoomView);
        }
        this.zoomView = zoomView;
        // Index 0 puts the zoom view under the header view. A MATCH_PARENT height makes it follow
        // the container as that stretches.
        headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(PullToZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move downwards while at the top is taken from children; a move upwards,
                // or one while scrolled down, goes to the normal scroll handling.
                if (getScrollY() == 0 && event.getY() - startY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A zoom starts on any downward move while at the top, anchored at the previous
                // move's position, so that movement already counts toward the stretch.
                if (!zooming && getScrollY() == 0 && event.getY() - lastY > 0) {
                    beginZoom(lastY);
                }
                if (zooming) {
                    // For example, with startY 300 and a finger at 500 the pull is 100, so the
                    // header grows 100 px past its resting height.
                    float pulled = Math.max(0f, (event.getY() - startY) / FRICTION);
                    setHeaderContainerHeight(headerHeight + (int) pulled);
                    if (pulled <= 0) {
                        // Once the finger comes back to or above startY the zoom ends, and later
                        // moves scroll normally.
                        zooming = false;
                    }
                    // Consumed so that the scroll view does not scroll while the header is
                    // stretched.
                    return true;
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    // Read before returnToNormal changes the height, so it measures the stretch at
                    // release.
                    int pulled = headerContainer.getHeight() - headerHeight;
                    returnToNormal();
                    // A cancel springs back but never reloads; only a real lift does.
                    if (pulled >= refreshDistance && listener != null
                            && event.getAction() == MotionEvent.ACTION_UP) {
                        listener.initDb();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void beginZoom(float y) {
        if (returnAnimator != null && returnAnimator.isRunning()) {
            // A return still running would fight the new pull over the header's height.
            returnAnimator.cancel();
        }
        if (headerHeight <= 0) {
            headerHeight = headerContainer.getHeight();
        }
        // Puts startY where the current stretch would result. For example, with the header still
        // 40 px taller, startY is 80 px above the finger, so the next move carries on from 40 px
        // instead of jumping.
        startY = y - (headerContainer.getHeight() - headerHeight) * FRICTION;
        zooming = true;
    }

    private void setHeaderContainerHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        // Setting the layout params again makes the header be laid out at the new height.
        headerContainer.setLayoutParams(params);
    }

    private void returnToNormal() {
        int from = headerContainer.getHeight();
        if (from <= headerHeight) {
            // Without a stretch no animation is needed, but the exact resting height is still set.
            // From the first zoom on, the header's height stays fixed in pixels.
            setHeaderContainerHeight(headerHeight);
            return;
        }
        returnAnimator = ValueAnimator.ofInt(from, headerHeight);
        returnAnimator.setDuration(RETURN_DURATION);
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt gives boxed Integers, which are unboxed here.
                setHeaderContainerHeight((Integer) animation.getAnimatedValue());
            }
        });
        returnAnimator.start();
    }
}
