/*
 * Grid adapter showing a picture and a name for each suggestion. setData keeps the caller's list
 * by reference and redraws, and clear empties that same list in place and redraws. getView reuses
 * cells through a holder kept in the view's tag.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.MessageBrowseData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MessageBrowseGvAdapter extends BaseAdapter {

    private List<MessageBrowseData.Data.Suggest> data;
    private Context context;
    /**
     * Built once and shared by every cell; the same drawable covers loading and failure.
     */
    private ImageOptions imageOptions;

    public MessageBrowseGvAdapter(Context context) {
        this.context = context;
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
                .setFailureDrawableId(R.drawable.icon_add_image_small_bg)
                .build();

    }

    public void clear() {
        // Empties the list passed to setData, since only a reference is kept.
        if (null != data)
            data.clear();
        notifyDataSetChanged();
    }

    public void setData(List<MessageBrowseData.Data.Suggest> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData, or after a null one, the grid shows no cells.
        return data != null ? data.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed; getView reads data directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GridViewHolder gridViewHolder;
        if (view == null) {
            gridViewHolder = new GridViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.message_browse_gv_layout, null);
            gridViewHolder.imageView = (ImageView) view.findViewById(R.id.iv_img);
            gridViewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) view.getTag();
        }
        // With an empty picture no load starts, and the image view keeps whatever it showed
        // before, including a recycled cell's image.
        if (!TextUtils.isEmpty(data.get(position).getPicture())) {
            x.image().bind(gridViewHolder.imageView, data.get(position).getPicture(), imageOptions);
        }
        gridViewHolder.nameView.setText(data.get(position).getName());
        return view;
    }

    /**
     * Caches the two child views so recycled cells skip findViewById.
     */
    class GridViewHolder {
        ImageView imageView;
        TextView nameView;
    }


}
