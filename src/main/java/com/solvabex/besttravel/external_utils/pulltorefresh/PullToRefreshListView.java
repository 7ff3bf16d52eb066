package com.solvabex.besttravel.external_utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView built from this view's XML attributes (divider, selector and
 * the like apply to the list).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * As in the library, the list starts with a row of its own (where the library keeps its
     * loading view), so the adapter's item i sits at list position i + 1.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** An empty list, or a first row shown from its top edge. */
    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() == 0) {
            View first = list.getChildAt(0);
            return first.getTop() >= list.getPaddingTop();
        }
        return false;
    }

    /** An empty list, or a last row shown down to its bottom edge. */
    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        if (list.getLastVisiblePosition() == list.getCount() - 1) {
            View last = list.getChildAt(list.getChildCount() - 1);
            return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return false;
    }
}
