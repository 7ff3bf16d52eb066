/*
 * Camera recording screen. onCreate binds the views, and onStart builds a MediaRecorderFilter with
 * a MediaObject in a timestamped cache folder, or re-prepares the existing one. The toggle starts
 * and pauses recording, while a Handler redraws progress and the time labels and stops recording
 * at the maximum length. Each stop merges the recorded segments with FFMpeg on a background task,
 * saves the MediaObject as JSON and shows a thumbnail. The complete button returns the merged file
 * path as the activity result. The recording, transcoding and recorderReleased flags link the UI
 * thread, the handler and the background task.
 */
package com.solvabex.besttravel.external_utils.videonew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.player.PlayerActivity;
import com.solvabex.besttravel.external_utils.player.model.VitamioVideoModel;
import com.solvabex.besttravel.external_utils.videonew.record.view.ProgressView;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.MediaRecorder;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.view.CameraNdkView;

import logging.AppLog;

import device.DeviceHelper;

import org.xutils.common.util.DensityUtil;

/**
 * 录制界面
 *
 */
public class MediaRecorderActivity extends BaseActivity implements View.OnClickListener, MediaRecorder.OnErrorListener,
        MediaRecorder.OnPreparedListener {

    private static final String TAG = MediaRecorderActivity.class.getSimpleName();
    /** 更新进度 */
    private static final int MSG_UPDATE_PROGRESS = 0;
    /** 录制中判断录制时间 */
    private static final int MSG_CHECK_DURATION = 1;
    /** 录制中定时检查录制时长 */
    private static final int MSG_CHECK_FFMEEPG_PROGRESS = 2;
    /** 录制最小时长 */
    public static final int MIN_RECORD_DURATION = 1000 * 9;
    /** 录制最大时长 */
    public static final int MAX_RECORD_DURATION = 1000 * 121;
    // 屏幕宽度
    private int screenWidth;
    // 完成按钮
    private ImageView completeButton;
    // 删除按钮
    private ImageView deleteButton;
    // 录制开关
    private RelativeLayout toggleLayout;
    // 录制中时切换
    private ImageView toggleButton;
    /** 闪光灯按钮 */
    private ImageView lightButton;
    /** 切换摄像头按钮 */
    private ImageView reverseButton;
    // 关闭按钮
    private ImageView closeButton;
    /**
     * Mirrors the flash state, since each toggleFlashMode call only flips it.
     */
    private boolean flashOn = false;
    private TextView startTimeView;
    private TextView lostTimeView;

    // 渲染缩略图
    private ImageView thumbnailView;
    // 底部控布局
    private LinearLayout bottomLayout;

    // 录制进度管理
    private ProgressView progressView;
    // 视频渲染
    private CameraNdkView previewView;
    // 录制生成的短视频信息
    private MediaObject mediaObject;
    // 录制接口
    private MediaRecorderFilter recorder;
    // 转码状态
    private volatile boolean transcoding;
    // 更新录制进度
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Redraws every 30 ms while recording. Once recording is false the chain stops by
                // itself, because no new message is posted.
                case MSG_UPDATE_PROGRESS:
                    if (mediaObject == null || isFinishing()) {
                        return;
                    }
                    if (progressView != null) {
                        progressView.invalidate();
                    }
                    if (recording) {
                        updateTimeDisplay(mediaObject.getDuration());
                    }
                    // 30毫秒更新一次，相对平滑
                    if (recording) {
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 30);
                    }
                    break;
                // Posted by startRecording for the time left until the maximum length.
                // stopRecording removes it, so a manual pause cancels the automatic stop.
                case MSG_CHECK_DURATION:
                    stopRecording();
                    break;
                // Polls every 200 ms while recording, or every 500 ms once the maximum length is
                // reached. The duration it reads only chooses the interval.
                case MSG_CHECK_FFMEEPG_PROGRESS:
                    if (recorder == null || isFinishing()) {
                        return;
                    }
                    // 监测录制时间
                    final int duration = getRecordedDuration();
                    if (recording) {
                        // 判断录制时长
                        if (duration < MAX_RECORD_DURATION) {
                            sendEmptyMessageDelayed(MSG_CHECK_FFMEEPG_PROGRESS, 200);
                        } else {
                            sendEmptyMessageDelayed(MSG_CHECK_FFMEEPG_PROGRESS, 500);
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Shows elapsed and remaining time as mm:ss. For startTime 65000, elapsed reads 01:05 and
     * remaining is 121000 − 65000 = 56000, which reads 00:56.
     */
    private void updateTimeDisplay(int startTime) {
        int startSeconds = (startTime / 1000) % 60;
        int startMinutes = (startTime / 1000) / 60;

        LogUtils.info(TAG, "startTime=" + startTime + ",，秒数=" + startSeconds + ",分钟=" + startMinutes + ",startSeconds每分钟秒数=" + startSeconds);
        int lostTime = MAX_RECORD_DURATION - startTime;
        // At zero, one second is taken off, so the remaining label reads 02:00 instead of 02:01.
        if (startTime == 0) {
            lostTime = MAX_RECORD_DURATION - startTime - 1 * 1000;
        }
        int lostSeconds = (lostTime / 1000) % 60;
        int lostMinutes = (lostTime / 1000) / 60;

        LogUtils.info(TAG, "lostTime=" + lostTime + ",，秒数=" + lostSeconds + ",分钟=" + lostMinutes + ",startSeconds每分钟秒数=" + lostSeconds);
        startTimeView.setText(String.format("%02d", startMinutes) + ":" + String.format("%02d", startSeconds));
        lostTimeView.setText(String.format("%02d", lostMinutes) + ":" + String.format("%02d", lostSeconds));
    }

    // 录制中标识
    private volatile boolean recording;
    // 录制资源是否被释放
    private volatile boolean recorderReleased;

    /**
     * 初始化录制对象
     */
    private void initRecorder() {
        // 初始化视频录制类
        recorder = new MediaRecorderFilter();
        // Listeners are attached before createMediaObject calls prepare, so prepare and error
        // callbacks reach this activity.
        recorder.setOnErrorListener(this);
        recorder.setOnPreparedListener(this);
        // 初始化参数
        /** 设置视频比特率 */
        recorder.setVideoBitRate(DeviceHelper.isHighPerformance(this) ? 800 : 600);
        /** 设置视频预览载体 */
        recorder.setSurfaceView(previewView);
        // Needs recorder and progressView already set, which is why onStart calls this only after
        // onCreate has bound the views.
        createMediaObject();
    }

    /**
     * 新建文件夹
     */
    private void createMediaObject() {
        // The millisecond timestamp serves as both the object key and the folder name, so each new
        // object gets a separate folder.
        String key = String.valueOf(System.currentTimeMillis());
        /** 设置视频片段录制目录 */
        mediaObject = recorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
        if (mediaObject != null) {
            /** 视频最大录制时长 */
            mediaObject.setMaxDuration(MAX_RECORD_DURATION);
            recorder.prepare();
            recorderReleased = false;
            // An empty filter name is passed, so no camera filter is chosen here.
            recorder.setCameraFilter("");
            progressView.setData(mediaObject);
        } else {
            Toast.makeText(this, R.string.record_camera_init_faild, Toast.LENGTH_SHORT).show();
            // Without a MediaObject nothing can be recorded, so the screen closes.
            finish();
        }
    }

    /** 开始录制 */
    private void startRecording() {
        recording = true;
        deleteButton.setVisibility(View.GONE);
        completeButton.setVisibility(View.GONE);
        toggleButton.setImageResource(R.mipmap.icon_video_pause);
        if (recorder != null) {
            recorder.startRecord();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            // The delay is the time left until the maximum. After 30000 ms already recorded,
            // recording stops automatically 91000 ms later.
            handler.sendEmptyMessageDelayed(MSG_CHECK_DURATION, MAX_RECORD_DURATION - mediaObject.getDuration());
        }
        // Clearing first keeps a single polling chain when recording is resumed.
        handler.removeMessages(MSG_CHECK_FFMEEPG_PROGRESS);
        handler.sendEmptyMessage(MSG_CHECK_FFMEEPG_PROGRESS);

        if (mediaObject != null) {
            LogUtils.info(TAG, "录制前路径..." + mediaObject.getObjectFilePath());
        }
    }

    private void stopRecording() {
        recording = false;
        deleteButton.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.VISIBLE);
        toggleButton.setImageResource(R.mipmap.icon_video_start);
        if (recorder != null) {
            recorder.stopRecord();
        }
        handler.removeMessages(MSG_CHECK_DURATION);
        // 处理分段视频转换
        startTranscoding();
    }

    /**
     * Returns true only when the current part was marked for removal. In that case the mark is
     * cleared and the progress bar is redrawn.
     */
    private boolean clearPartRemoveFlag() {
        boolean ret = false;
        if (mediaObject != null) {
            final MediaObject.MediaPart part = mediaObject.getCurrentPart();
            if (part != null && part.remove) {
                part.remove = false;
                if (progressView != null) {
                    progressView.invalidate();
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 视频合成
     */
    private void startTranscoding() {
        // Stops with a toast when FileUtils.showFileAvailable reports less than 200.
        if (FileUtils.showFileAvailable() < 200) {
            Toast.makeText(this, R.string.record_camera_check_available_faild, Toast.LENGTH_SHORT).show();
            return;
        }
        // The transcoding flag blocks a second merge while one is already running.
        if (isFinishing() || recorder == null || mediaObject == null || transcoding) {
            return;
        }
        transcoding = true;
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isSuccess = false;
                // 视频合并处理
                isSuccess = FFMpegUtils.videoTranscoding(mediaObject, mediaObject.getOutputTempVideoPath(),
                        screenWidth, false);
                // After a successful merge, the recorder is released here and the flag is set, so
                // onStop does not release it a second time.
                if (isSuccess && recorder != null) {
                    recorder.release();
                    recorderReleased = true;
                }

                return isSuccess;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                transcoding = false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                dismissProgressDialog();
                if (!result) {
                    Toast.makeText(MediaRecorderActivity.this, R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
                } else {
                    // The JSON is saved only after a successful merge. The thumbnail comes from
                    // the merged temporary file.
                    boolean success = saveMediaObject(mediaObject);
                    if (success) {
                        LogUtils.info(TAG, "转码后路径..." + mediaObject.getOutputVideoPath());
                        LogUtils.info(TAG, "转码后路径..." + mediaObject.getOutputTempVideoPath());
                        thumbnailView.setImageBitmap(createThumbnail(mediaObject.getOutputTempVideoPath()));
                    } else {
                        Toast.makeText(MediaRecorderActivity.this, R.string.record_camera_save_faild, Toast.LENGTH_SHORT).show();
                    }
                }
                // Cleared on both success and failure, so the next stop can merge again.
                transcoding = false;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // 显示进度框
                showProgressDialog("", getString(R.string.record_camera_progress_message));
            }
        }.execute();
    }

    /** 获取已经录制片段中的视频时长 */
    private int getRecordedDuration() {
        // Returns 0 while the activity is finishing or has no MediaObject.
        return !isFinishing() && mediaObject != null ? mediaObject.getDuration() : 0;
    }

    @Override
    public void onAudioError(int what, String message) {
        AppLog.logMessage("[MediaRecorderActvity]onAudioError: what" + what + " message:" + message);
        // The toast is posted with runOnUiThread, so it runs on the UI thread whatever thread
        // reports the error.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(MediaRecorderActivity.this, R.string.record_camera_open_audio_faild, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoError(int what, int extra) {
        AppLog.logMessage("[MediaRecorderActvity]onVideoError: what" + what + " extra:" + extra);
    }

    @Override
    public void onBackPressed() {
        // With any recorded time, the user must confirm. The button labelled dialog_yes deletes
        // the files and closes, and dialog_no only closes the dialog. With nothing recorded, the
        // files are deleted and the screen closes at once.
        if (mediaObject != null && mediaObject.getDuration() > 1) {
            new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(R.string.record_camera_exit_dialog_message)
                    .setNegativeButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mediaObject.delete();
                            finish();
                        }
                    }).setPositiveButton(R.string.dialog_no, null).setCancelable(false).show();
        } else {
            if (mediaObject != null) {
                mediaObject.delete();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_close:
                onBackPressed();
                break;
            case R.id.iv_video_reverse:
                // The camera can be switched only while paused.
                if (!recording) {
                    if (MediaRecorder.isSupportFrontCamera()) {
                        // 切换摄像头
                        recorder.switchCamera();
                    } else {
                        ToastUtils.showToast(this, "该手机不支持前置录制视频!");
                    }
                } else {
                    ToastUtils.showToast(this, "视频正在录制中，请勿切换摄像头!");
                }
                break;
            case R.id.rl_video_toggle:
                // The toggle does nothing once the maximum length is reached.
                if (recorder != null && mediaObject != null && mediaObject.getDuration() < MAX_RECORD_DURATION) {
                    if (recording) {
                        stopRecording();
                        break;
                    }
                    // After a pause, the delete and complete buttons are visible, so a tap plays
                    // the merged preview instead of resuming. Recording starts only when both are
                    // hidden, as on first open or after delete.
                    if (deleteButton.getVisibility() == View.VISIBLE && completeButton.getVisibility() == View.VISIBLE) {
                        playVideo();
                    } else {
                        updateTimeDisplay(0);
                        startRecording();
                    }
                }
                break;
            case R.id.iv_video_del:
                // Delete removes the current files and starts over with a new MediaObject in a new
                // timestamped folder, which also prepares the recorder again.
                deleteButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);
                toggleButton.setImageResource(R.mipmap.icon_video_start);
                thumbnailView.setVisibility(View.GONE);
                if (mediaObject != null) {
                    LogUtils.info(TAG, "iv_video_del=" + mediaObject.getObjectFilePath());
                    mediaObject.delete();
                }
                updateTimeDisplay(0);
                createMediaObject();

                break;
            case R.id.iv_video_complete:
                if (mediaObject != null) {
                    // The duration must be strictly greater than MIN_RECORD_DURATION (9000 ms).
                    if (mediaObject.getDuration() > MIN_RECORD_DURATION) {
                        // 完成
                        returnResult();
                    } else {
                        ToastUtils.showToast(MediaRecorderActivity.this, "视频录制时间不小于10秒");
                    }
                }
                break;
            case R.id.iv_video_light:
                // Both branches call the same toggle. Only the icon and the flashOn flag tell them
                // apart.
                if (flashOn) {
                    // 关闭闪光灯
                    recorder.toggleFlashMode();
                    lightButton.setImageResource(R.mipmap.icon_video_flash_close);
                    flashOn = false;
                } else {
                    // 打开闪光灯
                    recorder.toggleFlashMode();
                    lightButton.setImageResource(R.mipmap.icon_video_flash_open);
                    flashOn = true;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕灯光长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenWidth = DeviceUtils.getScreenWidth(this);
        setContentView(R.layout.activity_media_recorder);
        // 初始化视图
        completeButton = (ImageView) findViewById(R.id.iv_video_complete);
        toggleButton = (ImageView) findViewById(R.id.iv_video_toggle);
        deleteButton = (ImageView) findViewById(R.id.iv_video_del);
        toggleLayout = (RelativeLayout) findViewById(R.id.rl_video_toggle);
        closeButton = (ImageView) findViewById(R.id.iv_video_close);
        lightButton = (ImageView) findViewById(R.id.iv_video_light);
        reverseButton = (ImageView) findViewById(R.id.iv_video_reverse);
        thumbnailView = (ImageView) findViewById(R.id.iv_video_thumbnail);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_video_bottom);

        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        lostTimeView = (TextView) findViewById(R.id.tv_lost_time);
        previewView = (CameraNdkView) findViewById(R.id.record_preview);
        progressView = (ProgressView) findViewById(R.id.record_progress);
        completeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        reverseButton.setOnClickListener(this);
        // 合成
        completeButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        updateTimeDisplay(0);
        // The preview and the thumbnail are squares as wide as the screen.
        previewView.getLayoutParams().height = screenWidth;
        thumbnailView.getLayoutParams().height = screenWidth;
        // The bottom area gets what is left below a 50 dp band and the square preview. For
        // example, a 1920 px screen, 1080 px width and 50 dp = 150 px give 690 px.
        bottomLayout.getLayoutParams().height = DensityUtil.getScreenHeight() - DensityUtil.dip2px(50) - screenWidth;
        progressView.invalidate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the recorder is built. Later starts attach the surface holder and
        // call prepare again, because onStop has released the recorder.
        if (recorder == null) {
            initRecorder();
        } else {
            /** 设置视频预览载体 */
            recorder.setSurfaceHolder(previewView.getHolder());
            /** 准备 */
            recorder.prepare();
            recorderReleased = false;
        }
        getRecordedDuration();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped when a finished merge has already released the recorder.
        if (recorder != null && !recorderReleased) {
            recorder.release();
        }
    }

    @Override
    public void onPrepared() {
        if (recorder != null) {
            // 自动聚焦
            recorder.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
        }
    }

    /** 获取视频缩略图 */
    public Bitmap createThumbnail(String filePath) {
        Bitmap targetBitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        // Falls back to a bundled image when no frame can be taken from the file.
        if (targetBitmap == null) {
            targetBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_round_transparent_bg);
        }
        return targetBitmap;
    }

    public void playVideo() {
        if (mediaObject != null) {
            Intent intent = new Intent(this, PlayerActivity.class);
            VitamioVideoModel model = new VitamioVideoModel();
            // Plays the merged temporary file, passed in a VitamioVideoModel under its KEY.
            model.setVideoPath(mediaObject.getOutputTempVideoPath());
            intent.putExtra(VitamioVideoModel.KEY, model);
            startActivity(intent);
        }
    }

    /** 返回结果 */
    private void returnResult() {
        Intent intent = new Intent();
        // The caller gets the merged temporary file path under "video_data".
        intent.putExtra("video_data", mediaObject.getOutputTempVideoPath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
