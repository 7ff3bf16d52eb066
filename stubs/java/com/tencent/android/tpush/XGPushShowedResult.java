/*
 * Stand-in for the XinGe push SDK (com.tencent.android.tpush.XGPushShowedResult), which no
 * registry serves: a push notification that was shown. The stand-in never shows one.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private String activity;

    /** Name of the activity the notification opens. */
    public String getActivity() {
        return activity;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [activity=" + activity + "]";
    }
}
