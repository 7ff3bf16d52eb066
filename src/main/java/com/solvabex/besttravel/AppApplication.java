/*
 * Application subclass that stores itself in a static field and, in onCreate, sets up the
 * database, maps, xUtils, EaseUI chat, trace logging, Retrofit, video recording, Fresco and Smack.
 * It then registers an ActivityTracker that records the last resumed activity and the MainActivity
 * instance, which getCurrentActivity and getMainActivity return. Creating MainActivity also starts
 * chat message receiving and the chat room, and creating PhotoViewActivity starts the DiDi SDK.
 * DeviceInfo reads the static instance, so it relies on onCreate having run first.
 */
package com.solvabex.besttravel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;

import chat.ChatHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.solvabex.besttravel.common.interfaces.AppActivityLifecycleCallbacks;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.didi.DiDiUtil;
import com.solvabex.besttravel.external_utils.map.MapLocationHelper;
import com.solvabex.besttravel.module.splash.PhotoViewActivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.hyphenate.easeui.controller.EaseUI;
import com.yixia.camera.VCamera;
import com.yixia.camera.util.DeviceUtils;

import app.pageindicator.DbManager2;
import app.pageindicator.DbHelper;
import app.http.RetrofitProvider;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.xutils.x;

import app.util.DeviceUtils2;
import app.util.TraceLogger;

public class AppApplication extends Application {

    // 应用上下文
    private static AppApplication instance;

    // 即聊
    public static XMPPConnection connection;

    // 注册Activity生命周期监听器 返回栈监听器
    private final ActivityTracker activityTracker = new ActivityTracker();

    public static final boolean DEBUG = AppBuildConfig.DEBUG;

    /**
     * 根据进程id获取进程名
     * 
     * @param pid
     *            进程id
     * @return 进程名
     */
    private String getProcessNameByPid(int pid) {
        // Scans the running app processes in list order and returns the name of the first one
        // whose pid matches, or null when none matches.
        String processName = null;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List processes = am.getRunningAppProcesses();
        Iterator processIterator = processes.iterator();
        this.getPackageManager();
        ActivityManager.RunningAppProcessInfo info = null;
        while (processIterator.hasNext()) {
            info = (ActivityManager.RunningAppProcessInfo) (processIterator.next());
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    // 获取应用上下文对象
    public static AppApplication getInstance() {
        return instance;
    }


    /**
     * 初始化Video操作框架
     */
    private void initVideoRecorder() {
        /*设置短视频文件保存地址*/
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The default is DCIM/Camera/travelapp/; on ZTE devices whose DCIM directory is missing,
        // "/sdcard/" is rewritten to "/sdcard-ext/", so "/sdcard/DCIM" becomes
        // "/sdcard-ext/DCIM/Camera/travelapp/".
        String path = dcim + "/Camera/travelapp/";
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                path = dcim + "/Camera/travelapp/";
            } else {
                path = dcim.getPath().replace("/sdcard/", "/sdcard-ext/")
                        + "/Camera/travelapp/";
            }
        }
        // The cache path is set before VCamera.initialize is called below.
        VCamera.setVideoCachePath(path);
        LogUtils.info("CPU===", Build.CPU_ABI);
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK
        VCamera.initialize(this);
    }

    /**
     * 初始化XUtils
     */
    private void initXUtils() {
        x.Ext.init(this);
    }

    /**
     * init EaseUI
     */
    private void initEaseUI() {
        // EaseUI takes its options from the ChatHelper singleton.
        EaseUI.getInstance().init(this,null, ChatHelper.getInstance().getOptions());
    }

    /**
     * 判断是否是主进程
     */
    public boolean isMainProcess() {
        // Returns true only when this pid is listed under a process name equal to the package
        // name, so a secondary process such as "package:remote" gets false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    // 获取当前Activity的上下文对象
    public Activity getCurrentActivity() {
        // onActivityPaused and onActivityDestroyed never clear it, so this is the most recently
        // resumed activity, or null before the first resume.
        return activityTracker.getResumedActivity();
    }

    public Activity getMainActivity() {
        return activityTracker.getMainActivityRef();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so getInstance and DeviceInfo return this for code that runs
        // afterwards.
        instance = this;
        Vitamio.isInitialized(getApplicationContext());

        MultiDex.install(this);
        DbHelper.init(this);

        MapLocationHelper.initMap(this);

        initXUtils();
        initEaseUI();
        TraceLogger.setEnabled(DEBUG);
        // Only activities created after this point reach the tracker.
        registerActivityLifecycleCallbacks(activityTracker);

        // Every Retrofit client is built against this fixed base URL.
        RetrofitProvider.init("http://www.travelapp.example/");

        // 初始化视频录制模块
        initVideoRecorder();
        Fresco.initialize(this);
        SmackAndroid.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (activityTracker != null) {
            // Removes the tracker that onCreate registered.
            unregisterActivityLifecycleCallbacks(activityTracker);
        }
    }

    /**
     * Collects device and app identifiers, reading them through the static instance.
     */
    public static class DeviceInfo {

        private DbManager2 idProvider;

        public DeviceInfo() {
            // The uuid comes from DbManager2, while the device id and version code come from
            // DeviceUtils2.
            idProvider = DbManager2.getInstance(instance);
        }

        public String getDeviceId() {
            return DeviceUtils2.getImei(instance);
        }

        public String getUuid() {
            return idProvider.getUuid();
        }

        public String getPlatform() {
            return "Android";
        }

        public String getModelAndVersion() {
            // A model "ModelX" running release "8.0.0" gives "ModelX,8.0.0".
            return Build.MODEL + "," + Build.VERSION.RELEASE;
        }

        public int getVersionCode() {
            return DeviceUtils2.getVersionCode(instance);
        }

    }

    /**
     * Activity栈跟踪器
     **/
    private class ActivityTracker implements AppActivityLifecycleCallbacks {

        /**
         * Overwritten on every resume and never reset.
         */
        private Activity resumedActivity;

        // 主Activity
        private Activity mainActivity;

        public Activity getResumedActivity() {
            return resumedActivity;
        }

        public Activity getMainActivityRef() {
            return mainActivity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities are matched on the full class name of their component.
            if (activity.getComponentName().getClassName()
                    .equals(PhotoViewActivity.class.getName())) {
                DiDiUtil.initDiDiSdk(activity);
            } else if (activity.getComponentName().getClassName()
                    .equals(MainActivity.class.getName())) {
                // The reference is kept once MainActivity is created and is never cleared, so
                // getMainActivity can return a destroyed instance.
                mainActivity = activity;
                ChatHelper.getInstance().initMessageReceiver();
                ChatHelper.getInstance().initChatRoom();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
