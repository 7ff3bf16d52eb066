/*
 * A RecyclerView item decoration that reserves a 24-pixel gap below every item and paints a red
 * rectangle behind each visible child, from its top edge to 24 pixels past its bottom.
 * getItemOffsets makes the gap and onDraw paints into it, so the gap below each item shows as a
 * red band.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    //设置默认属性
    private int dividerHeight = 24;
    private ColorDrawable dividerDrawable = new ColorDrawable(Color.RED);

    private void drawDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // ItemDecoration.onDraw runs before the children draw, so the part of the rectangle
            // within the child is drawn over by the child and the strip in the gap below stays
            // visible.
            dividerDrawable.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom() + dividerHeight);
            dividerDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

}
