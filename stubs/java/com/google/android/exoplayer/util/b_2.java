/*
 * Stand-in for ExoPlayer r1's util.Assertions (checkState only), under the name b_2, which was not
 * found on Maven Central; the first commit's com.google.android.exoplayer.text a_2, c_2 and f_2
 * use it.
 */
package com.google.android.exoplayer.util;

/**
 * State checks: b(boolean) throws IllegalStateException when the expression is false.
 */
public final class b_2 {

  private b_2() {}

  public static void b(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

}
