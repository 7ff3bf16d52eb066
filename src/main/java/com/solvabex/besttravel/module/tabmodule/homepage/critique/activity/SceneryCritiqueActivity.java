/*
 * Collects a scenic spot review (a total rating, comment text, an optional price, an anonymous
 * flag and photos from a grid) and posts it to the server. initViews builds the list header and
 * footer, and initData sets the spot id and seeds the photo grid with its add entry. initContent
 * links the rating to its label text. Photos are picked in ThumbnailActivity and arrive in
 * onActivityResult, which hands them to CommentPhotoAdapter. On save the input is checked and any
 * photos are uploaded first, with their returned file ids kept in uploadedImages; submitComment
 * then posts the review, and the loading dialog stays up until a request fails or the submit
 * answers.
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
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.RatingView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.camera.ThumbnailActivity;
import com.solvabex.besttravel.module.camera.bean.ThumbnailEntry;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter.CommentPhotoAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter.SceneryCritiqueAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.CommentPhotoItem;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.SceneryResponseBean;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;
import com.solvabex.besttravel.module.user.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Description :景点点评
 */

public class SceneryCritiqueActivity extends AppBaseActivity implements View.OnClickListener,
                                                                        CommentPhotoAdapter.PhotoItemClickListener{
    /**
     * Copied from the "ScenicSpotsDetailsData" intent extra only when that extra is non-empty. It
     * is sent as hid with the comment and as item_id with the photo upload.
     */
    private String scenicId;

    private SceneryCritiqueAdapter adapter;
    private ListView listView;

    private TextView scoreResultTv;
    private RatingView ratingView;

    private EditText commentEt;
    private EditText priceEt;
    private CheckBox anonymousCb;
    private CustomGridView photoGrid;
    private CommentPhotoAdapter photoAdapter;

    /**
     * Five labels, one per rating from 1 to 5, read at index rating minus one.
     */
    private String[] scoreLevels = {"差", "较差", "一般", "较好", "非常好"};
    /**
     * Null until a photo upload succeeds; each successful upload replaces its contents with the
     * server's list. submitComment adds pic_ids whenever this is non-null.
     */
    public ArrayList<UploadPhotoResponseBean.ImgInfo> uploadedImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenery_critique;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.gobackIv).setOnClickListener(this);
        findViewById(R.id.saveTv).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.sceneryLv);

        //add scenic critique list view header
        View headerView = LayoutInflater.from(this).inflate(R.layout.edit_comment_header, listView, false);
        // The header holds the total rating and its label, and its bottom divider is hidden.
        scoreResultTv = (TextView) headerView.findViewById(R.id.scoreResultTv);
        headerView.findViewById(R.id.headerBottomLine).setVisibility(View.GONE);
        ratingView = (RatingView) headerView.findViewById(R.id.ratingView);

        //add footer view
        View footerView = LayoutInflater.from(this).inflate(R.layout.edit_comment_footer, listView, false);
        // The footer holds the photo grid, the comment field, the price field and the anonymous
        // checkbox. Header and footer are inflated against listView for layout params but are not
        // attached until the add calls below.
        photoGrid = (CustomGridView) footerView.findViewById(R.id.commentPhotoRv);
        commentEt = (EditText) footerView.findViewById(R.id.commentEv);
        priceEt = (EditText) footerView.findViewById(R.id.costPriceEt);
        anonymousCb = (CheckBox) footerView.findViewById(R.id.noNameCommentCb);

        // Header and footer are added here, before initData calls setAdapter, because ListView on
        // older platform versions rejects addHeaderView after an adapter is set.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        adapter = new SceneryCritiqueAdapter(this);

        photoAdapter = new CommentPhotoAdapter(this);
        // The activity listens for taps on the grid's add entry, which reach onClick with the id
        // commentPhotoRiv.
        photoAdapter.setItemClickListener(this);
        photoGrid.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {
        // When the extra is null or empty, scenicId keeps its current value, which is null on a
        // fresh activity.
        String mScenicPlaceId = getIntent().getStringExtra("ScenicSpotsDetailsData");
        if (mScenicPlaceId != null && !mScenicPlaceId.isEmpty()) {
            this.scenicId = mScenicPlaceId;
        }

        TraceLogger.logInfo("mScenicPlaceId:" + scenicId);

        listView.setAdapter(adapter);

        // The grid starts with a single entry that has a non-zero default background resource,
        // which PhotoViewHolder.bind shows as the add button without a delete button.
        ArrayList<CommentPhotoItem> defaultAddPhotoButton = new ArrayList<CommentPhotoItem>(1);
        CommentPhotoItem addPhotoItem = new CommentPhotoItem(true);
        addPhotoItem.setDefaultBgResId(R.mipmap.img_coment_upload_photo);
        defaultAddPhotoButton.add(addPhotoItem);
        photoAdapter.addPhotos(defaultAddPhotoButton);
    }

    @Override
    protected void initContent() {
        ratingView.setUpdateRatingCallBack(new RatingView.UpdateRatingCallBack() {
            @Override
            public void onRatingChanged(int rating) {
                // A rating outside 1..5 leaves the label unchanged; for a rating of 3, index 2
                // selects the third label.
                if (rating > 0 && rating <= scoreLevels.length) {
                    scoreResultTv.setText(scoreLevels[rating - 1]);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 99, the code openThumbnailPicker uses, is handled, and the selection
        // is read as a parcelable list under the key "99".
        if (requestCode == 99
                && data != null) {
            ArrayList<ThumbnailEntry> thumbnails = data.getParcelableArrayListExtra("99");
            // A null or empty selection leaves the grid unchanged. Otherwise each ThumbnailEntry
            // is wrapped in a CommentPhotoItem, and addPhotos decides whether the add entry goes
            // back at the end.
            if (thumbnails != null && !thumbnails.isEmpty()) {
                int size = thumbnails.size();
                ArrayList<CommentPhotoItem> photoItems = new ArrayList<CommentPhotoItem>(size);
                for (int i=0; i<size; i++) {
                    photoItems.add(new CommentPhotoItem(thumbnails.get(i)));
                }
                photoAdapter.addPhotos(photoItems);
                TraceLogger.logInfo("" + thumbnails.toString());
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;

            case R.id.saveTv:
                submitReview();
                break;

            // Only the add entry's image view carries this listener, because PhotoViewHolder
            // clears it on photo entries.
            case R.id.commentPhotoRiv:
                openThumbnailPicker();
                break;
        }
    }

    /**
     * The rating is checked before the comment, so only the first problem is shown as a toast. The
     * comment is trimmed first, so text made only of spaces counts as empty.
     */
    private boolean isInputValid() {
        boolean isValid = false;
        if (ratingView.getRating() <= 0) {
            ToastUtils.showToast(this, "请先点评总分");
        } else if (commentEt.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "评价内容不能为空");
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void submitReview() {
        if (!isInputValid()) {
            return;
        }

        // This dialog is closed by the upload's failure paths or by submitComment's callback, not
        // in this method.
        showLoading(false);

        //上传图片并且提交点评
        ArrayList<CommentPhotoItem> photos = photoAdapter.getPhotos();
        // A list with one entry holds only the add entry, so an upload runs only when at least one
        // real photo is present.
        if (photos != null && !photos.isEmpty() && photos.size() > 1) {
            uploadPhotos(photos);
        } else {
            submitComment();
        }


    }

    private void openThumbnailPicker() {
        // The picker receives the number of photos already chosen, which is getCount minus one for
        // the add entry; the picker opens only from that entry, so the entry is present. For
        // example, three photos plus the add entry give a count of 4, and 3 is passed.
        startActivityForResult(new Intent(this, ThumbnailActivity.class)
                                .putExtra("SELECTED_TOTAL_COUNT_KEY",
                                            photoAdapter.getCount() - 1),
                                            99);
    }

    /**
     * Posts every real photo in one multipart form together with the spot id, and calls
     * submitComment only after the server returns file ids.
     */
    private void uploadPhotos(ArrayList<CommentPhotoItem> photos) {
        int photoTotalCount = photos.size();
        if (photoTotalCount > 1) {
            // IdentityHashMap compares keys by reference, so each new String("file[]") is a
            // separate key and no photo replaces another; an interned literal would be one shared
            // key. The capacity is two fields plus the photos without the add entry; with four
            // entries it is 2 + 3 = 5.
            IdentityHashMap params = new IdentityHashMap(2 + photoTotalCount-1);
            for (int i=0; i < photoTotalCount; i++) {
                ThumbnailEntry thumbnailEntry = photos.get(i).getThumbnailEntry();
                // Entries with no ThumbnailEntry are skipped, and they include the seeded add
                // entry.
                if (thumbnailEntry == null) {    //添加图片按钮
                    continue;
                }
                String photoFilePath = thumbnailEntry.getOriginalPath();
                String compressedPhotoFilePath;
                // A photo with an original path is compressed into a cache file through ImageUtils
                // before it is uploaded; otherwise its thumbnail file is sent as it is.
                if (photoFilePath != null) {    //原图
                    TraceLogger.logInfo("photoPath::" + photoFilePath);
                    compressedPhotoFilePath = ImageUtils.compressImageFile(photoFilePath, 300, ImageUtils.getCachePath(photoFilePath));
                } else {    //压缩图
                    compressedPhotoFilePath = thumbnailEntry.getThumbnailPath();
                }

                params.put(new String("file[]"), new File(compressedPhotoFilePath));
            }

            params.put("type", "remark");
            params.put("item_id", scenicId);

            final String url = "http://www.service.example/index.php?m=Api&c=UploadFile&a=uploader";
            HttpRequestUtils.postForm(url, params, new RequestCallBack<UploadPhotoResponseBean>() {
                public void handleUploadResponse(UploadPhotoResponseBean response) {
                    // Success requires the status to equal ResultCode.SUCCESS_CODE and the data
                    // list to be non-empty. That list replaces uploadedImages before submitComment
                    // reads it; any other response logs the status, closes the dialog and asks the
                    // user to retry.
                    if (response != null && response.status == ResultCode.SUCCESS_CODE
                            && response.data != null && response.data != null
                            && !response.data.isEmpty()) {
                        if (uploadedImages == null) {
                            uploadedImages = new ArrayList<UploadPhotoResponseBean.ImgInfo>();
                        }

                        uploadedImages.clear();
                        uploadedImages.addAll(response.data);
                        submitComment();
                    } else {
                        TraceLogger.logInfo(response == null ? "null" : "" + response.status);
                        dismissLoadingDialog();
                        ToastUtils.showToast(SceneryCritiqueActivity.this, "上传失败请重试");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showToast(SceneryCritiqueActivity.this, "上传失败请重试");
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(UploadPhotoResponseBean result) {
                    handleUploadResponse(result);
                }
            });
        }
    }

    private void submitComment() {
        // All values are strings except pic_ids, which is a String array of file ids in the order
        // the server returned them.
        final HashMap params = new HashMap();
        params.put("cat", "4");
        params.put("hid", scenicId);
        // The comment is sent as typed and is not trimmed here.
        params.put("comment", commentEt.getText().toString());
        params.put("score", "" + ratingView.getRating());

        // Price is added only when the field is non-empty.
        if (!priceEt.getText().toString().isEmpty()) {
            params.put("price", priceEt.getText().toString());
        }

        String anonymous = anonymousCb.isChecked() ? "1" : "0";
        params.put("anonymous", anonymous);

        if (uploadedImages != null) {
            int total = uploadedImages.size();
            String[] picIds = new String[total];
            for (int i=0; i< total; i++) {
                picIds[i] = uploadedImages.get(i).file_id;
            }
            params.put("pic_ids", picIds);
        }

        final String url = "http://www.service.example/index.php?m=Api&c=comment&a=submitComment";

        HttpRequestUtils.postWithCommonParams(url, params, new RequestCallBack<SceneryResponseBean>() {
            public void handleSubmitResponse(SceneryResponseBean response) {
                // The dialog is closed for every answer that reaches this method. On a success
                // status a toast is shown and the screen finishes; status 100 opens LoginActivity
                // and leaves this screen open; any other status shows nothing.
                dismissLoadingDialog();

                if (response.status == ResultCode.SUCCESS_CODE) {
                    ToastUtils.showToast(SceneryCritiqueActivity.this, "点评成功");
                    finish();
                } else if (response.status == 100) {
                    openActivity(LoginActivity.class);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SceneryCritiqueActivity.this, "点评失败");
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(SceneryResponseBean result) {
                handleSubmitResponse(result);
            }
        });
    }
}
