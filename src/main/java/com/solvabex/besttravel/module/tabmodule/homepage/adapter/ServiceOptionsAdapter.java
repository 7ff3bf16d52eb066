/*
 * Backs a list-style widget of service buttons. setButtons swaps in the data and triggers a
 * refresh, and getView reuses rows through a ServiceOptionHolder stored on each row view. The
 * holder loads a circular icon and writes the button name. Until setButtons runs the count is
 * zero, so no rows are requested.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CircleTransform;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class ServiceOptionsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HomePagerModel.DataBean.ButtonListBean> buttons;
    private final LayoutInflater inflater;

    public ServiceOptionsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public HomePagerModel.DataBean.ButtonListBean getButton(int position) {
        // Throws if called before setButtons or with a position outside the list, since it indexes
        // the list directly.
        return buttons.get(position);
    }

    public void setButtons(ArrayList<HomePagerModel.DataBean.ButtonListBean> buttons) {
        this.buttons = buttons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget can be attached before any data arrives.
        return buttons != null && !buttons.isEmpty() ? buttons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getButton(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceOptionHolder holder;
        if (convertView == null) {
            holder = new ServiceOptionHolder(inflater);
            convertView = holder.getItemView();
            // The tag is keyed by the layout resource id, which is a valid key for setTag, and the
            // same key must be used when reading it back below.
            convertView.setTag(R.layout.item_homepager_service_options_btn, holder);
        } else {
            holder = (ServiceOptionHolder) convertView.getTag(R.layout.item_homepager_service_options_btn);
        }
        holder.bindButton(buttons.get(position));
        return convertView;

    }

    class ServiceOptionHolder {
        private View itemView;
        private ImageView iconImg;
        private TextView nameText;

        public ServiceOptionHolder(LayoutInflater inflater) {
            // Inflating with no parent skips the parent's layout params; AutoUtils.autoSize then
            // rescales the view's dimensions for the screen.
            itemView = inflater.inflate(R.layout.item_homepager_service_options_btn, null);
            iconImg = (ImageView) itemView.findViewById(R.id.serviceImg);
            nameText = (TextView) itemView.findViewById(R.id.serviceName);
            AutoUtils.autoSize(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        public void bindButton(HomePagerModel.DataBean.ButtonListBean button) {
            Glide.with(context).load(button.getIcon())
                    .transform(new CircleTransform(context))
                    .into(iconImg);
            nameText.setText(button.getName());
        }
    }
}
