package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Adds no behaviour to RecyclerView. The shorter constructors chain to the three-argument one with
 * null attrs and defStyle 0.
 */
public class CustomeRecyclerView extends RecyclerView {

    /**
     * Default constructor.
     */
    public CustomeRecyclerView(final Context context) {
        this(context, null);
    }

    /**
     * Constructor called from XML resources.
     */
    public CustomeRecyclerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for subclasses.
     * 
     * @param context The context this view is associated with.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle
     * 
     */
    public CustomeRecyclerView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Callback that receives a value.
     * 
     * @param <T>
     */
    public static interface ValueCallback<T> {
        /**
         * A generic callback that receives a single value of type T.
         */
        public void onValue(T value);

    }
}
