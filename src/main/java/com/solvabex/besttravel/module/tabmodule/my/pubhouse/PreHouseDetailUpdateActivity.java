/*
 * Shows a read-only preview of a house listing passed in through the Intent: price, room, bed and
 * guest counts, address, description sections, check-in rules, facilities, refund policy, an image
 * pager and a fixed map centred on the listing. initViews looks up the views, binds click
 * listeners and sets up the map. initData then reads the "data", "images" and "mandates" extras,
 * and when the house data is present showHouseData fills the screen. Refund and room-type titles
 * come from base data cached as JSON in preferences, or fetched from the server when that cache is
 * unusable; both paths fill the shared priceRules list and refundRule field that the refund click
 * handler reads. Map placement waits for window focus and parses the latitude and longitude
 * strings copied from the house data.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapFragment;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.CheckInRuleBean;
import com.solvabex.besttravel.db.bean.house.HousePriceRuleBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.bean.UpdateHotel;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.HouseEditCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils.DialogRoomDesFragment;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils.DialogRoomDevFragment;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements the pager listener only so onPageSelected can keep the "current/total" image counter
 * in step with the swiped page.
 */
public class PreHouseDetailUpdateActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener {

	private ImageOptions imageOptions;
	/**
	 * Shared by the pager adapter, the image counter and the full-screen image pager; filled once
	 * from imageList in showHouseData and empty when no images were passed.
	 */
	private ArrayList<String> imageUrls;
	private List<View> pagerViews;
	private ImgViewPagerAdapter pagerAdapter;
	/**
	 * Required extra; when it is null the activity shows an error toast and finishes without
	 * filling any view.
	 */
	private UpdateHotel.Data houseData;
	private List<CheckInRuleBean> checkInRules;
	/**
	 * Calendar data read from the Intent at the end of showHouseData; any of the three may be null
	 * when its extra is absent, and null lists are not forwarded to the calendar.
	 */
	private ArrayList<ServiceDate> orderDates, prepaymentDates, specialDates;
	/**
	 * Description sections, one for each non-empty text field, shown by the "more" dialog; a fresh
	 * list is built on every showHouseData call.
	 */
	private ArrayList<PubHouseDesBean> descList;
	/**
	 * Stays null unless a refund rule's id equals houseData.refund; if several match, the last one
	 * wins.
	 */
	private BaseDataSimpleBean refundRule;
	/**
	 * Every rule of the refund group is appended here, matched or not, so the refund dialog can
	 * list them all when no single rule was matched.
	 */
	private ArrayList<HousePriceRuleBean> priceRules;
	private PreferenceHelper prefs;
    private ArrayList<UpdateHotel.Data.Facility> facilities;
	private TextView priceView, titleView, securityCashView, roomsView, personsView, bedsView, roomTypeView, descView,
			locationView, checkinDateView, checkoutDateView, minDayView, maxDayView, imageCountView,refundNameView,refundDetailView;
    private TextView devOneText,devTwoText,devThreeText,devFourText;
	private ImageView image1View, image2View, image3View;
    private ImageView devOneIcon,devTwoIcon,devThreeIcon,devFourIcon;
	private LinearLayout devOneLayout,devTwoLayout,devThreeLayout,devFourLayout,devMoreLayout,devLayout;
    private TextView moreDesView, selectDateView, rentDetailView;
	private RelativeLayout rentRequireLayout, checkinDateLayout, checkoutDateLayout, securityCashLayout, minDayLayout,
			maxDayLayout;
	private ViewPager viewPager;
	private CustomListView ruleListView;
	/**
	 * Holder reused for each pager page as it is created; only the list entries keep references to
	 * the pages.
	 */
	private ImageView tempImageView;
	private ArrayList<PubHouseUploadBean> imageList;
	/**
	 * Kept as strings from the house data and parsed only when the window gains focus.
	 */
	public String latitude, longitude;
	/**
	 * Assigned once in initMap; later calls keep the existing instance.
	 */
	private AMap aMap;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_house_detail;
	}

	@Override
	protected void initData() {
		// initData reads viewPager and other views assigned in initViews, so it must run after
		// initViews or those fields are still null.
		super.initData();
		setTitleText(R.string.detail_page1);
		imageUrls = new ArrayList<String>();
		pagerViews = new ArrayList<View>();
		pagerAdapter = new ImgViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// The preview screen has no right-hand title actions.
		hideRightViews();
		priceRules = new ArrayList<HousePriceRuleBean>();
		if (getIntent() != null) {
			// Options are built before showHouseData because every image bind there uses them:
			// centre-cropped, full screen width by 240dp, with the same transparent drawable while
			// loading and on failure.
			imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
					.setFailureDrawableId(R.mipmap.img_round_transparent_bg)
					.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
			houseData = (UpdateHotel.Data) getIntent().getSerializableExtra("data");
			// imageList and checkInRules may be null; showHouseData checks both before using them.
			imageList = getIntent().getParcelableArrayListExtra("images");
			checkInRules = (List<CheckInRuleBean>) getIntent().getSerializableExtra("mandates");
			// Only the house data is required; missing images or rules just leave those sections
			// empty.
			if (houseData == null) {
				ToastUtils.showToast(this, R.string.exception);
				this.finish();
			} else {
				showHouseData();
			}
		} else {
			ToastUtils.showToast(this, R.string.exception);
			this.finish();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Every lookup must finish before bindListeners runs, since it sets listeners on these
		// fields.
		imageCountView = (TextView) findViewById(R.id.id_count);
		viewPager = (ViewPager) findViewById(R.id.img_vp);
		priceView = (TextView) findViewById(R.id.id_tv_price);
		titleView = (TextView) findViewById(R.id.id_tv_title);
		roomsView = (TextView) findViewById(R.id.id_tv_rooms);
		personsView = (TextView) findViewById(R.id.id_tv_persons);
		bedsView = (TextView) findViewById(R.id.id_tv_beds);
		roomTypeView = (TextView) findViewById(R.id.id_tv_detail);
		moreDesView = (TextView) findViewById(R.id.id_tv_more_des);
		descView = (TextView) findViewById(R.id.id_tv_des_content);
		image2View = (ImageView) findViewById(R.id.iv_room_des);
		image3View = (ImageView) findViewById(R.id.iv_room_des1);
		// This preview has a third thumbnail slot, first in the row, for the first image.
		image1View = (ImageView) findViewById(R.id.iv_room_first);
		image1View.setVisibility(View.VISIBLE);
		selectDateView = (TextView) findViewById(R.id.tv_select_date);
		locationView = (TextView) findViewById(R.id.tv_location);
		rentRequireLayout = (RelativeLayout) findViewById(R.id.rl_rent_require);
		checkinDateLayout = (RelativeLayout) findViewById(R.id.rl_checkin_date);
		checkoutDateLayout = (RelativeLayout) findViewById(R.id.rl_checkout_date);
		securityCashLayout = (RelativeLayout) findViewById(R.id.rl_security_cash);
		minDayLayout = (RelativeLayout) findViewById(R.id.rl_min_day);
		maxDayLayout = (RelativeLayout) findViewById(R.id.rl_max_day);
		checkinDateView = (TextView) findViewById(R.id.tv_checkin_date);
		checkoutDateView = (TextView) findViewById(R.id.tv_checkout_date);
		securityCashView = (TextView) findViewById(R.id.tv_security_cash);
		minDayView = (TextView) findViewById(R.id.tv_min_day);
		maxDayView = (TextView) findViewById(R.id.tv_max_day);
		rentDetailView = (TextView) findViewById(R.id.tv_rent_detail);
		ruleListView = (CustomListView) findViewById(R.id.clv);
		refundNameView = (TextView) findViewById(R.id.tv_refund_name);
		refundDetailView = (TextView) findViewById(R.id.tv_refund_detail);
        devLayout = (LinearLayout) findViewById(R.id.ll_dev);
        devOneLayout = (LinearLayout) findViewById(R.id.ll_dev_one);
        devTwoLayout = (LinearLayout) findViewById(R.id.ll_dev_two);
        devThreeLayout = (LinearLayout) findViewById(R.id.ll_dev_three);
        devFourLayout = (LinearLayout) findViewById(R.id.ll_dev_four);
        devMoreLayout = (LinearLayout) findViewById(R.id.ll_dev_more);
        devOneText = (TextView) findViewById(R.id.tv_dev_one);
        devTwoText = (TextView) findViewById(R.id.tv_dev_two);
        devThreeText = (TextView) findViewById(R.id.tv_dev_three);
        devFourText = (TextView) findViewById(R.id.tv_dev_four);
        devOneIcon = (ImageView) findViewById(R.id.iv_dev_one);
        devTwoIcon = (ImageView) findViewById(R.id.iv_dev_two);
        devThreeIcon = (ImageView) findViewById(R.id.iv_dev_three);
        devFourIcon = (ImageView) findViewById(R.id.iv_dev_four);
		bindListeners();
		// The map fragment is read from the inflated layout here, so aMap exists before any focus
		// change tries to place the marker.
		initMap();
	}

	/**
	 * Fills every section of the preview from houseData; it relies on imageOptions, imageUrls,
	 * pagerAdapter and priceRules already being created in initData.
	 */
	private void showHouseData() {
        // Default refund heading; loadRulesFromCache, or a later fetch, replaces it with the title
        // of the matched rule, so it has to be set first.
        refundNameView.setText("退款政策");
		loadRulesFromCache();
		latitude = houseData.lat;
		longitude = houseData.lng;
		priceView.setText("￥" + houseData.price);
		securityCashView.setText("￥" + houseData.deposit);
		// An empty count is shown as the placeholder "x" in the formatted string rather than as an
		// empty value; the bed and guest counts below follow the same rule.
		if (TextUtils.isEmpty(houseData.bedroom_num)) {
			roomsView.setText(String.format(getString(R.string.house_detail_rooms), "x"));
		} else {
			roomsView.setText(String.format(getString(R.string.house_detail_rooms), houseData.bedroom_num));
		}
		if (TextUtils.isEmpty(houseData.bed_num)) {
			bedsView.setText(String.format(getString(R.string.house_detail_beds), "x"));
		} else {
			bedsView.setText(String.format(getString(R.string.house_detail_beds), houseData.bed_num));
		}
		if (TextUtils.isEmpty(houseData.max_person)) {
			personsView.setText(String.format(getString(R.string.house_detail_persons), "x"));
		} else {
			personsView.setText(String.format(getString(R.string.house_detail_persons), houseData.max_person));
		}
		// With no images, the counter, pager and thumbnails are left untouched.
		if (imageList != null && imageList.size() > 0) {
			for (int i = 0; i < imageList.size(); i++) {
				imageUrls.add(imageList.get(i).getImgPath());
			}
			// The counter starts at page one, for example "1/5" for five images; onPageSelected
			// updates it afterwards.
			imageCountView.setText("1/" + imageUrls.size());
			pagerAdapter.setImageUrls(imageUrls);
			System.out.println("pic:" + imageUrls.size());
			// One ImageView is created per URL and loaded asynchronously, so the pager gets N
			// pages for N URLs.
			for (int i = 0; i < imageUrls.size(); i++) {
				tempImageView = new ImageView(this);
				x.image().bind(tempImageView, imageUrls.get(i), imageOptions);
				pagerViews.add(tempImageView);
				pagerAdapter.setViews(pagerViews);
				pagerAdapter.setImageUrls(imageUrls);
			}
			// Thumbnails are filled from the front: three or more images fill all three slots, two
			// fill the first two, one fills only the first; any unfilled slot keeps its layout
			// drawable.
			if (imageList.size() >= 3) {
				x.image().bind(image1View, imageList.get(0).getImgPath(), imageOptions);
				x.image().bind(image2View, imageList.get(1).getImgPath(), imageOptions);
				x.image().bind(image3View, imageList.get(2).getImgPath(), imageOptions);
			}
			if (imageList.size() == 2) {
				x.image().bind(image1View, imageList.get(0).getImgPath(), imageOptions);
				x.image().bind(image2View, imageList.get(1).getImgPath(), imageOptions);
			}
			if (imageList.size() == 1) {
				x.image().bind(image1View, imageList.get(0).getImgPath(), imageOptions);
			}
		}
		checkinDateView.setText(houseData.check_time);
		checkoutDateView.setText(houseData.out_time);
		minDayView.setText(houseData.min_book_days);
		maxDayView.setText(houseData.max_book_days);
		// The address is built from level 4, then 5, then 3, 2 and 1, skipping empty levels and
		// putting a comma after each one that is kept.
		StringBuffer location = new StringBuffer();
		if (!TextUtils.isEmpty(houseData.address_level4)) {
			location.append(houseData.address_level4).append(",");
		}
		if (!TextUtils.isEmpty(houseData.address_level5)) {
			location.append(houseData.address_level5).append(",");
		}
		if (!TextUtils.isEmpty(houseData.address_level3)) {
			location.append(houseData.address_level3).append(",");
		}
		if (!TextUtils.isEmpty(houseData.address_level2)) {
			location.append(houseData.address_level2).append(",");
		}
		if (!TextUtils.isEmpty(houseData.address_level1)) {
			location.append(houseData.address_level1).append(",");
		}

		// Drops the trailing comma, so "A,B," becomes "A,B"; with every level empty the location
		// line is hidden.
		if (location.length() != 0) {
			String trimmedLocation = location.substring(0, location.length() - 1);
			locationView.setText(trimmedLocation);
		} else {
			locationView.setVisibility(View.GONE);
		}

        //房源描述数据
		descList = new ArrayList<PubHouseDesBean>();
		// Collects the same texts with no separator for the short description view, while descList
		// keeps them as separate titled sections for the dialog.
		StringBuffer sb = new StringBuffer();
        // An empty name shows a fixed hint as the title and adds no title section to descList.
        if (TextUtils.isEmpty(houseData.name)) {
			titleView.setText("房源标题:包含区域/地标、房源类型、特色、所在地等等");
		} else {
			titleView.setText(houseData.name);
			sb.append(houseData.name);
			PubHouseDesBean section = new PubHouseDesBean(9999999, "1",
					getString(R.string.res_title), houseData.name, 1, 1);
			descList.add(section);
		}
		if (!TextUtils.isEmpty(houseData.intro)) {
			sb.append(houseData.intro);
			PubHouseDesBean section = new PubHouseDesBean(9999999, "1",
					getString(R.string.res_personal), houseData.intro, 1, 1);
			descList.add(section);
		}
		if (!TextUtils.isEmpty(houseData.room_inner_intro)) {
			sb.append(houseData.room_inner_intro);
			PubHouseDesBean section = new PubHouseDesBean(9999999, "1",
					getString(R.string.res_inner), houseData.room_inner_intro, 1, 1);
			descList.add(section);
		}
		if (!TextUtils.isEmpty(houseData.traffic_intro)) {
			sb.append(houseData.traffic_intro);
			PubHouseDesBean section = new PubHouseDesBean(9999999, "1",
					getString(R.string.res_traffic), houseData.traffic_intro, 1, 1);
			descList.add(section);
		}
		if (!TextUtils.isEmpty(houseData.around_village_intro)) {
			sb.append(houseData.around_village_intro);
            PubHouseDesBean section = new PubHouseDesBean(9999999, "1",
					getString(R.string.res_around), houseData.around_village_intro, 1, 1);
			descList.add(section);
		}

		descView.setText(sb.toString());

		// The line count is only known after layout, so the check is posted; four or more lines
		// shows the "more" link that opens the full description dialog.
		descView.post(new Runnable() {
			@Override
			public void run() {
				if (descView.getLineCount() >= 4) {
                    moreDesView.setVisibility(View.VISIBLE);
                } else {
                    moreDesView.setVisibility(View.GONE);
                }
			}
		});

		// Only rules whose isChecked is 0 are listed, each shown with fixed right-hand text by
		// CheckInRuleAdapter; a null or empty rule list sets no adapter.
		List<CheckInRuleBean> mandates = new ArrayList<CheckInRuleBean>();
		if (checkInRules != null && checkInRules.size() > 0) {
			for (int i = 0; i < checkInRules.size(); i++) {
				if (checkInRules.get(i).getIsChecked() == 0)
					mandates.add(checkInRules.get(i));
			}
			CheckInRuleAdapter crula = new CheckInRuleAdapter(this, mandates, R.layout.item_mandate_text);
			ruleListView.setAdapter(crula);
		}

        //设施根据status=1来显示
        facilities = new ArrayList<UpdateHotel.Data.Facility>();
        // The whole facility list can be null; in that case nothing is added and the section is
        // hidden below.
        if(houseData.facility !=null && houseData.facility.size()>0){
            for (int i = 0; i <houseData.facility.size() ; i++) {
                if(houseData.facility.get(i).status==1){
                    facilities.add(houseData.facility.get(i));
                }
            }
        }
        // Zero active facilities hides the section; one to three fill that many slots and make the
        // remaining slots and the "more" button INVISIBLE, which keeps their space in the row.
        if(facilities.size()==0){
            devLayout.setVisibility(View.GONE);
        }else {
            if(facilities.size()==1){//显示一个
                devOneText.setText(facilities.get(0).name);
                x.image().bind(devOneIcon, facilities.get(0).icon);

                devTwoLayout.setVisibility(View.INVISIBLE);
                devThreeLayout.setVisibility(View.INVISIBLE);
                devFourLayout.setVisibility(View.INVISIBLE);
                devMoreLayout.setVisibility(View.INVISIBLE);

            }else if(facilities.size()==2){//显示俩个
                devOneText.setText(facilities.get(0).name);
                x.image().bind(devOneIcon, facilities.get(0).icon);
                devTwoText.setText(facilities.get(1).name);
                x.image().bind(devTwoIcon, facilities.get(1).icon);

                devThreeLayout.setVisibility(View.INVISIBLE);
                devFourLayout.setVisibility(View.INVISIBLE);
                devMoreLayout.setVisibility(View.INVISIBLE);

            }else if (facilities.size()==3){//显示三个
                devOneText.setText(facilities.get(0).name);
                x.image().bind(devOneIcon, facilities.get(0).icon);
                devTwoText.setText(facilities.get(1).name);
                x.image().bind(devTwoIcon, facilities.get(1).icon);
                devThreeText.setText(facilities.get(2).name);
                x.image().bind(devThreeIcon, facilities.get(2).icon);

                devFourLayout.setVisibility(View.INVISIBLE);
                devMoreLayout.setVisibility(View.INVISIBLE);

            }else if (facilities.size()>=4){//显示四个
                devOneText.setText(facilities.get(0).name);
                x.image().bind(devOneIcon, facilities.get(0).icon);
                devTwoText.setText(facilities.get(1).name);
                x.image().bind(devTwoIcon, facilities.get(1).icon);
                devThreeText.setText(facilities.get(2).name);
                x.image().bind(devThreeIcon, facilities.get(2).icon);
                devFourText.setText(facilities.get(3).name);
                x.image().bind(devFourIcon, facilities.get(3).icon);
            }
        }

        /*************日历render需要的数据***********************/
		orderDates = getIntent().getParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY");
		// Read only here; they are passed on to the calendar screen when the date selector is
		// clicked.
		prepaymentDates = getIntent().getParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY");
		specialDates = getIntent().getParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_SPECIAL_KEY");

	}

	@Override
	public void onClick(View view) {
		// The base class gets the click first, then the ids below are handled here; ids not listed
		// fall through with no action.
		super.onClick(view);
		switch (view.getId()) {
            case R.id.id_tv_more_des:
                // Shows every section gathered in descList, including the title section when a
                // name was set.
                DialogRoomDesFragment dialog = DialogRoomDesFragment.createWithDesList(
                        getString(R.string.pub_room_des), descList, 1);
                dialog.show(getFragmentManager(), "pubHouseDes");
                break;
            // Both clickable thumbnails open the pager over the full URL list, not just the tapped
            // image; an empty list opens nothing.
            case R.id.iv_room_des:
                if (imageUrls.size() > 0) {
                    openImagePager(imageUrls);
                }
                break;
            case R.id.tv_select_date:
                // Opens the calendar in preview mode with the nightly price; each date list is
                // attached only when its extra was present.
                Intent i = new Intent(this, HouseEditCalendarActivity.class);
                i.putExtra("PRICE_KEY", houseData.price);
                i.putExtra("CALENDAR_PREVIEW_KEY", (byte) 1);
                if (orderDates != null) {
                    i.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY", orderDates);
                }
                if (prepaymentDates != null) {
                    i.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY",
                            prepaymentDates);
                }
                if (specialDates != null) {
                    i.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_SPECIAL_KEY", specialDates);
                }
                startActivity(i);
                break;
            case R.id.tv_rent_detail:
                // With no rental rules set, the dialog shows a fixed prompt text under the same
                // heading instead.
                if (!TextUtils.isEmpty(houseData.use_rule)) {
                    DialogTextViewFragment rentRuleDialog = DialogTextViewFragment.newInstance(
                            getString(R.string.house_rent_require), houseData.use_rule);
                    rentRuleDialog.show(getFragmentManager(), "pubRentDetail");
                }else {
                    DialogTextViewFragment rentRuleDialog = DialogTextViewFragment.newInstance(
                            getString(R.string.house_rent_require),"房东添加房客的要求吧");
                    rentRuleDialog.show(getFragmentManager(), "pubRentDetail");
                }
                break;
            case R.id.iv_room_des1:
                if (imageUrls.size() > 0) {
                    openImagePager(imageUrls);
                }
                break;
            case R.id.ll_dev_more:
                // Passes the filtered facility list, so the dialog shows every active facility,
                // including those beyond the four slots.
                DialogRoomDevFragment df = DialogRoomDevFragment.createWithUpdateFacilities(getString(R.string.dev), facilities,2);
                df.show(getFragmentManager(), "pubDevDetail");
                break;
            case R.id.tv_refund_detail:
                // With a refund id set and a matched rule, only its title and description are
                // shown. Otherwise, every rule collected into priceRules is listed.
                if(!TextUtils.isEmpty(houseData.refund) && refundRule != null){
                    DialogTextViewFragment refundRuleDialog = DialogTextViewFragment.newInstance(refundRule.title, refundRule.description);
                    refundRuleDialog.show(getFragmentManager(), "pubRefundDetail");
                }else {
                    DialogRoomDesFragment refundRulesDialog = DialogRoomDesFragment.createWithRuleList("退款政策" ,priceRules, 2);
                    refundRulesDialog.show(getFragmentManager(), "pubRefundDetail");
                }
                break;
		}
	}

	/**
	 * The start index is sent as the string "1" and the whole URL list as the image set.
	 */
	protected void openImagePager(ArrayList<String> imageUrls) {
		Intent i = new Intent(PreHouseDetailUpdateActivity.this,
				ImagePagerActivity.class);
		i.putExtra("image_urls", imageUrls);
		i.putExtra("image_index", "1");
		startActivity(i);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pager positions start at zero, so selecting position 2 of five images shows "3/5".
		imageCountView.setText((position + 1) + "/" + imageUrls.size());
	}

	private void bindListeners() {
		// All views set here report to onClick, which switches on their ids; the pager reports to
		// this activity's page-change methods.
		moreDesView.setOnClickListener(this);
		rentDetailView.setOnClickListener(this);
		selectDateView.setOnClickListener(this);
		refundDetailView.setOnClickListener(this);
        devMoreLayout.setOnClickListener(this);
		image2View.setOnClickListener(this);
		image3View.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Parses the cached base data and applies it; an empty cache string, a null parse result or a
	 * null data field each fall back to fetchHotelBaseData instead.
	 */
	private void loadRulesFromCache() {
		Gson gson = new Gson();
		prefs = PreferenceHelper.getInstance(PreHouseDetailUpdateActivity.this, "sp_hotel");
		String result = prefs.getString("sp_hotel_result");
		if (!TextUtils.isEmpty(result)) {
			HotelBaseData baseData = gson.fromJson(result, HotelBaseData.class);
			if (baseData != null) {
				if (baseData.data != null) {
					ArrayList<BaseDataSimpleBean> groups = baseData.data.data;
					if (groups != null && groups.size() > 0) {
						for (int i = 0; i < groups.size(); i++) {
							// Groups are found by comparing their titles with localized string
							// resources, so the cached titles must equal the app's text for the
							// refund and room-type groups.
							if (groups.get(i).title.equals(getString(R.string.system_house_rule))) {
								ArrayList<BaseDataSimpleBean> refundRules = groups.get(i).data;
								if (refundRules != null && refundRules.size() > 0) {
									for (int j = 0; j < refundRules.size(); j++) {
										// Each refund rule is checked against the listing's refund
										// id and then always appended to priceRules, whether it
										// matched or not.
										if (refundRules.get(j).id.equals(houseData.refund)) {
											refundNameView.setText(refundRules.get(j).title);
											refundRule = refundRules.get(j);
										}
										priceRules.add(new HousePriceRuleBean(9999999,
												refundRules.get(j).id, refundRules.get(j).title,
												refundRules.get(j).description));
									}
								}
							}
							if (groups.get(i).title
									.equals(getString(R.string.pub_house_space_type))) {
								ArrayList<BaseDataSimpleBean> roomTypes = groups.get(i).data;
								if (roomTypes != null && roomTypes.size() > 0) {
									for (int k = 0; k < roomTypes.size(); k++) {
										// Stops at the first room type whose id equals the
										// listing's room_type; with no match the room type view
										// keeps its layout text.
										if (roomTypes.get(k).id.equals(houseData.room_type)) {
                                            roomTypeView.setText(roomTypes.get(k).title);
											break;
										}
									}
								}
							}
						}
					}
				} else {
					fetchHotelBaseData();
				}
			} else {
				fetchHotelBaseData();
			}
		} else {
			fetchHotelBaseData();
		}

	}

	// Caches the base data only when the server returns a newer update_time than the stored one
	private void fetchHotelBaseData() {
		prefs = PreferenceHelper.getInstance(PreHouseDetailUpdateActivity.this, "sp_hotel");
		HashMap<String, String> qMap = new HashMap<String, String>(1);
		// The stored time decides the query: 1 is sent as "2", a larger value is sent as is
		// (stored 1500 sends update_time=1500), and 0 or below sends no update_time.
		final int updateTime = prefs.getInt("sp_hotel_update_time");
		if (updateTime == 1) {
			qMap.put("update_time", "2");
		}
		if (updateTime > 1) {
			qMap.put("update_time", updateTime + "");
		}
		// The request runs asynchronously; onSuccess hands the response to handleBaseData, which
		// updates the views after showHouseData has already returned.
		HttpRequestUtils.getWithQuery("http://www.travelapp.example/index.php?m=api&c=Hotel&a=baseData", qMap, new RequestCallBack<HotelBaseData>() {
			public void handleBaseData(HotelBaseData baseData) {
				super.onSuccess(baseData);
				if (baseData.data != null) {
					// Only a response whose update_time is greater than the stored one is cached
					// and applied; with nothing stored (0) any positive time qualifies.
					if (baseData.data.update_time > updateTime) {
						Gson gson = new Gson();
						// The cache is written before the groups are applied, so the next visit
						// reads this response through loadRulesFromCache.
						prefs.putLong("sp_hotel_update_time", baseData.data.update_time);
						prefs.putString("sp_hotel_result", gson.toJson(baseData));
						// The traversal matches loadRulesFromCache: refund rules set the heading,
						// refundRule and priceRules, and the first matching room type sets the
						// room type text.
						ArrayList<BaseDataSimpleBean> groups = baseData.data.data;
						if (groups != null && groups.size() > 0) {
							for (int i = 0; i < groups.size(); i++) {
								if (groups.get(i).title
										.equals(getString(R.string.system_house_rule))) {
									ArrayList<BaseDataSimpleBean> refundRules = groups.get(i).data;
									if (refundRules != null && refundRules.size() > 0) {
										for (int j = 0; j < refundRules.size(); j++) {
											if (refundRules.get(j).id.equals(houseData.refund)) {
												refundNameView.setText(refundRules.get(j).title);
												refundRule = refundRules.get(j);
											}
											priceRules.add(new HousePriceRuleBean(9999999,
													refundRules.get(j).id, refundRules.get(j).title,
													refundRules.get(j).description));
										}
									}
								}
								if (groups.get(i).title
										.equals(getString(R.string.pub_house_space_type))) {
									ArrayList<BaseDataSimpleBean> roomTypes = groups.get(i).data;
									if (roomTypes != null && roomTypes.size() > 0) {
										for (int k = 0; k < roomTypes.size(); k++) {
											if (roomTypes.get(k).id.equals(houseData.room_type)) {
                                                roomTypeView.setText(roomTypes.get(k).title);
												break;
											}
										}
									}
								}

							}
						}
					}
				}

			}

			@Override
			public void onSuccess(HotelBaseData obj) {
				handleBaseData(obj);
			}
		});

	}

	/**
	 * Lists the unchecked rules passed in from showHouseData, each row showing the rule name on
	 * the left and the same fixed text on the right.
	 */
	public class CheckInRuleAdapter extends CommonListAdapter<CheckInRuleBean> {
		public CheckInRuleAdapter(Context context, List<CheckInRuleBean> data, int resourceId) {
			super(context, data, resourceId);
		}

		@Override
		public void convert(CommonViewHolder holder, CheckInRuleBean item) {
			holder.setText(R.id.tv_left, item.getRuleName());
			holder.setText(R.id.tv_right, "不允许");
		}
	}

	private void showLocation(double lat, double lng) {
		LatLng latLng = new LatLng(lat, lng);
		// Centres on the listing at zoom level 17 before adding the marker.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
		addLocationMarker(latLng);
	}

	private void addLocationMarker(LatLng latLng) {
		// A marker is added only when none is on screen, so repeated focus changes do not stack
		// markers.
		List<Marker> screenMarkers = aMap.getMapScreenMarkers();
		if (screenMarkers.isEmpty()) {
			ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
			giflist.add(BitmapDescriptorFactory.defaultMarker(0.0f));
			// Uses the default marker with hue 0 and anchors its centre on the point.
			MarkerOptions markerOp = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).icons(giflist);
			Marker locMarker = aMap.addMarker(markerOp);
			locMarker.showInfoWindow();
			LatLng markerLocation = locMarker.getPosition();
			// Converts the marker's position to screen pixels and sets it again by pixels, which
			// fixes the marker at that screen point.
			Point screenPosition = aMap.getProjection().toScreenLocation(markerLocation);
			locMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
		}
	}

	private void initMap() {
		// Scroll and zoom gestures and on-screen controls are all turned off, so the map acts as a
		// fixed picture of the location.
		if (aMap == null) {
			aMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			aMap.getUiSettings().setScrollGesturesEnabled(false);
			aMap.getUiSettings().setScaleControlsEnabled(false);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setZoomGesturesEnabled(false);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, gained or lost; both coordinates must be non-empty, and a
		// parse or map failure is caught and only printed, leaving the map unchanged.
		if (!(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))) {
			try {
				showLocation(Double.valueOf(latitude), Double.valueOf(longitude));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
