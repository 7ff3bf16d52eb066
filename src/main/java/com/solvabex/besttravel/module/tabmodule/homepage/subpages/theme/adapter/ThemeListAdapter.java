/*
 * Supplies a list with three rows built from theme_list_layout, caching each row's image, rating
 * bar and text views in a ViewHolder kept as the row's tag. No data is bound in getView, so every
 * row shows the layout as inflated, and getItem returns null and getItemId 0 for any position.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;

public class ThemeListAdapter extends BaseAdapter {

	private Context context;
	
	public ThemeListAdapter(Context context){
		this.context =context;
	}
	
	@Override
	public int getCount() {
		// Fixed at three; no data source sizes the list.
		return 3;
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
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if(convertView == null){
			holder = new ViewHolder();
			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.theme_list_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_evaluate);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	class ViewHolder{
		ImageView image;
		TextView name;
		TextView evaluate;
		TextView address;
		TextView price;
		RatingBar ratingBar;
	}
}
