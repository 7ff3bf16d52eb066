/*
 * Shows one scenic spot. loadDetail fetches the place detail by the id from the intent, and
 * showDetail writes it into the browse layout shared with the food and entertainment screens,
 * stores a copy of the picture list and sets a new review adapter. The first fetch runs from
 * initData, and each onRestart fetches again, so a review added in SceneryCritiqueActivity appears
 * on return. placeId gates every request and the review button, and pictures gates the head-image
 * pager.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse;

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
import com.solvabex.besttravel.module.tabmodule.homepage.critique.activity.SceneryCritiqueActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.ScenicCommentAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.ScenicSpotsDetailsData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 景点详情; the place id comes in the "id" extra. Shows the reviews (ScenicCommentAdapter); the head picture
 * opens the pictures in ImagePagerActivity, and 写点评 opens SceneryCritiqueActivity (id under
 * ScenicSpotsDetailsData.KEY). The detail is loaded again when the screen comes back, so a new review is listed.
 */
public class ScenicSpotsDetailsActivity extends AppBaseActivity implements View.OnClickListener {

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
     * Read once from the intent; null or empty blocks loading and the review button alike.
     */
    private String placeId;
    private ArrayList<String> pictures;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browse_details;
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
        headImage.setOnClickListener(this);
        findViewById(R.id.tv_critique).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            placeId = intent.getStringExtra("id");
        }
        loadDetail();
    }

    /**
     * onRestart follows a stop, never the first start, so it adds exactly one refetch per return
     * without doubling the initial load.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadDetail();
    }

    private void loadDetail() {
        if (TextUtils.isEmpty(placeId)) {
            return;
        }
        // Non-cancelable, so the user waits for the callback; onSuccess closes it before looking
        // at the result.
        showLoadingNotCancelable();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", placeId);
        HttpRequestUtils.getWithQuery(ApiUrls.PLACE_DETAIL_URL, params, new RequestCallBack<ScenicSpotsDetailsData>() {
            @Override
            public void onSuccess(ScenicSpotsDetailsData result) {
                dismissLoadingDialog();
                // Non-success statuses toast the server's info text; a null result ends with the
                // dialog closed and nothing shown.
                if (result != null && result.status == ResultCode.SUCCESS_CODE) {
                    showDetail(result.data);
                } else if (result != null) {
                    ToastUtils.showToast(ScenicSpotsDetailsActivity.this, result.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                handleError(ex);
            }
        });
    }

    private void showDetail(ScenicSpotsDetailsData.Data data) {
        if (data == null) {
            return;
        }
        titleView.setText(data.name);
        priceView.setText(data.price);
        addressView.setText(data.address);
        // timeView gets the opening time here, the same mapping the other browse screens use.
        timeView.setText(data.opentime);
        scoreView.setText(data.score);
        descriptionView.setText(data.description);
        // An empty head_img keeps the image already shown, so a reload never blanks it.
        if (!TextUtils.isEmpty(data.head_img)) {
            Glide.with(this).load(data.head_img).into(headImage);
        }
        // Copied into a list owned by this activity; a null pic_url leaves pictures null and the
        // head-image tap inert.
        pictures = data.pic_url == null ? null : new ArrayList<String>(data.pic_url);
        // Without a review list the current adapter stays, so earlier reviews remain after a
        // reload.
        if (data.commentList != null) {
            commentListView.setAdapter(new ScenicCommentAdapter(this, data.commentList,
                    R.layout.scenicspots_comment_layout));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            case R.id.headIv:
                // The pager starts at index 0, the first picture of the copied list.
                if (pictures != null && !pictures.isEmpty()) {
                    Intent pager = new Intent(this, ImagePagerActivity.class);
                    pager.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, pictures);
                    pager.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
                    startActivity(pager);
                }
                break;
            case R.id.tv_critique:
                // Passes only the place id, under ScenicSpotsDetailsData.KEY.
                if (!TextUtils.isEmpty(placeId)) {
                    startActivity(new Intent(this, SceneryCritiqueActivity.class).putExtra(ScenicSpotsDetailsData.KEY, placeId));
                }
                break;
            default:
                break;
        }
    }
}
