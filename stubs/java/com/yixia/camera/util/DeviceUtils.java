/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.util.DeviceUtils), which no registry
 * serves: device facts read from android.os.Build and the display.
 */
package com.yixia.camera.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    /** Whether the device is made by ZTE. */
    public static boolean isZte() {
        String maker = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase(Locale.US) : "";
        String model = Build.MODEL != null ? Build.MODEL.toLowerCase(Locale.US) : "";
        return maker.contains("zte") || model.contains("zte");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
