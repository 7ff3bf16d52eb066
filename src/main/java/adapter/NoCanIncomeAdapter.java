/*
 * Fills one row per order whose income cannot be withdrawn yet, using the same fields and time
 * formatting as the withdrawable list.
 */
package adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.money.bean.CanWithdrawData;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

/**
 * 不可提现收益列表: orders whose income cannot be withdrawn yet, same row as IncomeAdapter.
 */
public class NoCanIncomeAdapter extends CommonListAdapter<CanWithdrawData.NotCanList> {

    public NoCanIncomeAdapter(Context context, List<CanWithdrawData.NotCanList> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, CanWithdrawData.NotCanList item) {
        holder.setText(R.id.tv_subject, item.subject);
        holder.setText(R.id.tv_name, item.order_user_name);
        holder.setText(R.id.tv_order_sn, item.order_sn);
        holder.setText(R.id.tv_price, item.price_amount);
        // Borrows IncomeAdapter's package-private formatter, which works only because both classes
        // sit in package adapter. A null or non-numeric time is shown unchanged.
        holder.setText(R.id.tv_time, IncomeAdapter.formatTime(item.create_time));
    }
}
