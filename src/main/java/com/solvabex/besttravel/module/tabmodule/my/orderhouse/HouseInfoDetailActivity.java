/*
 * Loads one house's detail from the server and fills the screen's text fields and head picture
 * from it. initViews binds the views and click handlers, then initData reads the id and sends a
 * query request. The request's callback either shows the detail, opens the login screen, or toasts
 * the server's message. The loaded record is kept in houseData, which the reserve and calendar
 * clicks read; both do nothing until a successful load has set it.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ApiUrls;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean;
import com.solvabex.besttravel.module.calendar.user.activity.AccommodationDetailCalendarActivity;
import com.solvabex.besttravel.module.user.LoginActivity;

import java.util.HashMap;

import org.xutils.x;

/**
 * 房源详情; the house id comes in the "hid" extra. The reserve button opens HouseReserveActivity
 * with the loaded house (order type 1).
 */
public class HouseInfoDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private View backView;
    private ImageView headImage;
    private TextView titleView;
    private TextView priceView;
    private TextView typeView;
    private TextView addressView;
    private TextView ownerView;
    private TextView introView;
    private Button reserveButton;

    private String houseId;
    /**
     * Set only by showDetail, after a successful load with non-null data; it stays null on any
     * failure, so the click handlers use it as the loaded flag.
     */
    private DetailHotelDataBean.Data houseData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_info_detail;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.gobackIv);
        headImage = (ImageView) findViewById(R.id.iv_house_pic);
        titleView = (TextView) findViewById(R.id.tv_house_name);
        priceView = (TextView) findViewById(R.id.tv_house_price);
        typeView = (TextView) findViewById(R.id.tv_house_type);
        addressView = (TextView) findViewById(R.id.tv_house_address);
        ownerView = (TextView) findViewById(R.id.tv_house_owner);
        introView = (TextView) findViewById(R.id.tv_house_intro);
        reserveButton = (Button) findViewById(R.id.bt_reserve);
        backView.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        findViewById(R.id.tv_house_calendar).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            houseId = intent.getStringExtra("hid");
        }
        // With no intent or an empty id the request is skipped, which leaves the screen blank and
        // houseData null, so the reserve and calendar clicks do nothing.
        if (TextUtils.isEmpty(houseId)) {
            return;
        }
        // On success the dialog is dismissed before any other check, so even a null result closes
        // it.
        showLoadingNotCancelable();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("hid", houseId);
        HttpRequestUtils.getWithQuery(ApiUrls.HOTEL_DETAIL_URL, params, new RequestCallBack<DetailHotelDataBean>() {
            @Override
            public void onSuccess(DetailHotelDataBean result) {
                dismissLoadingDialog();
                if (result == null) {
                    return;
                }
                // Only the success code shows data; a status of 100 opens the login screen, and
                // any other status shows the server's info text as a toast.
                if (result.status == ResultCode.SUCCESS_CODE) {
                    showDetail(result.data);
                } else if (result.status == 100) {
                    openActivity(LoginActivity.class);
                } else {
                    ToastUtils.showToast(HouseInfoDetailActivity.this, result.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The inherited handler runs first, then handleError; houseData is not touched, so
                // the buttons stay inactive.
                super.onError(ex, isOnCallback);
                handleError(ex);
            }
        });
    }

    private void showDetail(DetailHotelDataBean.Data data) {
        if (data == null) {
            return;
        }
        // Kept before the views are filled so that the reserve and calendar clicks can pass the
        // record on.
        houseData = data;
        titleView.setText(data.name);
        // The price is joined after the currency sign as text, so a price of "268" shows as
        // "￥268".
        priceView.setText("￥" + data.price);
        typeView.setText(data.room_type_name);
        // The address is the non-empty levels 1 to 5 joined in order with no separator; levels
        // "A", null, "B", "", "C" give "ABC".
        StringBuilder address = new StringBuilder();
        String[] levels = {data.address_level1, data.address_level2, data.address_level3,
                data.address_level4, data.address_level5};
        for (String level : levels) {
            if (!TextUtils.isEmpty(level)) {
                address.append(level);
            }
        }
        addressView.setText(address.toString());
        ownerView.setText(data.owner_name);
        introView.setText(data.intro);
        // Only the first picture is shown; with a null or empty list the image view keeps what the
        // layout gave it.
        if (data.picList != null && !data.picList.isEmpty()) {
            x.image().bind(headImage, data.picList.get(0).pic_url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.bt_reserve:
                // Nothing to reserve until the detail has loaded.
                if (houseData != null) {
                    Intent intent = new Intent(this, HouseReserveActivity.class);
                    // The whole record goes as an extra, so its class must be Serializable or
                    // Parcelable for putExtra to accept it.
                    intent.putExtra("llOrder", 1);
                    intent.putExtra("detailhoteldata", houseData);
                    startActivity(intent);
                }
                break;
            case R.id.tv_house_calendar:
                // The house's price calendar, once the detail has loaded.
                if (houseData != null) {
                    Intent intent = new Intent(this, AccommodationDetailCalendarActivity.class);
                    // The calendar screen gets only the id and the price, under its own keys, not
                    // the whole record.
                    intent.putExtra("ID_KEY", houseData.hid);
                    intent.putExtra("PRICE_KEY", houseData.price);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
