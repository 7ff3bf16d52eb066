/*
 * Wraps a Vitamio MediaPlayer behind a SurfaceView and lets the controller reach it only through
 * the playerControl object passed over in setMediaController. A call to playerControl.openVideo
 * releases any current player, builds a new one and prepares it asynchronously. The prepared,
 * playWhenPrepared and seekWhenPrepared fields hold play, pause and seek requests made while it is
 * still preparing, until preparedListener applies them. After that, a Runnable on a main-looper
 * Handler keeps reporting the position until release or completion. The surface callback hands the
 * display to the player and releases the player when the surface goes, and the error listener
 * releases it and resets the controller.
 */
package com.solvabex.besttravel.common.view.commonVideoView;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.controller.VideoPlayerControl;

import io.vov.vitamio.MediaPlayer;
import player.VideoOpenListener;

/**
 * A video surface driven by a CommonItemVideoViewController. The controller's startPlayback opens
 * the video (its own path, or the one given to setVideoPath) and plays it once prepared; the view
 * reports progress to the controller twice a second. One instance can be moved between list rows
 * with attachTo and detach. Times are in milliseconds.
 */
public class SmartVideoView extends SurfaceView {

    /** Info code sent to the info listener once the video is opened and ready to play. */
    public static final int MEDIA_INFO_VIDEO_OPENED = 704;

    /**
     * Delay in milliseconds between one progress report and the next post of progressUpdater.
     */
    private static final long PROGRESS_INTERVAL = 500L;

    /**
     * Null whenever nothing is open; every path that ends playback goes through releasePlayer,
     * which nulls it.
     */
    private MediaPlayer player;
    /**
     * Kept from surfaceCreated to surfaceDestroyed, so a player opened while the surface exists
     * gets its display at once.
     */
    private SurfaceHolder surfaceHolder;
    private String videoPath;
    /**
     * True from onPrepared until releasePlayer; every call that asks the player for time, or
     * starts, pauses or stops it, checks this first.
     */
    private boolean prepared;
    /**
     * Read once in onPrepared: set by openVideo and by play, and cleared by pause and
     * releasePlayer, so a pause made during preparation stops the automatic start.
     */
    private boolean playWhenPrepared;
    /**
     * A pending seek in milliseconds, where 0 means none; releasePlayer leaves it as it is, so a
     * seek asked for before a new open is applied to that video.
     */
    private long seekWhenPrepared;
    /**
     * Last percent from the buffering listener, returned by getBufferPercentage and set back to 0
     * on release.
     */
    private int bufferPercentage;

    private CommonItemVideoViewController mediaController;
    private VideoOpenListener videoOpenListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnInfoListener onInfoListener;

