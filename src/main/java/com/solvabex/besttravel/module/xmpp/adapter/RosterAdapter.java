/*
 * Shows a list of roster groups, binding each group's name to the text view with id tv inside
 * whatever row layout the constructor is given.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;

import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import org.jivesoftware.smack.RosterGroup;

public class RosterAdapter extends CommonListAdapter<RosterGroup> {

    public RosterAdapter(Context context, List<RosterGroup> data,
            int LayoutId) {
        super(context, data, LayoutId);
    }

    @Override
    public void convert(CommonViewHolder holder,
            RosterGroup item) {
        holder.setText(R.id.tv, item.getName());

    }

}
