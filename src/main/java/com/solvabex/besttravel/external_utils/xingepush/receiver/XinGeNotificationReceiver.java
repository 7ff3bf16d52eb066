/*
 * Receives push-service callbacks by extending XGPushBaseReceiver; only two callbacks do anything,
 * and both only log. A shown notification is logged with its result and activity. An unregister
 * result is logged as info on success or as an error otherwise, and every other callback is an
 * empty override.
 */
package com.solvabex.besttravel.external_utils.xingepush.receiver;

import android.content.Context;

import app.util.TraceLogger;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XinGeNotificationReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        // Skips logging when the service passes no context or result, so the toString and
        // getActivity calls below never run on null.
        if (context == null || result == null) {
            return;
        }
        TraceLogger.logInfo("您有1条新消息, 通知被展示 ， " + result.toString());
        TraceLogger.logInfo("notifiShowedRlt.getActivity():" + result.getActivity());
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        String text = "";
        // An errorCode of 0 is treated as success and any other value as failure.
        if (errorCode == 0) {
            text = "反注册成功";
            TraceLogger.logInfo(text);
        } else {
            text = "反注册失败";
            TraceLogger.logError(text);
        }
    }

}
