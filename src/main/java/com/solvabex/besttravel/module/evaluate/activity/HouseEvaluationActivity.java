/*
 * Collects a house rating and posts it as a comment: an overall rating sits in the list header,
 * five category scores are the list rows, and a footer holds the comment text, optional price,
 * anonymous flag and photo grid. initViews builds the list with its header and footer, and
 * initData fills the categories and puts a single upload tile in the grid. The save button
 * validates the form, then either uploads the chosen photos and submits only after the upload
 * succeeds, or submits directly. Photos are picked in ThumbnailActivity under request code 99 and
 * come back through onActivityResult. uploadedImages is shared state: the upload callback fills it
 * and submitComment reads its file ids.
 */
package com.solvabex.besttravel.module.evaluate.activity;

import api.ResultCode;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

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
import com.solvabex.besttravel.module.evaluate.adapter.HouseEvaluationAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter.CommentPhotoAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.CommentPhotoItem;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.PlayResponseBean;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;

import evaluation.HouseEvaluation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

public class HouseEvaluationActivity extends AppBaseActivity implements
		View.OnClickListener,CommentPhotoAdapter.PhotoItemClickListener {


	private ListView listView;
	private HouseEvaluationAdapter adapter;
	/**
	 * Set from the "EntertainmentData" extra only when that extra is non-empty; otherwise it stays
	 * null and is sent as null for both hid and item_id.
	 */
	private String houseId;
	private RatingView ratingView;
	private EditText commentEditText;
	private EditText priceEditText;
	private CheckBox anonymousCheckBox;
	private CustomGridView photoGridView;
	private CommentPhotoAdapter photoAdapter;
	/**
	 * Null until the first successful upload; each later successful upload clears and refills it,
	 * and submitComment reads it.
	 */
	private ArrayList<UploadPhotoResponseBean.ImgInfo> uploadedImages;
	/**
	 * Taken as is from the "orderId" extra, so it may be null, and is sent as order_id.
	 */
	private String  orderId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_house_evaluation;
	}
	
	
	@Override
	protected void initViews() {
		findViewById(R.id.gobackIv).setOnClickListener(this);
		findViewById(R.id.saveTv).setOnClickListener(this);
		listView=(ListView) findViewById(R.id.listView);
		// Inflated with listView as the parent so it gets the list's layout params, but not
		// attached; addHeaderView below adds it.
		View headerView=LayoutInflater.from(this).inflate(R.layout.edit_comment_header, listView,false);
		ratingView=(RatingView) headerView.findViewById(R.id.ratingView);
		View footView=LayoutInflater.from(this).inflate(R.layout.edit_comment_footer, listView,false);
		photoGridView = (CustomGridView) footView.findViewById(R.id.commentPhotoRv);
		commentEditText=(EditText) footView.findViewById(R.id.commentEv);
		priceEditText=(EditText) footView.findViewById(R.id.costPriceEt);
		anonymousCheckBox=(CheckBox) footView.findViewById(R.id.noNameCommentCb);
		// Header and footer are added here, before initData calls setAdapter, which is the order
		// older ListView versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footView);
		// Created here but attached to listView only in initData, after the header and footer are
		// in place.
		adapter = new HouseEvaluationAdapter(this);
		photoAdapter = new CommentPhotoAdapter(this);
		// The activity is the grid's item click listener; onClick also handles the commentPhotoRiv
		// id by opening the picker.
		photoAdapter.setItemClickListener(this);
		photoGridView.setAdapter(photoAdapter );
	}

	@Override
	protected void initData() {
		
        String indexId = getIntent().getStringExtra("EntertainmentData");
        if(indexId != null && !indexId.isEmpty()){
        	houseId = indexId;
        }
        TraceLogger.logInfo("mHouseEvaluationId:" + houseId);

		orderId = getIntent().getStringExtra("orderId");
		TraceLogger.logInfo("order_id:" + orderId);
        
		// Five fixed categories, each pairing a display title with the key that submitComment
		// sends its score under, and a shared smile_selector icon.
		ArrayList<HouseEvaluation> lists=new ArrayList<HouseEvaluation>();
		HouseEvaluation houseEvaluation=new HouseEvaluation();
		houseEvaluation.setTitle("卫生条件");
		houseEvaluation.setKey("health_score");
		houseEvaluation.setIconResId(R.drawable.smile_selector);
		lists.add(houseEvaluation);
		HouseEvaluation houseEvaluation1=new HouseEvaluation();
		houseEvaluation1.setTitle("安全程度");
		houseEvaluation1.setKey("safe_score");
		houseEvaluation1.setIconResId(R.drawable.smile_selector);
		lists.add(houseEvaluation1);
		HouseEvaluation houseEvaluation2=new HouseEvaluation();
		houseEvaluation2.setTitle("交通位置");
		houseEvaluation2.setKey("location_score");
		houseEvaluation2.setIconResId(R.drawable.smile_selector);
		lists.add(houseEvaluation2);
		HouseEvaluation houseEvaluation3=new HouseEvaluation();
		houseEvaluation3.setTitle("描述相符");
		houseEvaluation3.setKey("desc_score");
		houseEvaluation3.setIconResId(R.drawable.smile_selector);
		lists.add(houseEvaluation3);
		HouseEvaluation houseEvaluation4=new HouseEvaluation();
		houseEvaluation4.setTitle("性价比    ");
		houseEvaluation4.setKey("cost_score");
		houseEvaluation4.setIconResId(R.drawable.smile_selector);
		lists.add(houseEvaluation4);
		listView.setAdapter(adapter);
		adapter.addEvaluations(lists);

        // The grid starts with one item built with the true flag, the upload tile. uploadPhotos
        // and openThumbnailPicker treat the last grid item as this tile and leave it out when
        // counting real photos.
        ArrayList<CommentPhotoItem> photos = new ArrayList<CommentPhotoItem>(1);
        CommentPhotoItem lastItem = new CommentPhotoItem(true);
        lastItem.setDefaultBgResId(R.mipmap.img_coment_upload_photo);
        photos.add(lastItem);
        photoAdapter.addPhotos(photos);
	}
	

	@Override
	protected void initContent() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 99 is handled, the code openThumbnailPicker starts ThumbnailActivity
        // with; the chosen entries come back under the extra key "99".
        if (requestCode == 99
                && data != null) {
            ArrayList<ThumbnailEntry> selectedEntries = data
                    .getParcelableArrayListExtra("99");
            // A missing or empty selection leaves the grid unchanged.
            if (selectedEntries != null && !selectedEntries.isEmpty()) {
                final int size = selectedEntries.size();
                ArrayList<CommentPhotoItem> photos = new ArrayList<CommentPhotoItem>(
                        size);
                // Wraps each chosen ThumbnailEntry in a CommentPhotoItem so the grid can show it
                // and uploadPhotos can read its paths later.
                for (int i = 0; i < size; i++) {
                    photos.add(new CommentPhotoItem(selectedEntries.get(i)));
                }
                photoAdapter.addPhotos(photos);
                TraceLogger.logInfo(selectedEntries.toString()+"");
            }
        }

	}
	
	
	@Override
	public void onClick(View v) {
		// Routes clicks on the back, save and photo-tile views; any other id is ignored.
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.saveTv:
			submitEvaluation();
			break;
		case R.id.commentPhotoRiv:
			openThumbnailPicker();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts every grid item except the last one (the upload tile) as one multipart form. On a
	 * successful reply it stores the returned image info and calls submitComment. Any failure
	 * shows a toast and dismisses the loading dialog that submitEvaluation opened.
	 */
	private void uploadPhotos(ArrayList<CommentPhotoItem> photos) {

        final int size = photos.size();
        // 大于1才说明有选中喵图
        if (size > 1) {
            // IdentityHashMap compares keys by reference, so each new String("file[]") below is a
            // separate entry, and several files can share one form field name. The capacity gives
            // one slot per photo plus type and item_id: three photos and the tile make size 4, so
            // the capacity is 3 + 2 = 5.
            IdentityHashMap<String, Object> params = new IdentityHashMap<String, Object>(
                    size - 1 + 2);
            final String type = "type";
            final String item_id = "item_id";
            // Stops before size - 1 so the trailing upload tile is skipped.
            for (int i = 0; i < size - 1; i++) {
                String photoPath = photos.get(i).getThumbnailEntry()
                        .getFilePath();
                String realPath;
                // An item with a full-size file path is first compressed into a cache file. An
                // item without one uses its thumbnail path instead.
                if (photoPath != null) {
                    TraceLogger.logInfo("photoPath::" + photoPath);
                    // 压缩指定路径的图片
                    realPath = ImageUtils.compressImageFile(
                            photoPath,
                            300,
                            ImageUtils.getCachePath(photoPath));
                } else {
                    // 指定缩略图路径
                    realPath = photos.get(i).getThumbnailEntry()
                            .getThumbnailPath();
                }

                params.put(new String("file[]"), new File(realPath));
            }
            params.put(type, "remark");
            // item_id carries houseId, the same value later sent as hid.
            params.put(item_id, houseId);
            HttpRequestUtils.postForm(
                    "http://www.travelapp.example/index.php?m=Api&c=UploadFile&a=uploader",
                    params, new RequestCallBack<UploadPhotoResponseBean>() {

                        @Override
                        public void onSuccess(UploadPhotoResponseBean object) {
                            handleUploadResponse(object);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToastUtils.showToast(
                                    HouseEvaluationActivity.this,
                                    "上传失败请重试");
                            dismissLoadingDialog();
                        }

                        private void handleUploadResponse(
                                final UploadPhotoResponseBean response) {
                            // Success needs a non-null reply, status SUCCESS_CODE and a non-empty
                            // data list; anything else is treated as a failed upload.
                            if (response != null
                                    && response.status == ResultCode.SUCCESS_CODE
                                    && response.data != null && response.data != null
                                    && !response.data.isEmpty()) {
                                if (uploadedImages == null) {
                                    uploadedImages = new ArrayList<UploadPhotoResponseBean.ImgInfo>();
                                }
                                // Clearing before addAll drops images from any earlier upload, so
                                // pic_ids lists only the files in this reply.
                                uploadedImages.clear();
                                uploadedImages.addAll(response.data);
                                // The comment is posted only after the upload finishes, and the
                                // loading dialog stays up across both requests until
                                // submitComment's callback dismisses it.
                                submitComment();
                            } else {
                                TraceLogger.logInfo(response != null ? response.status + "" : "null");
                                dismissLoadingDialog();
                                ToastUtils.showToast(HouseEvaluationActivity.this,
                                        "上传失败请重试");
                            }
                        }
                    });
        }
    
		
	}
	

	
	/**
	 * Returns true only when the overall rating is above zero and the comment is not blank after
	 * trimming. Otherwise it toasts the first check that fails, rating before text, and returns
	 * false.
	 */
	private boolean validateInput() {
		if (ratingView.getRating() <= 0) {
			ToastUtils.showToast(this, "请先点评总分");
		} else if (commentEditText.getText().toString().trim().isEmpty()) {
			ToastUtils.showToast(this, "评价内容不能为空");
		} else {
			return true;
		}
		return false;
	}

	private void submitEvaluation() {
		if (validateInput()) {
			// Opens the loading dialog that the upload or submit callbacks later dismiss.
			showLoading(false);
            ArrayList<CommentPhotoItem> photos = photoAdapter.getPhotos();
            // More than one item means at least one real photo besides the upload tile; a grid
            // with only the tile goes straight to submitComment.
            if (photos != null && !photos.isEmpty()
                    && photos.size() > 1) {
                uploadPhotos(photos);
            } else {
                submitComment();
            }
		}
	}

	/**
	 * send the request
	 */
	private void submitComment() {
		// Builds one form map with cat "2", hid, the comment, the overall score, order_id and the
		// anonymous flag, adds the optional fields, and posts it.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cat", "2");
		params.put("hid", houseId);
		
		//评论内容
		params.put("comment", commentEditText.getText().toString());
		params.put("type", "1");
		// The overall rating is sent as a string, while the category scores below are put as the
		// values getScore returns.
		params.put("score", ratingView.getRating()+"");
		params.put("order_id", orderId);
		//价格
		if(!priceEditText.getText().toString().isEmpty()){
			params.put("price", priceEditText.getText().toString());
		}
		//是否匿名评论
		params.put("anonymous", anonymousCheckBox.isChecked() ? "1" : "0");

		// pic_ids is added whenever uploadedImages is non-null, with one file_id per returned
		// image in reply order.
		if (uploadedImages != null) {
			final int size = uploadedImages.size();
			String[] picIds = new String[size];
			UploadPhotoResponseBean.ImgInfo imgInfo;
			for (int i =0; i < size; i++) {
				imgInfo = uploadedImages.get(i);
				picIds[i] = imgInfo.file_id;
			}
			params.put("pic_ids", picIds);
		}
		final ArrayList<HouseEvaluation> evaluations = adapter.getEvaluations();
		if (evaluations != null && !evaluations.isEmpty()) {
			for (HouseEvaluation evaluation : evaluations) {
				// Categories left at zero are left out: with health_score 4 and safe_score 0, only
				// health_score=4 is sent.
				if (evaluation.getScore() > 0) {
					params.put(evaluation.getKey(), evaluation.getScore());
				}
			}
		}
        HttpRequestUtils.postWithCommonParams(
                "http://www.travelapp.example/index.php?m=Api&c=comment&a=submitComment", params, new RequestCallBack<PlayResponseBean>() {

                    @Override
                    public void onSuccess(PlayResponseBean signupStatusResponseBean) {
                        HouseEvaluationActivity.this.dismissLoadingDialog();
                        // A SUCCESS_CODE status closes the screen. Any other status is logged and
                        // the form stays open so the user can try again.
                        if (signupStatusResponseBean.status == ResultCode.SUCCESS_CODE) {
                            ToastUtils.showToast(HouseEvaluationActivity.this, "点评成功");
                            finish();
                        } else {
                            TraceLogger.logError(signupStatusResponseBean.status + "");
                            ToastUtils.showToast(HouseEvaluationActivity.this, "点评失败");
                            HouseEvaluationActivity.this.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showToast(HouseEvaluationActivity.this, "点评失败");
                        HouseEvaluationActivity.this.dismissLoadingDialog();
                    }
                });
	}

	/**
	 * Passes ThumbnailActivity the number of photos already chosen, not counting the upload tile.
	 * With two photos plus the tile, getCount is 3 and 2 is sent. Request code 99 matches the
	 * check in onActivityResult.
	 */
	private void openThumbnailPicker() {
        Intent intent = new Intent(this, ThumbnailActivity.class)
                .putExtra("SELECTED_TOTAL_COUNT_KEY",
                        photoAdapter.getCount() - 1);
        startActivityForResult(
                intent,
                99);
    }
}
