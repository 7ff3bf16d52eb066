/*
 * Feeds a list widget with house evaluations, one row per item, each showing a label and an
 * editable rating. addEvaluations appends items and asks for a refresh. getView inflates or reuses
 * a row whose view holder binds the item, logs its label, and writes rating changes from the
 * RatingView back into the bound HouseEvaluation. The list returned by getEvaluations is the
 * adapter's own, so it reflects the user's ratings.
 */
package com.solvabex.besttravel.module.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.RatingView;

import evaluation.HouseEvaluation;

import java.util.ArrayList;

public class HouseEvaluationAdapter extends BaseAdapter {
    /**
     * Holds a row's child views and listens to its RatingView; since rows are reused, rating
     * changes go to the item most recently bound.
     */
    public class HouseEvaluationViewHolder implements RatingView.UpdateRatingCallBack {

        private HouseEvaluation evaluation;
        private TextView totalLabel;
        private RatingView ratingView;
        private TextView scoreResult;

        public HouseEvaluationViewHolder(View view) {
            totalLabel = (TextView) view.findViewById(R.id.totalLabelTv);
            ratingView = (RatingView) view.findViewById(R.id.ratingView);
            ratingView.setUpdateRatingCallBack(this);
            scoreResult = (TextView) view.findViewById(R.id.scoreResultTv);
        }

        @Override
        public void onRatingChanged(int rating) {
            // Updates the current item, not the one this row displayed before being recycled.
            evaluation.setRating(rating);
        }

        public void bind(HouseEvaluation evaluation) {
            // Logs the label each time a row is bound, so scrolling produces one log line per
            // displayed row.
            TraceLogger.logInfo(evaluation.getLabel());
            // Set before setRating so that any callback fired by setRating writes into this item.
            this.evaluation = evaluation;
            totalLabel.setText(evaluation.getLabel());
            ratingView.setRating(evaluation.getRating());
        }
    }

    /**
     * Stays null until a non-empty list is added; getCount returns 0 for null, keeping
     * getEvaluation from being called on an empty adapter.
     */
    private ArrayList<HouseEvaluation> items;
    private LayoutInflater inflater;

    public HouseEvaluationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public HouseEvaluation getEvaluation(int position) {
        return items.get(position);
    }

    public ArrayList<HouseEvaluation> getEvaluations() {
        return items;
    }

    public void addEvaluations(ArrayList<HouseEvaluation> datas) {
        // Returns without refreshing when given null or an empty list.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<HouseEvaluation>();
        }
        // New items go after the existing ones: [c] plus [a, b] becomes [c, a, b].
        items.addAll(datas);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvaluation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseEvaluationViewHolder holder = null;
        // A null convertView means a fresh row plus a holder kept in its tag; otherwise the tag
        // supplies the holder of the reused row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.edit_comment_body_item, null);
            holder = new HouseEvaluationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HouseEvaluationViewHolder) convertView.getTag();
        }
        // Rebinding every time replaces a reused row's old content with the item at this position.
        holder.bind(getEvaluation(position));
        return convertView;
    }
}
