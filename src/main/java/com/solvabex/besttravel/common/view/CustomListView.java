/*
 * Measures the list against a very large AT_MOST height so it takes the full height of all its
 * rows instead of scrolling. It also sets the public inMeasure flag, which is true from the start
 * of a measure pass until the next layout pass.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 修复ListView显示不全的问题
 */
public class CustomListView extends ListView {
    public boolean inMeasure = false; // 是否在onMeasure方法中

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        inMeasure = true;
        /** 设置不滚动 */
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
