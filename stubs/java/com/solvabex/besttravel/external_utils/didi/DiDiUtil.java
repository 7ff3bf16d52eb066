/*
 * Stand-in for the app's wrapper around the DiDi ride-hailing SDK, which no registry serves.
 * There is no DiDi SDK to set up, so initialising does nothing.
 */
package com.solvabex.besttravel.external_utils.didi;

import android.app.Activity;

public class DiDiUtil {

    public static void initDiDiSdk(Activity activity) {
    }
}
