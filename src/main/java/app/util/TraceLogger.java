package app.util;

import android.util.Log;

/**
 * Logs through android.util.Log. The tag is the simple name of the calling class, and the message
 * is prefixed with the calling method and line. Nothing is written while logging is disabled.
 */
public class TraceLogger {

    private static final String DEFAULT_TAG = "TraceLogger";

    private static volatile boolean enabled = true;

    private TraceLogger() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, msg);
    }

    public static void logDebug(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void logInfo(String msg) {
        write(Log.INFO, msg);
    }

    public static void logError(String msg) {
        write(Log.ERROR, msg);
    }

    private static void write(int priority, String msg) {
        if (!enabled) {
            return;
        }
        String tag = DEFAULT_TAG;
        String prefix = "";
        // [0] is write, [1] the public method, [2] its caller. A Throwable's trace starts at the
        // frame that made it on every VM; a thread's trace begins with VM frames on Android.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            StackTraceElement caller = trace[2];
            String className = caller.getClassName();
            tag = className.substring(className.lastIndexOf('.') + 1);
            prefix = caller.getMethodName() + "(" + caller.getLineNumber() + "): ";
        }
        Log.println(priority, tag, prefix + msg);
    }
}
