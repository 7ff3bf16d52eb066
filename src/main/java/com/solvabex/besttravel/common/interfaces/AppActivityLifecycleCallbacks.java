package com.solvabex.besttravel.common.interfaces;

import android.app.Application;

/**
 * The app's activity lifecycle listener type, registered on the Application.
 */
public interface AppActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
