/*
 * Supplies image pages to a banner pager: the pager hands over the banner list through setData and
 * asks for one holder per page through createItem. Each holder inflates a single ImageView and,
 * when bound, loads the image URL of the banner at that position with Glide.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.banner.BannerPagerAdapter;
import app.banneritem.BannerItem;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;

import java.util.ArrayList;

public class BannerAdapter extends BannerPagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HomePagerModel.DataBean.BannerListBean> banners;

	public BannerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void setData(ArrayList banners) {
		// The raw list is stored as given, and bindData later treats its elements as banner beans.
		this.banners = banners;
	}

	@Override
	public ArrayList getData() {
		return banners;
	}

	@Override
	public BannerItem createItem() {
		return new BannerPicHolder();
	}

	class BannerPicHolder implements BannerItem<HomePagerModel.DataBean.BannerListBean> {

		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = (ImageView) inflater.inflate(R.layout.item_homepager_banner_pic, null);
			return imageView;
		}

		@Override
		public void bindData(int position, HomePagerModel.DataBean.BannerListBean bean) {
			// The bean argument goes unused; the image URL comes from the stored list at the same
			// position.
			Glide.with(context).load(banners.get(position).getImg()).into(imageView);
		}
	}

}
