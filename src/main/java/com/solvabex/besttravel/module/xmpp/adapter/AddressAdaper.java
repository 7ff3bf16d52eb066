/*
 * Backs a single-choice list of map points of interest. setPoiItems replaces the rows, and getView
 * inflates or reuses a row and binds it through a view holder. A tap on a row's checked text view
 * records the chosen position and item in adapter fields and notifies a listener. Every bind reads
 * the shared selectedPosition, so after notifyDataSetChanged only the chosen row shows as checked.
 * Each row's text is the three label parts followed by the item's title.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.amap.api.services.core.PoiItem;
import com.solvabex.besttravel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表适配器
 */
public class AddressAdaper extends BaseAdapter {
    /**
     * The three label parts are joined in order before every title. They start empty, so by
     * default a row shows only the title.
     */
    private String labelPrefix = "";
    private String labelInfix = "";
    private String labelSuffix = "";

    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * A value of -1 means nothing is chosen. It and selectedItem are reset together whenever the
     * list is replaced.
     */
    private int selectedPosition = -1;
    private PoiItem selectedItem;

    LayoutInflater layoutInflater;
    private OnPoiSelectedListener listener;


    public AddressAdaper(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public PoiItem getPoiItem(int position) {
        return poiItems.get(position);
    }

    public String getLabelPrefix() {
        return labelPrefix;
    }

    public void setOnPoiSelectedListener(OnPoiSelectedListener listener) {
        this.listener = listener;
    }

    public void setLabelInfix(String labelInfix) {
        this.labelInfix = labelInfix;
    }

    /**
     * Unlike the single setters, an empty or null argument here keeps the current part, so
     * setLabels("", "x", null) changes only the infix.
     */
    public void setLabels(String labelPrefix, String labelInfix, String labelSuffix) {
        if (!TextUtils.isEmpty(labelPrefix)) {
            this.labelPrefix = labelPrefix;
        }

        if (!TextUtils.isEmpty(labelInfix)) {
            this.labelInfix = labelInfix;
        }

        if (!TextUtils.isEmpty(labelSuffix)) {
            this.labelSuffix = labelSuffix;
        }
    }

    /**
     * Copies the given items rather than keeping the caller's list, and null yields an empty list.
     * Any previous selection is cleared because its position may no longer point to the same item.
     */
    public void setPoiItems(List<PoiItem> list) {
        poiItems.clear();

        if (list != null) {
            poiItems.addAll(list);
        }

        selectedPosition = -1;
        selectedItem = null;
        notifyDataSetChanged();
    }

    public String getLabelInfix() {
        return labelInfix;
    }

    public void setLabelSuffix(String labelSuffix) {
        this.labelSuffix = labelSuffix;
    }

    public String getLabelSuffix() {
        return labelSuffix;
    }

    public PoiItem getSelectedItem() {
        return this.selectedItem;
    }

    @Override
    public int getCount() {
        return poiItems.isEmpty() ? 0 : poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoiItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AddressViewHolder holder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.chat_address_item, parent, false);
            holder = new AddressViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (AddressViewHolder) view.getTag();
        }

        holder.bind(getPoiItem(position), position);

        return view;
    }

    class AddressViewHolder {
        private CheckedTextView titleView;
        private int position;
        private PoiItem poiItem;

        public AddressViewHolder(View itemView) {
            titleView = (CheckedTextView) itemView.findViewById(R.id.checktv_title);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            // The listener is set once per holder but reads the holder's position and poiItem
            // fields, which bind overwrites on every reuse, so a tap acts on the row currently
            // shown. Tapping the already chosen row does nothing, so a choice can be moved but not
            // cleared.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        selectedItem = poiItem;
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onPoiSelected(poiItem);
                        }
                    }
                }
            });

        }

        public void bind(PoiItem poiItem, int position) {
            this.poiItem = poiItem;
            this.position = position;
            titleView.setChecked(position == selectedPosition);
            titleView.setText(labelPrefix + labelInfix + labelSuffix + poiItem.getTitle());
        }
    }

    public interface OnPoiSelectedListener {
        void onPoiSelected(PoiItem poiItem);
    }
}
