/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.MediaRecorder), which no registry
 * serves. Each start opens a timed part of the MediaObject and records it from the camera and
 * microphone through android.media.MediaRecorder into the part's file; stop ends the part.
 * prepare reports ready at once. A recording that cannot start is reported to onVideoError.
 */
package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileOutputStream;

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
    private Camera camera;
    private android.media.MediaRecorder recorder;
    private FileOutputStream output;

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

    /**
     * VCamera opens the camera and starts its preview here; this stub opens nothing until
     * startRecord, so no preview shows before recording.
     */
    public void prepare() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    /** Opens a new part and records into its file; null without a MediaObject. */
    public MediaObject.MediaPart startRecord() {
        if (mMediaObject == null) {
            return null;
        }
        MediaObject.MediaPart part = mMediaObject.buildMediaPart();
        try {
            // Camera.open() gives the first back-facing camera, so recording never uses the front
            // one, even where isSupportFrontCamera is true.
            camera = Camera.open();
            camera.unlock();
            recorder = new android.media.MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(android.media.MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(android.media.MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(android.media.MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(android.media.MediaRecorder.VideoEncoder.H264);
            recorder.setVideoEncodingBitRate(mVideoBitrate * 1000);
            output = new FileOutputStream(part.mediaPath);
            recorder.setOutputFile(output.getFD());
            if (mSurfaceHolder != null) {
                recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            }
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            if (mOnErrorListener != null) {
                mOnErrorListener.onVideoError(0, 0);
            }
        }
        return part;
    }

    public void stopRecord() {
        if (mMediaObject != null) {
            MediaObject.MediaPart part = mMediaObject.getCurrentPart();
            if (part != null && part.recording) {
                part.stop();
                try {
                    if (recorder != null) {
                        recorder.stop();
                    }
                } catch (RuntimeException e) {
                    // Stopped before any frame was written: the part file stays empty.
                }
            }
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (java.io.IOException e) {
                // Nothing more to write to it.
            }
            output = null;
        }
        if (camera != null) {
            camera.lock();
            camera.release();
            camera = null;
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
