/*
 * Forwards tagged messages to android.util.Log after String.valueOf, so info and log differ only
 * in the level they use.
 */
package com.solvabex.besttravel.common.utils;

import android.util.Log;

/**
 * Tagged logging through android.util.Log: info at INFO level, log at DEBUG level. A null
 * message is written as "null".
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
