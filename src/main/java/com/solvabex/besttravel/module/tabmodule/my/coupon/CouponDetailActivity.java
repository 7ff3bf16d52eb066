/*
 * Requests one coupon by id and shows it. initData passes the intent's id to loadDetail, and the
 * callback hands the parsed UserCouponDetail to showDetail. showDetail fills the name and rules
 * from data.rule, and the code, discount, minimum price and validity range from data.sn. Each part
 * is skipped when missing, leaving those views as the layout has them.
 */
package com.solvabex.besttravel.module.tabmodule.my.coupon;

import api.ResultCode;
import android.text.TextUtils;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.TimeUtils;
import com.solvabex.besttravel.module.bean.UserCouponDetail;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券详情: the coupon id comes from CouponListFragment under the extra key "" (an empty
 * string); the coupon and its rule are requested and shown.
 */
public class CouponDetailActivity extends MyBaseActivity {

    private TextView nameText;
    private TextView snText;
    private TextView discountText;
    private TextView minPriceText;
    private TextView validText;
    private TextView regulationsText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.coupon_detail);
        hideRightViews();
        nameText = (TextView) findViewById(R.id.tv_coupon_name);
        snText = (TextView) findViewById(R.id.tv_coupon_sn);
        discountText = (TextView) findViewById(R.id.tv_coupon_discount);
        minPriceText = (TextView) findViewById(R.id.tv_coupon_min_price);
        validText = (TextView) findViewById(R.id.tv_coupon_valid);
        regulationsText = (TextView) findViewById(R.id.tv_coupon_regulations);
    }

    @Override
    protected void initData() {
        super.initData();
        loadDetail(getIntent().getStringExtra(""));
    }

    private void loadDetail(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // Only onSuccess dismisses this dialog here.
        showLoadingNotCancelable();
        HttpRequestUtils.getWithQuery("http://www.coupon-service.example/index.php?m=Api&c=Coupon&a=couponDetail",
                params, new RequestCallBack<UserCouponDetail>() {

                    @Override
                    public void onSuccess(UserCouponDetail result) {
                        dismissLoadingDialog();
                        // A non-success status or missing data shows the server's info text
                        // instead of the coupon.
                        if (result.status == ResultCode.SUCCESS_CODE && result.data != null) {
                            showDetail(result.data);
                        } else {
                            ToastUtils.showToast(CouponDetailActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The base callback's onError runs first, then the activity's own error
                        // handling.
                        super.onError(ex, isOnCallback);
                        handleError(ex);
                    }
                });
    }

    private void showDetail(UserCouponDetail.Data data) {
        if (data.rule != null) {
            nameText.setText(data.rule.name);
            regulationsText.setText(data.rule.regulations);
        }
        if (data.sn != null) {
            snText.setText(data.sn.sn);
            // discount and min_price are shown exactly as sent, without trimming or a currency
            // sign.
            discountText.setText(data.sn.discount);
            minPriceText.setText(data.sn.min_price);
            // Times are Unix seconds sent as strings.
            if (!TextUtils.isEmpty(data.sn.start_time) && !TextUtils.isEmpty(data.sn.end_time)) {
                // The range appears only when both ends are present, as "start - end"; otherwise
                // the layout text stays.
                validText.setText(TimeUtils.formatDate(data.sn.start_time) + " - "
                        + TimeUtils.formatDate(data.sn.end_time));
            }
        }
    }
}
