/*
 * Adds to CheckBox only a two-argument setChecked; the three constructors pass straight through,
 * so inflation from XML and styles work as for a plain CheckBox.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;

/**
 * A CheckBox that can play a short pop when its state is changed from code.
 */
public class CommonCheckBox extends CheckBox {

    private static final long ANIMATION_DURATION = 150L;

    public CommonCheckBox(Context context) {
        super(context);
    }

    public CommonCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the state; with animate, the box shrinks and springs back to its size as it changes.
     */
    public void setChecked(boolean checked, boolean animate) {
        // The state is set first, so any checked-change listener runs before the animation starts,
        // and the resulting state is the same whether or not animate is set.
        setChecked(checked);
        if (animate) {
            // Scales from 80% to full size about the view's center (pivot at 0.5 of its own width
            // and height).
            ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(ANIMATION_DURATION);
            startAnimation(animation);
        }
    }
}
