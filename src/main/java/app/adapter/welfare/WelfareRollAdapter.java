/*
 * Binds each welfare coupon entry to one list row, filling the app name, code, expiry date, price
 * and type label, and skips any field whose source value is null or empty.
 */
package app.adapter.welfare;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.TimeUtils;
import com.solvabex.besttravel.module.bean.welfare.WelfareRollBean;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

public class WelfareRollAdapter extends CommonListAdapter<WelfareRollBean.WelfareSn> {
    public WelfareRollAdapter(Context context, List<WelfareRollBean.WelfareSn> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    /**
     * Each text is set only when its value is present, so a row keeps whatever its views already
     * hold for missing fields; the code and expiry get fixed prefixes, and the expiry goes through
     * TimeUtils.formatDate first.
     */
    @Override
    public void convert(CommonViewHolder holder, WelfareRollBean.WelfareSn item) {
        if (item.name != null && !item.name.isEmpty()) {
            holder.setText(R.id.tv_app_name, item.name);
        }
        if (item.sn != null && !item.sn.isEmpty()) {
            holder.setText(R.id.tv_code, "兑换码:" + item.sn);
        }
        if (item.end_time != null && !item.end_time.isEmpty()) {
            holder.setText(R.id.tv_time, "有效期至" + TimeUtils.formatDate(item.end_time + ""));
        }
        // When the discount ends in .00 it shows without cents, so 20.00 shows as ￥20; other
        // non-empty values are shown as given.
        if (item.discount != null && !item.discount.isEmpty()&&item.discount.endsWith(".00")) {
            holder.setText(R.id.tv_price,"￥"+item.discount.replace(".00",""));
        } else if (item.discount != null && !item.discount.isEmpty()) {
            holder.setText(R.id.tv_price,"￥"+item.discount);
        }
        // Type "1" and type "2" each get their own label; any other type leaves tv_type as it was.
        if(item.type.equals("1")){
            holder.setText(R.id.tv_type,"满减券");
        }else if(item.type.equals("2")){
            holder.setText(R.id.tv_type,"抵用券");
        }
    }
}
