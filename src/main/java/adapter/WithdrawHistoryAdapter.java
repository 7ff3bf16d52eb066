/*
 * Fills one row per withdrawal with the amount, serial number, time and a status label. The status
 * code is mapped to its text right here.
 */
package adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.money.bean.HistoryData;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

/**
 * 提现历史记录: one row per withdrawal, with the same status texts as WithdrawDetailsActivity.
 */
public class WithdrawHistoryAdapter extends CommonListAdapter<HistoryData.Data> {

    public WithdrawHistoryAdapter(Context context, List<HistoryData.Data> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, HistoryData.Data item) {
        holder.setText(R.id.tv_price, item.money);
        holder.setText(R.id.tv_running_water, item.withdrawal_sn);
        holder.setText(R.id.tv_time, IncomeAdapter.formatTime(item.create_time));
        // Codes 1, 2 and 3 are the stages up to completion and 0 is failure. Any other code, or
        // null, leaves the label empty, and comparing against literals keeps a null status from
        // throwing.
        String state = "";
        if ("1".equals(item.status)) {
            state = "等待运营审核";
        } else if ("2".equals(item.status)) {
            state = "等待财务";
        } else if ("3".equals(item.status)) {
            state = "完成";
        } else if ("0".equals(item.status)) {
            state = "失败";
        }
        holder.setText(R.id.tv_state, state);
    }
}
