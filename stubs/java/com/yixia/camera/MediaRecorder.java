/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.MediaRecorder), which no registry
 * serves. There is no camera or encoder behind it: prepare reports ready at once, and start and
 * stop only open and close timed parts of the MediaObject, so nothing is written to the part
 * files.
 */
package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.camera.model.MediaObject;

import java.io.File;

public class MediaRecorder {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    protected MediaObject mMediaObject;
    protected OnErrorListener mOnErrorListener;
    protected OnPreparedListener mOnPreparedListener;
    protected SurfaceHolder mSurfaceHolder;
    protected int mVideoBitrate;

    /** Whether the device has a front-facing camera. */
    public static boolean isSupportFrontCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setVideoBitRate(int bitrate) {
        mVideoBitrate = bitrate;
    }

    public void setSurfaceView(SurfaceView view) {
        mSurfaceHolder = view.getHolder();
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    /**
     * Makes the folder and a new MediaObject kept in it. Returns null when the folder cannot be
     * made.
     */
    public MediaObject setOutputDirectory(String key, String path) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        mMediaObject = new MediaObject(key, path);
        return mMediaObject;
    }

    public void prepare() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    /** Opens a new part; null without a MediaObject. */
    public MediaObject.MediaPart startRecord() {
        return mMediaObject != null ? mMediaObject.buildMediaPart() : null;
    }

    public void stopRecord() {
        if (mMediaObject != null) {
            MediaObject.MediaPart part = mMediaObject.getCurrentPart();
            if (part != null) {
                part.stop();
            }
        }
    }

    /** There is no camera to switch. */
    public void switchCamera() {
    }

    /** There is no flash to switch. */
    public void toggleFlashMode() {
    }

    /** There is no camera to focus: the callback is never called and false is returned. */
    public boolean autoFocus(Camera.AutoFocusCallback callback) {
        return false;
    }

    public void release() {
        stopRecord();
    }
}
