/*
 * Keeps its own copy of the sorted country entries and shows each one as a row with its name and
 * "+code". A letter header appears above the first row of each letter group. A row's group is the
 * first char of its sortLetter, and bind compares the row's position with getPositionForSection
 * for that char. Taps on the name are passed to the registered CountrySelectListener.
 */
package com.solvabex.besttravel.module.user.countryCode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.user.countryCode.bean.CountryEncode.Entry;
import com.solvabex.besttravel.module.user.countryCode.view.CountrySelectListener;

import java.util.ArrayList;

/**
 * 构造List item数据的适配器，实现section分组功能
 *
 */
public class FastScrollAdapter extends RecyclerView.Adapter {

    private ArrayList<Entry> entries;

    private LayoutInflater inflater;

    private CountrySelectListener itemClickListener;

    public FastScrollAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the char code of the row's sortLetter, for example 'B' as 66. That value compares
     * directly with the int section used by getPositionForSection.
     */
    public int getSectionForPosition(int position) {
        return entries.get(position).sortLetter.charAt(0);
    }

    public CountryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.country_code_item, null);
        return new CountryViewHolder(view);
    }

    public void bindItemViewHolder(CountryViewHolder holder, int position) {
        holder.bind(entries.get(position), position);
    }

    public void setOnItemClickListener(CountrySelectListener listener) {
        itemClickListener = listener;
    }

    /**
     * Null or empty input is ignored and the current rows stay. Otherwise the rows are replaced by
     * a copy of data, so later changes to the caller's list do not reach the adapter.
     */
    public void setData(ArrayList<Entry> data) {
        if (data == null || data.isEmpty())
            return;
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.clear();
        entries.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * Scans from the start and returns the first index whose sortLetter starts with section, or
     * -1. Headers come out right only while rows are grouped by letter, as they are in the sorted
     * list and its filtered subsets.
     */
    public int getPositionForSection(int section) {
        int pos = -1;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry.sortLetter.charAt(0) == section) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public int getItemCount() {
        return entries != null ? entries.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemViewHolder((CountryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleTv; // 标题
        private TextView countryTv;
        private TextView countryCodeTv;

        private Entry entry;

        public CountryViewHolder(View view) {
            super(view);

            titleTv = (TextView) view.findViewById(R.id.titleTv);
            countryTv = (TextView) view.findViewById(R.id.countryTv);
            countryCodeTv = (TextView) view.findViewById(R.id.countryCodeTv);

            // Only the name view listens for clicks, so taps elsewhere on the row select nothing.
            countryTv.setOnClickListener(this);
        }

        /**
         * With rows A, A, B, position 2 is the first 'B' and shows header "B"; position 1 shows no
         * header.
         */
        public void bind(Entry entry, int position) {
            this.entry = entry;
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(entry.sortLetter);
            } else {
                titleTv.setVisibility(View.GONE);
            }

            countryTv.setText(entry.cName);
            countryCodeTv.setText("+" + entry.cCode);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onCountrySelected(entry);
            }

        }

    }

}
