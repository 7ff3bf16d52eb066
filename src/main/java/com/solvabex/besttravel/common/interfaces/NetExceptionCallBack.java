/*
 * A single-method listener that receives the Throwable of a failed network request.
 */
package com.solvabex.besttravel.common.interfaces;

/**
 * Implemented by views that hear of failed network requests from their presenter.
 */
public interface NetExceptionCallBack {

    void onError(Throwable e);
}
