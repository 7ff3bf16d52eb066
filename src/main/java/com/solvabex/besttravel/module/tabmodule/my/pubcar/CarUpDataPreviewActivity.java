/*
 * Shows a read-only preview of a vehicle listing passed in through the launching intent under the
 * key "data". setupViews binds the view fields, and initData then uses them: it wires an image
 * pager, starts a request for the vehicle-type list, and fills the text fields and description
 * panels from the listing. The type request's callback turns the listing's vehicle_type id into a
 * readable title once the list arrives. The picture URL list is shared between initData, which
 * builds one ImageView per URL, and onPageSelected, which keeps the "current/total" counter in
 * step as the user swipes.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar;

import api.ResultCode;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.CharteredResSettingView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarTypeData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarTyprListData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarUpdataData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 发布车辆预览
 */
public class CarUpDataPreviewActivity extends MyBaseActivity implements
	ViewPager.OnPageChangeListener {
    /** 图片 */
    private ImageView pageImageView;
    /** viewPager 适配器 */
    private ImgViewPagerAdapter imageAdapter;
    /** 图片页面集合 */
    private List<View> pageViews;
    /** 图片url集合 */
    private ArrayList<String> picUrls;
    /** 图片预览 viewPager */
    private ViewPager imagePager;
    /** 图片预览页数 */
    private TextView pageCountText;
    /** ImageOptions : 图片加载样式 */
    private ImageOptions imageOptions;
    /** 车辆类型 : 数据列表 */
    private List<CarTyprListData> carTypeList;
    /** 承租价格 */
    private TextView priceText;
    /** 车型 */
    private TextView carBrandModelText;
    /** 车类型 */
    private TextView carTypeText;
    /** 人数 */
    private TextView peopleNumberText;
    /** 行李数 */
    private TextView luggageText;
    /** 租赁时长 */
    private TextView serviceTimeText;
    /** 服务公里数 */
    private TextView serviceMileageText;
    /** 价格包含 自定义控件 */
    private CharteredResSettingView priceIncludedView;
    /** 价格不包含 自定义控件 */
    private CharteredResSettingView priceExcludedView;
    /** 超公里数说明 自定义控件 */
    private CharteredResSettingView overtimeDescribeView;
    /** 其他说明 自定义控件 */
    private CharteredResSettingView otherDescribeView;
    /** 司机介绍 自定义控件 */
    private CharteredResSettingView driverIntroduceView;
    /** 语言服务 */
    private TextView languageServiceText;
    /** 导游 */
    private TextView guideText;
    /** 儿童座椅 */
    private TextView childSeatText;
    /** 车辆详情 */
    private CarUpdataData.Data carData;

    /**
     * Fetches the vehicle-type list with no query parameters. The callback reads carData, which
     * initData assigns only after this call returns, so the type label is filled only if carData
     * is set by the time the response is handled.
     */
    private void showCarData() {
	// 车辆类型
        HttpRequestUtils.getWithQuery("http://www.service.example/index.php?m=Api&c=Vehicle&a=baseData", new HashMap<>(),
		new RequestCallBack<CarTypeData>() {

		    // On a success status, replaces carTypeList with the server list and writes into
		    // carTypeText the title of the entry whose id equals carData.vehicle_type. The loop
		    // does not stop at a match, so if ids repeat the last match wins; with no match the
		    // label keeps its layout text.
		    public void onCarTypeSuccess(CarTypeData data) {
			super.onSuccess(data);
			if (data.status == ResultCode.SUCCESS_CODE) {
			    carTypeList = data.data.data;
			    if (carData != null) {
				for (int i = 0; i < carTypeList.size(); i++) {
				    if (carTypeList.get(i).id
					    .equals(carData.vehicle_type)) {
					carTypeText
						.setText(carTypeList.get(i).title);
				    }
				}
			    }
			}
		    }

		    @Override
		    public void onError(Throwable ex, boolean isOnCallback) {
			super.onError(ex, isOnCallback);
		    }

		    // Routes the typed result through onCarTypeSuccess, which calls the base onSuccess
		    // before its own handling.
		    @Override
		    public void onSuccess(CarTypeData result) {
			onCarTypeSuccess(result);
		    }
		});
    }

    /**
     * Opens the full-screen image viewer with the given URL list; the start index is passed as the
     * string "1", not as an int.
     */
    protected void showImages(ArrayList<String> urls) {
	Intent intent = new Intent(CarUpDataPreviewActivity.this,
		ImagePagerActivity.class);
	intent.putExtra("image_urls", urls);
	intent.putExtra("image_index", "1");
	startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
	return R.layout.activity_car_up_data_preview;
    }

    @Override
    protected void setupViews() {
	super.setupViews();
	imagePager = (ViewPager) findViewById(R.id.img_vp);
	pageCountText = (TextView) findViewById(R.id.id_count);
	priceText = (TextView) findViewById(R.id.chartered_price);
	carBrandModelText = (TextView) findViewById(R.id.tv_car_type);
	carTypeText = (TextView) findViewById(R.id.tv_type);
	peopleNumberText = (TextView) findViewById(R.id.tv_number);
	luggageText = (TextView) findViewById(R.id.tv_luggage);
	serviceTimeText = (TextView) findViewById(R.id.tv_service_time);
	serviceMileageText = (TextView) findViewById(R.id.tv_service_kilometre);
	priceIncludedView = (CharteredResSettingView) findViewById(R.id.price_comprise);
	priceExcludedView = (CharteredResSettingView) findViewById(R.id.price_no_comprise);
	overtimeDescribeView = (CharteredResSettingView) findViewById(R.id.overtime_describe);
	languageServiceText = (TextView) findViewById(R.id.tv_language_service);
	guideText = (TextView) findViewById(R.id.tv_guide);
	childSeatText = (TextView) findViewById(R.id.tv_seat);
	otherDescribeView = (CharteredResSettingView) findViewById(R.id.other);
	driverIntroduceView = (CharteredResSettingView) findViewById(R.id.driver_introduce);
	TextView rightTag = (TextView) findViewById(R.id.rightTag);
	setTitleText(R.string.preview);
	// The title bar's right-hand tag is hidden on this screen.
	rightTag.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
	super.initData();
	// The pages and adapter are created before the intent check, so the pager has an adapter even
	// when no listing is passed.
	pageViews = new ArrayList<View>();
	imageAdapter = new ImgViewPagerAdapter(this);
	imagePager.setAdapter(imageAdapter);

	if (getIntent() != null) {
	    carTypeList = new ArrayList<CarTyprListData>();
	    picUrls = new ArrayList<String>();
	    showCarData();
	    // The listing is expected as a serializable CarUpdataData.Data; when it is absent, every
	    // field keeps its layout default and only the type request runs.
	    carData = (CarUpdataData.Data) getIntent().getSerializableExtra(
		    "data");
	    if (carData != null) {
		if (carData.picList != null) {
		    // Images are sized to the full screen width by 240dp and center-cropped, with the same
		    // transparent drawable shown while loading and on failure.
		    imageOptions = new ImageOptions.Builder()
			    .setIgnoreGif(false)
			    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			    .setLoadingDrawableId(
				    R.mipmap.img_round_transparent_bg)
			    .setFailureDrawableId(
				    R.mipmap.img_round_transparent_bg)
			    .setSize(DensityUtil.getScreenWidth(),
				    DensityUtil.dip2px(240)).build();
		    if (carData.picList.size() > 0) {
			for (int i = 0; i < carData.picList.size(); i++) {
			    picUrls.add(carData.picList.get(i).pic_url);
			}
			// xUtils binds one ImageView per URL, and each view is added to pageViews. The adapter
			// receives the same growing lists on every pass, so after the loop it holds all pages.
			for (int i = 0; i < picUrls.size(); i++) {
			    pageImageView = new ImageView(CarUpDataPreviewActivity.this);
			    x.image().bind(pageImageView, picUrls.get(i), imageOptions);
			    pageViews.add(pageImageView);
			    imageAdapter.setImageUrls(picUrls);
			    imageAdapter.setViews(pageViews);
			}
			// Sets the initial counter; for example, three pictures give "1/3". With an empty
			// picture list the counter is left untouched.
			pageCountText.setText("1/" + picUrls.size());
		    }
		}
		// A price of 300 renders as "￥300/天".
		priceText.setText("￥" + carData.price + "/天");
		carBrandModelText.setText(carData.vehicle_brands + "    "
			+ carData.vehicle_model);
		peopleNumberText.setText(carData.people_num + "人");
		luggageText.setText(carData.baggage_num);
		serviceTimeText.setText(carData.long_service);
		serviceMileageText.setText(carData.service_mileage + "km");

		priceIncludedView.setTitleAndContent("价钱包含 ",
			carData.price_involve);
		priceExcludedView.setTitleAndContent("价钱不包含",
			carData.price_noinvolve);
		overtimeDescribeView.setTitleAndContent("超公里说明",
			carData.exceed_intro);
		// The "other" panel is hidden when service_other is null or empty, rather than showing an
		// empty body.
		if (!TextUtils.isEmpty(carData.service_other)) {
		    otherDescribeView.setTitleAndContent("其他说明",
			    carData.service_other);
		} else {
		    otherDescribeView.setVisibility(View.GONE);
		}

		driverIntroduceView.setTitleAndContent("司机介绍", carData.driver);
		// Only "1" and "0" are mapped; any other value leaves the guide label at its layout text.
		if (carData.service_guide.equals("1")) {
		    guideText.setText("包含导游");
		} else if (carData.service_guide.equals("0")) {
		    guideText.setText("不包含导游");
		}
		if (carData.service_translate.equals("1")) {
		    languageServiceText.setText("中文");
		} else if (carData.service_translate.equals("2")) {
		    languageServiceText.setText("英语");
		}
		// Checked separately from the chain above. Because the codes are distinct, "3" still
		// yields Japanese, and codes outside 1–3 leave the label unchanged.
		if (carData.service_translate.equals("3")) {
		    languageServiceText.setText("日语");
		}
		// A child-seat flag of "1" shows yes and "0" shows no; other values leave the label as it
		// is.
		if (carData.child_seats.equals("1")) {
		    childSeatText.setText("有");
		} else if (carData.child_seats.equals("0")) {
		    childSeatText.setText("无");
		}
	    }
	}
	// Registered last, after the pages and counter are in place; from then on onPageSelected keeps
	// the counter current.
	imagePager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
	// Position is zero-based, so with three pictures, selecting the last page (position 2) shows
	// "3/3".
	pageCountText.setText((position + 1) + "/" + picUrls.size());
    }
}
