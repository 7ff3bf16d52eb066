/*
 * Fetches one chartered vehicle by the id from the launching intent and fills the screen from two
 * independent GET requests. The detail request sets the text views and the first picture, and its
 * data is kept in carData; the review request gets its own adapter. Both callbacks write into
 * views bound in initViews, so the views must be bound before initData starts the requests. The
 * reserve click reads only carData, so it has no effect until the detail request has succeeded
 * with data.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ApiUrls;
import app.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseReserveActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean.CharteredDetailsData;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.CarEvaluateAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.CarEvaluateData;

import java.util.HashMap;

/**
 * 包车详情; the vehicle id comes in the "id" extra. Its reviews are listed under the detail
 * (CarEvaluateAdapter). 预订 opens HouseReserveActivity as a car order
 * (llOrder 2) with the loaded detail under "carData", as the house and guide detail screens do.
 */
public class CharteredDetailsActivity extends AppBaseActivity implements View.OnClickListener {

    private View backView;
    private ImageView headImage;
    private TextView titleView;
    private TextView priceView;
    private TextView addressView;
    private TextView timeView;
    private TextView scoreView;
    private TextView descriptionView;
    private CustomListView commentListView;

    /**
     * Read once from the intent; null or empty means neither request is made and the screen keeps
     * its layout defaults.
     */
    private String vehicleId;
    /**
     * Null until a successful detail response carries data, so it also serves as the loaded flag
     * for the reserve button; it goes out as an intent extra, so its type must stay Serializable
     * or Parcelable.
     */
    private CharteredDetailsData.Data carData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chartered_details;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.iv_goback);
        headImage = (ImageView) findViewById(R.id.headIv);
        titleView = (TextView) findViewById(R.id.titleTv);
        priceView = (TextView) findViewById(R.id.priceTv);
        addressView = (TextView) findViewById(R.id.addressTv);
        timeView = (TextView) findViewById(R.id.timeTv);
        scoreView = (TextView) findViewById(R.id.scoreTv);
        descriptionView = (TextView) findViewById(R.id.descriptionTv);
        commentListView = (CustomListView) findViewById(R.id.lv_comment);
        backView.setOnClickListener(this);
        findViewById(R.id.bt_reserve).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            vehicleId = intent.getStringExtra("id");
        }
        // Returning here comes before the loading dialog is shown, so a missing id leaves no
        // dialog open and skips the review request too.
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }
        showLoadingNotCancelable();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", vehicleId);
        HttpRequestUtils.getWithQuery(ApiUrls.VEHICLE_DETAIL_URL, params, new RequestCallBack<CharteredDetailsData>() {
            @Override
            public void onSuccess(CharteredDetailsData result) {
                dismissLoadingDialog();
                // The dialog is closed whatever arrives; a non-success status toasts the server's
                // info text, and a null result closes the dialog and shows nothing.
                if (result != null && result.status == ResultCode.SUCCESS_CODE) {
                    showDetail(result.data);
                } else if (result != null) {
                    ToastUtils.showToast(CharteredDetailsActivity.this, result.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                handleError(ex);
            }
        });
        // Started without waiting for the detail, so the two requests run side by side and may
        // finish in either order; nothing in the review list depends on carData.
        loadComments();
    }

    /**
     * The car's reviews, listed under its detail.
     */
    private void loadComments() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", vehicleId);
        HttpRequestUtils.getWithQuery(ApiUrls.VEHICLE_COMMENT_LIST_URL, params, new RequestCallBack<CarEvaluateData>() {
            @Override
            public void onSuccess(CarEvaluateData result) {
                // Any failed check leaves the list as it was, with no toast; this request has no
                // loading dialog of its own.
                if (result != null && result.status == ResultCode.SUCCESS_CODE
                        && result.data != null && result.data.list != null) {
                    commentListView.setAdapter(new CarEvaluateAdapter(CharteredDetailsActivity.this, result.data.list,
                            R.layout.scenicspots_comment_layout));
                }
            }
        });
    }

    private void showDetail(CharteredDetailsData.Data data) {
        if (data == null) {
            return;
        }
        // Stored before the views are filled, and only when data is non-null, so a null payload
        // leaves the reserve button inert.
        carData = data;
        titleView.setText(data.title);
        priceView.setText(data.price);
        addressView.setText(data.city_name);
        timeView.setText(data.vehicle_type_name);
        // Without a comment object the score view keeps whatever text it already had.
        if (data.comment != null) {
            scoreView.setText(data.comment.score);
        }
        descriptionView.setText(data.driver_intro);
        // Only the first picture is loaded; the head image has no click handler here, so there is
        // no picture pager on this screen.
        if (data.picList != null && !data.picList.isEmpty()) {
            Glide.with(this).load(data.picList.get(0)).into(headImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            case R.id.bt_reserve:
                // Nothing to reserve until the detail has loaded.
                if (carData != null) {
                    Intent intent = new Intent(this, HouseReserveActivity.class);
                    intent.putExtra("llOrder", 2);
                    intent.putExtra("carData", carData);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
