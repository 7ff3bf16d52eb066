/*
 * A LinearLayout that can force an exact size derived from the screen width: XML attributes give a
 * column count and width and height multipliers, and the size is screen width / columns times each
 * multiplier. The size is worked out once when the view is built from XML; onMeasure then imposes
 * it as EXACTLY specs, and falls back to normal measuring when either side is not positive. The
 * context-only constructor reads no attributes, so such an instance always measures normally.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.solvabex.besttravel.R;

public class ScaleLinearLayout extends LinearLayout {

    /**
     * Pixel sizes computed in readAttributes; 0 means not set.
     */
    private int fixedWidth;
    private int fixedHeight;
    private boolean scaleEnabled = true;

    private float widthRatio;
    private float columns;
    private float widthMultiplier;
    private float heightMultiplier;

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // getIndex returns positions within the ScaleImageView styleable array, so cases 0 to 3
        // are its first four entries, read here as ratio, columns, width multiplier and height
        // multiplier; attributes absent from the XML keep their 0 defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    widthRatio = a.getFloat(attr, widthRatio);
                    break;
                case 1:
                    columns = a.getFloat(attr, columns);
                    break;
                case 2:
                    widthMultiplier = a.getFloat(attr, widthMultiplier);
                    break;
                case 3:
                    heightMultiplier = a.getFloat(attr, heightMultiplier);
                    break;
                default:
                    break;
            }
        }

        // Recycled only after every value has been read from it.
        a.recycle();

        // Example: on a 1080-pixel screen with columns 2, width multiplier 1 and height multiplier
        // 0.75, the column width is 540, giving 540 by 405.
        if (columns > 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float width = dm.widthPixels;
            width = width / (columns);
            if (widthMultiplier > 0) {
                fixedWidth = (int) (width * widthMultiplier);
            }
            if (heightMultiplier > 0) {
                fixedHeight = (int) (width * heightMultiplier);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive; if only one multiplier was given, the other stays 0 and the
        // parent's specs are used unchanged.
        if (fixedWidth > 0 && fixedHeight > 0 && scaleEnabled) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
