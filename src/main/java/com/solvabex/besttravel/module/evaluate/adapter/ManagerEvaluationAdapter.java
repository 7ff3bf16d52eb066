/*
 * Feeds a list widget with manager evaluations, one row per item, each showing a label and an
 * editable rating. Items are appended through addEvaluations, which then requests a refresh.
 * getView builds or recycles a row and lets its view holder bind the item, log its label, and copy
 * every rating change from the RatingView into the bound ManagerEvaluation. getEvaluations exposes
 * that same list, so the caller reads the ratings the user entered.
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

import evaluation.ManagerEvaluation;

import java.util.ArrayList;

public class ManagerEvaluationAdapter extends BaseAdapter {

    /**
     * Keeps one row's views and acts as its rating listener; with recycling, the listener must
     * follow the item passed to the last bind.
     */
    public class ManagerEvaluationViewHolder implements RatingView.UpdateRatingCallBack {

        private ManagerEvaluation evaluation;
        private TextView totalLabel;
        private RatingView ratingView;
        private TextView scoreResult;

        public ManagerEvaluationViewHolder(View view) {
            totalLabel = (TextView) view.findViewById(R.id.totalLabelTv);
            ratingView = (RatingView) view.findViewById(R.id.ratingView);
            ratingView.setUpdateRatingCallBack(this);
            scoreResult = (TextView) view.findViewById(R.id.scoreResultTv);
        }

        @Override
        public void onRatingChanged(int rating) {
            // The change lands on the item bound most recently, whatever the row showed earlier.
            evaluation.setRating(rating);
        }

        public void bind(ManagerEvaluation evaluation) {
            // Each bind logs the label, so every row shown while scrolling adds a log entry.
            TraceLogger.logInfo(evaluation.getLabel());
            // Assigned ahead of setRating so that a callback raised by setRating targets this
            // item.
            this.evaluation = evaluation;
            totalLabel.setText(evaluation.getLabel());
            ratingView.setRating(evaluation.getRating());
        }
    }

    /**
     * Null before the first non-empty add; getCount reports 0 in that state, so no row asks
     * getEvaluation for an item.
     */
    private ArrayList<ManagerEvaluation> items;
    private LayoutInflater inflater;

    public ManagerEvaluationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public ManagerEvaluation getEvaluation(int position) {
        return items.get(position);
    }

    public ArrayList<ManagerEvaluation> getEvaluations() {
        return items;
    }

    public void addEvaluations(ArrayList<ManagerEvaluation> datas) {
        // Null or empty input leaves everything unchanged, including no refresh.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<ManagerEvaluation>();
        }
        // Appends at the end: existing [c] and added [a, b] give [c, a, b].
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
        ManagerEvaluationViewHolder holder = null;
        // New rows get a holder stored in their tag; reused rows fetch the same holder from the
        // tag instead of searching their views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.edit_comment_body_item, null);
            holder = new ManagerEvaluationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ManagerEvaluationViewHolder) convertView.getTag();
        }
        // Called on both paths so a reused row shows the item for this position.
        holder.bind(getEvaluation(position));
        return convertView;
    }
}
