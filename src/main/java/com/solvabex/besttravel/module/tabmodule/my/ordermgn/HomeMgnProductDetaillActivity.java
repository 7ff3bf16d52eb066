/*
 * Loads one keeper service's detail, shows its fields in a list header and lists its intro items
 * and videos below, with inline play and a full-screen hand-off. initViews builds the header and
 * gives the video adapter an empty list before any data arrives. initData requests the detail, and
 * showDetail fills the header and replaces the adapter's items. Full-screen play stops the inline
 * video and passes its state to LandscapePlayActivity, and onActivityResult puts the returned
 * state back. serviceData gates the reserve button, and onDestroy releases the adapter's video
 * view.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.config.ApiUrls;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.LandscapePlayActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseReserveActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter.HomeMgnProductDetaillVideoGridAdapter;
import com.solvabex.besttravel.module.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.x;

/**
 * 管家服务详情; the service id comes in the "id" extra. The reserve button opens
 * HouseReserveActivity with the loaded service (order type 3).
 */
public class HomeMgnProductDetaillActivity extends AppBaseActivity implements View.OnClickListener {

    private View backView;
    private ImageView headImage;
    private TextView titleView;
    private TextView priceView;
    private TextView typeView;
    private TextView cityView;
    private TextView ownerView;
    private TextView introView;
    private Button reserveButton;
    private ListView videoListView;
    /**
     * Created in initViews and kept until onDestroy; it holds the inline video view and its play
     * state that the rotate, result and destroy paths all use.
     */
    private HomeMgnProductDetaillVideoGridAdapter videoAdapter;

    private String serviceId;
    /**
     * Null until a successful load; the reserve click checks it.
     */
    private HomeMgnDetaillBean.Data serviceData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_mgn_product_detail;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.gobackIv);
        reserveButton = (Button) findViewById(R.id.bt_reserve);
        videoListView = (ListView) findViewById(R.id.lv_mgn_video);
        // The service's own fields head the list of its intro items and videos.
        View header = LayoutInflater.from(this).inflate(R.layout.header_home_mgn_product_detail, videoListView, false);
        headImage = (ImageView) header.findViewById(R.id.iv_head_pic);
        titleView = (TextView) header.findViewById(R.id.tv_mgn_title);
        priceView = (TextView) header.findViewById(R.id.tv_mgn_price);
        typeView = (TextView) header.findViewById(R.id.tv_mgn_type);
        cityView = (TextView) header.findViewById(R.id.tv_mgn_city);
        ownerView = (TextView) header.findViewById(R.id.tv_mgn_owner);
        introView = (TextView) header.findViewById(R.id.tv_mgn_intro);
        // Added before the adapter is set, so the list has its header from the start.
        videoListView.addHeaderView(header);
        videoAdapter = new HomeMgnProductDetaillVideoGridAdapter(this);
        videoAdapter.setRotatePlayListener(new CommonItemVideoViewController.RotateListener() {
            @Override
            public void onRotateClick() {
                // The playing row's video goes on full screen from where it is.
                VideoPlayStateEntity state = videoAdapter.getPlayState();
                // The inline player is stopped before the full-screen one starts, so the video
                // does not play in two places.
                videoAdapter.getVideoView().stopVideo();
                LandscapePlayActivity.play(HomeMgnProductDetaillActivity.this, state);
            }
        });
        // Starts empty so the list can be shown before the detail arrives; showDetail replaces
        // these items.
        videoAdapter.setItems(new ArrayList<HomeMgnDetaillBean.MgnDetaill>());
        videoListView.setAdapter(videoAdapter);
        videoAdapter.attachScrollListener(videoListView);
        backView.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            serviceId = intent.getStringExtra("id");
        }
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        showLoadingNotCancelable();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", serviceId);
        HttpRequestUtils.getWithQuery(ApiUrls.KEEPER_DETAIL_URL, params, new RequestCallBack<HomeMgnDetaillBean>() {
            @Override
            public void onSuccess(HomeMgnDetaillBean result) {
                dismissLoadingDialog();
                if (result == null) {
                    return;
                }
                // Same handling as the house detail: success shows the data, 100 opens login, and
                // any other status toasts info.
                if (result.status == ResultCode.SUCCESS_CODE) {
                    showDetail(result.data);
                } else if (result.status == 100) {
                    openActivity(LoginActivity.class);
                } else {
                    ToastUtils.showToast(HomeMgnProductDetaillActivity.this, result.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                handleError(ex);
            }
        });
    }

    private void showDetail(HomeMgnDetaillBean.Data data) {
        if (data == null) {
            return;
        }
        serviceData = data;
        titleView.setText(data.title);
        priceView.setText("￥" + data.price);
        typeView.setText(data.service_type_name);
        cityView.setText(data.city_name);
        ownerView.setText(data.uname);
        introView.setText(data.service_intro);
        x.image().bind(headImage, data.head_pic);
        // The service's intro items and videos under their title.
        ArrayList<HomeMgnDetaillBean.MgnDetaill> items = new ArrayList<HomeMgnDetaillBean.MgnDetaill>();
        // A Title row is added only when at least one list has entries; 2 intro items and no
        // videos give [Title, intro, intro], and two empty lists give an empty list, which clears
        // any earlier rows.
        if ((data.introList != null && !data.introList.isEmpty())
                || (data.videoList != null && !data.videoList.isEmpty())) {
            items.add(new HomeMgnDetaillBean.Title());
        }
        if (data.introList != null) {
            items.addAll(data.introList);
        }
        if (data.videoList != null) {
            items.addAll(data.videoList);
        }
        // setItems replaces the whole list, so a repeated load does not add duplicate rows.
        videoAdapter.setItems(items);
    }

    /**
     * The full-screen player hands back the row's state; rebinding plays that row on from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null state leaves the adapter as it was.
        VideoPlayStateEntity state = LandscapePlayActivity.returnedState(requestCode, resultCode, data);
        if (state != null) {
            videoAdapter.setPlayState(state);
            // Rebinding the visible rows is what applies the restored state.
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in initViews, so this runs even when no detail was loaded.
        videoAdapter.getVideoView().releaseVideo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.bt_reserve:
                // Nothing to reserve until the detail has loaded.
                if (serviceData != null) {
                    Intent intent = new Intent(this, HouseReserveActivity.class);
                    // Order type 3, with the record under "detailManagerdata" rather than the key
                    // the house screen uses.
                    intent.putExtra("llOrder", 3);
                    intent.putExtra("detailManagerdata", serviceData);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
