package cityadapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.BaseDataBean;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

/**
 * 城市列表适配器: one cell per city, its icon and name.
 */
public class CityListAdapter extends CommonListAdapter<BaseDataBean> {

    public CityListAdapter(Context context, List<BaseDataBean> cities, int layoutId) {
        super(context, cities, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, BaseDataBean city) {
        holder.setText(R.id.tv_city_name, city.title);
        holder.setImage(R.id.iv_city, city.icon);
    }
}
