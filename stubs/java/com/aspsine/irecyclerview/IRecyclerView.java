/*
 * Stand-in for the IRecyclerView library (com.aspsine.irecyclerview.IRecyclerView), which no
 * registry serves. A RecyclerView whose list starts with two rows of its own: the refresh header
 * container (row 0, collapsed unless refreshing) and the header container (row 1); the adapter
 * given to setIAdapter fills the rows after them. The refresh header view comes from the
 * app:refreshHeaderLayout attribute or setRefreshHeaderView; if it is a RefreshTrigger it is told
 * of each refresh. Refreshes start from setRefreshing(true) only: there is no pull gesture.
 */
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class IRecyclerView extends RecyclerView {

    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    private final FrameLayout refreshHeaderContainer;
    private final LinearLayout headerContainer;
    private View refreshHeaderView;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeaderContainer = new FrameLayout(context);
        refreshHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int refreshHeaderLayout = attrs != null
                ? attrs.getAttributeResourceValue(APP_NAMESPACE, "refreshHeaderLayout", 0) : 0;
        if (refreshHeaderLayout != 0) {
            setRefreshHeaderView(LayoutInflater.from(context)
                    .inflate(refreshHeaderLayout, refreshHeaderContainer, false));
        }
    }

    public void setRefreshHeaderView(View view) {
        if (refreshHeaderView != null) {
            refreshHeaderContainer.removeView(refreshHeaderView);
        }
        refreshHeaderView = view;
        if (view != null) {
            refreshHeaderContainer.addView(view);
        }
    }

    public FrameLayout getRefreshHeaderContainer() {
        return refreshHeaderContainer;
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    /** Adds a header view below the ones already there. */
    public void addHeaderView(View headerView) {
        headerContainer.addView(headerView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * The wrapper adds only the refresh header and header rows; the library's wrapper also appends
     * footer and load-more footer rows after the app's items.
     */
    public void setIAdapter(RecyclerView.Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
    }

    /**
     * true starts a refresh: the header opens, the trigger is told and the listener's onRefresh
     * runs. false ends it: the trigger completes and resets, and the header closes. Calls that do
     * not change the state do nothing.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        RefreshTrigger trigger = refreshHeaderView instanceof RefreshTrigger
                ? (RefreshTrigger) refreshHeaderView : null;
        if (refreshing) {
            // The header opens and closes at once by setting its height; the library animates the
            // header open and closed instead.
            setRefreshHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (trigger != null) {
                refreshHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = refreshHeaderView.getMeasuredHeight();
                trigger.onStart(true, height, height);
                trigger.onRefresh();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            if (trigger != null) {
                trigger.onComplete();
                trigger.onReset();
            }
            setRefreshHeaderHeight(0);
        }
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeaderContainer.getLayoutParams();
        params.height = height;
        refreshHeaderContainer.setLayoutParams(params);
    }

    private static class ContainerViewHolder extends RecyclerView.ViewHolder {
        ContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Puts the two containers in front of the app's adapter and shifts its positions by two. */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
        private static final int OWN_ROWS = 2;

        private final RecyclerView.Adapter adapter;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + OWN_ROWS, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + OWN_ROWS, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + OWN_ROWS, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + OWN_ROWS, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + OWN_ROWS, toPosition + OWN_ROWS);
            }
        };

        WrapperAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + OWN_ROWS;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == 1) {
                return TYPE_HEADER;
            }
            return adapter.getItemViewType(position - OWN_ROWS);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new ContainerViewHolder(refreshHeaderContainer);
            }
            if (viewType == TYPE_HEADER) {
                return new ContainerViewHolder(headerContainer);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position >= OWN_ROWS) {
                adapter.onBindViewHolder(holder, position - OWN_ROWS);
            }
        }
    }
}
