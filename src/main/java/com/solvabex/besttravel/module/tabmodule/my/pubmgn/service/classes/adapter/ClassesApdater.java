/*
 * Drives a RecyclerView grid that mixes group header rows with selectable entries, where an item
 * whose getClassesItemInfo() is null is a header and any other item is an entry. The span lookup
 * gives a header 3 spans and an entry 1, so a grid built with getSpanSizeLookup() lays headers
 * across a full row of 3. Each click on an entry empties the collection returned by
 * selectedMap.get() and records that entry's group and info, clears the highlight on the
 * previously selected view and notifies the listener. Entries marked selected in the data are
 * highlighted during bind and tagged, and getSelectedMap() rebuilds the selection from that tag
 * when no click has filled it.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl;

import java.util.ArrayList;

import com.zhy.autolayout.utils.AutoUtils;

public class ClassesApdater extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * Headers and entries share one list in display order, so an adapter position is also an index
     * here.
     */
    private ArrayList<ClassesModelImpl.ClassesItemModel> items = new ArrayList<>();
    private final int groupViewType = 1;
    private final int itemViewType = 2;
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Stays 0 only for a type other than the two below, which getItemViewType never
            // returns.
            int spanSize = 0;
            switch (getItemViewType(position)) {
                case groupViewType:
                    spanSize = 3;
                    break;
                case itemViewType:
                    spanSize = 1;
                    break;
            }
            return spanSize;
        }
    };
    private OnItemSelectedListener listener;
    private ClassesModelImpl.SelectedMap selectedMap = new ClassesModelImpl.SelectedMap();
    /**
     * Shared by every InfoViewHolder: the title view highlighted from data in bind, or the row
     * view last toggled by a click.
     */
    private View selectedView;

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public ClassesApdater(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for any other viewType; bindViewHolder skips a null holder.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case groupViewType:
                View itemView = inflater.inflate(R.layout.classes_service_group_item, parent,
                        false);
                viewHolder = new GroupViewHolder(itemView);
                break;
            case itemViewType:
                View infoitemView = inflater.inflate(R.layout.classes_service_info_item, parent,
                        false);
                viewHolder = new InfoViewHolder(infoitemView);
                break;
        }
        return viewHolder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        if (holder != null) holder.bind(items.get(position));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Appends after the current last item and announces just the new range, e.g. 5 items plus 3
     * gives notifyItemRangeInserted(5, 3); null or empty input changes nothing.
     */
    public void addItems(ArrayList<ClassesModelImpl.ClassesItemModel> infos) {
        if (infos != null && !infos.isEmpty()) {
            int insertPosition = getItemCount();
            items.addAll(infos);
            if (insertPosition >= 0) this.notifyItemRangeInserted(insertPosition, infos.size());
        }
    }

    @Override public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A missing item info is what marks a row as a group header.
     */
    @Override public int getItemViewType(int position) {
        return items.get(position).getClassesItemInfo() == null ? groupViewType : itemViewType;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            // Scales the inflated row through AutoUtils before the subclasses look up their child
            // views.
            AutoUtils.autoSize(itemView);
        }

        public abstract void bind(ClassesModelImpl.ClassesItemModel item);
    }

    public class GroupViewHolder extends BaseViewHolder {

        private TextView titleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.groupTitle);
        }

        public void bind(ClassesModelImpl.ClassesItemModel item) {
            // Concatenating with "" turns the title into a String for setText.
            titleView.setText(item.getClassesItemGroupInfo().getTitle() + "");
        }
    }

    public class InfoViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView titleView;

        private ClassesModelImpl.ClassesItemModel item;

        public InfoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.infoTitle);
            itemView.setOnClickListener(this);
        }

        /**
         * Remembers the item for onClick, which reads its group and info.
         */
        public void bind(ClassesModelImpl.ClassesItemModel item) {
            this.item = item;
            ClassesModelImpl.ClassesItemInfo info = item.getClassesItemInfo();
            // Holders are recycled, so the highlight from a previously bound item is cleared
            // before this item's state is applied.
            itemView.setSelected(false);
            titleView.setSelected(false);
            if (info != null) {
                titleView.setText(info.getTitle() + "");
                if (info.isSelected()) {
                    titleView.setSelected(true);
                    // The title view, not the row, carries the initial highlight, and its tag lets
                    // getSelectedMap recover the item later.
                    selectedView = titleView;
                    selectedView.setTag(this.item);
                }
            }
        }

        /**
         * The click listener sits on the row view, so v is itemView. Tapping A then B leaves only
         * B recorded and A unhighlighted; tapping B again removes it and unhighlights B.
         */
        @Override public void onClick(View v) {
            //更新选中
            if (!v.isSelected()) {
                // Empties the earlier selection so at most one entry is recorded after a new
                // selection.
                selectedMap.get().clear();//clear last and reset
                selectedMap.add(this.item.getClassesItemGroupInfo(),
                        this.item.getClassesItemInfo());
            } else {
                selectedMap.remove(this.item.getClassesItemGroupInfo(),
                        this.item.getClassesItemInfo());
            }
            // Turns off whichever view was highlighted before, including a title view highlighted
            // from data in bind.
            if (selectedView != null && selectedView != v) selectedView.setSelected(false);
            // Toggles this row, so a second tap on the same row switches it off.
            v.setSelected(!v.isSelected());
            selectedView = v;
            //回调
            if (listener != null) ClassesApdater.this.listener.onItemSelected(this.item.getClassesItemInfo());
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ClassesModelImpl.ClassesItemInfo itemInfo);
    }

    /**
     * A selection that came only from data in bind never reaches selectedMap, so the highlighted
     * view's tagged item is added here when the map is still empty.
     */
    public ClassesModelImpl.SelectedMap getSelectedMap() {
        if (selectedMap.get().isEmpty() && selectedView != null && selectedView.isSelected()) {
            Object tag = selectedView.getTag();
            if (tag != null && tag instanceof ClassesModelImpl.ClassesItemModel) {
                ClassesModelImpl.ClassesItemModel model =
                        (ClassesModelImpl.ClassesItemModel) tag;
                selectedMap.add(model.getClassesItemGroupInfo(), model.getClassesItemInfo());
            }
        }
        return selectedMap;
    }
}
