/*
 * Acts as an overlay control bar for a video item: it inflates a layout with a play button, a seek
 * bar, two time labels and a rotate button, and drives the VideoPlayerControl given to
 * setPlayerController. Clicks and seek gestures reach the player through handlePlayAction or
 * seekTo. The player reports progress back through the ProgressListener returned by
 * getPlayerProcessListener, which fills the seek bar and time labels. The overlay's visibility
 * depends on one shared hideSubscription timer: showing the controls or pausing cancels it, and
 * delayHide restarts it so the overlay fades out after a few idle seconds.
 */
package com.solvabex.besttravel.common.view.commonVideoView.controller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.AutoFrameLayout;

import io.vov.vitamio.utils.StringUtils;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import app.transfer.ProgressListener;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 视频播放自定义控制条
 */
public class CommonItemVideoViewController extends AutoFrameLayout {

  private ImageButton playButton, rotateButton;
  private TextView currentTimeView, endTimeView;
  private SeekBar seekBar;

  /**
   * Length in milliseconds of each fade in or out that this view attaches.
   */
  private long animationDuration = 400L;
  /**
   * Pending auto-hide timer, at most one at a time; showController and delayHide unsubscribe and
   * clear it first, so an older timer cannot hide the view later.
   */
  private Subscription hideSubscription;
  /**
   * controllerView is this view itself, so hiding it hides the whole overlay; controllerBar is
   * only the inner bar, switched separately by showControllerBar, hideControllerBar and
   * resetController.
   */
  private View controllerView, controllerBar;

  /**
   * Player driven by this view; while it is null, handlePlayAction, seekTo and the seek bar
   * callbacks do nothing.
   */
  private VideoPlayerControl playerController;
  private String videoPath;

  public CommonItemVideoViewController(Context context) {
    super(context);
    init(context);
  }

  public CommonItemVideoViewController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CommonItemVideoViewController(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Called with a null argument on each play button click that passes the throttle, before the
   * play state is switched.
   */
  private Action1 playClickListener;

  private void init(Context context) {
    inflateViews(context);
    bindListeners();
  }

  /**
   * Maps an action onto the player and skips it if the player is already in that state. OPEN shows
   * the bar, arms a 3 second hide and opens videoPath. START plays and arms the hide. STOP pauses,
   * cancels any pending hide and keeps the overlay shown, so the paused controls stay on screen.
   */
  private void handlePlayAction(PlayAction action) {
    if (playerController == null) {
      return;
    }
    switch (action) {
      case OPEN:
        if (!playerController.isOpened()) {
          showControllerBar();
          delayHide(3);
          playerController.openVideo(videoPath);
        }
        break;
      case START:
        if (!playerController.isPlaying()) {
          playerController.play();
          delayHide(3);
        }

        break;
      case STOP:
        if (playerController.isPlaying()) {
          playerController.pause();
          if (isControllerVisible() && hideSubscription != null
              && !hideSubscription.isUnsubscribed()) {
            hideSubscription.unsubscribe();
            hideSubscription = null;
          }
          showController();
        }
        break;
    }
  }

  private void inflateViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.common_video_controller, this, true);
    playButton = (ImageButton) findViewById(R.id.playerAction);
    currentTimeView = (TextView) findViewById(R.id.currentTime);
    seekBar = (SeekBar) findViewById(R.id.seekBar);
    endTimeView = (TextView) findViewById(R.id.endTime);
    rotateButton = (ImageButton) findViewById(R.id.rotateAct);
    controllerBar = findViewById(R.id.common_video_controller_bar);

