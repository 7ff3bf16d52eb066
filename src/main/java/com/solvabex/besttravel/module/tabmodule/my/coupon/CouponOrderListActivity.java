/*
 * Lists the coupons that fit the current order and lets the user pick one. initData reads the
 * order's extras and the current choice, and loadCoupons fetches the usable coupons into the
 * shared coupons list. CouponAdapter renders each coupon, and checkSelectedCoupon then ticks the
 * one already chosen. The adapter and onItemClick both read coupons, so its order is the on-screen
 * order. The activity ends with a result either from a tap or from the right title text.
 */
package com.solvabex.besttravel.module.tabmodule.my.coupon;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.config.ApiUrls;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.TimeUtils;
import com.solvabex.besttravel.common.view.CouponItemView;
import com.solvabex.besttravel.module.bean.UserCouponList;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择优惠券: the coupons usable for the order being made (extras "cid" service code, "gid" item id,
 * "sid" supplier id, "amount" order sum; "data" the coupon already chosen). Tapping a coupon
 * returns it as the Serializable "data" extra; the title bar's right text returns a result
 * without "data", which the order screen reads as "no coupon". Back returns no data, so the
 * order screen keeps its choice.
 */
public class CouponOrderListActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CouponAdapter adapter;
    /**
     * Refilled in place on each load so the adapter and the click handler keep reading the same
     * list.
     */
    private List<UserCouponList.Data> coupons = new ArrayList<UserCouponList.Data>();
    /**
     * Coupon passed in by the order screen; null when none was chosen.
     */
    private UserCouponList.Data selectedCoupon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_order_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择优惠券");
        setRightTagText(R.string.coupon_not_use);
        findViewById(R.id.rightTag).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.lv_coupon);
        // Single choice mode lets checkSelectedCoupon show the earlier pick as checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        selectedCoupon = (UserCouponList.Data) intent.getSerializableExtra("data");
        Map<String, String> params = new HashMap<String, String>();
        // Missing extras go into the query as null values.
        params.put("cid", intent.getStringExtra("cid"));
        params.put("gid", intent.getStringExtra("gid"));
        params.put("sid", intent.getStringExtra("sid"));
        params.put("amount", intent.getStringExtra("amount"));
        loadCoupons(params);
    }

    private void loadCoupons(Map<String, String> params) {
        showLoadingNotCancelable();
        HttpRequestUtils.getWithQuery(ApiUrls.COUPON_USABLE_LIST_URL, params,
                new RequestCallBack<UserCouponList>() {
                    @Override
                    public void onSuccess(UserCouponList result) {
                        dismissLoadingDialog();
                        if (result != null && result.status == ResultCode.SUCCESS_CODE) {
                            // Cleared only on success, so a failed reload keeps the previous rows.
                            coupons.clear();
                            if (result.data != null) {
                                coupons.addAll(result.data);
                            }
                            adapter.notifyDataSetChanged();
                            if (coupons.isEmpty()) {
                                ToastUtils.showToast(CouponOrderListActivity.this, "暂无可用的优惠券");
                            }
                            // Runs after notifyDataSetChanged so the checked position refers to
                            // the new list.
                            checkSelectedCoupon();
                        } else if (result != null) {
                            ToastUtils.showToast(CouponOrderListActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        handleError(ex);
                    }
                });
    }

    /**
     * Marks the coupon the order screen had chosen, matched by id.
     */
    private void checkSelectedCoupon() {
        if (selectedCoupon == null || selectedCoupon.id == null) {
            return;
        }
        for (int i = 0; i < coupons.size(); i++) {
            // Compared by id; the first match is checked and the search stops.
            if (selectedCoupon.id.equals(coupons.get(i).id)) {
                listView.setItemChecked(i, true);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // Returns the tapped coupon object; position indexes coupons directly because no header
        // views are added in this class.
        data.putExtra("data", coupons.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rightTag) {
            // No "data" extra: the order screen shows "不使用" and drops the coupon.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Trailing ".0" / ".00" dropped, as the order screen shows amounts.
     */
    private static String trimAmount(String amount) {
        if (amount == null) {
            return "";
        }
        // ".00" is checked before ".0": "20.00" gives "20" and "20.0" gives "20", while "20.50"
        // keeps its decimals and null gives an empty string.
        if (amount.endsWith(".00")) {
            return amount.substring(0, amount.length() - 3);
        }
        if (amount.endsWith(".0")) {
            return amount.substring(0, amount.length() - 2);
        }
        return amount;
    }

    private class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponItemView itemView;
            // A recycled row is reused only if it is a CouponItemView.
            if (convertView instanceof CouponItemView) {
                itemView = (CouponItemView) convertView;
            } else {
                // New rows use the platform radio-button drawable as their marker.
                itemView = new CouponItemView(CouponOrderListActivity.this, android.R.drawable.btn_radio);
            }
            UserCouponList.Data coupon = coupons.get(position);
            String discount = trimAmount(coupon.discount);
            String type;
            String amount;
            String info = "";
            if ("1".equals(coupon.type)) {    //1:满减券
                type = "满减券";
                amount = "\uffe5" + discount;
                info = "满" + trimAmount(coupon.min_price) + "减" + discount;
            } else if ("3".equals(coupon.type)) {    //3:折扣券, discount is the multiplier (0.85)
                type = "折扣券";
                amount = discount;
                if (!TextUtils.isEmpty(coupon.discount)) {
                    // The rate is shown out of ten: "0.85" times 10 gives 8.5, shown as "8.5折",
                    // and "0.8" gives "8.0", trimmed to "8折". When discount is empty, the
                    // untrimmed empty text stays.
                    amount = trimAmount(String.valueOf(Float.valueOf(coupon.discount) * 10)) + "折";
                }
            } else {    //2:抵用券
                // Any type other than "1" or "3" is shown as 抵用券.
                type = "抵用券";
                amount = "\uffe5" + discount;
            }
            // end_time is appended to "" so formatDate always receives text.
            String outdate = "有效期至 " + TimeUtils.formatDate(coupon.end_time + "");
            // The second text is left empty for every row.
            itemView.setData(type, "", outdate, amount, info);
            return itemView;
        }
    }
}
