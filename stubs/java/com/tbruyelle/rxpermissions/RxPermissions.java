/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions.RxPermissions, RxJava 1),
 * which no registry serves. It asks no one: request emits whether the context already holds every
 * permission asked for.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once if every permission is granted, otherwise false. */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // Emits at once, with no system dialog; RxPermissions emits only after the user answers
        // one.
        return Observable.just(granted);
    }
}
