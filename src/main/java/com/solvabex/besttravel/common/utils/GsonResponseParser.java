/*
 * Logs each response's URI and status code, and turns the body text into the callback's result
 * type with one shared Gson instance.
 */
package com.solvabex.besttravel.common.utils;

import app.util.TraceLogger;

import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * xUtils response parser named by the response beans' @HttpResponse annotation. The body text is
 * parsed with Gson into the result type the request's callback asks for.
 */
public class GsonResponseParser implements ResponseParser {

    private static final Gson GSON = new Gson();

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        // xUtils already turns error status codes into onError; the response is only logged.
        TraceLogger.logInfo(request.getRequestUri() + " -> " + request.getResponseCode());
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // resultType keeps its generic arguments, so a callback for a List of a bean gets a parsed
        // list of beans, not raw maps.
        return GSON.fromJson(result, resultType);
    }
}
