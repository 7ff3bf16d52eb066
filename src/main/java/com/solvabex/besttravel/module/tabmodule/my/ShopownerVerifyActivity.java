/*
 * Runs the shop-owner identity verification screen for the logged-in user. It loads any saved
 * verification record from the server, or only the login account details if there is no record.
 * The user enters name, ID number, phone and email, and attaches a front and back ID photo and, if
 * the business box is checked, a qualification photo. Each photo is picked from the gallery or
 * camera, compressed on a worker thread and uploaded, and the server file ID that comes back is
 * stored in a field. The right title action checks the fields and IDs, builds a
 * ShopownerVerifyBean and passes it on to UserInfoEditActivity, unless the stored shop status
 * locks the form.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import api.ResultCode;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtils;
import app.util.ValidateUtil;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.CommonCallBack;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.FilePathUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.bean.OwnerDetail;
import com.solvabex.besttravel.module.bean.UploaderBean;
import com.solvabex.besttravel.module.tabmodule.my.bean.ShopownerVerifyBean;
import com.solvabex.besttravel.module.user.util.UserUtil;

import app.config.AppConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 店主认证页Activity
 */
public class ShopownerVerifyActivity extends MyBaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**  前身份证上传按钮 */
	private RelativeLayout frontUploadLayout;

	/**  后身份证上传按钮 */
	private RelativeLayout backUploadLayout;

	/**  企业资质上传按钮 */
	private RelativeLayout licenseUploadLayout;

	/**  前身份证进度条 */
	private ProgressBar frontProgress;

	/**  后身份证进度条 */
	private ProgressBar backProgress;

	/**  企业资质进度条 */
	private ProgressBar licenseProgress;

	/**  前身份证显示ImageView */
	private ImageView frontImageView;

	/**  后身份证显示ImageView */
	private ImageView backImageView;
	
	/**  企业资质显示ImageView */
	private ImageView licenseImageView;

	/**  真实姓名EditText */
	private EditText realNameEdit;

	/**  身份证号EditText */
	private EditText identifyCodeEdit;

	/**  手机号EditText */
	private EditText phoneEdit;

	/**  邮箱EditText */
	private EditText emailEdit;

	/**
	 * Tapping it opens SolvabexLicenseActivity through onClick.
	 */
	private TextView licenseLink;// 注册条款

	/**
	 * Anchor view for the photo-source popup, which showPickDialog centers over it.
	 */
	private LinearLayout containerLayout;

	// 上传图片的类型
	private static final int REQUEST_CODE_FRONT = 0x100001;
	/**
	 * These tags, with REQUEST_CODE_FRONT above, tell uploadImage's callback which slot gets the
	 * result: which image view, path field and ID field. onActivityResult also accepts them as
	 * request codes whose path comes in the "image" extra. The picker popup uses the separate
	 * codes 12292, 12293 and 12294.
	 */
	private static final int REQUEST_CODE_BACK = 0x100002;
	private static final int REQUEST_CODE_QUALIFICATION = 0x100003;

	/**
	 * Its listener is this activity, so its state and businessChecked stay in step.
	 */
	private CheckBox businessCheckBox;//企业资质勾选框

	/**
	 * Mirrors the check box through onCheckedChanged. checkInput only requires and copies the
	 * qualification ID while this is true.
	 */
	private boolean businessChecked = false;//是否已勾选企业资质
	
	private UserUtil userUtil;
	/**
	 * Camera output targets. takePhoto sets them before starting the camera, and onActivityResult
	 * checks that they exist when a result has no intent data.
	 */
	private File frontPhotoFile;
	private File backPhotoFile;
	private File licensePhotoFile;

	/**
	 * Shared by every image bind in this screen: center-cropped to the size computed in initData.
	 */
	private ImageOptions imageOptions;

	/**
	 * Source path of the last successful upload for each slot. A new pick with the same path skips
	 * compression and upload.
	 */
	private String frontImagePath;
	private String backImagePath;
	private String licenseImagePath;

	/**
	 * Server file IDs, from the owner detail or from an upload. checkInput rejects the form while
	 * the front or back ID is null or blank.
	 */
	private String frontIdCardId;
	private String backIdCardId;
	private String enterpriseQualificationId;
	
	/**
	 * Created lazily by checkInput and filled in once the checks pass. It is then handed on as an
	 * intent extra.
	 */
	private ShopownerVerifyBean verifyBean;


	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shopowner_verify;
	}
	
	/**
	 * Looks up the views that the fill and upload methods later write to. The right tag starts as
	 * the next-step action, and all click listeners lead to onClick.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		setTitleText(R.string.identity_verify);
		setRightTagText(R.string.step_down);
		
		realNameEdit = (EditText)findViewById(R.id.et_real_name);
		identifyCodeEdit = (EditText)findViewById(R.id.et_identify_code);
		phoneEdit = (EditText)findViewById(R.id.et_phone);
		emailEdit = (EditText)findViewById(R.id.et_email);
		licenseLink = (TextView)findViewById(R.id.solvabex_license);
		businessCheckBox = (CheckBox)findViewById(R.id.cb_business);
		// Registering this activity as the listener means a code-driven setChecked, as in
		// fillOwnerDetail, also updates businessChecked.
		businessCheckBox.setButtonDrawable(R.drawable.drawable_mul_choice);
		businessCheckBox.setBackgroundColor(Color.TRANSPARENT);
		businessCheckBox.setOnCheckedChangeListener(this);
		

		frontProgress = (ProgressBar)findViewById(R.id.pbLeftTitle);
		licenseProgress = (ProgressBar)findViewById(R.id.pbLeft1Title);
		backProgress = (ProgressBar)findViewById(R.id.pbRightTitle);

		backUploadLayout = (RelativeLayout)findViewById(R.id.rl_right_upload);
		frontUploadLayout = (RelativeLayout)findViewById(R.id.rl_left_upload);
		licenseUploadLayout = (RelativeLayout)findViewById(R.id.rl_left1_upload);
		
		backImageView = (ImageView)findViewById(R.id.iv_right_upload);
		frontImageView = (ImageView)findViewById(R.id.iv_left_upload);
		licenseImageView = (ImageView)findViewById(R.id.iv_left1_upload);
		containerLayout = (LinearLayout)findViewById(R.id.ll_shopowner_contains);
		setClickListeners();
	}
	
	@Override
	protected void initData() {
		super.initData();
		userUtil = UserUtil.getInstance(this);
		// Two images share a row with 50 dp of margin. On a 1080 px wide screen with density 3, 50
		// dp is 150 px, so each image is (1080 - 150) / 2 = 465 px wide and 100 dp = 300 px high.
		int imageWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(50)) / 2;
		imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setSize(imageWidth, DensityUtil.dip2px(100)).build();

		// Without a uid, no detail request is made and only a toast shows, so the form stays empty
		// and editable.
		if (!TextUtils.isEmpty(userUtil.getUid())) {
			loadOwnerDetail(userUtil.getUid());
		} else {
			ToastUtils.showToast(this, "获取身份认证数据失败!");
		}
	}

	/**
	 * 加载店主信息
	 * @param uid
	 */
	private void loadOwnerDetail(String uid){
		// Sends a GET with the uid as the only query parameter. The reply is handled in
		// handleOwnerDetail.
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("uid", uid);
		HttpRequestUtils.getWithQuery("https://www.shopapp.example/index.php?m=Api&c=shopOwner&a=ownerDetil", params, new RequestCallBack<OwnerDetail>() {

			@Override
			public void onSuccess(OwnerDetail result) {
				handleOwnerDetail(result);
			}

			public void handleOwnerDetail(OwnerDetail detail) {
				// A success status with data fills the form from the server record. A success with
				// no data, or any other status, falls back to the login account only. A network
				// error leaves the form as it is.
				if(detail.status == ResultCode.SUCCESS_CODE){
					if(detail.data != null){
						fillOwnerDetail(detail.data);
					}else{
						fillLoginInfo();
					}
				}else{
					fillLoginInfo();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
		});
		
	}
	
	
	/**
	 * 禁止编辑页面内容
	 *
	 */
	protected void disableEditing(){
		// Removing the key listener keeps the text visible but stops typing into the field.
		realNameEdit.setKeyListener(null);
		identifyCodeEdit.setKeyListener(null);
		phoneEdit.setKeyListener(null);
		emailEdit.setKeyListener(null);
		
		// Clears listeners on the image views and makes the check box ignore taps. The upload
		// layouts keep the listeners set in setClickListeners.
		frontImageView.setOnClickListener(null);
		licenseImageView.setOnClickListener(null);
		backImageView.setOnClickListener(null);
		
		businessCheckBox.setClickable(false);
	}

	/**
	 * 渲染页面数据
	 * @param data
	 */
	protected void fillOwnerDetail(OwnerDetail.Data data) {
		if(data != null){
			// The server phone is written here and then replaced a few lines below by the phone
			// stored for the logged-in user.
			realNameEdit.setText(data.card_name);
			identifyCodeEdit.setText(data.id_card);
			phoneEdit.setText(data.phone);
			emailEdit.setText(data.email);

			
			phoneEdit.setText(userUtil.getPhone());

			// Each progress bar is shown before its bind starts and hidden in that bind's
			// onFinished callback.
			frontProgress.setVisibility(View.VISIBLE);
			x.image().bind(frontImageView, data.card_pic_front, imageOptions, new CommonCallBack() {
				@Override
				public void onFinished() {
					frontProgress.setVisibility(View.GONE);
				}
			});
			// Keeping the stored file IDs lets the user go on without uploading the existing
			// photos again.
			frontIdCardId = data.card_pic_front_id;
			
			backProgress.setVisibility(View.VISIBLE);
			x.image().bind(backImageView, data.card_pic_back, imageOptions,   new CommonCallBack() {
				@Override
				public void onFinished() {
					backProgress.setVisibility(View.GONE);
				}
			});
			backIdCardId = data.card_pic_back_id;
			
			// Only an is_company value of "1" restores the qualification. setChecked fires
			// onCheckedChanged, so businessChecked becomes true and checkInput will require the
			// restored ID.
			if("1".equals(data.is_company)){
				enterpriseQualificationId = data.company_pic_id;
				licenseProgress.setVisibility(View.VISIBLE);
				businessCheckBox.setChecked(true);
				x.image().bind(licenseImageView, data.company_pic, imageOptions,   new CommonCallBack() {
					@Override
					public void onFinished() {
						licenseProgress.setVisibility(View.GONE);
					}
				});
			}
			
			// The status is saved and then read back, so this lock uses the same stored value that
			// onClick checks. The right tag's toast calls statuses 1 and 2 under review and
			// verified.
			userUtil.saveShopStatus(data.status);
			
			// Locked records change the right tag to the update text, but onClick still refuses to
			// go on for these statuses.
			if(userUtil.getShopStatus() == 1 || userUtil.getShopStatus() == 2){
				disableEditing();
				setRightTagText(R.string.update);
			}
			
			// Same login-based handling as fillLoginInfo. It runs after the record is applied, so
			// it overrides the record's phone and email.
			String account = userUtil.getLoginAccount();
			if (account != null) {
				UserUtil.LoginWay loginWay = userUtil.getLoginWay();
				switch (loginWay) {
				// For a phone login, the phone field is greyed, locked and shows the masked
				// account. A stored email, if there is one, is shown and locked too.
				case PHONE:
					phoneEdit.setTextColor(Color.parseColor("#D6D6D6"));
					phoneEdit.setKeyListener(null);
					phoneEdit.setClickable(false);
					// Keeps the first three characters and everything from index 7 on, so
					// 12345678901 shows as 123****8901. The account must be at least seven
					// characters long here.
					String maskedAccount = account.substring(0, 3) + "****" + account.substring(7, account.length());
					phoneEdit.setText(maskedAccount);
					if (!TextUtils.isEmpty(userUtil.getEmail())) {
						emailEdit.setText(userUtil.getEmail());
						emailEdit.setKeyListener(null);
						emailEdit.setClickable(false);
					}
					break;
				case EMAIL:
					// For an email login, the email field is greyed and locked to the account. A
					// stored phone, if there is one, is shown and locked.
					emailEdit.setTextColor(Color.parseColor("#D6D6D6"));
					emailEdit.setKeyListener(null);
					emailEdit.setClickable(false);
					emailEdit.setText(account);
					if (!TextUtils.isEmpty(userUtil.getPhone())) {
						phoneEdit.setText(userUtil.getPhone());
						phoneEdit.setKeyListener(null);
						phoneEdit.setClickable(false);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * 根据登录方式填充账号信息
	 */
	private void fillLoginInfo()
	{
		// Used when the server gives no usable record. It applies only the status lock and the
		// login account fields, with the same masking as fillOwnerDetail.
		if(userUtil.getShopStatus() == 1 || userUtil.getShopStatus() == 2){
			disableEditing();
			setRightTagText(R.string.update);
		}
		String account = userUtil.getLoginAccount();
		if (account != null) {
			UserUtil.LoginWay loginWay = userUtil.getLoginWay();
			switch (loginWay) {
			case PHONE:
				phoneEdit.setTextColor(Color.parseColor("#D6D6D6"));
				phoneEdit.setKeyListener(null);
				phoneEdit.setClickable(false);
				String maskedAccount = account.substring(0, 3) + "****" + account.substring(7, account.length());
				phoneEdit.setText(maskedAccount);
				if (!TextUtils.isEmpty(userUtil.getEmail())) {
					emailEdit.setText(userUtil.getEmail());
					emailEdit.setKeyListener(null);
					emailEdit.setClickable(false);
				}
				break;
			case EMAIL:
				emailEdit.setTextColor(Color.parseColor("#D6D6D6"));
				emailEdit.setKeyListener(null);
				emailEdit.setClickable(false);
				emailEdit.setText(account);
				if (!TextUtils.isEmpty(userUtil.getPhone())) {
					phoneEdit.setText(userUtil.getPhone());
					phoneEdit.setKeyListener(null);
					phoneEdit.setClickable(false);
				}
				break;
			default:
				break;
			}

		}
	}
	/**
	 * 显示拍照相册选择框(拍照或者相册)
	 */
	private void showPickDialog(final int requestCode) {
		// Builds a fixed 250 by 135 dp popup centered over containerLayout. Each option starts its
		// action with the same requestCode and then dismisses the popup.
		View view = LayoutInflater.from(this).inflate(R.layout.alert_header_change, null);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(DensityUtil.dip2px(135));
		popupWindow.setWidth(DensityUtil.dip2px(250));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(containerLayout, Gravity.CENTER, 0, 0);
		popupWindow.update();

		TextView photoText = (TextView)view.findViewById(R.id.tv_photo);
		TextView selectText = (TextView)view.findViewById(R.id.tv_select);
		TextView cancleText = (TextView)view.findViewById(R.id.tv_cancle);

		cancleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		selectText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A gallery result comes back with intent data, which is how onActivityResult
				// tells it apart from a camera result.
				pickImageFromGallery(requestCode);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		photoText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 用户点击了从照相机获取
				takePhoto(requestCode);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	private void pickImageFromGallery(int requestCode) {
		// Asks for any openable image. The chosen content URI comes back in onActivityResult under
		// the same request code. Both SDK branches start the same intent.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 设置页面的监听事件
	 */
	private void setClickListeners() {
		// Every listener is this activity, so all taps land in onClick and are told apart by view
		// ID.
		backUploadLayout.setOnClickListener(this);
		frontUploadLayout.setOnClickListener(this);
		licenseUploadLayout.setOnClickListener(this);
		licenseLink.setOnClickListener(this);
	}

	/**
	 * 检测各项必填字段是否已填写
	 * @return 检测输入项 true:成功 false:失败
	 */
	private boolean checkInput() {
		// Checks run in screen order and stop at the first failure with a toast about that field,
		// so only one problem is reported at a time.
		boolean valid = true;

		String realNameStr = realNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(realNameStr)) {
			ToastUtils.showToast(ShopownerVerifyActivity.this, R.string.real_name_hint);
			valid = false;
			return valid;
		}

		String identifyCodeStr = identifyCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(identifyCodeStr)) {
			ToastUtils.showToast(ShopownerVerifyActivity.this, R.string.identity_passport_code);
			valid = false;
			return valid;
		}

		String phoneStr = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			ToastUtils.showToast(ShopownerVerifyActivity.this, R.string.please_input_valid_phone_number);
			valid = false;
			return valid;
		}

		String emailStr = emailEdit.getText().toString().trim();
		// Email is the only field checked for format as well as presence, through
		// ValidateUtil.isEmail.
		if (TextUtils.isEmpty(emailStr) || !ValidateUtil.isEmail(emailStr)) {
			ToastUtils.showToast(ShopownerVerifyActivity.this, R.string.please_input_valid_email);
			valid = false;
			return valid;
		}
		
		// The bean is created before the photo checks, so it can exist even when validation fails.
		// The text and ID-card fields are written only once every check passes.
		if(verifyBean == null){
			verifyBean = new ShopownerVerifyBean();
		}
		
		if (frontIdCardId == null || TextUtils.isEmpty(frontIdCardId.trim())) {
			ToastUtils.showToast(ShopownerVerifyActivity.this, R.string.please_upload_idcard_positive);
			valid = false;
			return valid;
		}
		
		if (backIdCardId == null || TextUtils.isEmpty(backIdCardId.trim())) {
			ToastUtils.showToast(ShopownerVerifyActivity.this, R.string.please_upload_idcard_reverse);
			valid = false;
			return valid;
		}
		
		// While the box is checked, the qualification ID is required and copied into the bean.
		// Otherwise it is neither checked nor written.
		if(businessChecked){
			if (enterpriseQualificationId == null || TextUtils.isEmpty(enterpriseQualificationId.trim())) {
				ToastUtils.showToast(ShopownerVerifyActivity.this, R.string.please_upload_enterprise_qualification);
				valid = false;
				return valid;
			}
			verifyBean.setEnterpriseQualificationId(enterpriseQualificationId);
		}
		
		
		verifyBean.setRealName(realNameStr);
		verifyBean.setIdentifyCode(identifyCodeStr);
		verifyBean.setPhoneNumber(phoneStr);
		verifyBean.setEmail(emailStr);
		verifyBean.setIdCardPositive(frontIdCardId);
		verifyBean.setIdCardReverse(backIdCardId);

		return valid;
	}
	
	/**
	 * 创建存放图片的文件夹
	 */
	private void createPhotoDir() {
		// The directory is created only when external storage is mounted; otherwise nothing is
		// made.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File dir = new File(AppConstants.PORTRAIT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	/**
	 * 根据requestCode启动相机拍照，照片保存到对应的文件中
	 * @param requestCode
	 */
	@SuppressLint("SimpleDateFormat")
	protected void takePhoto(int requestCode) {
		createPhotoDir();
		// Names the photo after the current time to the second, as yyyyMMddHHmmss.jpg under
		// AppConstants.MANAGER_DIR.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = dateformat.format(new Date());
		// The request code picks which of the three file fields holds the target. The camera
		// writes the full image to the URI from ImageUtils.getShareUri, and onActivityResult later
		// reads that same field. Any other code does nothing.
		if (requestCode == 12292) {
			frontPhotoFile = new File(AppConstants.MANAGER_DIR + filename + ".jpg");
			
			Uri takePhotoUri = ImageUtils.getShareUri(this, frontPhotoFile);
			Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
			startActivityForResult(takePicIntent, requestCode);
		} else if (requestCode == 12293) {
			backPhotoFile = new File(AppConstants.MANAGER_DIR + filename + ".jpg");
			Uri takePhotoUri = ImageUtils.getShareUri(this, backPhotoFile);
			Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
			startActivityForResult(takePicIntent, requestCode);
		} else if(requestCode == 12294){
			licensePhotoFile = new File(AppConstants.MANAGER_DIR + filename + ".jpg");
			Uri takePhotoUri = ImageUtils.getShareUri(this, licensePhotoFile);
			Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
			startActivityForResult(takePicIntent, requestCode);
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not read. For the picker codes, non-null data means a gallery pick, and
		// null means a camera shot, which only goes on if takePhoto's target file exists. The
		// image is then handled on a new worker thread: an unchanged path only hides the progress
		// bar, and any other path is compressed when a cache directory is available and then
		// uploaded.
		if (requestCode == 12292) {
			if (data != null) { // 说明是从相册获取
				Uri selectedImage = data.getData();
				// FilePathUtils turns the content URI into a file path. An empty path skips the
				// upload, and the progress bar is never shown.
				final String imagePath = FilePathUtils.getPath(this, selectedImage);
				if (!TextUtils.isEmpty(imagePath)) {
					frontProgress.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {

						@Override
						public void run() {
							// A path equal to the last successful upload for this slot needs no
							// new upload. The progress bar is reset through runOnUiThread because
							// this code runs on a worker thread.
							if (!imagePath.equals(frontImagePath)) {
								String targetDirPath = ImageUtils.getCachePath(imagePath);
								if (!TextUtils.isEmpty(targetDirPath)) {
									// Writes a compressed copy into the cache directory with the
									// limits 300 and 960 by 960. The original path is passed along
									// too, so the copy can be deleted and the original shown after
									// the upload.
									String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
									uploadImage(compressedImagePath, frontProgress, REQUEST_CODE_FRONT, imagePath);
								} else {
									uploadImage(imagePath, frontProgress, REQUEST_CODE_FRONT, imagePath);
								}
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										frontProgress.setVisibility(View.GONE);
									}
								});
							}
						}
					}).start();

				}
			} else {// 说明是从拍照获取
				if (frontPhotoFile != null && frontPhotoFile.exists()) {
					final String imagePath = frontPhotoFile.getAbsolutePath();
					if (!TextUtils.isEmpty(imagePath)) {
						frontProgress.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {

							@Override
							public void run() {
								if (!imagePath.equals(frontImagePath)) {
									String targetDirPath = ImageUtils.getCachePath(imagePath);
									if (!TextUtils.isEmpty(targetDirPath)) {
										String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
										uploadImage(compressedImagePath, frontProgress, REQUEST_CODE_FRONT, imagePath);
									} else {
										uploadImage(imagePath, frontProgress, REQUEST_CODE_FRONT, imagePath);
									}
								} else {
									runOnUiThread(new Runnable() {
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
			}
		} else if (requestCode == 12293) {
			if (data != null) { // 说明是从相册获取
				Uri selectedImage = data.getData();
				final String imagePath = FilePathUtils.getPath(this, selectedImage);
				if (!TextUtils.isEmpty(imagePath)) {
					backProgress.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (!imagePath.equals(backImagePath)) {
								String targetDirPath = ImageUtils.getCachePath(imagePath);
								if (!TextUtils.isEmpty(targetDirPath)) {
									String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
									uploadImage(compressedImagePath, backProgress, REQUEST_CODE_BACK, imagePath);
								} else {
									uploadImage(imagePath, backProgress, REQUEST_CODE_BACK, imagePath);
								}
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										backProgress.setVisibility(View.GONE);
									}
								});
							}
						}
					}).start();
				}
			} else {// 说明是从拍照获取
				if (backPhotoFile != null && backPhotoFile.exists()) {
					final String imagePath = backPhotoFile.getAbsolutePath();
					if (!TextUtils.isEmpty(imagePath)) {
						backProgress.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {

							@Override
							public void run() {
								if (!imagePath.equals(backImagePath)) {
									String targetDirPath = ImageUtils.getCachePath(imagePath);
									if (!TextUtils.isEmpty(targetDirPath)) {
										String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
										uploadImage(compressedImagePath, backProgress, REQUEST_CODE_BACK, imagePath);
									} else {
										uploadImage(imagePath, backProgress, REQUEST_CODE_BACK, imagePath);
									}
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											backProgress.setVisibility(View.GONE);
										}
									});
								}
							}
						}).start();
					}
				}
			}
		} else if (requestCode == 12294) {
			if (data != null) { // 说明是从相册获取
				Uri selectedImage = data.getData();
				final String imagePath = FilePathUtils.getPath(this, selectedImage);
				if (!TextUtils.isEmpty(imagePath)) {
					licenseProgress.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (!imagePath.equals(licenseImagePath)) {
								String targetDirPath = ImageUtils.getCachePath(imagePath);
								if (!TextUtils.isEmpty(targetDirPath)) {
									String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
									uploadImage(compressedImagePath, licenseProgress, REQUEST_CODE_QUALIFICATION, imagePath);
								} else {
									uploadImage(imagePath, licenseProgress, REQUEST_CODE_QUALIFICATION, imagePath);
								}
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										licenseProgress.setVisibility(View.GONE);
									}
								});
							}
						}
					}).start();
				}
			} else {// 说明是从拍照获取
				if (licensePhotoFile != null && licensePhotoFile.exists()) {
					final String imagePath = licensePhotoFile.getAbsolutePath();
					if (!TextUtils.isEmpty(imagePath)) {
						licenseProgress.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {

							@Override
							public void run() {
								if (!imagePath.equals(licenseImagePath)) {
									String targetDirPath = ImageUtils.getCachePath(imagePath);
									if (!TextUtils.isEmpty(targetDirPath)) {
										String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
										uploadImage(compressedImagePath, licenseProgress, REQUEST_CODE_QUALIFICATION, imagePath);
									} else {
										uploadImage(imagePath, licenseProgress, REQUEST_CODE_QUALIFICATION, imagePath);
									}
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											licenseProgress.setVisibility(View.GONE);
										}
									});
								}
							}
						}).start();
					}
				}
			}
		}  else if (requestCode == REQUEST_CODE_FRONT) {
			// These codes take a ready file path from the "image" string extra, so data must not
			// be null here. The rest matches the picker branches above.
			final String imagePath = data.getStringExtra("image");
			if (!TextUtils.isEmpty(imagePath)) {
				frontProgress.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (!imagePath.equals(frontImagePath)) {
							String targetDirPath = ImageUtils.getCachePath(imagePath);
							if (!TextUtils.isEmpty(targetDirPath)) {
								String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
								uploadImage(compressedImagePath, frontProgress, REQUEST_CODE_FRONT, imagePath);
							} else {
								uploadImage(imagePath, frontProgress, REQUEST_CODE_FRONT, imagePath);
							}
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									frontProgress.setVisibility(View.GONE);
								}
							});
						}
					}
				}).start();

			}
		} else if (requestCode == REQUEST_CODE_BACK) {
			final String imagePath = data.getStringExtra("image");
			if (!TextUtils.isEmpty(imagePath)) {
				backProgress.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (!imagePath.equals(backImagePath)) {
							String targetDirPath = ImageUtils.getCachePath(imagePath);
							if (!TextUtils.isEmpty(targetDirPath)) {
								String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
								uploadImage(compressedImagePath, backProgress, REQUEST_CODE_BACK, imagePath);
							} else {
								uploadImage(imagePath, backProgress, REQUEST_CODE_BACK, imagePath);
							}
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									backProgress.setVisibility(View.GONE);
								}
							});
						}
					}
				}).start();
			}
		} else if (requestCode == REQUEST_CODE_QUALIFICATION) {
			final String imagePath = data.getStringExtra("image");
			if (!TextUtils.isEmpty(imagePath)) {
				licenseProgress.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						if (!imagePath.equals(licenseImagePath)) {
							String targetDirPath = ImageUtils.getCachePath(imagePath);
							if (!TextUtils.isEmpty(targetDirPath)) {
								String compressedImagePath = ImageUtils.compressImageFileSized(imagePath, 300, targetDirPath, 960, 960);
								uploadImage(compressedImagePath, licenseProgress, REQUEST_CODE_QUALIFICATION, imagePath);
							} else {
								uploadImage(imagePath, licenseProgress, REQUEST_CODE_QUALIFICATION, imagePath);
							}
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									licenseProgress.setVisibility(View.GONE);
								}
							});
						}
					}
				}).start();
			}
		}
	}
	
	
	private void uploadImage(final String filePath, final ProgressBar progressBar, final int requestCode, final String originImagePath) {
		// Posts the file as a form field with type "card" for all three slots. requestCode only
		// decides, in the callback, which slot gets the result.
		HashMap<String, Object> formFileParams = new HashMap<String, Object>(2);
		formFileParams.put("file", new File(filePath));
		formFileParams.put("type", "card");
		HttpRequestUtils.postWithCommonParams("https://www.shopapp.example/index.php?m=Api&c=UploadFile&a=uploader", formFileParams, new RequestCallBack<UploaderBean>() {
			@Override
			public void onSuccess(UploaderBean result) {
				handleUploadSuccess(result);
			}
			
			public void handleUploadSuccess(UploaderBean result){
				// The progress bar is hidden, and the compressed copy is deleted whenever it
				// differs from the original, before the response is checked.
				super.onSuccess(result);
				progressBar.setVisibility(View.GONE);
				if(!filePath.equals(originImagePath)){
					ImageUtils.deleteCachedFile(filePath);
				}
				// Only a response with data.file updates a slot. Its file_id becomes the string ID
				// that checkInput checks, the original path is kept for the same-path skip, and
				// the original image is shown.
				if(result.data != null && result.data.file != null){
					if(requestCode == REQUEST_CODE_FRONT){
						frontImagePath = originImagePath;
						frontIdCardId = result.data.file.file_id + "";
						x.image().bind(frontImageView, originImagePath, imageOptions);
					}else if(requestCode == REQUEST_CODE_QUALIFICATION){
						enterpriseQualificationId = result.data.file.file_id + "";
						licenseImagePath = originImagePath;
						x.image().bind(licenseImageView, originImagePath, imageOptions);
					} else if(requestCode == REQUEST_CODE_BACK){
						backIdCardId = result.data.file.file_id + "";
						backImagePath = originImagePath;
						x.image().bind(backImageView, originImagePath, imageOptions);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// On failure the cache copy is removed the same way. The slot's ID, path and image
				// stay as they were, so an earlier upload still counts.
				if(!filePath.equals(originImagePath)){
					ImageUtils.deleteCachedFile(filePath);
				}
				progressBar.setVisibility(View.GONE);
			}

		});
	}
	
	/**
	 * 企业资质勾选状态监听事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// businessChecked follows every change, whether from a tap or from setChecked in
		// fillOwnerDetail. The text turns orange while the box is checked.
		businessChecked = isChecked;
		if(isChecked){
			businessCheckBox.setTextColor(getResources().getColor(R.color.orange));
		}else{
			businessCheckBox.setTextColor(getResources().getColor(R.color.c_202020));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The upload areas open the picker with the request codes that takePhoto and
			// onActivityResult expect.
			case R.id.rl_left_upload://前身份证上传
				showPickDialog(12292);
				break;
	
			case R.id.rl_right_upload://后身份证上传
				showPickDialog(12293);
				break;
			case R.id.rl_left1_upload://企业资质上传
				// The qualification slot opens only once the box is checked; otherwise a toast
				// asks the user to check it.
				if(!businessCheckBox.isChecked()){
					ToastUtils.showToast(this, R.string.please_selected_enterprise_qualification);
					break;
				}
				showPickDialog(12294);
				break;
			case R.id.solvabex_license:
				openActivity(SolvabexLicenseActivity.class);
				break;

			case R.id.rightTag:
				// Statuses 1 and 2 stop here with a toast. Any other status goes through
				// checkInput. On success, the bean goes to UserInfoEditActivity as an extra named
				// "ShopownerVerifyBean", so ShopownerVerifyBean must be Serializable or
				// Parcelable, and this screen closes.
				if(userUtil.getShopStatus() == 1 || userUtil.getShopStatus() == 2)
				{
					ToastUtils.showToast(this, "审核中和已认证状态不能编辑");
					return;
				}
				if(checkInput() && verifyBean != null){
					startActivity(new Intent(this, UserInfoEditActivity.class)
					.putExtra("ShopownerVerifyBean", verifyBean));
					finish();
				}
				break;
				

			default:
				break;
		}
	}


}
