/*
 * Edits the current user's profile. initData loads the stored details from the server once, and
 * fillUserInfo copies them into fields and views. Each row click then opens a dialog, or starts a
 * child screen whose result onActivityResult writes back into the same fields. Pictures go from
 * pick or camera through crop to upload. Audio and video files are cut into chunks: all but the
 * last are posted at once, and the last is posted only after the others are acknowledged. The
 * flags isUpdatingHead and isAudioUpload route these shared upload paths, and saving posts
 * everything as JSON.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import api.ResultCode;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.DatePickerHelper;
import com.solvabex.besttravel.common.utils.FilePathUtils;
import com.solvabex.besttravel.common.utils.FileSizeUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.MyLabel;
import com.solvabex.besttravel.external_utils.audio.RecordAudioActivity;
import com.solvabex.besttravel.external_utils.imagecrop.ImageCropHelper;
import com.solvabex.besttravel.external_utils.player.PlayerActivity;
import com.solvabex.besttravel.external_utils.player.model.VitamioVideoModel;
import com.solvabex.besttravel.external_utils.upload.utils.FileAccessI;
import com.solvabex.besttravel.external_utils.upload.utils.FileUtil;
import com.solvabex.besttravel.external_utils.video.configuration.CaptureConfiguration;
import com.solvabex.besttravel.external_utils.video.configuration.PredefinedCaptureConfigurations;
import com.solvabex.besttravel.external_utils.videonew.MediaRecorderActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.MediaResponseData;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail;
import com.solvabex.besttravel.module.bean.ProfilePicBean;
import com.solvabex.besttravel.module.bean.UserInfoEditMediaIdData;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonCityBean;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.CityLabelActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityData;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.LabelAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.LabelSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.BelnoFenAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenSelector;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * initData reads the grids and the head image that initViews looks up, so initViews must run
 * first. All row clicks land in onClick by view id, while grid cells get their own listeners from
 * the two adapters below.
 */
public class UserInfoEditManagerActivity extends MyBaseActivity {

	private static final String TAG = UserInfoEditManagerActivity.class
			.getSimpleName();

	/**
	 * Extra keys under which onClick hands the current personal labels and the chosen country,
	 * province, city and area to the label and city screens.
	 */
	public static final String INPUT_PERSONAL_LABEL_KEY = "input_personal_label";
	public static final String FIX_PERSONAL_LABEL_KEY = "fix_personal_label";
	public static final String COUNTRY_LABEL_KEY = "country_label";
	public static final String PROVINCE_LABEL_KEY = "province_label";
	public static final String CITY_LABEL_KEY = "city_label";
	public static final String AREA_LABEL_KEY = "area_label";

	/**
	 * These hold the same string values as INPUT_PERSONAL_LABEL_KEY and FIX_PERSONAL_LABEL_KEY.
	 * onClick uses this pair when it opens the job-label screen.
	 */
	public static final String INPUT_PERSONAL_LABEL_EXTRA_KEY = "input_personal_label";
	public static final String FIX_PERSONAL_LABEL_EXTRA_KEY = "fix_personal_label";

	/**
	 * Request codes that onActivityResult switches on. The job-label, city and personal-tag
	 * screens use the bare literals 997, 998 and 999 instead, so any new code must also avoid
	 * those three values.
	 */
	public static final int CAMERA_REQUEST_CODE = 1002;
	public static final int VIDEO_RECORD_REQUEST_CODE = 1001;
	/**
	 * Extra key under which the video recorder returns the recorded file path;
	 * AUDIO_DATA_EXTRA_KEY plays the same role for the audio recorder.
	 */
	public static final String VIDEO_DATA_EXTRA_KEY = "video_data";
	public static final int AUDIO_RECORD_REQUEST_CODE = 1000;
	public static final String AUDIO_DATA_EXTRA_KEY = "audio_data";

	/**
	 * Each REQUEST_KEY carries the current value into its editor screen, and the matching
	 * RESULT_KEY is read back in onActivityResult.
	 */
	public static final int PERSONAL_ID_REQUEST_CODE = 1004;
	public static final String PERSONAL_ID_REQUEST_KEY = "personal_id_request";
	public static final String PERSONAL_ID_RESULT_KEY = "person_id_result";

	public static final int ALIAS_REQUEST_CODE = 1005;
	public static final String ALIAS_REQUEST_KEY = "alias_request";
	public static final String ALIAS_RESULT_KEY = "alias_result";

	public static final int INTRO_REQUEST_CODE = 1006;
	public static final String INTRO_REQUEST_KEY = "personal_intro_request";
	public static final String INTRO_RESULT_KEY = "person_intro_result";

	/**
	 * Used for the system chooser that picks an existing video file.
	 */
	public static final int VIDEO_IMPORT_REQUEST_CODE = 2001;

	/**
	 * Timestamp pattern for createImageFile, precise to the second.
	 */
	private static final String DATE_FORMAT_PATTERN = "yyyyMMdd_HHmmss";
	private static final String IMAGE_FILE_PREFIX = "image_";
	private static final String JPG_SUFFIX = ".jpg";

	/**
	 * Anchor view for the two popup pickers, which are centred over it.
	 */
	private RelativeLayout editContainer;

	private TextView saveButton;
	private TextView previewButton;

	private UserUtil userUtil;
	private ImageView headImage;
	private LinearLayout headLayout;
	private RelativeLayout headRow;
	private RelativeLayout aliasRow;
	private RelativeLayout birthdayRow;
	private RelativeLayout sexRow;
	private RelativeLayout cityRow;
	private RelativeLayout personalTagRow;
	private RelativeLayout workIdRow;

	private TextView aliasText;
	private TextView birthdayText;
	private TextView sexText;
	private TextView cityText;
	private TextView personalTagText;
	private TextView workIdText;

	/**
	 * Seeds the date picker. It stays null until a parsable birthday is loaded or the picker first
	 * opens, when it is set to the current time.
	 */
	private Calendar birthdayCalendar;
	/**
	 * Birthday string as the server sent it. The picker changes only birthdayText, and both save
	 * and preview read that text, not this field.
	 */
	private String birthdayString;
	/**
	 * Custom tags that carry only text. fixPersonalLabels holds catalogue tags that carry ids.
	 * fillUserInfo sorts server tags into the two lists by id, and submitUserInfo sends them as
	 * diy_tags and tags.
	 */
	private ArrayList<LabelSelector.InputLabel> inputPersonalLabels;

	private String alias;

	private String phone;
	private EditText phoneEdit;
	private String email;
	private EditText emailEdit;
	private String introduce;
	private LinearLayout introduceRow;
	private TextView introduceText;
	private MyLabel personalTagLabel;
	private RelativeLayout jobRow;
	private TextView jobText;

	private ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> fixPersonalLabels;
	/**
	 * Job labels follow the same split as the personal ones, but only element 0 of each list is
	 * ever shown or saved.
	 */
	private ArrayList<BelnoFenSelector.InputLabel> inputJobLabels;
	private ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> fixJobLabels;

	/**
	 * The chosen location. fillUserInfo builds it from the server data, and the city screen's
	 * result replaces it; any part may be null when nothing was loaded.
	 */
	private CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area area;
	private CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City city;
	private CityLabelModelImpl.CityLibs.DataBean.Country.Provice province;
	private CityLabelModelImpl.CityLibs.DataBean.Country country;

	/**
	 * Output file of the current crop. handleImageResult may replace it with the compressed copy
	 * when the source needed rotating.
	 */
	private File croppedImageFile;
	/**
	 * File the camera is told to write into. onActivityResult checks this field, not the returned
	 * data, to find the photo.
	 */
	private File cameraImageFile;
	/**
	 * Path of the uncropped source image. handleImageResult measures it, and uploadPicture sends
	 * it as the original when it is small enough.
	 */
	private String imagePath;
	/**
	 * The same list object is handed to picAdapter, so adding or removing here and calling setPics
	 * keeps the grid and the save request in step.
	 */
	private List<MgnUserInfoDetail.Data.PicList> picList;
	private PicGridAdapter picAdapter;
	private CustomGridView picGrid;
	private TextView picCountText;

	private VideoGridAdapter videoAdapter;
	private ArrayList<MgnUserInfoDetail.Data.VideoList> videoList;
	private CustomGridView videoGrid;

	/**
	 * True when the pending crop is for the head picture, false when it is for the picture grid.
	 * handleImageResult reads it to choose the upload.
	 */
	private boolean isUpdatingHead;
	/**
	 * Set just before a chunked upload starts. submitVideoUpload reads it when the final answer
	 * arrives, to file the result under audio or video.
	 */
	private boolean isAudioUpload;

