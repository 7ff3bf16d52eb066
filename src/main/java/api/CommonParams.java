/*
 * Builds the device-description query map sent with requests, reading every value from one shared
 * DeviceInfo.
 */
package api;

import app.util.TraceLogger;

import com.solvabex.besttravel.AppApplication;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    private static AppApplication.DeviceInfo deviceInfo = new AppApplication.DeviceInfo();

    /**
     * Returns a new HashMap on each call, so a caller may add its own entries without touching
     * other callers' maps.
     */
    public static Map<String, String> getCommonParams() {
        return createParams();
    }

    private static Map<String, String> fillParams(Map<String, String> params) {

        TraceLogger.logError("mSpConfigHelper.push_token():" + deviceInfo.getUuid());
        String push_token = deviceInfo.getUuid();
        params.put("device_token", deviceInfo.getDeviceId());
        // A null UUID becomes an empty string; the other values are stored as returned.
        params.put("push_token", push_token == null ? "" : push_token);
        params.put("mobile_type", deviceInfo.getPlatform());
        params.put("mobile_model", deviceInfo.getModelAndVersion());
        // Appending "" turns the code into a String, e.g. 12 becomes "12".
        params.put("version_code", deviceInfo.getVersionCode() + "");
        return params;
    }

    private static Map<String, String> createParams() {
        Map<String, String> params = new HashMap<String, String>();
        fillParams(params);
        return params;
    }

}
