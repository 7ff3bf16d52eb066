/*
 * Collects a food-place review and posts it to the server. initViews builds a list whose header
 * holds the overall RatingView and its score label, and whose footer holds the comment, price,
 * anonymous box and photo grid. initData reads the place id from the "FoodData" extra and seeds
 * three sub-score rows and one placeholder photo tile. Tapping save runs submit, which validates
 * the input and then either calls postComment directly or first uploads the picked photos on a
 * worker thread. After a successful upload it stores the returned file ids in uploadedImages and
 * then calls postComment. The photo picker is started with request code 99, and the photos it
 * returns are appended to the grid.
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
import com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter.FoodCritiqueAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.CommentPhotoItem;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.FoodCritiqueBean;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.FoodResponseBean;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;
import com.solvabex.besttravel.module.user.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 美食点评
 */
public class FoodCritiqueActivity extends AppBaseActivity implements View.OnClickListener,
            CommentPhotoAdapter.PhotoItemClickListener {

    private ListView foodListView;
    private FoodCritiqueAdapter foodAdapter;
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
     * Stays null when the "FoodData" extra is missing or empty; it is then put as null into both
     * the hid and item_id request values.
     */
    private String foodPlaceId;
    /**
     * Filled only by a successful upload and read by postComment to build pic_ids; each successful
     * upload replaces the earlier ids rather than adding to them.
     */
    public ArrayList<UploadPhotoResponseBean.ImgInfo> uploadedImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_critique;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.gobackIv).setOnClickListener(this);
        findViewById(R.id.saveTv).setOnClickListener(this);
        foodListView = (ListView) findViewById(R.id.foodLv);
        // header view
        View headerView = LayoutInflater.from(FoodCritiqueActivity.this).inflate(R.layout
                .edit_comment_header, foodListView, false);
        scoreText = (TextView) headerView.findViewById(R.id.scoreResultTv);
        ratingView = (RatingView) headerView.findViewById(R.id.ratingView);
        // end header view
        // footer view
        View footerView = LayoutInflater.from(FoodCritiqueActivity.this).inflate(R.layout
                .edit_comment_footer, foodListView, false);
        photoGridView = (CustomGridView) footerView.findViewById(R.id.commentPhotoRv);
        commentEdit = (EditText) footerView.findViewById(R.id.commentEv);
        costPriceEdit = (EditText) footerView.findViewById(R.id.costPriceEt);
        anonymousCheckBox = (CheckBox) footerView.findViewById(R.id.noNameCommentCb);
        // end footer view
        foodListView.addHeaderView(headerView);
        foodListView.addFooterView(footerView);
        foodAdapter = new FoodCritiqueAdapter(FoodCritiqueActivity.this);
        // 设置photos adapter
        photoAdapter = new CommentPhotoAdapter(FoodCritiqueActivity.this);
        photoAdapter.setItemClickListener(this);
        photoGridView.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {
        // A missing or empty extra leaves foodPlaceId null rather than empty.
        String bundleData = getIntent().getStringExtra("FoodData");
        if (!(bundleData == null || bundleData.isEmpty())) {
            foodPlaceId = bundleData;
        }

        TraceLogger.logDebug("mFoodPlaceId:" + foodPlaceId);

        // 初始化各项评分
        foodListView.setAdapter(foodAdapter);
        // Each row's parameter name becomes a request key in postComment once its score is above
        // zero; for example, a flavor rating of 4 sends flavor_score="4".
        ArrayList<FoodCritiqueBean> foodData = new ArrayList<>();
        FoodCritiqueBean foodFlavorBean = new FoodCritiqueBean();
        foodFlavorBean.setItemName("口味");
        foodFlavorBean.setParameter("flavor_score");
        foodFlavorBean.setRatingViewResId(R.drawable.smile_selector);
        foodData.add(foodFlavorBean);
        FoodCritiqueBean foodEnvBean = new FoodCritiqueBean();
        foodEnvBean.setItemName("环境");
        foodEnvBean.setParameter("env_score");
        foodEnvBean.setRatingViewResId(R.drawable.smile_selector);
        foodData.add(foodEnvBean);
        FoodCritiqueBean foodServiceBean = new FoodCritiqueBean();
        foodServiceBean.setItemName("服务");
        foodServiceBean.setParameter("service_score");
        foodServiceBean.setRatingViewResId(R.drawable.smile_selector);
        foodData.add(foodServiceBean);
        foodAdapter.addItems(foodData);
        // 添加上传照片的默认项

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
                // Counts outside 1 to 5 leave the label unchanged; for example, a rating of 3
                // shows scoreLabels[2].
                if (ratingCount > 0 && ratingCount <= scoreLabels.length) {
                    scoreText.setText(scoreLabels[ratingCount - 1]);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 99 matches the request code used in openThumbnailPicker; resultCode is not checked, so
        // any returned data that holds entries is used.
        if (requestCode == 99) {
            if (data != null) {
                // The picked entries come under the extra key "99"; each is wrapped in a
                // CommentPhotoItem and appended to the grid's list.
                ArrayList<ThumbnailEntry> thumbnails = data.getParcelableArrayListExtra
                        ("99");
                if (!(thumbnails == null || thumbnails.isEmpty())) {

                    ArrayList<CommentPhotoItem> photos = new ArrayList<>(thumbnails.size());
                    for (ThumbnailEntry data1 : thumbnails) {
                        CommentPhotoItem commentPhotoItem = new CommentPhotoItem(data1);
                        photos.add(commentPhotoItem);
                    }
                    photoAdapter.addPhotos(photos);
                }
            } else {
                TraceLogger.logError("图片没有选择上");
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
            // The loading dialog shown here is dismissed on every ending path of the postComment
            // and upload callbacks.
            showLoading(false);
            ArrayList<CommentPhotoItem> photos = photoAdapter.getPhotos();
            // More than one item means at least one picked photo besides the placeholder; for
            // example, the placeholder plus two picks gives size 3 and goes to uploadPhotos.
            if (!(photos == null || photos.isEmpty()) && photos.size() > 1) {
                uploadPhotos(photos);
            } else {
                postComment();
            }
        }
    }

    private boolean validateInput() {
        boolean valid = true;
        // The checks run in order and stop at the first failure, so only one toast is shown; the
        // comment must contain more than whitespace.
        if (ratingView.getRating() <= 0) {
            ToastUtils.showToast(FoodCritiqueActivity.this, "请先点评总分");
            valid = false;
        } else if (commentEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(FoodCritiqueActivity.this, "评价内容不能为空");
            valid = false;
        }
        return valid;
    }

    private void postComment() {
        // Every value is a string except pic_ids, which is a String array.
        Map<String, Object> commentParams = new HashMap<>();
        // Fixed category value sent for this screen; PlayCritiqueActivity sends a different one to
        // the same endpoint.
        commentParams.put("cat", "6");
        commentParams.put("hid", foodPlaceId);
        commentParams.put("comment", commentEdit.getText().toString());
        commentParams.put("score", "" + ratingView.getRating());
        // Price is sent only when the field is non-empty; the text is not trimmed, so a lone space
        // is sent as the price.
        if (!costPriceEdit.getText().toString().isEmpty()) {
            commentParams.put("price", costPriceEdit.getText().toString());
        }
        commentParams.put("anonymous", anonymousCheckBox.isChecked() ? "1" : "0");
        ArrayList<FoodCritiqueBean> foodData = foodAdapter.getItems();
        // Sub-scores still at zero are left out, so the server receives only the rows the user
        // rated.
        if (!(foodData == null || foodData.isEmpty())) {
            int size = foodData.size();
            for (int i = 0; i < size; i++) {
                FoodCritiqueBean bean = foodData.get(i);
                if (bean != null && bean.getCurrentScore() > 0) {
                    commentParams.put(bean.getParameter(), "" + bean.getCurrentScore());
                }
            }
        }
        // Non-null only after a successful upload, so a comment without photos has no pic_ids; the
        // ids keep the order the server returned them in.
        if (uploadedImages != null) {
            int size = uploadedImages.size();
            String[] fileIds = new String[size];
            for (int i = 0; i < size; i++) {
                fileIds[i] = uploadedImages.get(i).file_id;
            }
            commentParams.put("pic_ids", fileIds);
        }
        HttpRequestUtils.postWithCommonParams("http://www.server.example/index.php?m=Api&c=comment&a=submitComment", commentParams,
                new RequestCallBack<FoodResponseBean>() {
                    @Override
                    public void onSuccess(FoodResponseBean response) {
                        dismissLoadingDialog();
                        // Success closes the screen, and status 100 opens the login screen while
                        // keeping this one open; any other status only gets the dialog dismissal
                        // above.
                        if (response.status == ResultCode.SUCCESS_CODE) {
                            ToastUtils.showToast(FoodCritiqueActivity.this, "点评成功");
                            finish();
                        } else  if (response.status == 100) {
                            openActivity(LoginActivity.class);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallBack) {
                        ToastUtils.showToast(FoodCritiqueActivity.this, "点评失败");
                        dismissLoadingDialog();

                    }
                });
    }

    private void openThumbnailPicker() {
        // Counts the items already in the grid minus the placeholder; for example, the placeholder
        // plus two photos gives 2, which is passed to the picker as the number already chosen.
        int leftCount = photoAdapter.getCount() - 1;
        Intent intent = new Intent(FoodCritiqueActivity.this, ThumbnailActivity.class);
        intent.putExtra("SELECTED_TOTAL_COUNT_KEY", leftCount);
        startActivityForResult(intent, 99);
    }


    /**
     * Compresses each picked photo, sends them all with the place id as one form post, and on
     * success chains into postComment.
     */
    private void uploadPhotos(final ArrayList<CommentPhotoItem> photos) {
        final int size = photos.size();
        if (size > 1) {
            // The work runs on a new thread, so image compression stays off the calling thread;
            // the form request is also issued from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // IdentityHashMap compares keys by reference, so each new String("file[]")
                    // below is a separate entry and every photo goes under the same field name;
                    // the capacity covers size-1 files plus type and item_id.
                    IdentityHashMap<String, Object> params = new IdentityHashMap<>(size - 1 + 2);
                    // Visits size-1 items, one fewer than the list, the same placeholder allowance
                    // used in openThumbnailPicker; every item visited must carry a ThumbnailEntry.
                    for (int i = 0; i < size - 1; i++) {
                        String photoPath = photos.get(i).getThumbnailEntry().getFilePath();
                        String actualPath;
                        // When a full file path exists, a compressed copy is written to its cache
                        // path and that copy is sent; otherwise the thumbnail file is sent as it
                        // is.
                        if (photoPath != null) {
                            TraceLogger.logDebug("photoPath::" + photoPath);
                            actualPath = ImageUtils.compressImageFile(photoPath, 300, ImageUtils
                                    .getCachePath(photoPath));
                        } else {
                            actualPath = photos.get(i).getThumbnailEntry().getThumbnailPath();
                        }
                        params.put(new String("file[]"), new File(actualPath));
                    }
                    // These are string literals, so they are never the same reference as the
                    // file[] keys created with new String.
                    params.put("type", "remark");
                    // item_id 为美食地点的ID
                    params.put("item_id", foodPlaceId);
                    HttpRequestUtils.postForm("http://www.server.example/index.php?m=Api&c=UploadFile&a=uploader", params,
                            new RequestCallBack<UploadPhotoResponseBean>() {
                                @Override
                                public void onSuccess(UploadPhotoResponseBean responseBean) {
                                    // Goes on only for a success status with a non-empty data
                                    // list; otherwise the dialog is closed and the user is asked
                                    // to retry.
                                    if (responseBean != null
                                            && responseBean.status == ResultCode.SUCCESS_CODE && responseBean.data != null && responseBean
                                            .data != null && !responseBean.data.isEmpty()) {

                                        if (uploadedImages == null) {
                                            uploadedImages = new ArrayList<>();
                                        }
                                        // Clearing before addAll keeps only this upload's ids, so
                                        // a retried submit never sends ids from an earlier
                                        // attempt.
                                        uploadedImages.clear();
                                        uploadedImages.addAll(responseBean.data);
                                        postComment();
                                    } else {
                                        TraceLogger.logDebug("" + (responseBean == null ? null : responseBean.status));
                                        dismissLoadingDialog();
                                        ToastUtils.showToast(FoodCritiqueActivity.this,
                                                "上传失败请重试");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallBack) {
                                    // Logs the error message before the retry toast; the dialog is
                                    // closed so that submit can be tapped again.
                                    TraceLogger.logError("" + ex.getMessage());
                                    ToastUtils.showToast(FoodCritiqueActivity.this,
                                            "上传失败请重试");
                                    dismissLoadingDialog();
                                }
                            });
                }
            }).start();
        }
    }
}
