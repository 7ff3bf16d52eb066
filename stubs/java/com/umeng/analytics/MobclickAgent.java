/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry
 * serves. Every call is accepted and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /** Scenario passed when the session is set up. */
    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    /** Sets up the session for the given scenario. */
    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** Session pause for a context. */
    public static void onPause(Context context) {
    }

    /** Session resume for a context. */
    public static void onResume(Context context) {
    }

    /** Page start. */
    public static void onPageStart(String pageName) {
    }

    /** Page end. */
    public static void onPageEnd(String pageName) {
    }

    /** Sign-in of an account. */
    public static void onProfileSignIn(String account) {
    }

    /** Plain event with an id only. */
    public static void onEvent(Context context, String eventId) {
    }

    /** Turns encryption of the log on or off. */
    public static void enableEncrypt(boolean enable) {
    }

    /** Turns error capture on or off. */
    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void onProfileSignOff() {
    }
}
