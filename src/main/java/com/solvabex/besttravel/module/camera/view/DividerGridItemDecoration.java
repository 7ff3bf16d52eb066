/*
 * getItemOffsets reserves a gap of getDividerSize pixels below every cell and to the right of all
 * but the last column. onDraw paints the divider drawable into those gaps, and both use the same
 * size so the paint fills the room. The drawable is read from the theme once, in the constructor,
 * and is shared by every cell.
 */
package com.solvabex.besttravel.module.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider to the right of and below every cell of a grid, leaving that
 * much room between the cells.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        // When the theme has no listDivider, divider is null: onDraw draws nothing, and the size,
        // and so every offset, is 0.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private int getDividerSize() {
        // Uses the larger intrinsic side, with a minimum of 1. For example, a drawable 2 wide
        // whose height is -1 (no intrinsic size) gives 2.
        return divider == null ? 0 : Math.max(1, Math.max(divider.getIntrinsicWidth(), divider.getIntrinsicHeight()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = getDividerSize();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Below the cell, across its width and the divider to its right.
            int left = child.getLeft() - params.leftMargin;
            // Adding size carries the bottom line under the right-hand gap, which fills the corner
            // where the two lines meet.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + size);
            divider.draw(c);
            // Right of the cell, down its height.
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            int vLeft = child.getRight() + params.rightMargin;
            divider.setBounds(vLeft, vTop, vLeft + size, vBottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = getDividerSize();
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // The last column gets no room on its right, so the grid keeps its full width.
        boolean lastColumn = position >= 0 && (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : size, size);
    }
}
