/*
 * Records microphone audio as AMR-NB into a new timestamped .amr file on each start, and reports
 * the input level in dB through RecordCallback every sampleIntervalMs while running. start must
 * come before stop or cancel. stop hands the file path to onFinish and returns the elapsed
 * milliseconds, while cancel deletes the file. The Handler is bound to the thread that constructs
 * the recorder, so sampling runs there.
 */
package com.solvabex.besttravel.module.xmpp.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    private String dirPath;
    private String filePath;
    private MediaRecorder recorder;
    private RecordCallback callback;
    private final Handler handler = new Handler();
    private Runnable amplitudeSampler = new Runnable() {
        @Override
        public void run() {
            sampleAmplitude();
        }
    };

    private long startTime;
    private long stopTime;
    /**
     * Divisor for the raw amplitude before conversion to dB; with 1, a reading of 1000 gives 20 *
     * log10(1000) = 60 dB.
     */
    private int referenceAmplitude = 1;
    private int sampleIntervalMs = 100;

    public VoiceRecorder() {
        this(Environment.getExternalStorageDirectory() + "/record/");
    }

    public VoiceRecorder(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // dirPath is used as a plain prefix for file names, so it needs a trailing separator, as
        // the default has.
        this.dirPath = dirPath;
    }

    // Reports the current level in dB and reschedules itself while recording
    private void sampleAmplitude() {
        if (recorder != null) {
            double amplitude = (double) recorder.getMaxAmplitude() / referenceAmplitude;
            // Readings of 1 or less would give 0 dB or below and are not reported, but the next
            // sample is still scheduled. Once stop or cancel clears recorder, the chain ends.
            if (amplitude > 1) {
                double db = 20 * Math.log10(amplitude);
                if (callback != null) {
                    callback.onAmplitude(db, System.currentTimeMillis() - startTime);
                }
            }
            handler.postDelayed(amplitudeSampler, sampleIntervalMs);

        }
    }

    public void start() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            filePath = dirPath + System.currentTimeMillis() + ".amr";
            recorder.setOutputFile(filePath);
            recorder.setMaxDuration(MAX_DURATION);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            // Removing first keeps a single sampling chain if start is called again while one is
            // pending.
            handler.removeCallbacks(amplitudeSampler);
            handler.post(amplitudeSampler);
        } catch (IllegalStateException e) {
            releaseFailedRecorder();
        } catch (IOException e) {
            releaseFailedRecorder();
        }
    }

    /**
     * After a failed prepare or start, no file path is kept and no callback fires.
     */
    private void releaseFailedRecorder() {
        recorder.reset();
        recorder.release();
        recorder = null;
        filePath = "";
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public static interface RecordCallback {
        void onAmplitude(double amplitude, long duration);

        void onFinish(String filePath);
    }

    public static final int MAX_DURATION = 10 * 60 * 1000; // ms

    public long stop() {
        if (recorder == null) {
            return 0;
        }
        stopTime = System.currentTimeMillis();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Thrown when no audio data was received; the recorder is still reset and released.
        }
        recorder.reset();
        recorder.release();
        recorder = null;
        // onFinish receives the path even when stop threw, so the file may hold no audio.
        if (callback != null) {
            callback.onFinish(filePath);
        }
        filePath = "";
        return stopTime - startTime;
    }

    public void cancel() {
        recorder.stop();
        recorder.reset();
        recorder.release();
        recorder = null;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        filePath = "";
    }

}
