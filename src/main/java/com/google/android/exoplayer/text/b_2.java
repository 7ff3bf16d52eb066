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
