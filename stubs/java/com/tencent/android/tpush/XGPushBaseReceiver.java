/*
 * Stand-in for the XinGe push SDK (com.tencent.android.tpush.XGPushBaseReceiver), which no
 * registry serves. There is no push service: a push reaches the app as a PUSH_MESSAGE broadcast
 * (extras "type", "title", "content", "custom_content"). A notification push (type 1) is shown in
 * the status bar, as XinGe's own service does, opening the app's launch activity when tapped, and
 * is then handed to onNotifactionShowedResult; any other push is a pass-through message for
 * onTextMessage. The FEEDBACK broadcast XGPushManager sends for its own unregister call goes to
 * onUnregisterResult.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /** Action of the feedback broadcast; the app's receiver declares it in the manifest. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    /** Action of a pushed message; the app's receiver declares it in the manifest. */
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** Value of the "type" extra for a message shown as a notification. */
    static final int TYPE_NOTIFICATION = 1;
    private static final String CHANNEL_ID = "xg_push";
    private static int nextNotificationId = 1;
    /** Ids of the notifications shown, for XGPushManager.cancelAllNotifaction. */
    static final List<Integer> shownIds = new ArrayList<>();
    static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final int FEEDBACK_UNREGISTER = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_FEEDBACK.equals(intent.getAction())
                && intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0) == FEEDBACK_UNREGISTER) {
            onUnregisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        } else if (intent != null && ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            if (intent.getIntExtra("type", 0) == TYPE_NOTIFICATION) {
                onNotifactionShowedResult(context, showNotification(context, intent));
            } else {
                // The message is sent on empty: the push's title, content and custom_content are
                // not copied into it, though XinGe's XGPushTextMessage carries them.
                onTextMessage(context, new XGPushTextMessage());
            }
        }
    }

    private static XGPushShowedResult showNotification(Context context, Intent push) {
        XGPushShowedResult result = new XGPushShowedResult();
        result.title = push.getStringExtra("title");
        result.content = push.getStringExtra("content");
        result.customContent = push.getStringExtra("custom_content");
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        result.activity = open.getComponent().getClassName();
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "XinGe",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(result.title)
                .setContentText(result.content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        shownIds.add(nextNotificationId);
        manager.notify(nextNotificationId++, builder.build());
        return result;
    }

    /**
     * onReceive never calls this or the two tag callbacks, because no registration or tag request
     * is handled here, unlike in XinGe.
     */
    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    /**
     * Never called: a tap opens the launch activity straight from the notification, while XinGe
     * reports taps here.
     */
    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
