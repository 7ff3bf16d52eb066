/*
 * Fills one product row of a list: title, image, a star rating and score text taken from a numeric
 * score string, and a price text whose unit is picked by type_id.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonMyProductBean;

import java.text.DecimalFormat;
import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import org.xutils.image.ImageOptions;

public class MyProductAdapter extends CommonListAdapter<MgnPersonMyProductBean.DataList> {
	private ImageOptions imageOptions = new ImageOptions.Builder()
			.setIgnoreGif(false)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
			.setFailureDrawableId(R.drawable.icon_add_image_small_bg)
			.build();

	public MyProductAdapter(Context mContext, List<MgnPersonMyProductBean.DataList> mDatas,
							int mLayoutId) {
		super(mContext, mDatas, mLayoutId);
	}

	@Override
	public void convert(CommonViewHolder holder, MgnPersonMyProductBean.DataList item) {
		holder.setText(R.id.tv_title,item.title);
		holder.setImage(R.id.iv_img,item.head_pic);
		RatingBar ratingBar = (RatingBar) holder.getView(R.id.id_rb);
		// An empty score clears the rating bar and score text. A non-empty score must
		// parse as a float, or parseFloat throws.
		if (!TextUtils.isEmpty(item.scores)) {
			ratingBar.setRating(Float.parseFloat(item.scores));
			// Scores ending in .00 show as whole numbers, e.g. 4.00 gives 4分, while 0.00 shows no
			// text and the bar sits at 0.
			if (item.scores.endsWith(".00")) {
				if(item.scores.equals("0.00")){
					holder.setText(R.id.tv_score,"");
				}else{
					DecimalFormat df = new DecimalFormat("0");
					holder.setText(R.id.tv_score, df.format(Double.valueOf(item.scores))+"分");
				}
			}else{
				// A score without a dot is shown as given; other decimals keep one place, e.g.
				// 4.56 gives 4.6分.
				if(!item.scores.contains(".")){
					holder.setText(R.id.tv_score, item.scores+"分");
				}else{
					DecimalFormat df = new DecimalFormat("0.0");
					holder.setText(R.id.tv_score, df.format(Double.valueOf(item.scores))+"分");
				}
			}
		} else {
			ratingBar.setRating(0);
			holder.setText(R.id.tv_score,"");
		}
		// A zero price, written either 0 or 0.00, leaves the price text empty.
		if(item.price.equals("0")||item.price.equals("0.00")){
			holder.setText(R.id.tv_price,"");
		}else{
			// A .00 in the price is removed, e.g. 300.00 with type_id 2 gives ￥300/晚; other
			// decimals are shown as given.
			if(item.price.contains(".00")){
				// Type 2 is priced per night (/晚), types 1 and 3 per day (/天); any other type_id
				// leaves tv_price as it was.
				if(item.type_id.equals("1")){
					holder.setText(R.id.tv_price,"￥"+item.price.replace(".00","")+"/天");
				}else if(item.type_id.equals("2")){
					holder.setText(R.id.tv_price,"￥"+item.price.replace(".00","")+"/晚");
				}else if(item.type_id.equals("3")){
					holder.setText(R.id.tv_price,"￥"+item.price.replace(".00","")+"/天");
				}
			}else{
				if(item.type_id.equals("1")){
					holder.setText(R.id.tv_price,"￥"+item.price+"/天");
				}else if(item.type_id.equals("2")){
					holder.setText(R.id.tv_price,"￥"+item.price+"/晚");
				}else if(item.type_id.equals("3")){
					holder.setText(R.id.tv_price,"￥"+item.price+"/天");
				}
			}
		}
	}
}
