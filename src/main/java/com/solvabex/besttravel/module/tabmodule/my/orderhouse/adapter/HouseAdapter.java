/*
 * Renders house search rows from the item_house_search layout with a plain BaseAdapter, caching
 * each row's views in a ViewHolder stored as the row tag. setHotels swaps in the list and
 * refreshes, and getCount reports 0 until then. Tapping a row's include_layout sends a logged-out
 * user to LoginActivity. Otherwise it calls collectHouse or cancelCollect depending on the item's
 * is_collect flag. Those send the item id through HttpUtil and, on success, update the shown
 * count, the icon and the item's flag, so the next tap goes the other way.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse.adapter;

import api.ResultCode;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.SearchHotelDataBean;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 功能介绍 房源列表
 */
public class HouseAdapter extends BaseAdapter
{
	private Context						context;
	private LayoutInflater				inflater;
	/**
	 * Null until setHotels runs. getView and the collect methods index this list directly by
	 * position.
	 */
	private ArrayList<SearchHotelDataBean.Data>	hotels;
	/**
	 * Built once in the constructor: images are center-cropped to screen width by 240dp and GIFs
	 * are not ignored.
	 */
	private ImageOptions				imageOptions;
	private UserUtil					userUtil;

	/**
	 * Holds the row's views, looked up once per inflated row so getView does not repeat
	 * findViewById when a row is reused.
	 */
	public class ViewHolder
	{
		ImageView		image;
		TextView		title;
		RatingBar		ratingBar;
		TextView		detail;
		TextView		price;
		TextView		livedCount;
		LinearLayout	layout;

		TextView		day;

		TextView		collectNumber;
		ImageView		collectIcon;
		TextView		collectText;
	}

	public HouseAdapter(Context context)
	{
		this.context = context;
		userUtil = UserUtil.getInstance(context);
		this.inflater = LayoutInflater.from(context);
		imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
	}

		public void clearHotels() {
			if (hotels != null) {
				hotels.clear();
			}
			notifyDataSetChanged();
		}

