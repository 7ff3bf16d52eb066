/*
 * Plays one video whose path comes in the launching intent, using a Vitamio video view with an
 * overlay for buffering progress. onCreate inflates and binds the views, hides the title bar in
 * landscape, then calls playFromIntent, which reads the model and hands it to playVideo. playVideo
 * attaches the path, four player listeners and a new controller. The info listener pauses and
 * resumes around buffering and shows or hides bufferView, and the buffering listener writes a
 * percentage only while that overlay is visible. mediaController is shared by all of these and
 * stays null until a non-empty path has been played.
 */
package com.solvabex.besttravel.external_utils.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TraceLogger;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.player.View.VitamioVideoView;
import com.solvabex.besttravel.external_utils.player.controller.VitamioMediaController;
import com.solvabex.besttravel.external_utils.player.model.VitamioVideoModel;
import com.zhy.autolayout.AutoLayoutActivity;

import display.ScreenMetrics;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;

public class PlayerActivity extends AutoLayoutActivity implements View.OnClickListener {

    @BindView(R.id.titleBar)
    View titleBar;
    @BindView(R.id.gobackIv)
    ImageView gobackIv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.playerView)
    VitamioVideoView playerView;
    @BindView(R.id.bufferView)
    View bufferView;
    @BindView(R.id.progressBufferBar)
    ProgressBar progressBufferBar;
    @BindView(R.id.bufferText)
    TextView bufferText;
    private int orientation;

    /**
     * onCreate passes this layout to setContentView, and binding requires every bound id, so any
     * replacement layout must still contain all of them.
     */
    protected int getLayoutId() {
        return R.layout.activity_vitamio_player;
    }

    @OnClick(value = {
            R.id.gobackIv,
    })
    @Override
    public void onClick(View v) {
        // Only the back button has a response here, and it closes the activity.
        int id = v.getId();
        if (id == R.id.gobackIv) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientation branches give the controller params of full screen width by height and
        // call setVideoLayout(1, 0); they differ only in whether the title bar is hidden or shown.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenMetrics m = ScreenMetrics.getInstance();
            int width = m.getScreenWidth();
            int height = m.getScreenHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if (mediaController != null) {
                mediaController.setLayoutParams(params);
            }
            playerView.setVideoLayout(1, 0);

            if (titleBar.getVisibility() != View.GONE)
                titleBar.setVisibility(View.GONE);
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenMetrics m = ScreenMetrics.getInstance();
            int width = m.getScreenWidth();
            int height = m.getScreenHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if (mediaController != null) {
                mediaController.setLayoutParams(params);
            }
            playerView.setVideoLayout(1, 0);

            if (titleBar.getVisibility() != View.VISIBLE)
                titleBar.setVisibility(View.VISIBLE);
        }
        // If the controller is showing, it is hidden first and then shown again, so it is visible
        // after every orientation change.
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            }
            mediaController.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding has to come after setContentView because it looks views up in the inflated
        // layout, and the title-bar check below reads a bound field.
        ButterKnife.bind(this);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (titleBar.getVisibility() != View.GONE)
                titleBar.setVisibility(View.GONE);
        }

        playFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.stopPlayback();
        }
    }


    /**
     * Null until playVideo receives a non-empty path; each later call, including the one from
     * repeatPlay, replaces it with a new instance.
     */
    private VitamioMediaController mediaController;

    private void playVideo(VitamioVideoModel videoModel) {
        // A null model does nothing, and a null or empty path only shows a toast, so no listeners
        // or controller are attached in either case.
        if (videoModel != null) {
            String path = videoModel.getVideoPath();
            TraceLogger.logDebug("videoPath:" + path);
            if (!TextUtils.isEmpty(path)) {
                playerView.setVideoPath(path);
                playerView.setOnCompletionListener(completionListener);
                playerView.setOnErrorListener(errorListener);
                playerView.setOnInfoListener(infoListener);
                playerView.setOnBufferingUpdateListener(bufferingListener);
                // The controller is built from the application context, not from the activity.
                mediaController = new VitamioMediaController(getApplicationContext());
                mediaController.setControlActionLintener(controlListener);
                playerView.setMediaController(mediaController);
            } else {
                ToastUtils.showToast(this, "视频地址无效!");
            }
        }
    }


    private void playFromIntent() {
        VitamioVideoModel videoModel = getVideoModelFromIntent();
        playVideo(videoModel);
    }

    private VitamioVideoModel getVideoModelFromIntent() {
        Intent intent = getIntent();
        Parcelable parcelable = intent.getParcelableExtra(VitamioVideoModel.KEY);
        // A missing extra or one of another type yields an empty model with a null path, which
        // playVideo then reports through the toast.
        if (parcelable != null && parcelable instanceof VitamioVideoModel) {
            return (VitamioVideoModel) parcelable;
        }
        return new VitamioVideoModel();
    }


    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            switch (what) {
                // Pausing happens only while playing, so a buffering start during a user pause
                // leaves the overlay and the timer unchanged.
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    //开始缓存，暂停播放
                    if (mediaPlayer.isPlaying()) {
                        if (bufferView.getVisibility() != View.VISIBLE) {
                            bufferView.setVisibility(View.VISIBLE);
                        }
                        if (mediaController != null) {
                            mediaController.pauseUpdateTime();
                        }
                        mediaPlayer.pause();
                    }
                    break;
                // This branch always hides the overlay and calls start, whether or not the start
                // case paused playback.
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    //缓存完成，继续播放
                    TraceLogger.logError("结束");
                    if (bufferView.getVisibility() != View.GONE) {
                        bufferView.setVisibility(View.GONE);
                    }
                    if (mediaController != null) {
                        mediaController.startUpdateTime();
                    }
                    mediaPlayer.start();
                    break;
                // The remaining two codes are only logged and change no state.
                case 704:
                    TraceLogger.logError("打开OK");
                    break;
                case 901:
                    TraceLogger.logDebug("当前网速:" + extra + "kb/s");
                    break;

            }
            return false;
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            TraceLogger.logError("what:" + what);
            TraceLogger.logError("extra:" + extra);

            return false;
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The completion listener is attached in the same step that creates the controller, so
            // the controller is non-null when this runs.
            mediaController.removeAllMessage();
            finish();
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

            // The text changes only while the buffering overlay is shown; for example, a percent
            // of 42 becomes the label with 42% appended.
            if (bufferView.getVisibility() == View.VISIBLE) {
                bufferText.setText("已缓冲：" + percent + "%");
            }
        }
    };

    private MediaController.ControlActionLintener controlListener = new MediaController.ControlActionLintener() {
        @Override
        public void repeatPlay() {
            // The overlay is shown before restarting, and the intent is read again, so replay uses
            // the same path with a freshly built controller and freshly attached listeners.
            if (bufferView.getVisibility() != View.VISIBLE) {
                bufferView.setVisibility(View.VISIBLE);
            }
            VitamioVideoModel videoModel = getVideoModelFromIntent();
            playVideo(videoModel);
        }
    };


}
