/*
 * Stand-in for the XinGe push SDK (com.tencent.android.tpush.XGPushManager), which no registry
 * serves. There is no push server: unregistering always succeeds and is reported to the app's
 * XGPushBaseReceiver through a broadcast within the app. Cancelling removes the push
 * notifications XGPushBaseReceiver has shown.
 */
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {

    public static void unregisterPush(Context context) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_UNREGISTER);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }

    public static void cancelAllNotifaction(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer id : XGPushBaseReceiver.shownIds) {
            manager.cancel(id);
        }
        XGPushBaseReceiver.shownIds.clear();
    }
}
