/*
 * Splits a fixed spacing among the cells of a grid so that the left and right insets of
 * neighbouring columns add up to the full spacing, and gives every row after the first a top
 * inset. The span count is read from the GridLayoutManager each time offsets are requested.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间显示宽度为spacing的分割线
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Returns -1 when the layout manager is not a GridLayoutManager, so offsets are only
     * meaningful in a grid.
     */
    private int getSpanCount3(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount3(parent);
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // Example with spacing 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets
        // 10 and 10, column 2 gets 20 and 0, so each gap between columns is 20 + 10 = 30 and the
        // outer edges get none.
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first row, positions 0 to spanCount - 1, gets no top inset; later rows get spacing /
        // spanCount, which is 10 in the example above.
        if (position >= spanCount) {
            outRect.top = spacing / spanCount; // item top
        }
    }
}
