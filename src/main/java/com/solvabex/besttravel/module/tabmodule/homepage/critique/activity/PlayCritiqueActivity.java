/*
 * Collects an entertainment-place review, made of an overall rating, a comment, an optional price,
 * an anonymous flag and photos, for the place id taken from the "EntertainmentData" extra.
 * initViews builds a list with a rating header and an input footer. initData sets the list adapter
 * with no rows and seeds one placeholder photo tile, and initContent links the rating to its
 * label. submit validates the input and then either calls postComment directly or uploads the
 * picked photos first. After a successful upload it stores the returned file ids in uploadedImages
 * and then calls postComment. Unlike the food screen, the upload runs on the thread that calls
 * submit, and no sub-scores are sent.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.activity;

import api.ResultCode;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.TraceLogger;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.RatingView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.camera.ThumbnailActivity;
import com.solvabex.besttravel.module.camera.bean.ThumbnailEntry;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter.CommentPhotoAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter.PlayCritiqueAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.CommentPhotoItem;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.PlayResponseBean;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;
import com.solvabex.besttravel.module.user.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 娱乐点评
 */
public class PlayCritiqueActivity extends AppBaseActivity implements View.OnClickListener,

        CommentPhotoAdapter.PhotoItemClickListener {

    private ListView playListView;
    private PlayCritiqueAdapter playAdapter;
    private CommentPhotoAdapter photoAdapter;
    private TextView scoreText;
    /**
     * Labels for overall ratings 1 to 5, read at index rating minus one in the callback set up in
     * initContent.
     */
    private String[] scoreLabels = {"差", "较差", "一般", "较好", "非常好"};
    private RatingView ratingView;
    private EditText commentEdit;
    private EditText costPriceEdit;
    private CheckBox anonymousCheckBox;
    private CustomGridView photoGridView;
    /**
     * Stays null when the "EntertainmentData" extra is missing or empty, and is then put as null
     * into both hid and item_id.
     */
    private String playPlaceId;
    /**
     * Written only by a successful upload and read by postComment for pic_ids; each successful
     * upload replaces the earlier ids.
     */
    public ArrayList<UploadPhotoResponseBean.ImgInfo> uploadedImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_critique;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.gobackIv).setOnClickListener(this);
        findViewById(R.id.saveTv).setOnClickListener(this);
        playListView = (ListView) findViewById(R.id.playLv);
        // header view
        View headerView = LayoutInflater.from(PlayCritiqueActivity.this).inflate(R.layout
                .edit_comment_header, playListView, false);
        scoreText = (TextView) headerView.findViewById(R.id.scoreResultTv);
        View lineView = headerView.findViewById(R.id.headerBottomLine);
        // The header's bottom divider line is hidden on this screen.
        lineView.setVisibility(View.GONE);
        ratingView = (RatingView) headerView.findViewById(R.id.ratingView);
        // end header view
        // footer view
        View footerView = LayoutInflater.from(PlayCritiqueActivity.this).inflate(R.layout
                .edit_comment_footer, playListView, false);
        photoGridView = (CustomGridView) footerView.findViewById(R.id.commentPhotoRv);
        commentEdit = (EditText) footerView.findViewById(R.id.commentEv);
        costPriceEdit = (EditText) footerView.findViewById(R.id.costPriceEt);
        anonymousCheckBox = (CheckBox) footerView.findViewById(R.id.noNameCommentCb);
        // end footer view
        playListView.addHeaderView(headerView);
        playListView.addFooterView(footerView);
        playAdapter = new PlayCritiqueAdapter(PlayCritiqueActivity.this);
        // 设置photos adapter
        photoAdapter = new CommentPhotoAdapter(PlayCritiqueActivity.this);
        photoAdapter.setItemClickListener(this);
        photoGridView.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {
        String bundleData = getIntent().getStringExtra("EntertainmentData");
        if (!(bundleData == null || bundleData.isEmpty())) {
            playPlaceId = bundleData;
        }

        TraceLogger.logDebug("mPlayPlaceId:" + playPlaceId);

        // The adapter gets no rows here, so the list shows only the header and footer, and
        // postComment has no sub-scores to read.
        playListView.setAdapter(playAdapter);
        // The single placeholder tile is why a photo list of size 1 counts as having no photos.
        ArrayList<CommentPhotoItem> photos = new ArrayList<>(1);
        CommentPhotoItem defaultPhoto = new CommentPhotoItem(true);
        defaultPhoto.setDefaultBgResId(R.mipmap.img_coment_upload_photo);
        photos.add(defaultPhoto);
        photoAdapter.addPhotos(photos);

    }

    @Override
    protected void initContent() {
        ratingView.setUpdateRatingCallBack(new RatingView.UpdateRatingCallBack() {
            @Override
            public void onRatingChanged(int ratingCount) {
                // Counts outside 1 to 5 leave the label unchanged; for example, a rating of 5
                // shows scoreLabels[4].
                if (ratingCount > 0 && ratingCount <= scoreLabels.length) {
                    scoreText.setText(scoreLabels[ratingCount - 1]);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with null data is ignored without logging, and resultCode is not checked; 99
        // matches openThumbnailPicker's request code.
        if (requestCode == 99 && data != null) {
            ArrayList<ThumbnailEntry> thumbnails = data.getParcelableArrayListExtra
                    ("99");
            if (!(thumbnails == null || thumbnails.isEmpty())) {
                int size = thumbnails.size();
                ArrayList<CommentPhotoItem> photos = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    CommentPhotoItem commentPhotoItem = new CommentPhotoItem(thumbnails.get(i));
                    photos.add(commentPhotoItem);
                }
                // The picked entries are appended to the grid's list, after the items already
                // there.
                photoAdapter.addPhotos(photos);
                TraceLogger.logDebug("" + thumbnails.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.saveTv:
                submit();
                break;
            case R.id.commentPhotoRiv:
                openThumbnailPicker();
                break;
        }
    }

    private void submit() {
        // When validation fails, validateInput has already shown a toast and nothing else happens.
        if (validateInput()) {
            showLoading(false);
            ArrayList<CommentPhotoItem> photos = photoAdapter.getPhotos();
            // More than one item means at least one picked photo besides the placeholder.
            if (!(photos == null || photos.isEmpty()) && photos.size() > 1) {
                uploadPhotos(photos);
            } else {
                postComment();
            }
        }
    }

    private boolean validateInput() {
        boolean valid = true;
        // The checks stop at the first failure, so only one toast is shown; the comment must
        // contain more than whitespace.
        if (ratingView.getRating() <= 0) {
            ToastUtils.showToast(PlayCritiqueActivity.this, "请先点评总分");
            valid = false;
        } else if (commentEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(PlayCritiqueActivity.this, "评价内容不能为空");
            valid = false;
        }
        return valid;
    }

    private void postComment() {
        Map<String, Object> commentParams = new HashMap<>();
        // Fixed category value sent for this screen; FoodCritiqueActivity sends a different one to
        // the same endpoint.
        commentParams.put("cat", "5");
        commentParams.put("hid", playPlaceId);
        commentParams.put("comment", commentEdit.getText().toString());
        commentParams.put("score", "" + ratingView.getRating());
        // Price is sent only when the field is non-empty; the text is not trimmed.
        if (!costPriceEdit.getText().toString().isEmpty()) {
            commentParams.put("price", costPriceEdit.getText().toString());
        }
        commentParams.put("anonymous", anonymousCheckBox.isChecked() ? "1" : "0");
        // Non-null only after a successful upload, so a comment without photos has no pic_ids.
        if (uploadedImages != null) {
            int size = uploadedImages.size();
            String[] fileIds = new String[size];
            for (int i = 0; i < size; i++) {
                fileIds[i] = uploadedImages.get(i).file_id;
            }
            commentParams.put("pic_ids", fileIds);
        }

        HttpRequestUtils.postWithCommonParams("http://www.server.example/index.php?m=Api&c=comment&a=submitComment",
                commentParams, new RequestCallBack<PlayResponseBean>() {
                    @Override
                    public void onSuccess(PlayResponseBean response) {
                        dismissLoadingDialog();
                        // Success closes the screen and status 100 opens the login screen; any
                        // other status is logged and a failure toast is shown.
                        if (response.status == ResultCode.SUCCESS_CODE) {
                            ToastUtils.showToast(PlayCritiqueActivity.this, "点评成功");
                            finish();
                        } else  if (response.status == 100) {
                            openActivity(LoginActivity.class);
                        } else {
                            TraceLogger.logError("" + response.status);
                            ToastUtils.showToast(PlayCritiqueActivity.this,
                                    "点评失败");
                            dismissLoadingDialog();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallBack) {
                        ToastUtils.showToast(PlayCritiqueActivity.this, "点评失败");
                        dismissLoadingDialog();

                    }
                });

    }

    private void openThumbnailPicker() {
        // Counts the items already in the grid minus the placeholder; for example, the placeholder
        // plus one photo gives 1, which is passed to the picker as the number already chosen.
        int leftCount = photoAdapter.getCount() - 1;
        Intent intent = new Intent(PlayCritiqueActivity.this, ThumbnailActivity.class);
        intent.putExtra("SELECTED_TOTAL_COUNT_KEY", leftCount);
        startActivityForResult(intent, 99);
    }

    /**
     * Compresses the picked photos and sends them as one form post on the calling thread, then
     * chains into postComment on success.
     */
    private void uploadPhotos(ArrayList<CommentPhotoItem> photos) {
        int size = photos.size();
        if (size > 1) {
            // IdentityHashMap compares keys by reference, so each new String("file[]") is a
            // distinct entry and every photo is sent under the same field name; the capacity
            // covers size-1 files plus type and item_id.
            IdentityHashMap<String, Object> params = new IdentityHashMap<>(size - 1 + 2);
            // Visits size-1 items, one fewer than the list, matching the placeholder allowance in
            // openThumbnailPicker; every item visited must carry a ThumbnailEntry.
            for (int i = 0; i < size - 1; i++) {
                String photoPath = photos.get(i).getThumbnailEntry().getFilePath();
                String actualPath;
                // When a full file path exists, a compressed copy at its cache path is sent;
                // otherwise the thumbnail file is sent as it is.
                if (photoPath != null) {
                    TraceLogger.logDebug("photoPath::" + photoPath);
                    actualPath = ImageUtils.compressImageFile(photoPath, 300, ImageUtils
                            .getCachePath(photoPath));
                } else {
                    actualPath = photos.get(i).getThumbnailEntry().getThumbnailPath();
                }
                params.put(new String("file[]"), new File(actualPath));
            }
            params.put("type", "remark");
            // item_id 为娱乐地点的ID
            params.put("item_id", playPlaceId);
            HttpRequestUtils.postForm("http://www.server.example/index.php?m=Api&c=UploadFile&a=uploader", params,
                    new RequestCallBack<UploadPhotoResponseBean>() {
                        @Override
                        public void onSuccess(UploadPhotoResponseBean responseBean) {
                            // Goes on only for a success status with a non-empty data list;
                            // otherwise the dialog is closed and the user is asked to retry.
                            if (responseBean != null
                                    && responseBean.status == ResultCode.SUCCESS_CODE && responseBean
                                    .data != null && responseBean.data != null &&
                                    !responseBean.data.isEmpty()) {

                                if (uploadedImages == null) {
                                    uploadedImages = new ArrayList<>();
                                }
                                // Clearing first keeps only this upload's ids, so a retry never
                                // sends ids from an earlier attempt.
                                uploadedImages.clear();
                                uploadedImages.addAll(responseBean.data);
                                postComment();
                            } else {
                                TraceLogger.logDebug("" + (responseBean == null ? null : responseBean.status));
                                dismissLoadingDialog();
                                ToastUtils.showToast(PlayCritiqueActivity.this,
                                        "上传失败请重试");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallBack) {
                            // Unlike the food screen, the error is not logged here; only the retry
                            // toast is shown and the dialog closed.
                            ToastUtils.showToast(PlayCritiqueActivity.this,
                                    "上传失败请重试");
                            dismissLoadingDialog();
                        }
                    });
        }
    }
}
