/*
 * Base RecyclerView adapter that holds a caller-supplied list, optionally counts one footer row
 * after it, and offers list edits that send the matching change notifications. onBindViewHolder
 * only widens full-span rows in a staggered grid, and runEnterAnimation plays an animation the
 * first time a position appears. The footer flag, the list and the highest animated position are
 * shared state that every count and notification here depends on.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.support.annotation.AnimRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

public class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FULL_SPAN = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Highest position animated so far; -1 means none, so position 0 is the first to animate.
     */
    protected int lastAnimatedPosition = -1;
    protected OnItemClickListener onItemClickListener;
    protected List<T> data;

    public LoadMoreAdapter(List<T> data) {
        this.data = data;
    }

    protected View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }


    /**
     * When true, getItemCount adds one footer row after the data, e.g. 10 items plus the footer
     * gives 11.
     */
    protected boolean showFooter;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows even when the footer flag is on.
        return data == null ? 0 : data.size() + (showFooter ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only a row whose view type is TYPE_FULL_SPAN spans every column, and only under a
        // StaggeredGridLayoutManager; under other layout managers this step does nothing.
        if (getItemViewType(position) == TYPE_FULL_SPAN) {
            final ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // do nothing...
        return null;
    }


    protected boolean isLastPosition(int pos) {
        return (this.getItemCount() - 1) == pos;
    }

    public List<T> getData() {
        return data;
    }

    public void removeItem(int pos) {
        this.data.remove(pos);
        this.notifyItemRemoved(pos);
    }

    public void addItem(int pos, T data) {
        this.data.add(pos, data);
        this.notifyItemInserted(pos);
    }


    /**
     * Animates each position once, in increasing order: after position 5 has animated, binding
     * position 3 again plays nothing.
     */
    protected void runEnterAnimation(RecyclerView.ViewHolder viewHolder, int position, @AnimRes int animRes) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), animRes);
            viewHolder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<T> data) {
        this.data = data;
    }


    public void showFooter() {
        this.showFooter = true;
        // The flag is set first so the count already includes the footer; count minus one is then
        // its position, equal to data.size().
        this.notifyItemInserted(this.getItemCount() - 1);
    }

    public void hideFooter() {
        this.showFooter = false;
        // After the flag is cleared, getItemCount() equals data.size(), which is exactly where the
        // footer was.
        this.notifyItemRemoved(this.getItemCount());
    }

    public void appendData(List<T> moreData) {
        int currentSize = this.data.size();
        this.data.addAll(moreData);
        // New items land at the old size, before any footer: 10 items plus 5 more are inserted at
        // 10 to 14 and the footer moves to 15.
        this.notifyItemRangeInserted(currentSize, moreData.size());
    }


    protected class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
