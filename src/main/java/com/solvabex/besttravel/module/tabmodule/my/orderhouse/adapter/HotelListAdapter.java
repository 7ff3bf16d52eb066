/*
 * Binds hotel search results into list rows through the CommonListAdapter base, which calls
 * bindView to fill one row from one item: the title with an optional coupon icon, the rental type,
 * guest capacity and address line, the price, rating, picture and collect state. The adapter keeps
 * its own reference to the list given to setHotels, so clearHotels can empty that list in place
 * and refresh. The constructor does not set that reference, so clearHotels only clears something
 * after setHotels has run.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.SearchHotelDataBean;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 *         房源信息列表adapter
 */
public class HotelListAdapter extends CommonListAdapter<SearchHotelDataBean.Data> {
	private Context context;
	private List<SearchHotelDataBean.Data> hotels;
	/**
	 * Overwritten on every bind, so it holds the icon of whichever row was bound last, not one per
	 * row.
	 */
	private ImageView	collectIcon;

	public void clearHotels() {
		if (hotels != null) {
			hotels.clear();
		}
		notifyDataSetChanged();
	}

	public HotelListAdapter(Context context, List<SearchHotelDataBean.Data> hotels, int layoutId) {
		super(context, hotels, layoutId);
		this.context = context;
	}

	@Override
	public void bindView(final CommonViewHolder mHolder, final SearchHotelDataBean.Data mItem) {
				TextView tv=(TextView) mHolder.getView(R.id.id_tv_title);
		tv.setText(mItem.name);
		// Coupon "1" puts a 16dp icon left of the title with a 4dp gap. setBounds is needed
		// because setCompoundDrawables draws at the drawable's own bounds. The else branch clears
		// the icon so a recycled row does not keep it.
		if (mItem.coupon.equals("1"))
		{
			Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_coupon);
			drawable.setBounds(0, 0, DensityUtil.dip2px(16), DensityUtil.dip2px(16));
			tv.setCompoundDrawables(drawable, null, null, null);
			tv.setCompoundDrawablePadding(DensityUtil.dip2px(4));
		}
		else
		{
			tv.setCompoundDrawables(null, null, null, null);
		}

		// Starts the detail line with a rental-type label only for buy_type "1" or "2". Empty or
		// other values leave it blank, so the line then begins with the guest count.
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(mItem.buy_type))
		{
			if (mItem.buy_type.equals("1"))
			{
				sb.append("单间出租");
			}
			else if (mItem.buy_type.equals("2"))
			{
				sb.append("整套出租");
			}
		}
			this.collectIcon = (ImageView) mHolder.getView(R.id.ivCollectState);

		if (mItem.is_collect.equals("0"))
		{
			collectIcon.setImageResource(R.mipmap.icon_product_collect_select1);
		}
		else
		{
			collectIcon.setImageResource(R.mipmap.icon_product_collect_select);
		}
						mHolder.setText(R.id.tv_livk, mItem.rented + "人约见");
		mHolder.setText(R.id.id_tv_detail, sb.append(String.format(context.getString(R.string.checkin_person_number), mItem.max_person)).append(" ").append(mItem.address).toString());
		// Drops ".00" so whole prices show without decimals, e.g. "268.00" becomes "268", while
		// "268.50" is shown unchanged.
		if (mItem.price.contains(".00"))
		{
			mHolder.setText(R.id.id_tv_price, mItem.price.replace(".00", ""));
		}
		else
		{
			mHolder.setText(R.id.id_tv_price, mItem.price);
		}
		mHolder.setText(R.id.id_day, "/晚");
		mHolder.setImageUrl(R.id.id_iv_title, mItem.picture);
		mHolder.setRating(R.id.id_rb_star, mItem.scores);
		mHolder.setText(R.id.tvCollectNumber, mItem.will_rent);
	}

	@Override
	public void setHotels(List<SearchHotelDataBean.Data> hotels)
	{
		// Stored before the base call so clearHotels later works on the same list object the base
		// adapter displays.
		this.hotels = hotels;
		super.setHotels(hotels);
	}

}
