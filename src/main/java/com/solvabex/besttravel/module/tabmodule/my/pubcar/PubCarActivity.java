/*
 * Drives a multi-section form for publishing a rental car: each section row opens a child screen,
 * and the data each one returns is kept in a field and its row is marked finished. initData either
 * resumes a locally stored draft under the carId passed in the extras or allocates a new draft id,
 * then loads every section whose stored flag is set. onClick starts each child activity with carId
 * and a request code, and onActivityResult routes the result back into carMessage, serviceMessage,
 * addServices, carAddServiceOther, serviceDates or the image list. submitVehicle turns those
 * fields and the stored image records into one JSON request. On success it deletes the draft's
 * local records and finishes; on failure it resets submitCount so the user can try again.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.CommonCallBack;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.HouseResSettingView;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.dao.car.CarDataImpl;
import com.solvabex.besttravel.db.dao.car.CarServiceImpl;
import com.solvabex.besttravel.db.dao.car.PubCarAddServiceInImpl;
import com.solvabex.besttravel.db.dao.car.PubCarBase;
import com.solvabex.besttravel.db.dao.car.PubCarHomePage;
import com.solvabex.besttravel.db.dao.car.PubCarMessageImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.UploadHouseImageActivity;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.CarUploadCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddHoseData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData1;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarIdData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarMessageData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.PubCarBean;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.ServiceMessageData;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.PicList;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Special;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Also acts as the click listener for every section row, the cover image and the submit button,
 * and onClick handles the preview tag as well; all routing happens in onClick by view id.
 */
