/*
 * Loads an existing chartered-service record, using the id from the launching intent, and builds
 * the editable state from the server's detail response. Each section opens its own editor screen
 * with startActivityForResult, and onActivityResult merges the result back into editData,
 * introContents or the date lists according to the request code. A header image goes through a
 * gallery pick or camera capture, then a crop, then an optional rotate-and-compress step, then an
 * upload whose returned file id is kept in uploadedFileId. submitEdit gathers editData, the intro
 * entries, calendarSpecialDates and that file id into one JSON post. onClick refuses every section
 * action with a toast until a successful detail load has set editData.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import api.ResultCode;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.FilePathUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.HouseResSettingView;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.external_utils.imagecrop.ImageCropHelper;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.bean.UploaderBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.ManagerEditCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Special;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.parambean.IntroList;

import app.config.AppConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import app.util.ToastUtils;

/**
 * 承包服务编辑修改
 */
public class PubMgnUpdateActivity extends MyBaseActivity {

    /**
     * Log tag for the LogUtils.info calls in the pick and crop flow.
     */
    private static final String TAG = PubMgnUpdateActivity.class.getSimpleName();

    /**
     * Upload endpoint shared by uploadFile and uploadAndShow; both post the file with type
     * "keeper".
     */
    private static final String UPLOAD_FILE_URL = "https://www.travelapp.example/index.php?m=Api&c=UploadFile&a=uploader";
    /**
     * Queried by loadEditDetail, with the record id sent as kid.
     */
    private static final String MGN_EDIT_DETAIL_URL = "https://www.travelapp.example/index.php?m=Api&c=Keeper&a=editDetail";
    /**
     * submitEdit posts the whole edited record here as a JSON body.
     */
    private static final String MGN_SUBMIT_EDIT_URL = "https://www.travelapp.example/index.php?m=api&c=Keeper&a=headPic";

    /**
     * Request codes for the editor screens; onActivityResult dispatches on them, so each value
     * must stay distinct from the others.
     */
    private static final int REQUEST_SERVICE_TYPE = 8193;
    private static final int REQUEST_SERVICE_PRICE = 8194;
    private static final int REQUEST_SERVICE_INTRODUCE = 8195;
    private static final int REQUEST_SERVICE_CONTENT = 8196;
    private static final int REQUEST_MANAGER_EDIT_CALENDAR = 8198;
    /**
     * This class never passes REQUEST_PICK or REQUEST_CROP itself, since ImageCropHelper starts
     * those screens, so both values must equal the codes their results come back with.
     */
    private static final int REQUEST_PICK = 9162;
    private static final int REQUEST_CROP = 6709;
    /**
     * Request code for the camera intent started in takePhoto.
     */
    private static final int REQUEST_TAKE_PHOTO = 12289;
    //剪切失败时的结果码
    private static final int RESULT_CROP_ERROR = 404;

    /**
     * Rows for the five editable sections; onClick opens a different editor for each.
     */
    private HouseResSettingView introduceView;
    private HouseResSettingView contentView;
    private HouseResSettingView typeView;
    private HouseResSettingView priceRuleView;
    private HouseResSettingView dateSetView;

    /**
     * Tapping this area opens the image source popup.
     */
    private RelativeLayout uploadImageLayout;
    private ImageView uploadImageView;
    private ProgressBar progressBar;
    private TextView submitVerifyView;
    /**
     * Detail record from the server. It is null until loadEditDetail succeeds, is then changed in
     * place by the result handlers and the upload callback, and is read by submitEdit and the
     * preview.
     */
    private KeeperEditDetail.Data editData;
    /**
     * Server file id of the header image; 0 means none, and submitEdit sends picList only when the
     * id is positive. It is set from the first detail picture and replaced by each successful
     * upload.
     */
    private int uploadedFileId;

    /**
     * Intro entries (image id, image path, text) edited in MgnContentActivity; a result from that
     * screen replaces the whole list.
     */
    private ArrayList<MgnContentBean> introContents;

