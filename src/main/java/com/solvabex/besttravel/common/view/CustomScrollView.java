/*
 * Scrolls like a ScrollView and, whenever a drag actually changes the scroll position, slides a
 * registered view down by its own height over 500 ms and then back over 500 ms. onTouchEvent
 * records the scroll offset at touch down and starts the push animation on any move whose offset
 * differs; the end of the push starts the restore. The animating flag stays set from the start of
 * the push to the end of the restore, so a new push cannot begin until the view is back in place.
 * setAnimationView must be called before the first drag, because startPushAnimation uses
 * pushAnimator directly.
 */
package com.solvabex.besttravel.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private View contentView;

    private ValueAnimator pushAnimator;

    private ValueAnimator restoreAnimator;

    private int downScrollY;

    private int moveScrollY;

    private boolean animating; // 动画运行标识

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startPushAnimation() {
        if (!pushAnimator.isRunning()) {
            // Checks animating as well, because pushAnimator is no longer running during the
            // restore phase.
            if (!animating)
                pushAnimator.start();
        }
    }

    private void startRestoreAnimation() {
        if (!restoreAnimator.isRunning()) {
            restoreAnimator.start();
        }
    }

    protected boolean isAtBottom() {
        // True only when the viewport exactly reaches the end of the first child: a height of 800
        // plus a scrollY of 1200 matches a child height of 2000.
        return getHeight() + getScrollY() == contentView.getHeight();
    }

    protected boolean isAtTop() {
        return getScrollY() == 0;
    }

    @Override
    protected void onFinishInflate() {
        int count = getChildCount();
        if (count > 0) {
            // Only the first child is kept, since a ScrollView holds a single direct child.
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downScrollY = getScrollY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                moveScrollY = 0;
                downScrollY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveScrollY = getScrollY();
                // 是否发生了滚动
                if (moveScrollY != downScrollY) {
                    startPushAnimation();
                }
                break;
            default:
                break;
        }
        // Every event still goes to ScrollView, so the animation logic never blocks scrolling
        // itself.
        return super.onTouchEvent(ev);
    }

    public void setAnimationView(final View view) {
        // Read at call time: if the view has not been laid out yet, its height is 0 and both
        // animations leave it where it is.
        int viewHeight = view.getHeight();
        pushAnimator = ValueAnimator.ofFloat(0, viewHeight);
        pushAnimator.setDuration(500L);
        pushAnimator.setTarget(view);
        pushAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        pushAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startRestoreAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });

        restoreAnimator = ValueAnimator.ofFloat(viewHeight, 0);
        restoreAnimator.setDuration(500);
        restoreAnimator.setTarget(view);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        restoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
    }
}
