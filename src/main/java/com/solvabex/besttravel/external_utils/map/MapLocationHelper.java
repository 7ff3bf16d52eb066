/*
 * Runs a one-shot, high-accuracy location request through the AMap location client and stores the
 * fix through UserUtil. initMap creates the client and starts it, and the anonymous listener then
 * handles the first callback. A successful result is saved as latitude and longitude. Whatever the
 * result, the callback stops and destroys the shared client.
 */
package com.solvabex.besttravel.external_utils.map;

import android.content.Context;

import app.util.TraceLogger;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solvabex.besttravel.module.user.util.UserUtil;

public class MapLocationHelper {

	/**
	 * Shared between initMap and the listener. It is set to null once the callback releases it, so
	 * a later initMap call builds a fresh client.
	 */
	private static AMapLocationClient locationClient;

	/**
	 *   启动一次定位，成功后保存经纬度并释放定位客户端
	 */
	public static void initMap(Context context) {

		TraceLogger.logInfo("初始化地图");
		final UserUtil userUtil = UserUtil.getInstance(context
				.getApplicationContext());

		AMapLocationListener locationListener = new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation aLocation) {
				if (aLocation != null) {
					int errorCode = aLocation.getErrorCode();
					TraceLogger.logError("errorCode:" + errorCode);
					// Only error code 0 counts as a fix. Any other code skips the save but still
					// releases the client, so a failed attempt is not retried here.
					if (errorCode == 0) {
						final String mCountry = aLocation.getCountry();
						final double mLatitude = aLocation.getLatitude();
						final double mLongitude = aLocation.getLongitude();
						TraceLogger.logInfo("mCountry:" + mCountry);
						TraceLogger.logInfo("latitude:" + mLatitude);
						TraceLogger.logInfo("longitude:" + mLongitude);
						userUtil.saveLocation(mLatitude, mLongitude);
					}
					if (null != locationClient) {
						locationClient.stopLocation();
						locationClient.onDestroy();
						locationClient = null;
					}
				}
				// This block only still finds a live client when the callback received a null
				// location, because the block above has already cleared the field otherwise.
				if (null != locationClient) {
					locationClient.stopLocation();
					locationClient.onDestroy();
					locationClient = null;
					TraceLogger.logError( "stopLocation：");
				}
			}
		};

		Context ctx = context.getApplicationContext();
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient = new AMapLocationClient(ctx);
		locationClient.setLocationListener(locationListener);
		locationClient.setLocationOption(option);
		locationClient.startLocation();
	}
}
