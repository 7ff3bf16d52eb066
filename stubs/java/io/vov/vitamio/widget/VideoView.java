/*
 * Stand-in for the Vitamio player SDK (io.vov.vitamio.widget.VideoView), which no registry
 * serves. A SurfaceView that plays through io.vov.vitamio.MediaPlayer (itself handing on to
 * android.media.MediaPlayer): setVideoPath opens and prepares the video, and playback starts once
 * it is prepared, as in Vitamio. Times are in milliseconds, as longs.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private Uri uri;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private MediaController mediaController;
    private boolean prepared;
    private boolean playWhenPrepared;
    private long seekWhenPrepared;
    private int bufferPercentage;
    private int videoLayout = VIDEO_LAYOUT_SCALE;
    private float aspectRatio;

    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Sets how the video fills the view: VIDEO_LAYOUT_ORIGIN, _SCALE, _STRETCH or _ZOOM. An
     * aspect ratio of 0 or less uses the video's own.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        videoLayout = layout;
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
        playWhenPrepared = true;
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playWhenPrepared = false;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (prepared) {
            mediaPlayer.seekTo(pos);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (prepared && mediaController != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int videoWidth = prepared ? mediaPlayer.getVideoWidth() : 0;
        int videoHeight = prepared ? mediaPlayer.getVideoHeight() : 0;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            float videoRatio = aspectRatio > 0 ? aspectRatio : (float) videoWidth / videoHeight;
            float viewRatio = (float) width / height;
            if (videoLayout == VIDEO_LAYOUT_ORIGIN && videoWidth < width && videoHeight < height) {
                width = (int) (videoHeight * videoRatio);
                height = videoHeight;
            } else if (videoLayout == VIDEO_LAYOUT_ZOOM) {
                if (viewRatio > videoRatio) {
                    height = (int) (width / videoRatio);
                } else {
                    width = (int) (height * videoRatio);
                }
            } else if (videoLayout != VIDEO_LAYOUT_STRETCH) {
                if (viewRatio > videoRatio) {
                    width = (int) (height * videoRatio);
                } else {
                    height = (int) (width / videoRatio);
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        releasePlayer();
        prepared = false;
        playWhenPrepared = true;
        bufferPercentage = 0;
        mediaPlayer = new MediaPlayer(getContext());
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        attachMediaController();
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // An unreadable source is reported like any other playback error.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            mediaController.setEnabled(prepared);
        }
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            requestLayout();
            if (playWhenPrepared) {
                mp.start();
                if (mediaController != null) {
                    mediaController.show();
                }
            }
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mediaController != null) {
                mediaController.hide();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mediaController != null) {
                mediaController.hide();
            }
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (mediaController != null) {
                mediaController.hide();
            }
            releasePlayer();
        }
    };
}
