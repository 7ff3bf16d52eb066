package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvabex.besttravel.module.xmpp.manage.ItemViewDelegate;
import com.solvabex.besttravel.module.xmpp.manage.ItemViewDelegateManager;

import java.util.List;

import recycler.ViewHolder;

/**
 * Recycler adapter that takes each row's view type, layout and binding from the delegates
 * registered on an ItemViewDelegateManager. The caller's list is stored, not copied, so later
 * changes to it need a notify call.
 */
public class ListRecyclerAdapter<T> extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> data;
    protected ItemViewDelegateManager delegate;
    protected OnItemClickListener listener;
    private LayoutInflater inflater;

    public ListRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        delegate = new ItemViewDelegateManager();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns this so that registrations can be chained.
     */
    public ListRecyclerAdapter addItemDelegate(ItemViewDelegate delegate) {
        this.delegate.addDelegate(delegate);
        return this;
    }

    public void convert(RecyclerView.ViewHolder holder, T item) {
        // Passes on the holder's adapter position, not the position that onBindViewHolder
        // received.
        delegate.convert(holder, item, holder.getAdapterPosition());
    }

    protected void setItemClickListeners(ViewGroup parent,
            final RecyclerView.ViewHolder holder, int viewType) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens, not when the holder is created,
                    // so it follows later inserts and removals.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    return listener.onItemLongClick(v, holder, position);
                }
                // With no listener set, the long click is not consumed.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    protected boolean hasDelegates() {
        return delegate.getItemViewTypeCount() > 0;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!hasDelegates()) {
            // With no delegates registered, every row gets the base view type.
            return super.getItemViewType(position);
        }
        return delegate.getItemViewType(data.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = data.get(position);
        convert(holder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        ItemViewDelegate itemViewDelegate = delegate
                .getItemViewDelegate(viewType);
        int layoutId = itemViewDelegate.getLayoutId();
        RecyclerView.ViewHolder holder = ViewHolder.createViewHolder(context, parent,
                layoutId);
        // Listeners are attached once for each created holder, not on every bind.
        setItemClickListeners(parent, holder, viewType);
        return holder;
	}

	/**
	 * Row click callbacks. They are only called while a listener is set.
	 */
	public interface OnItemClickListener {
		/**
		 * Called when a view has been clicked.
		 *
		 * @param v
		 *            The view that was clicked.
		 * @param vh
		 *            The view holder of the view that was clicked.
		 * @param position
		 *            The position of the view that was clicked.
		 */
		public void onItemClick(View v, RecyclerView.ViewHolder vh, int position);

		/**
		 * Called when a view has been clicked and held.
		 *
		 * @param v
		 *            The view that was clicked and held.
		 * @param vh
		 *            The view holder of the view that was clicked and held.
		 * @param position
		 *            The position of the view that was clicked and held.
		 * @return true if the callback consumed the long click, false
		 *         otherwise.
		 */
		public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh,
				int position);
	}
}
