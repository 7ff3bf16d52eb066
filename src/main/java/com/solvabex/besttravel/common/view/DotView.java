/*
 * Shows a horizontal row of same-size dots and marks one as selected, acting as its own
 * PositionListener so a page indicator can report the current page. initDots builds the dots and
 * selects the first one. setCurrentDotPosition then toggles only the selected state, so any visual
 * difference between dots comes from the shared background resource.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.pageindicator.PositionListener;

public class DotView extends LinearLayout implements PositionListener {

    private View[] dots;

    private int dotWidth;

    private int dotHeight;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    private void initSize() {
        // Plain pixel values passed straight to LayoutParams, not dp.
        this.dotHeight = 15;
        this.dotWidth = 15;
    }

    @Override
    public void onPositionChanged(int position) {
        setCurrentDotPosition(position);
    }

    public PositionListener getPositionIndicator() {
        return this;
    }

    /**
     * count must be at least 1, since dot 0 is always created and stored.
     */
    public void initDots(int count, int resId) {
        dots = new View[count];
        {
            View iv = new View(getContext());
            LayoutParams lp = new LayoutParams(dotWidth, dotHeight);
            lp.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(resId);
            dots[0] = iv;
            addView(iv);
        }

        if (count > 1) {

            for (int i = 1; i < count; i++) {
                View iv = new View(getContext());
                LayoutParams lp = new LayoutParams(dotWidth, dotHeight);
                lp.gravity = Gravity.CENTER_VERTICAL;
                // Half a dot width between neighbours: 15 / 2 = 7 px with integer division.
                lp.leftMargin = dotWidth / 2;
                iv.setLayoutParams(lp);
                iv.setBackgroundResource(resId);
                dots[i] = iv;
                addView(iv);
            }
        }
        setCurrentDotPosition(0);// 设置默认选择第一个
    }

    public void setCurrentDotPosition(int position) {
        if (dots == null) {// 如果dots为null，则直接返回
            return;
        }
        int count = dots.length;
        for (int i = 0; i < count; i++) {
            // Only dots whose state differs are touched; a position outside 0..count-1 deselects
            // every dot.
            if ((position == i) && !dots[i].isSelected())
                dots[i].setSelected(true);
            else if ((position != i) && dots[i].isSelected())
                dots[i].setSelected(false);
        }
    }

}
