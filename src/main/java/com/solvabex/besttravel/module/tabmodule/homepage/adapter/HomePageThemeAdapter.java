/*
 * Fills a list where each row is either a theme block or a recommended-city block, chosen by the
 * runtime subtype of each TypeBean. Theme rows load one large and two small pictures plus an
 * optional title picture through xUtils and attach the theme click listener with the theme as the
 * view tag. City rows own a nested grid adapter that reads the row's current city data, so binding
 * a row and notifying the grid redraws its icons. Both listeners are read only during binding, so
 * they need to be set before rows are bound.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.ScaleImageView;
import com.solvabex.besttravel.module.tabmodule.homepage.bean.HomePageBean;
import com.solvabex.besttravel.module.tabmodule.homepage.bean.TypeBean;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页_主题模板内容的适配器
 */
public class HomePageThemeAdapter extends BaseAdapter {

	private ArrayList<TypeBean> types;
	private LayoutInflater inflater;
	/**
	 * Shared by every image option built here, so each load fades from 10% to full opacity over
	 * 800 ms.
	 */
	private final AlphaAnimation fadeAnimation;
	private View.OnClickListener themeClickListener;
	private View.OnClickListener cityClickListener;
	/**
	 * Built lazily on the first theme bind and then kept, since these fields belong to the adapter
	 * rather than to any one holder.
	 */
	private ImageOptions bigImageOptions;
	private ImageOptions smallImageOptions;

