/*
 * Provides the two readiness checks PullToRefreshBase asks for, using the ScrollView's scroll
 * offset and its first child's height, and builds that ScrollView from this view's own XML
 * attributes.
 */
package com.solvabex.besttravel.external_utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; the child declared inside this view in XML becomes the
 * scroll view's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        if (content == null) {
            return true;
        }
        // The scroll limit is content height minus view height. For example, with 1500 px of
        // content in a 600 px view, this is ready from scrollY 900. Content shorter than the view
        // gives a negative limit, so it is ready at any offset.
        return scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
    }
}
