/*
 * Screen where a merchant composes a service listing: five setting rows (introduction, content,
 * type, price, schedule), a title image, and a submit button. Each draft is keyed by pubMgnId and
 * kept in several local DAO tables. initData either reloads an existing draft or allocates a new
 * id and seeds an empty service row. Each row opens a child screen, and onActivityResult stores
 * the returned bean in a field and marks the row finished. submitVerify reads those fields plus
 * the saved title image and posts them; on success it clears every table for the id. Images come
 * from the camera or gallery, are cropped or compressed, then uploaded before being recorded as
 * the title image.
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

import app.config.AppConstants;
import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.FilePathUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.view.HouseResSettingView;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;
import com.solvabex.besttravel.db.bean.mgn.PubServiceBean;
import com.solvabex.besttravel.db.bean.mgn.ServiceTypeBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnContentImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnDateImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnPriceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.ServiceTypeImpl;
import com.solvabex.besttravel.external_utils.imagecrop.ImageCropHelper;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.ServiceBaseData;
import com.solvabex.besttravel.module.bean.UploaderBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.ManagerUploadCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Special;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.parambean.IntroList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 发布管家的入口
 */
public class PubMgnActivity extends MyBaseActivity {

    private static final String TAG = PubMgnActivity.class.getSimpleName();
    /**
     * Setting rows; each shows an "unfinished" label until its data is loaded from the database or
     * returned by a child screen.
     */
    private HouseResSettingView introduceView, contentView, typeView, priceView, dateView;
    private MgnIntroduceImpl introduceDao;
    private MgnPriceImpl priceDao;
    private PubServiceImpl serviceDao;
    private ServiceTypeImpl serviceTypeDao;
    private MgnContentImpl contentDao;
    private PubBaseImpl pubBaseDao;
    private MgnDateImpl dateDao;
    /**
     * The fields from serviceType through contentList are what submitVerify checks. Null or empty
     * means that part was never completed.
     */
    private ServiceTypeBean serviceType;//服务类型
    private MgnPriceBean priceBean;//管家价格
    private MgnIntroduceBean introduceBean;//服务简介
    private ArrayList<MgnContentBean> contentList;//服务内容
    private RelativeLayout uploadImageLayout;
    private ImageView uploadImageView;
    private ProgressBar progressBar;
    private PubHouseUploadImpl uploadDao;
    private TextView submitView;
    /**
     * Draft key shared by every DAO call and passed to each child screen. It stays -1 or 0 until
     * initData assigns a real id.
     */
    private int pubMgnId = -1;//发布服务id
    private PreferenceHelper prefs;
    /**
     * Path of the image last chosen for upload. startCrop sets it to the crop target, and
     * uploadLocalImage sets it to the uploaded file. Case 0x2005 compares against it to skip
     * re-uploading the same image.
     */
    private String imagePath;//图片路径
    /**
     * Schedule entries returned by the calendar screen. They are optional at submit time and sent
     * as the "special" list only when non-null.
     */
    private ArrayList<ServiceDate> serviceDates;
    private LinearLayout containerLayout;
    /**
     * Camera output file. takePhoto sets it before launching the camera, so case 0x3001 can find
     * the picture afterwards.
     */
    private File photoFile;
    private ImageOptions imageOptions;
    /**
     * Destination of the crop. It always uses the same file name, so each crop overwrites the
     * previous one. handleCropResult may replace it with a compressed copy.
     */
    private File cropFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_mgn;
    }

    @Override
    protected void initView() {
        super.initView();
        introduceView = (HouseResSettingView) findViewById(R.id.hrsv_service_introduce);
        contentView = (HouseResSettingView) findViewById(R.id.hrsv_service_content);
        typeView = (HouseResSettingView) findViewById(R.id.hrsv_service_type);
        priceView = (HouseResSettingView) findViewById(R.id.hrsv_price_rule);
        dateView = (HouseResSettingView) findViewById(R.id.hrsv_date_set);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
        uploadImageView = (ImageView) findViewById(R.id.id_upload_image_iv);
        this.progressBar = (ProgressBar) findViewById(R.id.pbTitle);
        this.submitView = (TextView) findViewById(R.id.id_submit_verify);
        containerLayout = (LinearLayout) findViewById(R.id.ll_pubmgn_contains);
        setTitleText(R.string.module_chartered_service);
        this.setRightTagText(R.string.preview);
        setListeners();
    }

    @Override
    protected void initData() {
        // Rows first show their base texts and "unfinished". The edit path below overrides the
        // label for each part already completed.
        super.initData();
        progressBar.setVisibility(View.GONE);
        introduceView.setTexts(getString(R.string.service_introduce), getString(R.string.service_introduce_base), getString(R.string.unfinish));
        contentView.setTexts(getString(R.string.service_content), getString(R.string.service_content_base), getString(R.string.unfinish));
        typeView.setTexts(getString(R.string.service_type), getString(R.string.service_type_base), getString(R.string.unfinish));
        priceView.setTexts(getString(R.string.pub_house_price_set), getString(R.string.service_price_rule_base), getString(R.string.unfinish));
        dateView.setTexts(getString(R.string.pub_house_date_set), getString(R.string.service_date_set_base), getString(R.string.unfinish));

        // Title image is loaded at full screen width and 240dp high, center-cropped. The same
        // options are reused when a locally uploaded image is rebound.
        imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is absent, so a launch without an id falls
            // through to the new-draft branch.
            pubMgnId = this.getIntent().getExtras().getInt("pubMgnId");
        }
        // DAOs must exist before either branch below uses them.
        initDao();
        if (pubMgnId > 0) {
            // Edit path: each part whose finished flag equals 1 gets its row marked and its bean
            // reloaded into the matching field. Parts not finished keep their field null, so
            // submitVerify will still ask for them.
            PubServiceBean serviceBean = this.serviceDao.findById(pubMgnId);
            // Second argument 1 selects the title image; only the first match is displayed.
            List<PubHouseUploadBean> listPub = this.uploadDao.findByHouseAndTitle(pubMgnId, 1);
            if (listPub.size() > 0) {
                x.image().bind(uploadImageView, listPub.get(0).getImgPath(), imageOptions);
            }
            //服务内容完善
            if (serviceBean.getSerContentFinished() == 1) {
                contentView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                contentList = contentDao.findByServiceId(pubMgnId);

            }
            //判断 日程安排完善
            if (serviceBean.getSerDateFinished() == 1) {
                dateView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                serviceDates = dateDao.findByServiceId(pubMgnId);
            }
            //管家价格设置完成
            if (serviceBean.getSerPriceFinished() == 1) {
                priceView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                priceBean = this.priceDao.findById(pubMgnId);
            }

            //服务类型设置完成
            if (serviceBean.getSerTypeFinished() == 1) {
                typeView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                serviceType = this.serviceTypeDao.findByTypeAndPage(pubMgnId, 1);
            }

            //服务简介设置完成
            if (serviceBean.getSerIntroduceFinished() == 1) {
                introduceView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                introduceBean = introduceDao.findById(pubMgnId);
            }
        } else {
            //基础数据建立
            pubMgnId = pubBaseDao.getCount();
            if (pubMgnId > 0) {
                pubMgnId = pubMgnId + 1;
            } else {
                pubMgnId = 1000;
            }
            pubBaseDao.updateRange(pubMgnId, 3, 0);

            //新增服务基础数据
            PubServiceBean serviceBean = new PubServiceBean();
            serviceBean.setPubMgnId(pubMgnId);
            // Empty service row; its finished flags are what the edit path checks on the next
            // launch.
            serviceDao.save(serviceBean);
            //本地没有服务类型时从服务器获取
            loadServiceTypes(true);
        }
    }

    /**
     * Turns the cached server JSON for service types into ServiceTypeBean rows tied to this draft
     * (third argument 0, parent pubMgnId) and saves them. With isSilent false it then opens the
     * type picker with request code 8193. When no usable cache exists, a fetch happens only in
     * silent mode, so a non-silent call without cache does nothing.
     */
    private void loadServiceTypes(final boolean isSilent) {
        Gson gson = new Gson();
        prefs = PreferenceHelper.getInstance(this, "sp_service");
        String json = prefs.getString("sp_service_result");
        if (!TextUtils.isEmpty(json)) {
            ServiceBaseData baseData = gson.fromJson(json, ServiceBaseData.class);
            if (baseData != null) {
                // Payload is nested as data.data in ServiceBaseData; each entry supplies an id and
                // a title.
                List<BaseDataBean> beanList = baseData.data.data;
                List<ServiceTypeBean> serviceTypeBeanList = new ArrayList<>();
                for (int j = 0; j < beanList.size(); j++) {
                    serviceTypeBeanList.add(new ServiceTypeBean(beanList.get(j).id, beanList.get(j).title, 0, pubMgnId));
                }
                serviceTypeDao.saveAll(serviceTypeBeanList);
                if (!isSilent) {
                    Intent intent = new Intent(this, MgnTypeActivity.class);
                    intent.putExtra("pubMgnId", pubMgnId);
                    // 8193 is 0x2001, the case in onActivityResult that reads "serviceTypeResult".
                    startActivityForResult(intent, 8193);
                }

            } else {
                if (isSilent) {
                    syncServiceTypes();
                }
            }
        } else {
            if (isSilent) {
                syncServiceTypes();
            }
        }
    }

    /**
     * The activity itself is the listener; onClick dispatches on the view id.
     */
    private void setListeners() {
        introduceView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    private void initDao() {
        pubBaseDao = new PubBaseImpl(this);
        serviceDao = new PubServiceImpl(this);
        serviceTypeDao = new ServiceTypeImpl(this);
        contentDao = new MgnContentImpl(this);
        priceDao = new MgnPriceImpl(this);
        introduceDao = new MgnIntroduceImpl(this);
        uploadDao = new PubHouseUploadImpl(this);
        dateDao = new MgnDateImpl(this);
    }

    /**
     * 判断 所有的数据 是否完善后提交
     */
    private void submitVerify() {
        // Parts are checked in a fixed order (introduction, content, type, price). The first
        // missing one shows a toast and aborts, so only one prompt appears at a time.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        if (introduceBean == null) {
            ToastUtils.showToast(this, "请填写服务简介");
            return;
        } else {
            paramMap.put("title", introduceBean.getTitle());
            paramMap.put("address", introduceBean.getSerDomain());
            // The stored service time is an index into MgnIntroduceActivity.hourLabels, and the
            // label text is what gets sent.
            paramMap.put("service_time", MgnIntroduceActivity.hourLabels[introduceBean.getSerTime()]);
            paramMap.put("city_name", introduceBean.getSerCity());
        }
        if (contentList != null && contentList.size() > 0) {
            List<IntroList> introLists = new ArrayList<IntroList>();
            for (int y = 0; y < contentList.size(); y++) {
                IntroList intro = new IntroList();
                // Each content block is sent as the uploaded image id plus its text.
                intro.setFid(contentList.get(y).getImageId());
                intro.setIntro(contentList.get(y).getText());
                introLists.add(intro);
            }
            paramMap.put("introList", introLists);
        } else {
            ToastUtils.showToast(this, "请填写服务内容");
            return;
        }
        if (serviceType == null) {
            ToastUtils.showToast(this, "请填写服务类型");
            return;
        } else {
            paramMap.put("service_type", serviceType.getServiceTypeId());
        }
        if (priceBean == null) {
            ToastUtils.showToast(this, "请填写价格规则");
            return;
        } else {
            paramMap.put("price", priceBean.getPriceDay());
            paramMap.put("price_in", priceBean.getContains());
            paramMap.put("price_out", priceBean.getUnContains());
        }
        // Schedule is optional; without it no "special" key is added.
        if (serviceDates != null) {
            ArrayList<Special> specials = new ArrayList<Special>();
            for (int i = 0; i < serviceDates.size(); i++) {
                Special special = new Special();
                special.setTime(serviceDates.get(i).getDate());
                special.setType(serviceDates.get(i).getType());
                special.setPrice(serviceDates.get(i).getPrice());
                specials.add(special);
            }
            paramMap.put("special", specials);
        }
        List<String> picStrings = new ArrayList<String>();// 要提交的图片id列表
        // Image ids are read from the database rather than from a field, so only images recorded
        // by a successful upload are submitted.
        List<PubHouseUploadBean> listPubHouseBean = uploadDao.findByHouseAndTitle(pubMgnId, 1);
        for (int i = 0; i < listPubHouseBean.size(); i++) {
            picStrings.add("" + listPubHouseBean.get(i).getImgId());
        }
        paramMap.put("picList", picStrings);
        HttpRequestUtils.postWithParams("http://www.tourapp.example/index.php?m=api&c=Keeper&a=headPic", paramMap,
                new RequestCallBack<CommonBean>() {
                    public void handleSubmit(CommonBean baseBean) {
                        super.onSuccess(baseBean);
                        // Only a SUCCESS_CODE status clears the local draft and closes the screen.
                        // Any other status leaves all data in place and shows the server message.
                        if (baseBean.status == ResultCode.SUCCESS_CODE) {
                            ToastUtils.showToast(PubMgnActivity.this, "提交审核成功,我们会尽快审核,请耐心等待");
                            clearServiceData(pubMgnId);
                            PubMgnActivity.this.finish();
                        } else {
                            ToastUtils.showToast(PubMgnActivity.this, baseBean.info);
                        }
                    }

                    @Override
                    public void onSuccess(CommonBean result) {
                        handleSubmit(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network errors get only the base callback handling; the draft remains,
                        // so the user can submit again.
                        super.onError(ex, isOnCallback);

                    }

                });

    }

    /**
     * 服务完成,删除所有数据
     *
     * @param serviceId
     */
    protected void clearServiceData(int serviceId) {
        this.pubBaseDao.remove(serviceId);
        this.introduceDao.deleteById(serviceId);
        this.contentDao.deleteById(serviceId);
        this.serviceTypeDao.deleteById(serviceId);
        this.priceDao.deleteById(serviceId);
        this.serviceDao.deleteById(serviceId);
        this.uploadDao.deleteByHouse(serviceId);
        this.dateDao.deleteByServiceId(serviceId);
    }

    /**
     * Fetches service types and caches them in preferences. The stored update time is sent as the
     * update_time query value, except that 1 is sent as "2" and values below 1 send no parameter.
     * For example, stored 0 sends nothing, stored 1 sends "2", and stored 7 sends "7".
     */
    private void syncServiceTypes() {
        prefs = PreferenceHelper.getInstance(this, "sp_service");
        final HashMap<String, Object> host = new HashMap<>(1);
        int updateTime = prefs.getInt("sp_service_update_time");
        if (updateTime == 1) {
            host.put("update_time", 2 + "");
        }
        if (updateTime > 1) {
            host.put("update_time", updateTime + "");
        }
        HttpRequestUtils
                .getWithQuery(
                        "http://www.tourapp.example/index.php?m=Api&c=keeper&a=serviceType",
                        host, new RequestCallBack<ServiceBaseData>() {
                            public void handleServiceTypes(ServiceBaseData baseData) {
                                super.onSuccess(baseData);
                                if (baseData.data != null) {
                                    // Cache is overwritten only when the server's update time is
                                    // newer than the value read before the request. The JSON is
                                    // saved in the same form loadServiceTypes later parses.
                                    if (baseData.data.update_time > updateTime) {
                                        Gson gson = new Gson();
                                        prefs.putInt2("sp_service_update_time",
                                                baseData.data.update_time);
                                        prefs.putString2("sp_service_result",
                                                gson.toJson(baseData));
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(ServiceBaseData result) {
                                handleServiceTypes(result);
                            }
                        });
    }

    /**
     * 选择菜单
     */
    private void showImageMenu() {
        View popView = LayoutInflater.from(this).inflate(R.layout.alert_header_change, null);
        final PopupWindow popup = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(DensityUtil.dip2px(135));
        popup.setWidth(DensityUtil.dip2px(250));
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        // 设置点击屏幕其他位置不关闭
        popup.setOutsideTouchable(false);
        popup.showAtLocation(containerLayout, Gravity.CENTER, 0, 0);
        popup.update();
        TextView tv_photo = (TextView) popView.findViewById(R.id.tv_photo);
        TextView tv_select = (TextView) popView.findViewById(R.id.tv_select);
        TextView tv_cancle = (TextView) popView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gallery result comes back as ImageCropHelper.REQUEST_PICK.
                ImageCropHelper.pickImage(PubMgnActivity.this);

                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void takePhoto() {
        createDirs();
        // 14-digit second-resolution timestamp keeps successive photos from overwriting each
        // other.
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        photoFile = new File(AppConstants.MANAGER_DIR + name + ".jpg");
        Uri uri = ImageUtils.getShareUri(this, photoFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 0x3001);
    }

    /**
     * Directories are created only when external storage is mounted; otherwise the later file
     * paths point into directories that may not exist.
     */
    private void createDirs() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(AppConstants.ROOT_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            File dirCropImage = new File(AppConstants.MANAGER_DIR);
            if (!dirCropImage.exists()) {
                dirCropImage.mkdirs();
            }
        }
    }

    /**
     * EXIF rotation of the image being cropped, set in startCrop and read in handleCropResult. The
     * crop shape and the rotation step both depend on it.
     */
    private int degree = 0;// 图片的旋转角度

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Child screens were launched with decimal codes 8193–8196 and 8198, which equal
        // 0x2001–0x2004 and 0x2006. None of the cases check resultCode; most treat any non-null
        // data as a completed result.
        switch (requestCode) {
            // 添加上传图片
            case 0x3001:
                LogUtils.info(TAG, "TAKE PICTURE");
                // Camera result carries no data, so the file prepared in takePhoto is checked
                // instead. If the user cancelled, the file does not exist and nothing happens.
                if (photoFile != null) {
                    if (photoFile.exists()) {
                        Uri uri11 = Uri.fromFile(photoFile);
                        String path = photoFile.getAbsolutePath();
                        if (!TextUtils.isEmpty(path)) {
                            this.startCrop(uri11, path);
                        }
                    }
                }
                break;

            // 服务类型的上传回调
            case 0x2001:
                if (data != null) {
                    serviceType = (ServiceTypeBean) data.getSerializableExtra("serviceTypeResult");
                    typeView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                }
                break;
            // 价格结算规则的回调
            case 0x2002:
                if (data != null) {
                    priceBean = (MgnPriceBean) data.getSerializableExtra("mgnPriceResult");
                    priceView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                }
                break;
            // 服务简介的回调
            case 0x2003:
                if (data != null) {
                    introduceBean = (MgnIntroduceBean) data.getSerializableExtra("pubIntroduceResult");
                    introduceView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                }
                break;
            // 服务内容的回调
            case 0x2004:
                if (data != null) {
                    // An empty returned list resets the row to unfinished, since submitVerify
                    // requires at least one content block.
                    contentList = data.getParcelableArrayListExtra("mgnContentResult");
                    if (contentList != null && contentList.size() > 0) {
                        contentView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                    } else {
                        contentView.setTexts(getString(R.string.service_content), getString(R.string.service_content_base), getString(R.string.unfinish));
                    }
                } else {
                    contentView.setTexts(getString(R.string.service_content), getString(R.string.service_content_base), getString(R.string.unfinish));
                }
                break;

            // 对原图进行裁剪
            case ImageCropHelper.REQUEST_PICK:
                if (data != null) {
                    Uri uri = data.getData();
                    // Gallery URI is turned into a file path because startCrop reads the image
                    // rotation from the path.
                    String path = FilePathUtils.getPath(this, uri);
                    LogUtils.info(TAG, "Crop.REQUEST_PICK=" + path);
                    if (!TextUtils.isEmpty(path)) {
                        this.startCrop(uri, path);
                    }
                }
                break;
            case ImageCropHelper.REQUEST_CROP:
                if (data != null) {
                    handleCropResult(resultCode, data);
                }
                break;

            case 0x2005:
                if (data != null) {
                    // Handles an image path returned under "image". The work runs off the main
                    // thread, and the progress bar is hidden again on every path.
                    progressBar.setVisibility(View.VISIBLE);
                    final String image = data.getStringExtra("image");
                    if (!TextUtils.isEmpty(image)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same path as the last uploaded image means nothing to do.
                                if (!image.equals(PubMgnActivity.this.imagePath)) {
                                    String cachePath = ImageUtils.getCachePath(image);
                                    if (!TextUtils.isEmpty(cachePath)) {
                                        // When a cache path is available, a resized copy (bounded
                                        // by 960×960, with 300 as the size parameter) is uploaded
                                        // instead of the original. uploadLocalImage deletes that
                                        // copy afterwards.
                                        String compressImageFileSized = ImageUtils
                                                .compressImageFileSized(image, 300,
                                                        cachePath, 960, 960);
                                        uploadLocalImage(compressImageFileSized, image);
                                    } else {
                                        uploadLocalImage(image, image);
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }

                        }).start();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;

            // 时间
            case 0x2006:
                if (data != null) {
                    dateView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                    // Dates arrive under "CAR_DATE_KEY" from the calendar screen opened with 8198.
                    serviceDates = data.getParcelableArrayListExtra("CAR_DATE_KEY");
                }

                break;
        }
    }

    /**
     * After a successful crop, the file is uploaded directly when no rotation is needed. Otherwise
     * a background thread reads the cropped output, rotates it by degree, overwrites cropFile, and
     * compresses it (2000, 1024, 1024) into a new cropFile before uploading. A crop error shows
     * its message; any other result code does nothing.
     */
    private void handleCropResult(int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            // Progress is shown before the upload and hidden by the upload callbacks or by the
            // null-bitmap branch.
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (degree == 0) {
                uploadCroppedImage(cropFile);
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Uri outputUri = ImageCropHelper.getOutputUri(data);
                        Bitmap sourceBitmap = ImageUtils.getBitmapFromUri(
                                PubMgnActivity.this, outputUri);
                        if (sourceBitmap != null) {
                            try {
                                sourceBitmap = ImageUtils.rotateBitmap(degree,
                                        sourceBitmap);
                                ImageUtils.saveBitmap(sourceBitmap,
                                        cropFile.getAbsolutePath());
                                cropFile = ImageUtils.compressAndSaveFile(
                                        cropFile.getAbsolutePath(), 2000, 1024,
                                        1024);
                                uploadCroppedImage(cropFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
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
        } else if (resultCode == ImageCropHelper.RESULT_ERROR) {
            Toast.makeText(this, ImageCropHelper.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the source image's rotation, then crops into the fixed crop file. Upright or 180°
     * images get a 4:3 box of width w and height w/4*3, where w is the shorter screen side; for
     * example, w = 1080 gives 1080×810. Images rotated 90° or 270° get a square w×w box. The
     * result returns as ImageCropHelper.REQUEST_CROP.
     */
    private void startCrop(Uri uri, String path) {
        createDirs();
        // Reset first so a failed read of the new image cannot leave the previous image's rotation
        // in effect.
        degree = 0;
        degree = ImageUtils.readImageDegree(path);
        LogUtils.info(TAG, "degree=" + degree);
        cropFile = new File(AppConstants.MANAGER_DIR
                + "h2c_first_image.jpg");
        if (cropFile != null) {
            // imagePath now names the crop file; handleUpload later decodes this path to show the
            // uploaded image.
            imagePath = cropFile.getAbsolutePath();
            Uri sourceUri = uri;
            Uri destUri = Uri.fromFile(cropFile);
            int width = Math.min(DensityUtil.getScreenWidth(),
                    DensityUtil.getScreenHeight());
            if (degree == 0 || degree == 180) {
                ImageCropHelper.from(sourceUri, destUri).aspectRatio(4, 3)
                        .maxSize(width, width / 4 * 3).start(this);
            } else {
                ImageCropHelper.from(sourceUri, destUri).aspectRatio(1, 1).maxSize(width, width).start(PubMgnActivity.this);
            }
        }
    }

    /**
     * Uploads the cropped file with type "keeper". On success it shows the local crop and replaces
     * the draft's title-image record, storing the server CDN path and file id. It then updates the
     * service and base rows with value 1. On error only the progress bar is hidden.
     */
    private void uploadCroppedImage(File file) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("file", file);
        paramMap.put("type", "keeper");
        HttpRequestUtils.uploadFile("http://www.tourapp.example/index.php?m=Api&c=UploadFile&a=uploader",
                paramMap, new RequestCallBack<UploaderBean>() {
                    public void handleUpload(UploaderBean baseBean) {
                        super.onSuccess(baseBean);
                        progressBar.setVisibility(View.GONE);
                        if (baseBean.data != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            uploadImageView.setImageBitmap(bitmap);
                            // Existing title images for the draft are deleted first, so at most
                            // one title record is kept per successful upload.
                            uploadDao.deleteByHouseAndTitle(pubMgnId, 1);
                            /**
                             * 把上传成功的图片保存到数据库
                             */
                            PubHouseUploadBean pubHouseBean = new PubHouseUploadBean();
                            pubHouseBean.setImgPath(baseBean.data.file.cdn_path);
                            pubHouseBean.setIsTitle(1);
                            pubHouseBean.setPubHouseId(pubMgnId);
                            pubHouseBean.setImgId(baseBean.data.file.file_id);
                            uploadDao.save(pubHouseBean);
                            serviceDao.updateTop(pubMgnId, 1);
                            pubBaseDao.updateStatus(pubMgnId, 1);
                        }
                    }

                    @Override
                    public void onSuccess(UploaderBean result) {
                        handleUpload(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Uploads cachePath, which is either a compressed copy or the original itself, and records
     * filePath as the title image. The local original path is stored, not a CDN path. When the two
     * paths differ, the temporary copy is deleted on both success and error.
     */
    private void uploadLocalImage(final String cachePath,
                                  final String filePath) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("file", new File(cachePath));
        paramMap.put("type", "keeper");
        HttpRequestUtils.uploadFile("http://www.tourapp.example/index.php?m=Api&c=UploadFile&a=uploader",
                paramMap, new RequestCallBack<UploaderBean>() {
                    public void handleUpload(UploaderBean baseBean) {
                        super.onSuccess(baseBean);
                        progressBar.setVisibility(View.GONE);
                        // Copy is deleted before the response is checked, so it is removed even
                        // when data is null.
                        if (!cachePath.equals(filePath)) {
                            ImageUtils.deleteCachedFile(cachePath);
                        }
                        if (baseBean.data != null) {
                            x.image().bind(uploadImageView, filePath, imageOptions);
                            // Recording filePath makes a later 0x2005 with the same image a no-op.
                            imagePath = filePath;
                            uploadDao.deleteByHouseAndTitle(pubMgnId, 1);
                            /**
                             * 把上传成功的图片保存到数据库
                             */
                            PubHouseUploadBean pubHouseBean = new PubHouseUploadBean();
                            pubHouseBean.setImgPath(imagePath);
                            pubHouseBean.setIsTitle(1);
                            pubHouseBean.setPubHouseId(pubMgnId);
                            pubHouseBean.setImgId(baseBean.data.file.file_id);
                            uploadDao.save(pubHouseBean);
                            serviceDao.updateTop(pubMgnId, 1);
                            pubBaseDao.updateStatus(pubMgnId, 1);
                        }
                    }

                    @Override
                    public void onSuccess(UploaderBean result) {
                        handleUpload(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (!cachePath.equals(filePath)) {
                            ImageUtils.deleteCachedFile(cachePath);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Routes taps: image area opens the picker menu, and submit runs submitVerify. Each setting
     * row opens its child screen with the draft id. The request codes match the hex cases in
     * onActivityResult (8193 = 0x2001 type, 8194 = 0x2002 price, 8195 = 0x2003 introduction, 8196
     * = 0x2004 content, 8198 = 0x2006 dates).
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.id_upload_image_rl:// 修改图片
                showImageMenu();
                break;
            case R.id.id_submit_verify:// 提交审核
                submitVerify();
                break;
            case R.id.hrsv_service_introduce:// 服务简介
                intent = new Intent(this, MgnIntroduceActivity.class);
                intent.putExtra("pubMgnId", pubMgnId);
                startActivityForResult(intent, 8195);
                break;
            case R.id.hrsv_service_content:// 服务内容
                intent = new Intent(this, MgnContentActivity.class);
                intent.putExtra("pubMgnId", pubMgnId);
                startActivityForResult(intent, 8196);
                break;
            case R.id.hrsv_service_type:// 服务类型
                // Type picker opens only if type rows already exist for this draft. Otherwise the
                // cached types are converted first, and loadServiceTypes opens the picker if the
                // cache is present.
                List<ServiceTypeBean> types = serviceTypeDao.findByParentId(pubMgnId);
                if (types.size() > 0) {
                    intent = new Intent(this, MgnTypeActivity.class);
                    intent.putExtra("pubMgnId", pubMgnId);
                    startActivityForResult(intent, 8193);
                } else {
                    loadServiceTypes(false);
                }
                break;
            case R.id.hrsv_price_rule:// 价格结算
                intent = new Intent(this, MgnCostActivity.class);
                intent.putExtra("pubMgnId", pubMgnId);
                startActivityForResult(intent, 8194);
                break;
            case R.id.hrsv_date_set:// 日程安排
                // Calendar needs the daily price as its base, so the dates row is blocked until a
                // price bean is held in memory.
                if (priceBean == null) {
                    ToastUtils.showToast(this, "请先进行价格规则设置,在进行日期设置");
                    return;
                }
                intent = new Intent(this, ManagerUploadCalendarActivity.class);
                intent.putExtra("PRICE_KEY", priceBean.getPriceDay());
                intent.putExtra("ID_KEY", pubMgnId);
                startActivityForResult(intent, 8198);
                break;
            // Preview receives only the id, so it can show just what the DAOs have saved for this
            // draft.
            case R.id.rightTag:// 预览

                bundle = new Bundle();
                bundle.putInt("pubMgnId", pubMgnId);
                this.openActivity(PreMgnDetailActivity.class, bundle);
                break;
        }
    }

}
