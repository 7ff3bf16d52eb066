/*
 * Serves a list of strings as label cells, inflating mgn_product_list_gv once per cell and reusing
 * it through a holder kept in the view tag.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import java.util.ArrayList;

public class MgnProductListGVAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> labels;

    public MgnProductListGVAdapter(Context context) {
        this.context = context;
    }

    public void setLabels(ArrayList<String> labels) {

        // Stores the caller's list itself, so later changes to that list show whenever the view
        // next reads the adapter.
        this.labels = labels;

    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return labels != null ? labels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new LabelViewHolder();
            // Inflated without a parent, so the root's layout size attributes are not turned into
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.mgn_product_list_gv, null);
            viewHolder.labelTv = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LabelViewHolder) convertView.getTag();
        }


        viewHolder.labelTv.setText(labels.get(position));

        return convertView;
    }

    private class LabelViewHolder {
        TextView labelTv;
    }
}
