/*
 * Stand-in for ExoPlayer r1's util.Util (SDK_INT and the 64-bit split and join only), which was
 * not found on Maven Central; the first commit's com.google.android.exoplayer.text
 * CaptionStyleCompat, PlayableSubtitle and SubtitleParserHelper use it.
 */
package com.google.android.exoplayer.util;

import android.os.Build;

/**
 * General helpers: SDK_INT is the platform's SDK level; getTopInt and getBottomInt split a 64-bit
 * value into its top and bottom 32 bits, and getLong joins them again.
 */
public final class Util {

  public static final int SDK_INT = Build.VERSION.SDK_INT;

  private Util() {}

  public static int getTopInt(long value) {
    return (int) (value >>> 32);
  }

  public static int getBottomInt(long value) {
    return (int) value;
  }

  public static long getLong(int topInt, int bottomInt) {
    return ((long) topInt << 32) | (bottomInt & 0xFFFFFFFFL);
  }

}
