/*
 * Lets the user pick which kind of service to publish (car, house or managed service) from three
 * full-width banner images, each opening its matching publishing screen. initData sizes the
 * banners and then asks the server for the user's goods list, unless the stored sp_draft_2 flag is
 * already true. A successful, non-empty answer sets that flag, so later openings skip the request.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import api.ResultCode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.PreferenceHelper;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.bean.UserGoodsList;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.PubCarActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.MgnServiceActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

public class MyProductsActivity extends MyBaseActivity {

    private ImageView carImage;
    private ImageView houseImage;
    private ImageView managerImage;

    /**
     * Preference store that keeps the sp_draft_2 flag across launches.
     */
    private PreferenceHelper spHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_products;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        carImage = (ImageView) findViewById(R.id.iv_car);
        houseImage = (ImageView) findViewById(R.id.iv_house);
        managerImage = (ImageView) findViewById(R.id.iv_manager);
        carImage.setOnClickListener(this);
        houseImage.setOnClickListener(this);
        managerImage.setOnClickListener(this);
        setTitleText(R.string.change_service_type);
        hideRightViews();
    }

    @Override
    protected void initData() {
        super.initData();
        spHelper = PreferenceHelper.getInstance(this);
        int width = DensityUtil.getScreenWidth();
        // Each banner is screen-wide with a height of 0.46875 times the width, a 32 by 15 ratio. A
        // screen 1080 px wide gives 506.25, which the int cast cuts to 506 px.
        int height = (int) (width * 0.46875);
        ViewGroup.LayoutParams params = carImage.getLayoutParams();
        params.height = height;
        params.width = width;
        carImage.setLayoutParams(params);
        // FIT_XY stretches the drawable to exactly these bounds instead of cropping it.
        carImage.setScaleType(ImageView.ScaleType.FIT_XY);
        carImage.setImageResource(R.mipmap.bg_car);

        ViewGroup.LayoutParams params2 = houseImage.getLayoutParams();
        params2.height = height;
        params2.width = width;
        houseImage.setLayoutParams(params2);
        houseImage.setScaleType(ImageView.ScaleType.FIT_XY);
        houseImage.setImageResource(R.mipmap.bg_house);

        ViewGroup.LayoutParams params3 = managerImage.getLayoutParams();
        params3.height = height;
        params3.width = width;
        managerImage.setLayoutParams(params3);
        managerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        managerImage.setImageResource(R.mipmap.bg_manager);


        // 有草稿
        if (spHelper.getBoolean("sp_draft_2", false)) {
            return;
        }
        requestGoodsList();
    }

    /**
     * Private and separate from MyBaseActivity.initTitleBar, which is also private. This method only
     * requests the user's goods list.
     */
    private void requestGoodsList() {
        final String url = "http://www.travelapp.example/index.php?m=Api&c=Hotel&a=userGoodsList";
        // The request is sent with no query parameters.
        final Map<String, String> map = new HashMap<String, String>();
        HttpRequestUtils.getWithQuery(url, map, new RequestCallBack<UserGoodsList>() {

            @Override
            public void onSuccess(UserGoodsList result) {
                handleGoodsList(result);
            }

            private void handleGoodsList(UserGoodsList result) {
                // Calls the RequestCallBack base onSuccess before looking at the result.
                super.onSuccess(result);
                // Any status other than SUCCESS_CODE, and any null or empty list, leaves the flag
                // unchanged.
                if (result.status == ResultCode.SUCCESS_CODE) {
                    final List<UserGoodsList.Data> lists = result.data;
                    if (lists == null || lists.size() <= 0) {
                        return;
                    }
                    spHelper.putBoolean("sp_draft_2", true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors go only to the base callback, and the flag stays as it was.
                super.onError(ex, isOnCallback);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Lets the base close the screen on the back arrow before the banner and tag ids are
        // checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_car:
                openActivity(PubCarActivity.class);
                break;
            case R.id.iv_house:
                openActivity(PubHouseActivity.class);
                break;
            case R.id.iv_manager:
                openActivity(MgnServiceActivity.class);
                break;
            case R.id.rightTag:
                openActivity(MyPubProductsActivity.class);
                break;
        }
    }
}
