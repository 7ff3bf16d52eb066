/*
 * Records microphone audio into AMR-NB files with random UUID names in one directory, through a
 * single shared instance. Calls go startRecording, then stopRecording or cancelRecording.
 * getVolume reads the live amplitude while the flag recording is set. getFilePath gives the file
 * of the last start, or null after a cancel.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 语音录制工具
 */
public class VoiceRecorder {

    private String saveDir;
    private MediaRecorder recorder;
    private String filePath;
    private boolean recording;
    
    private static VoiceRecorder instance;

    private VoiceRecorder(String saveDir) {
        this.saveDir = saveDir;
    }

    /**
     * The saveDir of the first call fixes the directory; arguments to later calls are ignored.
     */
    public static VoiceRecorder getInstance(String saveDir) {
        if (instance == null) {
            synchronized (VoiceRecorder.class){
                if (instance == null)
                    instance = new VoiceRecorder(saveDir);
            }
        }
        return instance;
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * 获取音量值
     * 
     * @return 1到mx之间的音量值，未在录音时为1
     */
    public int getVolume(int mx) {
        if (recording) {
            try {
                // Scales max amplitude 0 to 32767 into 1 to mx, e.g. mx 7 and amplitude 16384 give
                // 7 * 16384 / 32768 + 1 = 4; any exception falls through to 1.
                return mx * (recorder.getMaxAmplitude()) / 32768 + 1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    /**
     * 准备并开始录音
     */
    public void startRecording() {
        try {
            // Cleared first, so a failed prepare or start leaves getVolume returning 1.
            recording = false;
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = generateFileName();
            file = new File(file, fileName);
            filePath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            // 设置输出文件
            recorder.setOutputFile(file.getAbsolutePath());
            // 设置MediaRecorder录制音频的源为麦克风
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制音频的输出格式为amr
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置录制音频的编码为amr.
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            recording = true;
            if (listener != null) {
                listener.onStart();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only after start succeeds; a failed start never calls it.
     */
    public OnStartListener listener;

    public void setStartListener(OnStartListener l) {
        listener = l;
    }

    public static interface OnStartListener {
        public void onStart();
    }

    public void stopRecording() {
        // MediaRecorder 使用的顺序一定是：
        // 创建->setAudioSource/setVideoSource->setOutputFormat->setAudioEncoder/setVideoEncoder->
        // setOutputFile->prepare->start->stop->reset-> 然后可以再从setAudioSource开始 ->release
        try {
            // stop throws a RuntimeException when nothing was recorded, e.g. right after start;
            // catching it lets release still run.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Needs a recorder from a prior startRecording, since recorder is set to null here.
        recorder.release();
        recorder = null;
    }

    public void cancelRecording() {
        stopRecording();
        // Deletes the recorded file and clears filePath, so getFilePath returns null.
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

}