    /**
     * Stays -1 only when the intent has no extras; a missing key reads as 0. initData treats both
     * as an error and never loads.
     */
    private int pubMgnId = -1;
    private LinearLayout containsLayout;
    /**
     * Target file of the latest camera capture; the REQUEST_TAKE_PHOTO branch continues only if
     * this file exists.
     */
    private File captureFile;
    /**
     * Crop destination. For rotated sources it is overwritten with the rotated image and then
     * replaced by the compressed file before upload.
     */
    private File mFirstImageFile;
    /**
     * EXIF rotation of the image being cropped. cropImage reads it to choose the crop shape, and
     * handleCropResult reads it to decide whether to rotate.
     */
    private int degree = 0;

    /**
     * Display options for header images bound through xUtils.
     */
    private ImageOptions imageOptions;

    /**
     * Date price lists handed to the calendar screen. The order-day and prepayment lists are
     * filled only from the detail response.
     */
    private ArrayList<ServiceDate> orderDayDates;
    private ArrayList<ServiceDate> prePaymentDates;
    private ArrayList<ServiceDate> specialDates;
    /**
     * Special dates loaded from the detail or last returned by the calendar. These are what submitEdit sends, while
     * specialDates is the copy fed back to the calendar.
     */
    private ArrayList<ServiceDate> calendarSpecialDates;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_mgn;
    }

    @Override
    protected void initViews() {
        super.initViews();
        introduceView = (HouseResSettingView) findViewById(R.id.hrsv_service_introduce);
        contentView = (HouseResSettingView) findViewById(R.id.hrsv_service_content);
        typeView = (HouseResSettingView) findViewById(R.id.hrsv_service_type);
        priceRuleView = (HouseResSettingView) findViewById(R.id.hrsv_price_rule);
        dateSetView = (HouseResSettingView) findViewById(R.id.hrsv_date_set);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
        uploadImageView = (ImageView) findViewById(R.id.id_upload_image_iv);
        // Title-bar spinner shown while a cropped image is being processed or uploaded.
        progressBar = (ProgressBar) findViewById(R.id.pbTitle);

        submitVerifyView = (TextView) findViewById(R.id.id_submit_verify);
        containsLayout = (LinearLayout) findViewById(R.id.ll_pubmgn_contains);

        setTitleText(R.string.module_chartered_service);
        // The right title tag acts as the preview button; onClick handles it under R.id.rightTag.
        setRightTagText(R.string.preview);

        // Runs after every findViewById above, because it dereferences each view field.
        setClickListeners();
    }

    @Override
    protected void initData() {
        super.initData();

        // Hidden until a successful crop starts an upload.
        progressBar.setVisibility(View.GONE);

        // Each row gets its title, a hint and an unfinished label, followed by a finished label in
        // orange.
        introduceView.setTexts(getString(R.string.service_introduce),
                getString(R.string.service_introduce_base),
                getString(R.string.unfinish));
        introduceView.setRightTextWithColor(getString(R.string.finished), R.color.orange);

        contentView.setTexts(getString(R.string.service_content),
                getString(R.string.service_content_base),
                getString(R.string.unfinish));
        contentView.setRightTextWithColor(getString(R.string.finished), R.color.orange);

        typeView.setTexts(getString(R.string.service_type),
                getString(R.string.service_type_base),
                getString(R.string.unfinish));
        typeView.setRightTextWithColor(getString(R.string.finished), R.color.orange);

        priceRuleView.setTexts(getString(R.string.pub_house_price_set),
                getString(R.string.service_price_rule_base),
                getString(R.string.unfinish));
        priceRuleView.setRightTextWithColor(getString(R.string.finished), R.color.orange);

        dateSetView.setTexts(getString(R.string.pub_house_date_set),
                getString(R.string.service_date_set_base),
                getString(R.string.unfinish));
        dateSetView.setRightTextWithColor(getString(R.string.finished), R.color.orange);

        // The lists start empty so the detail callback can append to them, and the click handlers
        // can pass them even when the load fails.
        introContents = new ArrayList<>();
        orderDayDates = new ArrayList<>();
        prePaymentDates = new ArrayList<>();
        specialDates = new ArrayList<>();
        calendarSpecialDates = new ArrayList<>();

        // Images fill the screen width and a 240 dp height with centre cropping; GIFs are not
        // ignored.
        imageOptions = new
                ImageOptions
                .Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();

        // getInt returns 0 when the key is absent, so a missing id falls into the error branch
        // below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            pubMgnId = getIntent().getExtras().getInt("pubMgnId");
        }

        // When the id is not positive, editData stays null, so every later section click shows the
        // exception toast.
        if (pubMgnId > 0) {
            //加载编辑详情接口
            loadEditDetail(pubMgnId);
        } else {
            ToastUtils.showToast(this, R.string.exception);
        }

    }

    /**
     * 加载编辑详情
     */
    public void loadEditDetail(int mgnId) {
        // A non-cancellable dialog blocks input until one of the callbacks dismisses it.
        showLoadingNotCancelable();
        Map<String, String> queryParas = new HashMap<>(1);
        // The id is sent as a string query parameter named kid.
        queryParas.put("kid", "" + mgnId);
        HttpRequestUtils.getWithQuery(MGN_EDIT_DETAIL_URL, queryParas, new RequestCallBack<KeeperEditDetail>() {

            @Override
            public void onSuccess(KeeperEditDetail result) {
                super.onSuccess(result);

                dismissLoadingDialog();

                //数据加载完成后将数据添加进去
                KeeperEditDetail mgnEditDetial = result;
                // Any response that is not a success or has no data only closes the dialog,
                // leaving editData null.
                if (mgnEditDetial.status == ResultCode.SUCCESS_CODE && mgnEditDetial.data != null) {
                    editData = mgnEditDetial.data;
                    // Only the first picture is used: its fid becomes the current upload id when
                    // it is non-empty, and its URL is shown in the header view.
                    if (editData.picList != null && editData.picList.size() > 0) {
                        if (!TextUtils.isEmpty(editData.picList.get(0).fid)) {
                            uploadedFileId = Integer.valueOf(editData.picList.get(0).fid);
                        }
                        x.image().bind(uploadImageView, editData.picList.get(0).pic_url, imageOptions);
                    }
                    //介绍
                    List<KeeperEditDetail.Data.IntroList> introList = mgnEditDetial.data.introList;
                    // Each intro item becomes an MgnContentBean, appended in server order.
                    if (introList != null && introList.size() > 0) {
                        for (int i = 0; i < introList.size(); i++) {
                            MgnContentBean bean = new MgnContentBean();
                            bean.setImageId(introList.get(i).fid);
                            bean.setImagePath(introList.get(i).pic_url);
                            bean.setText(introList.get(i).intro);
                            introContents.add(bean);
                        }
                    }

                    //日期价格规划重新设置
                    if (editData.priceList != null) {
                        if (mgnEditDetial.data.priceList.orderDay != null) {
                            for (int i = 0; i < mgnEditDetial.data.priceList.orderDay.size(); i++) {
                                ServiceDate serviceDate = new ServiceDate();
                                serviceDate.setDate(mgnEditDetial.data.priceList.orderDay.get(i).time);
                                serviceDate.setPrice(mgnEditDetial.data.priceList.orderDay.get(i).price);
                                orderDayDates.add(serviceDate);
                            }
                        }

                        if (mgnEditDetial.data.priceList.prePayment != null) {
                            for (int i = 0; i < mgnEditDetial.data.priceList.prePayment.size(); i++) {
                                ServiceDate serviceDate = new ServiceDate();
                                serviceDate.setDate(mgnEditDetial.data.priceList.prePayment.get(i).time);
                                serviceDate.setPrice(mgnEditDetial.data.priceList.prePayment.get(i).price);
                                prePaymentDates.add(serviceDate);
                            }
                        }

                        // Special dates also carry a type. The same ServiceDate objects go into
                        // both specialDates and calendarSpecialDates, so after loading the two
                        // lists share instances.
                        if (mgnEditDetial.data.priceList.special != null) {
                            for (int i = 0; i < mgnEditDetial.data.priceList.special.size(); i++) {
                                ServiceDate serviceDate = new ServiceDate();
                                serviceDate.setDate(mgnEditDetial.data.priceList.special.get(i).time);
                                serviceDate.setPrice(mgnEditDetial.data.priceList.special.get(i).price);
                                serviceDate.setType(mgnEditDetial.data.priceList.special.get(i).type);
                                specialDates.add(serviceDate);
                                calendarSpecialDates.add(serviceDate);
                            }
                        }
                    }
                }
            }

            // On a request failure editData stays null, so the screen stays read-only apart from
            // the toast.
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                dismissLoadingDialog();
                ToastUtils.showToast(PubMgnUpdateActivity.this, R.string.exception_request);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK:
                //从相册选取图片
                if (data != null) {
                    final Uri imageUri = data.getData();
                    String path = FilePathUtils.getPathFromUri(this, imageUri);
                    LogUtils.info(TAG, "Crop.REQUEST_PICK=" + path);
                    if (!TextUtils.isEmpty(path)) {
                        cropImage(imageUri, path);
                    }
                }
                break;
            case REQUEST_TAKE_PHOTO:
                // The camera result is not read from the intent. The image is taken from
                // captureFile, which takePhoto set, and nothing happens if that file was never
                // written.
                if (captureFile != null && captureFile.exists()) {
                    Uri imageUri = Uri.fromFile(captureFile);
                    String path = captureFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(path)) {
                        cropImage(imageUri, path);
                    }
                }
                break;
            // The crop result is handed on whatever its result code; handleCropResult decides by
            // the code.
            case REQUEST_CROP://剪切完成后回调
                if (data != null) {
                    handleCropResult(resultCode, data);
                }
                break;
            // Only the title, service time, city and address are copied from the returned record;
            // every other field of editData keeps its value.
            case REQUEST_SERVICE_INTRODUCE:
                if (data != null) {
                    KeeperEditDetail.Data introduceEditData = (KeeperEditDetail.Data) data.getSerializableExtra("pubIntroduceResult");
                    editData.title = introduceEditData.title;
                    editData.service_time = introduceEditData.service_time;
                    editData.city_name = introduceEditData.city_name;
                    editData.address = introduceEditData.address;
                }
                break;
            // Only service_type is copied back.
            case REQUEST_SERVICE_TYPE:
                if (data != null) {
                    KeeperEditDetail.Data typeEditData = (KeeperEditDetail.Data) data.getSerializableExtra("serviceTypeResult");
                    editData.service_type = typeEditData.service_type;
                }
                break;
            // price, price_in and price_out are copied back; price also gates the date screen in
            // onClick.
            case REQUEST_SERVICE_PRICE:
                if (data != null) {
                    KeeperEditDetail.Data priceEdittData = (KeeperEditDetail.Data) data.getSerializableExtra("mgnPriceResult");
                    editData.price = priceEdittData.price;
                    editData.price_in = priceEdittData.price_in;
                    editData.price_out = priceEdittData.price_out;
                }
                break;
            // The returned list replaces introContents entirely; submitEdit checks for null before
            // reading it.
            case REQUEST_SERVICE_CONTENT:
                if (data != null) {
                    introContents = data.getParcelableArrayListExtra("mgnContentResult");
                }
                break;
            case REQUEST_MANAGER_EDIT_CALENDAR:
                if (data != null) {
                    // The returned list becomes the set that submitEdit sends. specialDates is
                    // refilled from it rather than reassigned, so it stays a separate list that is
                    // passed back the next time the calendar opens. A missing extra makes
                    // calendarSpecialDates null, and submitEdit then leaves out special.
                    calendarSpecialDates = (ArrayList<ServiceDate>) data.getSerializableExtra("CAR_DATE_KEY");
                    if (specialDates != null && calendarSpecialDates != null) {
                        specialDates.clear();
                        specialDates.addAll(calendarSpecialDates);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the branches below run only once the detail has
        // loaded.
        super.onClick(view);

        if (editData != null) {
            switch (view.getId()) {
                case R.id.hrsv_service_introduce:
                    // Each editor gets its request code as "tag" plus the data, and the same code
                    // is used to dispatch its result.
                    Intent introduceIntent = new Intent(this, MgnIntroduceActivity.class);
                    introduceIntent.putExtra("tag", REQUEST_SERVICE_INTRODUCE);
                    introduceIntent.putExtra("data", editData);
                    startActivityForResult(introduceIntent, REQUEST_SERVICE_INTRODUCE);
                    break;
                case R.id.hrsv_service_content:
                    Intent contenIntent = new Intent(this, MgnContentActivity.class);
                    contenIntent.putExtra("tag", REQUEST_SERVICE_CONTENT);
                    // The content editor works on the current intro list rather than on editData.
                    contenIntent.putParcelableArrayListExtra("data", introContents);
                    startActivityForResult(contenIntent, REQUEST_SERVICE_CONTENT);
                    break;
                case R.id.hrsv_service_type:
                    Intent typeIntent = new Intent(this, MgnTypeActivity.class);
                    typeIntent.putExtra("tag", REQUEST_SERVICE_TYPE);
                    typeIntent.putExtra("data", editData);
                    startActivityForResult(typeIntent, REQUEST_SERVICE_TYPE);
                    break;
                case R.id.hrsv_price_rule:
                    Intent priceIntent = new Intent(this, MgnCostActivity.class);
                    priceIntent.putExtra("tag", REQUEST_SERVICE_PRICE);
                    priceIntent.putExtra("data", editData);
                    startActivityForResult(priceIntent, REQUEST_SERVICE_PRICE);
                    break;
                case R.id.hrsv_date_set:
                    // Dates need a price first: a null or empty price only shows a toast. The
                    // calendar receives the base price and all three date lists.
                    if(TextUtils.isEmpty(editData.price)){
                        ToastUtils.showToast(this, "请先进行价格规划设置,在进行日期设置");
                    }else{
                        Intent calendatIntent = new Intent(this, ManagerEditCalendarActivity.class);
                        calendatIntent.putExtra("PRICE_KEY", editData.price);
                        calendatIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY", orderDayDates);
                        calendatIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY", prePaymentDates);
                        calendatIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_SPECIAL_KEY", specialDates);
                        startActivityForResult(calendatIntent, REQUEST_MANAGER_EDIT_CALENDAR);
                    }
                    break;
                case R.id.id_upload_image_rl:
                    showImageSourceMenu();
                    break;
                case R.id.id_submit_verify:
                    submitEdit();
                    break;
                // The preview shows the current unsaved edits: the in-memory intro list and
                // editData.
                case R.id.rightTag:
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("introList", introContents);
                    bundle.putSerializable("data", editData);
                    openActivity(PreMgnDetailUpdateActivity.class, bundle);
                    break;
            }
        } else {
            ToastUtils.showToast(this, R.string.exception);
        }

    }

    /**
     * 显示图片选择目录
     */
    private void showImageSourceMenu() {

        //加载布局文件
        View pop_view = LayoutInflater.from(this).inflate(R.layout.alert_header_change, null);

        //设置布局文件到PopupWindow中
        final PopupWindow popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置宽与高
        popupWindow.setHeight(DensityUtil.dip2px(135));
        // Together with the height set just before it, this replaces the constructor's
        // WRAP_CONTENT size with a fixed 250 by 135 dp.
        popupWindow.setWidth(DensityUtil.dip2px(250));
        //设置显示背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置背景是否触摸相应
        popupWindow.setFocusable(true);
        //设置点击外部相应
        popupWindow.setOutsideTouchable(false);

        //设置显示位置
        popupWindow.showAtLocation(containsLayout, Gravity.CENTER, 0, 0);
        //进行强制刷新popupWindow
        popupWindow.update();

        //加载控件
        final TextView tv_photo = (TextView) pop_view.findViewById(R.id.tv_photo);
        final TextView tv_select = (TextView) pop_view.findViewById(R.id.tv_select);
        TextView tv_cancle = (TextView) pop_view.findViewById(R.id.tv_cancle);

        // Cancel only closes the popup.
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gallery pick; its result arrives as REQUEST_PICK and continues in
                // onActivityResult.
                ImageCropHelper.pickImage(PubMgnUpdateActivity.this);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        tv_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera is launched before the popup is dismissed; its result arrives as
                // REQUEST_TAKE_PHOTO.
                takePhoto();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void takePhoto() {
        //设置图片保存的文件
        ensureStorageDirs();
        // The file name is a timestamp to the second, so each capture gets a new file unless two
        // captures fall in the same second.
        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        //设置图片文件名称
        captureFile = new File(AppConstants.MANAGER_DIR + format + ".jpg");
        //将数据传递出去
        Uri data = ImageUtils.getShareUri(this, captureFile);
        // EXTRA_OUTPUT asks the camera to write the image to captureFile, which is why the result
        // branch reads that file and not the returned intent.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, data);
        startActivityForResult(intentFromCapture, REQUEST_TAKE_PHOTO);
    }

    /**
     * 外部存储可用时创建图片存放目录
     */
    private void ensureStorageDirs() {
        // The directories are created only when external storage is mounted; otherwise nothing is
        // created here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File rootDir = new File(AppConstants.ROOT_DIR);
            // mkdirs also creates any missing parent directories, and each directory is created
            // only when it is absent.
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File managerDir = new File(AppConstants.MANAGER_DIR);
            if (!managerDir.exists()) {
                managerDir.mkdirs();
            }
        }
    }

    private void cropImage(Uri imageUri, String path) {
        ensureStorageDirs();

        // Reset first so the value always comes from this image's own read.
        degree = 0;
        degree = ImageUtils.readImageDegree(path);
        LogUtils.info(TAG, "degree=" + degree);

        // The file name is fixed, so each crop overwrites the previous cropped image.
        mFirstImageFile = new File(AppConstants.MANAGER_DIR + "mgn_first_image.jpg");
        if (mFirstImageFile != null) {
            Uri destination = Uri.fromFile(mFirstImageFile);

            // maxSize is the shorter screen side, e.g. 1080 on a 1080x1920 screen.
            int maxSize = Math.min(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());

            // Any rotation other than 0 or 180 gets a square crop; otherwise the crop is 4:3. With
            // maxSize 1080, that gives 1080x1080 or 1080x810, because 1080/4*3 divides first as
            // integers, giving 270*3.
            if (degree != 0 && degree != 180) {
                ImageCropHelper.createCrop(imageUri, destination).
                        setAspectRatio(1, 1).
                        setMaxSize(maxSize, maxSize)
                        .start(this);
            } else {
                ImageCropHelper.createCrop(imageUri, destination).
                        setAspectRatio(4, 3).
                        setMaxSize(maxSize, maxSize / 4 * 3)
                        .start(this);
            }
        }
    }

    private void handleCropResult(int resultCode, final Intent result) {
        // Only RESULT_OK leads to an upload. RESULT_CROP_ERROR shows the helper's error message,
        // and any other code does nothing.
        if (resultCode == RESULT_OK) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            LogUtils.info(TAG, "mFirstImageFile1=" + mFirstImageFile);

            // An unrotated crop is uploaded as written. For any rotation, the crop is decoded,
            // rotated by degree, saved over mFirstImageFile and compressed on a worker thread
            // before upload, which keeps the bitmap work off the UI thread.
            if (degree == 0) {
                uploadFile(mFirstImageFile);
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Bitmap sourceBitmap = ImageUtils.loadBitmapFromUri(PubMgnUpdateActivity.this, ImageCropHelper.getCropResultUri(result));
                        if (sourceBitmap != null) {
                            try {
                                Bitmap rotatedBitmap = ImageUtils.rotateBitmap(degree, sourceBitmap);
                                ImageUtils.saveBitmap(rotatedBitmap, mFirstImageFile.getAbsolutePath());
                                //压缩图片
                                mFirstImageFile = ImageUtils.compressAndSaveFile(mFirstImageFile.getAbsolutePath(), 2000, 1024, 1024);
                                // The file returned by compressAndSaveFile replaces the field and
                                // is the one uploaded.
                                uploadFile(mFirstImageFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // This runs on the worker thread, so hiding the spinner is posted to
                            // the UI thread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            LogUtils.info(TAG, "sourceBitmap IS NULL");
                        }
                    }
                }).start();
            }

        } else if (resultCode == RESULT_CROP_ERROR) {
            Toast.makeText(this, ImageCropHelper.getCropError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the file with type "keeper". When the response has data, the local file is decoded
     * into the header view, and the returned id and CDN path become the current header.
     */
    private void uploadFile(final File file) {
        HashMap<String, Object> paras = new HashMap<>(2);
        paras.put("file", file);
        paras.put("type", "keeper");
        HttpRequestUtils.postWithCommonParams(UPLOAD_FILE_URL, paras, new RequestCallBack<UploaderBean>() {
            @Override
            public void onSuccess(UploaderBean uploaderBean) {
                super.onSuccess(uploaderBean);
                // The spinner is hidden on both success and error.
                progressBar.setVisibility(View.GONE);
                // A response without data leaves the previous file id and header in place.
                if (uploaderBean.data != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    uploadImageView.setImageBitmap(bitmap);
                    uploadedFileId = uploaderBean.data.file.file_id;
                    editData.head_pic = uploaderBean.data.file.cdn_path;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same upload as uploadFile, but it shows remoteURI instead of decoding the local file. It
     * deletes the local file after either outcome unless the path string equals remoteURI.
     */
    private void uploadAndShow(final String localPath, final String remoteURI) {
        HashMap<String, Object> paras = new HashMap<>(3);
        paras.put("file", new File(localPath));
        paras.put("type", "keeper");
        HttpRequestUtils.postWithCommonParams(UPLOAD_FILE_URL, paras, new RequestCallBack<UploaderBean>() {
            @Override
            public void onSuccess(UploaderBean uploaderBean) {
                super.onSuccess(uploaderBean);
                progressBar.setVisibility(View.GONE);
                if (!localPath.equals(remoteURI)) {
                    ImageUtils.deleteCachedFile(localPath);//成功后,删除本地路径
                }

                if (uploaderBean.data != null) {
                    x.image().bind(uploadImageView, remoteURI, imageOptions);
                    uploadedFileId = uploaderBean.data.file.file_id;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                progressBar.setVisibility(View.GONE);
                if (!localPath.equals(remoteURI)) {
                    ImageUtils.deleteCachedFile(localPath);//失败后,同样删除本地路径
                }
            }
        });
    }

    /**
     * Every row, the upload area and the submit button route to onClick above; the right title tag
     * is not registered here.
     */
    private void setClickListeners() {
        introduceView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        priceRuleView.setOnClickListener(this);
        dateSetView.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        submitVerifyView.setOnClickListener(this);
    }

    /**
     * 提交编辑内容审核
     */
    private void submitEdit() {

        // Reads editData without a null check; the only call site is inside onClick's editData
        // check.
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("id", pubMgnId);
        paras.put("title", editData.title);
        paras.put("address", editData.address);
        paras.put("service_time", editData.service_time);
        paras.put("city_name", editData.city_name);

        //编辑内容
        if (introContents != null && introContents.size() > 0) {
            List<IntroList> introList = new ArrayList<>();
            for (int i = 0; i < introContents.size(); i++) {
                IntroList introList2 = new IntroList();
                introList2.setFid(introContents.get(i).getImageId());
                introList2.setIntro(introContents.get(i).getText());
                introList.add(introList2);
            }
            paras.put("introList", introList);
        }

        paras.put("service_type", editData.service_type);
        paras.put("price", editData.price);
        paras.put("price_in", editData.price_in);
        paras.put("price_out", editData.price_out);

        //日期设置
        if (calendarSpecialDates != null) {
            List<Special> specialList = new ArrayList<>();
            for (int i = 0; i < calendarSpecialDates.size(); i++) {
                Special special = new Special();
                special.setTime(calendarSpecialDates.get(i).getDate());
                special.setType(calendarSpecialDates.get(i).getType());
                special.setPrice(calendarSpecialDates.get(i).getPrice());
                specialList.add(special);
            }
            paras.put("special", specialList);
        }

        //图片
        if (uploadedFileId > 0) {
            List<String> picList = new ArrayList<>();
            picList.add("" + uploadedFileId);
            paras.put("picList", picList);
        }

        HttpRequestUtils.postJson(MGN_SUBMIT_EDIT_URL, paras, new RequestCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                super.onSuccess(commonBean);
                // On success the activity closes after the toast; otherwise the server's info text
                // is shown and editing continues.
                if (commonBean.status == ResultCode.SUCCESS_CODE) {
                    ToastUtils.showToast(PubMgnUpdateActivity.this, "提交审核成功,我们会尽快审核,请耐心等待");
                    PubMgnUpdateActivity.this.finish();
                } else {
                    ToastUtils.showToast(PubMgnUpdateActivity.this, commonBean.info);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // On a network failure the screen stays open with all edits kept, so the user can
                // submit again.
                ToastUtils.showToast(PubMgnUpdateActivity.this, R.string.exception_request);
            }
        });
    }
}
