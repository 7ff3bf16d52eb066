/*
 * Shows a list of image URLs as thumbnails: the base list adapter calls convert once per item, and
 * each call loads that URL into the iv_img view with one shared set of image options.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.solvabex.besttravel.R;

import java.util.List;

import org.xutils.image.ImageOptions;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

public class CommentPictureAdapter extends CommonListAdapter<String> {

    /**
     * Every thumbnail uses these options: centre-cropped, GIFs kept, and the same small
     * placeholder drawable while loading and on failure.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
            .setFailureDrawableId(R.drawable.icon_add_image_small_bg).build();

    public CommentPictureAdapter(Context context, List<String> data, int resId) {
        super(context, data, resId);
    }

    @Override
    public void convert(CommonViewHolder helper, final String item) {
        // A null URL is skipped, so no load starts for that cell.
        if (item != null)
            helper.setImage(R.id.iv_img, item, imageOptions);
    }

    @Override
    public void updateData(List<String> data) {
        super.updateData(data);
    }
}
