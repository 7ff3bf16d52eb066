/*
 * Stand-in for ExoPlayer r1's util.Util (SDK_INT and the 64-bit split and join only), under the
 * name x_2, which was not found on Maven Central; the first commit's
 * com.google.android.exoplayer.text a_2, c_2 and f_2 use it.
 */
package com.google.android.exoplayer.util;

import android.os.Build;

/**
 * General helpers: a is the platform's SDK level; a(long) and b(long) split a 64-bit value into its
 * top and bottom 32 bits, and b(int, int) joins them again.
 */
public final class x_2 {

  public static final int a = Build.VERSION.SDK_INT;

  private x_2() {}

  public static int a(long value) {
    return (int) (value >>> 32);
  }

  public static int b(long value) {
    return (int) value;
  }

  public static long b(int topInt, int bottomInt) {
    return ((long) topInt << 32) | (bottomInt & 0xFFFFFFFFL);
  }

}
