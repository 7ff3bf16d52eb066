/*
 * Lists the people covered by a chartered order, one row per person showing certificate number,
 * name and phone. setPersons swaps in the list and refreshes the view. Until it is called the
 * count is zero, so no row is built.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.bean.CharteredOrderCoverPerdon;

import java.util.List;

public class CharteredOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<CharteredOrderCoverPerdon> persons;

    public CharteredOrderListAdapter(Context context) {
        this.context = context;
    }

    public void setPersons(List<CharteredOrderCoverPerdon> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return persons != null ? persons.size() : 0;
    }

    /**
     * No item or id is exposed here; row data is read only from the persons list by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row is inflated and its three text views are looked up only when it is first created.
        // The holder is stored as the view's tag, so a recycled row skips both steps.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.chartered_order_cover_person_item, null);
            viewHolder.certificateNumberView = (TextView) view.findViewById(R.id.tv_certificate_number);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.phoneView = (TextView) view.findViewById(R.id.tv_phone_number);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field is rewritten on each call, so a recycled row never keeps the previous
        // person's text.
        viewHolder.certificateNumberView.setText(persons.get(position).getCertificate());
        viewHolder.nameView.setText(persons.get(position).getName());
        viewHolder.phoneView.setText(persons.get(position).getPhone());
        return view;
    }

    class ViewHolder {
        TextView certificateNumberView;
        TextView nameView;
        TextView phoneView;

    }

}