	/**
	 * Number of non-final chunks the server has acknowledged in the current upload. It resets to 0
	 * on any failure and after the last chunk is sent.
	 */
	private int videoChunkCount = 0;
	/**
	 * Chunk count of the current upload, set by uploadFileInChunks.
	 */
	private int videoChunkTotal;
	/**
	 * Holds the last chunk of a multi-chunk upload until every other chunk is acknowledged.
	 * uploadFileInChunks replaces the initial empty array with that chunk's data.
	 */
	private byte[] chunkBuffer = new byte[FileAccessI.CHUNK_SIZE];
	private List<MgnUserInfoDetail.Data.AudioList> audioList;
	private ImageView audioMediaImage;
	private ImageView audioDeleteImage;
	private ImageView audioPlayImage;
	private LayoutInflater inflater;
	/**
	 * Display names for gender, loaded in initData. sexIndex indexes this array and starts at -1,
	 * meaning nothing is chosen yet.
	 */
	private String[] sexOptions = null;
	private int sexIndex = -1;
	private String workId;
	/**
	 * Rotation that ImageUtils.readImageDegree reports for the image being cropped. It picks the
	 * crop shape and whether handleImageResult rotates the result.
	 */
	private int imageDegree = 0;
	/**
	 * 60 dp circular centre-crop options, built in initData and used every time the head image is
	 * bound.
	 */
	private ImageOptions imageOptions;

	/**
	 * Builds a 480p, high-quality capture setup; the expression 2 * 60 passes 120 as the third
	 * argument.
	 */
	private CaptureConfiguration createCaptureConfig() {
		PredefinedCaptureConfigurations.CaptureResolution resolution = PredefinedCaptureConfigurations.CaptureResolution.RES_480P;
		PredefinedCaptureConfigurations.CaptureQuality quality = PredefinedCaptureConfigurations.CaptureQuality.HIGH;
		CaptureConfiguration camera_config = new CaptureConfiguration(
				resolution, quality, 2 * 60, 100, true);
		return camera_config;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_manager_info_edit;
	}

	@Override
	protected void initViews() {
		// The base class setup runs first, so the title and header calls below act on views it has
		// prepared.
		super.initViews();
		setTitleText(R.string.user_edit_title);
		hideRightViews();

		editContainer = (RelativeLayout) findViewById(R.id.rl_manager_edit);

		saveButton = (TextView) findViewById(R.id.tv_save);
		previewButton = (TextView) findViewById(R.id.tv_preview);

		headImage = (ImageView) findViewById(R.id.iv_user_head);
		headLayout = (LinearLayout) findViewById(R.id.ll_update_head);
		headRow = (RelativeLayout) findViewById(R.id.rl_update_head);

		aliasRow = (RelativeLayout) findViewById(R.id.rl_alias);
		aliasText = (TextView) findViewById(R.id.tv_alias);

		birthdayRow = (RelativeLayout) findViewById(R.id.rl_birthday);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);

		sexRow = (RelativeLayout) findViewById(R.id.rl_sex);
		sexText = (TextView) findViewById(R.id.tv_sex);

		cityRow = (RelativeLayout) findViewById(R.id.rl_city);
		cityText = (TextView) findViewById(R.id.tv_city);

		personalTagRow = (RelativeLayout) findViewById(R.id.rl_personal_tag);
		personalTagText = (TextView) findViewById(R.id.tv_personal_tag);

		picGrid = (CustomGridView) findViewById(R.id.id_mgn_img_gv);
		picCountText = (TextView) findViewById(R.id.tv_img_number);

		videoGrid = (CustomGridView) findViewById(R.id.id_mgn_video_gv);
		audioMediaImage = (ImageView) findViewById(R.id.iv_mgn_audio_media);
		audioDeleteImage = (ImageView) findViewById(R.id.iv_mgn_audio_del);
		audioPlayImage = (ImageView) findViewById(R.id.iv_mgn_audio_play);

		workIdRow = (RelativeLayout) findViewById(R.id.rl_work_id);
		workIdText = (TextView) findViewById(R.id.tv_work_id);

		aliasRow = (RelativeLayout) findViewById(R.id.rl_alias);
		aliasText = (TextView) findViewById(R.id.tv_alias);

		phoneEdit = (EditText) findViewById(R.id.et_contact_phone);
		emailEdit = (EditText) findViewById(R.id.et_contact_email);
		introduceRow = (LinearLayout) findViewById(R.id.ll_introduce_me);
		introduceText = (TextView) findViewById(R.id.tv_introduce_me);
		personalTagLabel = (MyLabel) findViewById(R.id.myPersonalLable);

		jobRow = (RelativeLayout) findViewById(R.id.rl_work_position);
		jobText = (TextView) findViewById(R.id.tv_work_position);

		// Runs after every lookup above, because it dereferences each of these views.
		bindClickListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		inflater = LayoutInflater.from(this);
		sexOptions = getResources().getStringArray(R.array.sex);
		userUtil = UserUtil.getInstance(this);
		picList = new ArrayList<>();
		picAdapter = new PicGridAdapter();
		// Both adapters must receive a list before setAdapter, because their getCount dereferences
		// it.
		picAdapter.setPics(picList);
		picGrid.setAdapter(picAdapter);
		picCountText.setText("" + picList.size());

		videoList = new ArrayList<>();
		videoAdapter = new VideoGridAdapter();
		videoAdapter.setVideos(videoList);
		videoGrid.setAdapter(videoAdapter);

		audioList = new ArrayList<>();

		fixPersonalLabels = new ArrayList<>();
		inputPersonalLabels = new ArrayList<>();

