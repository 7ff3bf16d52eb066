/*
 * Measures its height against a very large AT_MOST limit so the list is sized to show every row,
 * which keeps all rows visible when it is nested inside another scrolling container.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 修复ExpandableListView嵌套时显示不全的问题
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in MeasureSpec's 30 size bits, whose top two bits hold the
        // mode, yet is larger than any real content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
