/*
 * Drives the home page RecyclerView, where each HomePageItem renders as either a theme card (view
 * type 0) or a recommended-city card (view type 1). The view type comes from the item itself
 * through getPositionForType, and createItemHolder maps it to a holder class; onBindViewHolder
 * then passes the item at that position to the holder's bind. Theme cards load three rounded Glide
 * images, and city cards embed a three-column RecommendCityAdapter grid. Click listeners are read
 * at bind time, so they should be set before setItems triggers a redraw.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.homepage.item.HomePageItem;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.GlideRoundTransform;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;
import com.solvabex.besttravel.module.tabmodule.homepage.widget.GridSpacingDecoration;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class HomePagerAdapter extends RecyclerView.Adapter {

	private Context context;
	private final LayoutInflater inflater;

	public HomePagerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Created here so setItems can clear and refill it without a null check.
		this.items = new ArrayList<>();
	}

	private ArrayList<HomePageItem> items;
	private View.OnClickListener themeClickListener;
	private View.OnClickListener cityClickListener;

	public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
		ItemHolder itemHolder = null;
		// Only view types 0 and 1 get a holder; any other value returns null.
		switch (viewType) {
		case 0:
			itemHolder = new PagerThemeHolder(inflater, parent);
			break;
		case 1:
			itemHolder = new PagerRecommendCityHolder(inflater, parent);
			break;
		}
		return itemHolder;
	}

	/**
	 * Common base that keeps the inflated root and makes each card type bind itself from a
	 * HomePageItem.
	 */
	abstract class ItemHolder extends RecyclerView.ViewHolder {

		protected View rootView;

		public ItemHolder(View rootView) {
			super(rootView);
			this.rootView = rootView;
		}

		public View getRootView() {
			return rootView;
		}

		public abstract void bind(HomePageItem item);
	}

	class PagerThemeHolder extends ItemHolder {

		private TextView titleView;
		private TextView moreView;
		private ImageView photo1;
		private ImageView photo2;
		private ImageView photo3;

		public PagerThemeHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.item_homepager_theme, parent, false));
			titleView = (TextView) rootView.findViewById(R.id.title);
			moreView = (TextView) rootView.findViewById(R.id.more);
			photo1 = (ImageView) rootView.findViewById(R.id.photo1);
			photo2 = (ImageView) rootView.findViewById(R.id.photo2);
			photo3 = (ImageView) rootView.findViewById(R.id.photo3);
			AutoUtils.autoSize(rootView);
		}

		@Override
		public void bind(HomePageItem item) {
			HomePagerModel.DataBean.IndexListBean bean = item.getIndexItem();
			if (bean != null) {
				// An empty title leaves the previous text in place, which on a recycled holder is
				// the earlier card's title.
				if (!TextUtils.isEmpty(bean.getTitle())) {
					titleView.setText(bean.getTitle());
				}
				HomePagerModel.DataBean.IndexListBean theme = item.getIndexItem();
				// Each tag is stored under a key equal to that view's id, so themeClickListener
				// has to call getTag with the same id to get the IndexListBean back.
				photo1.setTag(R.id.photo1, theme);
				photo2.setTag(R.id.photo2, theme);
				photo3.setTag(R.id.photo3, theme);
				moreView.setTag(R.id.more, theme);
				photo1.setOnClickListener(themeClickListener);
				photo2.setOnClickListener(themeClickListener);
				photo3.setOnClickListener(themeClickListener);
				moreView.setOnClickListener(themeClickListener);

				// Each image shows a transparent rounded placeholder while loading and is drawn
				// through GlideRoundTransform with a value of 2.
				Glide.with(context).load(bean.getPic_big()).placeholder(R.mipmap.img_round_transparent_bg)
						.transform(new GlideRoundTransform(context, 2)).into(photo1);
				Glide.with(context).load(bean.getPic_s1()).placeholder(R.mipmap.img_round_transparent_bg)
						.transform(new GlideRoundTransform(context, 2)).into(photo2);
				Glide.with(context).load(bean.getPic_s2()).placeholder(R.mipmap.img_round_transparent_bg)
						.transform(new GlideRoundTransform(context, 2)).into(photo3);
			}
		}

	}

	class PagerRecommendCityHolder extends ItemHolder {
		private TextView titleView;
		private RecyclerView cityList;
		private TextView moreView;
		private final int spanCount = 3;
		private RecommendCityAdapter cityAdapter;

		public PagerRecommendCityHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.item_homepager_recommend_city, parent, false));
			titleView = (TextView) rootView.findViewById(R.id.title);
			cityList = (RecyclerView) rootView.findViewById(R.id.cityRv);
			moreView = (TextView) rootView.findViewById(R.id.more);
			AutoUtils.autoSize(rootView);
			// Decoration, layout manager and grid adapter are set once per holder here rather than
			// in bind, so recycling does not add spacing again.
			cityList.addItemDecoration(new GridSpacingDecoration(24));
			cityAdapter = new RecommendCityAdapter(context);
			GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
			cityList.setLayoutManager(layoutManager);
			cityList.setAdapter(cityAdapter);
		}

		@Override
		public void bind(HomePageItem item) {
			HomePagerModel.DataBean.RecommendCityBean bean = item.getRecommendCity();
			if (bean != null) {
				moreView.setOnClickListener(cityClickListener);
				// The grid adapter keeps the listener and applies it to each icon as that icon
				// binds.
				cityAdapter.setItemClickListener(cityClickListener);

				// getInfo() is dereferenced with no check, so a city block is expected to carry
				// info.
				titleView.setText(bean.getInfo().getTitle());
				cityAdapter.setCities(bean.getList());
			}
		}
	}

	public void setThemeClickListener(View.OnClickListener themeClickListener) {
		this.themeClickListener = themeClickListener;
	}

	public void bindViewHolder(ItemHolder itemHolder, final int position) {
		// A null holder is skipped rather than bound.
		if (itemHolder != null) {
			itemHolder.bind(items.get(position));
		}
	}

	public void setItems(ArrayList<HomePageItem> items) {
		// A null or empty list keeps the current cards rather than clearing them.
		if (items == null || items.isEmpty()) {
			return;
		}

		this.items.clear();
		this.items.addAll(items);

		super.notifyDataSetChanged();
	}

	public void setCityClickListener(View.OnClickListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}

	@Override
	public int getItemCount() {
		return items == null || items.isEmpty() ? 0:items.size();
	}

	public int getItemViewType(int position) {
		return items.get(position).getPositionForType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((ItemHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}
}
