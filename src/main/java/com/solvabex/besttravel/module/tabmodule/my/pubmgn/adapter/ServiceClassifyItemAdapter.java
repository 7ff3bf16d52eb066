/*
 * A list adapter over any objects that shows each inflated item layout unchanged, since convert
 * binds nothing to it.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.content.Context;

import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

/**
 * 服务分类item选项Adapter
 */
public class ServiceClassifyItemAdapter extends CommonListAdapter<Object> {


    public ServiceClassifyItemAdapter(Context context, List dataList, int layoutResId) {
        super(context, dataList, layoutResId);
    }


    @Override
    public void convert(CommonViewHolder viewHolder, Object mgnCommCategory) {
    }
}
