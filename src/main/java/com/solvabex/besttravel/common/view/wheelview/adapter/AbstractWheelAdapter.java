/*
 * Supplies the wheel's item count and item texts from the array passed in, and the superclass
 * turns each text into a view.
 */
package com.solvabex.besttravel.common.view.wheelview.adapter;

import android.content.Context;

/**
 * Wheel adapter over a fixed array; each item shows its element's toString().
 */
public abstract class AbstractWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    protected AbstractWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as zero items, so getItem in the superclass returns null for every
        // index.
        return items == null ? 0 : items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Out-of-range indexes and null elements both give null text, which the superclass getItem
        // shows as an empty string.
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item == null ? null : item.toString();
        }
        return null;
    }
}
