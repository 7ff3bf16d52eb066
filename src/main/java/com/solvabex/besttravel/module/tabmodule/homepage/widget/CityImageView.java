/*
 * An ImageView that always measures itself as a square whose side is the screen width, less 48
 * pixels, divided by three, whatever size its parent offers.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CityImageView extends ImageView {

    private int squareSize;
    private int squareSizeAlt;

    public CityImageView(Context context) {
        super(context);
        initSize();
    }

    public CityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public CityImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSize();
    }

    private void initSize() {
        // Example: a 1080-pixel-wide screen gives (1080 - 24 - 24) / 3 = 344 pixels per side.
        squareSize = squareSizeAlt = (getResources().getDisplayMetrics().widthPixels - 24 - 24) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(squareSize, squareSize);
    }
}
