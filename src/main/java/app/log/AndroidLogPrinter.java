/*
 * Forwards each LogPrinter call, with or without a throwable, to the android.util.Log method of
 * the same priority (v, d, i, w, e). It returns Log's result, the number of bytes written. Logger
 * uses this printer until another is set.
 */
package app.log;

import android.util.Log;

public class AndroidLogPrinter implements LogPrinter {
    @Override
    public int verbose(String tag, String message) {
        return Log.v(tag, message);
    }

    @Override
    public int verbose(String tag, String message, Throwable tr) {
        return Log.v(tag, message, tr);
    }

    @Override
    public int debug(String tag, String message) {
        return Log.d(tag, message);
    }

    @Override
    public int debug(String tag, String message, Throwable tr) {
        return Log.d(tag, message, tr);
    }

    @Override
    public int info(String tag, String message) {
        return Log.i(tag, message);
    }

    @Override
    public int info(String tag, String message, Throwable tr) {
        return Log.i(tag, message, tr);
    }

    @Override
    public int warning(String tag, String message) {
        return Log.w(tag, message);
    }

    @Override
    public int warning(String tag, String message, Throwable tr) {
        return Log.w(tag, message, tr);
    }

    @Override
    public int error(String tag, String message) {
        return Log.e(tag, message);
    }

    @Override
    public int error(String tag, String message, Throwable tr) {
        return Log.e(tag, message, tr);
    }
}