		fixJobLabels = new ArrayList<>();
		inputJobLabels = new ArrayList<>();
		imageOptions = new ImageOptions.Builder().setIgnoreGif(true)
				.setSize(DensityUtil.dip2px(60), DensityUtil.dip2px(60))
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(true)
				.build();
		// Shows the locally stored head image at once, before the server answer arrives.
		if (!TextUtils.isEmpty(userUtil.getHeadImage())) {
			x.image().bind(headImage, userUtil.getHeadImage(), imageOptions);
		}
		// The request is asynchronous; fillUserInfo runs later, from its callback.
		loadUserInfo(userUtil.getUid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the crop case reads resultCode. The other cases decide what to do by whether data,
		// or the camera file, is present.
		switch (requestCode) {
		case AUDIO_RECORD_REQUEST_CODE:
			// 设置音频数据
			if (data != null) {
				String audioPath = data
						.getStringExtra(UserInfoEditManagerActivity.AUDIO_DATA_EXTRA_KEY);
				if (!TextUtils.isEmpty(audioPath)) {
					// The flag is set before the upload starts, so that submitVideoUpload puts the
					// finished file into audioList and not videoList.
					isAudioUpload = true;
					showLoadingNotCancelable();
					uploadFileInChunks("", audioPath);
				}
			}
			break;
		case VIDEO_RECORD_REQUEST_CODE:
			// 设置视频数据
			if (data != null) {
				String videoPath = data
						.getStringExtra(UserInfoEditManagerActivity.VIDEO_DATA_EXTRA_KEY);
				if (!TextUtils.isEmpty(videoPath)) {
					showLoadingNotCancelable();
					isAudioUpload = false;
					uploadFileInChunks("", videoPath);
				}
			}
			break;
		// Result of the job-label screen. Both job lists are replaced by the lists inside the
		// returned selector, and refreshJobText shows one of them.
		case 997:
			// 设置选择的职业标签
			if (data != null) {
				Parcelable labelsObject = data
						.getParcelableExtra("BelnoFenSelector");
				if (labelsObject != null
						&& labelsObject instanceof BelnoFenSelector) {
					BelnoFenSelector labels = (BelnoFenSelector) labelsObject;
					if (inputJobLabels != null) {
						inputJobLabels.clear();
					}
					// The field now points at the selector's own list rather than the one just
					// cleared.
					inputJobLabels = labels.getInputLabelArrayList();

					if (fixJobLabels != null) {
						fixJobLabels.clear();
					}
					fixJobLabels = labels.getCc_dataBeanArrayList();
					refreshJobText();
				}
			}
			break;

		// Result of the image picker. The URI is resolved to a file path, because startImageCrop
		// needs the path to read the image's rotation.
		case ImageCropHelper.REQUEST_PICK:
			if (data != null) {
				Uri sourceImageUri = data.getData();
				String selectImageFile = FilePathUtils.getPath(this,
						sourceImageUri);
				LogUtils.info(TAG, "Crop.REQUEST_PICK=" + selectImageFile);
				// Kept for handleImageResult, which measures this source and may upload it as the
				// original.
				imagePath = selectImageFile;
				if (!TextUtils.isEmpty(selectImageFile)) {
					startImageCrop(sourceImageUri, selectImageFile);
				}
			}
			break;
		// Result of the personal-tag screen. It reads the same "BelnoFenSelector" extra key as the
		// job case, and the instanceof check skips any value that is not a LabelSelector.
		case 999:
			// 设置选择的个人标签
			if (data != null) {
				Parcelable labelsObject = data
						.getParcelableExtra("BelnoFenSelector");
				if (labelsObject != null
						&& labelsObject instanceof LabelSelector) {
					LabelSelector labels = (LabelSelector) labelsObject;
					if (inputPersonalLabels != null) {
						inputPersonalLabels.clear();
					}
					inputPersonalLabels = labels.getInputLabelArrayList();

					if (fixPersonalLabels != null) {
						fixPersonalLabels.clear();
					}
					fixPersonalLabels = labels.getCc_dataBeanArrayList();
					refreshTagLabels();
				}
			}
			break;
		case ImageCropHelper.REQUEST_CROP:
			if (data != null) {
				handleImageResult(resultCode, data);
			}
			break;
		// The camera writes to cameraImageFile, so the photo is found by checking that the file
		// exists.
		case CAMERA_REQUEST_CODE:
			LogUtils.info(TAG, "MGN_CARMERA_RESULT");
			if (cameraImageFile != null && cameraImageFile.exists()) {
				Uri imageFileUri = Uri.fromFile(cameraImageFile);
				String imageFile = cameraImageFile.getAbsolutePath();
				imagePath = imageFile;
				if (!TextUtils.isEmpty(imageFile)) {
					startImageCrop(imageFileUri, imageFile);
				}
			}
			break;
		// Result of the city screen. All four levels are replaced together from the returned
		// CityData, even when some of them are null.
		case 998:
			// 设置城市信息
			if (data != null) {
				Parcelable cityObject = data
						.getParcelableExtra("CityData");
				if (cityObject != null && cityObject instanceof CityData) {
					CityData cityData = (CityData) cityObject;
					country = cityData.getCountry();
					province = cityData.getProvice();
					city = cityData.getCity();
					area = cityData.getArea();
					refreshCityText();
				}
			}
			break;
		case PERSONAL_ID_REQUEST_CODE:
			if (data != null) {
				workId = data.getStringExtra(PERSONAL_ID_RESULT_KEY);
				workIdText.setText(workId);
			}
			break;
		case ALIAS_REQUEST_CODE:
			if (data != null) {
				alias = data.getStringExtra(ALIAS_RESULT_KEY);
				aliasText.setText(alias);
			}
			break;
		case INTRO_REQUEST_CODE:
			if (data != null) {
				introduce = data.getStringExtra(INTRO_RESULT_KEY);
				introduceText.setText(introduce);
			}
			break;
		// Result of the video chooser. The size is checked before any chunking starts.
		case VIDEO_IMPORT_REQUEST_CODE:
			if (data != null) {
				Uri videoFileUri = data.getData();
				if (videoFileUri != null) {
					String videoFilePath = FilePathUtils.getPath(this,
							videoFileUri);
					long fileSize = FileSizeUtils.getFileSize(videoFilePath);
					LogUtils.info("===REQUEST_CODE_IMPORT_VIDEO===",
							videoFilePath + ",fileSize=" + fileSize);
					// A size of 0 and anything over 50 * 1024 * 1024 = 52,428,800 are both refused
					// with a toast.
					if (fileSize == 0) {
						ToastUtils.showToast(this, "文件异常!");
						// Returning here leaves onActivityResult entirely, so no loading dialog is
						// shown for a refused file.
						return;
					}
					if (fileSize > 50 * 1024 * 1024) {
						ToastUtils.showToast(this, "超出视频大小限制!");
						return;
					}
					showLoadingNotCancelable();
					isAudioUpload = false;
					uploadFileInChunks("", videoFilePath);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after the crop screen returns. With imageDegree 0 the crop file is uploaded as it is.
	 * Otherwise the crop is read back, rotated by imageDegree, saved over the crop file and
	 * compressed, and the compressed file is uploaded. isUpdatingHead picks the head upload or the
	 * picture-grid upload.
	 */
	private void handleImageResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Measured on the uncropped source, not on the crop.
			int imageSize = ImageUtils.getFileBitmapSize(imagePath);
			LogUtils.info(TAG, "Source image Size:" + imageSize);
			if (imageDegree == 0) {
				showLoadingNotCancelable();
				if (isUpdatingHead) {
					uploadProfilePic(croppedImageFile);
				} else {
					// 4 * 1024 * 1024 = 4,194,304. Above that, the cropped file is sent in both
					// slots, so the oversized source is never uploaded; at or below it, the source
					// goes as the original.
					if (imageSize > 4 * 1024 * 1024) {
						uploadPicture(croppedImageFile.getAbsolutePath(),
								croppedImageFile.getAbsolutePath());
					} else {
						uploadPicture(croppedImageFile.getAbsolutePath(),
								imagePath);
					}
				}
			} else {
				// If the crop output cannot be decoded the bitmap is null and nothing happens: no
				// upload and no message.
				Bitmap bitmap = ImageUtils.getBitmapFromUri(this,
						ImageCropHelper.getOutput(data));
				if (bitmap != null) {
					try {
						bitmap = ImageUtils.rotateBitmap(imageDegree, bitmap);
						ImageUtils.saveBitmap(bitmap,
								croppedImageFile.getAbsolutePath());
						// The field now points at the compressed copy, which is what gets
						// uploaded.
						croppedImageFile = ImageUtils.compressAndSaveFile(
								croppedImageFile.getAbsolutePath(), 2000, 1024,
								1024);
						showLoadingNotCancelable();
						if (isUpdatingHead) {
							uploadProfilePic(croppedImageFile);
						} else {
							if (imageSize > 4 * 1024 * 1024) {
								uploadPicture(croppedImageFile.getAbsolutePath(),
										croppedImageFile.getAbsolutePath());
							} else {
								uploadPicture(croppedImageFile.getAbsolutePath(),
										imagePath);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		} else if (resultCode == ImageCropHelper.RESULT_ERROR) {
			Toast.makeText(this, ImageCropHelper.getError(data).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts one non-final chunk. Several of these run at once, one per chunk, and each
	 * acknowledged answer raises videoChunkCount. When the count reaches videoChunkTotal - 1, the
	 * buffered last chunk is written to a temp file and sent through submitVideoUpload. Example:
	 * totalCount 3 sends chunks 0 and 1 here; after the second acknowledgement the count is 2,
	 * which equals 3 - 1, so chunk 2 goes out with index 2.
	 */
	private void uploadVideoChunk(int indexCount, File cutFile, final File videoFile,
			int totalCount) {
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("indexCount", indexCount);
		params.put("name", videoFile.getName());
		params.put("totalCount", totalCount);
		params.put("file", cutFile);
		String reqUrl = "https://www.app-server.example/index.php?m=Api&c=Video&a=uploader";
		HttpRequestUtils.postWithCommonParams(reqUrl, params,
				new RequestCallBack<CommonBean>() {

					@Override
					public void onSuccess(CommonBean result) {
						if (result != null) {
							// Only a status of 203 advances the counter. Any other status, or a
							// null result, resets the counter to 0 and closes the dialog.
							if (result.status == 203) {
								videoChunkCount++;
								if (videoChunkCount == videoChunkTotal - 1) {
									LogUtils.info(TAG, "mTmpCutCount="
											+ videoChunkCount);
									showLoadingNotCancelable();
									// The temp file name uses videoChunkCount, which equals the
									// index of the buffered last chunk at this point.
									File file = FileUtil.saveBytesToFile(
											chunkBuffer, Environment
													.getExternalStorageDirectory()
													.getAbsolutePath(), videoFile
													.getName()
													+ '＿'
													+ videoChunkCount + ".tmp");
									submitVideoUpload(videoChunkCount, file,
											videoFile, videoChunkTotal);
									// Reset so that the next upload starts counting from zero.
									videoChunkCount = 0;
								}
							} else {
								videoChunkCount = 0;
								dismissLoadingDialog();
							}
						} else {
							videoChunkCount = 0;
							dismissLoadingDialog();
						}
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						// One failed chunk resets the count; acknowledgements from chunks still in
						// flight then count from 0 again.
						videoChunkCount = 0;
						ToastUtils.showToast(UserInfoEditManagerActivity.this,
								"视频上传失败!");
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * Reads the source image's rotation, makes a new output file, and starts the crop screen. The
	 * crop box is capped by the shorter screen side. Example: a 1080 x 1920 screen gives
	 * outputSize 1080, so degrees 0 or 180 crop at 4:3 with at most 1080 x 810 (1080 / 4 = 270,
	 * times 3), and other degrees crop square with at most 1080 x 1080.
	 */
	private void startImageCrop(Uri sourceImageUri, String imagePath) {
		imageDegree = 0;
		// imageDegree is stored because handleImageResult needs it after the crop screen returns.
		imageDegree = ImageUtils.readImageDegree(imagePath);
		LogUtils.info(TAG, "beginCrop degree = " + imageDegree);
		// Each crop gets its own timestamped file, held in croppedImageFile until the upload.
		croppedImageFile = createImageFile();
		Uri croppedImageUri = Uri.fromFile(croppedImageFile);
		int screenWidth = DensityUtil.getScreenWidth();
		int screenHeight = DensityUtil.getScreenHeight();
		int outputSize = Math.min(screenWidth, screenHeight);
		if (imageDegree == 0 || imageDegree == 180) {
			ImageCropHelper.of(sourceImageUri, croppedImageUri)
					.aspectRatio(4, 3).maxSize(outputSize, outputSize / 4 * 3)
					.start(this);
		} else {
			ImageCropHelper.of(sourceImageUri, croppedImageUri)
					.aspectRatio(1, 1).maxSize(outputSize, outputSize)
					.start(this);
		}
	}

	/**
	 * Copies one server record into fields and views. The lists replace those made in initData,
	 * and the same list objects go to the adapters. Tags are appended to the existing label lists,
	 * and the location objects are rebuilt from flat ids and names.
	 */
	private void fillUserInfo(MgnUserInfoDetail.Data data) {
		alias = data.name;
		aliasText.setText(alias);
		// 用户出生日期
		birthdayString = data.birthday;
		// An empty birthday leaves birthdayCalendar null, so the picker opens on today. An
		// unparsable one leaves the calendar at the current time.
		if (!TextUtils.isEmpty(birthdayString)) {
			birthdayCalendar = Calendar.getInstance();
			Date date = parseBirthday(birthdayString);
			if (date != null) {
				birthdayCalendar.setTime(date);
			}
		}
		birthdayText.setText(birthdayString);

		// 用户性别
		int sex = data.gender;
		// The server's gender is 1-based and sexIndex is 0-based. Example: gender 2 gives index 1
		// and sexOptions[1], and submitUserInfo sends 1 + 1 = 2 back. Gender 0 or below falls back
		// to index 0.
		if (sex > 0) {
			sex--;
			sexIndex = sex;
		} else {
			sexIndex = 0;
		}
		// Gender must not exceed the length of sexOptions, or this index is out of bounds.
		sexText.setText(sexOptions[sexIndex]);

		// 如果是用邮箱登录，则设置邮箱不可编辑，已有手机号码时手机号码也不可编辑
		// 如果是用手机登录，则设置手机号码不可编辑，已有邮箱时邮箱也不可编辑
		// 用户手机
		phone = data.phone;
		phoneEdit.setText(phone);
		// 用户email
		email = data.email;
		emailEdit.setText(email);
		// With no login way recorded, both fields stay editable.
		UserUtil.LoginWay loginWay = userUtil.getLoginWay();
		if (loginWay != null) {
			if (loginWay.equals(UserUtil.LoginWay.EMAIL)) {
				emailEdit.setKeyListener(null);
				emailEdit.setClickable(false);
				if (!TextUtils.isEmpty(phone)) {
					phoneEdit.setKeyListener(null);
					phoneEdit.setClickable(false);
				}
			} else if (loginWay.equals(UserUtil.LoginWay.PHONE)) {
				phoneEdit.setKeyListener(null);
				phoneEdit.setClickable(false);
				if (!TextUtils.isEmpty(email)) {
					emailEdit.setKeyListener(null);
					emailEdit.setClickable(false);
				}
			}
		}

		workId = data.identity;
		workIdText.setText(workId);
		introduce = data.desc;
		introduceText.setText(introduce);

		// The server lists replace the empty ones made in initData. A null list becomes a new
		// empty list, so the adapters never receive null.
		picList = data.picList;
		if (picList == null) {
			picList = new ArrayList<>();
		}
		picAdapter.setPics(picList);
		picCountText.setText("" + picList.size());

		videoList = data.videoList;
		if (videoList == null) {
			videoList = new ArrayList<>();
		}
		videoAdapter.setVideos(videoList);

		// Only the first audio item decides the audio state shown, though the whole list is kept
		// and saved.
		audioList = data.audioList;
		if (audioList == null) {
			audioList = new ArrayList<>();
			updateAudioState(null);
		} else {
			if (audioList.size() > 0) {
				MgnUserInfoDetail.Data.AudioList item = audioList.get(0);
				String path = item.path;
				updateAudioState(path);
			} else {
				updateAudioState(null);
			}
		}

		List<MgnUserInfoDetail.Data.TagsList> tagsList = data.tagsList;
		if (tagsList != null && tagsList.size() > 0) {
			ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean item = null;
			for (int i = 0; i < tagsList.size(); i++) {
				// Each tag id must parse as a number, or Long.valueOf throws. Ids above 0 become
				// catalogue tags; 0 or below become custom text tags.
				long id = Long.valueOf(tagsList.get(i).id);
				if (id > 0) {
					item = new ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean();
					item.setId(tagsList.get(i).id);
					item.setTitle(tagsList.get(i).title);
					fixPersonalLabels.add(item);
				} else {
					LabelSelector.InputLabel label = new LabelSelector.InputLabel();
					label.setLabel(tagsList.get(i).title);
					inputPersonalLabels.add(label);
				}
			}
			refreshTagLabels();
		}

		// The names are joined without separators: country, province, city. The area name is
		// stored but not shown.
		MgnUserInfoDetail.Data.City cityInfo = data.city;
		if (cityInfo != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(cityInfo.country_name);
			sb.append(cityInfo.province_name);
			sb.append(cityInfo.city_name);

			country = new CityLabelModelImpl.CityLibs.DataBean.Country();
			country.setTitle(cityInfo.country_name);
			country.setId(cityInfo.country_id);

			province = new CityLabelModelImpl.CityLibs.DataBean.Country.Provice();
			province.setTitle(cityInfo.province_name);
			province.setId(cityInfo.province_id);

			city = new CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City();
			city.setTitle(cityInfo.city_name);
			city.setId(cityInfo.city_id);

			area = new CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area();
			area.setTitle(cityInfo.area_name);
			area.setId(cityInfo.area_id);
			cityText.setText(sb.toString());
		}

		// Only the first job tag is used, with the same id rule as the personal tags.
		List<MgnUserInfoDetail.Data.JobTagsList> jobTagsList = data.jobTagsList;
		if (jobTagsList != null && jobTagsList.size() > 0) {
			jobText.setText(jobTagsList.get(0).title);
			BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean item = null;
			long id = Long.valueOf(jobTagsList.get(0).id);
			if (id > 0) {
				item = new BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean();
				item.setId(jobTagsList.get(0).id);
				item.setTitle(jobTagsList.get(0).title);
				fixJobLabels.add(item);
			} else {
				BelnoFenSelector.InputLabel customJobLabel = null;
				customJobLabel = new BelnoFenSelector.InputLabel();
				customJobLabel.setLabel(jobTagsList.get(0).title);
				inputJobLabels.add(customJobLabel);
			}
		}
	}

	/**
	 * Uploads the cropped head file. On a success status with data, it binds the returned
	 * middle-size URL to headImage and stores that URL through userUtil. Any other status only
	 * closes the dialog.
	 */
	private void uploadProfilePic(File headFile) {
		HashMap<String, Object> params = new HashMap<>(1);
		params.put("type", "ABC");
		params.put("file", headFile);
		String reqUrl = "https://www.app-server.example/index.php?m=User&c=User&a=profilePic";
		HttpRequestUtils.postWithCommonParams(reqUrl, params,
				new RequestCallBack<ProfilePicBean>() {

					@Override
					public void onSuccess(ProfilePicBean result) {
						dismissLoadingDialog();
						if (result.status == ResultCode.SUCCESS_CODE) {
							if (result.data != null) {
								// Math.random() gives each upload a distinct URL string, so the
								// image loader does not reuse a cached copy of the previous head.
								String headImagePath = result.data.middle
										+ "?RAND=" + Math.random();
								x.image().bind(headImage, headImagePath,
										imageOptions);
								headImage.invalidate();
								userUtil.saveHeadImage(headImagePath);
							}
						}
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						super.onError(throwable, isOnCallback);
						dismissLoadingDialog();
						ToastUtils.showToast(UserInfoEditManagerActivity.this,
								R.string.upload_failure);
					}
				});
	}

	/**
	 * Sends the last chunk, or the only chunk, and turns the server answer into a list item.
	 * isAudioUpload, read when the answer arrives, decides whether the item goes into audioList or
	 * videoList.
	 */
	private void submitVideoUpload(int indexCount, File cutFile,
			final File videoFile, int totalCount) {
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("indexCount", indexCount);
		params.put("name", videoFile.getName());
		params.put("totalCount", totalCount);
		params.put("file", cutFile);
		String reqUrl = "https://www.app-server.example/index.php?m=Api&c=Video&a=uploader";
		HttpRequestUtils.postWithCommonParams(reqUrl, params,
				new RequestCallBack<MediaResponseData>() {

					@Override
					public void onSuccess(MediaResponseData result) {
						dismissLoadingDialog();
						LogUtils.info(TAG, "result.status=" + result.status);
						if (result.status == ResultCode.SUCCESS_CODE) {
							if (result.data != null) {
								LogUtils.info(TAG, "result.isAudio="
										+ isAudioUpload + ",data.id="
										+ result.data.id);
								if (isAudioUpload) {
									if (audioList != null) {
										// Clearing first keeps at most one audio item.
										audioList.clear();
									}
									MgnUserInfoDetail.Data.AudioList item = new MgnUserInfoDetail().new Data().new AudioList();
									item.id = result.data.id;
									item.path = result.data.path;
									// The local file path is stored as the image, so the video
									// grid builds its thumbnail from the local file.
									item.image = videoFile.getAbsolutePath();
									audioList.add(item);
									// The returned id is passed as the audio path, so any
									// non-empty id shows the play and delete icons.
									updateAudioState(result.data.id);
								} else {
									MgnUserInfoDetail.Data.VideoList videoItem = new MgnUserInfoDetail().new Data().new VideoList();
									videoItem.id = result.data.id;
									videoItem.path = result.data.path;
									videoItem.image = videoFile
											.getAbsolutePath();
									// videoList is the list the adapter holds, so setVideos here
									// only triggers a redraw.
									videoList.add(videoItem);
									videoAdapter.setVideos(videoList);
								}
							} else {
								if (isAudioUpload) {
									ToastUtils.showToast(
											UserInfoEditManagerActivity.this,
											"音频上传失败!");
								} else {
									ToastUtils.showToast(
											UserInfoEditManagerActivity.this,
											"视频上传失败!");
								}
							}
						} else {
							if (isAudioUpload) {
								ToastUtils
										.showToast(
												UserInfoEditManagerActivity.this,
												"音频上传失败!");
							} else {
								ToastUtils
										.showToast(
												UserInfoEditManagerActivity.this,
												"视频上传失败!");
							}
						}
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						if (isAudioUpload) {
							ToastUtils.showToast(
									UserInfoEditManagerActivity.this,
									"音频上传失败!");
						} else {
							ToastUtils.showToast(
									UserInfoEditManagerActivity.this,
									"视频上传失败!");
						}
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * Uploads the source and the processed picture in one form post, then adds a picture item
	 * built from the answer. Entry 0 of the answer fills thumb_id and thumb_path, and entry 1
	 * fills thumbnail_id and thumbnail_path. Only answers with one or two entries fill the item's
	 * fields.
	 */
	private void uploadPicture(String imageUrl, String sourceImageUrl) {
		LogUtils.info(TAG, "imageUrl=" + imageUrl + ",sourceImageUrl="
				+ sourceImageUrl);
		// The source goes first and the processed picture second, the order of the answer's ids.
		LinkedHashMap<String, Object> jsonMap = new LinkedHashMap<>();
		jsonMap.put("file[]", new File[]{new File(sourceImageUrl), new File(imageUrl)});
		jsonMap.put("type", "person");
		HttpRequestUtils.postForm(
				"https://www.app-server.example/index.php?m=Api&c=UploadFile&a=uploader",
				jsonMap,
				new RequestCallBack<UploadPhotoResponseBean>() {

					@Override
					public void onSuccess(UploadPhotoResponseBean result) {
						super.onSuccess(result);
						dismissLoadingDialog();
						if (result.data != null && result.data.size() > 0) {
							MgnUserInfoDetail.Data.PicList item = new MgnUserInfoDetail().new Data().new PicList();
							if (result.data.size() == 1) {
								item.thumb_id = result.data.get(0).file_id;
								item.thumb_path = result.data.get(0).cdn_path;
							}
							if (result.data.size() == 2) {
								item.thumb_id = result.data.get(0).file_id;
								item.thumb_path = result.data.get(0).cdn_path;
								item.thumbnail_id = result.data.get(1).file_id;
								item.thumbnail_path = result.data.get(1).cdn_path;
							}
							// picList may have been replaced by the server list, but it is never
							// left null; the check guards the add that follows.
							if (picList == null) {
								picList = new ArrayList<>();
							}
							picList.add(item);
							// Re-setting the same list redraws the grid, and the counter follows
							// its new size.
							picAdapter.setPics(picList);
							picCountText.setText("" + picList.size());
						} else {
							ToastUtils.showToast(
									UserInfoEditManagerActivity.this, "图片上传失败!");
						}
					}

					@Override
					public void onError(Throwable throwable,
							boolean isOnCallback) {
						super.onError(throwable, isOnCallback);
						dismissLoadingDialog();
						ToastUtils.showToast(UserInfoEditManagerActivity.this,
								"图片上传失败!");
					}
				});
	}

	/**
	 * Parses "yyyy-MM-dd", for example "1990-05-03", and returns null when the text cannot be
	 * parsed. Callers pass only non-empty strings, because only ParseException is caught here.
	 */
	public static Date parseBirthday(String birthdayString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date birthday = null;
		try {
			birthday = format.parse(birthdayString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return birthday;
	}

	/**
	 * A non-empty value shows the play and delete icons and the audio background. Empty or null
	 * shows the add icon. onClick checks these visibilities to decide whether a tap on the media
	 * image opens the recorder.
	 */
	private void updateAudioState(String audioPath) {
		if (!TextUtils.isEmpty(audioPath)) {
			audioPlayImage.setVisibility(View.VISIBLE);
			audioDeleteImage.setVisibility(View.VISIBLE);
			audioMediaImage
					.setImageResource(R.mipmap.icon_mgn_audio_bg);
		} else {
			audioPlayImage.setVisibility(View.GONE);
			audioDeleteImage.setVisibility(View.GONE);
			audioMediaImage.setImageResource(R.mipmap.icon_mgn_media_add);
		}
	}

	/**
	 * Fetches the record for uid while a non-cancelable dialog is shown. A success status with
	 * data goes to fillUserInfo; any other answer shows the server's info text. A null result only
	 * closes the dialog.
	 */
	private void loadUserInfo(String uid) {
		HashMap<String, String> params = new HashMap<>(1);
		params.put("uid", uid);
		String reqUrl = "https://www.app-server.example/index.php?m=Api&c=User&a=getUserInfo";
		showLoadingNotCancelable();
		HttpRequestUtils.getWithQuery(reqUrl, params,
				new RequestCallBack<MgnUserInfoDetail>() {
					@Override
					public void onSuccess(MgnUserInfoDetail result) {
						super.onSuccess(result);
						dismissLoadingDialog();
						if (result != null) {
							if (result.status == ResultCode.SUCCESS_CODE) {
								if (result.data != null) {
									fillUserInfo(result.data);
								} else {
									ToastUtils.showToast(
											UserInfoEditManagerActivity.this,
											result.info);
								}
							} else {
								ToastUtils.showToast(
										UserInfoEditManagerActivity.this,
										result.info);
							}
						}
					}

					@Override
					public void onError(Throwable throwable,
							boolean isOnCallback) {
						super.onError(throwable, isOnCallback);
						throwable.printStackTrace();
						dismissLoadingDialog();
						ToastUtils
								.showToast(UserInfoEditManagerActivity.this,
										R.string.exception_request);
					}
				});
	}

	/**
	 * Every row routes to onClick, which tells them apart by view id. The three head views all
	 * lead to the same picker.
	 */
	private void bindClickListeners() {
		headImage.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		headRow.setOnClickListener(this);
		aliasRow.setOnClickListener(this);
		birthdayRow.setOnClickListener(this);
		sexRow.setOnClickListener(this);
		cityRow.setOnClickListener(this);
		personalTagRow.setOnClickListener(this);
		audioMediaImage.setOnClickListener(this);
		audioDeleteImage.setOnClickListener(this);
		workIdRow.setOnClickListener(this);
		introduceRow.setOnClickListener(this);
		jobRow.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	private void showBirthdayPicker() {
		if (birthdayCalendar == null) {
			birthdayCalendar = Calendar.getInstance();
		}
		LogUtils.info(TAG, "Year1=" + birthdayCalendar.get(Calendar.YEAR)
				+ ",Month1=" + birthdayCalendar.get(Calendar.MONTH) + ",day1="
				+ birthdayCalendar.get(Calendar.DAY_OF_MONTH));
		DatePickerHelper datePicker = new DatePickerHelper(this,
				new DatePickerHelper.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						LogUtils.info(TAG, "Year=" + year + ",Month="
								+ monthOfYear + ",day=" + dayOfMonth);
						// The Date constructor counts years from 1900 and months from 0, as the
						// picker does. Example: picking 1990, month 4, day 3 builds 1990-05-03,
						// which is what the text shows.
						Date date = new Date(year - 1900, monthOfYear,
								dayOfMonth);
						birthdayCalendar.setTime(date);
						birthdayText.setText(sdf.format(date));
					}

				}, birthdayCalendar.get(Calendar.YEAR),
				birthdayCalendar.get(Calendar.MONTH),
				birthdayCalendar.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	/**
	 * Shows a single-choice list with the current sexIndex checked; at -1 no item is checked. A
	 * pick updates the index and the text, and closes the dialog.
	 */
	private void showSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// set title
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.dialog_single_title, null);
		TextView dialogTitle = (TextView) titleView
				.findViewById(R.id.tv_dialog_title);
		dialogTitle.setText(getString(R.string.select));
		builder.setCustomTitle(titleView);

		builder.setSingleChoiceItems(sexOptions, sexIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sexIndex = which;
						sexText.setText(sexOptions[which]);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Popup with take-photo, pick-image and cancel actions. The caller sets isUpdatingHead
	 * beforehand, because the crop result is routed by that flag. The window is dimmed to half
	 * alpha while the popup is up, and the dismiss listener restores it on every way of closing.
	 */
	private void showHeadPickerDialog() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.alert_header_change, null);
		final PopupWindow popupWindow = new PopupWindow(popView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(DensityUtil.dip2px(135));
		popupWindow.setWidth(DensityUtil.dip2px(250));
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
		popupWindow.setBackgroundDrawable(dw);

		popupWindow.setFocusable(true);
		// Taps outside do not close the popup, so only its three actions dismiss it.
		popupWindow.setOutsideTouchable(false);

		popupWindow.showAtLocation(editContainer, Gravity.CENTER, 0, 0);
		popupWindow.update();
		setWindowAlpha(0.5f);
		TextView takePhotoText = (TextView) popView.findViewById(R.id.tv_photo);
		TextView importPhotoText = (TextView) popView
				.findViewById(R.id.tv_select);
		TextView cancalText = (TextView) popView.findViewById(R.id.tv_cancle);
		cancalText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		importPhotoText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageCropHelper.pickImage(UserInfoEditManagerActivity.this);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		takePhotoText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The child screen is started before the popup closes; the result arrives later in
				// onActivityResult.
				takePhoto();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
	}

	/**
	 * Reuses the head picker layout with relabelled actions: the photo action now records a video,
	 * and the select action picks an existing one. Both results end in uploadFileInChunks.
	 */
	private void showVideoPickerDialog() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.alert_header_change, null);
		final PopupWindow popupWindow = new PopupWindow(popView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(DensityUtil.dip2px(135));
		popupWindow.setWidth(DensityUtil.dip2px(250));
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
		popupWindow.setBackgroundDrawable(dw);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);

		popupWindow.showAtLocation(editContainer, Gravity.CENTER, 0, 0);
		popupWindow.update();
		setWindowAlpha(0.5f);
		TextView recordText = (TextView) popView.findViewById(R.id.tv_photo);
		recordText.setText(getString(R.string.video_recorder));
		TextView selectText = (TextView) popView.findViewById(R.id.tv_select);
		selectText.setText(getString(R.string.video_selected));
		TextView cancalText = (TextView) popView.findViewById(R.id.tv_cancle);
		cancalText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		selectText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickVideoFromGallery();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		recordText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordVideo();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
	}

	/**
	 * Opens a chooser for any openable video; the result comes back under
	 * VIDEO_IMPORT_REQUEST_CODE.
	 */
	private void pickVideoFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("video/*");
		startActivityForResult(
				Intent.createChooser(intent,
						getString(R.string.video_selected)),
				VIDEO_IMPORT_REQUEST_CODE);
	}

	/**
	 * The recorder returns its file path under VIDEO_DATA_EXTRA_KEY.
	 */
	private void recordVideo() {
		Intent intent = new Intent(this, MediaRecorderActivity.class);
		startActivityForResult(intent, VIDEO_RECORD_REQUEST_CODE);
	}

	/**
	 * Stores the target file in a field before launching, because the camera result is found
	 * through cameraImageFile, not the returned data.
	 */
	private void takePhoto() {
		cameraImageFile = createImageFile();
		Uri cameraImageUri = ImageUtils.getShareUri(this, cameraImageFile);
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				cameraImageUri);
		startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
	}

	/**
	 * Builds a path in the external storage root named image_ plus a per-second timestamp plus
	 * .jpg, so two calls within the same second give the same path.
	 */
	private File createImageFile() {
		String timeStamp = new SimpleDateFormat(DATE_FORMAT_PATTERN,
				Locale.getDefault()).format(new Date());
		String imageFileName = Environment.getExternalStorageDirectory()
				+ File.separator + IMAGE_FILE_PREFIX + timeStamp + JPG_SUFFIX;
		return new File(imageFileName);
	}

	/**
	 * Shows a single job. When both lists have entries, the custom label wins, because it is
	 * checked second. With both lists empty, the text is set to null and appears blank.
	 */
	private void refreshJobText() {
		String jobName = null;
		String jobString = null;
		if (fixJobLabels != null && fixJobLabels.size() > 0) {
			jobName = fixJobLabels.get(0).getTitle();
			jobString = jobName;
		}
		if (inputJobLabels != null && inputJobLabels.size() > 0) {
			jobName = inputJobLabels.get(0).getLabel();
			jobString = jobName;
		}
		jobText.setText(jobString);
	}

	/**
	 * Leaves cityText unchanged when country is null. Province is appended only under a country,
	 * and city only under a province.
	 */
	private void refreshCityText() {
		StringBuilder strBuf = new StringBuilder();
		if (country != null) {
			strBuf.append(country.getTitle());
			if (province != null) {
				strBuf.append(province.getTitle());
				if (city != null) {
					strBuf.append(city.getTitle());
				}
			}
			cityText.setText(strBuf.toString());
		}
	}

	/**
	 * Rebuilds the tag row from scratch: catalogue titles first, then custom labels, each drawn as
	 * a 26 dp high grey tag with 15 dp side padding.
	 */
	private void refreshTagLabels() {
		ArrayList<String> labels = new ArrayList<>();
		if (fixPersonalLabels != null) {
			if (fixPersonalLabels.size() > 0) {
				String fixLabel = null;
				for (int i = 0; i < fixPersonalLabels.size(); i++) {
					fixLabel = fixPersonalLabels.get(i).getTitle();
					if (i < fixPersonalLabels.size()) {
						labels.add(fixLabel);
					}
				}
			}
		}
		if (inputPersonalLabels != null) {
			if (inputPersonalLabels.size() > 0) {
				String inputLabel = null;
				for (int i = 0; i < inputPersonalLabels.size(); i++) {
					inputLabel = inputPersonalLabels.get(i).getLabel();
					if (i < inputPersonalLabels.size()) {
						labels.add(inputLabel);
					}
				}
			}
		}
		if (personalTagLabel.getChildCount() > 0) {
			personalTagLabel.removeAllViews();
		}
		TextView text = null;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(26));
		for (int i = 0; i < labels.size(); i++) {
			text = new TextView(this);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.parseColor("#999999"));
			text.setTextSize(13);
			text.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15),
					0);
			text.setText(labels.get(i));
			text.setBackgroundResource(R.drawable.bg_userinfo_mgn_tag);
			personalTagLabel.addView(text, layoutParams);
		}
	}

	/**
	 * Changes the alpha of the whole activity window. The popups use 0.5 while shown and 1.0 on
	 * dismiss.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Shows one cell per picture plus a trailing add cell, so getCount is pics.size() + 1. The add
	 * cell opens the picker for the grid until nine pictures exist.
	 */
	public class PicGridAdapter extends BaseAdapter {

		private List<MgnUserInfoDetail.Data.PicList> pics;

		public void setPics(List<MgnUserInfoDetail.Data.PicList> pics) {
			this.pics = pics;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return pics.size() + 1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			PicViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_mgn_image, parent, false);
				viewHolder = new PicViewHolder();
				viewHolder.mediaImage = (ImageView) convertView
						.findViewById(R.id.iv_mgn_media);
				viewHolder.deleteImage = (ImageView) convertView
						.findViewById(R.id.iv_mgn_del);
				viewHolder.mediaLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_mgn_media);
				ViewGroup.LayoutParams layoutParams = viewHolder.mediaImage
						.getLayoutParams();
				// The height is written into mediaImage's LayoutParams object, and that same
				// object is then given to mediaLayout.
				layoutParams.height = DensityUtil.dip2px(76);
				viewHolder.mediaLayout.setLayoutParams(layoutParams);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PicViewHolder) convertView.getTag();
			}
			// 只在 position 与父布局已有子 View 数一致时刷新显示内容
			if (parent.getChildCount() == position) {
				// The position equal to pics.size() is the trailing add cell.
				if (position == pics.size()) {
					viewHolder.mediaImage
							.setImageResource(R.mipmap.icon_mgn_media_add);
					viewHolder.deleteImage.setVisibility(View.GONE);
				} else {
					// The processed picture (thumbnail_path) is preferred, and thumb_path is used
					// when it is empty.
					if (TextUtils.isEmpty(pics.get(position).thumbnail_path)) {
						x.image().bind(viewHolder.mediaImage,
								pics.get(position).thumb_path);
					} else {
						x.image().bind(viewHolder.mediaImage,
								pics.get(position).thumbnail_path);
					}
					viewHolder.deleteImage.setVisibility(View.VISIBLE);
				}
			}
			// Listeners are rebound on every getView call, so each one captures its current
			// position. pics and picList are the same list.
			viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					picList.remove(position);
					picAdapter.setPics(picList);
					picCountText.setText("" + picList.size());
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position == pics.size()) {
						// Nine pictures is the cap; at nine or more the add cell only shows a
						// toast.
						if (pics.size() >= 9) {
							ToastUtils.showToast(UserInfoEditManagerActivity.this, getString(R.string.mgn_service_img_max));
						}else{
							// Cleared so that the crop result goes to uploadPicture rather than to
							// the head upload.
							isUpdatingHead = false;
							showHeadPickerDialog();
						}
					}
				}
			});
			if (parent instanceof CustomGridView) {
				CustomGridView gridView = (CustomGridView) parent;
				if (gridView.inMeasure) {
				} else {
				}
			}
			return convertView;
		}

		public class PicViewHolder {
			public ImageView mediaImage;
			public ImageView deleteImage;
			public RelativeLayout mediaLayout;
		}
	}

	/**
	 * Same layout as the picture grid, plus a play button per video and no cap on the number of
	 * videos.
	 */
	public class VideoGridAdapter extends BaseAdapter {

		private List<MgnUserInfoDetail.Data.VideoList> videos;

		public void setVideos(List<MgnUserInfoDetail.Data.VideoList> videos) {
			this.videos = videos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return videos.size() + 1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			VideoViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_mgn_video, parent, false);
				viewHolder = new VideoViewHolder();
				viewHolder.mediaImage = (ImageView) convertView
						.findViewById(R.id.iv_mgn_media);
				viewHolder.deleteImage = (ImageView) convertView
						.findViewById(R.id.iv_mgn_del);
				viewHolder.playImage = (ImageView) convertView
						.findViewById(R.id.iv_mgn_play);
				viewHolder.mediaLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_mgn_media);
				ViewGroup.LayoutParams layoutParams = viewHolder.mediaImage
						.getLayoutParams();
				layoutParams.height = DensityUtil.dip2px(76);
				viewHolder.mediaLayout.setLayoutParams(layoutParams);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (VideoViewHolder) convertView.getTag();
			}
			if (parent.getChildCount() == position) {
				if (position == videos.size()) {
					viewHolder.mediaImage
							.setImageResource(R.mipmap.icon_mgn_media_add);
					viewHolder.mediaImage.setBackground(null);
					viewHolder.playImage.setVisibility(View.GONE);
					viewHolder.deleteImage.setVisibility(View.GONE);
				} else {
					String thumb = videos.get(position).image;
					if (!TextUtils.isEmpty(thumb)) {
						if (thumb.startsWith("http://")) {
							x.image().bind(viewHolder.mediaImage, thumb);
						} else {
							viewHolder.mediaImage
									.setImageBitmap(createVideoThumbnail(thumb));
							viewHolder.mediaImage
									.setBackground(getDrawable(R.drawable.bg_video_frame));
						}
					} else {
						viewHolder.mediaImage
								.setImageResource(R.mipmap.img_round_transparent_bg);
						viewHolder.mediaImage
								.setBackground(getDrawable(R.drawable.bg_video_frame));
					}
					viewHolder.playImage.setVisibility(View.VISIBLE);
					viewHolder.deleteImage.setVisibility(View.VISIBLE);
				}
			}
			// Removing a video only drops it from the list; submitUserInfo then leaves its id out.
			viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					videoList.remove(position);
					videoAdapter.setVideos(videoList);
				}
			});
			viewHolder.playImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent playerIntent = new Intent(
							UserInfoEditManagerActivity.this,
							PlayerActivity.class);
					VitamioVideoModel model = new VitamioVideoModel();
					// Plays the server path, not the local file stored in image.
					model.setVideoPath(videoList.get(position).path);
					playerIntent.putExtra(VitamioVideoModel.KEY, model);
					startActivity(playerIntent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position == videoList.size()) {
						showVideoPickerDialog();
					}
				}
			});

			if (parent instanceof CustomGridView) {
				CustomGridView gridView = (CustomGridView) parent;
				if (gridView.inMeasure) {
				} else {
				}
			}
			return convertView;
		}

		public class VideoViewHolder {
			public ImageView mediaImage;
			public ImageView deleteImage;
			public ImageView playImage;
			public RelativeLayout mediaLayout;
		}
	}

	/**
	 * Builds a full-screen-kind frame from the video file and falls back to the transparent
	 * placeholder when no frame can be made.
	 */
	public Bitmap createVideoThumbnail(String videoFileUrl) {
		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoFileUrl,
				MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
		if (thumbnail == null) {
			thumbnail = BitmapFactory.decodeResource(getResources(),
					R.mipmap.img_round_transparent_bg);
		}
		return thumbnail;
	}

	/**
	 * Reads the file in CHUNK_SIZE pieces. Every chunk before the last is written to a temp file
	 * and posted right away through uploadVideoChunk. The last chunk is held in chunkBuffer until
	 * uploadVideoChunk has counted the others; a one-chunk file is posted directly through
	 * submitVideoUpload. The two branches below differ only in how totalCount is computed.
	 */
	public void uploadFileInChunks(String taskId, String videoFilePath) {
		try {
			FileAccessI fA = new FileAccessI(videoFilePath, 0L);
			Long fLength = 0L;
			fLength = fA.getFileLength();
			LogUtils.info(TAG, "文件长度=" + fLength);
			long nStart = 0;
			int totalCount = 0;
			File videoFile = new File(videoFilePath);
			// An exact multiple: a file of exactly 2 * CHUNK_SIZE gives totalCount 2, so chunk 0
			// is posted and chunk 1 is buffered. A zero-length file gives 0, and the loop does not
			// run.
			if (fLength % FileAccessI.CHUNK_SIZE == 0) {
				totalCount = (int) (fLength / FileAccessI.CHUNK_SIZE);
				videoChunkTotal = totalCount;
				int count = 0;
				Long nStop = 0L;
				// nStart moves forward by the count each read returns, so the loop ends once the
				// whole file has been read.
				while (nStart < fLength) {
					FileAccessI.ContentChunk chunk = fA.getContent(nStart);
					long chunkFileSize = chunk.count;
					LogUtils.info(TAG, "nStart" + nStart + ",totalCount="
							+ totalCount);
					byte[] data = chunk.data;
					nStop = nStart + chunkFileSize;
					String fileName = videoFile.getName() + '＿' + count;
					nStart = nStop;
					// These posts run in parallel, and their answers arrive later, in any order.
					if (count < totalCount - 1) {
						File partFile = FileUtil.saveBytesToFile(data,
								Environment.getExternalStorageDirectory()
										.getAbsolutePath(), fileName + ".tmp");
						uploadVideoChunk(count, partFile, videoFile, totalCount);
					} else {
						if (totalCount == 1) {
							// 总共有一块 不用缓存视频切片
							showLoadingNotCancelable();
							File file = FileUtil.saveBytesToFile(data,
									Environment.getExternalStorageDirectory()
											.getAbsolutePath(), fileName
											+ ".tmp");
							submitVideoUpload(0, file, videoFile, totalCount);
							return;
						} else {
							// 最后一块先缓存，等其余切片上传完后再提交
							chunkBuffer = data;
						}
						// nStart already equals the file length here, so continue ends the loop
						// without raising count.
						continue;
					}
					count++;
				}
			} else {
				// With a remainder, one more chunk is added. Example: 2.5 chunks' worth gives 2 +
				// 1 = 3, so chunks 0 and 1 are posted and the short chunk 2 is buffered.
				totalCount = (int) (fLength / FileAccessI.CHUNK_SIZE + 1);
				videoChunkTotal = totalCount;
				int count = 0;
				Long nStop = 0L;
				while (nStart < fLength) {
					FileAccessI.ContentChunk chunk = fA.getContent(nStart);
					long chunkFileSize = chunk.count;
					LogUtils.info(TAG, "nStart" + nStart + ",totalCount="
							+ totalCount);
					byte[] data = chunk.data;
					nStop = nStart + chunkFileSize;
					String fileName = videoFile.getName() + '＿' + count;
					nStart = nStop;
					if (count < totalCount - 1) {
						File partFile = FileUtil.saveBytesToFile(data,
								Environment.getExternalStorageDirectory()
										.getAbsolutePath(), fileName + ".tmp");
						uploadVideoChunk(count, partFile, videoFile, totalCount);
					} else {
						if (totalCount == 1) {
							// 总共有一块 不用缓存视频切片
							showLoadingNotCancelable();
							File file = FileUtil.saveBytesToFile(data,
									Environment.getExternalStorageDirectory()
											.getAbsolutePath(), fileName
											+ ".tmp");
							submitVideoUpload(0, file, videoFile, totalCount);
							return;
						} else {
							// 最后一块先缓存，等其余切片上传完后再提交
							chunkBuffer = data;
						}
						continue;
					}
					count++;
				}
			}
		} catch (Exception e) {
			// Any failure while reading or splitting closes the dialog and shows the generic
			// upload failure.
			e.printStackTrace();
			dismissLoadingDialog();
			ToastUtils.showToast(this, R.string.upload_failure);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_update_head:
		case R.id.iv_user_head:
		case R.id.ll_update_head:
			// Marks the coming crop as a head update before the shared picker opens.
			isUpdatingHead = true;
			showHeadPickerDialog();
			break;
		case R.id.rl_alias:
			Intent aliasIntent = new Intent(this, ManagerAliasActivity.class);
			aliasIntent.putExtra(UserInfoEditManagerActivity.ALIAS_REQUEST_KEY, alias);
			startActivityForResult(aliasIntent, ALIAS_REQUEST_CODE);
			break;
		case R.id.rl_birthday:
			showBirthdayPicker();
			break;
		case R.id.rl_sex:
			showSexDialog();
			break;
		case R.id.rl_city:
			Intent cityIntent = new Intent(this, CityLabelActivity.class);
			cityIntent.putExtra(UserInfoEditManagerActivity.COUNTRY_LABEL_KEY, country);
			cityIntent.putExtra(UserInfoEditManagerActivity.PROVINCE_LABEL_KEY, province);
			cityIntent.putExtra(UserInfoEditManagerActivity.CITY_LABEL_KEY, city);
			cityIntent.putExtra(UserInfoEditManagerActivity.AREA_LABEL_KEY, area);
			startActivityForResult(cityIntent, 998);
			break;
		case R.id.rl_personal_tag:
			Intent intent = new Intent(this, LabelAcitivity.class);
			intent.putExtra(UserInfoEditManagerActivity.INPUT_PERSONAL_LABEL_KEY, inputPersonalLabels);
			intent.putExtra(UserInfoEditManagerActivity.FIX_PERSONAL_LABEL_KEY, fixPersonalLabels);
			startActivityForResult(intent, 999);
			break;
		case R.id.iv_mgn_audio_media:
			// The recorder opens only while both audio icons are hidden, that is, while no audio
			// is set; an existing audio has to be deleted first.
			if (audioDeleteImage.getVisibility() == View.GONE
					&& audioPlayImage.getVisibility() == View.GONE) {
				Intent audioIntent = new Intent(this,
						RecordAudioActivity.class);
				startActivityForResult(audioIntent,
						AUDIO_RECORD_REQUEST_CODE);
			}
			break;
		case R.id.iv_mgn_audio_del:
			if (audioList != null) {
				if (audioList.size() > 0) {
					// Only the list and the icons change. The next save sends audio_ids as an
					// empty string.
					audioList.clear();
					updateAudioState(null);
				}
			}
			break;
		case R.id.rl_work_position:
			Intent jobIntent = new Intent(this, BelnoFenAcitivity.class);
			jobIntent.putExtra(UserInfoEditManagerActivity.INPUT_PERSONAL_LABEL_EXTRA_KEY, inputJobLabels);
			jobIntent.putExtra(UserInfoEditManagerActivity.FIX_PERSONAL_LABEL_EXTRA_KEY, fixJobLabels);
			startActivityForResult(jobIntent, 997);
			break;
		case R.id.rl_work_id:
			Intent idIntent = new Intent(this,ManagerPersonalIdActivity.class);
			idIntent.putExtra(UserInfoEditManagerActivity.PERSONAL_ID_REQUEST_KEY, workId);
			startActivityForResult(idIntent, PERSONAL_ID_REQUEST_CODE);
			break;
		case R.id.ll_introduce_me:
			Intent introIntent = new Intent(this, ManagerPersonalIntroActivity.class);
			introIntent.putExtra(UserInfoEditManagerActivity.INTRO_REQUEST_KEY, introduce);
			startActivityForResult(introIntent, INTRO_REQUEST_CODE);
			break;
		// Preview takes its values from what the screen shows, plus the current lists, without
		// saving anything.
		case R.id.tv_preview:
			Intent displayIntent = new Intent(this,
					PreViewMgnPersonActivity.class);
			String mBirthday = birthdayText.getText().toString();
			String mDesc = introduceText.getText().toString();
			String work = workIdText.getText().toString();
			System.out.println("work           :"+work);
			MgnPersonCityBean cityBean = new MgnPersonCityBean();
			if(country!=null) cityBean.setCountry(country.getTitle());
			if(province!=null) cityBean.setProvice(province.getTitle());
			if(city!=null) cityBean.setCity(city.getTitle());
			if(area!=null) cityBean.setArea(area.getTitle());
			displayIntent.putExtra("city", cityBean);
			displayIntent.putExtra("mImageList", (Serializable) picList);
			displayIntent.putExtra("mVoiceList", (Serializable) audioList);
			displayIntent.putExtra("mVideoList", videoList);
			displayIntent.putExtra("birthday", mBirthday);
			displayIntent.putExtra("desc", mDesc);
			displayIntent.putExtra("inputLabels",
					inputPersonalLabels);
			displayIntent.putExtra("fixLabels", fixPersonalLabels);
			displayIntent.putExtra("fixPositionLabels",
					fixJobLabels);
			displayIntent.putExtra("inputPositionLabels",
					inputJobLabels);
			displayIntent.putExtra("work", work);
			startActivity(displayIntent);
			break;
		case R.id.tv_save:
			submitUserInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the JSON body. Text values come from the views and are left out when empty. The
	 * location, label and media values come from the fields. Empty media lists are sent as empty
	 * strings rather than omitted, while empty label lists are omitted. Only the first job label
	 * is sent.
	 */
	private void submitUserInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String name = aliasText.getText().toString();
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		String birthday = birthdayText.getText().toString();
		if (!TextUtils.isEmpty(birthday)) {
			params.put("birthday", birthday);
		}
		String sex = sexText.getText().toString();
		if (!TextUtils.isEmpty(sex)) {
			// Gender is sent 1-based, the reverse of the mapping in fillUserInfo. Example: index 0
			// goes out as 1.
			params.put("gender", sexIndex + 1);
		}
		if(country!=null){
			params.put("country_id", country.getId());
		}
		if (province != null) {
			params.put("province_id", province.getId());
		}
		if (city != null) {
			params.put("city_id", city.getId());
		}
		if(area!=null){
			params.put("area_id", area.getId());
		}
		String phoneStr = phoneEdit.getText().toString();
		if(!TextUtils.isEmpty(phoneStr)){
			params.put("phone", phoneStr);
		}
		String emailStr = emailEdit.getText().toString();
		if(!TextUtils.isEmpty(emailStr)){
			params.put("email", emailStr);
		}
		if (picList != null && picList.size() > 0) {
			List<UserInfoEditMediaIdData> imageIds = new ArrayList<>();
			UserInfoEditMediaIdData mediaIdData = null;
			for (int i = 0; i < picList.size(); i++) {
				mediaIdData = new UserInfoEditMediaIdData();
				// Each picture sends both ids. For a picture with a single id in the upload
				// answer, thumbnail_id stays unset.
				mediaIdData.setThumbnail_id(picList.get(i).thumbnail_id);
				mediaIdData.setThumb_id(picList.get(i).thumb_id);
				imageIds.add(mediaIdData);
				LogUtils.info(TAG, "MediaId=" + picList.get(i).thumbnail_id
						+ ",MediaSourceId=" + picList.get(i).thumb_id);
			}
			params.put("pic_ids", imageIds);
		} else {
			params.put("pic_ids", "");
		}
		if (videoList != null && videoList.size() > 0) {
			List<String> videoIds = new ArrayList<>();
			for (int i = 0; i < videoList.size(); i++) {
				videoIds.add(videoList.get(i).id);
			}
			params.put("video_ids", videoIds);
		} else {
			params.put("video_ids", "");
		}
		if (audioList != null && audioList.size() > 0) {
			List<String> audioIds = new ArrayList<>();
			for (int i = 0; i < audioList.size(); i++) {
				audioIds.add(audioList.get(i).id);
			}
			params.put("audio_ids", audioIds);
		} else {
			params.put("audio_ids", "");
		}
		if (fixPersonalLabels != null) {
			if (fixPersonalLabels.size() > 0) {
				List<String> ids = new ArrayList<>();
				for (int i = 0; i < fixPersonalLabels.size(); i++) {
					ids.add(fixPersonalLabels.get(i).getId());
				}
				params.put("tags", ids);
			}
		}
		if (inputPersonalLabels != null) {
			if (inputPersonalLabels.size() > 0) {
				List<String> labes = new ArrayList<>();
				for (int i = 0; i < inputPersonalLabels.size(); i++) {
					labes.add(inputPersonalLabels.get(i).getLabel());
				}
				params.put("diy_tags", labes);
			}
		}
		if (fixJobLabels != null) {
			if (fixJobLabels.size() > 0) {
				List<String> ids = new ArrayList<>();
				// Only element 0 is sent, matching what refreshJobText shows.
				ids.add(fixJobLabels.get(0).getId());
				params.put("job_tags", ids);
			}
		}
		if (inputJobLabels != null) {
			if (inputJobLabels.size() > 0) {
				List<String> ids = new ArrayList<>();
				ids.add(inputJobLabels.get(0).getLabel());
				params.put("diy_job_tags", ids);
			}
		}
		String work = workIdText.getText().toString();
		if(!TextUtils.isEmpty(work)){
			params.put("identity", work);
		}
		String introduce = introduceText.getText().toString();
		if(!TextUtils.isEmpty(introduce)){
			params.put("desc", introduce);
		}
		showLoadingNotCancelable();
		String reqUrl = "https://www.app-server.example/index.php?m=api&c=User&a=upUserInfo";
		HttpRequestUtils.postJson(reqUrl, params, new RequestCallBack<CommonBean>(){
			@Override
			public void onSuccess(CommonBean result) {
				super.onSuccess(result);
				dismissLoadingDialog();
				// On success the shown alias is also stored locally as the nickname, and the
				// screen closes. Any other status keeps the screen open with a failure toast.
				if(result.status==ResultCode.SUCCESS_CODE){
					ToastUtils.showToast(UserInfoEditManagerActivity.this, "个人资料编辑成功!");
					userUtil.saveNiceName(aliasText.getText().toString());
					UserInfoEditManagerActivity.this.finish();
				}else{
					ToastUtils.showToast(UserInfoEditManagerActivity.this, "个人资料编辑失败!");
				}
			}
			
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				super.onError(throwable, isOnCallback);
				dismissLoadingDialog();
				ToastUtils.showToast(UserInfoEditManagerActivity.this, R.string.exception_request);
			}
		});
	}
}
