/*
 * Shows a list of selectable labels and keeps two records of the user's choice in step. A HashSet
 * inside the adapter decides each row's selected look when the row is bound. The CityLabelSelector
 * given through setSelector receives the same add and remove calls. Clicking a row flips its
 * selected state and updates both records. setLabels swaps in new labels and redraws, but leaves
 * the set as it is, so labels equal to earlier picks still show as selected.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelSelector;

import java.util.ArrayList;
import java.util.HashSet;

public class ZalviZaAdapter extends RecyclerView.Adapter {

    class LabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CityLabelModelImpl.DataBean.DataBean1.DataBean2 label;

        private TextView labelText;

        public LabelViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            labelText = (TextView) itemView.findViewById(R.id.label);
        }

        public void bind(CityLabelModelImpl.DataBean.DataBean1.DataBean2 label) {
            this.label = label;
            // Binding restores the highlight from selectedLabels, because a recycled row view can
            // still carry the selected state of the label it showed before.
            itemView.setSelected(selectedLabels.contains(label));
            labelText.setText(label.getTitle() + "");
        }

        @Override
        public void onClick(View v) {
            // The view's current selected flag decides which way the toggle goes, and it must
            // match selectedLabels. This holds because bind sets the flag from that set.
            if (v.isSelected()) {
                v.setSelected(false);
                selectedLabels.remove(label);
                if (selector != null) {
                    selector.remove(label);
                }
            } else {
                v.setSelected(true);
                selectedLabels.add(label);
                selector.add(label);
            }
        }
    }

    private CityLabelSelector selector;

    /**
     * Set of picked labels. Membership checks rely on the equals and hashCode of DataBean2.
     */
    private final HashSet<CityLabelModelImpl.DataBean.DataBean1.DataBean2> selectedLabels = new HashSet<>();

    private ArrayList<CityLabelModelImpl.DataBean.DataBean1.DataBean2> labels = new ArrayList<>();
    private final LayoutInflater inflater;
    private Activity activity;

    public ZalviZaAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public LabelViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(inflater.inflate(R.layout.activity_personal_label_item, parent, false));
    }

    public void bindLabelViewHolder(LabelViewHolder holder, int position) {
        if (holder != null) {
            holder.bind(labels.get(position));
        }
    }

    public void setSelector(CityLabelSelector selector) {
        this.selector = selector;
    }

    public void setLabels(ArrayList<CityLabelModelImpl.DataBean.DataBean1.DataBean2> labels) {
        // Null or empty input keeps the current labels and skips the redraw.
        if (labels != null && !labels.isEmpty()) {
            this.labels.clear();
            this.labels.addAll(labels);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates LabelViewHolder rows.
        bindLabelViewHolder((LabelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLabelViewHolder(parent, viewType);
    }
}