public class PubCarActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Section rows, each showing a title, a description and a status text; the status switches to
     * the finished label once that section's data exists, either loaded in initData or returned in
     * onActivityResult.
     */
    HouseResSettingView addServiceView, carMessageView, serviceMessageView, dataSettingView;

    TextView submitView;

    ProgressBar progressBar;
    ImageView uploadImageView;
    /**
     * Id of the draft in local storage. It stays -1 until initData reads it from the extras or
     * allocates a new one, and every DAO query, child intent and deletion is keyed by it.
     */
    private int carId = -1;
    /**
     * Request codes that tie startActivityForResult in onClick to the matching cases in
     * onActivityResult; the cover upload uses a bare literal instead, repeated in both places.
     */
    private static final int REQUEST_CAR_MESSAGE = 8193;
    private static final int REQUEST_SERVICE_MESSAGE = 8194;
    private static final int REQUEST_DATA_SETTING = 8196;
    /**
     * Option labels rebuilt by seedServiceOptions; each label is stored together with its list
     * index as a string key.
     */
    private List<String> serviceNames;//附加服务
    private List<String> translateOptions;//翻译
    private List<String> childSeatOptions;//儿童座椅
    private PubCarHomePage homePageDao;
    private PubHouseUploadImpl uploadDao;
    /**
     * Cover images (title 1) of the draft as last read from uploadDao; index 0 is the one shown in
     * uploadImageView.
     */
    private List<PubHouseUploadBean> uploadImages;//上传的图片

    private ImageOptions imageOptions;
    private PubCarAddServiceInImpl serviceOptionDao, addServiceDao;
    private PubCarMessageImpl carMessageDao;
    private CarServiceImpl carServiceDao;
    private CarDataImpl carDataDao;
    private PreferenceHelper helper;
    private static final int REQUEST_ADD_SERVICE = 8195;

    /**
     * Section data used for submission and preview. Each field stays null until it is loaded from
     * storage in initData or returned by a child screen; serviceMessage is also re-read when the
     * calendar row is clicked. submitVehicle stops with a toast while a required field is null.
     */
    private CarMessageData carMessage;
    private ServiceMessageData serviceMessage;
    private CarAddServiceData1 carAddServiceOther;
    private ArrayList<CarAddHoseData> addServices;//附加服务
    private List<ServiceDate> serviceDates;//设置服务日期

    private PubBaseImpl baseDao;
    private PubCarBase pubCarBaseDao;
    private PubCarBean carBean;

    private PubCarBean pubCarSnapshot;

    /**
     * Paths handed to the preview screen: cover images first, then the images stored under title
     * 0.
     */
    private ArrayList<String> imagePaths;


    /**
     * Sends clicks from all six views to onClick; it must run after initView has found the views,
     * otherwise these setters would be called on null fields.
     */
    private void bindListeners() {
        addServiceView.setOnClickListener(this);
        carMessageView.setOnClickListener(this);
        serviceMessageView.setOnClickListener(this);
        dataSettingView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        uploadImageView.setOnClickListener(this);

    }

    /**
     * Removes the draft's local records from each table this screen reads, ending with its base
     * entry; it is called only after the server accepts the submission, so a failed submit leaves
     * the draft in place.
     */
    private void deleteByPubId(int id) {
        uploadDao.deleteByHouse(id);
        addServiceDao.deleteServiceInfos(id);
        carMessageDao.deleteByPubCarId(id);
        carServiceDao.deleteByPubId(id);
        carDataDao.deleteByPubId(id);
        baseDao.remove(id);

    }

    /**
     * 植入服务选项
     */
    private void seedServiceOptions() {
        // Reads the three option groups (types 1, 2 and 3) stored for this draft before writing
        // anything, so the null checks further down reflect the state on entry and not the inserts
        // that follow.
        ArrayList<CarAddServiceData> storedServices = serviceOptionDao.listAddServices(carId, 1);
        ArrayList<CarAddServiceData> storedTranslations = serviceOptionDao.listSubServices(carId, 2);
        ArrayList<CarAddServiceData> storedChildSeats = serviceOptionDao.listExtraServices(carId, 3);
        // Writes the guide-service labels as group 1, using each label's index as its option key;
        // for example, the second label gets key "1".
        serviceNames = new ArrayList<String>();
        serviceNames.add("提供司机+导游服务");
        serviceNames.add("只提供司机+车服务");
        List<CarAddServiceData> hoseServiceArr = new ArrayList<>();

        for (int i = 0; i < serviceNames.size(); i++) {
            hoseServiceArr.add(new CarAddServiceData(carId, "1", "ss", i + "", serviceNames.get(i), 0));
        }
        serviceOptionDao.insertAddServices(hoseServiceArr);
        List<CarAddServiceData> translateArr = new ArrayList<>();

        // Same pattern for translation languages as group 2: three labels with keys "0" to "2".
        translateOptions = new ArrayList<String>();
        translateOptions.add("中文");
        translateOptions.add("英语");
        translateOptions.add("日语");
        for (int i = 0; i < translateOptions.size(); i++) {
            translateArr.add(new CarAddServiceData(carId, "2", "aa", i + "", translateOptions.get(i), 0));
        }
        serviceOptionDao.insertSubServices(translateArr);
        List<CarAddServiceData> childSeatArr = new ArrayList<>();

        // Same pattern for child seats as group 3: two labels with keys "0" and "1".
        childSeatOptions = new ArrayList<String>();
        childSeatOptions.add("有儿童座椅");
        childSeatOptions.add("无儿童座椅");
        for (int i = 0; i < childSeatOptions.size(); i++) {
            childSeatArr.add(new CarAddServiceData(carId, "3", "bb", i + "", childSeatOptions.get(i), 0));
        }
        serviceOptionDao.insertExtraServices(childSeatArr);
        // When a group was found on entry, a delete keyed by carId runs and the group's options
        // are inserted again with the same labels and keys; the label lists are rebuilt too, so
        // they hold the same entries on either path.
        if (storedServices != null) {
            //删除后重新写入导游服务选项
            serviceOptionDao.deleteExtraServices(carId);
            serviceNames = new ArrayList<String>();
            serviceNames.add("提供司机+导游服务");
            serviceNames.add("只提供司机+车服务");
            List<CarAddServiceData> newServiceArr = new ArrayList<>();
            for (int i = 0; i < serviceNames.size(); i++) {

                newServiceArr.add(new CarAddServiceData(carId, "1", "ss", i + "", serviceNames.get(i), 0));
            }

            serviceOptionDao.insertAddServices(newServiceArr);

        }
        if (storedTranslations != null) {
            //删除后重新写入翻译选项
            serviceOptionDao.deleteAddHoses(carId);
            List<CarAddServiceData> newTranslateArr = new ArrayList<>();

            translateOptions = new ArrayList<String>();
            translateOptions.add("中文");
            translateOptions.add("英语");
            translateOptions.add("日语");
            for (int i = 0; i < translateOptions.size(); i++) {

                newTranslateArr.add(new CarAddServiceData(carId, "2", "aa", i + "", translateOptions.get(i), 0));
            }

            serviceOptionDao.insertSubServices(newTranslateArr);
        }
        if (storedChildSeats != null) {
            //删除后重新写入儿童座椅选项
            serviceOptionDao.deleteServiceInfo(carId);
            List<CarAddServiceData> newChildSeatArr = new ArrayList<>();

            childSeatOptions = new ArrayList<String>();
            childSeatOptions.add("有儿童座椅");
            childSeatOptions.add("无儿童座椅");
            for (int i = 0; i < childSeatOptions.size(); i++) {
                newChildSeatArr.add(new CarAddServiceData(carId, "3", "bb", i + "", childSeatOptions.get(i), 0));
            }

            serviceOptionDao.insertExtraServices(newChildSeatArr);

        }

    }

    /**
     * Creates one DAO per table. serviceOptionDao and addServiceDao are separate instances of the
     * same class: the first seeds option groups, the second reads the chosen services and deletes
     * them after submit.
     */
    private void initDaos() {
        baseDao = new PubBaseImpl(this);
        pubCarBaseDao = new PubCarBase(this);
        homePageDao = new PubCarHomePage(this);
        uploadDao = new PubHouseUploadImpl(this);
        serviceOptionDao = new PubCarAddServiceInImpl(this);
        addServiceDao = new PubCarAddServiceInImpl(this);
        carMessageDao = new PubCarMessageImpl(this);
        carServiceDao = new CarServiceImpl(this);
        carDataDao = new CarDataImpl(this);
    }

    /**
     * Double-submit guard. onClick increments it and only the first increment calls submitVehicle;
     * every early return and failure path in submitVehicle resets it to 0 so the next tap retries,
     * while success closes the screen.
     */
    private int submitCount = 0;

    /**
     * 提交车辆审核
     */
    private void submitVehicle() {

        // Built as a flat map of server field names. Sections are checked in order (car info,
        // service info, add-on services, cover photos), and the first one missing stops the build
        // with a toast.
        Map<String, Object> params = new HashMap<String, Object>();

        if (carMessage == null) {
            submitCount = 0;
            ToastUtils.showToast(PubCarActivity.this, "请填写车辆信息");
            return;
        }
        params.put("city", carMessage.getCity());
        params.put("vehicle_type", carMessage.getCarType());
        params.put("vehicle_brands", carMessage.getBrand());
        params.put("vehicle_model", carMessage.getCarModel());
        params.put("vehicle_no", carMessage.getCarNumber());
        params.put("driven_distance", carMessage.getCarMileage());
        params.put("vehicle_years", carMessage.getCarAge());
        params.put("driven_zheng_id", carMessage.getCarFront());
        params.put("driven_zhu_id", carMessage.getCarHomeAge());
        params.put("driven_fu_id", carMessage.getCarSecondSheets());
        params.put("driven_years", carMessage.getDriverAge());
        params.put("driver", carMessage.getDriverIntroduce());

        if (serviceMessage == null) {
            submitCount = 0;
            ToastUtils.showToast(PubCarActivity.this, "请填写服务信息");
            return;
        }

        // Service section fields; price is the daily price that the calendar screen also receives
        // as PRICE_KEY.
        params.put("title", serviceMessage.getService_content());
        params.put("price", serviceMessage.getDay_price());
        params.put("invoice", serviceMessage.getInvoice());
        params.put("long_service", serviceMessage.getService_time());
        params.put("service_mileage", serviceMessage.getService_mileage());
        params.put("exceed_intro", serviceMessage.getOvertime_content());
        params.put("price_involve", serviceMessage.getPrice_contain());
        params.put("price_noinvolve", serviceMessage.getPrice_no_contain());
        params.put("people_num", serviceMessage.getPerson_number());
        params.put("baggage_num", serviceMessage.getLuggage_number());
        if (addServices == null) {
            submitCount = 0;
            ToastUtils.showToast(PubCarActivity.this, "请填写附加服务");
            return;
        }

        // Turns each chosen add-on, identified by title id and content id, into a server code. For
        // example, title "2" with content "1" puts service_translate = "2", and title "1" with
        // content "0" puts service_guide = "1". A later entry with the same title overwrites an
        // earlier one in the map, and unmatched ids add nothing.
        for (int i = 0; i < addServices.size(); i++) {
            if (addServices.get(i).getTitle_id().equals("1")) {
                if (addServices.get(i).getContent_id().equals("0")) {
                    params.put("service_guide", "1");//提供
                } else if (addServices.get(i).getContent_id().equals("1")) {
                    params.put("service_guide", "0");//只提供车服务
                }

            }
            if (addServices.get(i).getTitle_id().equals("2")) {
                if (addServices.get(i).getContent_id().equals("0")) {
                    params.put("service_translate", "1");//提供中文翻译
                } else if (addServices.get(i).getContent_id().equals("1")) {
                    params.put("service_translate", "2");//提供英文翻译
                } else if (addServices.get(i).getContent_id().equals("2")) {
                    params.put("service_translate", "3");//提供日文翻译
                }

            }
            if (addServices.get(i).getTitle_id().equals("3")) {
                if (addServices.get(i).getContent_id().equals("0")) {
                    params.put("child_seats", "1");//儿童椅
                } else if (addServices.get(i).getContent_id().equals("1")) {
                    params.put("child_seats", "0");//无儿童椅
                }

            }

        }
        // The free-text extra is optional and is sent only when the add-on screen returned one.
        if (carAddServiceOther != null)
            params.put("service_other", carAddServiceOther.getContent());

        // picList holds image ids as strings, with cover images (title 1) first. At least one
        // cover image is required; title 0 images are optional and appended after them.
        List<String> imageIdList = new ArrayList<String>();
        List<PubHouseUploadBean> serviceImages = uploadDao.findByHouseAndTitle(carId, 1);
        if (serviceImages.size() <= 0) {
            submitCount = 0;
            ToastUtils.showToast(PubCarActivity.this, "请上传照片");
            return;
        }
        for (int i = 0; i < serviceImages.size(); i++) {
            imageIdList.add(serviceImages.get(i).getImgId() + "");
        }

        List<PubHouseUploadBean> longServiceImages = uploadDao.findByHouseAndTitle(carId, 0);
        for (int i = 0; i < longServiceImages.size(); i++) {
            PicList pic = new PicList();
            pic.setPic_id(longServiceImages.get(i).getImgId());
            imageIdList.add(longServiceImages.get(i).getImgId() + "");
        }
        params.put("picList", imageIdList);
        // Each service date becomes one special entry with time, type and price; the key is left
        // out entirely when no dates were set.
        List<Special> specials = new ArrayList<Special>();
        if (serviceDates != null) {
            for (int i = 0; i < serviceDates.size(); i++) {
                Special special = new Special();
                special.setTime(serviceDates.get(i).getDate());
                special.setType(serviceDates.get(i).getType());
                special.setPrice(serviceDates.get(i).getPrice());
                specials.add(special);
            }
            params.put("special", specials);
        }

        // Posted as JSON. Both a non-success status and the error callback reset submitCount and
        // show a toast, leaving the local data in place for another attempt.
        HttpRequestUtils.postJson("https://www.travel-service.example/index.php?m=Api&c=vehicle&a=addVehicle", params, new RequestCallBack<CarIdData>() {
            @Override
            public void onSuccess(CarIdData result) {
                super.onSuccess(result);
                if (result.status == ResultCode.SUCCESS_CODE) {
                    ToastUtils.showToast(PubCarActivity.this, "提交审核成功,我们会尽快审核,请耐心等待");
                    String id = result.data.id;
                    // The local draft is deleted only once the server reports success, and then
                    // the screen closes.
                    deleteByPubId(carId);
                    finish();
                } else {
                    submitCount = 0;
                    ToastUtils.showToast(PubCarActivity.this, result.info);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                submitCount = 0;
                ToastUtils.showToast(PubCarActivity.this, "提交失败，请稍后重试");
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_car;
    }

    @Override
    protected void initView() {
        // Finds the views, sets the title and the preview tag text, then binds listeners; initData
        // writes texts into these views, so they must already be found.
        super.initView();
        addServiceView = (HouseResSettingView) findViewById(R.id.id_add_service);
        carMessageView = (HouseResSettingView) findViewById(R.id.id_car_message);
        serviceMessageView = (HouseResSettingView) findViewById(R.id.id_service_message);
        dataSettingView = (HouseResSettingView) findViewById(R.id.id_data_setting);
        submitView = (TextView) findViewById(R.id.id_submit_verify);
        uploadImageView = (ImageView) findViewById(R.id.id_upload_image_iv);
        progressBar = (ProgressBar) findViewById(R.id.pbTitle);
        setTitleText(R.string.pub_car_title);
        setRightTagText(R.string.preview);
        bindListeners();

    }

    @Override
    protected void initData() {
        super.initData();
        // imagePaths is created before any branch below adds to it and before onActivityResult can
        // append cover paths.
        imagePaths = new ArrayList<String>();
        carMessageView.setTexts(getString(R.string.pub_car_message),
                getString(R.string.pub_car_message_content), getString(R.string.pub_car_state));
        serviceMessageView.setTexts(getString(R.string.pub_car_service),
                getString(R.string.pub_car_service_message), getString(R.string.pub_car_state));
        addServiceView.setTexts(getString(R.string.pub_car_add_service),
                getString(R.string.pub_car_add_service_content), getString(R.string.pub_car_state));
        dataSettingView.setTexts(getString(R.string.pub_car_data_setting),
                getString(R.string.pub_car_data_setting_content), getString(R.string.pub_car_state));
        // Bundle.getInt returns 0 when pubCarId is absent, so a missing extra, like any
        // non-positive id, falls into the new-draft branch below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            carId = getIntent().getExtras().getInt("pubCarId");
        }
        // The cover image is loaded at full screen width by 240 dp, center-cropped, with GIFs not
        // ignored.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();


        // The DAOs must exist before the branch below, because both paths read or write storage.
        initDaos();
        // Resuming a draft: reseed the option groups, load the draft's flags, then fill each
        // section whose flag equals 1 and mark its row finished. A section with any other flag
        // value stays null and must be filled again before submit.
        if (carId > 0) {
            seedServiceOptions();
            carBean = homePageDao.findPubCar(carId);
            uploadImages = uploadDao.findByHouseAndTitle(carId, 1);
            List<PubHouseUploadBean> longServiceImages = uploadDao.findByHouseAndTitle(carId, 0);
            // Shows the first cover image; all cover paths, then all title 0 paths, go into
            // imagePaths for the preview.
            if (uploadImages.size() > 0) {
                x.image().bind(uploadImageView, uploadImages.get(0).getImgPath(), imageOptions);
                for (int i = 0; i < uploadImages.size(); i++) {
                    imagePaths.add(uploadImages.get(i).getImgPath());
                }

            } else {
                uploadImageView.setImageResource(R.drawable.icon_add_image_small_bg);
            }
            if (longServiceImages.size() > 0) {
                for (int i = 0; i < longServiceImages.size(); i++) {
                    imagePaths.add(longServiceImages.get(i).getImgPath());
                }
            }
            if (carBean.getAddService() == 1) {
                addServiceView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                addServices = addServiceDao.listAddHoses(carId);
                carAddServiceOther = addServiceDao.findServiceInfo(carId);
            }
            if (carBean.getCarMessage() == 1) {
                carMessageView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                carMessage = carMessageDao.findByPubCarId(carId);
            }
            System.out.println("=========" + carBean.getDataStssing());

            if (carBean.getServiceMessage() == 1) {
                serviceMessageView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                serviceMessage = carServiceDao.findByPubId(carId);
            }

            if (carBean.getDataStssing() == 1) {
                dataSettingView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                serviceDates = carDataDao.findByPubId(carId);
            }

        } else {
            // New draft id: the count of base records plus one, or 1000 when the count is not
            // positive. For example, a count of 5 gives 6 and a count of 0 gives 1000. The id is
            // then passed to baseDao.updateRange, and an empty PubCarBean is saved under it.
            carId = baseDao.getCount();
            if (carId > 0) {
                carId = carId + 1;
            } else {
                carId = 1000;
            }
            baseDao.updateRange(carId, 2, 0);
            carBean = new PubCarBean();
            carBean.setPubCarId(carId);
            homePageDao.insertPubCar(carBean);
        }
        // Hides the loading indicator after either branch has finished its synchronous storage
        // work.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null data intent counts as a result; a null intent
        // leaves the section unchanged.
        switch (requestCode) {
            //车辆信息
            case REQUEST_CAR_MESSAGE:
                if (data != null) {
                    carMessage = (CarMessageData) data.getSerializableExtra("carMessage");
                    if (carMessage != null) {
                        carMessageView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                    }
                }
                break;
            //服务信息
            case REQUEST_SERVICE_MESSAGE:
                // The service screen also returns service dates under the same key the calendar
                // uses; they replace any dates set there, but only when serviceMessage itself came
                // back.
                if (data != null) {
                    serviceMessage = (ServiceMessageData) data.getSerializableExtra("serviceMessage");
                    if (serviceMessage != null) {
                        serviceDates = data.getParcelableArrayListExtra("CAR_DATE_KEY");
                        serviceMessageView.setRightTextWithColor(getString(R.string.finished), R.color.orange);

                    }
                }
                break;
            //服务日历
            case REQUEST_DATA_SETTING:
                // The calendar row is marked finished whenever an intent came back, even if its
                // date list is null.
                if (data != null) {
                    dataSettingView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                    serviceDates = data.getParcelableArrayListExtra("CAR_DATE_KEY");
                }
                break;
            //附加服务
            case REQUEST_ADD_SERVICE:
                // The row is marked finished only for a non-null service list; the free-text extra
                // is read on its own and may be null.
                if (data != null) {
                    addServices = (ArrayList<CarAddHoseData>) data.getSerializableExtra("carAddService");
                    if (addServices != null)
                        addServiceView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                    carAddServiceOther = (CarAddServiceData1) data.getSerializableExtra("carAddServiceOther");

                }
                break;

            // 封面上传图片返回
            case 8198:
                // Cover upload returned. Completion is read from the draft's isUploadFinished flag
                // in storage, not from the intent, and the spinner stays visible until the new
                // cover finishes binding or a branch below hides it.
                progressBar.setVisibility(View.VISIBLE);
                PubCarBean carInfo = homePageDao.findPubCar(carId);
                if (carInfo != null) {
                    if (carInfo.getIsUploadFinished() == 1) {
                        uploadImages = uploadDao.findByHouseAndTitle(carId, 1);
                        if (uploadImages != null && uploadImages.size() > 0) {
                            String imagePath = uploadImages.get(0).getImgPath();
                            // The cover path is added only if it is not already listed, because
                            // imagePaths may already hold it from initData or an earlier upload.
                            if (imagePaths.size() > 0) {
                                if (!imagePaths.contains(imagePath)) {
                                    imagePaths.add(imagePath);
                                }
                            } else {
                                imagePaths.add(imagePath);
                            }

                        }
                        List<PubHouseUploadBean> longServiceImages = uploadDao.findByHouseAndTitle(carId, 0);
                        if (longServiceImages.size() > 0) {
                            for (int i = 0; i < longServiceImages.size(); i++) {
                                imagePaths.add(longServiceImages.get(i).getImgPath());
                            }
                        }
                        if (uploadImages.size() > 0) {
                            x.image().bind(uploadImageView, uploadImages.get(0).getImgPath(), imageOptions, new CommonCallBack() {
                                @Override
                                public void onFinished() {
                                    super.onFinished();
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        // Upload not finished: the add-image placeholder is set as the background.
                        uploadImageView.setBackgroundResource(R.drawable.icon_add_image_small_bg);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            //封面上传图片

            case R.id.id_upload_image_iv:
                // The upload screen gets the draft id and fromTag 2; its result comes back under
                // the literal 8198 handled in onActivityResult.
                intent = new Intent(this, UploadHouseImageActivity.class);
                intent.putExtra("pubId", carId);
                intent.putExtra("fromTag", 2);
                startActivityForResult(intent, 8198);
                break;
            //车辆信息
            case R.id.id_car_message:
                intent = new Intent(this, PubCarMessAgeActivity.class);
                intent.putExtra("pubCarMessageId", carId);
                startActivityForResult(intent, REQUEST_CAR_MESSAGE);

                break;
            //服务信息
            case R.id.id_service_message:
                intent = new Intent(this, CarServiceMessAgeActivity.class);
                intent.putExtra("pubserviceMessageId", carId);
                startActivityForResult(intent, REQUEST_SERVICE_MESSAGE);
                break;
            //服务日历
            case R.id.id_data_setting:
                // Reads serviceMessage from storage instead of using the field, so a service
                // record saved for this draft is needed before the calendar opens; the stored
                // value also replaces the in-memory one.
                serviceMessage = carServiceDao.findByPubId(carId);
                if (serviceMessage == null) {
                    ToastUtils.showToast(PubCarActivity.this, "请先进行编写服务信息中的每日价格");
                } else {
                    intent = new Intent(this, CarUploadCalendarActivity.class);
                    intent.putExtra("ID_KEY", carId);
                    intent.putExtra("PRICE_KEY", serviceMessage.getDay_price());
                    startActivityForResult(intent, REQUEST_DATA_SETTING);
                }
                break;
            //附加服务
            case R.id.id_add_service:
                intent = new Intent(this, CarAdditionalServiceActivity.class);
                intent.putExtra("pubCarAddServiceId", carId);
                startActivityForResult(intent, REQUEST_ADD_SERVICE);
                break;
            //提交审核
            case R.id.id_submit_verify:
                // A tap counts only when isSwipeEnabled() returns true; otherwise it is ignored
                // and submitCount is left unchanged.
                if (isSwipeEnabled()) {
                    submitCount++;
                    if (submitCount == 1)
                        submitVehicle();
                    else
                        ToastUtils.showToast(PubCarActivity.this, "您已提交，请耐心等待");
                }
                break;
            case R.id.rightTag:
                // The preview gets the current in-memory state, so any section that is still null
                // is passed as a null extra.
                intent = new Intent(this, CarPreviewActivity.class);
                intent.putStringArrayListExtra("img",imagePaths);
                intent.putExtra("carMessage",carMessage);
                intent.putExtra("serviceMessage",serviceMessage);
                intent.putExtra("carAddService",addServices);
                intent.putExtra("car3",carAddServiceOther);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

}
