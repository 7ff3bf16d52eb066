package com.solvabex.besttravel.module.user.util;

import android.content.Context;

import app.util.PreferenceHelper;
import app.util.TraceLogger;

import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

/**
 * @Description 存储用户信息的sp
 */
public class UserUtil {

	public enum LoginWay {
		PHONE, EMAIL
	}

	private UserUtil(Context context) {
		prefs = PreferenceHelper.getInstance(context, "uesrSp");
	}

	/**
	 * Static, and set only by the constructor, so every instance method depends on getInstance
	 * having first run with a non-null context.
	 */
	private static PreferenceHelper prefs;

	/**
	 * 存储登录信息的key
	 */
	private final String keyIsLogin = "isLogin";
	private final String keyLoginWay = "LOGIN_WAY";
	private final String keyLoginAccount = "LOGIN_ACCOUNT";

	/**
	 * 存储用户信息的key
	 */
	private final String keyNiceName = "NICE_NAME";//昵称
	private final String keyBirthday = "BIRTHDAY_DATE";//生日
	private final String keySex = "SEX";//性别
	private final String keyShopStatus = "SHOP_STATUS";//旅游管家状态
	private final String keyHeadImage = "USER_HEAD_IMAGE";//头像
	private final String keyUid = "UID";
	private final String keyHxPwd = "HX_PWD";//环信密码
	private final String keyUuid = "UUID";
	private final String keyEmail = "USER_EMAIL";
	private final String keyPhone = "USER_PHONE";
	private final String keyLatitude = "LATITUDE";
	private final String keyLongitude = "LONGITUDE";
	
	private static UserUtil instance;

