/*
 * Lets the user choose a location to send in chat and returns it as a LocationModel. initData
 * starts one high-accuracy fix; the first successful fix centres the map at zoom 17, places a
 * marker and starts an asynchronous reverse geocode within 200 m. The geocode reply fills
 * province, city, district and the POI list into both the model and the address adapter. When a
 * drag ends, the camera listener geocodes the new map centre again. Send builds the detail from
 * the selected POI, sets the result and finishes after a map screenshot is saved. Pause and resume
 * restart locating when it was cut off before a fix.
 */
package com.solvabex.besttravel.module.xmpp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.TraceLogger;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.xmpp.adapter.AddressAdaper;
import com.solvabex.besttravel.module.xmpp.bean.LocationModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 地图位置发送界面
 */
public class SendLocationActivity extends AppBaseActivity implements View.OnClickListener {
    private AMap aMap;

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private GeocodeSearch geocodeSearch;

    private AddressAdaper addressAdapter;// 显示地址的adapter
    /**
     * 截图
     */
    private final String photoPath = Environment.getExternalStorageDirectory()
            + "/test_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
            + ".png";
    /**
     * Shared by the location, reverse-geocode, camera and send paths; each overwrites some of its
     * fields, and the send path returns it as the result.
     */
    private LocationModel location = new LocationModel();//发送的位置信息

