/*
 * Startup screen that waits two seconds and then either shows the guide or starts the app.
 * initData schedules MSG_INIT when the "home_guide_first" flag is set, otherwise MSG_GO_PHOTO, and
 * the handler runs the matching branch. MSG_INIT fires off device registration, four base data
 * syncs and the chat login, then goes straight to MainActivity without waiting for any reply. Each
 * sync keeps a timestamp and JSON copy in its own preference store and overwrites them only when
 * the server returns newer data. The shared prefs field is reassigned by each sync, so their order
 * matters.
 */
package com.solvabex.besttravel.module.splash;

import api.ResultCode;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.PreferenceHelper;
import app.util.TraceLogger;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.RequestHeaders;
import com.solvabex.besttravel.external_utils.xmpp.service.MsfService;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CityDataBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.bean.SafetyCertificationBean;
import com.solvabex.besttravel.module.bean.ServiceBaseData;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarTypeData;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化页面
 *
 */
public class SplashActivity extends AppBaseActivity {

	/**
	 * Runs the startup requests and opens the main screen.
	 */
	private static final int MSG_INIT = 1000;
	/**
	 * Opens the first-run guide.
	 */
	private static final int MSG_GO_PHOTO = 1001;
	/**
	 * Delay in milliseconds before either message is handled.
	 */
	private static final int SPLASH_DELAY = 2000;

	private boolean started = false;

	private PreferenceHelper prefs;

	/**
	 * The background service is started only for a logged-in user; the main screen opens either
	 * way and this activity finishes.
	 */
	private void enterMain() {
		if (userUtil.isLogin()) {
			startMsfService();
		}
		openActivity(MainActivity.class);
		this.finish();
	}

	private void startMsfService() {
		startService(new Intent(this, MsfService.class));
	}

	private UserUtil userUtil;

