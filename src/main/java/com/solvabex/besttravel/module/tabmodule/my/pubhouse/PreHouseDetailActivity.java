/*
 * Shows a read-only preview of a house listing that is still being published, built from rows in
 * several local database tables keyed by pubHouseId. setupViews finds the views, wires clicks and
 * sets up a static map. initData reads the id from the intent, creates the DAOs and calls
 * showLocalHouse, which fills each section or shows placeholder text where a row is missing.
 * initData uses imageViewPager, so setupViews must already have run. Clicks open detail dialogs,
 * the full-screen image pager or the booking calendar. Window focus changes centre the map on the
 * stored coordinates.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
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
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.CheckInRuleBean;
import com.solvabex.besttravel.db.bean.house.HousePositionBean;
import com.solvabex.besttravel.db.bean.house.PubCheckInBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDevBean;
import com.solvabex.besttravel.db.bean.house.PubHouseInfoBean;
import com.solvabex.besttravel.db.bean.house.PubHousePriceSetBean;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.bean.house.RoomTypeBean;
import com.solvabex.besttravel.db.bean.house.SpaceTypeBean;
import com.solvabex.besttravel.db.dao.house.impl.CheckInRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.HouseDateImpl;
import com.solvabex.besttravel.db.dao.house.impl.HousePositionImpl;
import com.solvabex.besttravel.db.dao.house.impl.HousePriceRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubCheckInImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDesImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDevImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseInfoImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHousePriceSetImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.db.dao.house.impl.RoomTypeImpl;
import com.solvabex.besttravel.db.dao.house.impl.SpaceTypeImpl;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.HouseUploadCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils.DialogRoomDesFragment;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils.DialogRoomDevFragment;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 发布房源  预览详情
 * 
 */
