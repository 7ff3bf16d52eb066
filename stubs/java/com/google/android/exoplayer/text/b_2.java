/*
 * Stand-in for ExoPlayer r1's text.Cue, under the name b_2, which was not found on Maven Central;
 * the first commit's com.google.android.exoplayer.text a_2, c_2 and f_2 use it.
 */
package com.google.android.exoplayer.text;

/**
 * A cue: one piece of subtitle text to show.
 */
public class b_2 {

  public final CharSequence a;

  public b_2(CharSequence text) {
    this.a = text;
  }

}
