/*
 * Collects the details of a chartered car and its driver: city, car type, brand, model, plate,
 * mileage, car age, three license photos, driving years and a driver introduction. initData fills
 * the car-type choices from a preference cache or the server and builds fixed age popups. It then
 * either loads an object passed in the intent (when "tag" is above 0) or reads a locally stored
 * record keyed by the "pubCarMessageId" extra. Tapping a photo opens a camera or gallery chooser,
 * and onActivityResult compresses the picked image on a worker thread. uploadImage then posts the
 * image and keeps the returned file id and CDN path per slot in fields and in carMessageData. The
 * save tag validates every field, then either hands the edited object back to the caller or
 * replaces the stored record and sets status 1 on related rows before finishing.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar;

import api.ResultCode;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.FilePathUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.db.dao.car.PubCarBase;
import com.solvabex.besttravel.db.dao.car.PubCarHomePage;
import com.solvabex.besttravel.db.dao.car.PubCarMessageImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.UploaderBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.CharteredPopuWindow;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.CharteredPopuWindow.OnItemSelectListener;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.PopupItem;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarMessageData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarTypeData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarTyprListData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarUpdataData;

import app.config.AppConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 包车详情填写页
 */
public class PubCarMessAgeActivity extends MyBaseActivity implements OnClickListener {
	// 图片上传类型及请求码
	private static final int IMAGE_REQUEST_FRONT = 0x00001001;
	/**
	 * uploadImage compares its type argument against these three values to choose which slot's id,
	 * path and image view receive the reply; the camera and gallery result cases map onto them as
	 * well.
	 */
	private static final int IMAGE_REQUEST_HOME = 0x00001002;
	private static final int IMAGE_REQUEST_SECOND = 0x00001003;
	// 图片显示选项
	private ImageOptions imageOptions;
	/**
	 * Read from the "tag" extra. Any value above 0 means editing an object passed as "carData",
	 * and the result goes back to the caller. Otherwise the screen works on the local database
	 * record.
	 */
	private int editMode;
	/**
	 * CDN paths per slot. uploadImage sets them from the server reply, and save may overwrite them
	 * from the edit object or the stored record before they are written out together with the
	 * matching file ids.
	 */
	private String frontPath;
	private String homePath;
	private String secondPath;
	/** 汽车类型 */
	private List<CarTyprListData> carTypeItems;
	private EditText cityEditText;
	/**
	 * Set only during save, by matching the shown type title against carTypeList. It stays null,
	 * or keeps an earlier value, when no title matches.
	 */
	private String carTypeId;
	private String carTypeTitle;
	private EditText brandEditText;
	private EditText modelEditText;
	private EditText plateNumberEditText;
	private EditText mileageEditText;
	// 缓存操作类（用时间记录是否请求过了）
	private PreferenceHelper carTypeCache;
	private RelativeLayout carTypeLayout;
	private RelativeLayout carAgeLayout;
	private RelativeLayout driverAgeLayout;
	/**
	 * Its items are added to carTypePopup in list order, so the index passed to the popup listener
	 * is used directly as a list index.
	 */
	private List<CarTyprListData> carTypeList;
	private CharteredPopuWindow carTypePopup;
	/** 车龄 */
	private CharteredPopuWindow carAgePopup;
	/** 司机驾龄 */
	private CharteredPopuWindow driverAgePopup;
	private TextView carTypeText;
	private TextView carAgeText;
	private TextView driverAgeText;
	private static final int REQUEST_PHOTO_FRONT = 0x00000065;
	private static final int REQUEST_PHOTO_HOME = 0x00000066;
	private static final int REQUEST_PHOTO_SECOND = 0x00000067;
	private static final int REQUEST_PHOTO_DRIVER = 0x00000068;
	private static final int REQUEST_PHOTO_DRIVER_BACK = 0x00000069;
	private static final int REQUEST_PHOTO_RESERVED = 0x0000006A;
	private File tempFile;
	private ProgressBar frontProgress;
	private ProgressBar homeProgress;
	private ProgressBar secondProgress;
	private LinearLayout messageLayout;
	/** 上传至服务器的值 */
	private String frontFileId;
	/**
	 * Server file ids kept as strings. Save treats an empty value as a missing upload and stops
	 * with a toast for that slot.
	 */
	private String homeFileId;
	private String secondFileId;

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		// 导入布局创见控件
		super.initViews();
		cityEditText = (EditText) findViewById(R.id.ed_city_content);
		carTypeLayout = (RelativeLayout) findViewById(R.id.rl_car_type);
		brandEditText = (EditText) findViewById(R.id.ed_brand_content);
		modelEditText = (EditText) findViewById(R.id.ed_model_content);
		plateNumberEditText = (EditText) findViewById(R.id.ed_flapper_content);
		mileageEditText = (EditText) findViewById(R.id.ed_mileage_content);
		carAgeLayout = (RelativeLayout) findViewById(R.id.rl_car_age);
		// The three photo views also act as upload buttons; bindClickListeners routes their taps
		// to the camera or gallery chooser.
		drivingLicenseImage = (ImageView) findViewById(R.id.iv_driving);
		travelLicenseImage = (ImageView) findViewById(R.id.iv_travel);
		secondSheetImage = (ImageView) findViewById(R.id.iv_travel1);
		driverAgeLayout = (RelativeLayout) findViewById(R.id.rl_car_driver_deiving);
		// Free-text driver introduction, which save requires to be non-empty.
		driverEditText = (EditText) findViewById(R.id.id_et_kilometre);
		driverAgeText = (TextView) findViewById(R.id.tv_driver_deiving);

