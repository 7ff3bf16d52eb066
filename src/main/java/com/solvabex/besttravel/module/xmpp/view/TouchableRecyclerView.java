/*
 * Adds nothing to RecyclerView: each constructor only passes its arguments up. Creation from code
 * and from XML therefore behaves exactly like the base list, and row swipes are handled inside
 * each SwipeItemLayout.
 */
package com.solvabex.besttravel.module.xmpp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The friends list. Its rows are SwipeItemLayouts that take their own horizontal drags, so the
 * list itself is a plain vertical RecyclerView.
 */
public class TouchableRecyclerView extends RecyclerView {

    public TouchableRecyclerView(Context context) {
        super(context);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
