/*
 * Finds a listing's address, shows it on an AMap 2D map under a marker, and lets the user correct
 * five address fields before returning a HousePositionBean as the result. With no saved position
 * it takes one high-accuracy location fix. After that, every finished camera move records the
 * target's coordinates and reverse-geocodes them into both the bean and the text fields. A "tag"
 * extra above zero selects edit mode, where the bean arrives in the "data" extra and nothing is
 * stored. Otherwise "pubHouseId" keys the stored position, which saving replaces before setting
 * two flags and requesting a map screenshot.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;
import app.util.TraceLogger;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapFragment;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.db.bean.house.HousePositionBean;
import com.solvabex.besttravel.db.dao.house.impl.HousePositionImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import constant.MapConstants;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 根据GPS等信息获取房源地址并显示在地图上,允许用户微调与手动输入地址
 */
public class HouseLocationActivity extends AppBaseActivity implements View.OnClickListener {

	/* View */
	private ImageView gobackIv;
	private TextView saveTv;
	private EditText streetEt;
	private EditText buildingEt;
	private EditText cityEt;
	private EditText areaEt;
	private EditText countryEt;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private Dialog loadingDialog;

	/* data */
	private int pubHouseId = -1;
	// 标记在地图上的像素位置
	private int screenX;
	private int screenY;
	private boolean pending;

	/* dao */
	private HousePositionImpl housePositionDao;
	private PubHouseImpl pubHouseDao;
	private PubBaseImpl pubBaseDao;

	private HousePositionBean housePosition;
	private String country;
	private int editMode;

