/*
 * Reads the density from the context's resources on each call and scales dp by it.
 */
package util;

import android.content.Context;

/**
 * dp to pixel conversion with the context's display density.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounded to the nearest pixel, e.g. 6dp at density 3.0 gives 18.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up, e.g. 2dp at density 1.75 is 3.5 and becomes
        // 4.
        return (int) (dp * density + 0.5f);
    }
}
