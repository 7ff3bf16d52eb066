/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.EMCallBack), which no registry serves: the outcome of
 * a call such as login, logout or sending a message.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
