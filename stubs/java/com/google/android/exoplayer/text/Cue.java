/*
 * Stand-in for ExoPlayer r1's text.Cue, which was not found on Maven Central; the first commit's
 * com.google.android.exoplayer.text CaptionStyleCompat, PlayableSubtitle and SubtitleParserHelper
 * use it.
 */
package com.google.android.exoplayer.text;

/**
 * A cue: one piece of subtitle text to show.
 */
public class Cue {

  public final CharSequence text;

  public Cue(CharSequence text) {
    this.text = text;
  }

}
