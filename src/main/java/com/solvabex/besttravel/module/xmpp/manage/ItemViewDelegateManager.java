/*
 * Routes each chat message to the row delegate that claims it and turns the order delegates were
 * added in into RecyclerView view type numbers. Delegates are added once with addDelegate. Then
 * getItemViewType picks the type for an item, and convert binds a holder using the same matching
 * rule.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;

public class ItemViewDelegateManager<T> {
    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewTypeCount() {
        return delegates.size();
    }

    public int getItemViewType(T item, int position) {
        // Scans from the most recently added delegate downward, so when two delegates both match,
        // the one added later wins.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // View types count up from 0 in the order delegates are added; a null delegate is skipped
        // and does not use up a number.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public void convert(RecyclerView.ViewHolder holder, T item, int position) {
        int size = delegates.size();
        for (int i = size - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }
}
