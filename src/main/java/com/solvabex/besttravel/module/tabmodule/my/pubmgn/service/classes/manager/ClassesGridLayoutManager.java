/*
 * Subclasses GridLayoutManager, with each of its three constructors passing its arguments to the
 * matching superclass constructor and then calling the private init().
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class ClassesGridLayoutManager extends GridLayoutManager {
    public ClassesGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        init();
    }

    public ClassesGridLayoutManager(Context context, int spanCount, int orientation,
                                    boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        init();
    }

    /**
     * The four-argument form is the one RecyclerView calls when its layout manager is named in
     * layout XML.
     */
    public ClassesGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }
}
