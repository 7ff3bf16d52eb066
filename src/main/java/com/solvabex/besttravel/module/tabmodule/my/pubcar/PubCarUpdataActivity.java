/*
 * Shows an edit screen for one existing car listing, loads it from the server and lets the user
 * change it in sub-screens before sending it back for review. Loading fills carData, the image
 * list and three date lists. Each section click opens a sub-screen for result, and the request
 * code it passes also comes back as the "tag" extra. onActivityResult copies the returned fields
 * into the same carData object, and submitCarData reads that object to build the POST. Because
 * onClick does nothing while carData is null, no sub-screen, preview or submit can happen until
 * the load has succeeded.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.HouseResSettingView;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.UploadHouseImageActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.CarEditCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarUpdataData;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Special;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PubCarUpdataActivity extends MyBaseActivity {
    /**
     * Request code for the calendar screen. The other sub-screens use literal codes, so this value
     * must not equal any of them or onActivityResult would match the wrong case.
     */
    private static final int REQUEST_CALENDAR = 1;
    private HouseResSettingView carMessageView, serviceMessageView,
            addServiceView, dataSettingView;
    private TextView submitView;
    private RelativeLayout uploadImageLayout;
    private ImageView uploadImageView;
    private ProgressBar progressBar;
    /**
     * Car id read from the launching intent. It stays 0 when no extras are passed, which initData
     * treats as an error instead of loading.
     */
    private int carId;
    /**
     * Holds the loaded record and is changed in place by every sub-screen result. It is null until
     * a successful load, and onClick checks it before doing anything.
     */
    private CarUpdataData.Data carData;
    private String label;
    private int index;

    /**
     * Image ids and paths that will be submitted. They are filled from the loaded picList and
     * replaced by whatever the image upload screen returns.
     */
    private ArrayList<PubHouseUploadBean> uploadedImages;
    /**
     * The first three lists are filled from the server's priceList and handed to the calendar
     * screen. calendarSpecialDates stays null until that screen returns, and only then is a
     * "special" entry sent on submit.
     */
    private ArrayList<ServiceDate> orderDayDates, prePaymentDates,
            specialDates, calendarSpecialDates;
    private ImageOptions imageOptions;
    /**
     * Reused buffer rebuilt from each image upload result and then copied into carData.picList, so
     * the preview sees the new images.
     */
    private ArrayList<CarUpdataData.PicList> carPicList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_car_updata;
    }

    @Override
    protected void initViews() {
        super.initViews();
        carMessageView = (HouseResSettingView) findViewById(R.id.id_car_message);
        serviceMessageView = (HouseResSettingView) findViewById(R.id.id_service_message);
        addServiceView = (HouseResSettingView) findViewById(R.id.id_add_service);
        dataSettingView = (HouseResSettingView) findViewById(R.id.id_data_setting);
        submitView = (TextView) findViewById(R.id.id_submit_verify);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
        uploadImageView = (ImageView) findViewById(R.id.id_upload_image_iv);
        progressBar = (ProgressBar) findViewById(R.id.pbTitle);
        setTitleText(R.string.pub_car_title);
        setRightTagText(R.string.preview);
        bindListeners();
    }

    /**
     * Builds the image options and empty lists, sets the labels of the four section rows, then
     * starts the load. The lists must exist before loadCarData because its callback appends to
     * them.
     */
    @Override
    protected void initData() {
        super.initData();
        showLoadingNotCancelable();
        // The image is center-cropped to full screen width and 240dp height. For example, on a
        // 1080px-wide screen at 3x density, 240dp becomes 720px, so the image is 1080x720.
        imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();
        uploadedImages = new ArrayList<>();
        orderDayDates = new ArrayList<>();
        prePaymentDates = new ArrayList<>();
        specialDates = new ArrayList<>();
        carPicList = new ArrayList<>();
        progressBar.setVisibility(View.GONE);
        // Each row first gets its title, description and an "unfinished" right text, then the
        // right text is set again to the finished string in orange.
        carMessageView.setTexts(getString(R.string.pub_car_message),
                getString(R.string.pub_car_message_content),
                getString(R.string.unfinish));
        carMessageView.setRightTextWithColor(getString(R.string.finished),
                R.color.orange);
        serviceMessageView
                .setTexts(getString(R.string.pub_car_service),
                        getString(R.string.pub_car_service_message),
                        getString(R.string.unfinish));
        serviceMessageView.setRightTextWithColor(
                getString(R.string.finished), R.color.orange);
        addServiceView.setTexts(
                getString(R.string.pub_car_add_service),
                getString(R.string.pub_car_add_service_content),
                getString(R.string.unfinish));
        addServiceView.setRightTextWithColor(getString(R.string.finished),
                R.color.orange);
        dataSettingView.setTexts(
                getString(R.string.pub_car_data_setting),
                getString(R.string.pub_car_data_setting_content),
                getString(R.string.unfinish));
        dataSettingView.setRightTextWithColor(getString(R.string.finished),
                R.color.orange);
        // Without extras the id stays 0, so the else branch below shows an exception toast and
        // nothing is requested.
        if (getIntent() != null && getIntent().getExtras() != null) {
            carId = getIntent().getExtras().getInt("carId");
        }
        if (carId > 0) {
            loadCarData(carId);
        } else {
            ToastUtils.showToast(PubCarUpdataActivity.this, R.string.exception);
        }
    }

    /**
     * The activity handles every click itself in onClick, which dispatches on the view id.
     */
    private void bindListeners() {
        carMessageView.setOnClickListener(this);
        serviceMessageView.setOnClickListener(this);
        addServiceView.setOnClickListener(this);
        dataSettingView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
    }

    /**
     * Requests the record by "vid" with a GET. Success goes through onSuccess to handleCarData,
     * and failure dismisses the loading dialog and shows a request error toast.
     */
    private void loadCarData(int carId) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", carId + "");
        HttpRequestUtils.getWithQuery("http://www.travel-service.example/index.php?m=Api&c=Vehicle&a=editVehicle", params, new RequestCallBack<CarUpdataData>() {
            // Runs on success. It keeps the data only when the status equals the success code and
            // data is non-null. Otherwise carData stays null and the screen stays inert.
            public void handleCarData(CarUpdataData response) {
                super.onSuccess(response);
                dismissLoadingDialog();
                if (response.status == ResultCode.SUCCESS_CODE && response.data != null) {
                    carData = response.data;
                    ArrayList<CarUpdataData.PicList> picList = carData.picList;
                    // The first picture becomes the cover image. For fids "12" and "15",
                    // uploadedImages gets ids 12 and 15 with their urls, and the cover shows the
                    // url of fid 12.
                    if (picList != null && picList.size() > 0) {
                        x.image().bind(uploadImageView, picList.get(0).pic_url, imageOptions);
                        for (int i = 0; i < picList.size(); i++) {
                            PubHouseUploadBean uploadBean = new PubHouseUploadBean();
                            // The fid is a String parsed with Integer.valueOf, so a non-numeric
                            // fid throws NumberFormatException inside the callback.
                            uploadBean.setImgId(Integer.valueOf(picList.get(i).fid));
                            uploadBean.setImgPath(picList.get(i).pic_url);
                            uploadedImages.add(uploadBean);
                        }
                    }
                    // Each price group is converted into ServiceDate entries with date and price.
                    // The lists are appended to, not cleared, so they hold exactly one load's
                    // worth of entries only because loadCarData runs once per initData.
                    if (response.data.priceList != null) {
                        if (response.data.priceList.orderDay != null) {
                            for (int i = 0; i < response.data.priceList.orderDay.size(); i++) {
                                ServiceDate date = new ServiceDate();
                                date.setDate(response.data.priceList.orderDay.get(i).time);
                                date.setPrice(response.data.priceList.orderDay.get(i).price);
                                orderDayDates.add(date);
                            }
                        }
                        if (response.data.priceList.prePayment != null) {
                            for (int i = 0; i < response.data.priceList.prePayment.size(); i++) {
                                ServiceDate date = new ServiceDate();
                                date.setDate(response.data.priceList.prePayment.get(i).time);
                                date.setPrice(response.data.priceList.prePayment.get(i).price);
                                prePaymentDates.add(date);
                            }
                        }
                        // Special dates also carry a type, which submitCarData later sends back
                        // per entry.
                        if (response.data.priceList.special != null) {
                            for (int i = 0; i < response.data.priceList.special.size(); i++) {
                                ServiceDate date = new ServiceDate();
                                date.setDate(response.data.priceList.special.get(i).time);
                                date.setPrice(response.data.priceList.special.get(i).price);
                                date.setType(response.data.priceList.special.get(i).type);
                                specialDates.add(date);
                            }
                        }
                    }
                }
            }

            // Any request failure only dismisses the dialog and toasts. carData stays null, so the
            // screen's clicks do nothing.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissLoadingDialog();
                ToastUtils.showToast(PubCarUpdataActivity.this, R.string.exception_request);
            }

            // Success is forwarded to handleCarData, which does the status check and parsing.
            @Override
            public void onSuccess(CarUpdataData result) {
                handleCarData(result);
            }
        });
    }

    /**
     * Builds the edit payload from carData, which by now holds the loaded values plus any
     * sub-screen changes. It then posts it as JSON to the same endpoint that the load uses.
     */
    private void submitCarData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", carId);
        params.put("city", carData.city);
        params.put("vehicle_type", carData.vehicle_type);
        params.put("vehicle_brands", carData.vehicle_brands);
        params.put("vehicle_model", carData.vehicle_model);
        params.put("vehicle_no", carData.vehicle_no);
        params.put("driven_distance", carData.driven_distance);
        params.put("vehicle_years", carData.vehicle_years);
        // The server keys for the three document ids carry an "_id" suffix, while carData's fields
        // do not. The *_path fields copied in onActivityResult are not sent.
        params.put("driven_zheng_id", carData.driven_zheng);
        params.put("driven_zhu_id", carData.driven_zhu);
        params.put("driven_fu_id", carData.driven_fu);
        params.put("driven_years", carData.driven_years);
        params.put("driver", carData.driver);
        params.put("title", carData.title);
        params.put("price", carData.price);
        params.put("invoice", carData.invoice);
        params.put("long_service", carData.long_service);
        params.put("service_mileage", carData.service_mileage);
        params.put("exceed_intro", carData.exceed_intro);
        params.put("price_involve", carData.price_involve);
        params.put("price_noinvolve", carData.price_noinvolve);
        params.put("people_num", carData.people_num);
        params.put("baggage_num", carData.baggage_num);
        params.put("service_guide", carData.service_guide);
        params.put("service_translate", carData.service_translate);
        params.put("child_seats", carData.child_seats);
        params.put("service_other", carData.service_other);
        // Image ids are sent as strings. An empty or null uploadedImages still sends an empty
        // "picList" array, because the put below is unconditional.
        ArrayList<String> picList = new ArrayList<String>();
        if (uploadedImages != null && uploadedImages.size() > 0) {
            for (int i = 0; i < uploadedImages.size(); i++) {
                picList.add(uploadedImages.get(i).getImgId() + "");
            }
        }
        // Special prices are sent only after the calendar screen has returned data. For example,
        // if the user never opened it, the request has no "special" key at all, even though
        // specialDates was loaded.
        if (calendarSpecialDates != null) {
            ArrayList<Special> specials = new ArrayList<Special>();
            for (int i = 0; i < calendarSpecialDates.size(); i++) {
                Special special = new Special();
                special.setTime(calendarSpecialDates.get(i).getDate());
                special.setType(calendarSpecialDates.get(i).getType());
                special.setPrice(calendarSpecialDates.get(i).getPrice());
                specials.add(special);
            }
            params.put("special", specials);
        }
        // picList is always added, after the optional special block, so its presence does not
        // depend on calendar use.
        params.put("picList", picList);
        HttpRequestUtils.postJson("http://www.travel-service.example/index.php?m=Api&c=Vehicle&a=editVehicle", params, new RequestCallBack<CommonBean>() {
            // On the success code it shows a fixed confirmation toast and closes the screen.
            // Otherwise it shows the server's info text and stays open, so the user can submit
            // again.
            public void handleSubmitResult(CommonBean response) {
                super.onSuccess(response);
                if (response.status == ResultCode.SUCCESS_CODE) {
                    ToastUtils.showToast(PubCarUpdataActivity.this, "提交审核成功,我们会尽快审核,请耐心等待");
                    finish();
                } else {
                    ToastUtils.showToast(PubCarUpdataActivity.this, response.info);
                }
            }

            // Errors from the submit request only reach the base class. No toast is shown here and
            // the screen stays open.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(CommonBean result) {
                handleSubmitResult(result);
            }
        });
    }

    /**
     * Each case copies only the fields its sub-screen edits into the shared carData, using the
     * extra key that onClick sent. Fields owned by other sections are left untouched, so edits
     * from different sub-screens build up in one object.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Car details result, which covers city, vehicle, document ids and paths, driving
            // years and driver. It dereferences carData and result without checks, so the returned
            // extra must be present.
            case 24577:
                if (data != null) {
                    // The sub-screens return a serialized CarUpdataData.Data, not the original
                    // object, so its values have to be copied back field by field.
                    CarUpdataData.Data result = (CarUpdataData.Data) data.getSerializableExtra("pubCarResult");
                    carData.city = result.city;
                    carData.vehicle_type = result.vehicle_type;
                    carData.vehicle_brands = result.vehicle_brands;
                    carData.vehicle_model = result.vehicle_model;
                    carData.vehicle_no = result.vehicle_no;
                    carData.driven_distance = result.driven_distance;
                    carData.vehicle_years = result.vehicle_years;
                    carData.driven_zheng = result.driven_zheng;
                    carData.driven_zhu = result.driven_zhu;
                    carData.driven_fu = result.driven_fu;
                    carData.driven_zheng_path = result.driven_zheng_path;
                    System.out.println("mData.driven_zheng_path:" + carData.driven_zheng_path);
                    System.out.println("carData.driven_zheng_path:" + result.driven_zheng_path);
                    carData.driven_zhu_path = result.driven_zhu_path;
                    carData.driven_fu_path = result.driven_fu_path;
                    carData.driven_years = result.driven_years;
                    carData.driver = result.driver;
                }
                break;
            // Service details result, which covers title, price, invoice, mileage, inclusions and
            // capacity. The price set here is what the calendar screen later receives as
            // PRICE_KEY.
            case 24578:
                if (data != null) {
                    CarUpdataData.Data result = (CarUpdataData.Data) data.getSerializableExtra("serviceData");
                    carData.title = result.title;
                    carData.price = result.price;
                    carData.invoice = result.invoice;
                    carData.long_service = result.long_service;
                    carData.service_mileage = result.service_mileage;
                    carData.exceed_intro = result.exceed_intro;
                    carData.price_involve = result.price_involve;
                    carData.price_noinvolve = result.price_noinvolve;
                    carData.people_num = result.people_num;
                    carData.baggage_num = result.baggage_num;
                }
                break;
            // Additional services result, which covers the guide, translation, child seat and
            // other options.
            case 24579:
                if (data != null) {
                    CarUpdataData.Data result = (CarUpdataData.Data) data.getSerializableExtra("addData");
                    carData.service_translate = result.service_translate;
                    carData.child_seats = result.child_seats;
                    carData.service_guide= result.service_guide;
                    carData.service_other = result.service_other;
                    System.out.println("addData.child_seats:" + result.child_seats);
                    System.out.println("addData.service_guide:" + result.service_guide);
                    System.out.println("addData.service_translate:" + result.service_translate);
                }
                break;
            // Image upload result, returned under the "uploadHotelResult" key that the shared
            // upload screen uses.
            case 24580:
                if (data != null) {
                    // uploadedImages is replaced, not merged, before the size check. A null or
                    // empty result therefore clears what will be submitted, while carPicList,
                    // carData.picList and the cover image keep their previous values.
                    uploadedImages = data.getParcelableArrayListExtra("uploadHotelResult");
                    CarUpdataData car = new CarUpdataData();
                    // Rebuilds the picture list in the server's shape. This keeps carData, which
                    // the preview screen receives, in step with the new uploads, and the first
                    // image becomes the cover.
                    if (uploadedImages != null && uploadedImages.size() > 0) {
                        carPicList.clear();
                        for (int i = 0; i < uploadedImages.size(); i++) {
                            CarUpdataData.PicList picList = car.new PicList();
                            picList.setFid(String.valueOf(uploadedImages.get(i).getImageId()));
                            picList.setPic_url(uploadedImages.get(i).getImgPath());
                            carPicList.add(picList);
                        }
                        // picList may be null when the loaded record had no pictures, so it is
                        // created before being cleared and refilled.
                        if (carData.picList == null) {
                            carData.picList = new ArrayList<>();
                        }
                        carData.picList.clear();
                        carData.picList.addAll(carPicList);
                        x.image().bind(uploadImageView, uploadedImages.get(0).getImgPath(), imageOptions);
                    }
                }
                break;
            // The calendar returns the full edited special list. It is kept for submit and also
            // copied into specialDates, so reopening the calendar starts from the edited values
            // instead of the loaded ones.
            case REQUEST_CALENDAR:
                if (data != null) {
                    calendarSpecialDates = (ArrayList<ServiceDate>) data.getSerializableExtra("CAR_DATE_KEY");
                    if (specialDates != null && calendarSpecialDates != null) {
                        specialDates.clear();
                        specialDates.addAll(calendarSpecialDates);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every branch is skipped until carData is loaded. Each sub-screen gets the whole carData
     * under its own key and returns under the same key.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (carData != null) {
            switch (v.getId()) {
                case R.id.id_car_message:
                    Intent carMesIntent = new Intent(this, PubCarMessAgeActivity.class);
                    // The "tag" extra equals the request code, so the sub-screen can tell which
                    // section launched it.
                    carMesIntent.putExtra("tag", 24577);
                    carMesIntent.putExtra("carData", carData);
                    startActivityForResult(carMesIntent, 24577);
                    break;
                case R.id.id_service_message:
                    Intent serviceMesIntent = new Intent(this, CarServiceMessAgeActivity.class);
                    serviceMesIntent.putExtra("tag", 24578);
                    serviceMesIntent.putExtra("serviceData", carData);
                    startActivityForResult(serviceMesIntent,
                            24578);
                    break;
                case R.id.id_add_service:
                    Intent addServiceIntent = new Intent(this,
                            CarAdditionalServiceActivity.class);
                    addServiceIntent.putExtra("tag", 24579);
                    addServiceIntent.putExtra("addData", carData);
                    startActivityForResult(addServiceIntent, 24579);
                    break;
                // The calendar receives the current base price and the three date lists. Its
                // result comes back under CAR_DATE_KEY and only replaces the special dates.
                case R.id.id_data_setting:
                    Intent dateIntent = new Intent(this, CarEditCalendarActivity.class);
                    dateIntent.putExtra("PRICE_KEY", carData.price);
                    dateIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY", orderDayDates);
                    dateIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY", prePaymentDates);
                    dateIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_SPECIAL_KEY", specialDates);
                    startActivityForResult(dateIntent, REQUEST_CALENDAR);
                    break;
                case R.id.id_submit_verify:
                    // Submission is also gated by the base class's isSwipeEnabled, and nothing
                    // happens when it returns false.
                    if (isSwipeEnabled()) {
                        submitCarData();
                    }
                    break;
                // The upload screen starts from the current image list. The "fromTag" value 2 is
                // passed so that the shared screen can tell this caller apart from the others.
                case R.id.id_upload_image_rl:
                    Intent hotelImageIntent = new Intent(this,
                            UploadHouseImageActivity.class);
                    hotelImageIntent.putExtra("tag", 24580);
                    hotelImageIntent.putParcelableArrayListExtra("data", uploadedImages);
                    hotelImageIntent.putExtra("fromTag", 2);
                    startActivityForResult(hotelImageIntent,
                            24580);
                    break;
                // The preview gets the current carData with all edits applied so far. It is opened
                // without a result, so nothing comes back to this screen.
                case R.id.rightTag: // 跳至预览
                    if (carData != null) {
                        Intent intent = new Intent(this, CarUpDataPreviewActivity.class);
                        intent.putExtra("data", carData);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
