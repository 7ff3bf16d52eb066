/*
 * Collects an overall rating, three category scores, a comment, an optional price, an anonymous
 * flag and photos for the id held in managerId, then posts them as a comment with cat "1".
 * initViews puts the rating header and the form footer around a ListView, and initData fills the
 * three category rows and a single upload tile for the photo grid. Saving validates first. It then
 * either uploads the photos and submits from the upload callback, or submits at once.
 * uploadedImages links the two requests: the upload reply fills it, and submitComment turns it
 * into pic_ids.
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
import com.solvabex.besttravel.module.evaluate.adapter.ManagerEvaluationAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter.CommentPhotoAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.CommentPhotoItem;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.PlayResponseBean;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;

import evaluation.ManagerEvaluation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

public class ManagerEvaluationActivity extends AppBaseActivity implements
		View.OnClickListener,CommentPhotoAdapter.PhotoItemClickListener {


	private ListView listView;
	private ManagerEvaluationAdapter adapter;
	/**
	 * Assigned only when the "EntertainmentData" extra is non-empty; otherwise it remains null for
	 * both hid and item_id.
	 */
	private String managerId;
	private RatingView ratingView;
	private EditText commentEditText;
	private EditText priceEditText;
	private CheckBox anonymousCheckBox;
	private CustomGridView photoGridView;
	private CommentPhotoAdapter photoAdapter;
	/**
	 * Written by the upload callback and read by submitComment; it stays null until an upload
	 * succeeds.
	 */
	private ArrayList<UploadPhotoResponseBean.ImgInfo> uploadedImages;
	/**
	 * Copied from the "orderId" extra with no check, then sent as order_id.
	 */
	private String  orderId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_manager_evaluation;
	}
	
	
	@Override
	protected void initViews() {
		findViewById(R.id.gobackIv).setOnClickListener(this);
		findViewById(R.id.saveTv).setOnClickListener(this);
		listView=(ListView) findViewById(R.id.listView);
		// The list is passed as the parent only so the header gets matching layout params;
		// attachToRoot false leaves the adding to addHeaderView.
		View headerView=LayoutInflater.from(this).inflate(R.layout.edit_comment_header, listView,false);
		ratingView=(RatingView) headerView.findViewById(R.id.ratingView);
		View footView=LayoutInflater.from(this).inflate(R.layout.edit_comment_footer, listView,false);
		photoGridView = (CustomGridView) footView.findViewById(R.id.commentPhotoRv);
		commentEditText=(EditText) footView.findViewById(R.id.commentEv);
		priceEditText=(EditText) footView.findViewById(R.id.costPriceEt);
		anonymousCheckBox=(CheckBox) footView.findViewById(R.id.noNameCommentCb);
		// Both header and footer are added before setAdapter runs in initData, matching the order
		// older ListView versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footView);
		// Not attached yet; initData attaches it once the header and footer exist.
		adapter = new ManagerEvaluationAdapter(this);
		photoAdapter = new CommentPhotoAdapter(this);
		// This activity receives grid item clicks, and onClick separately maps the commentPhotoRiv
		// id to the picker.
		photoAdapter.setItemClickListener(this);
		photoGridView.setAdapter(photoAdapter );
	}

	@Override
	protected void initData() {
		
        String indexId = getIntent().getStringExtra("EntertainmentData");
        if(indexId != null && !indexId.isEmpty()){
        	managerId = indexId;
        }
        TraceLogger.logInfo("mManagerEvaluationId:" + managerId);
		orderId = getIntent().getStringExtra("orderId");
		TraceLogger.logInfo("order_id:" + orderId);
        
		// Three fixed categories. Each key is the request field its score is posted under, and
		// every row uses the smile_selector icon.
		ArrayList<ManagerEvaluation> lists=new ArrayList<ManagerEvaluation>();
		ManagerEvaluation managerEvaluation=new ManagerEvaluation();
		managerEvaluation.setTitle("沟通能力");
		managerEvaluation.setKey("journey_score");
		managerEvaluation.setIconResId(R.drawable.smile_selector);
		lists.add(managerEvaluation);
		ManagerEvaluation managerEvaluation1=new ManagerEvaluation();
		managerEvaluation1.setTitle("专业水平");
		managerEvaluation1.setKey("profession_score");
		managerEvaluation1.setIconResId(R.drawable.smile_selector);
		lists.add(managerEvaluation1);
		ManagerEvaluation managerEvaluation2=new ManagerEvaluation();
		managerEvaluation2.setTitle("服务态度");
		managerEvaluation2.setKey("service_score");
		managerEvaluation2.setIconResId(R.drawable.smile_selector);
		lists.add(managerEvaluation2);
		listView.setAdapter(adapter);
		adapter.addEvaluations(lists);
        // The single item built with the true flag is the upload tile, and the code here treats
        // the last grid entry as that tile wherever it counts or uploads photos.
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

        // Handles only request code 99, which openThumbnailPicker uses, and reads the picked
        // entries from the extra named "99".
        if (requestCode == 99
                && data != null) {
            ArrayList<ThumbnailEntry> selectedEntries = data
                    .getParcelableArrayListExtra("99");
            // A null or empty pick adds nothing to the grid.
            if (selectedEntries != null && !selectedEntries.isEmpty()) {
                final int size = selectedEntries.size();
                ArrayList<CommentPhotoItem> photos = new ArrayList<CommentPhotoItem>(
                        size);
                // Each ThumbnailEntry becomes a CommentPhotoItem so the grid can display it and
                // uploadPhotos can later read its file or thumbnail path.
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
		// Back closes the screen, save starts submission, the photo tile opens the picker; other
		// ids do nothing.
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
	 * Uploads all grid items but the last (the upload tile) in one form post, and only a confirmed
	 * reply leads on to submitComment. Every failure path toasts and closes the loading dialog.
	 */
	private void uploadPhotos(ArrayList<CommentPhotoItem> photos) {

        final int size = photos.size();
        // 大于1才说明有选中喵图
        if (size > 1) {
            // An IdentityHashMap keeps keys that are equal but distinct objects apart, so the
            // separate new String("file[]") instances each hold one file under the same field
            // name. For two photos plus the tile, size is 3 and the capacity is 2 files + type +
            // item_id = 4.
            IdentityHashMap<String, Object> params = new IdentityHashMap<String, Object>(
                    size - 1 + 2);
            final String type = "type";
            final String item_id = "item_id";
            // The bound size - 1 leaves out the upload tile at the end.
            for (int i = 0; i < size - 1; i++) {
                String photoPath = photos.get(i).getThumbnailEntry()
                        .getFilePath();
                String realPath;
                // Uses the compressed cache copy when the entry has a file path, and its thumbnail
                // path when it does not.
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
            // item_id carries managerId, the value submitComment also sends as hid.
            params.put(item_id, managerId);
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
                            		ManagerEvaluationActivity.this,
                                    "上传失败请重试");
                            dismissLoadingDialog();
                        }

                        private void handleUploadResponse(
                                final UploadPhotoResponseBean response) {
                            // The upload counts as successful only with a non-null reply, status
                            // SUCCESS_CODE and at least one returned image.
                            if (response != null
                                    && response.status == ResultCode.SUCCESS_CODE
                                    && response.data != null && response.data != null
                                    && !response.data.isEmpty()) {
                                if (uploadedImages == null) {
                                    uploadedImages = new ArrayList<UploadPhotoResponseBean.ImgInfo>();
                                }
                                // Replaces rather than appends, so pic_ids reflects only this
                                // upload's reply.
                                uploadedImages.clear();
                                uploadedImages.addAll(response.data);
                                // Submitting from inside the callback puts the comment after the
                                // upload, with the loading dialog still open until the comment
                                // reply arrives.
                                submitComment();
                            } else {
                                TraceLogger.logInfo((response != null ? response.status : null) + "");
                                dismissLoadingDialog();
                                ToastUtils.showToast(ManagerEvaluationActivity.this,
                                        "上传失败请重试");
                            }
                        }
                    });
        }
    
		
	}
	

	
	/**
	 * The overall rating must be above zero and the trimmed comment non-empty. Only the first
	 * failing check is toasted, and the method then returns false.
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
			// Opens the loading dialog; every callback path in the upload and submit requests
			// closes it.
			showLoading(false);
            ArrayList<CommentPhotoItem> photos = photoAdapter.getPhotos();
            // A size above one means a real photo sits before the upload tile; otherwise nothing
            // is uploaded and the comment goes straight out.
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
		// cat "1" and hid mark what the comment is for, type is always "1", and category scores
		// join the map only when the user set them.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cat", "1");
		params.put("hid", managerId);
		
		params.put("type", "1");
		//评论内容
		params.put("comment", commentEditText.getText().toString());
		// The overall rating is turned into a string by concatenation; the category scores further
		// down keep the type getScore returns.
		params.put("score", ratingView.getRating()+"");
		params.put("order_id", orderId);
		//价格
		if(!priceEditText.getText().toString().isEmpty()){
			params.put("price", priceEditText.getText().toString());
		}
		//是否匿名评论
		params.put("anonymous", anonymousCheckBox.isChecked() ? "1" : "0");

		// Any non-null uploadedImages yields pic_ids, one file_id per image in the order the
		// upload reply listed them.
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
		final ArrayList<ManagerEvaluation> evaluations = adapter.getEvaluations();
		if (evaluations != null && !evaluations.isEmpty()) {
			for (ManagerEvaluation evaluation : evaluations) {
				// Unrated categories are skipped: scores 3, 0 and 5 send only journey_score=3 and
				// service_score=5.
				if (evaluation.getScore() > 0) {
					params.put(evaluation.getKey(), evaluation.getScore());
				}
			}
		}
        HttpRequestUtils.postWithCommonParams(
                "http://www.travelapp.example/index.php?m=Api&c=comment&a=submitComment", params, new RequestCallBack<PlayResponseBean>() {

                    @Override
                    public void onSuccess(PlayResponseBean signupStatusResponseBean) {
                        ManagerEvaluationActivity.this.dismissLoadingDialog();
                        // Only SUCCESS_CODE finishes the activity; other statuses are logged and
                        // leave the form in place for another try.
                        if (signupStatusResponseBean.status == ResultCode.SUCCESS_CODE) {
                            ToastUtils.showToast(ManagerEvaluationActivity.this, "点评成功");
                            finish();
                        } else {
                            TraceLogger.logError(signupStatusResponseBean.status + "");
                            ToastUtils.showToast(ManagerEvaluationActivity.this, "点评失败");
                            ManagerEvaluationActivity.this.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showToast(ManagerEvaluationActivity.this, "点评失败");
                        ManagerEvaluationActivity.this.dismissLoadingDialog();
                    }
                });
	}

	/**
	 * Passes ThumbnailActivity the count of photos already chosen, getCount minus the upload tile,
	 * so one photo plus the tile sends 1. The 99 request code is the one onActivityResult checks.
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
