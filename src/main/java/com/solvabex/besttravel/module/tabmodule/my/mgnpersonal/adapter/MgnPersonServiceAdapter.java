/*
 * Backs a ListView with goods rows, capping the list at two entries however many goods are
 * supplied. setGoodsList replaces the list that getCount reads, and getView inflates each row
 * once, caching its image, rating, price, title, score and type views in a ViewHolder kept in the
 * row's tag. getItem and getItemId return fixed null and 0.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonBean;

import java.util.ArrayList;

public class MgnPersonServiceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MgnPersonBean.Goods> goodsList;

	public MgnPersonServiceAdapter(Context context) {
		this.context = context;
	}

	public void setGoodsList(ArrayList<MgnPersonBean.Goods> goodsList){
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		// The row count is capped at two: five goods give 2 rows, one gives 1, and a null list
		// gives 0.
		return goodsList != null ? (goodsList.size() > 2 ? 2 : goodsList.size()) : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, so any layout params on the root of the layout
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mgn_person_service_list_layout, null);

			holder.titleImage = (ImageView) convertView.findViewById(R.id.id_iv_title);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_rb_star);
			holder.priceView = (TextView) convertView.findViewById(R.id.id_tv_price);
			holder.titleView = (TextView) convertView.findViewById(R.id.id_tv_title);
			holder.scoreView = (TextView)convertView.findViewById(R.id.tv_id_rb_star1);
			holder.typeView = (TextView)convertView.findViewById(R.id.tv_type);

			// The holder is stored in the tag so a recycled row can skip the lookups in the else
			// branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView titleImage;
		TextView typeView;
		TextView titleView;
		RatingBar ratingBar;
		TextView scoreView;
		TextView priceView;
	}
}
