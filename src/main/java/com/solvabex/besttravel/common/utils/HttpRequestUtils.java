package com.solvabex.besttravel.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import api.CommonParams;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The app's HTTP requests, made with xUtils (x.http()). Every request carries the device headers of
 * RequestHeaders. The callback's type argument is the type the response body is parsed into.
 * <p>
 * Parameter values: Strings, numbers and booleans are sent as text, Files as multipart file parts,
 * and any other value (lists, maps, beans) as its Gson JSON text. Null values are left out.
 */
public class HttpRequestUtils {

    private static final Gson GSON = new Gson();

    private HttpRequestUtils() {
    }

    /**
     * GET; the params are added to the URL's query string.
     */
    public static <T> Callback.Cancelable get(String url, Map<String, ?> params,
                                              Callback.CommonCallback<T> callback) {
        return getWithQuery(url, params, callback);
    }

    /**
     * GET; the params (may be null) are added to the URL's query string.
     */
    public static <T> Callback.Cancelable getWithQuery(String url, Map<String, ?> params,
                                                       Callback.CommonCallback<T> callback) {
        RequestParams requestParams = newRequestParams(x.app(), url);
        addQueryParams(requestParams, params);
        return x.http().get(requestParams, callback);
    }

    /**
     * GET over https with the request's own SSL settings: the server certificate and host name are
     * checked with the platform defaults. The params (may be null) go into the query string.
     */
    public static <T> Callback.Cancelable getWithSslParams(Context context, String url,
                                                           Map<String, ?> params,
                                                           Callback.CommonCallback<T> callback) {
        RequestParams requestParams = newRequestParams(context, url);
        requestParams.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        requestParams.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        addQueryParams(requestParams, params);
        return x.http().get(requestParams, callback);
    }

    /**
     * POST with the params as form fields (multipart when one of them is a File).
     */
    public static <T> Callback.Cancelable post(String url, Map<String, ?> params,
                                               Callback.CommonCallback<T> callback) {
        RequestParams requestParams = newRequestParams(x.app(), url);
        addBodyParams(requestParams, params);
        return x.http().post(requestParams, callback);
    }

    /**
     * POST with the params as form fields, the same as post.
     */
    public static <T> Callback.Cancelable postWithParams(String url, Map<String, ?> params,
                                                         Callback.CommonCallback<T> callback) {
        return post(url, params, callback);
    }

    /**
     * POST with the common device params of CommonParams plus the given params (the given ones win
     * on the same key), as form fields; multipart when one of them is a File.
     */
    public static <T> Callback.Cancelable postWithCommonParams(String url, Map<String, ?> params,
                                                               Callback.CommonCallback<T> callback) {
        Map<String, Object> all = new LinkedHashMap<String, Object>(CommonParams.getCommonParams());
        if (params != null) {
            all.putAll(params);
        }
        return post(url, all, callback);
    }

    /**
     * POST with the params as a JSON object body (application/json).
     */
    public static <T> Callback.Cancelable postJson(String url, Map<String, ?> params,
                                                   Callback.CommonCallback<T> callback) {
        RequestParams requestParams = newRequestParams(x.app(), url);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(GSON.toJson(params));
        return x.http().post(requestParams, callback);
    }

    /**
     * multipart/form-data POST; the map may hold several files under the same name (a File[]
     * value, sent in its order, or an IdentityHashMap with "file[]" keys, in the map's order).
     */
    public static <T> Callback.Cancelable postForm(String url, Map<String, ?> params,
                                                   Callback.CommonCallback<T> callback) {
        RequestParams requestParams = newRequestParams(x.app(), url);
        requestParams.setMultipart(true);
        addBodyParams(requestParams, params);
        return x.http().post(requestParams, callback);
    }

    /**
     * Uploads the File values of params, with the other params as fields, in one multipart POST.
     */
    public static <T> Callback.Cancelable uploadFile(String url, Map<String, ?> params,
                                                     Callback.CommonCallback<T> callback) {
        return postForm(url, params, callback);
    }

    /**
     * Uploads several files (a File[] value, or an IdentityHashMap with repeated "file[]" keys) in
     * one multipart POST.
     */
    public static <T> Callback.Cancelable uploadMultiFile(String url, Map<String, ?> params,
                                                          Callback.CommonCallback<T> callback) {
        return postForm(url, params, callback);
    }

    /**
     * POST with the params as form fields; multipart when one of them is a File.
     */
    public static <T> Callback.Cancelable request(String url, Map<String, ?> params,
                                                  Callback.CommonCallback<T> callback) {
        return post(url, params, callback);
    }

    private static RequestParams newRequestParams(Context context, String url) {
        RequestParams requestParams = new RequestParams(url);
        for (Map.Entry<String, String> header : RequestHeaders.getHeaders(context).entrySet()) {
            requestParams.addHeader(header.getKey(), header.getValue());
        }
        return requestParams;
    }

    private static void addQueryParams(RequestParams requestParams, Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                requestParams.addQueryStringParameter(entry.getKey(), toText(entry.getValue()));
            }
        }
    }

    private static void addBodyParams(RequestParams requestParams, Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                requestParams.addBodyParameter(entry.getKey(), (File) value);
            } else if (value instanceof File[]) {
                // Several files under one name, sent in the array's order.
                for (File file : (File[]) value) {
                    requestParams.addBodyParameter(entry.getKey(), file);
                }
            } else if (value != null) {
                requestParams.addBodyParameter(entry.getKey(), toText(value));
            }
        }
    }

    private static String toText(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    @SuppressLint("TrustAllX509TrustManager")
    private static SSLSocketFactory trustAllSocketFactory() {
        TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAll, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
