/*
 * Feeds a list widget with car evaluations, one row per item, each row showing a label and an
 * editable rating. addEvaluations appends items and asks for a refresh. getView then inflates or
 * recycles a row and hands it to a view holder. The holder binds the item and writes rating
 * changes from the RatingView straight back into that CarEvaluation, so callers of getEvaluations
 * see the ratings the user set.
 */
package com.solvabex.besttravel.module.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.RatingView;

import evaluation.CarEvaluation;

import java.util.ArrayList;

public class CarEvaluationAdapter extends BaseAdapter {
    /**
     * Caches a row's child views and serves as that row's rating listener; because rows are
     * recycled, the listener targets whichever item was last passed to bind.
     */
    public class CarEvaluationViewHolder implements RatingView.UpdateRatingCallBack {

        private CarEvaluation evaluation;
        private TextView totalLabel;
        private RatingView ratingView;
        private TextView scoreResult;

        public CarEvaluationViewHolder(View view) {
            totalLabel = (TextView) view.findViewById(R.id.totalLabelTv);
            ratingView = (RatingView) view.findViewById(R.id.ratingView);
            ratingView.setUpdateRatingCallBack(this);
            scoreResult = (TextView) view.findViewById(R.id.scoreResultTv);
        }

        @Override
        public void onRatingChanged(int rating) {
            // Goes to the item set by the latest bind, not to the item the row first showed.
            evaluation.setRating(rating);
        }

        public void bind(CarEvaluation evaluation) {
            // If setRating calls back into onRatingChanged, assigning the field first makes that
            // update land on this item rather than the previous one.
            this.evaluation = evaluation;
            totalLabel.setText(evaluation.getLabel());
            ratingView.setRating(evaluation.getRating());
        }
    }

    /**
     * Null until the first non-empty addEvaluations; getCount treats null as zero rows, so
     * getEvaluation is only reached once items exist.
     */
    private ArrayList<CarEvaluation> items;
    private LayoutInflater inflater;

    public CarEvaluationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public CarEvaluation getEvaluation(int position) {
        return items.get(position);
    }

    public ArrayList<CarEvaluation> getEvaluations() {
        return items;
    }

    public void addEvaluations(ArrayList<CarEvaluation> datas) {
        // Null or empty input returns early, so no refresh is requested and the list may stay
        // unallocated.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<CarEvaluation>();
        }
        // Appends rather than replaces: adding [a, b] to [c] gives [c, a, b].
        items.addAll(datas);
        notifyDataSetChanged();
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
        CarEvaluationViewHolder holder = null;
        // With no row to recycle, a new one is inflated and its holder is stored in the tag;
        // recycled rows get their holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.edit_comment_body_item, null);
            holder = new CarEvaluationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CarEvaluationViewHolder) convertView.getTag();
        }
        // Binding on both paths refreshes a recycled row with the item for its new position.
        holder.bind(getEvaluation(position));
        return convertView;
    }
}
