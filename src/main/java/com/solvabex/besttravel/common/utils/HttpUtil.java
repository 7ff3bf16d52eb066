/*
 * Keeps a second name for the form POST: request passes url, params and callback straight to
 * HttpRequestUtils.request and returns its Cancelable, so both names behave the same.
 */
package com.solvabex.besttravel.common.utils;

import org.xutils.common.Callback;

import java.util.Map;

/**
 * Older entry point of the HTTP layer; it makes the same request as HttpRequestUtils.request.
 */
public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * POST with the params as form fields; multipart when one of them is a File.
     */
    public static <T> Callback.Cancelable request(String url, Map<String, ?> params,
                                                  Callback.CommonCallback<T> callback) {
        return HttpRequestUtils.request(url, params, callback);
    }
}
