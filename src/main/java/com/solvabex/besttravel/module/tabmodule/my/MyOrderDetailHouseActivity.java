/*
 * Loads one order by id and fills the detail screen. initData reads the id and the viewer role
 * from the intent, loadOrderDetail sends the id to the order detail API, and showOrder formats
 * each field. The wording and contact depend on whether a shop owner is viewing. The complaint
 * button opens OrderComplaintActivity for the same order, and onActivityResult passes a "tag"
 * result back to this screen's caller when that screen reports a change. orderId and isShopOwner
 * are set once in initData and read by every later step.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.text.TextUtils;
import android.widget.TextView;

import app.config.ApiUrls;
import app.order.text.OrderLabels;
import app.util.NumberUtils;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.bean.OrderDetailData;

import java.util.HashMap;
import java.util.Map;

import util.DateUtils;

/**
 * 订单详情: one house, car or manager order of the order list, loaded by its id ("orderId" extra)
 * from the order detail API. "is_shop_owner" tells whether the shop owner is looking at it, which
 * changes the status wording and which side's contact is shown.
 */
public class MyOrderDetailHouseActivity extends MyBaseActivity {

    private TextView statusText;
    private TextView subjectText;
    private TextView addressText;
    private TextView dateText;
    private TextView priceText;
    private TextView orderSnText;
    private TextView createTimeText;
    private TextView payWayText;
    private TextView contactText;
    private TextView personsText;

    /**
     * Request code for the complaint screen, matched in onActivityResult.
     */
    private static final int REQUEST_COMPLAINT = 1;

    private String orderId;
    private boolean isShopOwner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_detail_house;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("订单详情");
        hideRightViews();
        statusText = (TextView) findViewById(R.id.tv_order_status);
        subjectText = (TextView) findViewById(R.id.tv_order_subject);
        addressText = (TextView) findViewById(R.id.tv_order_address);
        dateText = (TextView) findViewById(R.id.tv_order_date);
        priceText = (TextView) findViewById(R.id.tv_order_price);
        orderSnText = (TextView) findViewById(R.id.tv_order_sn);
        createTimeText = (TextView) findViewById(R.id.tv_order_create_time);
        payWayText = (TextView) findViewById(R.id.tv_order_pay_way);
        contactText = (TextView) findViewById(R.id.tv_order_contact);
        personsText = (TextView) findViewById(R.id.tv_order_persons);
        findViewById(R.id.tv_order_complaint).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        isShopOwner = intent.getBooleanExtra("is_shop_owner", false);
        // Without an id nothing is requested and the views keep their layout text; the complaint
        // button checks orderId too and then does nothing.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast(this, "数据异常");
            return;
        }
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // Only onSuccess dismisses this dialog here.
        showLoadingNotCancelable();
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("order_id", orderId);
        HttpRequestUtils.getWithQuery(ApiUrls.ORDER_DETAIL_URL, params,
                new RequestCallBack<OrderDetailData>() {
                    @Override
                    public void onSuccess(OrderDetailData result) {
                        dismissLoadingDialog();
                        // A failed status shows the server's info text; a null result shows
                        // nothing.
                        if (result != null && result.status == ResultCode.SUCCESS_CODE
                                && result.data != null) {
                            showOrder(result.data);
                        } else if (result != null) {
                            ToastUtils.showToast(MyOrderDetailHouseActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        handleError(ex);
                    }
                });
    }

    private void showOrder(OrderDetailData.Data order) {
        // A missing status leaves the layout text unchanged.
        if (order.order_status != null) {
            statusText.setText(OrderLabels.orderStatusText(order.order_status, isShopOwner));
        }
        subjectText.setText(order.subject);
        addressText.setText(order.address);

        // Both formatted times are checked for null. Two dates give "start 至 end", a start alone
        // gives just the start, and no start leaves the date line untouched.
        String start = DateUtils.formatTime(order.start_time);
        String end = DateUtils.formatTime(order.end_time);
        if (start != null) {
            dateText.setText(end != null ? start + " 至 " + end : start);
        }

        if (order.price_amount != null) {
            priceText.setText("\uffe5" + NumberUtils.trimTrailingZeros(order.price_amount));
        }
        orderSnText.setText(order.order_sn);
        createTimeText.setText(DateUtils.formatTime(order.create_time));

        if (!TextUtils.isEmpty(order.pay_way)) {
            // Any code other than "2" or "3", including unknown values, shows 微信支付.
            String payWay = "微信支付";
            if (order.pay_way.equals("2")) {
                payWay = "支付宝支付";
            } else if (order.pay_way.equals("3")) {
                payWay = "网银支付";
            }
            payWayText.setText(payWay);
        }

        // The shop owner sees who ordered; the user sees the shop owner.
        if (isShopOwner) {
            contactText.setText(joinNonEmpty(order.user_name, order.user_phone));
        } else {
            contactText.setText(joinNonEmpty(order.owner_name, order.owner_phone));
        }

        // One line per traveller, each with name and card number; without user_info the text is
        // set empty.
        StringBuilder persons = new StringBuilder();
        if (order.user_info != null) {
            for (OrderDetailData.Data.UserInfo info : order.user_info) {
                // The newline goes only between entries, so there is never a trailing line break.
                if (persons.length() > 0) {
                    persons.append('\n');
                }
                persons.append(joinNonEmpty(info.uname, info.card_num));
            }
        }
        personsText.setText(persons.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_order_complaint && !TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(this, OrderComplaintActivity.class);
            intent.putExtra("data", orderId);
            intent.putExtra("is_shop_owner", isShopOwner);
            startActivityForResult(intent, REQUEST_COMPLAINT);
        }
    }

    /** A sent complaint changes the order, so the list is told to reload ("tag"). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a complaint screen that returned "tag" true is passed on; otherwise no result is
        // set, and the caller gets the default cancelled result.
        if (requestCode == REQUEST_COMPLAINT && data != null && data.getBooleanExtra("tag", false)) {
            setResult(RESULT_OK, new Intent().putExtra("tag", true));
        }
    }

    /**
     * Joins two parts with two spaces and drops an empty or null one: ("A", "B") gives "A  B",
     * ("A", "") gives "A", (null, "B") gives "B", and (null, null) gives "".
     */
    private static String joinNonEmpty(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + "  " + second;
    }
}
