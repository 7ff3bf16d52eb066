/*
 * Decides from two runtime readings, the CPU core count and the per-app memory class in MB,
 * whether a device counts as high performance. Both thresholds must be met.
 */
package device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Rough device class, used to pick the video recording bit rate.
 */
public class DeviceHelper {

    private DeviceHelper() {
    }

    /**
     * True with at least 4 CPU cores and a per-app heap of at least 128 MB.
     */
    public static boolean isHighPerformance(Context context) {
        int cores = Runtime.getRuntime().availableProcessors();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the memory class is taken as 0, which makes the result false.
        int memoryClass = am != null ? am.getMemoryClass() : 0;
        return cores >= 4 && memoryClass >= 128;
    }
}
