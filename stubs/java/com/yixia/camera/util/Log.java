/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.util.Log), which no registry serves:
 * hands on to android.util.Log.
 */
package com.yixia.camera.util;

public class Log {

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