	/**
	 * Returns null when called with a null context before any instance exists. Only the
	 * application context is kept, so the singleton never holds on to an Activity.
	 */
	public static final UserUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (UserUtil.class) {
				if (context != null) {
					instance = new UserUtil(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	/**
	 * @Description 存储定位信息
	 * @param latitude
	 * @param longitude
	 */
	public void saveLocation(double latitude, double longitude) {
		// Coordinates are stored as text, for example 39.9 becomes "39.9". getLatitude and
		// getLongitude return them as strings. commit() writes synchronously.
		prefs.getPreferences().edit().putString(keyLatitude, latitude +"").putString(keyLongitude, longitude + "").commit();
	}

	/**
	 * @Description 存储旅游管家状态信息
	 * @param status
	 */
	public void saveShopStatus(int status) {
		prefs.putInt2(keyShopStatus, status);
	}
	
	/**
	 * @Description 保存登录信息
	 * @param loginWay
	 * @param account
	 */
	public void saveLogin(LoginWay loginWay, String account) {
		// loginWay must not be null, because name() is called on it here.
		TraceLogger.logInfo("loginWay.name():"+loginWay.name());
		prefs.putBoolean2(keyIsLogin, true);
		prefs.putString2(keyLoginAccount, account);
		// The stored value is the enum name, which getLoginWay compares against.
		prefs.putString2(keyLoginWay, loginWay.name());
	}

	/**
	 * @param nickName
	 * @Description 保存用户昵称
	 */
	public void saveNiceName(String nickName) {
		prefs.putString2(keyNiceName, nickName);
	}

	/**
	 * @Description 判断是否登录
	 * @return
	 */
	public boolean isLogin() {
		return prefs.getBoolean(keyIsLogin, false);
	}

	/**
	 * @Description 退出登录
	 */
	public void logout() {
		prefs.clear2();
		// Besides the preference data, the disk and memory image caches are both emptied on
		// logout.
		x.image().clearCacheFiles();
		x.image().clearMemCache();
		MobclickAgent.onProfileSignOff();

	}

	/**
	 * @param birthday
	 * @Description 存储用户生日
	 */
	public void saveBirthday(String birthday) {
		prefs.putString2(keyBirthday, birthday);
	}

	/**
	 * @Description 获取登录方式
	 * @return
	 */
	public LoginWay getLoginWay() {
		// This local variable obscures the enum type, so the assignments spell out
		// UserUtil.LoginWay. Reading LoginWay.PHONE through the still-null variable is a static
		// access and does not throw.
		LoginWay LoginWay = null;
		String loginWay = prefs.getString(keyLoginWay, null);
		if (loginWay != null) {
			if (loginWay.equals(LoginWay.PHONE.name())) {
				LoginWay = UserUtil.LoginWay.PHONE;
			} else if (loginWay.equals(LoginWay.EMAIL.name())) {
				LoginWay = UserUtil.LoginWay.EMAIL;
			}
		}
		// Null when nothing is stored or the stored text matches neither enum name.
		return LoginWay;
	}

	/**
	 * @param sex
	 * @Description 存储用户性别
	 */
	public void saveSex(String sex) {
		prefs.putString2(keySex, sex);
	}

	/**
	 * @Description 获取登录帐号
	 * @return
	 */
	public String getLoginAccount() {
		return prefs.getString(keyLoginAccount);
	}

	/**
	 * @param uid
	 * @Description 存储用户ID
	 */
	public void saveUid(String uid) {
		prefs.putString2(keyUid, uid);
	}

	/**
	 * @Description 获取用户昵称
	 * @return
	 */
	public String getNiceName() {
		return prefs.getString(keyNiceName);
	}

	/**
	 * @param uuid
	 * @Description 存储用户uuid
	 */
	public void saveUuid(String uuid) {
		prefs.putString2(keyUuid, uuid);
	}

	/**
	 * @Description 获取用户生日
	 * @return
	 */
	public String getBirthday() {
		return prefs.getString(keyBirthday);
	}

	/**
	 * @param hxPwd
	 * @Description 环信密码
	 */
	public void saveHxPwd(String hxPwd) {
		prefs.putString2(keyHxPwd, hxPwd);
	}

	/**
	 * @Description 获取性别
	 * @return
	 */
	public String getSex() {
		return prefs.getString(keySex);
	}

	/**
	 * @Description 存储用户邮箱
	 * @param email
	 */
	public void saveEmail(String email) {
		prefs.putString2(keyEmail, email);
	}

	/**
	 * @Description 获取登录的uid
	 * @return
	 */
	public String getUid() {
		return prefs.getString(keyUid);
	}

	/**
	 * @param phone
	 * @Description 存储用户手机号
	 */
	public void savePhone(String phone) {
		prefs.putString2(keyPhone, phone);
	}

	/**
	 * @Description 获取uuid
	 * @return
	 */
	public String getUuid() {
		return prefs.getString(keyUuid);
	}

	/**
	 * @param headImage
	 * @Description 存储用户头像地址
	 */
	public void saveHeadImage(String headImage) {
		prefs.putString2(keyHeadImage, headImage);
	}

	/**
	 * @Description 获取用户环信密码
	 * @return
	 */
	public String getHxPwd() {
		return prefs.getString(keyHxPwd);
	}

	/**
	 * @Description 获取邮箱
	 * @return
	 */
	public String getEmail() {
		return prefs.getString(keyEmail);
	}

	/**
	 * @Description 获取用户手机号
	 * @return
	 */
	public String getPhone() {
		return prefs.getString(keyPhone);
	}

	/**
	 * @Description 获取用户旅游管家的状态
	 * @return
	 */
	public int getShopStatus() {
		// 0 when no status has been saved.
		return prefs.getInt(keyShopStatus, 0);
	}

	/**
	 * @Description 获取头像
	 * @return
	 */
	public String getHeadImage() {
		return prefs.getString(keyHeadImage);
	}
	
	/**
	 * @Description 获取纬度
	 * @return
	 */
	public String getLatitude() {
		// Null until saveLocation has run.
		return prefs.getString(keyLatitude, null);
	}
	
	/**
	 * @Description 获取经度
	 * @return
	 */
	public String getLongitude() {
		return prefs.getString(keyLongitude, null);
	}

}