    /**
     * Bound to the main looper, so progressUpdater and therefore the controller's onProgress
     * always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmartVideoView(Context context) {
        super(context);
        // Without this callback surfaceHolder would stay null and the player would never get a
        // display.
        init();
    }

    public SmartVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(surfaceCallback);
    }

    /** The path opened when the controller starts playback without a path of its own. */
    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setVideoOpenListener(VideoOpenListener listener) {
        videoOpenListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Lets controller drive this view; a controller used before is let go. */
    public void setMediaController(CommonItemVideoViewController controller) {
        // Giving the same controller twice does not clear it, because the old and new references
        // are equal.
        if (mediaController != null && mediaController != controller) {
            mediaController.setPlayerController(null);
        }
        mediaController = controller;
        if (controller != null) {
            // The controller receives playerControl rather than this view, and calling openVideo
            // on it is the only way playback begins.
            controller.setPlayerController(playerControl);
        }
    }

    public CommonItemVideoViewController getMediaController() {
        return mediaController;
    }

    /** Position in milliseconds, or 0 while nothing is open. */
    public int getCurrentPosition() {
        // Vitamio returns a long, which is narrowed here to an int.
        return player != null && prepared ? (int) player.getCurrentPosition() : 0;
    }

    /** Seeks now, or right after the video is prepared if it is still opening. */
    public void seekToPosition(long position) {
        if (player != null && prepared) {
            player.seekTo(position);
        } else {
            // Storing 0 here drops any earlier pending seek, because onPrepared only seeks when
            // the value is greater than 0.
            seekWhenPrepared = position;
        }
    }

    public void seekTo(long position) {
        seekToPosition(position);
    }

    /** Stops the video and frees the player; the controller can open it again. */
    public void stopVideo() {
        releasePlayer();
    }

    /**
     * stopVideo, stopPlay and stopPlayback all do the same thing as releasePlayer.
     */
    public void stopPlay() {
        releasePlayer();
    }

    public void stopPlayback() {
        releasePlayer();
    }

    public void releasePlayer() {
        // Removing the callbacks first keeps progressUpdater from reading a player that is about
        // to be released. The method can be called again and again, because every step checks for
        // null or resets a flag.
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            if (prepared) {
                // stop is only called on a prepared player; a player still preparing is just
                // released.
                player.stop();
            }
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
        bufferPercentage = 0;
    }

    /** Stops the video and takes the view out of the row it is in. */
    public void releaseVideo() {
        // Releasing first means the player is already gone when removing the view destroys the
        // surface, whose callback then has nothing left to release.
        releasePlayer();
        detach();
    }

    /** Puts the view into container, under the views already there, filling it. */
    public void attachTo(ViewGroup container) {
        // A view can have only one parent, so it is taken out of any earlier row first; otherwise
        // addView would throw.
        detach();
        container.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void attachToContainer(ViewGroup container) {
        attachTo(container);
    }

    public void attachToParent(ViewGroup container) {
        attachTo(container);
    }

    public void addToParent(ViewGroup container) {
        attachTo(container);
    }

    /** Takes the view out of its parent, if it has one. */
    public void detach() {
        // getParent can return a ViewParent that is not a ViewGroup, so it is checked before the
        // cast.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void removeFromParent() {
        detach();
    }

    private void openVideo(String path) {
        // Only one player exists at a time, because the old one is released before anything else.
        // A null path leaves nothing open, so isOpened then reports false.
        releasePlayer();
        if (path == null) {
            return;
        }
        player = new MediaPlayer(getContext());
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnInfoListener(infoListener);
        // Opening means playing: onPrepared starts the video unless pause is called while it
        // prepares.
        playWhenPrepared = true;
        try {
            player.setDataSource(getContext(), Uri.parse(path));
            // When the surface does not exist yet, surfaceCreated attaches the display later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            // Returns without waiting; the work continues in preparedListener.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in setDataSource or prepareAsync leaves no player, so isOpened reports
            // false afterwards.
            releasePlayer();
        }
    }

    private void startProgressUpdates() {
        // Only one chain of reports runs, even though both play and onPrepared start it.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once the player is released or not yet prepared, so it can only be
            // started again through startProgressUpdates.
            if (player == null || !prepared) {
                return;
            }
            if (mediaController != null) {
                long position = player.getCurrentPosition();
                long duration = player.getDuration();
                // The controller's seek bar counts thousandths of the duration.
                int progress = duration > 0 ? (int) (position * 1000L / duration) : 0;
                // For example, 30000 ms into a 120000 ms video gives progress 250, and a duration
                // of 0 or less gives 0.
                mediaController.getPlayerProcessListener().onProgress(position, duration, progress);
            }
            // pause does not remove this callback, so while the video is paused the same position
            // keeps being reported.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final VideoPlayerControl playerControl = new VideoPlayerControl() {
        @Override
        public void openVideo(String path) {
            // A null path falls back to the one given to setVideoPath; if that is null too,
            // openVideo leaves nothing open.
            SmartVideoView.this.openVideo(path != null ? path : videoPath);
        }

        @Override
        public boolean isOpened() {
            // True during preparation as well, so it does not mean the video can play yet.
            return player != null;
        }

        @Override
        public boolean isPlaying() {
            return player != null && prepared && player.isPlaying();
        }

        @Override
        public void play() {
            // Before openVideo there is nothing to start, so the call is ignored.
            if (player == null) {
                return;
            }
            if (prepared) {
                player.start();
                startProgressUpdates();
            } else {
                // Play during preparation only sets the flag; onPrepared then starts the video.
                playWhenPrepared = true;
            }
        }

        @Override
        public void pause() {
            if (player != null && prepared) {
                player.pause();
            } else {
                playWhenPrepared = false;
            }
        }

        @Override
        public long getDuration() {
            // 0 until preparation is done, so a controller showing this before then shows a zero
            // length.
            return player != null && prepared ? player.getDuration() : 0;
        }

        @Override
        public long getCurrentPosition() {
            return SmartVideoView.this.getCurrentPosition();
        }

        @Override
        public void seekTo(long pos) {
            seekToPosition(pos);
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercentage;
        }
    };

    /**
     * The pending seek is applied before start, so playback begins at that position. Both
     * listeners are told after start, and progress reports begin last.
     */
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            if (seekWhenPrepared > 0) {
                mp.seekTo(seekWhenPrepared);
                // Cleared after use so that the next video opened does not seek to the same
                // position.
                seekWhenPrepared = 0;
            }
            if (playWhenPrepared) {
                mp.start();
            }
            if (videoOpenListener != null) {
                videoOpenListener.onVideoOpen();
            }
            if (onInfoListener != null) {
                // The info code is sent straight to the outside listener and does not come from
                // the player.
                onInfoListener.onInfo(mp, MEDIA_INFO_VIDEO_OPENED, 0);
            }
            startProgressUpdates();
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // After completion no more progress is reported, until play or another open starts the
            // reports again.
            handler.removeCallbacks(progressUpdater);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The player is released before the controller is reset, so controller calls made
            // during the reset find nothing open. Returning true marks the error as handled.
            releasePlayer();
            if (mediaController != null) {
                mediaController.resetController();
            }
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returns false when no outside listener is set, and otherwise whatever that listener
            // returns.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Stored for the controller, which reads it through playerControl.getBufferPercentage.
            bufferPercentage = percent;
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            // A player opened before the surface existed is given its display here.
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The picture has nowhere to go any more, so playback ends with the surface.
            surfaceHolder = null;
            releasePlayer();
        }
    };
}