	@Override
	public int getCount()
	{
		return hotels != null ? hotels.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// Only a new row is inflated and tagged with a holder; a recycled convertView reuses the
		// holder stored in its tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_house_search, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.id_tv_title);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_rb_star);
			holder.detail = (TextView) convertView.findViewById(R.id.id_tv_detail);
			holder.price = (TextView) convertView.findViewById(R.id.id_tv_price);
			holder.livedCount = (TextView) convertView.findViewById(R.id.tv_livk);
			holder.image = (ImageView) convertView.findViewById(R.id.id_iv_title);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.include_layout);
			holder.collectNumber = (TextView) convertView.findViewById(R.id.tvCollectNumber);
			holder.collectIcon = (ImageView) convertView.findViewById(R.id.ivCollectState);
			holder.collectText = (TextView) convertView.findViewById(R.id.tvCollectText);
			holder.day = (TextView) convertView.findViewById(R.id.id_day);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(hotels.get(position).name);
		// Coupon "1" adds a 16dp icon with a 4dp gap; otherwise the icon is cleared so a reused
		// row loses the previous item's icon.
		if (hotels.get(position).coupon.equals("1"))
		{
			Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_coupon);
			drawable.setBounds(0, 0, DensityUtil.dip2px(16), DensityUtil.dip2px(16));
			holder.title.setCompoundDrawables(drawable, null, null, null);
			holder.title.setCompoundDrawablePadding(DensityUtil.dip2px(4));
		}
		else
		{
			holder.title.setCompoundDrawables(null, null, null, null);
		}

		holder.layout.setAlpha(0.9f);
		StringBuffer sb = new StringBuffer();
		// Only buy_type "1" or "2" adds a rental-type label; the guest count and address are
		// always appended after it.
		if (!TextUtils.isEmpty(hotels.get(position).buy_type))
		{
			if (hotels.get(position).buy_type.equals("1"))
			{
				sb.append("单间出租");
			}
			else if (hotels.get(position).buy_type.equals("2"))
			{
				sb.append("整套出租");
			}
		}

		sb.append(String.format(context.getString(R.string.checkin_person_number), hotels.get(position).max_person)).append(" ").append(hotels.get(position).address);

		holder.detail.setText(sb.toString());
		// Strips ".00", e.g. "199.00" shows as "199"; other prices are shown as they arrive.
		if (hotels.get(position).price.contains(".00"))
		{
			holder.price.setText(hotels.get(position).price.replace(".00", ""));
		}
		else
		{
			holder.price.setText(hotels.get(position).price);
		}
		holder.day.setText("/晚");
		if (hotels.get(position).is_collect.equals("0"))
		{
			holder.collectIcon.setImageResource(R.mipmap.icon_product_collect_select1);
		}
		else
		{
			holder.collectIcon.setImageResource(R.mipmap.icon_product_collect_select);
		}
		holder.livedCount.setText(hotels.get(position).rented + "人住过");
		// will_rent is shown here as text; the collect callbacks later parse this same text as an
		// integer to adjust it.
		holder.collectNumber.setText(hotels.get(position).will_rent);

		x.image().bind(holder.image, hotels.get(position).picture, imageOptions);

		// A new listener is set on every bind, capturing this call's position and holder so a
		// recycled row acts on the item it now shows.
		holder.layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (!userUtil.isLogin())
				{
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				else
				{

					// 判断是否收藏

					if (hotels.get(position).is_collect.equals("0"))
					{

						// 没有收藏的话调用添加收藏的方法

						collectHouse(hotels.get(position).hid, position, holder);

					}
					else
					{
						cancelCollect(hotels.get(position).hid, position, holder);
					}
				}

			}
		});
		holder.collectText.setText("想住");
		return convertView;
	}

	public void setHotels(ArrayList<SearchHotelDataBean.Data> hotels)
	{
		this.hotels = hotels;
		notifyDataSetChanged();

	}

	/**
	 * 取消收藏
	 */
	public void cancelCollect(String item_id, final int position, final ViewHolder holder)
	{

		// The item is captured before the request, so the callback updates this object even if the
		// adapter's list is replaced meanwhile.
		final SearchHotelDataBean.Data hotel = hotels.get(position);
		Map<String, Object> map = new HashMap<>();
		map.put("item_id", item_id);
		map.put("type", "20");

		HttpUtil.request("http://www.travelapp.example/index.php?m=Api&c=Collect&a=cancelCollect", map, new RequestCallBack<CommonBean>()
		{
			// On success the count is read back from the TextView and lowered by one, e.g. "5"
			// becomes "4", and the item is marked uncollected. The item's will_rent field itself
			// is not changed. A non-numeric text makes Integer.valueOf throw. Status 100 opens the
			// login screen. Any other status restores the collected icon and flag.
			public void onCollectResult(CommonBean bean)
			{
				super.onSuccess(bean);

				if (bean.status == ResultCode.SUCCESS_CODE)
				{

					int number = Integer.valueOf(holder.collectNumber.getText().toString());
					holder.collectNumber.setText((number - 1) + "");
					hotel.is_collect = "0";
					holder.collectIcon.setImageResource(R.mipmap.icon_product_collect_select1);

				}
				else
				{

					if (bean.status == 100)
					{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
					else
					{
						hotel.is_collect = "1";
						holder.collectIcon.setImageResource(R.mipmap.icon_product_collect_select);
					}
				}

			}

			// Only defers to the base callback; the icon, count and flag stay as they were before
			// the tap.
			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				super.onError(ex, isOnCallback);

			}

			// Routes every successful reply through onCollectResult, which then branches on the
			// returned status.
			@Override
			public void onSuccess(CommonBean result)
			{
				onCollectResult(result);
			}
		});

	}

	/**
	 * 添加收藏
	 */
	public void collectHouse(String item_id, final int position, final ViewHolder holder)
	{
		final SearchHotelDataBean.Data hotel = hotels.get(position);
		Map<String, Object> map = new HashMap<>();
		map.put("item_id", item_id);
		map.put("type", "20");

		HttpUtil.request("http://www.travelapp.example/index.php?m=Api&c=Collect&a=collect", map, new RequestCallBack<CommonBean>()
		{
			// Mirrors the cancel case: on success the shown count goes up by one, e.g. "4" becomes
			// "5", and the item is marked collected. Status 100 opens login. Any other status
			// resets the icon and flag to uncollected.
			public void onCollectResult(CommonBean bean)
			{
				super.onSuccess(bean);

				if (bean.status == ResultCode.SUCCESS_CODE)
				{

					int number = Integer.valueOf(holder.collectNumber.getText().toString());

					holder.collectNumber.setText((number + 1) + "");
					holder.collectIcon.setImageResource(R.mipmap.icon_product_collect_select);
					hotel.is_collect = "1";
				}
				else
				{

					if (bean.status == 100)
					{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
					else
					{
						hotel.is_collect = "0";
						holder.collectIcon.setImageResource(R.mipmap.icon_product_collect_select1);
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				super.onError(ex, isOnCallback);

			}

			@Override
			public void onSuccess(CommonBean result)
			{
				onCollectResult(result);
			}
		});

	}

}
