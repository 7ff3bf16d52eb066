/*
 * Builds four headers: device_token from DeviceUtils2.getImei, or "" when that is null; the fixed
 * mobile_type "Android"; mobile_model as model and release joined by a comma (model X on release 9
 * gives "X,9"); and version_code as decimal text.
 */
package com.solvabex.besttravel.common.utils;

import android.content.Context;
import android.os.Build;

import app.util.DeviceUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Device fields that HttpRequestUtils sends as headers with every request. The same map is posted
 * as the body of the registerDevice request.
 */
public class RequestHeaders {

    private RequestHeaders() {
    }

    /**
     * A new map on every call, so callers may add to it.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        String deviceId = DeviceUtils2.getImei(context);
        headers.put("device_token", deviceId == null ? "" : deviceId);
        headers.put("mobile_type", "Android");
        headers.put("mobile_model", Build.MODEL + "," + Build.VERSION.RELEASE);
        headers.put("version_code", DeviceUtils2.getVersionCode(context) + "");
        return headers;
    }
}
