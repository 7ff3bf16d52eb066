/*
 * Adapter for the wonderful-theme list, showing one picture per row. addThemes appends each
 * non-empty batch to the end, so repeated calls grow the list, and getView reuses rows through a
 * ViewHolder stored in the view's tag. All holders share one fade-in animation, while each holder
 * builds its own rounded image options.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.ScaleImageView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.WonderfulThemeBean;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 精彩专题adapter
 */
public class MoreThemeAdapter extends BaseAdapter {
    private final AlphaAnimation fadeIn;
    private ArrayList<WonderfulThemeBean.WonderfulTheme> themes;
    private LayoutInflater inflater;

    public MoreThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        fadeIn = new AlphaAnimation(0.1f, 1.0f);
        fadeIn.setDuration(800);
    }

    public WonderfulThemeBean.WonderfulTheme getTheme(int position) {
        return themes.get(position);
    }

    /**
     * Null or empty batches are ignored and cause no refresh; other batches are appended and never
     * replace earlier themes.
     */
    public void addThemes(ArrayList<WonderfulThemeBean.WonderfulTheme> subThemes) {
        if (subThemes != null && !subThemes.isEmpty()) {
            if (this.themes == null) {
                this.themes = new ArrayList<WonderfulThemeBean.WonderfulTheme>();
            }
            themes.addAll(subThemes);
            super.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return themes == null ? 0 : themes.size();
    }

    @Override
    public Object getItem(int position) {
        return getTheme(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder tags the view in its constructor, which the else branch relies on.
            convertView = inflater.inflate(R.layout.more_wonderful_theme_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getTheme(position));
        return convertView;
    }

    class ViewHolder {
        private ImageOptions imageOptions;
        private ScaleImageView photoIv;

        public ViewHolder(View view) {
            view.setTag(this);
            photoIv = (ScaleImageView) view.findViewById(R.id.themePhoto);
            initImageOptions();
        }

        private void initImageOptions() {
            // Corners are rounded by 2 dp converted to pixels, and FIT_XY stretches the picture to
            // the view bounds.
            imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(2)).
                    setAnimation(fadeIn).
                    setImageScaleType(ImageView.ScaleType.FIT_XY).build();
        }

        public void bind(WonderfulThemeBean.WonderfulTheme theme) {
            x.image().bind(photoIv, theme.head_pic, imageOptions);
        }
    }
}
