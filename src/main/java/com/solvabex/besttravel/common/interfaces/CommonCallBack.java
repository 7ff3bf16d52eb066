/*
 * Gives empty bodies to all four xUtils callback methods for Drawable loads, so subclasses
 * override only the ones they use.
 */
package com.solvabex.besttravel.common.interfaces;

import android.graphics.drawable.Drawable;

import org.xutils.common.Callback;

/**
 * Callback for xUtils image loading (x.image().bind / loadDrawable). Every method has a plain
 * default body, so callers override only what they need.
 */
public class CommonCallBack implements Callback.CommonCallback<Drawable> {

    @Override
    public void onSuccess(Drawable result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
