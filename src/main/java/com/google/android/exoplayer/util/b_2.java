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
