/*
 * Fills each cell of this city home page grid with a picture, title and intro text, plus a per-day
 * price line built by priceText from the server's price text.
 */
package adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.HomeCityBean;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

/**
 * 城市首页的包车格子: picture, title, intro and daily price.
 */
public class VehicleAdapter extends CommonListAdapter<HomeCityBean.Vehicle> {

    public VehicleAdapter(Context context, List<HomeCityBean.Vehicle> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, HomeCityBean.Vehicle item) {
        holder.loadImage(R.id.iv_head_pic, item.head_pic);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_intro, item.intro);
        holder.setText(R.id.tv_price, priceText(item.price));
    }

    /**
     * Whole prices drop their ".00", as on the featured card.
     */
    private static String priceText(String price) {
        // A null price gives empty text rather than a "￥null/天" line.
        if (price == null) {
            return "";
        }
        // "260.00" becomes "￥260/天"; a price with real decimals such as "260.50" keeps them.
        return "￥" + price.replace(".00", "") + "/天";
    }
}
