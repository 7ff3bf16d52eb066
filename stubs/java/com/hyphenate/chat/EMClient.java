/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.chat.EMClient), which no registry serves. There is no
 * chat server: login checks nothing and only makes that user the current one (then hands the
 * messages sent to that user meanwhile to the message listeners), and logout clears it. Callbacks
 * run on the caller's thread.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to connect to, so there is nothing to set up. */
    public void init(Context context, EMOptions options) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
        chatManager.deliverUndelivered(username);
    }

    /**
     * unbindToken is ignored in this stub; in the Hyphenate SDK, true also unbinds the device's
     * push token from the account.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user's id, or null. */
    public String getCurrentUser() {
        return currentUser;
    }
}