	private AMap aMap;
	/**
	 * Handles the single location fix. An error code of zero is success: the country is kept in a
	 * field because the geocode callback passes that field on, and the client is torn down so no
	 * further fixes arrive. The camera then moves to the fix at zoom 17. That move fires the
	 * camera listener attached in initData, which starts the reverse geocode. Any other code shows
	 * a retry toast and also stops location.
	 */
	private AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// 更新当前房源的位置,与位置逆解析出地址
			if (aMapLocation != null) {

				if (aMapLocation.getErrorCode() == 0) {
					country = aMapLocation.getCountry();
					TraceLogger.logInfo("==============首次定位" + country + "=================");
					stopLocation();

					applyInfoWindowAdapter();

					LatLng regionCenter = new LatLng(aMapLocation.getLatitude(), aMapLocation
							.getLongitude());
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(regionCenter, 17));

					addMarkerAt(regionCenter);

					handler.sendEmptyMessage(1);

				} else {
					TraceLogger.logError("location Error, ErrCode:"
							+ aMapLocation.getErrorCode() + ", errInfo:"
							+ aMapLocation.getErrorInfo());
					ToastUtils.showToast(HouseLocationActivity.this, "定位失败请重试");
					dismissLoading();
					stopLocation();
				}
			}
		}
	};
	/**
	 * Message 0 is sent just before location starts and shows the loading dialog. Message 1
	 * follows a successful fix, dismisses the dialog and confirms with a toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			case 0:
				showLoading();
				break;
			case 1:
				dismissLoading();
				ToastUtils.showToast(HouseLocationActivity.this, "定位完成...");
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Because getInfoWindow returns null, the map keeps its default window frame and uses the
	 * inflated layout only as its contents.
	 */
	private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

		@Override
		public View getInfoWindow(Marker marker) {

			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {

			return getLayoutInflater().inflate(R.layout.house_location_map_info_window, null);
		}
	};

	/**
	 * Adds a red default marker centred on the point, opens its info window and zooms the camera
	 * there at level 17. The marker's coordinate is then converted to screen pixels, and the
	 * marker is placed by those pixels rather than by its coordinate. Each call adds another
	 * marker.
	 */
	private void addMarkerAt(LatLng point) {
		ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
		bitmapDescriptors.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(point)
				.title("").icons(bitmapDescriptors);

		Marker marker = aMap.addMarker(markerOptions);

		marker.showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 17));

		Point p = aMap.getProjection().toScreenLocation(marker.getPosition());
		screenX = p.x;
		screenY = p.y;
		marker.setPositionByPixels(screenX, screenY);
	}

	private AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

		// When a pan or zoom ends, the camera target becomes the new position. A fresh
		// GeocodeSearch then resolves it asynchronously within 200 metres in AMap coordinates, and
		// geocodeListener receives the answer. Only the finish event is handled, so intermediate
		// camera frames start no lookups.
		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {

			TraceLogger.logInfo("完成位置:" + cameraPosition.toString());
			LatLng latLng = cameraPosition.target;

			// 记录LatLng
			setPosition(latLng.latitude, latLng.longitude);

			GeocodeSearch geocodeSearch = new GeocodeSearch(HouseLocationActivity.this);
			geocodeSearch.setOnGeocodeSearchListener(geocodeListener);

			LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
			geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200,
					GeocodeSearch.AMAP));
		}

		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
		}
	};

	/**
	 * Creates the bean on first use and tags it with pubHouseId. Both coordinates are stored as
	 * strings by concatenation, so 39.9 is stored as "39.9".
	 */
	private void setPosition(double latitude, double longitude) {

		if (housePosition == null) {
			housePosition = new HousePositionBean();
			housePosition.setPubHouseId(pubHouseId);
		}
		housePosition.setLat(latitude + "");
		housePosition.setLon(longitude + "");
	}

	private GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {

		}

		// 1000 is the AMap search success code, and the result is used only when a formatted
		// address exists. The street field joins street name and number with a space. A non-null
		// but empty building name is replaced by the first AOI name, or by the township when there
		// are no AOIs. The same values go into the bean and into the editable fields, where the
		// user can still change them. Every failure path ends with the retry toast.
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			if (rCode == 1000) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
					TraceLogger.logError("地址:" + result.getRegeocodeAddress().getFormatAddress());
					StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
					String building = regeocodeAddress.getBuilding();
					if (building != null && building.isEmpty()) {
						List<AoiItem> aoiItems = regeocodeAddress.getAois();
						if (aoiItems == null || aoiItems.isEmpty()) {
							building = regeocodeAddress.getTownship();
						} else {
							building = aoiItems.get(0).getAoiName();
						}
					}

					saveAddress(streetNumber.getStreet() + " " + streetNumber.getNumber(), building,

					regeocodeAddress.getProvince(), regeocodeAddress.getDistrict(), country);
					// 现在用户可以手动修改确认

					fillAddress(streetNumber.getStreet() + " " + streetNumber.getNumber(),
							building, regeocodeAddress.getProvince(),
							regeocodeAddress.getDistrict(), country);
					return;

				} else {
					TraceLogger.logInfo("no_result:");
				}

			} else {
				TraceLogger.logInfo("rCode:" + rCode);
			}
			ToastUtils.showToast(HouseLocationActivity.this, "加载失败，请重试！");
		}
	};

	/**
	 * A null value leaves that field's current text in place. The province is written to the city
	 * field and the district to the area field.
	 */
	private void fillAddress(String street, String building, String province, String region,
			String country) {
		if (street != null) {
			streetEt.setText(street);
		}

		if (building != null) {
			buildingEt.setText(building);
		}

		if (province != null) {
			cityEt.setText(province);
		}

		if (region != null) {
			areaEt.setText(region);
		}

		if (country != null) {
			countryEt.setText(country);
		}
	}

	private AMap.OnMapScreenShotListener screenShotListener = new AMap.OnMapScreenShotListener() {

		@Override
		public void onMapScreenShot(Bitmap bitmap) {
			saveScreenShot(bitmap);
		}
	};

	/**
	 * Unlike fillAddress, null parts become empty strings here, except country, which is stored as
	 * given. The building name is stored as the town.
	 */
	private void saveAddress(String street, String building, String province, String region,
			String country) {

		if (housePosition == null) {
			housePosition = new HousePositionBean();
			housePosition.setPubHouseId(pubHouseId);
		}
		housePosition.setStreet(street == null ? "" : street);
		housePosition.setTown(building == null ? "" : building);
		housePosition.setCity(province == null ? "" : province);
		housePosition.setRegion(region == null ? "" : region);
		housePosition.setCountry(country);

	}

	private void applyInfoWindowAdapter() {
		if (aMap != null) {
			aMap.setInfoWindowAdapter(infoWindowAdapter);
		}
	}

	/**
	 * Takes the map from the R.id.map MapFragment once. initData calls methods on aMap, so this
	 * must have run first through initView.
	 */
	private void initMap() {

		if (aMap == null) {
			aMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		}
	}

	/**
	 * The option is built once, in high-accuracy mode. A client exists only while a fix is
	 * pending, so calling this while one runs does nothing. Otherwise a new client is wired to
	 * locationListener, the loading dialog is requested, and the fix starts.
	 */
	private void startLocation() {
		if (locationOption == null) {
			locationOption = new AMapLocationClientOption();
			// 设置定位模式为高精度模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		}

		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			// 设置定位监听
			locationClient.setLocationListener(locationListener);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 显示加载框
			handler.sendEmptyMessage(0);
			// 启动定位
			locationClient.startLocation();
		}
	}

	/**
	 * Destroys the client and clears the field, so a repeated call does nothing and startLocation
	 * can build a fresh client.
	 */
	private void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	/**
	 * Fields are checked in the order street, building, city, area, country. The first empty one
	 * shows a tip naming it, and the screen stays open. Once all pass, the trimmed texts overwrite
	 * the bean's address parts.
	 */
	private void save() {
		ToastUtils.showToast(this, "保存");
		String streetStr = streetEt.getText().toString();
		String buildingStr = buildingEt.getText().toString();
		String cityStr = cityEt.getText().toString();
		String areaStr = areaEt.getText().toString();
		String countryStr = countryEt.getText().toString();
		if (TextUtils.isEmpty(streetStr)) {
			ToastUtils.showToast(this, String.format(getString(R.string.null_tip),
					getString(R.string.street)));
		} else if (TextUtils.isEmpty(buildingStr)) {
			ToastUtils.showToast(this, String.format(getString(R.string.null_tip),
					getString(R.string.building)));
		} else if (TextUtils.isEmpty(cityStr)) {
			ToastUtils.showToast(this, String.format(getString(R.string.null_tip),
					getString(R.string.city)));
		} else if (TextUtils.isEmpty(areaStr)) {
			ToastUtils.showToast(this, String.format(getString(R.string.null_tip),
					getString(R.string.area)));
		} else if (TextUtils.isEmpty(countryStr)) {
			ToastUtils.showToast(this, String.format(getString(R.string.null_tip),
					getString(R.string.country)));
		} else {
			// 修改判断出来之后不用再保存到数据库
			if (editMode > 0) {
				// Edit mode relies on the bean from the "data" extra and only returns it under
				// "housePositionResult".
				housePosition.setStreet(streetEt.getText().toString().trim());
				housePosition.setTown(buildingEt.getText().toString().trim());
				housePosition.setCity(cityEt.getText().toString().trim());
				housePosition.setRegion(areaEt.getText().toString().trim());
				housePosition.setCountry(countryEt.getText().toString().trim());
				setResult(RESULT_OK, new Intent().putExtra("housePositionResult", housePosition));
			} else {
				// The bitmap arrives later through screenShotListener, so the capture completes on
				// its own, independently of the database writes and finish below.
				requestScreenShot();// 保存地图截图

				if (housePosition == null) {
					housePosition = new HousePositionBean();
				}
				housePosition.setPubHouseId(pubHouseId);
				housePosition.setStreet(streetEt.getText().toString().trim());
				housePosition.setTown(buildingEt.getText().toString().trim());
				housePosition.setCity(cityEt.getText().toString().trim());
				housePosition.setRegion(areaEt.getText().toString().trim());
				housePosition.setCountry(countryEt.getText().toString().trim());

				// Deleting by house id before saving keeps a single stored position per house.
				// Recommend and status are then both set to 1 for this house.
				housePositionDao.deleteById(pubHouseId);
				housePositionDao.save(housePosition);

				pubHouseDao.updateRecommend(pubHouseId, 1);
				pubBaseDao.updateStatus(pubHouseId, 1);

				Intent intent = new Intent();
				intent.putExtra("housePositionResult", housePosition);
				setResult(RESULT_OK, intent);

			}
			finish();
		}
	}

	/**
	 * The dialog is created once and shown only when it is not already visible, so repeated
	 * message 0s never stack dialogs.
	 */
	private void showLoading() {

		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.LoadingDialog);
			loadingDialog.setContentView(R.layout.loading_location);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}

	}

	/**
	 * Writes the bitmap as a PNG named test_ plus the current time in yyyyMMddHHmmss form, at the
	 * external storage root, so two shots in the same second share one file name. PNG is lossless,
	 * so the quality value 100 has no effect. Flush and close each catch their own IOException, so
	 * close still runs after a failed flush. A file that cannot be opened only prints a stack
	 * trace, and a null bitmap does nothing.
	 */
	protected void saveScreenShot(Bitmap bitmap) {
		String date;
		// 格式化当前的时间作为临时文件名称
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		FileOutputStream fos;
		if (bitmap != null) {
			try {
				date = simpleDateFormat.format(new Date());
				fos = new FileOutputStream(Environment.getExternalStorageDirectory()
						+ "/test_" + date + ".png");
				boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

				if (housePosition == null) {
					housePosition = new HousePositionBean();
					housePosition.setPubHouseId(pubHouseId);
				}

				try {
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (isSuccess) {
					ToastUtils.showToast(this, "截屏成功");
				} else {
					ToastUtils.showToast(this, "截屏失败");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	public final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_house_location;
	}

	@Override
	protected void initView() {
		gobackIv = (ImageView) findViewById(R.id.gobackIv);
		saveTv = (TextView) findViewById(R.id.saveTv);
		streetEt = (EditText) findViewById(R.id.streetEt);
		buildingEt = (EditText) findViewById(R.id.buildingEt);
		cityEt = (EditText) findViewById(R.id.cityEt);
		areaEt = (EditText) findViewById(R.id.areaEt);
		countryEt = (EditText) findViewById(R.id.countryEt);

		initMap();
	}

	/**
	 * Edit mode (tag above zero, default -1) takes the bean from "data" only when it really is a
	 * HousePositionBean. In publish mode, a negative pubHouseId shows an exception toast and
	 * returns without closing the screen or starting location.
	 */
	@Override
	protected void initData() {

		if (getIntent() != null) {
			editMode = getIntent().getIntExtra("tag", -1);
			if (editMode > 0) {
				Serializable serializable = getIntent().getSerializableExtra("data");
				if (serializable != null && serializable instanceof HousePositionBean) {
					housePosition = (HousePositionBean) serializable;
				}
			} else {// 新增房屋
				// 通过页面传值得到的pubHouseId
				pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
				if (pubHouseId < 0) {
					ToastUtils.showToast(this, R.string.exception);
					return;
				}
				pubBaseDao = new PubBaseImpl(this);
				pubHouseDao = new PubHouseImpl(this);
				housePositionDao = new HousePositionImpl(this);

				// 如果以前有保存,就回显
				housePosition = housePositionDao.findById(pubHouseId);
			}
			if (housePosition != null) {// 回显
				country = housePosition.getCountry();
				showPosition(housePosition);
				// With a saved position, the camera listener is attached only on the first touch,
				// and the touch listener removes itself. This keeps the programmatic camera move
				// made by addMarkerAt from reverse-geocoding over the saved address. After that,
				// each pan looks up the new target.
				aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

					@Override
					public void onTouch(MotionEvent event) {
						aMap.setOnMapTouchListener(null);
						aMap.setOnCameraChangeListener(cameraChangeListener);
					}
				});
				applyInfoWindowAdapter();
			} else {// 首次发布 实时定位
				// The camera listener goes on before location starts, so the camera move after the
				// fix triggers the reverse geocode.
				aMap.setOnCameraChangeListener(cameraChangeListener);
				startLocation();
			}
		}
	}

	/**
	 * Follows the same null-skipping rule as fillAddress, showing the stored town in the building
	 * field.
	 */
	private void showPosition(HousePositionBean housePosition) {

		if (housePosition.getStreet() != null) {
			streetEt.setText(housePosition.getStreet());
		}
		if (housePosition.getTown() != null) {
			buildingEt.setText(housePosition.getTown());
		}
		if (housePosition.getCity() != null) {
			cityEt.setText(housePosition.getCity());
		}
		if (housePosition.getRegion() != null) {
			areaEt.setText(housePosition.getRegion());
		}
		if (housePosition.getCountry() != null) {
			countryEt.setText(housePosition.getCountry());
		}
	}

	@Override
	protected void initContent() {
		gobackIv.setOnClickListener(this);
		saveTv.setOnClickListener(this);
	}

	/**
	 * The map delivers the bitmap asynchronously to screenShotListener, which saves it.
	 */
	public void requestScreenShot() {
		if (aMap != null) {
			aMap.getMapScreenShot(screenShotListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.saveTv:
			save();
			break;

		default:
			break;
		}
	}

	/**
	 * The listener is unregistered before stopLocation because stopLocation clears locationClient.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁定位
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			stopLocation();
		}
		if (locationOption != null) {
			locationOption = null;
		}
	}

	/**
	 * A pending fix is dropped when the screen pauses, and nothing here restarts it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	/**
	 * Runs on both gaining and losing focus, but only when a position exists. A bean without
	 * coordinates falls back to MapConstants.DEFAULT_LAT_LNG, and each run adds another marker.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (housePosition != null) {
			LatLng latLng = housePosition.getLatLng();
			addMarkerAt(latLng == null ? MapConstants.DEFAULT_LAT_LNG : latLng);
		}
	}
}
