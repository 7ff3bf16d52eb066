/*
 * Plays one video full screen and hands the playback position back to the screen that started it.
 * play starts this activity for a result, carrying a VideoPlayStateEntity. initData reads that
 * entity, gives its path to the SmartVideoView and starts playback through the controller. The
 * info listener seeks to the saved position once the video opens. Back, or the controller's rotate
 * button, writes the current position into the same entity and finishes with RESULT_OK, which the
 * caller decodes with returnedState. videoEntity is the state shared by the listener, initData and
 * finishWithResult.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;

import app.util.TraceLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.jakewharton.rxbinding.view.RxView;

import io.vov.vitamio.MediaPlayer;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public class LandscapePlayActivity extends AppBaseActivity {
    /**
     * Request code that play uses and returnedState matches, so callers must pass their
     * onActivityResult arguments through unchanged.
     */
    public static final int PLAY_REQUEST_CODE = 10;

    /**
     * Plays state full screen for caller, whose onActivityResult gets it back through returnedState.
     */
    public static void play(Activity caller, VideoPlayStateEntity state) {
        caller.startActivityForResult(new Intent(caller, LandscapePlayActivity.class)
                .putExtra(VideoPlayStateEntity.TAG, state), PLAY_REQUEST_CODE);
    }

    /**
     * The state this player handed back, or null when the result is not one of its own.
     */
    public static VideoPlayStateEntity returnedState(int requestCode, int resultCode, Intent data) {
        // Example: requestCode 10, RESULT_OK and a non-null Intent return the entity extra;
        // another request code, a cancelled result or a null Intent give null.
        return requestCode == PLAY_REQUEST_CODE && resultCode == RESULT_OK && data != null
                ? (VideoPlayStateEntity) data.getParcelableExtra(VideoPlayStateEntity.TAG) : null;
    }

    @BindView(R.id.playerView)
    SmartVideoView playerView;
    @BindView(R.id.common_video_controller)
    CommonItemVideoViewController commonVideoController;
    /**
     * 视频加载的监听
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Codes without a case are ignored, and the method returns false for every code.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START: // buffering started
                    // Only a playing player is paused; the BUFFERING_END case below calls start
                    // without checking state.
                    if (mp.isPlaying()) {
                        TraceLogger.logInfo("=======loading...............");
                        mp.pause();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END: // buffering finished
                    mp.start();
                    break;
                case SmartVideoView.MEDIA_INFO_VIDEO_OPENED: // video opened, restore the saved position
                    TraceLogger.logInfo("视频已经打开" + videoEntity.getVideoPlayPosition());
                    // A saved position of 0 means play from the start, so only positions above
                    // zero cause a seek.
                    if (videoEntity.getVideoPlayPosition() > 0L) {
                        playerView.seekToPosition(videoEntity.getVideoPlayPosition());
                    }
                    break;
                case 901: // download rate changed
                    TraceLogger.logInfo("当前网速:" + extra + "kb/s");
                    break;
            }
            return false;
        }
    };
    private VideoPlayStateEntity videoEntity;

    /**
     * 加载信息
     */
    private VideoPlayStateEntity loadVideoEntity() {
        Parcelable parcelableExtra = getIntent().getParcelableExtra("VideoPlayStateEntity");
        // When the extra is absent or of another type, videoEntity keeps its current value (null
        // on the first call), and the null return makes initData skip all playback setup.
        if (parcelableExtra != null && parcelableExtra instanceof VideoPlayStateEntity) {
            videoEntity = (VideoPlayStateEntity) parcelableExtra;
        }
        return videoEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_landscape_mode_layout;
    }

    @Override
    protected void initContent() {
        // throttleFirst keeps the first tap and drops further taps within the next 400 ms, so
        // rapid tapping calls delayHide once.
        RxView.clicks(playerView).throttleFirst(400L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                playerView.getMediaController().delayHide(3);
            }
        });

        // Finishing on completion sets no result, so the caller receives the default
        // RESULT_CANCELED and returnedState yields null.
        playerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

        commonVideoController.setRotatePlayListener(new CommonItemVideoViewController.RotateListener() {
            @Override
            public void onRotateClick() {
                finishWithResult();
            }
        });
    }

    @Override
    protected void initData() {
        // Without an entity no path is set and the controller never starts playback.
        if (loadVideoEntity() != null) {
            playerView.setVideoPath(videoEntity.getVideoPath());
            playerView.setOnInfoListener(infoListener);
            playerView.setMediaController(commonVideoController);
            commonVideoController.startPlayback();
        }
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerView stays null if binding never ran, and the check keeps onDestroy from throwing
        // in that case.
        if (playerView != null) {
            playerView.releasePlayer();
        }
        TraceLogger.logDebug("onDestroy");
    }

    /**
     * 键盘按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back press sends it through finishWithResult; default handling would
        // finish without returning the updated position.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 横屏模式的按下返回键
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    private void finishWithResult() {
        Intent intentResult = new Intent();
        // The position goes into the entity this activity received, so the caller gets the same
        // state back with only the position updated. With no entity the Intent has no extra, but
        // the result is still RESULT_OK.
        if (videoEntity != null) {
            videoEntity.setVideoPlayPosition(playerView.getCurrentPosition());
            intentResult.putExtra("VideoPlayStateEntity", videoEntity);
        }
        TraceLogger.logError(String.valueOf(videoEntity));
        setResult(RESULT_OK, intentResult);
        finish();
    }
}
