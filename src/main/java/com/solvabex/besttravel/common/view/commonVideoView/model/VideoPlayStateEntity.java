/*
 * Holds one video's playback state and makes it Parcelable, so it can travel in a Bundle or
 * Intent. The state is a position kept both as an int and as a long, the seek bar progress, a
 * playing flag and the path. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. reset clears the playback fields but keeps the path.
 */
package com.solvabex.besttravel.common.view.commonVideoView.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频播放状态类
 */
public class VideoPlayStateEntity implements Parcelable {

  /**
   * Rebuilds instances from a Parcel through the protected constructor, as the Parcelable contract
   * requires.
   */
  public static final Creator<VideoPlayStateEntity> CREATOR = new Creator<VideoPlayStateEntity>() {

    @Override
    public VideoPlayStateEntity[] newArray(int size) {
      return new VideoPlayStateEntity[size];
    }

    @Override
    public VideoPlayStateEntity createFromParcel(Parcel source) {
      return new VideoPlayStateEntity(source);
    }
  };
  public static final transient String TAG = "VideoPlayStateEntity";
  /** 播放位置1 */
  private int currentPosition = -1;
  /** 播放位置2 */
  private long videoPlayPosition;
  /** seekbar拖动的进度 */
  private int seekProgress;
  /** 是否在播放中 */
  private boolean playing;
  private String videoPath;

  public VideoPlayStateEntity() {}

  /**
   * The order must match writeToParcel: int, long, int, one byte for the boolean, then the string.
   * A change to one method must be made to the other.
   */
  protected VideoPlayStateEntity(Parcel in) {
    this.currentPosition = in.readInt();
    this.videoPlayPosition = in.readLong();
    this.seekProgress = in.readInt();
    this.playing = in.readByte() != 0;
    this.videoPath = in.readString();
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  /**
   * 设置播放位置1
   *
   * @param currentPosition currentPosition
   */
  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
  }

  public long getVideoPlayPosition() {
    return videoPlayPosition;
  }

  /**
   * 设置播放位置2
   *
   * @param videoPlayPosition videoPlayPosition
   */
  public void setVideoPlayPosition(long videoPlayPosition) {
    this.videoPlayPosition = videoPlayPosition;
  }

  public int getSeekProgress() {
    return seekProgress;
  }

  /**
   * seekbar拖动的进度
   *
   * @param seekProgress seekProgress
   */
  public void setSeekProgress(int seekProgress) {
    this.seekProgress = seekProgress;
  }

  public boolean isPlaying() {
    return playing;
  }

  /**
   * 是否正在播放
   *
   * @param playing true:正在播放;false:停止播放
   */
  public void setPlaying(boolean playing) {
    this.playing = playing;
  }

  public String getVideoPath() {
    return videoPath;
  }

  public void setVideoPath(String videoPath) {
    this.videoPath = videoPath;
  }

  /**
   * Restores the initial defaults, including -1 for currentPosition; videoPath is left unchanged.
   */
  public void reset() {
    this.currentPosition = -1;
    this.videoPlayPosition = 0;
    this.seekProgress = 0;
    this.playing = false;
  }

  @Override
  public String toString() {
    // videoPath is not part of this text.
    return "currentPosition:" + currentPosition + "\n" +
        "currentVideoPlayPosition:" + videoPlayPosition + "\n" +
        "seekProcess:" + seekProgress + "\n" +
        "isPlaying:" + playing + "\n";
  }

  @Override
  public int describeContents() {

    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeInt(this.currentPosition);
    dest.writeLong(this.videoPlayPosition);
    dest.writeInt(this.seekProgress);
    // The flag is stored as one byte, 1 for true and 0 for false, and read back with any non-zero
    // value meaning true.
    dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
    dest.writeString(this.videoPath);
  }

  public enum VideoState {
    OPEN, STOP
  }
}
