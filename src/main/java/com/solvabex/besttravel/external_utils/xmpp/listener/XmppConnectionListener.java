/*
 * Logs the state changes of the chat server connection. When the server closes the stream with a
 * conflict error, which happens when the same account logs in on another device, it shows a short
 * toast using the owning MsfService as the context.
 */
package com.solvabex.besttravel.external_utils.xmpp.listener;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.service.MsfService;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 功能描述：监听聊天服务器连接状态
 */
public class XmppConnectionListener implements ConnectionListener {
    private static final String TAG = XmppConnectionListener.class.getSimpleName();
    /**
     * The service that registered this listener; it is used only as the toast's context.
     */
    private MsfService service;

    public XmppConnectionListener(MsfService service) {
        this.service = service;
    }

    @Override
    public void connectionClosed() {
        LogUtils.info(TAG, "connectionClosed...");
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtils.info(TAG, "reconnectionSuccessful...");
    }

    @Override
    public void reconnectingIn(int seconds) {
        LogUtils.info(TAG, "reconnectingIn..." + seconds);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogUtils.info(TAG, "connectionClosedOnError..." + e.getMessage());
        // The exact message text is compared, so any other error closing the connection is only
        // logged.
        if ("stream:error (conflict)".equals(e.getMessage())) {
            // The library reports this on its reader thread; the toast is shown on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(service, "您的账号在其他设备登录", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtils.info(TAG, "reconnectionFailed..." + e.getMessage());
    }

}
