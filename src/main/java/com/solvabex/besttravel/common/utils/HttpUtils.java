/*
 * Forwards two calls to HttpRequestUtils unchanged and returns the Cancelable it gives, so callers
 * of these names and of HttpRequestUtils get identical requests and callbacks.
 */
package com.solvabex.besttravel.common.utils;

import org.xutils.common.Callback;

import java.util.Map;

/**
 * Older entry points of the HTTP layer; they make the same requests as HttpRequestUtils.
 */
public class HttpUtils {

    private HttpUtils() {
    }

    /**
     * GET; the params are added to the URL's query string.
     */
    public static <T> Callback.Cancelable getWithQuery(String url, Map<String, ?> params,
                                                       Callback.CommonCallback<T> callback) {
        return HttpRequestUtils.getWithQuery(url, params, callback);
    }

    /**
     * multipart POST of the File values of params, with the other params as fields.
     */
    public static <T> Callback.Cancelable postFile(String url, Map<String, ?> params,
                                                   Callback.CommonCallback<T> callback) {
        // The names differ: postFile forwards to HttpRequestUtils.uploadFile.
        return HttpRequestUtils.uploadFile(url, params, callback);
    }
}
