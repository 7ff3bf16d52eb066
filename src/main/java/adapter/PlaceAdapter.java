/*
 * Fills each cell of this city home page grid with the place's picture from head_pic and its
 * title. convert runs once per shown cell with a recycled holder.
 */
package adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.HomeCityBean;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

/**
 * 城市首页的景点格子: picture and title.
 */
public class PlaceAdapter extends CommonListAdapter<HomeCityBean.Place> {

    public PlaceAdapter(Context context, List<HomeCityBean.Place> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, HomeCityBean.Place item) {
        holder.loadImage(R.id.iv_head_pic, item.head_pic);
        holder.setText(R.id.tv_title, item.title);
    }
}
