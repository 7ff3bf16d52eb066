/*
 * Supplies the main-menu grid items. updateSubThemes copies incoming sub-themes into a list the
 * adapter owns, and getView recycles rows through a SubThemeHolder kept in each view's tag. bind
 * shows the name and loads the icon through xUtils, using one shared set of image options. Icons
 * are cropped to a circle and faded in.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.bean.HomePageBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页   主菜单 适配器
 */
public class SubThemeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<HomePageBean.Data.SubTheme> subThemes;

    // 动画效果
    private final AlphaAnimation fadeIn;

    /**
     * Built once and reused for every icon, so all rows share the same fade animation object and
     * decode settings.
     */
    private ImageOptions imageOptions;

    public SubThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        // 动画效果
        fadeIn = new AlphaAnimation(0.1F, 1.0F);
        // Fades from 10% to full opacity over 800 ms.
        fadeIn.setDuration(800);

        // RGB_565 stores two bytes per pixel and no alpha channel, which halves memory compared
        // with ARGB_8888.
        imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setAnimation(fadeIn)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public HomePageBean.Data.SubTheme getSubTheme(int position) {
        return subThemes.get(position);
    }

    public void updateSubThemes(ArrayList<HomePageBean.Data.SubTheme> subThemes) {
        // A null or empty update is ignored and the old items stay: after three items, passing an
        // empty list still leaves getCount at 3.
        if (subThemes != null && !subThemes.isEmpty()) {
            if (this.subThemes == null) {
                this.subThemes = new ArrayList<HomePageBean.Data.SubTheme>();
            }
            // Contents are copied, so later edits to the caller's list do not change what the
            // adapter shows until the next update.
            this.subThemes.clear();
            this.subThemes.addAll(subThemes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return subThemes == null ? 0 : subThemes.size();
    }

    @Override
    public Object getItem(int position) {
        return getSubTheme(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubThemeHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_page_subpage, null);
            holder = new SubThemeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubThemeHolder) convertView.getTag();
        }
        holder.bind(getSubTheme(position));
        return convertView;
    }

    class SubThemeHolder {

        private ImageView iconImg;
        private TextView nameText;

        public SubThemeHolder(View itemView) {
            if (itemView != null) {
                iconImg = (ImageView) itemView.findViewById(R.id.subpageIv);
                nameText = (TextView) itemView.findViewById(R.id.subpageTv);
            }
        }

        public void bind(HomePageBean.Data.SubTheme subTheme) {
            // A null entry leaves the recycled row showing whatever it held before.
            if (subTheme != null) {
                nameText.setText(subTheme.name);
                x.image().bind(iconImg, subTheme.icon, imageOptions);
            }
        }
    }
}