	private void enterPhotoView() {
		Intent intent = new Intent(SplashActivity.this, PhotoViewActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void initData() {
		userUtil = UserUtil.getInstance(getApplicationContext());
		prefs = PreferenceHelper.getInstance(this);

		// The flag is only set by the guide's start button, so a first run goes to the guide and
		// later runs initialize directly.
		handler.sendEmptyMessageDelayed(prefs.getBoolean("home_guide_first", false)
				? MSG_INIT : MSG_GO_PHOTO, SPLASH_DELAY);
	}

	private void registerDevice() {
		HttpRequestUtils
				.postWithCommonParams(
						"http://www.app-server.example/index.php?m=api&c=Start&a=registerDevice",
						RequestHeaders.getHeaders(getApplicationContext()),
						new RequestCallBack<SafetyCertificationBean>() {

							public void handleCertification(
									SafetyCertificationBean safetyCb) {
								// Only the success status is logged; any other status is passed
								// over silently.
								if (safetyCb.status == ResultCode.SUCCESS_CODE) {
									TraceLogger.logInfo("安全认证通过");
								}
							}

							@Override
							public void onSuccess(SafetyCertificationBean o) {
								handleCertification(o);
							}

							@Override
							public void onError(Throwable throwable,
									boolean isOnCallback) {
								TraceLogger.logError("安全认证失敗");
							}
						});
	}

	/**
	 * Opens the "sp_hotel" store and sends its last stored update time, so the server can compare
	 * it against its own data.
	 */
	private void syncHotelData() {
		prefs = PreferenceHelper.getInstance(this, "sp_hotel");
		// the field is reassigned by the following sync calls before this callback runs
		final PreferenceHelper hotelPrefs = prefs;
		Map<String, String> params = new HashMap<String, String>(1);
		final int updateTime = prefs.getInt("sp_hotel_update_time");
		// Trace: a stored 1 is sent as "2", a stored 5 as "5", and 0 or less sends no update_time
		// parameter.
		if (updateTime == 1) {
			params.put("update_time", "2");
		}
		if (updateTime > 1) {
			params.put("update_time", "" + updateTime);
		}
		HttpRequestUtils.getWithQuery(
				"http://www.app-server.example/index.php?m=api&c=Hotel&a=baseData",
				params, new RequestCallBack<HotelBaseData>() {

					@Override
					public void onSuccess(HotelBaseData hbd) {
						handleHotelData(hbd);
					}

					public void handleHotelData(HotelBaseData hbd) {
						super.onSuccess(hbd);
						if (hbd.data != null) {
							// Only a strictly newer timestamp replaces the stored one, and the
							// whole response is saved as JSON next to it.
							if (hbd.data.update_time > updateTime) {
								Gson gson = new Gson();
								hotelPrefs.putLong("sp_hotel_update_time",
										hbd.data.update_time);
								hotelPrefs.putString("sp_hotel_result",
										gson.toJson(hbd));
							}
						}
					}
				});
	}

	/**
	 * Same steps as syncHotelData, using the "sp_service" store and its keys.
	 */
	private void syncServiceData() {
		prefs = PreferenceHelper.getInstance(SplashActivity.this,
				"sp_service");
		final PreferenceHelper servicePrefs = prefs;
		Map<String, String> params = new HashMap<String, String>(1);

		final int updateTime = prefs.getInt("sp_service_update_time");
		if (updateTime == 1) {
			params.put("update_time", "2");
		}
		if (updateTime > 1) {
			params.put("update_time", "" + updateTime);
		}
		HttpRequestUtils.getWithQuery(
				"http://www.app-server.example/index.php?m=Api&c=keeper&a=serviceType",
				params, new RequestCallBack<ServiceBaseData>() {

					@Override
					public void onSuccess(ServiceBaseData sbd) {
						handleServiceData(sbd);
					}

					public void handleServiceData(ServiceBaseData sbd) {
						super.onSuccess(sbd);
						if (sbd.data != null) {
							if (sbd.data.update_time > updateTime) {
								Gson gson = new Gson();
								servicePrefs.putLong(
										"sp_service_update_time",
										sbd.data.update_time);
								servicePrefs.putString("sp_service_result",
										gson.toJson(sbd));
							}
						}
					}
				});
	}

	/**
	 * Same steps as the other syncs, using the "sp_city" store, except that the callback writes
	 * through the prefs field instead of a captured local.
	 */
	private void syncCityData() {
		prefs = PreferenceHelper.getInstance(SplashActivity.this,
				"sp_city");
		Map<String, String> params = new HashMap<String, String>(1);
		final int updateTime = prefs.getInt("sp_city_update_time");

		if (updateTime == 1) {
			params.put("update_time", "2");
		}
		if (updateTime > 1) {
			params.put("update_time", "" + updateTime);
		}
		HttpRequestUtils.getWithQuery(
				"http://www.app-server.example/index.php?m=api&c=Hotel&a=cityInfo",
				params, new RequestCallBack<CityDataBean>() {

					@Override
					public void onSuccess(CityDataBean cbd) {
						handleCityData(cbd);
					}

					public void handleCityData(CityDataBean cbd) {
						super.onSuccess(cbd);
						if (cbd.data != null) {
							if (cbd.data.update_time > updateTime) {
								Gson gson = new Gson();
								// At reply time the field still points at "sp_city" only because
								// this sync runs last in MSG_INIT and nothing later reassigns it.
								prefs.putLong("sp_city_update_time",
										cbd.data.update_time);
								prefs.putString("sp_city_result",
										gson.toJson(cbd));
							}
						}
					}
				});
	}

	/**
	 * Same steps as the other syncs, using the "sp_car_type" store; the response names its
	 * timestamp updata_time.
	 */
	private void syncCarTypeData() {
		prefs = PreferenceHelper.getInstance(SplashActivity.this,
				"sp_car_type");
		final PreferenceHelper carTypePrefs = prefs;
		final int updateTime = prefs.getInt("sp_car_update_time");
		Map<String, String> params = new HashMap<String, String>(1);
		if (updateTime == 1) {
			params.put("update_time", "2");
		}
		if (updateTime > 1) {
			params.put("update_time", "" + updateTime);
		}
		HttpRequestUtils.getWithQuery(
				"http://www.app-server.example/index.php?m=Api&c=Vehicle&a=baseData",
				params, new RequestCallBack<CarTypeData>() {
					public void handleCarTypeData(CarTypeData ctd) {
						super.onSuccess(ctd);

						if (ctd.data != null) {
							if (ctd.data.updata_time > updateTime) {
								Gson gson = new Gson();
								carTypePrefs.putLong("sp_car_update_time",
										ctd.data.updata_time);
								carTypePrefs.putString("sp_car_result",
										gson.toJson(ctd));
							}
						}

					}

					@Override
					public void onSuccess(CarTypeData ctd) {
						handleCarTypeData(ctd);
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						super.onError(throwable, b);
					}
				});
	}

	/**
	 * Logs in to the chat service with the stored uid and chat password, and is skipped when
	 * either is null or empty; the result is only logged.
	 */
	private void loginEaseUI() {
		String userName = userUtil.getUid();
		String password = userUtil.getHxPwd();
		if (userName != null && !userName.isEmpty() && password != null
				&& !password.isEmpty()) {
			EaseUI.getInstance().login(userName, password, new EMCallBack() {

				@Override
				public void onSuccess() {
					TraceLogger.logInfo("环信登录成功");
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String error) {
					TraceLogger.logInfo("环信登录失败-code：" + code + "-message:"
							+ error);
				}
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// MSG_INIT calls the syncs in the order hotel, service, car type, city, so the prefs
			// field is left on the city store that syncCityData's callback reads.
			switch (msg.what) {
			case MSG_INIT:
				// 注册设备
				registerDevice();
				syncHotelData();
				syncServiceData();
				syncCarTypeData();
				syncCityData();
				loginEaseUI();
				// Runs right after the requests are sent, so their replies arrive after this
				// activity has finished.
				enterMain();
				break;

			case MSG_GO_PHOTO:
				enterPhotoView();
				break;
			default:
				break;
			}
		}
	};
}