		carTypeText = (TextView) findViewById(R.id.tv_select);
		carAgeText = (TextView) findViewById(R.id.tv_select1);
		// 获取进度条
		frontProgress = (ProgressBar) findViewById(R.id.pbLeftTitle);
		homeProgress = (ProgressBar) findViewById(R.id.pbLeftTitle1);
		secondProgress = (ProgressBar) findViewById(R.id.pbLeftTitle2);
		messageLayout = (LinearLayout) findViewById(R.id.ll_car_message);
		// 设置标题和保存按钮
		setTitleText(R.string.pub_car_message);
		setRightTagText(R.string.save);
	}
	/** 驾驶本拍照 */
	private ImageView drivingLicenseImage;
	/** 行驶本拍照 */
	private ImageView travelLicenseImage;
	/** 行驶证第二页拍照 */
	private ImageView secondSheetImage;
	/** 司机介绍 */
	private EditText driverEditText;
	/** 编辑包车详情，所传来的对象 */
	private CarUpdataData.Data editCarData;
	/** 包车发布数据库操作 */
	private PubCarMessageImpl carMessageDao;
	/**
	 * Created in initData and filled by uploadImage with the ids and paths from this session's
	 * uploads. On a non-edit save it is replaced by a complete record and returned to the caller.
	 */
	private CarMessageData carMessageData;

	private String pendingCachePath;
	private String pendingFilePath;
	private String pendingPath;
	private String frontUploadName;
	private String homeUploadName;
	private String secondUploadName;
	private String pendingUrl;
	/**
	 * Target files for camera captures. capturePhoto sets them before it launches the camera, and
	 * onActivityResult reads them back when the result intent is null.
	 */
	private File frontCaptureFile;
	private File homeCaptureFile;
	private File secondCaptureFile;
	/**
	 * Original path of the image last uploaded for each slot. When the same path is picked again,
	 * compression and upload are skipped.
	 */
	private String frontSourcePath;
	private String homeSourcePath;
	private String secondSourcePath;
	private String pendingSourcePath;
	
	/**
	 * path may be a compressed cache copy, while sourcePath is the user's original file. The file
	 * goes out as the "file" field with type "card". On success, the server's file id and CDN path
	 * go into the slot chosen by type, into carMessageData and into the slot's image view.
	 * sourcePath is also remembered so the same picture is not sent twice. On error only the temp
	 * file and the progress bar are handled, so the slot's earlier values stay in place.
	 */
	private void uploadImage(final String path, final ProgressBar progressBar, final int type, final String sourcePath) {
		HashMap<String, Object> paras = new HashMap<String, Object>(2);
		paras.put("file", new File(path));
		paras.put("type", "card");
		HttpRequestUtils.uploadFile("https://www.app-server.example/index.php?m=Api&c=UploadFile&a=uploader", paras, new RequestCallBack<UploaderBean>() {

			@Override
			public void onSuccess(UploaderBean result) {
				super.onSuccess(result);
				progressBar.setVisibility(View.GONE);
				// 上传的是压缩后的临时文件时将其删除
				if (!path.equals(sourcePath))
				ImageUtils.deleteFile(path);
				// A reply without data or file leaves the slot's values untouched, although the
				// progress bar has already been hidden above.
				if (result.data != null && result.data.file != null) {
					if (type == IMAGE_REQUEST_FRONT) {
						// Concatenating with an empty string turns the numeric file_id into the
						// String id that save checks and stores.
						frontFileId = "" + result.data.file.file_id;
						frontPath = result.data.file.cdn_path;
						frontSourcePath = sourcePath;
						x.image().bind(drivingLicenseImage, result.data.file.cdn_path, imageOptions);
						carMessageData.setCarFront(frontFileId);
						carMessageData.setCarFrontpath(frontPath);
						System.out.println("getPath:" + carMessageData.getCarFrontpath());
					} else if (type == IMAGE_REQUEST_HOME) {
						homeFileId = "" + result.data.file.file_id;
						homeSourcePath = sourcePath;
						homePath = result.data.file.cdn_path;
						carMessageData.setCarHomeAge(homeFileId);
						carMessageData.setCarHomeAgepath(homePath);

						x.image().bind(travelLicenseImage, result.data.file.cdn_path, imageOptions);
					} else if (type == IMAGE_REQUEST_SECOND) {
						secondSourcePath = sourcePath;
						secondFileId = "" + result.data.file.file_id;
						secondPath = result.data.file.cdn_path;
						carMessageData.setCarSecondSheets(secondFileId);
						carMessageData.setCarSecondSheetspath(secondPath);
						x.image().bind(secondSheetImage, result.data.file.cdn_path, imageOptions);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				if (!path.equals(sourcePath))
				ImageUtils.deleteFile(path);
				progressBar.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * 用编辑的包车数据填充控件
	 */
	private void showEditCarData() {
		// The car type is not set here. loadCarTypes fills it once the type list arrives, by
		// matching vehicle_type against item ids.
		cityEditText.setText(editCarData.city);
		brandEditText.setText(editCarData.vehicle_brands);
		modelEditText.setText(editCarData.vehicle_model);
		plateNumberEditText.setText(editCarData.vehicle_no);
		mileageEditText.setText(editCarData.driven_distance);
		carAgeText.setText(editCarData.vehicle_years);
		// 驾驶本
		if (!TextUtils.isEmpty(editCarData.driven_zheng_path)) {
			x.image().bind(drivingLicenseImage, editCarData.driven_zheng_path, imageOptions);
		} else {
			x.image().bind(drivingLicenseImage, editCarData.driven_zheng, imageOptions);
		}
		// 第一页行驶本
		if (!TextUtils.isEmpty(editCarData.driven_zhu_path)) {
			x.image().bind(travelLicenseImage, editCarData.driven_zhu_path, imageOptions);
		} else {
			x.image().bind(travelLicenseImage, editCarData.driven_zhu, imageOptions);
		}
		if (!TextUtils.isEmpty(editCarData.driven_fu_path)) {
			x.image().bind(secondSheetImage, editCarData.driven_fu_path, imageOptions);
		} else {
			x.image().bind(secondSheetImage, editCarData.driven_fu, imageOptions);
		}
		// These age strings carry no year suffix here, while the popup listeners write labels such
		// as "5年". Save strips the suffix either way.
		driverAgeText.setText(editCarData.driven_years);
		driverEditText.setText(editCarData.driver);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		// Every bind in this class shares these options: images are decoded to full-screen size
		// and center-cropped into their views.
		imageOptions =  new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setSize(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight())
				.build();
		// The type popup is created before the cache read and the network call, because both
		// append rows to it.
		carTypePopup = new CharteredPopuWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Gson gson=new Gson();
		carTypeCache = PreferenceHelper.getInstance(this, "sp_car_type");
		// A cached string, when present, is parsed and its titles are added in list order. Only
		// when it is absent does loadCarTypes fetch the list. syncCarTypes runs in both cases.
		String sp_car_result=carTypeCache.getString("sp_car_result");
		if (sp_car_result!=null) {
			carTypeList=gson.fromJson(sp_car_result, CarTypeData.class).data.data;
			if (carTypeList!=null&&carTypeList.size()>0) {
				for (int i = 0; i < carTypeList.size(); i++) {
					carTypePopup.addItem(new PopupItem(this, carTypeList.get(i).title));
				}
			}

		}else {
			loadCarTypes();
		}
		syncCarTypes();
		bindClickListeners();
		// Uploads write into this object, so it must exist before the user can pick any image.
		carMessageData = new CarMessageData();
		// 车龄
		carAgePopup = new CharteredPopuWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		carAgePopup.addItem(new PopupItem(this, "1年"));
		carAgePopup.addItem(new PopupItem(this, "2年"));
		carAgePopup.addItem(new PopupItem(this, "3年"));
		carAgePopup.addItem(new PopupItem(this, "4年"));
		carAgePopup.addItem(new PopupItem(this, "5年"));
		carAgePopup.addItem(new PopupItem(this, "6年"));
		// 司机驾龄
		driverAgePopup = new CharteredPopuWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		driverAgePopup.addItem(new PopupItem(this, "2年"));
		driverAgePopup.addItem(new PopupItem(this, "3年"));
		driverAgePopup.addItem(new PopupItem(this, "4年"));
		driverAgePopup.addItem(new PopupItem(this, "5年"));
		driverAgePopup.addItem(new PopupItem(this, "6年"));
		driverAgePopup.addItem(new PopupItem(this, "7年"));
		driverAgePopup.addItem(new PopupItem(this, "8年"));
		driverAgePopup.addItem(new PopupItem(this, "9年"));
		driverAgePopup.addItem(new PopupItem(this, "10年"));
		driverAgePopup.addItem(new PopupItem(this, "10年以上"));
		// In edit mode the passed object is required. When it is missing, the screen shows a toast
		// and closes without filling any field.
		if (getIntent() != null) {
			editMode = getIntent().getIntExtra("tag", 0);
			if (editMode > 0) {
				editCarData = (CarUpdataData.Data) getIntent().getSerializableExtra("carData");
				if (editCarData == null) {
					ToastUtils.showToast(this, R.string.exception);
					finish();
				} else {
					// Integer.valueOf throws NumberFormatException if the id string is not a
					// decimal integer.
					carMessageId = Integer.valueOf(editCarData.id);
					showEditCarData();
				}
			} else {
				// The default -1 marks a missing id. In that case a toast is shown and the screen
				// closes, and the DAOs created below stay null.
				carMessageId = getIntent().getIntExtra("pubCarMessageId", -1);
				if (carMessageId < 0) {
					ToastUtils.showToast(this, R.string.exception);
					finish();
				} else {
					// The database helpers exist only in this branch, which is also the only
					// branch whose save path uses them.
					carMessageDao = new PubCarMessageImpl(this);
					homePageDao = new PubCarHomePage(this);
					baseDao = new PubCarBase(this);
					pubBaseDao = new PubBaseImpl(this);
					// A stored record for this id fills every field, and the three images are
					// bound from their stored CDN paths. When no record exists, the form stays
					// empty.
					existingCarMessage = carMessageDao.findByPubCarId(carMessageId);
					if (existingCarMessage != null) {
						cityEditText.setText(existingCarMessage.getCity());
						carTypeText.setText(existingCarMessage.getCarType1());
						brandEditText.setText(existingCarMessage.getBrand());
						modelEditText.setText(existingCarMessage.getCarModel());
						plateNumberEditText.setText(existingCarMessage.getCarNumber());
						mileageEditText.setText(existingCarMessage.getCarMileage());
						carAgeText.setText(existingCarMessage.getCarAge());
						x.image().bind(drivingLicenseImage, existingCarMessage.getCarFrontpath(), imageOptions);
						x.image().bind(travelLicenseImage, existingCarMessage.getCarHomeAgepath(), imageOptions);
						x.image().bind(secondSheetImage, existingCarMessage.getCarSecondSheetspath(), imageOptions);
						driverAgeText.setText(existingCarMessage.getDriverAge());
						driverEditText.setText(existingCarMessage.getDriverIntroduce());
					}

				}
			}
		}
	}

	/**
	 * 包车详情里面的car_type值获取
	 */
	private void loadCarTypes() {
		// Requests the full type list with no update_time. Only a reply whose status equals
		// ResultCode.SUCCESS_CODE is used, and its titles are appended to carTypePopup in order.
		// Errors change nothing.
		HttpRequestUtils.request("http://www.app-server.example/index.php?m=Api&c=Vehicle&a=baseData", new HashMap(), new RequestCallBack<CarTypeData>() {

			@Override
			public void onSuccess(CarTypeData result) {
				super.onSuccess(result);
				if (result.status == ResultCode.SUCCESS_CODE) {
					carTypeList = result.data.data;
					System.out.println(carTypeList.size() + "   hahha ");
					if (carTypeList.size() > 0) {
						for (int i = 0; i < carTypeList.size(); i++) {
							carTypePopup.addItem(new PopupItem(PubCarMessAgeActivity.this, carTypeList.get(i).title));
						}
						// In edit mode the shown type is the title of the item whose id equals
						// vehicle_type. When several items match, the last one wins.
						if (editMode > 0 && carTypeList != null) {
							for (int i = 0; i < carTypeList.size(); i++) {
								if (editCarData.vehicle_type.equals(carTypeList.get(i).id)) {
									carTypeText.setText(carTypeList.get(i).title);
								}
							}
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

		});
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		// Each listener routes to onClick, which branches on the view id.
		carTypeLayout.setOnClickListener(this);
		carAgeLayout.setOnClickListener(this);
		driverAgeLayout.setOnClickListener(this);
		drivingLicenseImage.setOnClickListener(this);
		travelLicenseImage.setOnClickListener(this);
		secondSheetImage.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pub_car_mess_age;
	}

	/**
	 * These three helpers are created together with carMessageDao and only in the non-edit branch.
	 * Save sets status 1 for the current id in each of them.
	 */
	private PubCarHomePage homePageDao;
	private PubCarBase baseDao;
	/** 数据库中已保存的包车信息 */
	private CarMessageData existingCarMessage;

	private PubBaseImpl pubBaseDao;

	/** 配车详情id */
	private int carMessageId = -1;

	/**
	 * 车辆类型和缓存操作相关
	 */
	private void syncCarTypes() {
		// Sends the cached update time when it is above zero, so the server can tell whether the
		// list changed.
		carTypeCache = PreferenceHelper.getInstance(this, "sp_car_type");
		HashMap paras = new HashMap(1);
		final int updateTime = carTypeCache.getInt("sp_car_type_updata_time");
		if (updateTime > 0) {
			paras.put("update_time", "" + updateTime);
		}
		HttpRequestUtils.request("http://www.app-server.example/index.php?m=Api&c=Vehicle&a=baseData", paras, new RequestCallBack<CarTypeData>() {

			@Override
			public void onSuccess(CarTypeData result) {
				super.onSuccess(result);
				System.out.println(result);
				if (result.data!=null) {
					// Only a strictly newer server time rewrites the cached time and JSON. The
					// popup rows are not touched by this reply; they come from initData's cache
					// read or from loadCarTypes.
					if (result.data.updata_time > updateTime) {
						// 缓存数据
						Gson gson = new Gson();
						carTypeCache.putInt("sp_car_type_updata_time", result.data.updata_time);
						carTypeCache.putString("sp_car_type_resule", gson.toJson(result));
					} else {
						loadCachedCarTypes();
					}
				}else {
					// A reply without data is handled like an error and falls back to the cached
					// JSON.
					loadCachedCarTypes();
				}
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadCachedCarTypes();
			}

		});
	}

	/**
	 * Creates the directory with its parents only when external storage is mounted; otherwise
	 * nothing is created.
	 */
	private void ensureImageDirectory() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File imgFile = new File(AppConstants.PORTRAIT_DIR);
			if (!imgFile.exists()) {
				imgFile.mkdirs();
			}
		}
	}
	

	
	/**
	 * Only the three photo-slot codes start the camera, and any other code does nothing. The
	 * pattern yyyyMMddHHmmss gives a 14-digit name per second, so two captures in the same second
	 * share one file name. Each branch stores its file in the matching capture field, because the
	 * camera writes into the EXTRA_OUTPUT uri instead of returning the image.
	 */
	@SuppressLint("SimpleDateFormat")
	protected void capturePhoto(int requestCode) {
		ensureImageDirectory();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String userPhotoName = dateFormat.format(new Date());
		// The uri comes from ImageUtils.getShareUri for the target file. The same code is reused
		// as the request code, so the result lands in the matching case of onActivityResult.
		if (requestCode==12292) {
			frontCaptureFile = new File(AppConstants.MANAGER_DIR + userPhotoName + ".jpg");
			Uri photoUri = ImageUtils.getShareUri(this, frontCaptureFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, requestCode);
		}else if (requestCode==12293) {
			homeCaptureFile = new File(AppConstants.MANAGER_DIR + userPhotoName + ".jpg");
			Uri photoUri = ImageUtils.getShareUri(this, homeCaptureFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, requestCode);
		}else if (requestCode==12294) {
			secondCaptureFile = new File(AppConstants.MANAGER_DIR + userPhotoName + ".jpg");
			Uri photoUri = ImageUtils.getShareUri(this, secondCaptureFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 从缓存读取车辆类型
	 */
	private void loadCachedCarTypes() {
		// 从缓存中读取数据
		CarTypeData cachedData = new Gson().fromJson(carTypeCache.getString("sp_car_type_resule"), CarTypeData.class);
	}

	/**
	 * 处理选图和拍照的结果并上传图片
	 */
	@Override
	protected void onActivityResult(final int requestCode,int resultCode, Intent intent) {
		// Two groups of cases lead into the same compress-then-upload flow. One group uses the
		// slot constants and carries a path in the "image" extra. The other uses the photo-slot
		// codes and carries either a gallery uri or nothing after a camera capture.
		super.onActivityResult( requestCode, resultCode, intent);
		switch (requestCode) {
			// The path comes from the "image" extra. An empty path leaves the slot and its
			// progress bar unchanged.
			case IMAGE_REQUEST_FRONT: {
				final String imagePath = intent.getStringExtra("image");
				if (!TextUtils.isEmpty(imagePath)) {
					// The bar is shown before the worker starts. Every branch below hides it
					// again, either through uploadImage's callbacks or through runOnUiThread.
					if (frontProgress.getVisibility() == View.GONE) {
						frontProgress.setVisibility(View.VISIBLE);
					}
					// Compression runs off the UI thread, and uploadImage is called from this
					// worker thread too.
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The same source as the last successful upload for this slot sends
							// nothing; only the progress bar is hidden, and the UI thread does
							// that.
							if (!imagePath.equals(frontSourcePath)) {
							 String cachePath = ImageUtils.getCompressPath(imagePath);
								// An empty cache path means no compressed copy is made, so the
								// original is uploaded. Since path then equals source, the
								// original is not deleted afterwards.
								if (!TextUtils.isEmpty(cachePath)) {
										 String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
										uploadImage(compressedPath, frontProgress, IMAGE_REQUEST_FRONT, imagePath);
									
								}else {
									uploadImage(imagePath, frontProgress, IMAGE_REQUEST_FRONT, imagePath);
								}
								
							}else {
								PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										frontProgress.setVisibility(View.GONE);
									}
								});
							}
						}
					}).start();
				}
				break;
			}
			// Same flow as the front slot, applied to the home slot's progress bar, source path
			// and type.
			case IMAGE_REQUEST_HOME: {
				final String imagePath = intent.getStringExtra("image");
				if (!TextUtils.isEmpty(imagePath)) {
					if (homeProgress.getVisibility() == View.GONE) {
						homeProgress.setVisibility(View.VISIBLE);
					}
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							if (!imagePath.equals(homeSourcePath)) {
							 String cachePath = ImageUtils.getCompressPath(imagePath);
								if (!TextUtils.isEmpty(cachePath)) {
									 String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
									uploadImage(compressedPath, homeProgress, IMAGE_REQUEST_HOME, imagePath);
								}else {
									uploadImage(imagePath, homeProgress, IMAGE_REQUEST_HOME, imagePath);
								}
							}else {
								PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										homeProgress.setVisibility(View.GONE);
									}
								});
							}
						}
					}).start();
				}
				break;
			}
			// Same flow as the front slot, applied to the second-sheet slot.
			case IMAGE_REQUEST_SECOND: {
				final String imagePath = intent.getStringExtra("image");
				if (!TextUtils.isEmpty(imagePath)) {
					if (secondProgress.getVisibility() == View.GONE) {
						secondProgress.setVisibility(View.VISIBLE);
					}
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							if (!imagePath.equals(secondSourcePath)) {
								 String cachePath = ImageUtils.getCompressPath(imagePath);
									if (!TextUtils.isEmpty(cachePath)) {
										 String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
										uploadImage(compressedPath, secondProgress, IMAGE_REQUEST_SECOND, imagePath);
									}else {
										uploadImage(imagePath, secondProgress, IMAGE_REQUEST_SECOND, imagePath);
									}
								}else {
									PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											secondProgress.setVisibility(View.GONE);
										}
									});
								}
						}
					}).start();
				}
				break;
			}
			// 相册选图或拍照的结果
			case 12292:
				// A non-null intent is treated as a gallery pick: its data uri is resolved to a
				// file path, and the case ends there whether or not a path was found. Only a null
				// intent reaches the camera file check below.
				if (intent != null) {
					final String imagePath = FilePathUtils.getPath(PubCarMessAgeActivity.this, intent.getData());
					if (!TextUtils.isEmpty(imagePath)) {
						if (frontProgress.getVisibility() == View.GONE) {
							frontProgress.setVisibility(View.VISIBLE);
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								if (!imagePath.equals(frontSourcePath)) {
									String cachePath = ImageUtils.getCompressPath(imagePath);
									if (!TextUtils.isEmpty(cachePath)) {
										String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
										uploadImage(compressedPath, frontProgress, IMAGE_REQUEST_FRONT, imagePath);
									}else {
										uploadImage(imagePath, frontProgress, IMAGE_REQUEST_FRONT, imagePath);
									}
								}else {
									PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											frontProgress.setVisibility(View.GONE);
										}
									});
								}
							}
						}).start();
					}
					break;
				}
				// Camera branch. The file that capturePhoto named must exist, which means the
				// camera has written it; otherwise nothing happens.
				if (frontCaptureFile != null && frontCaptureFile.exists()) {
					final String imagePath = frontCaptureFile.getAbsolutePath();
					if (!TextUtils.isEmpty(imagePath)) {
						if (frontProgress.getVisibility() == View.GONE) {
							frontProgress.setVisibility(View.VISIBLE);
						}
						new Thread(new Runnable() {

							@Override
							public void run() {
								if (!imagePath.equals(frontSourcePath)) {
									String cachePath = ImageUtils.getCompressPath(imagePath);
									if (!TextUtils.isEmpty(cachePath)) {
										String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
										uploadImage(compressedPath, frontProgress, IMAGE_REQUEST_FRONT, imagePath);
									}else {
										uploadImage(imagePath, frontProgress, IMAGE_REQUEST_FRONT, imagePath);
									}
								}else {
									PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											frontProgress.setVisibility(View.GONE);
										}
									});
								}
							}
						}).start();
					}
				}
				break;
			case 12293:
				// Home slot: same gallery-then-camera order as the front case, using
				// homeCaptureFile.
				if (intent != null) {
					 final String imagePath = FilePathUtils.getPath(PubCarMessAgeActivity.this, intent.getData());
					if (!TextUtils.isEmpty(imagePath)) {
						if (homeProgress.getVisibility() == View.GONE) {
							homeProgress.setVisibility(View.VISIBLE);
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								if (!imagePath.equals(homeSourcePath)) {
									String cachePath = ImageUtils.getCompressPath(imagePath);
									if (!TextUtils.isEmpty(cachePath)) {
										String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
										uploadImage(compressedPath, homeProgress, IMAGE_REQUEST_HOME, imagePath);
									}else {
										uploadImage(imagePath, homeProgress, IMAGE_REQUEST_HOME, imagePath);
									}
								}else {
									PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											homeProgress.setVisibility(View.GONE);
										}
									});
								}
							}
						}).start();
					}
					break;
				}
				// The camera file for the home slot must exist before its absolute path is
				// compressed and uploaded.
				if (homeCaptureFile != null && homeCaptureFile.exists()) {
					final String imagePath = homeCaptureFile.getAbsolutePath();
					if (!TextUtils.isEmpty(imagePath)) {
						if (homeProgress.getVisibility() == View.GONE) {
							homeProgress.setVisibility(View.VISIBLE);
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								if (!imagePath.equals(homeSourcePath)) {
									String cachePath = ImageUtils.getCompressPath(imagePath);
									if (!TextUtils.isEmpty(cachePath)) {
										String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
										uploadImage(compressedPath, homeProgress, IMAGE_REQUEST_HOME, imagePath);
									}else {
										uploadImage(imagePath, homeProgress, IMAGE_REQUEST_HOME, imagePath);
									}
								}else {
									PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											homeProgress.setVisibility(View.GONE);
										}
									});
								}
							};
						}).start();
					}
				}
				break;
			case 12294:
				// Second-sheet slot: same gallery-then-camera order, using secondCaptureFile.
				if (intent != null) {
					 final String imagePath = FilePathUtils.getPath(PubCarMessAgeActivity.this, intent.getData());
					if (!TextUtils.isEmpty(imagePath)) {
						if (secondProgress.getVisibility() == View.GONE) {
							secondProgress.setVisibility(View.VISIBLE);
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								if (!imagePath.equals(secondSourcePath)) {
									String cachePath = ImageUtils.getCompressPath(imagePath);
									if (!TextUtils.isEmpty(cachePath)) {
										String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
										uploadImage(compressedPath, secondProgress, IMAGE_REQUEST_SECOND, imagePath);
									}else {
										uploadImage(imagePath, secondProgress, IMAGE_REQUEST_SECOND, imagePath);
									}
								}else {
									PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											secondProgress.setVisibility(View.GONE);
										}
									});
								}
								
							}
						}).start();
					}
					break;
				}
				// The camera file for the second sheet must exist before it is processed.
				if (secondCaptureFile != null && secondCaptureFile.exists()) {
					 final String imagePath = secondCaptureFile.getAbsolutePath();
					if (!TextUtils.isEmpty(imagePath)) {
						if (secondProgress.getVisibility() == View.GONE) {
							secondProgress.setVisibility(View.VISIBLE);
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								if (!imagePath.equals(secondSourcePath)) {
									String cachePath = ImageUtils.getCompressPath(imagePath);
									if (!TextUtils.isEmpty(cachePath)) {
										String compressedPath = ImageUtils.compressImage(imagePath, 300, cachePath, 960, 960);
										uploadImage(compressedPath, secondProgress, IMAGE_REQUEST_SECOND, imagePath);
									}else {
										uploadImage(imagePath, secondProgress, IMAGE_REQUEST_SECOND, imagePath);
									}
								}else {
									PubCarMessAgeActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											secondProgress.setVisibility(View.GONE);
										}
									});
								}
							}
						}).start();
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 从图库选择图片
	 * 
	 * @param code
	 */
	private void pickImageFromGallery(int code) {
		// Asks for any openable image. Both SDK branches start the same picker with code, so the
		// chosen uri returns to onActivityResult under that code.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			startActivityForResult(intent, code);
		} else {
			startActivityForResult(intent, code);
		}
	};

	/**
	 * 弹出拍照或从图库选择的对话框
	 * @param reqCode
	 */
	private void showImageSourceDialog(final int reqCode) {
		// 创建一个view布局
		View v=LayoutInflater.from(this).inflate(R.layout.alert_header_change, null);
		// Fixed at 250 by 135 dp and centered over messageLayout. Being focusable lets it take
		// input, and it ignores touches outside its bounds.
		final PopupWindow window=new PopupWindow(v,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		window.setHeight(DensityUtil.dip2px(135));
		window.setWidth( DensityUtil.dip2px(250));
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(false);
		window.showAtLocation(messageLayout, Gravity.CENTER,0,0);
		window.update();
		// 初始化控件
		TextView tv_photo= (TextView) v.findViewById(R.id.tv_photo);
		TextView tv_select= (TextView) v.findViewById(R.id.tv_select);
		TextView tv_cancle= (TextView) v.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (window!=null&&window.isShowing()) {
					window.dismiss();
				}
			}
		});
		tv_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The code passed in decides the slot. The popup is dismissed after the picker or
				// camera has been launched.
				pickImageFromGallery(reqCode);
				if (window!=null&&window.isShowing()) {
					window.dismiss();
				}
			}
		});
		
		tv_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// capturePhoto acts only on the three photo-slot codes, which are the only values
				// onClick passes here.
				capturePhoto(reqCode);
				if (window!=null&&window.isShowing()) {
					window.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own views first, and the switch below then handles this
		// screen's ids.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_car_type:
			// The listener is attached on each tap. The index is used directly on carTypeList,
			// which relies on the popup rows having been added from that same list in the same
			// order.
			carTypePopup.showAtAnchor(view);
			carTypePopup.setOnItemSelectListener(new OnItemSelectListener() {

				@Override
				public void onItemSelected(PopupItem item, int index) {

					carTypeText.setText(carTypeList.get(index).title);
				}
			});
			break;
		case R.id.rl_car_age:
			carAgePopup.showAtAnchor(view);
			carAgePopup.setOnItemSelectListener(new OnItemSelectListener() {

				@Override
				public void onItemSelected(PopupItem item, int index) {
					// Index 0..5 maps to the labels added in initData. For example, index 2 shows
					// "3年" and save later stores "3".
					if (index == 0) {
						carAgeText.setText("1年");
					}
					if (index == 1) {
						carAgeText.setText("2年");
					}
					if (index == 2) {
						carAgeText.setText("3年");
					}
					if (index == 3) {
						carAgeText.setText("4年");
					}
					if (index == 4) {
						carAgeText.setText("5年");
					}
					if (index == 5) {
						carAgeText.setText("6年");
					}
				}
			});
			break;
		case R.id.iv_driving:
			// Each photo view passes its slot code, which capturePhoto and onActivityResult branch
			// on.
			showImageSourceDialog(12292);
			break;
		case R.id.iv_travel:
			showImageSourceDialog(12293);
			break;
		case R.id.iv_travel1:
			showImageSourceDialog(12294);
			break;
		case R.id.rl_car_driver_deiving:
			driverAgePopup.showAtAnchor(view);
			driverAgePopup.setOnItemSelectListener(new OnItemSelectListener() {

				@Override
				public void onItemSelected(PopupItem item, int index) {
					// Index 0..9 maps to "2年" through "10年以上" in initData's order. For example,
					// index 4 shows "6年" and save stores "6".
					if (index == 0) {
						driverAgeText.setText("2年");
					}
					if (index == 1) {
						driverAgeText.setText("3年");
					}
					if (index == 2) {
						driverAgeText.setText("4年");
					}
					if (index == 3) {
						driverAgeText.setText("5年");
					}
					if (index == 4) {
						driverAgeText.setText("6年");
					}
					if (index == 5) {
						driverAgeText.setText("7年");
					}
					if (index == 6) {
						driverAgeText.setText("8年");
					}
					if (index == 7) {
						driverAgeText.setText("9年");
					}
					if (index == 8) {
						driverAgeText.setText("10年");
					}
					if (index == 9) {
						driverAgeText.setText("10年以上");
					}

				}
			});
			break;
		case R.id.rightTag:
			// Save action. Values are read and the image ids resolved first; validation runs only
			// after that.
			String city = cityEditText.getText().toString();
			String brand = brandEditText.getText().toString();
			// The type id and title come from the list entry whose title equals the shown text. If
			// the list never loaded, both keep their previous values.
			if (carTypeList != null) {
				for (int i = 0; i < carTypeList.size(); i++) {
					if (carTypeText.getText().toString().equals(carTypeList.get(i).title)) {
						carTypeId = carTypeList.get(i).id;
						carTypeTitle = carTypeList.get(i).title;
					}
				}
			}
			String modelText = modelEditText.getText().toString();
			String plateNumberText = plateNumberEditText.getText().toString();
			// Suffixes are stripped before storing: "120km" becomes "120", "5年" becomes "5", and
			// "10年以上" becomes "10以上".
			String mileageText = mileageEditText.getText().toString().replace("km", "");
			String carAgeText1 = carAgeText.getText().toString().replace("年", "");
			String drivingAge = driverAgeText.getText().toString().replace("年", "");
			String driverIntroduce = driverEditText.getText().toString();
			// 确定要保存的图片id和路径
			if (editMode > 0) {
				if (carMessageData != null) {
					if (carMessageData.getCarFront() != null) {
						frontFileId = carMessageData.getCarFront();
						frontPath = carMessageData.getCarFrontpath();
					} else {
						frontFileId = editCarData.driven_zheng;
						frontPath = editCarData.driven_zheng_path;
					}
					if (carMessageData.getCarHomeAge() != null) {
						homeFileId = carMessageData.getCarHomeAge();
						homePath = carMessageData.getCarHomeAgepath();
					} else {
						homeFileId = editCarData.driven_zhu;
						homePath = editCarData.driven_zhu_path;
					}
					if (carMessageData.getCarSecondSheets() != null) {
						secondFileId = carMessageData.getCarSecondSheets();
						secondPath = carMessageData.getCarSecondSheetspath();
					} else {
						secondFileId = editCarData.driven_fu;
						secondPath = editCarData.driven_fu_path;
					}
				}
			} else {
				// A stored record exists. A slot uploaded in this session uses the new id and
				// path, and a slot without an upload keeps the stored ones.
				if (existingCarMessage != null) {
					if (carMessageData.getCarFront() != null) {
						if (existingCarMessage.getCarFront().equals(carMessageData.getCarFront())) {
							frontFileId = existingCarMessage.getCarFront();
							frontPath = existingCarMessage.getCarFrontpath();
						} else {
							frontFileId = carMessageData.getCarFront();
							frontPath = carMessageData.getCarFrontpath();
						}
					} else {
						frontFileId = existingCarMessage.getCarFront();
						frontPath = existingCarMessage.getCarFrontpath();
					}
					if (carMessageData.getCarHomeAgepath() != null) {
						if (existingCarMessage.getCarHomeAge().equals(carMessageData.getCarHomeAgepath())) {
							homeFileId = existingCarMessage.getCarHomeAge();
							homePath = existingCarMessage.getCarHomeAgepath();
						} else {
							homeFileId = carMessageData.getCarHomeAge();
							homePath = carMessageData.getCarHomeAgepath();
						}
					} else {
						homeFileId = existingCarMessage.getCarHomeAge();
						homePath = existingCarMessage.getCarHomeAgepath();
					}
					if (carMessageData.getCarSecondSheets() != null) {
						if (existingCarMessage.getCarSecondSheets().equals(carMessageData.getCarSecondSheets())) {
							secondFileId = existingCarMessage.getCarSecondSheets();
							secondPath = existingCarMessage.getCarSecondSheetspath();
						} else {
							secondFileId = carMessageData.getCarSecondSheets();
							secondPath = carMessageData.getCarSecondSheetspath();
						}
					} else {
						secondFileId = existingCarMessage.getCarSecondSheets();
						secondPath = existingCarMessage.getCarSecondSheetspath();
					}

				} else {
					// New record. Ids come only from this session's uploads, so each of the three
					// slots must have been uploaded to pass the checks below.
					if (carMessageData != null) {
						frontFileId = carMessageData.getCarFront();
						homeFileId = carMessageData.getCarHomeAge();
						secondFileId = carMessageData.getCarSecondSheets();
						frontPath = carMessageData.getCarFrontpath();
						homePath = carMessageData.getCarHomeAgepath();
						secondPath = carMessageData.getCarSecondSheetspath();
					}

				}
			}
			// Checks run in a fixed order and stop at the first empty field with a toast. Nothing
			// is stored or returned until all of them pass.
			if (TextUtils.isEmpty(city)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请填写城市");
				return;
			}
			if (TextUtils.isEmpty(carTypeText.getText().toString())) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请选择车辆类型");
				return;
			}

			if (TextUtils.isEmpty(brand)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请填写车辆品牌");
				return;
			}
			if (TextUtils.isEmpty(plateNumberText)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请填写车辆牌号");
				return;
			}
			if (TextUtils.isEmpty(modelText)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请填写车辆型号");
				return;
			}
			if (TextUtils.isEmpty(mileageText)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请填写车辆行驶里程");
				return;
			}
			if (TextUtils.isEmpty(carAgeText1)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请选择车龄");
				return;
			}
			// The three image checks use the resolved ids, so an image shown from an earlier
			// record still counts when its id was carried over.
			if (TextUtils.isEmpty(frontFileId)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请上传驾驶本");
				return;
			}
			if (TextUtils.isEmpty(homeFileId)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请上传行驶本正面");
				return;
			}
			if (TextUtils.isEmpty(secondFileId)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请上传行驶本背面");
				return;
			}
			if (TextUtils.isEmpty(drivingAge)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请选择司机驾龄");
				return;
			}
			if (TextUtils.isEmpty(driverIntroduce)) {
				ToastUtils.showToast(PubCarMessAgeActivity.this, "请填写司机介绍");
				return;
			}

			// The edit object is updated in place and handed back under "pubCarResult". This mode
			// writes nothing to the database.
			if (editMode > 0) {
				editCarData.city = city;
				editCarData.vehicle_type = carTypeId;
				editCarData.vehicle_brands = brand;
				editCarData.vehicle_model = modelText;
				editCarData.vehicle_no = plateNumberText;
				editCarData.driven_distance = mileageText;
				editCarData.vehicle_years = carAgeText1;
				editCarData.driven_zheng = frontFileId;
				editCarData.driven_zhu = homeFileId;
				editCarData.driven_fu = secondFileId;
				editCarData.driven_zheng_path = frontPath;
				System.out.println("getPathimg1path:" + frontPath);
				System.out.println("driven_zheng_path:" + editCarData.driven_zheng_path);
				editCarData.driven_zhu_path = homePath;
				editCarData.driven_fu_path = secondPath;
				editCarData.driven_years = drivingAge;
				editCarData.driver = driverIntroduce;
				Intent intent = new Intent();
				intent.putExtra("pubCarResult", editCarData);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Without a stored record the new record is inserted. With one, the old record for
				// this id is deleted first and the new one is inserted after it.
				if (existingCarMessage == null) {
					carMessageData = new CarMessageData(carMessageId, city, carTypeId,carTypeTitle, brand, modelText, plateNumberText, mileageText, carAgeText1, frontFileId, homeFileId, secondFileId, frontPath, homePath, secondPath,drivingAge,driverIntroduce);
					carMessageDao.insert(carMessageData);
				} else {
					carMessageDao.deleteByPubCarId(carMessageId);
					carMessageData = new CarMessageData(carMessageId, city, carTypeId,carTypeTitle, brand, modelText, plateNumberText, mileageText, carAgeText1, frontFileId, homeFileId, secondFileId, frontPath, homePath, secondPath,drivingAge,driverIntroduce);
					carMessageDao.insert(carMessageData);
				}
				// The same id then gets status 1 in the home-page, base and pub-base stores, and
				// the caller receives the record under "carMessage".
				homePageDao.updateCarMessage(carMessageId, 1);
				baseDao.updatePubBaseStatus(carMessageId, 1);
				pubBaseDao.updateStatus(carMessageId, 1);
				Intent intent = new Intent();
				intent.putExtra("carMessage", carMessageData);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

}
