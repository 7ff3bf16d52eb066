/*
 * Binds each keeper entry into a list row: a title with an optional coupon icon, the service type,
 * a trimmed price, a picture, a favourite icon, a meeting count and a favourite count. It also
 * posts a favourite request whose callback updates the count and icon on screen. bindData keeps
 * the favourite icon and count views of the row it bound last in fields, and collectItem's
 * callback writes to those fields, so it acts on the most recently bound row. dataList is the same
 * list handed to the base adapter, so clearData and setData act on the rows being shown.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

import api.ResultCode;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.KeeperListDataBean;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

/**
 * 管家列表
 */
public class KeeperListAdapter extends CommonListAdapter<KeeperListDataBean.DataList> {
    /**
     * Same list object the base adapter receives; setData replaces it, so clearData keeps emptying
     * the list that is actually displayed.
     */
    private List<KeeperListDataBean.DataList> dataList;
    private TextView collectCountView;    //收藏总数统计
    /**
     * Set to true after a successful favourite response and to false after any status other than
     * success or 100.
     */
    private boolean collected = false;    //收藏标志
    private UserUtil userUtil;
    private ImageView collectIcon;

    public KeeperListAdapter(Context context, List<KeeperListDataBean.DataList> dataList, int layoutID) {
        super(context, dataList, layoutID);
        this.dataList = dataList;
        userUtil = UserUtil.getInstance(context);
    }


    /**
     * Empties the shared list in place and refreshes; a null list is skipped but the refresh still
     * runs so the view stays in step.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public void bindData(CommonViewHolder holder, final KeeperListDataBean.DataList item) {
        TextView idTvTitle = (TextView) holder.findView(R.id.id_tv_title);
        idTvTitle.setText(item.title);

        // setCompoundDrawables draws with the bounds already set, so the icon is given a 16dp
        // square and a 4dp gap before it is attached.
        if (item.coupon.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_coupon);
            drawable.setBounds(0, 0, DensityUtil.dip2px(16), DensityUtil.dip2px(16));


            idTvTitle.setCompoundDrawables(drawable, null, null, null);
            idTvTitle.setCompoundDrawablePadding(DensityUtil.dip2px(4));

        } else {
            // Rows are reused, so a row without a coupon must have an icon left from an earlier
            // item cleared here.
            idTvTitle.setCompoundDrawables(null, null, null, null);
        }


        holder.setText(R.id.id_tv_detail, item.service_type_name);
        // Removes every ".00" occurrence, e.g. "99.00" shows as "99" while "99.50" is shown
        // unchanged.
        if (item.price.contains(".00")) {
            holder.setText(R.id.id_tv_price, item.price.replace(".00", ""));
        } else {
            holder.setText(R.id.id_tv_price, item.price);
        }
        holder.loadImage(R.id.id_iv_title, item.head_pic);
        collectIcon = (ImageView) holder.findView(R.id.ivCollectState);    //是否收藏
        // "0" shows the same icon the favourite callback sets on failure; any other value shows
        // the icon set on success.
        if (item.isCollect.equals("0")) {
            collectIcon.setImageResource(R.mipmap.icon_product_collect_select1);
        } else {
            collectIcon.setImageResource(R.mipmap.icon_product_collect_select);
        }
        holder.setText(R.id.tv_livk, item.rented + "人约见");
        holder.setText(R.id.tvCollectNumber, item.will_rent);
        // The count text comes from will_rent, and collectItem later parses it as an int: "5"
        // becomes "6" after a successful request, while non-numeric text makes Integer.valueOf
        // throw.
        collectCountView = (TextView) holder.findView(R.id.tvCollectNumber);


    }


    /**
     * 收藏网络请求处理【思路：发送网络请求】
     *
     * @param service_id 服务id
     */
    public void collectItem(String service_id) {
        // Sends item_id and type "10" as JSON; the response goes to onSuccess, which forwards it
        // to handleResponse.
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", service_id);
        params.put("type", "10");

        HttpRequestUtils.postJson("http://www.service.example/index.php?m=Api&c=Collect&a=collect", params, new RequestCallBack<CommonBean>() {
            public void handleResponse(CommonBean commonBean) {
                // Runs the base callback's success handling before the status is checked.
                super.onSuccess(commonBean);

                if (commonBean.status == ResultCode.SUCCESS_CODE) {    //收藏操作成功
                    int count = Integer.valueOf(collectCountView.getText().toString());    //收藏
                    collectCountView.setText(count + 1 + "");
                    collectIcon.setImageResource(R.mipmap.icon_product_collect_select);
                    System.out.println("点击了 ：" + count + "              " + collectCountView.getText().toString());
                    collected = true;

                } else if (commonBean.status == 100) {
                    // Status 100 opens the login screen and leaves the icon and count unchanged.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                } else {
                    collected = false;
                    collectIcon.setImageResource(R.mipmap.icon_product_collect_select1);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(CommonBean o) {
                handleResponse(o);
            }

        });

    }

    @Override
    public void setData(List<KeeperListDataBean.DataList> data) {
        // Passes the new list to the base adapter and keeps the same reference, so a later
        // clearData empties it.
        super.setData(data);
        this.dataList = data;
        this.notifyDataSetChanged();
    }
}