    // Alias to this view, so the visibility and animation code can treat the overlay like any
    // other view.
    controllerView = this;
  }

  private void bindListeners() {
    // throttleFirst passes only the first click in each 400 ms window, so a double tap switches
    // once. The selected flag is flipped first and then read as the new state: selected means play
    // and unselected means pause. The player is told only once it reports an opened video.
    RxView.clicks(playButton).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        playButton.setSelected(!playButton.isSelected());
        if (playClickListener != null) {
          playClickListener.call(null);
        }

        //切换播放状态
        if (playerController != null && playerController.isOpened()) {
          if (playButton.isSelected()) {
            handlePlayAction(PlayAction.START);
          } else {
            handlePlayAction(PlayAction.STOP);
          }
        }
      }
    });

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (playerController != null) {
          // Progress is treated as thousandths of the duration: with a duration of 120000 and a
          // progress of 250, the label shows the time for 30000. Only the label changes while
          // dragging; the player is not touched until the touch ends.
          long newPosition =
              playerController.getDuration() * progress / 1000L;
          String time = StringUtils.generateTime(newPosition);
          currentTimeView.setText(time);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels the pending hide and shows the overlay, so it does not vanish while the user
        // drags.
        if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
          hideSubscription.unsubscribe();
          hideSubscription = null;
        }
        showController();
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        if (playerController != null) {
          // Seeks once, on release, using the same thousandths scale as the label, then rearms the
          // 3 second hide.
          playerController.seekTo(playerController.getDuration() * seekBar.getProgress()
              / 1000L);
          delayHide(3);
        }
      }
    });

    // Throttled like the play button; the selected flag flips before rotateListener is told.
    RxView.clicks(rotateButton).throttleFirst(400, TimeUnit.MILLISECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            rotateButton.setSelected(!rotateButton.isSelected());
            if (rotateListener != null) {
              rotateListener.onRotateClick();
            }
          }
        });
  }

  /**
   * Shows the overlay at once and replaces any pending timer with a new one that hides the overlay
   * after the given number of seconds.
   */
  public void delayHide(int seconds) {
    showController();
    if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
      hideSubscription.unsubscribe();
      hideSubscription = null;
    }
    // Observable.timer emits on a background scheduler by default, so observeOn moves
    // hideController onto the main thread, where views may be changed.
    hideSubscription = Observable.timer(seconds, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            hideController();
          }
        });
  }

  public void seekTo(long newPosition) {
    if (playerController != null) {
      playerController.seekTo(newPosition);
    }
  }

  public void setPlayClickListener(Action1<Void> playClickListener) {
    this.playClickListener = playClickListener;
  }

  public void setPlayButtonSelected(boolean selected) {
    playButton.setSelected(selected);
  }

  public boolean isControllerVisible() {
    return (controllerView != null && controllerView.getVisibility() == View.VISIBLE) ? true : false;
  }

  public boolean isViewVisible(View view) {
    return (view != null && view.getVisibility() == View.VISIBLE) ? true : false;
  }

  /**
   * Reads playerController with no null check, so the player must be set first. While paused, the
   * overlay stays shown; while playing, it is shown and set to hide after 3 seconds.
   */
  public void togglePlayback() {
    if (!playerController.isPlaying()) {
      showController();
    } else {
      delayHide(3);
    }
  }

  /** 淡入显示 */
  public void fadeInView(final View view) {
    // Returns at once for a null view or one that is already visible.
    if (view == null || view.getVisibility() == View.VISIBLE) {
      return;
    }
    view.clearAnimation();
    view.setVisibility(View.VISIBLE);
    // Fades the given view in with an alpha property animator, and also attaches a view alpha
    // animation to the overlay itself.
    ObjectAnimator fade = ObjectAnimator
        .ofFloat(view, "alpha", 0.0f, 1.0f)
        .setDuration(animationDuration);
    fade.start();
    AlphaAnimation animate = new AlphaAnimation(0.0f, 1.0f);
    animate.setDuration(animationDuration);
    controllerView.setAnimation(animate);
  }

  public void showControllerBar() {
    if (controllerBar.getVisibility() != View.VISIBLE) {
      controllerBar.setVisibility(View.VISIBLE);
    }
  }

  /** 淡出隐藏 */
  public void fadeOutView(final View view) {
    // Returns early when the view is null or the overlay is already invisible. Otherwise it hides
    // the view at once and attaches a fade-out animation to the overlay.
    if (view == null || controllerView.getVisibility() == View.INVISIBLE) {
      return;
    }
    view.clearAnimation();
    view.setVisibility(View.INVISIBLE);

    AlphaAnimation animate = new AlphaAnimation(1.0f, 0.0f);
    animate.setDuration(animationDuration);
    controllerView.setAnimation(animate);
  }

  /** 显示需要控制的view */
  public void showController() {
    if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
      hideSubscription.unsubscribe();
      hideSubscription = null;
    }
    // The fade is attached only when the visibility really changes, so repeated calls do not
    // restart it.
    if (controllerView.getVisibility() != View.VISIBLE) {
      controllerView.clearAnimation();
      controllerView.setVisibility(View.VISIBLE);

      AlphaAnimation animate = new AlphaAnimation(0.0f, 1.0f);
      animate.setDuration(animationDuration);
      controllerView.setAnimation(animate);
    }
  }

  /** 隐藏 */
  public void hideController() {
    // INVISIBLE rather than GONE keeps the overlay's space in the layout.
    if (controllerView.getVisibility() != View.INVISIBLE) {
      controllerView.clearAnimation();
      controllerView.setVisibility(View.INVISIBLE);

      AlphaAnimation animate = new AlphaAnimation(1.0f, 0.0f);
      animate.setDuration(animationDuration);
      controllerView.setAnimation(animate);
    }
  }

  /**
   * Returns the view to its look before playback: no pending hide, the inner bar hidden, the outer
   * overlay visible and every control back at zero.
   */
  public void resetController() {

    if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
      hideSubscription.unsubscribe();
      hideSubscription = null;
    }
    if (controllerBar.getVisibility() != View.INVISIBLE) {
      controllerBar.setVisibility(INVISIBLE);
    }
    if (controllerView.getVisibility() != View.VISIBLE) {
      controllerView.setVisibility(VISIBLE);
    }
    resetViews();
  }

  public void resetViews() {
    playButton.setSelected(false);
    currentTimeView.setText("00:00");
    seekBar.setProgress(0);
    endTimeView.setText("00:00");
  }

  public ProgressListener getPlayerProcessListener() {
    return playerProcessListener;
  }

  public RotateListener getRotatePlayListener() {
    return rotateListener;
  }

  public enum PlayAction {
    OPEN, START, STOP,
  }

  public interface RotateListener {
    void onRotateClick();
  }

  private RotateListener rotateListener;

  public String getVideoPath() {
    return videoPath;
  }

  /**
   * OPEN is ignored when the player already has a video open, but the button is marked selected
   * either way.
   */
  public void startPlayback() {
    handlePlayAction(PlayAction.OPEN);
    playButton.setSelected(true);
  }

  /**
   * STOP pauses only while playing, but the button is cleared either way.
   */
  public void stopPlayback() {
    handlePlayAction(PlayAction.STOP);
    playButton.setSelected(false);
  }

  public void hideControllerBar() {
    if (controllerBar.getVisibility() != View.INVISIBLE) {
      controllerBar.setVisibility(INVISIBLE);
    }
    if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
      hideSubscription.unsubscribe();
      hideSubscription = null;
    }
  }

  public void cancelHideTimer() {
    if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
      hideSubscription.unsubscribe();
      hideSubscription = null;
    }
  }

  public void setPlayerController(VideoPlayerControl playerController) {
    this.playerController = playerController;
  }

  public void setRotatePlayListener(RotateListener rotatePlayListener) {
    this.rotateListener = rotatePlayListener;
  }

  public void setVideoPath(String videoPath) {
    this.videoPath = videoPath;
  }

  /**
   * Called by the player with the current position, the total duration and a percent that becomes
   * the seek bar progress as it stands. The two time labels are then set from the reported
   * position and duration.
   */
  private ProgressListener playerProcessListener = new ProgressListener() {
    @Override
    public void onProgress(long newPosition, long duration, int percent) {
      seekBar.setProgress(percent);
      String durationtime = StringUtils.generateTime(duration);
      String positiontime = StringUtils.generateTime(newPosition);
      currentTimeView.setText(positiontime);
      endTimeView.setText(durationtime);
    }
  };
}
