/*
 * Shows countries in a RecyclerView and reports taps. setCountries fills the list,
 * onCreateViewHolder inflates one row layout per holder, onBindViewHolder hands each row its
 * Country, and a row click passes that Country to the registered OnCountrySelectListener.
 * getSectionChar and getPositionForSection form a pair for index-style jumping, both keyed on the
 * first character of each title.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter {

    public interface OnCountrySelectListener {

        void onCountrySelected(CityLabelModelImpl.CityLibs.DataBean.Country country);

    }

    /**
     * Keeps the Country last bound to it, so a click reports the item the row currently shows even
     * after the row has been recycled.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CityLabelModelImpl.CityLibs.DataBean.Country country;

        private TextView countryText;

        public CountryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            countryText = (TextView) itemView.findViewById(R.id.countryTv);
        }

        public void bind(CityLabelModelImpl.CityLibs.DataBean.Country country, int position) {
            this.country = country;
            // Appending "" turns the title into a String for setText; a null title would be shown
            // as the text "null".
            countryText.setText(country.getTitle() + "");
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, clicks are ignored.
            if (listener != null) {
                listener.onCountrySelected(country);
            }
        }
    }

    private OnCountrySelectListener listener;

    private ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country> countries = new ArrayList<>();
    private LayoutInflater inflater;

    public CountryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the first character of the title as an int code, so a title starting with 'F' gives
     * 70.
     */
    public int getSectionChar(int position) {
        return countries.get(position).getTitle().charAt(0);
    }

    public CountryViewHolder createCountryViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(inflater.inflate(R.layout.activity_country_label_list_item, parent, false));
    }

    public void setOnCountrySelectListener(OnCountrySelectListener listener) {
        this.listener = listener;
    }

    public void bindCountryViewHolder(CountryViewHolder holder, int position) {
        if (holder != null) {
            holder.bind(countries.get(position), position);
        }
    }

    /**
     * Null or empty input keeps the current countries. This method makes no notify call, so the
     * list redraws only when the caller notifies the adapter.
     */
    public void setCountries(ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country> countries) {
        if (countries != null && !countries.isEmpty()) {
            this.countries.clear();
            this.countries.addAll(countries);
        }
    }

    /**
     * Linear scan for the first country whose title starts with the given character code. With the
     * titles "Chile" and "China" and a section of 'C' (67), it returns 0. It returns -1 when no
     * title matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getTitle().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return countries != null ? countries.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates CountryViewHolder rows.
        bindCountryViewHolder((CountryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountryViewHolder(parent, viewType);
    }
}
