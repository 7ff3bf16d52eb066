/*
 * Two static formatters; each call builds its own SimpleDateFormat, so no formatter object is
 * shared between callers.
 */
package util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for order screens, in the device's time zone.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * "yyyy-MM-dd" of a server timestamp in seconds, e.g. "1500000000" gives "2017-07-14". Empty
     * or non-numeric text gives null.
     */
    public static String formatTime(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed before parsing; a decimal such as "1.5e9" still fails
            // and gives null.
            long time = Long.parseLong(seconds.trim());
            // Seconds are multiplied by 1000 because Date takes milliseconds.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time * 1000L));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm" of the given date.
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
