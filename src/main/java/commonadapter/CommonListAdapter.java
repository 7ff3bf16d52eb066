/*
 * Generic BaseAdapter over a List<T> that inflates every row from one layout id. getView asks
 * CommonViewHolder for a new or recycled holder, then hands it, together with the item at that
 * position, to convert. Subclasses fill the row through convert or one of its same-purpose hooks.
 * The various data setters all funnel into setData, which swaps the list reference and notifies
 * the attached view.
 */
package commonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list of items, one row layout for all items. Rows are built by
 * {@link CommonViewHolder} and filled by the subclass.
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonListAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before its data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when the data shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills one row. Subclasses override this, or one of the bind hooks below, which are the same
     * step under the names some subclasses use; each subclass overrides exactly one of them.
     */
    public void convert(CommonViewHolder holder, T item) {
        // All four hooks run in this fixed order; their default bodies are empty, so whichever one
        // a subclass overrides does the work and the rest do nothing.
        bindItem(holder, item);
        bindData(holder, item);
        bindView(holder, item);
        bindMandateItem(holder, item);
    }

    public void bindItem(CommonViewHolder holder, T item) {
    }

    public void bindData(CommonViewHolder holder, T item) {
    }

    public void bindView(CommonViewHolder holder, T item) {
    }

    public void bindMandateItem(CommonViewHolder holder, T item) {
    }

    public List<T> getData() {
        return mDatas;
    }

    /**
     * Shows the given list (kept by reference, not copied) and redraws.
     */
    public void setData(List<T> datas) {
        this.mDatas = datas;
        // notifyDataSetChanged makes the attached list call getCount and getView again against the
        // new list.
        notifyDataSetChanged();
    }

    /**
     * updateData, setGroups and setHotels are other names for setData and do the same thing.
     */
    public void updateData(List<T> datas) {
        setData(datas);
    }

    public void setGroups(List<T> groups) {
        setData(groups);
    }

    public void setHotels(List<T> hotels) {
        setData(hotels);
    }

    /**
     * Callers pass the whole list to show (their accumulated rows), so this replaces, not appends.
     */
    public void addItems(List<T> items) {
        setData(items);
    }
}
