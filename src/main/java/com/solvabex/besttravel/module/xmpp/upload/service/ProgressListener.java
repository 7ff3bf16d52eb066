/*
 * Callback through which an upload reports bytes written, total bytes and whether it has finished.
 */
package com.solvabex.besttravel.module.xmpp.upload.service;

/**
 * 上传进度回调
 */

public interface ProgressListener {
    void onProgress(long done, long all, boolean hasFinish);
}
