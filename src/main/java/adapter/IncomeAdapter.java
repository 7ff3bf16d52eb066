/*
 * Fills one row per withdrawable order with subject, customer name, order number, amount and
 * creation time. formatTime also serves the non-withdrawable list and the withdrawal history.
 */
package adapter;

import android.content.Context;
import android.text.format.DateFormat;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.money.bean.CanWithdrawData;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

/**
 * 可提现收益列表: one row per order whose income can be withdrawn.
 */
public class IncomeAdapter extends CommonListAdapter<CanWithdrawData.CanList> {

    public IncomeAdapter(Context context, List<CanWithdrawData.CanList> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, CanWithdrawData.CanList item) {
        holder.setText(R.id.tv_subject, item.subject);
        holder.setText(R.id.tv_name, item.order_user_name);
        holder.setText(R.id.tv_order_sn, item.order_sn);
        holder.setText(R.id.tv_price, item.price_amount);
        holder.setText(R.id.tv_time, IncomeAdapter.formatTime(item.create_time));
    }

    /**
     * Server times are seconds as text; a missing or non-numeric value is shown as it came.
     */
    static String formatTime(String seconds) {
        try {
            // Seconds times 1000 gives the milliseconds DateFormat wants, shown in the device's
            // time zone. Long.valueOf throws NumberFormatException on null as well as on
            // non-numeric text, so null comes back as null. The method is package-private and
            // static, so its callers must stay in package adapter.
            return DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(seconds) * 1000).toString();
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
