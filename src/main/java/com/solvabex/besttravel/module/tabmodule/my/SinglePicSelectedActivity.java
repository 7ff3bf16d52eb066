/*
 * Lets the user pick one image from the device's media store and returns its path to the caller.
 * initData starts a background thread that fills imageList from a MediaStore query and then posts
 * MSG_IMAGES_LOADED. On receiving it, handler dismisses the loading dialog and attaches
 * SelectedImageAdapter to the grid. Two modes are chosen the same way everywhere by
 * isSdkVersion22() || isXiaomiDevice(): in path mode images come from the full-image table and the
 * selection is matched by path, otherwise they come from the thumbnail table and are matched by
 * image id. Submitting finishes with RESULT_OK and the chosen path in the "image" extra.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 单张图片选择界面
 * 
 */

public class SinglePicSelectedActivity extends AppBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** 常量 **/
	private static final int MSG_IMAGES_LOADED = 0x110;

	/** 整数变量 **/
	private int thumbSize;

	/** 字符串变量 **/
	private String selectedPath, selectedImageId;

	/** 列表 **/
	private List<PubHouseUploadBean> imageList;

	/** 控件 **/
	private Button submitButton;
	private ImageView backButton;
	private CustomGridView gridView;

	/** 对象 **/
	private SelectedImageAdapter adapter;
	/**
	 * Inflater for grid cells, set in initData only after the storage check passes.
	 */
	private LayoutInflater inflater;
	private ImageOptions imageOptions;

	// 判断是否是sdk22
	private boolean isSdkVersion22() {
		// True only at API level 22 (LOLLIPOP_MR1), not above or below it.
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	// 判断是否是小米手机
	private boolean isXiaomiDevice() {
		// The brand is compared case-insensitively, and an empty or null brand yields false.
		String produceBrand = android.os.Build.BRAND;
		boolean result = false;
		if (!TextUtils.isEmpty(produceBrand)) {// 小米产品为Xiaomi;
			if (produceBrand.equalsIgnoreCase("xiaomi")) {
				result = true;
			}
		}
		return result;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, because handler is created while the activity is
			// constructed there. The adapter is built only now, so the grid stays empty until the
			// query finishes.
			if (msg.what == MSG_IMAGES_LOADED) {
				dismissLoadingDialog();
				adapter = new SelectedImageAdapter();
				gridView.setAdapter(adapter);
			}
			isXiaomiDevice();
			return;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pubhouse_select_image;
	}

	@Override
	protected void initViews() {
		super.initViews();
		gridView = (CustomGridView) findViewById(R.id.id_select_image);
		submitButton = (Button) findViewById(R.id.id_submit);
		backButton = (ImageView) findViewById(R.id.gobackIv);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// 判断其他界面是否传入已选的图片地址
		if (getIntent() != null) {
			selectedPath = getIntent().getStringExtra("image");
			// The id is looked up whenever the API level is not 22 or the brand check holds, which
			// covers every thumbnail-mode case, so getView can mark the passed-in image by id.
			if (!isSdkVersion22() || isXiaomiDevice()) {
				if (!TextUtils.isEmpty(selectedPath)) {// 获取选中图片的id；
					selectedImageId = ImageUtils.getIdByPath(selectedPath,
							this);
				}
			}
		}

		// 判断sd是否可用
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// With no mounted external storage the method returns before anything loads, leaving
			// imageList, inflater and the adapter unset.
			ToastUtils.showToast(this, getString(R.string.storage_no_use));
			return;
		}
		imageList = new ArrayList<PubHouseUploadBean>();
		// thumbSize is then one third of the screen width after removing 24dp: a 1080px screen at
		// density 3 gives (1080 - 72) / 3 = 336px, used as each cell's image height in getView.
		inflater = getLayoutInflater();
		// 根据屏幕尺寸自适应大小
		thumbSize = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(24)) / 3;
		imageOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(
						com.solvabex.besttravel.R.drawable.icon_add_image_small_bg)
				.setFailureDrawableId(
						com.solvabex.besttravel.R.drawable.icon_add_image_small_bg)
				.setUseMemCache(true).setCircular(false).setIgnoreGif(false)
				.build();
		// The loading dialog can't be cancelled and is dismissed only by handler once the query is
		// done.
		showLoadingNotCancelable();
		new Thread(new Runnable() {
			@Override
			public void run() {

				ContentResolver mContentResolver = getContentResolver();
				// 选择JPEG和PNG
				if (isSdkVersion22() || isXiaomiDevice()) {
					// Path mode keeps only PNG and JPEG rows, newest modification first, and skips
					// rows whose DATA is empty.
					Cursor mCursor = mContentResolver.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							null, MediaStore.Images.Media.MIME_TYPE + "=?"
									+ " or " + MediaStore.Images.Media.MIME_TYPE
									+ "=? ", new String[] { "image/png",
									"image/jpeg" },
							MediaStore.Images.Media.DATE_MODIFIED + " desc");

					while (mCursor.moveToNext()) {
						String path = mCursor
								.getString(mCursor
										.getColumnIndex(MediaStore.Images.Media.DATA));
						if (TextUtils.isEmpty(path))
							continue;
						PubHouseUploadBean uploadBean = new PubHouseUploadBean();
						uploadBean.setImgPath(path);
						imageList.add(uploadBean);
					}

					mCursor.close();
					// The message is sent after the cursor closes, so the adapter is built over
					// the complete list.
					handler.sendEmptyMessage(MSG_IMAGES_LOADED);
				} else {
					// Thumbnail mode takes every thumbnail row with no filter or order, and each
					// bean keeps the original image's id, which the selection is compared against.
					Cursor mCursor = mContentResolver
							.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
									null, null, null, null);
					while (mCursor.moveToNext()) {
						String path = mCursor
								.getString(mCursor
										.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
						String imgId = mCursor
								.getString(mCursor
										.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
						PubHouseUploadBean uploadBean = new PubHouseUploadBean();
						uploadBean.setImgPath(path);
						uploadBean.setImageId(imgId);
						imageList.add(uploadBean);
					}
					mCursor.close();
					handler.sendEmptyMessage(MSG_IMAGES_LOADED);
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.id_submit:
			Intent data = new Intent();
			// selectedPath holds the incoming value until a cell is clicked, so submitting without
			// a click returns what the caller passed in, possibly null.
			data.putExtra("image", selectedPath);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	public class SelectedImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are inflated once and reused, with their holder kept in the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_select_image,
						parent, false);
				ViewHolder holder = new ViewHolder();
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.id_item_select);
				holder.thumbImage = (ImageView) convertView
						.findViewById(R.id.id_item_image);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			ViewGroup.LayoutParams params = holder.thumbImage.getLayoutParams();
			params.height = thumbSize;
			holder.thumbImage.setLayoutParams(params);

			String iconPath = imageList.get(position).getImgPath();

			x.image().bind(holder.thumbImage, iconPath);
			// The mark is cleared first because a recycled cell may still show the mark of an
			// earlier position.
			holder.selectIcon.setImageResource(0);

			// Uses the same mode test as loading: compare by path in path mode, by image id
			// otherwise.
			if (isSdkVersion22() || isXiaomiDevice()) {
				if (!TextUtils.isEmpty(selectedPath)
						&& selectedPath.equals(imageList.get(position)
								.getImgPath())) {
					holder.selectIcon
							.setImageResource(R.mipmap.icon_choice_selected);
				}
			} else {
				if (!TextUtils.isEmpty(selectedImageId)
						&& selectedImageId.equals(imageList.get(position)
								.getImageId())) {
					holder.selectIcon
							.setImageResource(R.mipmap.icon_choice_selected);
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView selectIcon, thumbImage;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only visible cells are cleared here before the clicked one is marked at once.
		// notifyDataSetChanged afterwards redraws through getView, which restores the mark from
		// the stored selection, including for cells scrolled in later.
		for (int i = 0; i < parent.getChildCount(); i++) {
			ImageView selectIcon = (ImageView) parent.getChildAt(i)
					.findViewById(R.id.id_item_select);
			selectIcon.setImageResource(0);
		}
		ImageView selectIcon = (ImageView) view.findViewById(R.id.id_item_select);
		
		selectIcon.setImageResource(R.mipmap.icon_choice_selected);
		
		// 获取选中图片的路径
		if (isSdkVersion22() || isXiaomiDevice()) {
			selectedPath = imageList.get(position).getImgPath();
		} else {
			// Thumbnail mode resolves the full-image path from the id through ImageUtils and keeps
			// the id for getView's match.
			selectedPath = ImageUtils.getPathById(imageList.get(position)
					.getImageId(), this);
			selectedImageId = imageList.get(position).getImageId();
		}
		adapter.notifyDataSetChanged();
	}

}
