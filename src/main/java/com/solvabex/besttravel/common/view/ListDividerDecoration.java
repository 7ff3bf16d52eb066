/*
 * Draws dividers between RecyclerView items in a vertical or horizontal linear list and reserves
 * space for them. The divider comes from the theme's listDivider, from a given drawable resource,
 * or from a solid color. getItemOffsets adds dividerHeight pixels below each qualifying item.
 * onDraw calls drawHorizontal for vertical lists, which paints strips under items, or drawVertical
 * for horizontal lists, which paints strips to their right. In the offsets and in the
 * vertical-list drawing, the last skipCount adapter items get no divider, and neither does the
 * ignored view.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView divider
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    // 用于绘制间隔样式
    protected Paint paint;
    // 列表的显示方向
    private int orientation;
    // 默认分割线
    private Drawable divider;
    // 分割线的高度(px)宽度(平行布局)
    private int dividerHeight = 2;
    // 末尾不绘制分割线的条目数
    private int skipCount = 2;
    // 忽略绘制的视图
    private View ignoredView;

    /**
     * orientation must be LinearLayoutManager.VERTICAL or HORIZONTAL; anything else throws before
     * the theme divider is read.
     */
    public ListDividerDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
    }

    public ListDividerDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // The thickness follows the drawable's intrinsic height, replacing the default of 2 px; a
        // drawable with no intrinsic size reports -1.
        dividerHeight = divider.getIntrinsicHeight();
    }

    public ListDividerDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        // A color of 0 keeps the theme's divider, so only the thickness changes.
        if (dividerColor != 0) {
            divider = new ColorDrawable(dividerColor);
        }
    }

    /**
     * Used when orientation is VERTICAL. Draws a full-width strip under each child, limited by
     * skipCount.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just below the child's bottom margin, which is the band
            // getItemOffsets reserved, and spans the parent's width inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                int pos = parent.findContainingViewHolder(child).getAdapterPosition();
                int amount = parent.getAdapter().getItemCount();
                // Example: with 10 items and the default skipCount of 2, positions 0 to 7 get a
                // divider and positions 8 and 9 do not.
                if (pos < amount - skipCount) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        }
    }

    /**
     * Used when orientation is HORIZONTAL. Draws a strip to the right of every child, with no
     * skipCount check here.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip starts past the child's right margin and runs the full height inside the
            // padding, and here every visible child gets one.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            // When paint is non-null it fills the same rectangle after the divider is drawn.
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    public View getIgnoredView() {
        return ignoredView;
    }

    public void setIgnoredView(View ignoredView) {
        this.ignoredView = ignoredView;
        if (ignoredView != null) {
            // Each non-null call adds one to skipCount, so one more trailing item loses its
            // divider; setting null later does not lower it again.
            skipCount++;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The ignored view gets no offset; every other item that passes the count rule gets a
        // bottom offset of dividerHeight, whatever the orientation.
        if (view != ignoredView) {
            int pos = parent.findContainingViewHolder(view).getAdapterPosition();
            int amount = parent.getAdapter().getItemCount();
            if (pos < amount - skipCount) {
                // 用给定的“矩形”设置项的偏移量。如果要往左边和右边偏移，那么需要在left和right参数设置数值。如果要往上或者往下设置索引，那么需要在top或bottom设置数值。
                outRect.set(0, 0, 0, dividerHeight);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

}
