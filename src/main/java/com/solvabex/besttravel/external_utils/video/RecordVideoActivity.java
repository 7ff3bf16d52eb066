/*
 * Runs one recording session with the Camera and MediaRecorder APIs. The surface callback opens
 * the camera and starts the preview. The button toggles between startRecording and stopRecording,
 * and the recorder's limit listener also reaches stopRecording. startRecording needs both camera
 * and surfaceHolder, so it does nothing until the surface exists. onPause tears everything down
 * without delivering a result, and the next surfaceCreated opens the camera again.
 */
package com.solvabex.besttravel.external_utils.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvabex.besttravel.external_utils.video.configuration.CaptureConfiguration;
import com.solvabex.besttravel.external_utils.video.configuration.PredefinedCaptureConfigurations;

import java.io.File;

/**
 * Records a video with the camera, following the CaptureConfiguration passed under
 * EXTRA_CAPTURE_CONFIGURATION (resolution, quality, longest duration, largest file, timer). The
 * file goes to the path under EXTRA_VIDEO_DATA, or to a new file in the app's movies folder when
 * that is empty. Stopping, or reaching a limit, answers RESULT_OK with the path under
 * EXTRA_VIDEO_DATA; leaving or failing answers RESULT_CANCELED.
 */
public class RecordVideoActivity extends Activity implements SurfaceHolder.Callback {

    public static final String EXTRA_CAPTURE_CONFIGURATION = "com.jmolsmobile.extracaptureconfiguration";
    public static final String EXTRA_VIDEO_DATA = "video_data";

    /**
     * Never null after onCreate; a missing or foreign extra is replaced by a default.
     */
    private CaptureConfiguration configuration;
    private String outputPath;
    private SurfaceHolder surfaceHolder;
    /**
     * Opened in surfaceCreated and released in onPause; null outside that window.
     */
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * True only between a successful recorder.start() and stopRecording. It decides whether the
     * button starts or stops, and whether stop() is called.
     */
    private boolean recording;
    private long recordStart;

    private Button recordButton;
    private TextView timerView;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(EXTRA_CAPTURE_CONFIGURATION);
        // The default is 480p at HIGH with the timer shown. Both limits are 0, which
        // startRecording treats as no limit.
        configuration = extra instanceof CaptureConfiguration ? (CaptureConfiguration) extra
                : new CaptureConfiguration(PredefinedCaptureConfigurations.CaptureResolution.RES_480P,
                PredefinedCaptureConfigurations.CaptureQuality.HIGH, 0, 0, true);
        outputPath = getIntent().getStringExtra(EXTRA_VIDEO_DATA);
        if (TextUtils.isEmpty(outputPath)) {
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files folder is used instead. The millisecond timestamp gives each recording its own
            // name.
            File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (dir == null) {
                dir = getFilesDir();
            }
            dir.mkdirs();
            outputPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        }
        setContentView(buildLayout());
    }

    private View buildLayout() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setGravity(Gravity.CENTER_HORIZONTAL);
        timerView = new TextView(this);
        timerView.setTextColor(Color.WHITE);
        timerView.setText("00:00");
        // GONE hides the timer and frees its space; timerUpdater still updates the text while
        // recording.
        timerView.setVisibility(configuration.isShowTimer() ? View.VISIBLE : View.GONE);
        recordButton = new Button(this);
        recordButton.setText("录制");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording(true);
                } else {
                    startRecording();
                }
            }
        });
        bar.addView(timerView);
        bar.addView(recordButton);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            // Any failure here, such as no camera or a camera already in use, closes the screen
            // through fail().
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            fail();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the holder cleared, startRecording returns early instead of using a dead surface.
        surfaceHolder = null;
    }

    private void startRecording() {
        if (camera == null || surfaceHolder == null) {
            return;
        }
        PredefinedCaptureConfigurations.CaptureResolution resolution = configuration.getResolution();
        try {
            // The camera must be unlocked before setCamera so the recorder can drive it, and
            // stopRecording locks it again. The calls below keep the order MediaRecorder requires:
            // sources, then output format, then encoders and size, then prepare and start.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(resolution.width, resolution.height);
            // The resolution's full rate times the quality factor: 480p at HIGH gives 2,000,000 ×
            // 1.0 = 2,000,000 bits per second.
            recorder.setVideoEncodingBitRate((int) (resolution.bitrate * configuration.getQuality().bitrateFactor));
            if (configuration.getMaxDurationSecs() > 0) {
                recorder.setMaxDuration(configuration.getMaxDurationSecs() * 1000);
            }
            if (configuration.getMaxFilesizeMb() > 0) {
                // Megabytes to bytes in long arithmetic: 10 becomes 10,485,760.
                recorder.setMaxFileSize(configuration.getMaxFilesizeMb() * 1024L * 1024L);
            }
            recorder.setOutputFile(outputPath);
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Hitting either limit ends the recording and hands back the file, just as the
                    // stop button does.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                            || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                        stopRecording(true);
                    }
                }
            });
            recorder.prepare();
            recorder.start();
            recording = true;
            recordStart = System.currentTimeMillis();
            recordButton.setText("停止");
            handler.post(timerUpdater);
        } catch (Exception e) {
            // Any failure in setup, prepare or start closes the screen with RESULT_CANCELED.
            fail();
        }
    }

    /** Ends the recording; with deliver, the file is handed back and the screen closes. */
    private void stopRecording(boolean deliver) {
        // Removing the timer first stops its loop even when no recorder exists. saved stays false
        // unless stop() returns normally, so a recording that never started or failed to stop is
        // answered with RESULT_CANCELED.
        handler.removeCallbacks(timerUpdater);
        boolean saved = false;
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                    saved = true;
                }
            } catch (RuntimeException e) {
                // Stopping right after starting leaves no valid file.
                new File(outputPath).delete();
            }
            // The recorder is released on every path, including after a failed stop().
            recorder.release();
            recorder = null;
        }
        recording = false;
        if (camera != null) {
            // Locking takes the camera back from the recorder, so the preview and a later
            // recording can use it.
            camera.lock();
        }
        // onPause passes false: the recorder is torn down, but the activity neither sets a result
        // nor finishes.
        if (deliver) {
            if (saved) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_VIDEO_DATA, outputPath));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    private void fail() {
        Toast.makeText(this, "无法录制视频", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    private final Runnable timerUpdater = new Runnable() {
        @Override
        public void run() {
            // Elapsed whole seconds are split into minutes and seconds: 75 s shows 01:15.
            long seconds = (System.currentTimeMillis() - recordStart) / 1000;
            timerView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is stopped first because it still holds the camera; only then is the
        // preview stopped and the camera released.
        stopRecording(false);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