	public HomePageThemeAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		fadeAnimation = new AlphaAnimation(0.1F, 1.0F);
		fadeAnimation.setDuration(800L);
	}

	/**
	 * Valid only after setTypes has supplied a list, and position must be below getCount().
	 */
	public TypeBean getType(int position) {
		return types.get(position);
	}

	public void setThemeClickListener(View.OnClickListener themeClickListener) {
		this.themeClickListener = themeClickListener;
	}

	public void setTypes(ArrayList<TypeBean> list) {
		// A null or empty list leaves the current rows in place instead of clearing them.
		if (list == null || list.isEmpty()) {
			return;
		}
		if (this.types == null) {
			this.types = new ArrayList<TypeBean>();
		}
		// Copies into the adapter's own list, so later changes to the caller's list do not reach
		// the rows.
		this.types.clear();
		this.types.addAll(list);

		super.notifyDataSetChanged();
	}

	public void setCityClickListener(View.OnClickListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}

	@Override
	public int getCount() {
		return types == null ? 0:types.size();
	}

	@Override
	public Object getItem(int position) {
		return getType(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeBean type = getType(position);

		// The row layout depends on the concrete TypeBean subtype; a type matching neither branch
		// gets no binding and convertView is returned as passed in.
		if (type instanceof HomePageBean.Data.HomePageTheme) {

			ThemeHolder themeHolder = null;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.home_page_theme_item, null);

				themeHolder = new ThemeHolder(convertView);
				convertView.setTag(themeHolder);
			} else {
				if (null instanceof ThemeHolder) {
					themeHolder = (ThemeHolder) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.home_page_theme_item, null);

					themeHolder = new ThemeHolder(convertView);
					convertView.setTag(themeHolder);
				}
			}
			themeHolder.bind((HomePageBean.Data.HomePageTheme)type);

		} else if (type instanceof HomePageBean.Data.RecommendCity) {

			RecommendCityHolder cityHolder = null;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.home_page_recommend_city_item, null);

				cityHolder = new RecommendCityHolder(convertView);
				convertView.setTag(cityHolder);
			} else {
				if (null instanceof RecommendCityHolder) {
					cityHolder = (RecommendCityHolder) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.home_page_recommend_city_item, null);

					cityHolder = new RecommendCityHolder(convertView);
					convertView.setTag(cityHolder);
				}
			}
			cityHolder.bind((HomePageBean.Data.RecommendCity)type);

		}

		return convertView;
	}

	class ThemeHolder {
		private TextView titleView;
		private ScaleImageView bigPic;
		private ScaleImageView pic1;
		private ScaleImageView pic2;
		private ImageView titleImage;
		private View moreView;


		public ThemeHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.themeTitle);
			bigPic = (ScaleImageView) view.findViewById(R.id.homePageHeader);
			pic1 = (ScaleImageView) view.findViewById(R.id.homePageImg1);
			pic2 = (ScaleImageView) view.findViewById(R.id.homePageImg2);
			moreView = view.findViewById(R.id.moreThemeLl);
			titleImage = (ImageView) view.findViewById(R.id.picTitleIv);
		}

		/**
		 * Both option sets use a 3 dp corner radius, fit-XY scaling, memory caching and the shared
		 * fade.
		 */
		private void ensureImageOptions() {
			if (bigImageOptions == null) {
				bigImageOptions = new ImageOptions.Builder()
						.setRadius(org.xutils.common.util.DensityUtil.dip2px(3))
						.setAnimation(fadeAnimation)
						.setImageScaleType(ImageView.ScaleType.FIT_XY)
						.setUseMemCache(true)
						.build();
			}
			if (smallImageOptions == null) {
				smallImageOptions = new ImageOptions.Builder()
						.setRadius(org.xutils.common.util.DensityUtil.dip2px(3))
						.setAnimation(fadeAnimation)
						.setImageScaleType(ImageView.ScaleType.FIT_XY)
						.setUseMemCache(true)
						.build();
			}
		}

		public void bind(HomePageBean.Data.HomePageTheme theme) {
			ensureImageOptions();
			x.image().bind(bigPic, theme.pic_big, bigImageOptions);
			x.image().bind(pic1, theme.pic_s1, smallImageOptions);
			x.image().bind(pic2, theme.pic_s2, smallImageOptions);
			// The title picture loads only when a URL is present; otherwise the view keeps what
			// its layout shows.
			if (!TextUtils.isEmpty(theme.pic_title)) {
				x.image().bind(titleImage, theme.pic_title);
			}
			// Tags and listener go on together so the handler can read the clicked theme from
			// getTag(); with no listener set, this code attaches no click handling.
			if (themeClickListener != null) {
				bigPic.setTag(theme);
				pic1.setTag(theme);
				pic2.setTag(theme);
				moreView.setTag(theme);
				bigPic.setOnClickListener(themeClickListener);
				pic1.setOnClickListener(themeClickListener);
				pic2.setOnClickListener(themeClickListener);
				moreView.setOnClickListener(themeClickListener);
			}
			titleView.setText(theme.title);
		}
	}

	class RecommendCityHolder {

		private TextView titleView;
		private TextView subtitleView;
		private ImageView picView;
		private CustomGridView gridView;
		private LinearLayout moreLayout;

		/**
		 * Holds the most recently bound city block; the nested grid adapter reads its list on
		 * every count and view request.
		 */
		private HomePageBean.Data.RecommendCity cityData;
		private CityGridAdapter cityAdapter;
		private ImageOptions cityImageOptions;

		public RecommendCityHolder(View view) {
			// Each grid icon is a third of the screen width after 40 dp of margins; a 1080 px wide
			// screen at density 3 gives (1080 − 120) / 3 = 320 px square.
			int iconSize = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(40)) / 3;
			// Icons are cropped to that square, decoded as RGB_565, fit-centred and faded in with
			// the shared animation.
			cityImageOptions = new ImageOptions.Builder()
						.setSize(iconSize, iconSize)
						.setRadius(org.xutils.common.util.DensityUtil.dip2px(3))
						.setCrop(true)
						.setAnimation(fadeAnimation)
						.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
						.setUseMemCache(true)
						.setConfig(Bitmap.Config.RGB_565)
						.build();
			titleView = (TextView) view.findViewById(R.id.themeTitle);
			subtitleView = (TextView) view.findViewById(R.id.themeSubTitle);
			picView = (ImageView) view.findViewById(R.id.picCityIv);
			gridView = (CustomGridView) view.findViewById(R.id.recommendCityGv);
			moreLayout = (LinearLayout) view.findViewById(R.id.moreThemeLl);

			cityAdapter = new CityGridAdapter();
			gridView.setAdapter(cityAdapter);
		}

		public void bind(HomePageBean.Data.RecommendCity cityData) {
			this.cityData = cityData;
			// Without info, the title, subtitle and header picture are left unchanged.
			if (this.cityData.info != null) {
				titleView.setText(this.cityData.info.title);
				subtitleView.setText(this.cityData.info.title_s);
				if (!TextUtils.isEmpty(this.cityData.info.title_img)) {
					x.image().bind(picView, this.cityData.info.title_img);
				}
			}
			// Makes the grid re-read cityData.list for the block just stored.
			cityAdapter.notifyDataSetChanged();
			// The more button shares cityClickListener with the icons but gets no tag here, while
			// each icon carries its City as a tag.
			moreLayout.setOnClickListener(cityClickListener);
		}

		class CityGridAdapter extends BaseAdapter {

			public CityGridAdapter() {
			}

			public HomePageBean.Data.RecommendCity.City getCity(int position) {
				return cityData.list.get(position);
			}

			@Override
			public int getCount() {
				// Reports zero until a block with a non-empty list has been bound.
				return cityData != null && cityData.list != null && !cityData.list.isEmpty() ? cityData.list.size():0;
			}

			@Override
			public Object getItem(int position) {
				return getCity(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				CityItemHolder cityItemHolder = null;

				if (convertView == null) {
					convertView = inflater.inflate(R.layout.home_page_recommend_city_grid_item, null);

					cityItemHolder = new CityItemHolder(convertView);
					convertView.setTag(cityItemHolder);
				} else {
					if (null instanceof CityItemHolder) {
						cityItemHolder = (CityItemHolder) convertView.getTag();
					} else {
						convertView = inflater.inflate(R.layout.home_page_recommend_city_grid_item, null);

						cityItemHolder = new CityItemHolder(convertView);
						convertView.setTag(cityItemHolder);
					}
				}

				cityItemHolder.bind(getCity(position));

				return convertView;
			}

			class CityItemHolder {
				private ImageView iconView;

				public CityItemHolder(View view) {
					iconView = (ImageView) view.findViewById(R.id.iv_city);
				}

				public void bind(HomePageBean.Data.RecommendCity.City city) {
					// The City tag lets cityClickListener tell which icon was tapped.
					iconView.setTag(city);
					iconView.setOnClickListener(cityClickListener);
					x.image().bind(iconView, city.icon, cityImageOptions);
				}
			}
		}

	}

}
