/*
 * Stand-in for the EaseUI kit of the Hyphenate chat SDK (com.hyphenate.easeui.controller.EaseUI,
 * in the build the app used, which also logs in and out), which no registry serves. It hands login and logout on to
 * the in-memory EMClient stand-in and keeps the chat activities that register with it.
 */
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {

    private static EaseUI instance;

    private final List<Activity> activityList = new ArrayList<>();
    private final EaseNotifier notifier = new EaseNotifier();
    private boolean initialized;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Sets up the chat client once; later calls change nothing. appKey null means the default key. */
    public synchronized boolean init(Context context, String appKey, EMOptions options) {
        if (!initialized) {
            EMClient.getInstance().init(context, options);
            initialized = true;
        }
        return true;
    }

    public void login(String username, String password, EMCallBack callback) {
        EMClient.getInstance().login(username, password, callback);
    }

    public void logout(EMCallBack callback) {
        EMClient.getInstance().logout(true, callback);
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /** Registers a chat activity as the top one. */
    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
