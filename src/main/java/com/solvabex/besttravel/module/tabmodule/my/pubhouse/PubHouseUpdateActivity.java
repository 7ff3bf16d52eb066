/*
 * Lets a host edit an already published listing whose id arrives in the launching intent:
 * loadHotel fetches it, turns the response into hotelData plus local lists of facilities, images,
 * check-in rules and price dates, and each setting row then opens an editor screen for a result.
 * onActivityResult copies back only the fields or lists that editor owns, so edits from different
 * rows accumulate in the same hotelData and lists. The preview tag passes the current state to a
 * detail screen, and the submit button flattens all of it into one JSON body posted to the update
 * endpoint. Every click depends on the load having succeeded, since onClick does nothing but show
 * an error toast while hotelData is still null.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import api.ResultCode;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.solvabex.besttravel.db.bean.house.CheckInRuleBean;
import com.solvabex.besttravel.db.bean.house.HousePositionBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDevBean;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.UploadHouseImageActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Mandate;
import com.solvabex.besttravel.module.bean.UpdateHotel;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.HouseCalendarModifyActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Facility;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Special;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * Edit screen for an existing listing; all state lives in the fields below and survives only as
 * long as this activity instance.
 */
public class PubHouseUpdateActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Nine setting rows, each of which opens one editor screen through onClick and is filled with
	 * its labels in initData.
	 */
	private HouseResSettingView devView, houseDesView, houseInfoView, spaceTypeView,
			roomTypeView, priceSetView, dateSetView, positionView, checkInRequireView;
	private RelativeLayout uploadImageLayout;
	private ImageView uploadImageView;
	private TextView submitVerifyView;
	private ProgressBar progressBar;
	/**
	 * Each request code is sent to its editor both as the "tag" extra and as the
	 * startActivityForResult code, and onActivityResult switches on it; the image upload screen
	 * uses the literal 8198 in the same two roles.
	 */
	private static final int ROOM_TYPE_REQUEST = 0x201;
	private static final int HOUSE_INFO_REQUEST = 0x202;
	private static final int HOUSE_DEV_REQUEST = 0x203;
	private static final int CHECKIN_REQUIRE_REQUEST = 0x204;
	private static final int SPACE_TYPE_REQUEST = 0x205;
	private static final int HOUSE_DES_REQUEST = 0x206;
	private static final int DATE_SET_REQUEST = 0x207;
	private static final int PRICE_SET_REQUEST = 0x208;
	private static final int POSITION_REQUEST = 0x209;
	/**
	 * Facilities built from the server's facility list, later replaced whole by the facilities
	 * editor's result and turned into Facility entries on submit.
	 */
	private ArrayList<PubHouseDevBean> devList;
	/**
	 * The first three lists are filled from the server's priceList; orderDayDates and
	 * prePaymentDates only reach the preview, while specialDates is also sent on submit;
	 * specialDateList holds the last calendar result.
	 */
	private ArrayList<ServiceDate> orderDayDates,prePaymentDates,specialDates,specialDateList;
	/**
	 * Listing pictures; the first one is the picture shown in uploadImageView, and their ids form
	 * picList on submit.
	 */
	private ArrayList<PubHouseUploadBean> imageList;
	private ArrayList<CheckInRuleBean> ruleList;
	private org.xutils.image.ImageOptions imageOptions;
	/**
	 * Stays -1 unless the intent carries "pubHouseId"; initData closes the screen for any value of
	 * 0 or below.
	 */
	private int hotelId = -1;
	/**
	 * Null until loadHotel succeeds with data; onClick checks it before doing anything, and the
	 * editors' results are written into it field by field.
	 */
	private UpdateHotel.Data hotelData;
	/**
	 * Rebuilt from hotelData each time the position row is clicked, and replaced by the location
	 * editor's result.
	 */
	private HousePositionBean housePosition;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pubhouse;
	}

	@Override
	protected void initView() {
		super.initView();
		houseDesView = (HouseResSettingView) findViewById(R.id.id_house_des);
		houseInfoView = (HouseResSettingView) findViewById(R.id.id_house_info);
		spaceTypeView = (HouseResSettingView) findViewById(R.id.id_house_space_type);
		roomTypeView = (HouseResSettingView) findViewById(R.id.id_house_room_type);
		priceSetView = (HouseResSettingView) findViewById(R.id.id_house_price_set);
		dateSetView = (HouseResSettingView) findViewById(R.id.id_house_date_set);
		positionView = (HouseResSettingView) findViewById(R.id.id_house_position);
		checkInRequireView = (HouseResSettingView) findViewById(R.id.id_house_checkin_require);
		devView = (HouseResSettingView) findViewById(R.id.id_house_dev);
		uploadImageLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
		submitVerifyView = (TextView) findViewById(R.id.id_submit_verify);
		uploadImageView = (ImageView) findViewById(R.id.id_upload_image_iv);
		progressBar = (ProgressBar) findViewById(R.id.pbTitle);

		setTitleText(R.string.pub_house_title);
		setRightTagText(R.string.preview);

		bindListeners();
	}

	/**
	 * Registers this activity as listener for the nine rows, the image area and the submit button;
	 * onClick dispatches on the view id.
	 */
	private void bindListeners() {
		houseDesView.setOnClickListener(this);
		uploadImageLayout.setOnClickListener(this);
		submitVerifyView.setOnClickListener(this);
		devView.setOnClickListener(this);
		roomTypeView.setOnClickListener(this);
		houseInfoView.setOnClickListener(this);
		checkInRequireView.setOnClickListener(this);
		spaceTypeView.setOnClickListener(this);
		priceSetView.setOnClickListener(this);
		dateSetView.setOnClickListener(this);
		positionView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Loading is shown through the base class's dialog during requests, so the title bar
		// progress bar stays hidden.
		progressBar.setVisibility(View.GONE);
		// Each row gets its title, its base description and the unfinished label, followed by
		// setRightTextWithColor with the finished label in orange.
		devView.setTexts(getString(R.string.pub_house_dev), getString(R.string.pub_house_dev_base),
				getString(R.string.unfinish));
		devView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		houseDesView.setTexts(getString(R.string.pub_house_des), getString(R.string.pub_house_des_base),
				getString(R.string.unfinish));
		houseDesView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		houseInfoView.setTexts(getString(R.string.pub_house_info),
				getString(R.string.pub_house_info_base), getString(R.string.unfinish));
		houseInfoView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		spaceTypeView.setTexts(getString(R.string.pub_house_space_type),
				getString(R.string.pub_house_space_type_base), getString(R.string.unfinish));
		spaceTypeView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		roomTypeView.setTexts(getString(R.string.pub_house_room_type),
				getString(R.string.pub_house_room_type_base), getString(R.string.unfinish));
		roomTypeView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		priceSetView.setTexts(getString(R.string.pub_house_price_set),
				getString(R.string.pub_house_price_set_base), getString(R.string.unfinish));
		priceSetView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		dateSetView.setTexts(getString(R.string.pub_house_date_set),
				getString(R.string.pub_house_date_set_base), getString(R.string.unfinish));
		dateSetView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		positionView.setTexts(getString(R.string.pub_house_position),
				getString(R.string.pub_house_position_base), getString(R.string.unfinish));
		positionView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		checkInRequireView.setTexts(getString(R.string.pub_house_checkin_require),
				getString(R.string.pub_house_checkin_require_base), getString(R.string.unfinish));
		checkInRequireView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
		
		// The lists must exist before loadHotel runs, because its callback appends to them instead
		// of creating them.
		devList=new ArrayList<>();
		imageList=new ArrayList<>();
		orderDayDates=new ArrayList<>();
		prePaymentDates=new ArrayList<>();
		specialDates=new ArrayList<>();
		specialDateList=new ArrayList<>();
		ruleList=new ArrayList<>();
		// Shared by both places that show a picture: center-cropped to full screen width by 240
		// dp, with GIFs not ignored.
		imageOptions =
				new org.xutils.image.ImageOptions.Builder()
						.setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
						.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
						.build();
		// Bundle.getInt yields 0 when the key is missing, so a launch without "pubHouseId" falls
		// to the error branch below.
		if (getIntent() != null && getIntent().getExtras() != null) {
			hotelId = getIntent().getExtras().getInt("pubHouseId");
		}
		// An id such as 42 starts the load; 0 or -1 shows the exception toast and finishes at
		// once.
		if(hotelId>0) {
			loadHotel(hotelId);
		}else{
			ToastUtils.showToast(this, R.string.exception);
			finish();
		}
	}

	/**
	 * Blocks the UI with a non-cancelable dialog, requests the listing by id with a GET query, and
	 * fills the fields from the callback on the main flow of the request helper.
	 */
	public void loadHotel(int id) {
		showLoadingNotCancelable();
		Map<String,String> params=new HashMap<>(1);
		// The single query parameter is the id as text, so id 42 becomes hid=42.
		params.put("hid",id+"");
		HttpRequestUtils.getWithQuery("https://www.travelapp.example/index.php?m=Api&c=Hotel&a=updateHotel", params, new RequestCallBack<UpdateHotel>() {
			// Invoked from onSuccess below; it dismisses the dialog first, and when the status is
			// not SUCCESS_CODE nothing else happens, leaving hotelData null and the screen open.
			public void handleHotelResult(UpdateHotel result) {
				super.onSuccess(result);
				dismissLoadingDialog();
				if (result.status == ResultCode.SUCCESS_CODE) {
					hotelData = result.data;
					if (hotelData != null) {
						// Each facility becomes a PubHouseDevBean carrying its fid, name, type and
						// status, with the constant 9999999 as the first argument; entries are
						// appended, so a second load on the same instance would duplicate them.
						List<UpdateHotel.Data.Facility> dataList = hotelData.facility;
						if (dataList != null && dataList.size() > 0) {
							for (int j = 0; j < dataList.size(); j++) {
								PubHouseDevBean data = new PubHouseDevBean(9999999, dataList.get(j).fid,
										dataList.get(j).name, dataList.get(j).type, dataList.get(j).status, null);
								devList.add(data);
							}
						}
						// The first picture is bound to the preview image, and every picture, the
						// first included, becomes an upload bean holding its fid as image id and
						// its url as path.
						List<UpdateHotel.Data.PicList> picList = hotelData.picList;
						if (picList != null && picList.size() > 0) {
							x.image().bind(uploadImageView,picList.get(0).pic_url,
									imageOptions);
							for (int j = 0; j < picList.size(); j++) {
								PubHouseUploadBean data = new PubHouseUploadBean();
								data.setImgId(picList.get(j).fid);
								data.setImgPath(picList.get(j).pic_url);
								imageList.add(data);
							}
						}

						// Each mandate becomes a CheckInRuleBean from its fid and name, with the
						// last argument fixed at 1.
						List<UpdateHotel.Data.Mandate> mandates = hotelData.mandate;
						if (mandates != null && mandates.size() > 0) {
							for (int j=0;j< mandates.size();j++) {
								CheckInRuleBean bean=new CheckInRuleBean(9999999, mandates.get(j).fid,
									mandates.get(j).name, 1);
								ruleList.add(bean);
							}
						}
						// The three price lists are converted in the same way into ServiceDate
						// date and price; only the special entries also carry a type.
						if(hotelData.priceList!=null){
							if(result.data.priceList.orderDay!=null){
								for(int j=0;j<result.data.priceList.orderDay.size();j++){
									ServiceDate serviceDate=new ServiceDate();
									serviceDate.setDate(result.data.priceList.orderDay.get(j).time);
									serviceDate.setPrice(result.data.priceList.orderDay.get(j).price);
									orderDayDates.add(serviceDate);
								}
							}
							if(result.data.priceList.prePayment!=null){
								for(int j=0;j<result.data.priceList.prePayment.size();j++){
									ServiceDate serviceDate=new ServiceDate();
									serviceDate.setDate(result.data.priceList.prePayment.get(j).time);
									serviceDate.setPrice(result.data.priceList.prePayment.get(j).price);
									prePaymentDates.add(serviceDate);
								}
							}
							if(result.data.priceList.special!=null){
								for(int j=0;j<result.data.priceList.special.size();j++){
									ServiceDate serviceDate=new ServiceDate();
									serviceDate.setDate(result.data.priceList.special.get(j).time);
									serviceDate.setPrice(result.data.priceList.special.get(j).price);
									serviceDate.setType(result.data.priceList.special.get(j).type);
									specialDates.add(serviceDate);
								}
							}
						}

					} else {
						// A successful status with no data is treated as an error and closes the
						// screen.
						ToastUtils.showToast(PubHouseUpdateActivity.this, R.string.exception);
						finish();
					}
				}
			}

			@Override
			public void onSuccess(UpdateHotel result) {
				handleHotelResult(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The request failed: the dialog is dismissed and a toast shown, but the screen
				// stays open with hotelData null, so every click then shows the exception toast.
				super.onError(ex, isOnCallback);
				dismissLoadingDialog();
				ToastUtils.showToast(PubHouseUpdateActivity.this, R.string.exception_request);
			}
		});
	}
	
	/**
	 * The result code is not consulted; a case only changes state when an Intent came back, so an
	 * editor closed without returning data leaves everything unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ROOM_TYPE_REQUEST:
				if (data != null) {
					// Only the room type field is copied, so edits made by other editors in
					// hotelData are kept.
					UpdateHotel.Data roomTypeResult = (UpdateHotel.Data) data.getSerializableExtra("roomTypeResult");
					hotelData.hotel_type = roomTypeResult.hotel_type;
				}
				break;
			case HOUSE_INFO_REQUEST:
				if (data != null) {
					UpdateHotel.Data houseInfoResult = (UpdateHotel.Data) data.getSerializableExtra("houseInfoResult");
					hotelData.max_person = houseInfoResult.max_person;
					hotelData.bed_num = houseInfoResult.bed_num;
					hotelData.bathroom_num = houseInfoResult.bathroom_num;
					hotelData.bedroom_num = houseInfoResult.bedroom_num;
				}
				break;
			case HOUSE_DEV_REQUEST:
				if (data != null) {
					// The facility list is replaced as a whole by the editor's list rather than
					// merged.
					devList=data.getParcelableArrayListExtra("houseDevResult");
				}
				break;
			case CHECKIN_REQUIRE_REQUEST:
				if (data != null) {
					UpdateHotel.Data pubCheckInResult = (UpdateHotel.Data) data.getSerializableExtra("pubCheckInResult");
					// The rule list is replaced by the returned "mandates" list along with the
					// five check-in fields.
					ruleList = (ArrayList<CheckInRuleBean>) data.getSerializableExtra("mandates");
					hotelData.max_book_days = pubCheckInResult.max_book_days;
					hotelData.min_book_days = pubCheckInResult.min_book_days;
					hotelData.check_time = pubCheckInResult.check_time;
					hotelData.out_time = pubCheckInResult.out_time;
					hotelData.use_rule = pubCheckInResult.use_rule;
				}
				break;
			case SPACE_TYPE_REQUEST:
				if (data != null) {
					UpdateHotel.Data spaceTypeResult = (UpdateHotel.Data) data.getSerializableExtra("spaceTypeResult");
					hotelData.room_type = spaceTypeResult.room_type;
				}
				break;
			case HOUSE_DES_REQUEST:
				if (data != null) {
					UpdateHotel.Data houseDesResult = (UpdateHotel.Data) data.getSerializableExtra("houseDesResult");
					hotelData.name = houseDesResult.name;
					hotelData.intro = houseDesResult.intro;
					hotelData.room_inner_intro = houseDesResult.room_inner_intro;
					hotelData.traffic_intro = houseDesResult.traffic_intro;
					hotelData.around_village_intro = houseDesResult.around_village_intro;
				}
				break;
			// The calendar result replaces the contents of specialDates in place, so that the
			// preview sees it and submitUpdate sends it.
			case DATE_SET_REQUEST:
				if (data != null) {
					specialDateList = (ArrayList<ServiceDate>) data
							.getSerializableExtra("CAR_DATE_KEY");
					if(specialDates!=null && specialDateList!=null){
						specialDates.clear();
						specialDates.addAll(specialDateList);
					}
				}
				break;
			case PRICE_SET_REQUEST:
				if (data != null) {
					UpdateHotel.Data priceSetResult = (UpdateHotel.Data) data.getSerializableExtra("priceSetResult");
					hotelData.price = priceSetResult.price;
					hotelData.deposit = priceSetResult.deposit;
					hotelData.refund = priceSetResult.refund;
				}
				break;
			case POSITION_REQUEST:
				if (data != null) {
					// The instanceof test also rejects a null extra, so any other value leaves
					// housePosition and the address fields unchanged.
					Serializable locationResult = data.getSerializableExtra("housePositionResult");
					if (locationResult != null
							&& locationResult instanceof HousePositionBean) {
						housePosition = (HousePositionBean) locationResult;
						// Country to city to region fill levels 1 to 3, street goes to level 4 and
						// town to level 5; onClick hands level 5 to the constructor before level 4
						// when it builds the bean.
						hotelData.address_level1 = housePosition.getCountry();
						hotelData.address_level2 = housePosition.getCity();
						hotelData.address_level3 = housePosition.getRegion();
						hotelData.address_level4 = housePosition.getStreet();
						hotelData.address_level5 = housePosition.getTown();
						// Coordinates are kept as text through string concatenation, e.g. a
						// latitude of 31.2 becomes "31.2".
						hotelData.lat = housePosition.getLat() + "";//latitude
						hotelData.lng = housePosition.getLon() + "";//longitude
					}
				}
				break;
			// Result of the image upload screen; the returned list replaces imageList, and an
			// empty list leaves the previously shown picture in place because bind is only called
			// when there is a first item.
			case 8198:
				if (data != null) {
					imageList = data.getParcelableArrayListExtra("uploadHotelResult");
					if(imageList!=null && imageList.size()>0) {
						x.image().bind(uploadImageView, imageList.get(0).getImgPath(),
								imageOptions);
					}
				}
				break;
		}
	}

	/**
	 * Every branch needs the loaded hotelData, so the whole dispatch sits inside the null check.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(hotelData!=null) {
		switch (view.getId()) {
			// The preview gets the current hotelData, rules, images and all three date lists under
			// the keys its detail screen reads.
			case R.id.rightTag:
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", hotelData);
				bundle.putSerializable("mandates",ruleList);
				bundle.putParcelableArrayList("images",imageList);
				bundle.putParcelableArrayList("EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY", orderDayDates);
				bundle.putParcelableArrayList("EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY", prePaymentDates);
				bundle.putParcelableArrayList("EDIT_DATE_ENTRY_INTER_SPECIAL_KEY", specialDates);
				openActivity(PreHouseDetailUpdateActivity.class, bundle);
				break;
			case R.id.id_house_room_type:
				// Editors that work on hotelData receive it as the "data" extra and return their
				// changed fields under their own result key.
				Intent roomTypeIntent = new Intent(this, RoomTypeActivity.class);
				roomTypeIntent.putExtra("tag", ROOM_TYPE_REQUEST);
				roomTypeIntent.putExtra("data", hotelData);
				startActivityForResult(roomTypeIntent, ROOM_TYPE_REQUEST);
				break;
			case R.id.id_house_des:
				Intent houseDesIntent = new Intent(this, HouseDesActivity.class);
				houseDesIntent.putExtra("tag", HOUSE_DES_REQUEST);
				houseDesIntent.putExtra("data", hotelData);
				startActivityForResult(houseDesIntent, HOUSE_DES_REQUEST);
				break;
			case R.id.id_submit_verify:
				submitUpdate();
				break;
			case R.id.id_house_dev:
				Intent houseDevIntent = new Intent(this, HouseDevActivity.class);
				houseDevIntent.putExtra("tag", HOUSE_DEV_REQUEST);
				// The facilities editor receives the facility list instead of hotelData and
				// returns a replacement list under "houseDevResult".
				houseDevIntent.putExtra("data",devList);
				startActivityForResult(houseDevIntent, HOUSE_DEV_REQUEST);
				break;
			case R.id.id_upload_image_rl:
				Intent uploadIntent = new Intent(this, UploadHouseImageActivity.class);
				// The upload screen receives the current picture list, so it starts from what is
				// already attached, with fromTag set to 1.
				uploadIntent.putExtra("tag", 8198);
				uploadIntent.putParcelableArrayListExtra("data",imageList);
				uploadIntent.putExtra("fromTag", 1);
				startActivityForResult(uploadIntent, 8198);
				break;
			case R.id.id_house_info:
				Intent houseInfoIntent = new Intent(this, HouseInfoActivity.class);
				houseInfoIntent.putExtra("tag", HOUSE_INFO_REQUEST);
				houseInfoIntent.putExtra("data", hotelData);
				startActivityForResult(houseInfoIntent, HOUSE_INFO_REQUEST);
				break;
			case R.id.id_house_checkin_require:
				Intent houseCheckRequireIntent = new Intent(this, CheckInRequireActivity.class);
				houseCheckRequireIntent.putExtra("tag", CHECKIN_REQUIRE_REQUEST);
				houseCheckRequireIntent.putExtra("data", hotelData);
				houseCheckRequireIntent.putExtra("mandates",ruleList);
				startActivityForResult(houseCheckRequireIntent, CHECKIN_REQUIRE_REQUEST);
				break;
			case R.id.id_house_space_type:
				Intent spaceTypeIntent = new Intent(this, SpaceTypeActivity.class);
				spaceTypeIntent.putExtra("tag", SPACE_TYPE_REQUEST);
				spaceTypeIntent.putExtra("data",hotelData);
				startActivityForResult(spaceTypeIntent, SPACE_TYPE_REQUEST);
				break;
			case R.id.id_house_date_set:
				// The calendar needs a base price, so the date row only opens once hotelData.price
				// is non-empty; otherwise the toast asks for the price to be set first.
				if(TextUtils.isEmpty(hotelData.price)){
					ToastUtils.showToast(this,"请先进行价格规划设置,在进行日期设置");
				}else {
					Intent dateSetIntent = new Intent(this, HouseCalendarModifyActivity.class);
					// The calendar is given the listing id and the current base price, and returns
					// its special dates under "CAR_DATE_KEY".
					dateSetIntent.putExtra("ID_KEY", hotelId);
					dateSetIntent.putExtra("PRICE_KEY", hotelData.price);
					startActivityForResult(dateSetIntent, DATE_SET_REQUEST);
				}
				break;
			case R.id.id_house_price_set:
				Intent priceSetIntent = new Intent(this, PriceSetActivity.class);
				priceSetIntent.putExtra("tag", PRICE_SET_REQUEST);
				priceSetIntent.putExtra("data",hotelData);
				startActivityForResult(priceSetIntent, PRICE_SET_REQUEST);
				break;
			case R.id.id_house_position:
				Intent locationIntent = new Intent(this, HouseLocationActivity.class);
				locationIntent.putExtra("tag", POSITION_REQUEST);
				// Built fresh from the current address levels and coordinates, so the location
				// editor starts from the latest saved values, including those returned by an
				// earlier visit.
				housePosition = new HousePositionBean(9999999, hotelData.address_level1, hotelData.address_level2,
						hotelData.address_level3, hotelData.address_level5, hotelData.address_level4,
						hotelData.lng, hotelData.lat, null);
				locationIntent.putExtra("data", housePosition);
				startActivityForResult(locationIntent, POSITION_REQUEST);
				break;
		}
	   } else {
			ToastUtils.showToast(this, R.string.exception);
		}
	}

	/**
	 * Flattens hotelData, the facilities, rules, pictures and special dates into one map and posts
	 * it as JSON to the update endpoint; only called from the submit click, after hotelData has
	 * been checked.
	 */
	private void submitUpdate(){
		Map<String,Object> upData=new HashMap<>();
		upData.put("hid",hotelId);
		upData.put("room_type",hotelData.room_type);
		upData.put("hotel_type",hotelData.hotel_type);
		upData.put("lng", hotelData.lng);
		upData.put("lat", hotelData.lat);
		upData.put("address_level1", hotelData.address_level1);
		upData.put("address_level2", hotelData.address_level2);
		upData.put("address_level3", hotelData.address_level3);
		upData.put("address_level4", hotelData.address_level4);
		upData.put("address_level5", hotelData.address_level5);
		List<Facility> facilities=new ArrayList<>();
		if(devList!=null && devList.size()>0) {
			for (int i = 0; i < devList.size(); i++) {
					Facility facility = new Facility();
					facility.setId(devList.get(i).getDevId());
					facility.setStatus(devList.get(i).getIsSelected());
					// Facility type is derived from getIsCommon: values 0 and 3 are sent as type 3
					// and any other value as type 1, so a facility with getIsCommon 2 goes out as
					// type 1.
					if (devList.get(i).getIsCommon() == 0 || devList.get(i).getIsCommon() == 3) {
						facility.setType(3);
					} else {
						facility.setType(1);
					}
					facilities.add(facility);
			}
		}
		// The facility key is always sent, as an empty list when there are no facilities.
		upData.put("facility",facilities);
		upData.put("max_person",hotelData.max_person);
		upData.put("bed_num",hotelData.bed_num);
		upData.put("bedroom_num",hotelData.bedroom_num);
		upData.put("bathroom_num",hotelData.bathroom_num);
		upData.put("name",hotelData.name);
		upData.put("intro", hotelData.intro);
		upData.put("room_inner_intro",hotelData.room_inner_intro);
		upData.put("traffic_intro",hotelData.traffic_intro);
		upData.put("around_village_intro",hotelData.around_village_intro);
		upData.put("min_book_days", hotelData.min_book_days);
        upData.put("max_book_days", hotelData.max_book_days);
        upData.put("check_time", hotelData.check_time);
		upData.put("out_time", hotelData.out_time);
		upData.put("use_rule", hotelData.use_rule);
		// Unlike facility and picList, the mandate key is only added when there is at least one
		// rule, so an empty rule list sends no mandate key at all.
		List<Mandate> IDs=new ArrayList<>();
		if(ruleList!=null && ruleList.size()>0) {
			for (int i = 0; i < ruleList.size(); i++) {
				    Mandate mandate=new Mandate();
				    mandate.setId(ruleList.get(i).getRuleId());
				    mandate.setStatus(ruleList.get(i).getIsChecked());
				    IDs.add(mandate);
			}
			upData.put("mandate",IDs);
		}
		upData.put("price", hotelData.price);
		upData.put("deposit", hotelData.deposit);
		upData.put("refund", hotelData.refund);
		// Picture ids are sent as strings, so an image id of 17 goes out as "17".
		List<String> imageIds=new ArrayList<>();
		if(imageList!=null && imageList.size()>0) {
			for (int i = 0; i < imageList.size(); i++) {
				imageIds.add("" + imageList.get(i).getImgId());
			}
		}
		upData.put("picList",imageIds);
		// specialDates holds the special dates loaded from the server, replaced by the calendar
		// screen's result when it returns one, so what the listing has is sent again.
		if(specialDates!=null){
			List<Special> specials=new ArrayList<>();
			for(int i=0;i<specialDates.size();i++){
				Special special=new Special();
				special.setTime(specialDates.get(i).getDate());
				special.setType(specialDates.get(i).getType());
				special.setPrice(specialDates.get(i).getPrice());
				specials.add(special);
			}
			// specialDates is created in initData, so special is always present, possibly as an
			// empty list.
			upData.put("special",specials);
		}
		// The non-cancelable dialog keeps the user from submitting twice while the post is
		// running.
		showLoadingNotCancelable();
		HttpRequestUtils.postJson("https://www.travelapp.example/index.php?m=Api&c=Hotel&a=updateHotel",
				upData, new RequestCallBack<CommonBean>() {
					// On SUCCESS_CODE the screen shows a toast that the listing was submitted for
					// review and closes; any other status shows the server's info text and keeps
					// the screen open for another try.
					public void onSubmitResult(CommonBean result) {
						super.onSuccess(result);
						dismissLoadingDialog();
						if (result.status == ResultCode.SUCCESS_CODE) {
							ToastUtils.showToast(PubHouseUpdateActivity.this, "提交审核成功,我们会尽快审核,请耐心等待");
							finish();
						} else {
							ToastUtils.showToast(PubHouseUpdateActivity.this, result.info);
						}
					}

					@Override
					public void onSuccess(CommonBean result) {
						onSubmitResult(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A failed post only dismisses the dialog and leaves the screen open with
						// its edits intact.
						super.onError(ex, isOnCallback);
						dismissLoadingDialog();
					}
				});
	}
}
