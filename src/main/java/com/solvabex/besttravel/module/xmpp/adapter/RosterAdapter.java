package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;

import java.util.List;

import listadapter.CommonListAdapter;
import listadapter.CommonViewHolder;

import org.jivesoftware.smack.z_2;

/**
 * List adapter that sets one text per row into R.id.tv.
 */
public class RosterAdapter extends CommonListAdapter<z_2> {

    public RosterAdapter(Context context, List<z_2> data,
            int LayoutId) {
        super(context, data, LayoutId);
    }

    @Override
    public void convert(CommonViewHolder holder,
            z_2 item) {
        holder.setText(R.id.tv, item.a());

    }

}
