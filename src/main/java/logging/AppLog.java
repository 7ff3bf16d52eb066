/*
 * Static helpers that write at error level under one fixed tag; no instances.
 */
package logging;

import android.util.Log;

/**
 * Error log of the video recording screens, under the tag "AppLog".
 */
public class AppLog {

    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void logMessage(String message) {
        // valueOf turns a null message into the text "null" for Log.
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
