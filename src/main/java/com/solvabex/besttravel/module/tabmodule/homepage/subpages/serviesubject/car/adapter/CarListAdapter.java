/*
 * Binds one car listing to a list row: the caption with an optional coupon icon, brand and model,
 * owner name, daily price, and the guide and translation badges. The parent adapter calls convert
 * for each item, and the shared image options control how the car picture loads.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.CenteredImageSpan;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean.CarListData;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

import org.xutils.image.ImageOptions;

public class CarListAdapter extends CommonListAdapter<CarListData.Data> {
    /**
     * Shared by every row. The same placeholder drawable shows while the picture loads and if
     * loading fails, GIFs are not skipped, and the image is center-cropped to fill its view.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
            .setFailureDrawableId(R.drawable.icon_add_image_small_bg)
            .build();

    private Context context;

    public CarListAdapter(Context context, List<CarListData.Data> tList, int layoutId) {
        super(context, tList, layoutId);
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, CarListData.Data tData) {
        TextView carTypeView = (TextView) commonViewHolder.getView(R.id.tv_car_type);
        // A coupon value of exactly "1" puts an inline coupon image before the name; any other
        // value shows the bare name.
        if (tData.coupon.equals("1")) {
            SpannableString spanableInfo = new SpannableString("icon");
            CenteredImageSpan span = new CenteredImageSpan(context,
                    R.mipmap.icon_coupon);
            // the placeholder text "icon" is replaced by the coupon image
            spanableInfo.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            carTypeView.setText(spanableInfo);
            // The tab after the spanned placeholder keeps the icon apart from the name text.
            carTypeView.append("\t" + tData.getName());
        } else {
            carTypeView.setText(tData.getName());
        }

        // The brand text is written when either the brand or the model is present, even if the
        // brand itself is null.
        if (tData.getBrand() != null || tData.getModel() != null) {
            commonViewHolder.setText(R.id.tv_car_band, tData.getBrand());
        }
        if (tData.getModel() != null) {
            commonViewHolder.setText(R.id.tv_car_model, tData.getModel());
        }

        commonViewHolder.setText(R.id.tv_car_source,
                tData.getUsername());
        // Whole prices drop their ".00" before the per-day suffix, so "128.00" shows as "￥128/天"
        // while "128.50" stays "￥128.50/天".
        if (tData.getPrice().contains(".00")) {
            commonViewHolder.setText(R.id.tv_chartered_price,
                    "￥" + tData.getPrice().replace(".00", "") + "/天");
        } else {
            commonViewHolder.setText(R.id.tv_chartered_price,
                    "￥" + tData.getPrice() + "/天");
        }
        if (tData.getPicture() != null) {
            commonViewHolder.setImage(R.id.iv_order_car, tData.getPicture(), imageOptions);
        }
        // Only a guide value of "1" shows the guide badge, but the translation badge shows for any
        // value except "0". Both branches set visibility, so each row follows its own item.
        if (tData.getGuide().equals("1")) {
            commonViewHolder.showView(R.id.tv_guide);
        } else {
            commonViewHolder.hideView(R.id.tv_guide);
        }
        if (tData.getTrans().equals("0")) {
            commonViewHolder.hideView(R.id.tv_translate);
        } else {
            commonViewHolder.showView(R.id.tv_translate);
        }
    }

    @Override
    public void setData(List<CarListData.Data> tData) {
        super.setData(tData);
    }
}
