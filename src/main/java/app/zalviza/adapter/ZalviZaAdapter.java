/*
 * Shows label beans as toggleable text items in a RecyclerView and allows several picks, up to a
 * limit checked against the LabelSelector. The adapter copies labels into its own list. Each
 * holder keeps the view's selected state, the bean's flag and the selector's contents in step on
 * bind and on click. setSelector has to be called before any selected label is bound, because bind
 * uses the selector without a null check.
 */
package app.zalviza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.LabelSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class ZalviZaAdapter extends RecyclerView.Adapter {

    /**
     * Collects the selected beans and reports how many are held through totalSize. onClick ignores
     * all clicks until it is set.
     */
    private LabelSelector selector;
    private final LayoutInflater inflater;
    private ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> labels = new ArrayList<>();
    /**
     * Used as the context for the limit toast in onClick.
     */
    private Activity activity;

    public ZalviZaAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

    }

    public void setSelector(LabelSelector selector) {
        this.selector = selector;
    }

    public void bindViewHolder(LabelViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            viewHolder.bind(labels.get(position));
        }
    }

    public LabelViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(inflater.inflate(R.layout.activity_personal_label_item, parent, false));
    }

    /**
     * A null or empty argument is ignored and the current labels stay on screen.
     */
    public void updateLabels(ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> dataBeen) {
        if (dataBeen != null && !dataBeen.isEmpty()) {
            this.labels.clear();
            labels.addAll(dataBeen);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LabelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLabelViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    class LabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;

        private ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.label);
        }

        /**
         * The bean's flag restores the view state on reused holders. A selected bean is passed to
         * the selector each time it is bound.
         */
        public void bind(ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean label) {
            this.label = label;
            // A null title is shown as the text "null".
            titleView.setText("" + label.getTitle());
            titleView.setSelected(label.isSelected());
            if (label.isSelected()) {
                selector.addCc_data(label);
            }

        }

        @Override
        public void onClick(View v) {
            if (selector != null) {
                // Deselecting needs no limit check; it turns off the view and the bean and removes
                // the bean from the selector.
                if (v.isSelected()) {
                    v.setSelected(false);
                    label.setSelected(false);
                    selector.removeCcLabel(label);

                } else {
                    // The limit is 5 as reported by totalSize. Example: with 4 held, a click
                    // selects a fifth; the next click on an unselected item only shows the toast
                    // and leaves that item unselected.
                    if (selector.totalSize() >= 5) {
                        ToastUtils.showToast(activity, "选择已到达上限!");
                    } else {
                        v.setSelected(true);
                        label.setSelected(true);
                        selector.addCc_data(label);
                    }

                }
            }
        }
    }
}
