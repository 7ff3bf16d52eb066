/*
 * Reads width and height straight from the resources' display metrics on each call, so the two
 * swap when the device rotates.
 */
package screenutil;

import android.content.Context;

/**
 * Screen size in pixels from the context's display metrics (current orientation).
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
