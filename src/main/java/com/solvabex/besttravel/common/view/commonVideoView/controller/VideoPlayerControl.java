/*
 * Lists what the controller view calls on a player: opening a path, play and pause, state queries,
 * duration, position and seeking.
 */
package com.solvabex.besttravel.common.view.commonVideoView.controller;

public interface VideoPlayerControl {
  void openVideo(String videoPath);

  boolean isOpened();

  boolean isPlaying();

  void play();

  void pause();

  long getDuration();

  long getCurrentPosition();

  void seekTo(long pos);

  int getBufferPercentage();
}
