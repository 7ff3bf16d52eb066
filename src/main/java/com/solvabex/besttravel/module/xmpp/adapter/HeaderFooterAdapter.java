/*
 * Wraps another RecyclerView adapter and appends one optional footer row after its items, passing
 * every other position, view type, bind and create call to the wrapped adapter unchanged. The
 * footer exists only while a footer view is set, and binding it is turned into a callback to an
 * optional listener. Setters return the adapter so they can be chained.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import recycler.ViewHolder;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner adapters must not return this view type, or while a footer view is set their rows
     * would be created from the footer view.
     */
    public static final int FOOTER_VIEW_TYPE = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter innerAdapter;

    private View footerView;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    private OnFooterClickListener listener;

    private boolean hasFooter() {
        return footerView != null;
    }

    /**
     * With 5 inner items and a footer, the count is 6 and only position 5 answers true.
     */
    private boolean isFooterPosition(int position) {
        return hasFooter() && position >= innerAdapter.getItemCount();
    }

    public HeaderFooterAdapter setFooterView(View view) {
        this.footerView = view;
        return this;
    }

    public HeaderFooterAdapter setOnFooterClickListener(OnFooterClickListener listener) {
        // Passing null keeps any listener set earlier.
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }

    @Override
    public int getItemCount() {
        int extraItem = 0;
        if (hasFooter()) {
            extraItem++;
        }
        return innerAdapter.getItemCount() + extraItem;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return FOOTER_VIEW_TYPE;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            // binding the footer is reported to the listener
            if (listener != null) {
                listener.onFooterClick();
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE && footerView != null) {
            return ViewHolder.createViewHolder(parent.getContext(), footerView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    public interface OnFooterClickListener {
        void onFooterClick();
    }
}
