/*
 * Shows a list of SceneryCritiqueBean rows, each with a name, a RatingView and a level label;
 * SceneryCritiqueActivity places it between its header and footer. addItems appends beans and
 * refreshes the list, and getView reuses row views through SceneryCritiqueViewHolder. The holder
 * saves each rating change in the bound bean, so the score survives view recycling.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.RatingView;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.SceneryCritiqueBean;

import java.util.ArrayList;

/**
 * Description :景点点评
 */

public class SceneryCritiqueAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Null until the first non-empty addItems call; getCount returns 0 meanwhile, so no position
     * is requested.
     */
    private ArrayList<SceneryCritiqueBean> items;

    public SceneryCritiqueAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public SceneryCritiqueBean getItemAt(int position) {
        return this.items.get(position);
    }

    /**
     * 添加
     */
    public void addItems(ArrayList<SceneryCritiqueBean> requestItems) {
        // Null or empty input is ignored; otherwise the beans are appended with no duplicate
        // check, and the list is then refreshed.
        if (requestItems == null || requestItems.isEmpty()) {
            return;
        }

        if (items == null) {
            items = new ArrayList<SceneryCritiqueBean>();
        }

        items.addAll(requestItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneryCritiqueViewHolder critiqueViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.edit_comment_body_item, null);
            critiqueViewHolder = new SceneryCritiqueViewHolder(convertView);
            convertView.setTag(critiqueViewHolder);
        } else {
            critiqueViewHolder = (SceneryCritiqueViewHolder) convertView.getTag();
        }

        critiqueViewHolder.bind(this.items.get(position));

        return convertView;
    }

    /**
     * Is its row's RatingView callback, registered once in the constructor; because bind replaces
     * item, a change always goes to the bean the row currently shows.
     */
    public class SceneryCritiqueViewHolder implements RatingView.UpdateRatingCallBack {
        private TextView itemNameTv;
        private RatingView ratingView;
        private TextView scoreLevelTv;

        private SceneryCritiqueBean item;

        public SceneryCritiqueViewHolder(View view) {
            this.itemNameTv = (TextView) view.findViewById(R.id.totalLabelTv);
            ratingView = (RatingView) view.findViewById(R.id.ratingView);
            ratingView.setUpdateRatingCallBack(this);

            this.scoreLevelTv = (TextView) view.findViewById(R.id.scoreResultTv);
        }

        @Override
        public void onRatingChanged(int rating) {
            this.item.setCurrentScore(rating);
            this.scoreLevelTv.setText(item.getScoreLevel(rating-1));
        }

        /**
         * item is assigned before setRating so that any callback fired during it writes to the new
         * bean. The rating shown is read from the bean, not kept in the view.
         */
        public void bind(SceneryCritiqueBean item) {
            this.item = item;

            itemNameTv.setText(item.getItemName());
            ratingView.setRating(this.item.getCurrentScore());
        }
    }
}
