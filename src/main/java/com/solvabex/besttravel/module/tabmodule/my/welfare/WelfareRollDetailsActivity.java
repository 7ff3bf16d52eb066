/*
 * Shows the details of one welfare coupon. initData reads the "id" extra, shows a loading dialog
 * and, for a non-empty id, requests the coupon with that id. A successful response with data fills
 * the name, price, redemption code, expiry date, rules and remark views, while success without
 * data toasts the server's message. An empty id gives a toast and no request.
 */
package com.solvabex.besttravel.module.tabmodule.my.welfare;

import api.ResultCode;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.TimeUtils;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.welfare.WelfareRollDeatilsBean;

import java.util.HashMap;
import java.util.Map;

public class WelfareRollDetailsActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView rightTagView;
    private TextView couponNameView;
    private TextView priceView;
    private TextView codeView;
    private TextView timeView;
    private TextView regulationsView;
    private TextView markView;
    private String welfareId;
    private ImageView backButton;


    /**
     * The name, rules and remark are always set; the price, code and expiry only when their value
     * is non-empty.
     */
    private void fillViews(WelfareRollDeatilsBean.Data data) {
        couponNameView.setText(data.name);
        // Only a discount ending in ".00" is shown, with those digits removed, e.g. "50.00" gives
        // "￥50"; any other value leaves the price view as it is.
        if (data.discount != null && !"".equals(data.discount) && data.discount.endsWith(".00")) {
            priceView.setText("￥"+ data.discount .replace(".00",""));
        }
        if (data.sn != null && !"".equals(data.sn)){
            codeView.setText("兑换码:"+data.sn);
        }
        if(data.end_time != null && !"".equals(data.end_time)){
            // Concatenating with "" hands end_time to TimeUtils.formatDate as a String.
            String time = "有效期至"+ TimeUtils.formatDate(data.end_time+"");
            timeView.setText(time);
        }
        regulationsView.setText(data.regulations);
        markView.setText(data.mark);
    }

    private void loadDetails(String id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        HttpRequestUtils.getWithQuery("http://www.tripapp.example/index.php?m=Api&c=coupon&a=welfareInfo",map,
                new RequestCallBack<WelfareRollDeatilsBean>() {
                    public void handleResponse(WelfareRollDeatilsBean response) {
                        super.onSuccess(response);
                        dismissLoadingDialog();
                        // A non-success status does nothing beyond closing the dialog.
                        if (response.status == ResultCode.SUCCESS_CODE) {
                            if(response.data !=  null){
                                fillViews(response.data);
                            }else {
                                // Success with no data shows the server's info message.
                                ToastUtils.showToast(WelfareRollDetailsActivity.this, response.info);
                            }
                        }
                    }

                    @Override public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                    }

                    @Override public void onSuccess(WelfareRollDeatilsBean response) {
                        // Delegates to handleResponse, which itself calls super.onSuccess.
                        handleResponse(response);
                    }
                });
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_welfare_roll_details;
    }

    @Override protected void initViews() {
        super.initViews();

        backButton = (ImageView) findViewById(R.id.gobackIv);
        titleView = (TextView) findViewById(R.id.title);
        rightTagView = (TextView) findViewById(R.id.rightTag);
        couponNameView = (TextView) findViewById(R.id.tv_coupon_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        codeView = (TextView) findViewById(R.id.tv_code);
        timeView = (TextView) findViewById(R.id.tv_time);
        regulationsView = (TextView) findViewById(R.id.tv_regulations);
        markView = (TextView) findViewById(R.id.tv_mark);
    }

    @Override protected void initData() {
        super.initData();
        // The loading dialog is dismissed in the request callbacks, or at once when no request is sent.
        showLoadingNotCancelable();
        titleView.setText("福利券详情");
        rightTagView.setVisibility(View.GONE);
        if (getIntent() != null){
            welfareId = getIntent().getStringExtra("id");
            // A missing or empty id is reported, the dialog closed and the back button wired
            // before returning early, so the screen can still be left.
            if (TextUtils.isEmpty(welfareId)) {
                ToastUtils.showToast(this, "数据异常");
                dismissLoadingDialog();
                backButton.setOnClickListener(this);
                return;
            }
            loadDetails(welfareId);
        }

        // Reached once the request has been sent, or when there is no intent.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
        }
    }
}
