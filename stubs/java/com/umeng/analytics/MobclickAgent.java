/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry
 * serves. It keeps the short member names the app calls (a, b, c, e, f); every call is accepted
 * and nothing is recorded or sent.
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
    public static void a(Context context, EScenarioType type) {
    }

    /** Session pause for a context. */
    public static void a(Context context) {
    }

    /** Session resume for a context. */
    public static void b(Context context) {
    }

    /** Page start. */
    public static void a(String pageName) {
    }

    /** Page end. */
    public static void b(String pageName) {
    }

    /** Sign-in of an account. */
    public static void c(String account) {
    }

    /** Plain event with an id only. */
    public static void c(Context context, String eventId) {
    }

    /** Turns encryption of the log on or off. */
    public static void e(boolean enable) {
    }

    /** Turns error capture on or off. */
    public static void f(boolean enable) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void onProfileSignOff() {
    }
}
