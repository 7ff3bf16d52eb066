/*
 * Stand-in for the XinGe push SDK (com.tencent.android.tpush.XGPushBaseReceiver), which no
 * registry serves. There is no push service: the only broadcast is the one XGPushManager sends
 * for its own unregister call, which this receiver hands to onUnregisterResult.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /** Action of the feedback broadcast; the app's receiver declares it in the manifest. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final int FEEDBACK_UNREGISTER = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_FEEDBACK.equals(intent.getAction())
                && intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0) == FEEDBACK_UNREGISTER) {
            onUnregisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
