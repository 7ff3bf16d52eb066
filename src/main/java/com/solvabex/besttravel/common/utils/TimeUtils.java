/*
 * Converts between second-based Unix timestamps and date text in the device's default time zone,
 * creating a new SimpleDateFormat on every call.
 */
package com.solvabex.besttravel.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the server's Unix timestamps (in seconds) and date text.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * "yyyy-MM-dd" of a timestamp in seconds, e.g. "1500000000" gives "2017-07-14" (in the
     * device's time zone). Text that is not a number is returned unchanged.
     */
    public static String formatDate(String seconds) {
        if (seconds == null) {
            return "";
        }
        try {
            // trim lets padded numbers through; text that is not a long, including a number too
            // large for one, goes to the catch. Negative values give dates before 1970.
            long time = Long.parseLong(seconds.trim());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time * 1000L));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Timestamp in seconds of a "yyyy-MM-dd HH:mm:ss" text (device time zone), as text. An
     * unparseable date gives "".
     */
    public static String dateToTimestamp(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date);
            // Milliseconds are divided down to seconds; e.g. "1970-01-01 00:00:10" in a UTC zone
            // gives "10".
            return String.valueOf(parsed.getTime() / 1000L);
        } catch (ParseException e) {
            return "";
        }
    }
}
