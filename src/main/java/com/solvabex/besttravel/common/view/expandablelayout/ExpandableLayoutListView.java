/*
 * Gives each tapped row the chance to toggle before the list's normal click handling runs, so an
 * ExpandableLayoutItem's expand listener is told before the item click listener.
 */
package com.solvabex.besttravel.common.view.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose ExpandableLayoutItem rows expand or collapse when tapped. Other rows (headers,
 * footers) are clicked as usual.
 */
public class ExpandableLayoutListView extends ListView {

    public ExpandableLayoutListView(Context context) {
        super(context);
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Other rows are not toggled, but super still runs for every row, so item click listeners
        // hear of all taps.
        if (view instanceof ExpandableLayoutItem) {
            ((ExpandableLayoutItem) view).toggle();
        }
        return super.performItemClick(view, position, id);
    }
}
