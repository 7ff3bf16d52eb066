/*
 * Binds each place entry of MessageBrowseData into a list row, with the same score, price,
 * distance and rating rules as the crop variant but with the picture stretched to fill its view.
 * Score and price strings are reformatted by string checks and DecimalFormat. Empty or missing
 * values blank their text or fall back to the placeholder drawable. Unlike the other adapters
 * here, updateData also triggers a redraw itself.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.MessageBrowseData;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

public class MessageBrowseFitAdapter extends
        CommonListAdapter<MessageBrowseData.Data.Datas> {

    private Context context;

    /**
     * FIT_XY scales the picture to the view's exact bounds without keeping its aspect ratio. One
     * placeholder serves loading, failure and a missing URL.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
            .setFailureDrawableId(R.drawable.icon_add_image_small_bg).build();

    public MessageBrowseFitAdapter(Context context,
                                   List<MessageBrowseData.Data.Datas> data, int resId) {
        super(context, data, resId);
    }

    @Override
    public void convert(CommonViewHolder helper, MessageBrowseData.Data.Datas item) {
        helper.setText(R.id.tv_title, item.getName());
        // Score text works like this: "0.00" is blanked; "3.00" is formatted with "0" to "3分"; "3"
        // has no dot and becomes "3分"; "3.75" is formatted with "0.0" to "3.8分". An empty score
        // sets no text.
        if (!TextUtils.isEmpty(item.getScore())) {
            if (item.getScore().endsWith(".00")) {
                if (item.getScore().equals("0.00")) {
                    helper.setText(R.id.tv_score, "");
                } else {
                    helper.setText(
                            R.id.tv_score,
                            new DecimalFormat("0").format(Double.valueOf(item
                                    .getScore()))
                                    + "分");
                }

            } else if (!item.getScore().contains(".")) {
                helper.setText(R.id.tv_score, item.getScore() + "分");
            } else {
                helper.setText(
                        R.id.tv_score,
                        new DecimalFormat("0.0").format(Double.valueOf(item
                                .getScore()))
                                + "分");
            }
        }
        // Price must be non-null. "0" or "0.00" shows nothing, "20.00" shows "￥20/人" and "20.8"
        // shows "￥20.8/人".
        if (item.getPrice().equals("0")||item.getPrice().equals("0.00")) {
            helper.setText(R.id.tv_price, "");
        } else {
            if (item.getPrice().contains(".00")) {
                helper.setText(R.id.tv_price,
                        "￥" + item.getPrice().replace(".00", "") + "/人");
            } else {
                helper.setText(R.id.tv_price, "￥" + item.getPrice() + "/人");
            }
        }
        helper.setText(R.id.tv_address, item.getAddress());
        if (!TextUtils.isEmpty(item.getPicture())) {
            helper.setImage(R.id.iv_img, item.getPicture(), imageOptions);
        } else {
            ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.icon_add_image_small_bg);
        }
        // Distance is shown with two decimals, e.g. "3" shows "3.00" with km. A null distance
        // blanks both the distance and the unit.
        if (item.getDistance() != null) {
            helper.setText(R.id.tv_distance, new DecimalFormat("0.00").format(Double.valueOf(item.getDistance())));
            helper.setText(R.id.tv_km, "km");
        } else {
            helper.setText(R.id.tv_distance,"");
            helper.setText(R.id.tv_km,"");

        }
        RatingBar ratingBar = (RatingBar) helper.getView(R.id.id_rb);
        // The stars are set only when a non-empty score string exists. The same text drives both the number
        // and the stars.
        if (!TextUtils.isEmpty(item.getScore())) {
            // Zero stars still appear for "0.00" even though its text is blank. An unparseable
            // score throws NumberFormatException here.
            float scroe = Float.parseFloat(item.getScore());
            ratingBar.setRating(scroe);
        }
    }

    @Override
    public void updateData(List<MessageBrowseData.Data.Datas> data) {
        super.updateData(data);
        // Requests a redraw right after the base update so the list shows the new entries.
        notifyDataSetChanged();
    }
}
