/*
 * Fills each lodging cell of the city home page: convert loads the picture and sets the title, the
 * capacity and a price line built by priceText.
 */
package adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.HomeCityBean;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

/**
 * 城市首页的住宿格子: picture, title, capacity and nightly price.
 */
public class HotelAdapter extends CommonListAdapter<HomeCityBean.Hotel> {

    public HotelAdapter(Context context, List<HomeCityBean.Hotel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, HomeCityBean.Hotel item) {
        holder.loadImage(R.id.iv_head_pic, item.head_pic);
        holder.setText(R.id.tv_title, item.title);
        // The capacity text follows the fixed prefix 可住 as it arrives from the server.
        holder.setText(R.id.tv_intro, "可住" + item.intro);
        holder.setText(R.id.tv_price, priceText(item.price));
    }

    /**
     * Whole prices drop their ".00", as on the featured card.
     */
    private static String priceText(String price) {
        // A null price gives empty text, so the cell never shows a "￥null/晚" line.
        if (price == null) {
            return "";
        }
        // replace drops every ".00", so "298.00" becomes "￥298/晚" while "298.50" stays
        // "￥298.50/晚".
        return "￥" + price.replace(".00", "") + "/晚";
    }
}