public class PreHouseDetailActivity extends MyBaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Filled by showLocalHouse from database rows; several get placeholder text when the matching
	 * row is absent.
	 */
	private TextView imageCountText, priceText, titleText, detailText,
			roomsText, personsText, bedsText, desContentText, moreDesText,
			selectDateText, locationText, checkInDateText, checkOutDateText,
			securityCashText, minDayText, maxDayText, rentDetailText,
			refundNameText, refundDetailText, devOneText, devTwoText,
			devThreeText, devFourText;
	private ImageView mainImageView, roomImageView1, roomImageView2, devOneImage,
			devTwoImage, devThreeImage, devFourImage;
	private RelativeLayout rentRequireLayout, checkInDateLayout,
			checkOutDateLayout, securityCashLayout, minDayLayout, maxDayLayout;
	private ViewPager imageViewPager;
	private CustomListView mandateListView;
	private LinearLayout devLayout, devOneLayout, devTwoLayout, devThreeLayout,
			devFourLayout, devMoreLayout;

	/**
	 * Replaced in initData by the "pubHouseId" intent extra, which is -1 when missing; a negative
	 * id closes the screen before any DAO is created.
	 */
	private int pubHouseId = 1;
	/**
	 * Sent under "detailhoteldata" when the ll_order view is clicked.
	 */
	private DetailHotelDataBean.Data detailData;
	/**
	 * Main images first, then room images; this order sets the pager index and the "n/total"
	 * counter.
	 */
	private ArrayList<String> imageUrls;
	/**
	 * Obtained once in initMap; the null check there keeps a second call from fetching and
	 * configuring it again.
	 */
	private AMap map;
	private PubHouseInfoBean houseInfoBean;
	private ImgViewPagerAdapter pagerAdapter;
	/**
	 * Holds a new ImageView on each pass of the pager loop, so after the loop only the last one
	 * stays in this field.
	 */
	private ImageView tempImageView;
	/**
	 * One view per entry of imageUrls, at the same index, handed to the pager adapter.
	 */
	private List<View> pagerViews;
	private PubCheckInBean checkInBean;
	private ArrayList<PubHouseDesBean> desList;
	private ArrayList<PubHouseDevBean> devList;
	private ArrayList<ServiceDate> serviceDates;

	/**
	 * Upload rows queried with title flag 1 for mainImages and 0 for roomImages.
	 */
	private List<PubHouseUploadBean> mainImages, roomImages;
	private List<DetailHotelDataBean.Data.Mandate> mandates;
	private ImageOptions imageOptions;

	private PubHouseImpl pubHouseDao;
	private PubHouseUploadImpl pubHouseUploadDao;
	private HousePriceRuleImpl priceRuleDao;
	private RoomTypeImpl roomTypeDao;
	private PubHouseInfoImpl pubHouseInfoDao;
	private PubHouseDevImpl pubHouseDevDao;
	private CheckInRuleImpl checkInRuleDao;
	private SpaceTypeImpl spaceTypeDao;
	private PubHouseDesImpl pubHouseDesDao;
	private HousePositionImpl positionDao;
	private PubHousePriceSetImpl priceSetDao;
	private PubCheckInImpl checkInDao;
	private HouseDateImpl houseDateDao;

	/**
	 * Built from the position row as strings and parsed back in onWindowFocusChanged; they stay
	 * null when there is no position row, which selects the fallback coordinates.
	 */
	private String latitudeText, longitudeText;
	private PreferenceHelper helper;
	/**
	 * Null until the price step has been saved; the date and refund clicks check it before using
	 * it.
	 */
	private PubHousePriceSetBean priceSetBean;

	/**
	 * 移动地图到指定坐标
	 */
	private void moveMapToLocation(double lat, double lng) {
		// Zoom level 17 is fixed, so each call gives the same close street-level view around the
		// point.
		LatLng location = new LatLng(lat, lng);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
		addLocationMarker(location);
	}

	/**
	 * 设置位置标记
	 */
	private void addLocationMarker(final LatLng location) {
		// onWindowFocusChanged calls this on every focus change, so the empty check keeps at most
		// one marker; the camera still moves each time.
		if (map.getMapScreenMarkers().isEmpty()) {
			ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
			giflist.add(BitmapDescriptorFactory.defaultMarker(0.0F));
			// Centre anchor places the icon's middle on the coordinate, not its bottom edge.
			MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
					.position(location).icons(giflist);
			Marker marker = map.addMarker(markerOptions);
			marker.showInfoWindow();
			// Converts the marker's map position to a screen pixel and sets the marker by that
			// pixel.
			Point pointForMarker = map.getProjection().toScreenLocation(
					marker.getPosition());
			marker.setPositionByPixels(pointForMarker.x,
					pointForMarker.y);
		}
	}

	// 从本地数据库读取发布中的房源信息并填充界面
	private void showLocalHouse() {
		// The "￥" prefix is added here; getRule() is dereferenced without a check, so a saved
		// price row is expected to carry a rule.
		priceSetBean = priceSetDao.findById(pubHouseId);
		if (priceSetBean != null) {
			priceText.setText("￥" + priceSetBean.getPriceDay());
			refundNameText.setText(priceSetBean.getRule().getRuleTitle());
			// The deposit row appears only when a deposit string was entered; otherwise the whole
			// row is removed from layout.
			if (!TextUtils.isEmpty(priceSetBean.getPriceSec())) {
				securityCashLayout.setVisibility(View.VISIBLE);
				securityCashText.setText("￥" + priceSetBean.getPriceSec());
			} else {
				securityCashLayout.setVisibility(View.GONE);
			}
		} else {
			priceText.setText("￥ xxx");
			refundNameText.setText("退款政策");
		}

		// Summary line: space title and room type each followed by "、", then country, city and
		// region each followed by ",". The trailing separator is kept, e.g. "A、B、X,Y," for space
		// A, room B, country X and city Y.
		StringBuffer tempBuffer = new StringBuffer();
		SpaceTypeBean spaceBean = spaceTypeDao.findBySpace(pubHouseId, 1);
		RoomTypeBean roomBean = roomTypeDao.findByHouseAndType(pubHouseId, 1);
		HousePositionBean positionBean = positionDao.findById(pubHouseId);
		if (spaceBean != null) {
			tempBuffer.append(spaceBean.getSpaceTitle()).append("、");
		}
		if (roomBean != null) {
			tempBuffer.append(roomBean.getRoomTypeName()).append("、");
		}
		if (positionBean != null) {
			if (!TextUtils.isEmpty(positionBean.getCountry())) {
				tempBuffer.append(positionBean.getCountry()).append(",");
			}
			if (!TextUtils.isEmpty(positionBean.getCity())) {
				tempBuffer.append(positionBean.getCity()).append(",");
			}
			if (!TextUtils.isEmpty(positionBean.getRegion())) {
				tempBuffer.append(positionBean.getRegion()).append(",");
			}
			// Concatenating with "" turns the numbers into the strings that onWindowFocusChanged
			// parses.
			latitudeText = positionBean.getLat() + "";
			longitudeText = positionBean.getLon() + "";
		}

		detailText.setText(tempBuffer.toString());

		desList = pubHouseDesDao.queryByPubHouseId(pubHouseId);

		// The title comes from the first description row, and the body joins every row's hint
		// title with no separator. If the first title is empty, only the placeholder title is set
		// and the body is left as it is.
		if (desList.size() > 0) {
			if (!TextUtils.isEmpty(desList.get(0).getDesHintTitle())) {
				titleText.setText(desList.get(0).getDesHintTitle());
				StringBuffer buff = new StringBuffer();
				for (int i = 0; i < desList.size(); i++) {
					buff.append(desList.get(i).getDesHintTitle());
				}
				desContentText.setText(buff.toString());
				// Posted so the check runs after layout; getLineCount reports wrapped lines only
				// once the text has been measured. Four or more lines reveal the "more" link that
				// opens the full description dialog.
				desContentText.post(new Runnable() {
					@Override
					public void run() {
						if (desContentText.getLineCount() >= 4) {
							moreDesText.setVisibility(View.VISIBLE);
						} else {
							moreDesText.setVisibility(View.GONE);
						}
					}
				});
			} else {
				titleText
						.setText("房源标题:包含区域/地标、房源类型、特色、所在地等等");
			}
		} else {
			titleText.setText("房源标题:包含区域/地标、房源类型、特色、所在地等等");
		}

		houseInfoBean = pubHouseInfoDao.findByHouseId(pubHouseId);
		if (houseInfoBean != null) {
			// The three counts fill format strings from resources; when there is no info row, "x"
			// is used for each.
			roomsText.setText(String.format(
					getString(R.string.house_detail_rooms),
					houseInfoBean.getDefaultRooms()));
			personsText.setText(String.format(
					getString(R.string.house_detail_persons),
					houseInfoBean.getDefaultPersons()));
			bedsText.setText(String.format(
					getString(R.string.house_detail_beds),
					houseInfoBean.getDefaultBeds()));
		} else {
			roomsText.setText(String.format(
					getString(R.string.house_detail_rooms), "x"));
			personsText.setText(String.format(
					getString(R.string.house_detail_persons), "x"));
			bedsText.setText(String.format(
					getString(R.string.house_detail_beds), "x"));
		}

		mainImages = pubHouseUploadDao.findByHouseAndTitle(pubHouseId, 1);
		// Only the first main image is shown in the header view.
		if (mainImages.size() > 0) {
			x.image().bind(mainImageView, mainImages.get(0).getImgPath(),
					imageOptions);
		}

		roomImages = pubHouseUploadDao.findByHouseAndTitle(pubHouseId, 0);
		// Up to two room thumbnails are shown; one image fills only the first, and none leaves
		// both unset.
		if (roomImages.size() >= 2) {
			x.image().bind(roomImageView1, roomImages.get(0).getImgPath(),
					imageOptions);
			x.image().bind(roomImageView2, roomImages.get(1).getImgPath(),
					imageOptions);
		} else if (roomImages.size() == 1) {
			x.image().bind(roomImageView1, roomImages.get(0).getImgPath(),
					imageOptions);
		}

		// The pager list holds every main and room image. For example, 2 main and 3 room images
		// give 5 URLs and the counter "1/5". With no images it reads "1/0". Nothing clears
		// imageUrls first, so this method must run only once.
		for (int i = 0; i < mainImages.size(); i++) {
			imageUrls.add(mainImages.get(i).getImgPath());
		}
		for (int i = 0; i < roomImages.size(); i++) {
			imageUrls.add(roomImages.get(i).getImgPath());
		}
		imageCountText.setText("1/" + imageUrls.size());

		pagerAdapter.setImageUrls(imageUrls);
		// Each URL gets its own ImageView. The adapter's views and URLs are reset on each pass,
		// and the last pass hands over the full lists.
		for (int i = 0; i < imageUrls.size(); i++) {
			tempImageView = new ImageView(this);
			x.image().bind(tempImageView, imageUrls.get(i), imageOptions);
			pagerViews.add(tempImageView);
			pagerAdapter.setViews(pagerViews);
			pagerAdapter.setImageUrls(imageUrls);
		}

		mandates = new ArrayList<DetailHotelDataBean.Data.Mandate>();
		ArrayList<CheckInRuleBean> checkInRules = checkInRuleDao
				.findByHouseId(pubHouseId);

		if (checkInRules.size() > 0) {
			for (int i = 0; i < checkInRules.size(); i++) {
				// Rules with isChecked equal to 0 become rows in the list. Each row is labelled
				// "不允许" by MandateAdapter.
				if (checkInRules.get(i).getIsChecked() == 0) {
					DetailHotelDataBean sup = new DetailHotelDataBean();
					// Data and Mandate are inner classes, so each needs an enclosing instance,
					// created here through sup and id.
					DetailHotelDataBean.Data id = sup.new Data();
					DetailHotelDataBean.Data.Mandate mandate = id.new Mandate();
					mandate.name = checkInRules.get(i).getRuleName();
					mandates.add(mandate);
				}
			}
		}
		// The list gets an adapter only when at least one rule qualifies; otherwise it is left
		// empty.
		if (mandates.size() > 0) {
			mandateListView.setAdapter(new MandateAdapter(this, mandates,
					R.layout.item_mandate_text));
		}
		checkInBean = checkInDao.findById(pubHouseId);
		if (checkInBean != null) {
			// The stored check-in and check-out values are used as indexes into CHECK_TIMES, so
			// they must fall within that array.
			checkInDateText
					.setText(CheckInRequireActivity.CHECK_TIMES[checkInBean.getCheckIn()]);
			checkOutDateText
					.setText(CheckInRequireActivity.CHECK_TIMES[checkInBean.getCheckOut()]);
			// An empty guest rule hides the requirement row; this code never sets it visible.
			if (TextUtils.isEmpty(checkInBean.getCustomerRule())) {
				rentRequireLayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(checkInBean.getMinDay())) {
				minDayLayout.setVisibility(View.VISIBLE);
				minDayText.setText(checkInBean.getMinDay());
			} else {
				minDayLayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(checkInBean.getMaxDay())) {
				maxDayLayout.setVisibility(View.VISIBLE);
				maxDayText.setText(checkInBean.getMaxDay());
			} else {
				maxDayLayout.setVisibility(View.GONE);
			}
		}

		// Address line from smallest to largest part: street, town, region, city, country, each
		// followed by a comma. The last comma is then cut, so street "S" and city "C" give "S,C".
		// If every part is empty, the buffer stays empty and the text is left as it is.
		if (positionBean != null) {
			StringBuffer buff = new StringBuffer();
			if (!TextUtils.isEmpty(positionBean.getStreet())) {
				buff.append(positionBean.getStreet()).append(",");
			}
			if (!TextUtils.isEmpty(positionBean.getTown())) {
				buff.append(positionBean.getTown()).append(",");
			}
			if (!TextUtils.isEmpty(positionBean.getRegion())) {
				buff.append(positionBean.getRegion()).append(",");
			}
			if (!TextUtils.isEmpty(positionBean.getCity())) {
				buff.append(positionBean.getCity()).append(",");
			}
			if (!TextUtils.isEmpty(positionBean.getCountry())) {
				buff.append(positionBean.getCountry()).append(",");
			}
			if (buff != null && buff.length() > 1) {
				String tempString = buff.substring(0, buff.length() - 1);
				locationText.setText(tempString);
			}
		} else {
			locationText.setVisibility(View.GONE);
		}

		// Only page 1 of facilities is read, and at most four are shown. Empty slots are INVISIBLE
		// rather than GONE, so the filled slots keep their positions. The "more" entry stays
		// visible only when there are four or more; with zero rows the whole section is removed.
		devList = pubHouseDevDao.findByHouseAndPage(pubHouseId, 1);
		if (devList.size() == 0) {
			devLayout.setVisibility(View.GONE);
		} else if (devList.size() == 1) {
			devOneText.setText(devList.get(0).getDevName());
			// Facility icons are bound without imageOptions, so they use the image loader's
			// defaults, not the sized header options.
			x.image().bind(devOneImage, devList.get(0).getImg());
			devTwoLayout.setVisibility(View.INVISIBLE);
			devThreeLayout.setVisibility(View.INVISIBLE);
			devFourLayout.setVisibility(View.INVISIBLE);
			devMoreLayout.setVisibility(View.INVISIBLE);
		} else if (devList.size() == 2) {
			devOneText.setText(devList.get(0).getDevName());
			x.image().bind(devOneImage, devList.get(0).getImg());
			devTwoText.setText(devList.get(1).getDevName());
			x.image().bind(devTwoImage, devList.get(1).getImg());
			devThreeLayout.setVisibility(View.INVISIBLE);
			devFourLayout.setVisibility(View.INVISIBLE);
			devMoreLayout.setVisibility(View.INVISIBLE);
		} else if (devList.size() == 3) {
			devOneText.setText(devList.get(0).getDevName());
			x.image().bind(devOneImage, devList.get(0).getImg());
			devTwoText.setText(devList.get(1).getDevName());
			x.image().bind(devTwoImage, devList.get(1).getImg());
			devThreeText.setText(devList.get(2).getDevName());
			x.image().bind(devThreeImage, devList.get(2).getImg());
			devFourLayout.setVisibility(View.INVISIBLE);
			devMoreLayout.setVisibility(View.INVISIBLE);
		} else if (devList.size() >= 4) {
			devOneText.setText(devList.get(0).getDevName());
			x.image().bind(devOneImage, devList.get(0).getImg());
			devTwoText.setText(devList.get(1).getDevName());
			x.image().bind(devTwoImage, devList.get(1).getImg());
			devThreeText.setText(devList.get(2).getDevName());
			x.image().bind(devThreeImage, devList.get(2).getImg());
			devFourText.setText(devList.get(3).getDevName());
			x.image().bind(devFourImage, devList.get(3).getImg());
		}
	}

	/**
	 * Each DAO is built with this activity as its context. showLocalHouse and the refund click
	 * fallback (priceRuleDao) depend on these objects, so this must run before either.
	 */
	private void initDaos() {
		pubHouseDao = new PubHouseImpl(this);
		pubHouseUploadDao = new PubHouseUploadImpl(this);
		roomTypeDao = new RoomTypeImpl(this);
		pubHouseInfoDao = new PubHouseInfoImpl(this);
		pubHouseDevDao = new PubHouseDevImpl(this);
		checkInRuleDao = new CheckInRuleImpl(this);
		spaceTypeDao = new SpaceTypeImpl(this);
		pubHouseDesDao = new PubHouseDesImpl(this);
		priceRuleDao = new HousePriceRuleImpl(this);
		positionDao = new HousePositionImpl(this);
		priceSetDao = new PubHousePriceSetImpl(this);
		checkInDao = new PubCheckInImpl(this);
		houseDateDao = new HouseDateImpl(this);
	}

	/**
	 * The activity itself handles these clicks in onClick, so every id bound here needs a case
	 * there.
	 */
	private void bindListeners() {
		rentDetailText.setOnClickListener(this);
		selectDateText.setOnClickListener(this);
		moreDesText.setOnClickListener(this);
		refundDetailText.setOnClickListener(this);
		devMoreLayout.setOnClickListener(this);
		roomImageView1.setOnClickListener(this);
		roomImageView2.setOnClickListener(this);
		// Page changes update the "n/total" counter through onPageSelected.
		imageViewPager.setOnPageChangeListener(this);
	}

	private void initMap() {
		if (map == null) {
			// The map comes from the MapFragment in this layout. Scrolling, zooming and both
			// controls are turned off, so the map is a fixed preview that only code can move.
			map = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
			map.getUiSettings().setScrollGesturesEnabled(false); // 禁止移动地图
			map.getUiSettings().setScaleControlsEnabled(false); // 禁止显示比例尺
			map.getUiSettings().setZoomControlsEnabled(false); // 禁止显示缩放按钮
			map.getUiSettings().setZoomGesturesEnabled(false); // 禁止通过手势缩放地图
		}
	}

	protected void openImagePager(ArrayList<String> mImgUrls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", mImgUrls);
		// The index extra is always the string "1", whichever thumbnail was tapped.
		intent.putExtra("image_index", "1");
		startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_house_detail;
	}

	@Override
	protected void setupViews() {
		// The base setup runs first, then every view is looked up. bindListeners and initMap come
		// last because they use those views.
		super.setupViews();

		imageCountText = (TextView) findViewById(R.id.id_count);
		imageViewPager = (ViewPager) findViewById(R.id.img_vp);
		priceText = (TextView) findViewById(R.id.id_tv_price);
		titleText = (TextView) findViewById(R.id.id_tv_title);
		roomsText = (TextView) findViewById(R.id.id_tv_rooms);
		personsText = (TextView) findViewById(R.id.id_tv_persons);
		bedsText = (TextView) findViewById(R.id.id_tv_beds);
		detailText = (TextView) findViewById(R.id.id_tv_detail);

		moreDesText = (TextView) findViewById(R.id.id_tv_more_des);
		desContentText = (TextView) findViewById(R.id.id_tv_des_content);

		roomImageView1 = (ImageView) findViewById(R.id.iv_room_des);
		roomImageView2 = (ImageView) findViewById(R.id.iv_room_des1);
		selectDateText = (TextView) findViewById(R.id.tv_select_date);
		locationText = (TextView) findViewById(R.id.tv_location);
		rentRequireLayout = (RelativeLayout) findViewById(R.id.rl_rent_require);
		checkInDateLayout = (RelativeLayout) findViewById(R.id.rl_checkin_date);
		checkOutDateLayout = (RelativeLayout) findViewById(R.id.rl_checkout_date);
		securityCashLayout = (RelativeLayout) findViewById(R.id.rl_security_cash);
		minDayLayout = (RelativeLayout) findViewById(R.id.rl_min_day);
		maxDayLayout = (RelativeLayout) findViewById(R.id.rl_max_day);

		checkInDateText = (TextView) findViewById(R.id.tv_checkin_date);
		checkOutDateText = (TextView) findViewById(R.id.tv_checkout_date);
		securityCashText = (TextView) findViewById(R.id.tv_security_cash);
		minDayText = (TextView) findViewById(R.id.tv_min_day);
		maxDayText = (TextView) findViewById(R.id.tv_max_day);
		rentDetailText = (TextView) findViewById(R.id.tv_rent_detail);
		mandateListView = (CustomListView) findViewById(R.id.clv);
		refundNameText = (TextView) findViewById(R.id.tv_refund_name);
		refundDetailText = (TextView) findViewById(R.id.tv_refund_detail);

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

		devOneImage = (ImageView) findViewById(R.id.iv_dev_one);
		devTwoImage = (ImageView) findViewById(R.id.iv_dev_two);
		devThreeImage = (ImageView) findViewById(R.id.iv_dev_three);
		devFourImage = (ImageView) findViewById(R.id.iv_dev_four);

		bindListeners();
		initMap();
	}

	@Override
	protected void initData() {
		super.initData();
		setTitleText(R.string.preview);

		imageUrls = new ArrayList<String>();
		pagerViews = new ArrayList<View>();
		// The adapter starts empty; showLocalHouse later gives it the URLs and views.
		pagerAdapter = new ImgViewPagerAdapter(this);
		imageViewPager.setAdapter(pagerAdapter);
		hideRightViews();
		// Header images are center-cropped to the screen width by 240dp, with the same drawable
		// shown while loading and on failure.
		imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
				.setFailureDrawableId(R.mipmap.img_round_transparent_bg)
				.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
				.build();
		if (getIntent() != null) {
			pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
		}
		// A missing or negative id shows an error toast and closes the screen, skipping all
		// database reads.
		if (pubHouseId < 0) {
			ToastUtils.showToast(this, R.string.exception);
			finish();
		} else {
			initDaos();
			showLocalHouse();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_tv_more_des:
			// Mode 1 shows the saved description rows; desList is null if showLocalHouse never
			// ran.
			DialogRoomDesFragment.createWithDesList(
					getString(R.string.pub_room_des), desList, 1).show(
					getFragmentManager(), "pubHouseDes");
			break;
		case R.id.iv_room_des:
			if (imageUrls.size() > 0) {
				openImagePager(imageUrls);
			}
			break;
		case R.id.tv_select_date:
			// The calendar opens only after prices are set. It receives the house id, a preview
			// flag byte of 1 and the daily price.
			if (priceSetBean == null) {
				ToastUtils.showToast(this, "价格规划设置完成,在进行日期设置,才能查看");
			} else {
				Intent intent = new Intent(this,
						HouseUploadCalendarActivity.class);
				intent.putExtra("ID_KEY", pubHouseId);
				intent.putExtra("CALENDAR_PREVIEW_KEY", (byte) 1);
				intent.putExtra("PRICE_KEY", priceSetBean.getPriceDay());
				startActivity(intent);
			}
			break;
		case R.id.tv_rent_detail:
			if (checkInBean != null) {
				DialogTextViewFragment.newInstance(
						getString(R.string.house_rent_require),
						checkInBean.getCustomerRule()).show(
						getFragmentManager(), "pubRentDetail");
			} else {
				DialogTextViewFragment.newInstance(
						getString(R.string.house_rent_require), "房东添加房客的要求吧")
						.show(getFragmentManager(), "pubRentDetail");
			}
			break;
		case R.id.iv_room_des1:
			if (imageUrls.size() > 0) {
				openImagePager(imageUrls);
			}
			break;
		case R.id.ll_dev_more:
			DialogRoomDevFragment.createWithDevList(
					getString(R.string.dev), devList, 1).show(
					getFragmentManager(), "pubDevDetail");
			break;
		case R.id.tv_refund_detail:
			// With a saved price, its chosen rule's title and text are shown. Without one, every
			// refund rule for the house is listed using mode 2.
			if (priceSetBean != null) {
				DialogTextViewFragment.newInstance(
						priceSetBean.getRule().getRuleTitle(),
						priceSetBean.getRule().getRuleInfo()).show(
						getFragmentManager(), "pubRefundDetail");
			} else {
				DialogRoomDesFragment.createWithRuleList("退款政策",
						priceRuleDao.findByHouseId(pubHouseId), 2).show(
						getFragmentManager(), "pubRefundDetail");
			}

			break;
		case R.id.ll_order:
			// Opens this same activity class again, with detailData in the bundle.
			Bundle args = new Bundle();
			args.putSerializable("detailhoteldata", detailData);
			openActivity(PreHouseDetailActivity.class, args);
			break;
		}
	}

	/**
	 * 不允许事项列表的适配器
	 * 
	 */
	public class MandateAdapter extends
			CommonListAdapter<DetailHotelDataBean.Data.Mandate> {

		public MandateAdapter(Context context,
				List<DetailHotelDataBean.Data.Mandate> beans, int layoutId) {
			super(context, beans, layoutId);
		}

		@Override
		public void bindMandateItem(CommonViewHolder viewHolder,
				DetailHotelDataBean.Data.Mandate item) {
			// The left column shows the rule name and the right column always shows "不允许".
			viewHolder.setText(R.id.tv_left, item.name);
			viewHolder.setText(R.id.tv_right, "不允许");
		}

		@Override
		public void setData(List<DetailHotelDataBean.Data.Mandate> mandates) {
			super.setData(mandates);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// position counts from zero, so the third page shows "3/5" for five images.
		imageCountText.setText((position + 1) + "/" + imageUrls.size());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus gain and loss, so the camera is recentred each time;
		// addLocationMarker keeps the marker single. A coordinate string that will not parse is
		// caught and logged, and the map then stays where it was.
		if (!TextUtils.isEmpty(latitudeText)
				&& !TextUtils.isEmpty(longitudeText)) {
			try {
				moveMapToLocation(Double.valueOf(latitudeText),
						Double.valueOf(longitudeText));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// When either coordinate string is empty or missing, these fixed fallback coordinates
			// are used.
			moveMapToLocation(39.908722, 116.397496);
		}
	}
}