    @BindView(R.id.gobackIv)
    ImageView gobackIv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sendTv)
    TextView sendTv;
    @BindView(R.id.addressLv)
    ListView addressLv;

    /**
     * Screen pixel position of the marker, taken after moveMarker centres the camera on it.
     */
    private int pixelX;
    private int pixelY;

    /**
     * Set when a pause interrupts locating before the first fix, so onResume starts it again.
     */
    private boolean locationPending;

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showLoadingNotCancelable();
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(SendLocationActivity.this, "定位完成");
                    break;
                default:
                    break;
            }
        }
    };

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                stopLocation();
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                location.setLatLng(latLng);
                // This description is provisional; a reverse-geocode reply with at least one POI
                // replaces it.
                location.setLocationDetail(aMapLocation.getExtras().get("desc").toString());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                moveMarker(latLng);
                searchAddress(latLng);
            } else {
                if (aMapLocation != null) {
                    TraceLogger.logError("location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
                // On failure the locating dialog is closed and the client released; the map stays
                // where it was and the address list stays empty.
                dismissLoadingDialog();
                stopLocation();
            }
        }
    };

    private void searchAddress(LatLng latLng) {
        // 开始搜索
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
        }
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系类型
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    private GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            // Sent before the result code is checked, so the dialog closes and the toast shows
            // even when the lookup fails.
            handler.sendEmptyMessage(1);
            // Only code 1000 updates the model and the address list; any other code leaves both as
            // they were.
            if (i == 1000) {
                RegeocodeAddress rAddress = regeocodeResult.getRegeocodeAddress();
                String province = rAddress.getProvince();
                String cityName = rAddress.getCity();
                String address = rAddress.getDistrict();
                location.setProvince(province);
                location.setCity(cityName);
                location.setDistrict(address);
                List<PoiItem> poiList = rAddress.getPois();
                // With POIs, the first one becomes the default detail and POI; province, city,
                // district and title are joined with no separator, so P, C, D and title T give
                // PCDT.
                if (!poiList.isEmpty()) {
                    location.setLocationDetail(province + cityName + address + poiList.get(0).getTitle());
                    location.setPoiItem(poiList.get(0));
                }
                // The list is refreshed even when there are no POIs, so entries from a previous
                // position are replaced.
                addressAdapter.setLabels(province, cityName, address);
                addressAdapter.setPoiItems(poiList);
            }
        }
    };

    private void moveMarker(LatLng latlng) {
        // Detaching the camera listener keeps the camera move below from starting another lookup
        // that would replace the list; it stays detached until the next touch-up re-registers it.
        aMap.setOnCameraChangeListener(null);
        //清除地图上原有的标志物
        aMap.getMapScreenMarkers().clear();
        aMap.clear();
        List<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.defaultMarker(0.0F));
        // A 0.5, 0.5 anchor centres the icon on the point.
        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latlng);
        //添加Marker
        Marker marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
        // After the camera move, the marker position is converted to screen pixels and the marker
        // is pinned there. It then stays at that screen spot while the map is dragged, and the
        // camera target under it gives the chosen place.
        Point mo_point = aMap.getProjection().toScreenLocation(marker.getPosition());

        pixelX = mo_point.x;
        pixelY = mo_point.y;
        marker.setPositionByPixels(pixelX, pixelY);
    }

    private AMap.OnCameraChangeListener cameraListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            TraceLogger.logInfo("完成位置:" + cameraPosition.toString());
            // The camera target, the map point at the screen centre, becomes the new position; the
            // marker itself is not moved.
            LatLng latlng = cameraPosition.target;
            location.setLatLng(latlng);
            searchAddress(latlng);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_location;
    }

    @Override
    protected void initViews() {
        // Only the map is set up here; the other views come from ButterKnife in initListeners.
        initMap();
    }

    @Override
    protected void initData() {
        addressAdapter = new AddressAdaper(getApplicationContext());
        // addressLv is assigned by ButterKnife.bind in initListeners, so that must have run before
        // this.
        addressLv.setAdapter(addressAdapter);
        startLocation();
    }

    private void initMap() {
        if (aMap == null) {
            // Fetched once from the MapFragment in the layout; later calls keep the existing map.
            aMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        }
    }

    private void startLocation() {
        // The option is made once and survives stopLocation, so a restart after resume reuses it.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            // 传入的是要使用的AMapLocationMode
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }

        // A non-null client means locating is already in progress, so a second call starts
        // nothing.
        if (locationClient == null) {
            //初始化定位
            locationClient = new AMapLocationClient(SendLocationActivity.this);
            //给定位客户端对象设置定位监听器
            locationClient.setLocationListener(locationListener);
            //设置定位参数
            locationClient.setLocationOption(locationOption);

            // Shown before the request; it is closed in locationListener on failure, and on
            // success only after the reverse-geocode reply.
            handler.sendEmptyMessage(0);
            locationClient.startLocation();
        }
    }

    public void requestScreenShot() {
        if (aMap != null) {
            // The screenshot arrives asynchronously in screenShotListener, which also closes the
            // screen.
            aMap.getMapScreenShot(screenShotListener);
        }
    }

    private AMap.OnMapScreenShotListener screenShotListener = new AMap.OnMapScreenShotListener() {
        @Override
        public void onMapScreenShot(Bitmap bitmap) {
            // Finishing follows saving in the same callback, so the result set earlier in onClick
            // is delivered only after the file is written.
            saveScreenshot(bitmap);
            finish();
        }
    };

    protected void saveScreenshot(Bitmap bitmap) {
        // A null bitmap writes nothing, though the callback still finishes the screen.
        if (bitmap != null) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(photoPath);
                // PNG is lossless, so Bitmap.compress ignores the quality argument of 20.
                bitmap.compress(Bitmap.CompressFormat.PNG, 20, fileOutputStream);
                try {
                    fileOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Close has its own try block, so it is still attempted when flush fails.
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initContent() {
        // aMap must already be set by initMap, and addressAdapter by initData, before this runs.
        aMap.setOnCameraChangeListener(cameraListener);

        //监听手指触地事件，按下时暂停镜头监听，抬起时恢复
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        aMap.setOnCameraChangeListener(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        aMap.setOnCameraChangeListener(cameraListener);
                        break;
                    default:
                        break;
                }
            }
        });
        //点击item 移动标记到对应位置
        addressAdapter.setOnPoiSelectedListener(new AddressAdaper.OnPoiSelectedListener() {
            @Override
            public void onPoiSelected(PoiItem poiItem) {
                // Going through moveMarker detaches the camera listener, so the chosen POI is not
                // replaced by a fresh lookup of the new centre.
                moveMarker(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
            }
        });
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
    }

    @OnClick({R.id.gobackIv, R.id.sendTv})
    @Override
    public void onClick(View v) {
        if (R.id.gobackIv == v.getId()) {
            finish();
        } else if (R.id.sendTv == v.getId()) {
            if (addressAdapter != null) {
                if (addressAdapter.getSelectedItem() != null) {
                    TraceLogger.logInfo(addressAdapter.getSelectedItem().getTitle());
                    // The three adapter labels plus the selected POI title form the detail,
                    // overwriting the text set while locating or geocoding.
                    location.setLocationDetail(addressAdapter.getLabelPrefix()
                            + addressAdapter.getLabelInfix()
                            + addressAdapter.getLabelSuffix()
                            + addressAdapter.getSelectedItem().getTitle());
                    // The map's screenshot is saved there before the screen closes.
                    location.setMapPicPath(photoPath);
                    location.setPoiItem(addressAdapter.getSelectedItem());
                    // The result is set now but is delivered only when the screenshot callback
                    // calls finish.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("LocationModel2", location));
                    requestScreenShot();
                    // Returning here leaves finishing to the screenshot callback.
                    return;
                }
                // Without a selection, the model is returned as locating and geocoding left it,
                // with no map picture path.
                setResult(Activity.RESULT_OK, new Intent().putExtra("LocationModel2", location));
            }
            finish();
        }
    }


    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // onDestroy frees the client, so it is nulled and a later startLocation builds a new
            // one.
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // The listener is unregistered before the client is destroyed, so no late fix reaches
            // a finished activity.
            locationClient.unRegisterLocationListener(locationListener);
            stopLocation();
        }
        if (locationOption != null) {
            locationOption = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location interrupted before the first fix is restarted in onResume.
        if (locationClient != null) {
            locationPending = true;
            // Closes the locating dialog; startLocation in onResume shows it again.
            dismissLoadingDialog();
        }
        stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locationPending) {
            locationPending = false;
            // stopLocation in onPause nulled the client, so this builds and starts a fresh one.
            startLocation();
        }
    }

}
