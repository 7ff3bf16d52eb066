/*
 * Stand-in for ExoPlayer r1's util.Assertions (checkState only), which was not found on Maven
 * Central; the first commit's com.google.android.exoplayer.text CaptionStyleCompat,
 * PlayableSubtitle and SubtitleParserHelper use it.
 */
package com.google.android.exoplayer.util;

/**
 * State checks: checkState throws IllegalStateException when the expression is false.
 */
public final class Assertions {

  private Assertions() {}

  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

}
