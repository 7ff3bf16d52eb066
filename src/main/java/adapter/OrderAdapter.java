/*
 * Draws the order list using plain BaseAdapter recycling and decides, row by row, which action
 * buttons to show from the order status and the viewer's role. setData has to run first: it hands
 * over the fragment, the role and the list, then redraws. getView fills the image, texts and
 * status label, hides both buttons, and then shows the ones the status allows. bind wires the
 * confirmable buttons to the fragment's confirm dialog, while the pay and evaluate buttons call
 * the fragment directly.
 */
package adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.order.text.OrderLabels;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.OrderListDataBean;
import com.solvabex.besttravel.module.tabmodule.my.fragment.OrderListFragment;

import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * 订单列表: one row per order with the actions its status allows. The actions are carried out by
 * the OrderListFragment given in setData, which confirms them first; positions passed to it index
 * the order list.
 */
public class OrderAdapter extends BaseAdapter {

    /**
     * Handed to the fragment's confirm and handling methods along with the action.
     */
    public interface ActionListener {
    }

    /**
     * Receives every button action; it is set together with the list in setData.
     */
    private OrderListFragment fragment;
    /**
     * Chooses between the owner's buttons (accept or refuse the order, handle a refund) and the
     * customer's buttons (pay, cancel, request a refund, evaluate).
     */
    private boolean isShopOwner;
    /**
     * Shared with the caller by reference. After changing it, the caller must call
     * notifyDataSetChanged so that counts and positions match the rows.
     */
    private List<OrderListDataBean.Data> orders;

    /**
     * Shows the given list (kept by reference). The status and analytics parameters of the tab are
     * not needed by the rows.
     */
    public void setData(OrderListFragment fragment, boolean isShopOwner, String orderStatus,
            HashMap<String, String> commonParams, List<OrderListDataBean.Data> orders) {
        this.fragment = fragment;
        this.isShopOwner = isShopOwner;
        this.orders = orders;
        // Redraws at once, so rows bound to an old list or role are rebuilt.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown before setData.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows inflate the layout and look up their views; recycled rows take their
        // holder from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.subjectText = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.orderSnText = (TextView) convertView.findViewById(R.id.tv_order_sn);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.firstButton = (Button) convertView.findViewById(R.id.bt_action_one);
            holder.secondButton = (Button) convertView.findViewById(R.id.bt_action_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderListDataBean.Data order = orders.get(position);
        x.image().bind(holder.headImage, order.head_pic);
        holder.subjectText.setText(order.subject);
        holder.orderSnText.setText(order.order_sn);
        holder.priceText.setText("￥" + order.price_amount);
        holder.timeText.setText(formatTime(order.create_time));
        holder.statusText.setText(order.order_status == null ? ""
                : OrderLabels.orderStatusText(order.order_status, isShopOwner));
        // Rows are recycled, so both buttons are hidden before each bind. Otherwise a row could
        // keep the buttons and click listeners of the order it showed before.
        holder.firstButton.setVisibility(View.GONE);
        holder.secondButton.setVisibility(View.GONE);

        // A null status becomes empty text, which matches no branch below and leaves the row
        // without buttons.
        String status = order.order_status == null ? "" : order.order_status;
        if (isShopOwner) {
            // Owner codes: 10 offers accept (agree 1) or refuse (agree 0) through action 4, and 50
            // offers agreeing to or refusing a refund through action 3. Any other code shows no
            // buttons.
            if ("10".equals(status)) {
                // 商家接单 / 拒单
                bind(holder.firstButton, "接单", 4, position, 1, "确定接受该订单？");
                bind(holder.secondButton, "拒单", 4, position, 0, "确定拒绝该订单？");
            } else if ("50".equals(status)) {
                // 商家处理退款
                bind(holder.firstButton, "同意退款", 3, position, 1, "确定同意退款？");
                bind(holder.secondButton, "拒绝退款", 3, position, 0, "确定拒绝退款？");
            }
        } else {
            // Customer codes: 20 can pay or cancel, 30 can request a refund, and 39 can be
            // evaluated while has_comment is not "1".
            if ("20".equals(status)) {
                holder.firstButton.setVisibility(View.VISIBLE);
                holder.firstButton.setText("去支付");
                holder.firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paying opens straight away, with no confirm dialog, unlike the other
                        // actions.
                        fragment.openPayActivity(position);
                    }
                });
                bind(holder.secondButton, "取消订单", 1, position, 0, "确定取消该订单？");
            } else if ("30".equals(status)) {
                bind(holder.firstButton, "申请退款", 2, position, 0, "确定申请退款？");
            } else if ("39".equals(status) && !"1".equals(order.has_comment)) {
                holder.firstButton.setVisibility(View.VISIBLE);
                holder.firstButton.setText("去评价");
                holder.firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an order type the click does nothing.
                        if (order.order_type != null) {
                            fragment.openEvaluation(order.order_type, order.item_id, order.id);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Shows the button and makes it ask the fragment to confirm action (1 cancel, 2 apply refund,
     * 3 handle refund, 4 handle order) with agree (1 agree, 0 refuse).
     */
    private void bind(Button button, String text, final int action, final int position,
            final int agree, final String confirmText) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the row was bound, so it indexes orders as the list
                // was at that time.
                fragment.showConfirmDialog(fragment.getActivity(), confirmText, action, position,
                        null, agree);
            }
        });
    }

    /**
     * Same conversion as IncomeAdapter.formatTime: seconds to milliseconds in local time, with the
     * raw text returned on null or non-numeric input.
     */
    private static String formatTime(String seconds) {
        try {
            return DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(seconds) * 1000).toString();
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Caches the row's views in the row's tag, so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        ImageView headImage;
        TextView subjectText;
        TextView orderSnText;
        TextView priceText;
        TextView timeText;
        TextView statusText;
        Button firstButton;
        Button secondButton;
    }
}
