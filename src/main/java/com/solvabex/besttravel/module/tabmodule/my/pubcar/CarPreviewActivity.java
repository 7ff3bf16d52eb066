/*
 * Shows a read-only preview of a car listing built entirely from intent extras: car details,
 * service and pricing details, a list of add-on items, other notes and image URLs. initView binds
 * every widget and initData fills them from the extras. initData hides any section whose data is
 * missing or empty. The image URLs become ImageViews loaded by xUtils into a ViewPager. This
 * activity also listens to that pager and rewrites the "current/total" counter on each page
 * change, using the same imageUrls list that built the pages.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.CharteredResSettingView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddHoseData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData1;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarMessageData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.ServiceMessageData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Of the three page-change callbacks, only onPageSelected does any work; the other two are empty.
 */
public class CarPreviewActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener{
	private ViewPager viewPager;
	private TextView pageCountText;
	private ImageView pageImageView;
	private TextView dayPriceText;
	private TextView carModelText;
	private TextView carTypeText;
	private TextView personNumberText;
	private TextView luggageText;
	private TextView serviceTimeText;
	private TextView serviceMileageText;
	private CharteredResSettingView priceIncludeView;
	private CharteredResSettingView priceExcludeView;
	private CharteredResSettingView overtimeView;
	private TextView languageText;
	private TextView guideText;
	private LinearLayout addServiceLayout;
	private TextView seatText;
	private RelativeLayout seatLayout;
	private RelativeLayout guideLayout;
	private RelativeLayout serviceLayout;
	private CharteredResSettingView otherView;
	private CharteredResSettingView driverIntroduceView;
	/**
	 * Holds one ImageView per URL, in the same order as imageUrls, and is handed whole to the
	 * adapter.
	 */
	private List<View> pageViews;
	private ImgViewPagerAdapter pagerAdapter;
	private ImageView photoView;
	/**
	 * Built once in initData and shared by every image bind call.
	 */
	private ImageOptions imageOptions;
	/**
	 * Read from the "img" extra; its size is the total shown in the page counter, both initially
	 * and in onPageSelected.
	 */
	private ArrayList<String> imageUrls;

