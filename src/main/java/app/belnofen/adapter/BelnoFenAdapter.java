/*
 * Shows a list of label beans as selectable text items in a RecyclerView and keeps one current
 * pick, tracked by the shared selectedView and selectedBean fields and by the list inside the
 * BelnoFenSelector. updateLabels fills the adapter's own list. Each bound holder takes its bean's
 * selected flag, and on click it updates the view, the bean and the selector together. setSelector
 * has to be called before any selected label is bound and before clearSelection runs, because
 * those paths use the selector without a null check. After each new pick, but not after a
 * deselect, the optional listener is told.
 */
package app.belnofen.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenSelector;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class BelnoFenAdapter extends RecyclerView.Adapter {

    /**
     * Receives every bean that becomes selected and drops every bean that is deselected. onClick
     * ignores clicks while it is null, but bind and clearSelection call it directly.
     */
    private BelnoFenSelector selector;
    private final LayoutInflater inflater;
    /**
     * The adapter's own list. updateLabels copies the caller's elements into it, so the caller's
     * list object is never held here.
     */
    private ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> labels = new ArrayList<>();
    private Activity activity;
    /**
     * The item view and bean of the current pick. They are shared by all holders so that a click
     * in one row can unselect the view and bean of another row.
     */
    private View selectedView;
    private BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean selectedBean;

    public BelnoFenAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Unselects every bean, refreshes each row by the index indexOf returns, and then empties the
     * selector's list. When the label list is empty the method does nothing at all, so the
     * selector is not cleared either.
     */
    public void clearSelection() {
        if (labels != null && !labels.isEmpty()) {
            for (BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean cc_dataBean : labels) {
                cc_dataBean.setSelected(false);
                notifyItemChanged(labels.indexOf(cc_dataBean));
            }
            selector.clrearCc_data();
        }
    }

    public void setSelector(BelnoFenSelector selector) {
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
     * A null or empty argument is ignored and the current labels stay on screen, so this method
     * cannot be used to empty the list.
     */
    public void updateLabels(ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> labels) {
        if (labels != null && !labels.isEmpty()) {
            this.labels.clear();
            this.labels.addAll(labels);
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

        private BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.label);
        }

        /**
         * Holders are reused, so the bean's stored flag decides the view's selected state on every
         * bind. A selected bean is also recorded as the current pick and passed to the selector
         * each time it is bound.
         */
        public void bind(BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean label) {
            this.label = label;
            // Concatenating with an empty string shows a null title as the text "null" instead of
            // throwing.
            titleView.setText("" + label.getTitle());
            titleView.setSelected(label.isSelected());
            if (label.isSelected()) {
                selectedView =itemView;
                selectedBean = label;
                selector.addCc_data(label);
            }

        }

        @Override
        public void onClick(View v) {
            if (selector != null) {
                // A click on a view that is already selected turns it off on both the view and the
                // bean, clears the current pick, and removes the bean from the selector.
                if (v.isSelected()) {
                    v.setSelected(false);
                    label.setSelected(false);
                    selectedView = null;
                    selectedBean = null;
                    selector.removeCcLabel(label);

                } else {
                    // A null list in the selector is handled in the final else branch, where the
                    // bean is selected directly as if nothing were chosen yet.
                    if (selector.getCc_dataBeanArrayList() != null) {
                        if (selector.getCc_dataBeanArrayList().size() == 0) {
                            v.setSelected(true);
                            label.setSelected(true);
                            selectedView = v;
                            selectedBean = label;
                            selector.addCc_data(label);

                        } else if (selector.getCc_dataBeanArrayList().size() >= 1) {
                            if(selectedView != null) {
                                selectedView.setSelected(false);
                                selectedView = null;
                            }
                            if(selectedBean!= null) {
                                selectedBean.setSelected(false);
                                selector.getCc_dataBeanArrayList().clear();
                                selectedBean = null;
                            }
                            v.setSelected(true);
                            label.setSelected(true);
                            selectedView = v;
                            selectedBean = label;
                            selector.addCc_data(label);
                        }
                    } else {
                        v.setSelected(true);
                        label.setSelected(true);
                        selectedView = v;
                        selectedBean = label;
                        selector.addCc_data(label);
                    }
                    // Runs only on the select branch, so the listener is not called when an item
                    // is deselected.
                    if(listener != null) listener.onSelectionChanged();
                }
            }
        }
    }

    /**
     * Optional; a null listener is skipped.
     */
    private OnSelectListener listener;

    public interface OnSelectListener{
        void onSelectionChanged();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
