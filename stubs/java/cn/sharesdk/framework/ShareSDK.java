/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves. There is no
 * platform to set up, so initialising does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Empty here; ShareSDK's initSDK sets the SDK up for the app.
     */
    public static void initSDK(Context context) {
    }
}
