/*
 * Measures like a normal ImageView, then forces its height to the measured width times RATIO.
 */
package com.solvabex.besttravel.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide, for square photo cells in grids.
 */
public class RatioImageView extends ImageView {

    /** Height divided by width. */
    private static final float RATIO = 1f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: a measured width of 300 gives a height of 300. The height the parent allowed is
        // not consulted, and the int cast drops any fraction for other ratios.
        setMeasuredDimension(width, (int) (width * RATIO));
    }
}
