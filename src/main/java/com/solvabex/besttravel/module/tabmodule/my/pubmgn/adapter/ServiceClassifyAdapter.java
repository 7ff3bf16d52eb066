/*
 * Gives each row a CustomGridView from its layout, filled by a ServiceClassifyItemAdapter over a
 * new empty list, so binding never reads the row's own item.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

/**
 * 服务类型分类Adapter
 */
public class ServiceClassifyAdapter extends CommonListAdapter<Object> {

    private Context context;
    private ArrayList<Object> items;

    public ServiceClassifyAdapter(Context context, List<Object> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
        this.context = context;
    }


    @Override
    public void convert(CommonViewHolder viewHolder, Object mgnCommCategory) {

        CustomGridView classfyGv = (CustomGridView) viewHolder
                .getView(R.id.mgn_classfy_gv);

        // Replaced on every bind, so this field refers only to the grid list of the row bound
        // last.
        items = new ArrayList();

        classfyGv.setAdapter(new ServiceClassifyItemAdapter(context, items, R.layout.mgn_service_classfy_gv_item
        ));
    }
}
