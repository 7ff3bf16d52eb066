/*
 * Adapter for a list of goods cards: setData stores the goods and a unit string, getView inflates
 * one card per row, and a ViewHolder kept in the view's tag binds picture, title, address, score
 * and price. The image options are built by the first holder and then shared by all holders
 * through the adapter field, along with one fade-in animation. Built price texts are cached on
 * each Good through setPricePompt, so each good formats its price only once.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.NumberUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.RatingView;
import com.solvabex.besttravel.common.view.ScaleImageView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 详情 页面中的footer中的adapter
 */
public class FooterThemeAdapter extends BaseAdapter {
    /**
     * Built lazily by the first ViewHolder and reused by every later one.
     */
    private ImageOptions imageOptions;
    private final AlphaAnimation fadeIn;
    /**
     * Passed to Good.getG_type_unit when a price text is built.
     */
    private String unitType;
    private ArrayList<ThemeBean.Data.Good> goods;
    private LayoutInflater inflater;

    public FooterThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        fadeIn = new AlphaAnimation(0.1f, 1.0f);
        fadeIn.setDuration(800);
    }

    public ThemeBean.Data.Good getGood(int position) {
        return goods.get(position);
    }

    /**
     * A null list changes nothing, and an empty list updates unitType only. The goods are copied
     * only while this.goods is still null, so after the first non-empty call, later lists update
     * unitType and trigger a refresh but keep the goods already held.
     */
    public void setData(String unitType, ArrayList<ThemeBean.Data.Good> goods) {
        if (goods != null) {
            this.unitType = unitType;
            if (goods != null) {
                if (!goods.isEmpty()) {
                    if (this.goods == null) {
                        this.goods = new ArrayList<ThemeBean.Data.Good>();
                        this.goods.addAll(goods);
                    }
                    super.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows until setData has received a non-empty list.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGood(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The ViewHolder constructor stores itself as the view's tag, which the recycle branch
            // below reads back.
            convertView = inflater.inflate(R.layout.homepage_theme_detail_goods_group_contentview, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getGood(position));
        return convertView;
    }

    class ViewHolder {
        private ScaleImageView photoIv;
        private TextView titleTv;
        private RatingView ratingView;
        private TextView scoreTv;
        private TextView addressTv;
        private TextView priceTv;

        public ViewHolder(View view) {
            view.setTag(this);
            photoIv = (ScaleImageView) view.findViewById(R.id.photo);
            titleTv = (TextView) view.findViewById(R.id.title);
            ratingView = (RatingView) view.findViewById(R.id.ratingView);
            scoreTv = (TextView) view.findViewById(R.id.score);
            addressTv = (TextView) view.findViewById(R.id.address);
            priceTv = (TextView) view.findViewById(R.id.price);
            initImageOptions();
        }

        private void initImageOptions() {
            if (imageOptions == null) {
                imageOptions = new ImageOptions.Builder().setAnimation(fadeIn).
                        setImageScaleType(ImageView.ScaleType.CENTER_CROP).
                        setUseMemCache(true).
                        setConfig(Bitmap.Config.RGB_565)
                        .build();
            }
        }

        public void bind(ThemeBean.Data.Good good) {
            x.image().bind(photoIv, good.head_pic, imageOptions);
            titleTv.setText(good.title != null ? good.title : "");
            addressTv.setText(good.address != null ? good.address : "");
            String pricePompt = good.getPricePompt();//￥180签证
            String scores = good.getScores();
            // A score of "0" hides the score text, and an empty score leaves both views as the
            // recycled row had them. Otherwise the rating is rounded, e.g. "4.6" gives 5.
            if (!TextUtils.isEmpty(scores)) {
                if (!scores.equals("0")) {
                    scoreTv.setText(good.getScores() + "分");
                    ratingView.setRating(Math.round(Float.parseFloat(good.getScores())));
                    scoreTv.setVisibility(View.VISIBLE);
                } else {
                    scoreTv.setVisibility(View.INVISIBLE);
                }
            }
            // Builds the price text only if none is cached on the good; a missing or empty price,
            // or one that trims to "0", leaves pricePompt null and priceTv keeps the text it had.
            if (pricePompt == null) {
                if (good.price != null && !good.price.isEmpty()) {
                    String price = NumberUtils.trimTrailingZeros(good.price);
                    if (!price.equals("0")) {
                        // Format is the yuan sign, the trimmed price, then the unit for unitType;
                        // the result is cached on the good for later binds.
                        pricePompt = "￥" + price + good.getG_type_unit(unitType);
                        good.setPricePompt(pricePompt);
                    }
                }
            }
            if (pricePompt != null) {
                priceTv.setText(pricePompt);
            }
        }
    }
}
