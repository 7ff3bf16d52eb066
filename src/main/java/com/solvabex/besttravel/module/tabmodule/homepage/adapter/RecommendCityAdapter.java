/*
 * Shows recommended-city icons in a RecyclerView grid, one ImageView per city, loaded with Glide.
 * The owner supplies the list through setCities and the click listener through
 * setItemClickListener; each bind tags the icon with its city so the listener can tell which city
 * was tapped.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class RecommendCityAdapter extends RecyclerView.Adapter {

	private Context context;
	private final LayoutInflater inflater;
	private ArrayList<HomePagerModel.DataBean.RecommendCityBean.ListBean> cities;
	private View.OnClickListener itemClickListener;

	int selectedIndex = 0;

	public RecommendCityAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	class CityImageHolder extends RecyclerView.ViewHolder {

		private ImageView imageView;

		public CityImageHolder(View v) {
			super(v);
			imageView = (ImageView) v.findViewById(R.id.cityImg);
			AutoUtils.autoSize(v);
		}

		public void bind(HomePagerModel.DataBean.RecommendCityBean.ListBean bean) {
			// The tag key is R.id.cityImg, so the click handler has to call getTag(R.id.cityImg)
			// to get the ListBean back.
			imageView.setTag(R.id.cityImg, bean);
			Glide.with(context).load(bean.getIcon()).placeholder(R.mipmap.img_round_transparent_bg).into(imageView);

			// The listener is read at bind time, so a listener set later reaches only icons bound
			// after that.
			imageView.setOnClickListener(itemClickListener);
		}
	}

	public CityImageHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_homepager_recommend_city_img, parent, false);
		return new CityImageHolder(view);
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * position has to be below getItemCount(), which RecyclerView passes in for bound rows.
	 */
	public void bindViewHolder(CityImageHolder holder, final int position) {
		holder.bind(cities.get(position));
	}

	/**
	 * The list reference is stored as given, without copying; the grid is redrawn from it.
	 */
	public void setCities(ArrayList<HomePagerModel.DataBean.RecommendCityBean.ListBean> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// A null or empty list shows no icons.
		return cities == null || cities.isEmpty() ? 0:cities.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((CityImageHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

}
