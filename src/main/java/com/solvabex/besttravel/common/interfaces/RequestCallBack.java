/*
 * Gives typed xUtils request callbacks empty success, cancel and finish handlers, and an error
 * handler that logs.
 */
package com.solvabex.besttravel.common.interfaces;

import app.util.TraceLogger;

import org.xutils.common.Callback;

/**
 * Callback of the xUtils requests made through HttpRequestUtils. xUtils reads the result type from
 * the type argument of the subclass (new RequestCallBack&lt;SomeBean&gt;() {...}) and parses the
 * body into it. Every method has a plain default body, so callers override only what they need.
 */
public class RequestCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A subclass that overrides onError without calling super loses this log line.
        TraceLogger.logError("request error: " + ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