	/**
	 * Opens ImagePagerActivity with the URL list and a start index passed as the string "1" rather
	 * than an int; nothing in this class calls it.
	 */
	protected void startImagePager(ArrayList<String> img_paths) {
		Intent intent = new Intent(CarPreviewActivity.this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", img_paths);
		intent.putExtra("image_index", "1");
		startActivity(intent);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_car_preview;
	}
	@Override
	protected void initView() {
		super.initView();
		viewPager = (ViewPager) findViewById(R.id.img_vp);
		pageCountText = (TextView) findViewById(R.id.id_count);
		dayPriceText = (TextView) findViewById(R.id.chartered_price);
		carModelText = (TextView) findViewById(R.id.tv_car_type);
		carTypeText = (TextView) findViewById(R.id.tv_type);
		personNumberText = (TextView) findViewById(R.id.tv_number);
		luggageText = (TextView) findViewById(R.id.tv_luggage);
		serviceTimeText = (TextView) findViewById(R.id.tv_service_time);
		serviceMileageText = (TextView) findViewById(R.id.tv_service_kilometre);
		priceIncludeView = (CharteredResSettingView) findViewById(R.id.price_comprise);
		priceExcludeView = (CharteredResSettingView) findViewById(R.id.price_no_comprise);
		overtimeView = (CharteredResSettingView) findViewById(R.id.overtime_describe);
		languageText = (TextView) findViewById(R.id.tv_language_service);
		guideText = (TextView) findViewById(R.id.tv_guide);
		seatText = (TextView) findViewById(R.id.tv_seat);
		otherView = (CharteredResSettingView) findViewById(R.id.other);
		seatLayout = (RelativeLayout) findViewById(R.id.rl_seat);
		guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
		serviceLayout = (RelativeLayout) findViewById(R.id.rl_service);
		driverIntroduceView = (CharteredResSettingView) findViewById(R.id.driver_introduce);
		
		addServiceLayout = (LinearLayout) findViewById(R.id.ll_add_service);
		setTitleText(R.string.preview);
		TextView Tag = (TextView) findViewById(R.id.rightTag);
		// Hides the header's rightTag view, so the preview shows nothing on the right of the
		// title.
		Tag.setVisibility(View.GONE);
	}
	@Override
	protected void initData() {
		super.initData();
		// Seeds the four description blocks with titles and empty content; the branches below
		// either fill in the content or hide the block.
		priceIncludeView.setTitleAndContent("价钱包含 ", "");
		driverIntroduceView.setTitleAndContent("司机介绍", "");
		priceExcludeView.setTitleAndContent("价钱不包含 ", "");
		overtimeView.setTitleAndContent("超时超公里费用说明 ", "");
		
		pageViews = new ArrayList<>();
		pagerAdapter = new ImgViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		if (getIntent() != null) {
			CarMessageData carMessage=(CarMessageData) getIntent().getSerializableExtra("carMessage");
			ServiceMessageData serviceMessage = (ServiceMessageData) getIntent().getSerializableExtra("serviceMessage");
			ArrayList<CarAddHoseData> carAddService=(ArrayList<CarAddHoseData>) getIntent().getSerializableExtra("carAddService");
			CarAddServiceData1 otherNotes=(CarAddServiceData1) getIntent().getSerializableExtra("car3");
			imageUrls = getIntent().getStringArrayListExtra("img");
			 // Center-crop, full screen width by 240dp height, the same transparent drawable while
			 // loading and on failure, and GIFs are not skipped.
			 imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setLoadingDrawableId(R.mipmap.img_round_transparent_bg).setFailureDrawableId(R.mipmap.img_round_transparent_bg)
					.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
			// With an empty list, the counter keeps its layout text and the pager stays empty;
			// with 3 URLs the counter starts at "1/3".
			if(imageUrls.size() > 0){
				pageCountText.setText("1/" + imageUrls.size());
		        pagerAdapter.setImageUrls(imageUrls);
		        System.out.println("pic:"+imageUrls.size());
		        // The adapter gets both lists on every pass, so it holds all views once the last
		        // URL is bound.
		        for (int j = 0; j < imageUrls.size(); j++) {
					pageImageView = new ImageView(this);
					x.image().bind(pageImageView, imageUrls.get(j), imageOptions);
					pageViews.add(pageImageView);
					pagerAdapter.setImageUrls(imageUrls);
				    pagerAdapter.setViews(pageViews);
				}
			}
			// Without car data, the driver introduction block is hidden, but the model and type
			// texts keep their layout values.
			if (carMessage!=null) {
				carModelText.setText(carMessage.getBrand() + "    " + carMessage.getCarModel());
				carTypeText.setText(carMessage.getCarType1());
				driverIntroduceView.setTitleAndContent("司机介绍", carMessage.getDriverIntroduce());
			}else{
				driverIntroduceView.setVisibility(View.GONE);
			}
			if (serviceMessage != null) {
				// Values are concatenated as given: day price 500, 4 persons and mileage 100 show
				// as "￥500/天", "4人" and "100km".
				dayPriceText.setText("￥" + serviceMessage.getDay_price() + "/天");
				personNumberText.setText(serviceMessage.getPerson_number()
						+ "人");
				luggageText.setText(serviceMessage.getLuggage_number());
				serviceTimeText.setText(serviceMessage.getService_time());
				serviceMileageText.setText(serviceMessage.getService_mileage()
						+ "km");
				// TextUtils.isEmpty is true for both null and "", so each block is shown only when
				// it has real text.
				if (!TextUtils.isEmpty(serviceMessage.getPrice_contain())) {
					priceIncludeView.setTitleAndContent("价钱包含 ",
							serviceMessage.getPrice_contain());
				}else {
					priceIncludeView.setVisibility(View.GONE);
					
				}
				if (!TextUtils.isEmpty(serviceMessage.getPrice_no_contain())) {
					priceExcludeView.setTitleAndContent("价钱不包含 ",
							serviceMessage.getPrice_no_contain());
				}else {
					priceExcludeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(serviceMessage.getOvertime_content())) {
					overtimeView.setTitleAndContent("超公里说明 ",
							serviceMessage.getOvertime_content());
				}else {
					overtimeView.setVisibility(View.GONE);
				}
			}
			// Each entry is matched on title_id. For "2", content_id 0, 1 or 2 picks a language
			// label and any other value hides addServiceLayout. For "1" and "3", content_id "0"
			// sets the guide or seat text and "1" hides that row. Other title ids are ignored, and
			// a later entry with the same title overwrites an earlier one.
			if (carAddService != null) {
				for (int i = 0; i < carAddService.size(); i++) {
					if (carAddService.get(i).getTitle_id().equals("2")) {
						if (carAddService.get(i).getContent_id().equals("0")) {
							languageText.setText("中文");
						}else if (carAddService.get(i).getContent_id().equals("1")) {
							languageText.setText("英语");
						}else if (carAddService.get(i).getContent_id().equals("2")) {
							languageText.setText("日语");
						}else {
							addServiceLayout.setVisibility(View.GONE);
						}
					}
					if (carAddService.get(i).getTitle_id().equals("1")) {
						if (carAddService.get(i).getContent_id().equals("0")) {
							guideText.setText("包含导游");
						}else if (carAddService.get(i).getContent_id().equals("1")) {
							guideLayout.setVisibility(View.GONE);
						}
					}
					if (carAddService.get(i).getTitle_id().equals("3")) {
						if (carAddService.get(i).getContent_id().equals("0")) {
							seatText.setText("有");
						}else if (carAddService.get(i).getContent_id().equals("1")) {
							seatLayout.setVisibility(View.GONE);
						}
					}
				}
			}else{
				// With no add-on list at all, the language, seat, guide and service rows are all
				// hidden.
				addServiceLayout.setVisibility(View.GONE);
				seatLayout.setVisibility(View.GONE);
				guideLayout.setVisibility(View.GONE);
				serviceLayout.setVisibility(View.GONE);
			}
			// The extra named "car3" carries the free-text other notes; without it that block is
			// hidden.
			if (otherNotes != null) {
				otherView.setTitleAndContent("其他说明", otherNotes.getContent());
			}else {
				otherView.setVisibility(View.GONE);
			}
		}
		// Registered after the adapter is filled, and also when there is no intent.
		viewPager.setOnPageChangeListener(this);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Position is zero-based, so selecting position 2 of 5 images shows "3/5".
		pageCountText.setText((position + 1) + "/" + imageUrls.size());
	}
}
