/*
 * Stand-in for ExoPlayer r1's MediaFormat (only its subsample offset), which was not found on
 * Maven Central; the first commit's com.google.android.exoplayer.text
 * CaptionStyleCompat, PlayableSubtitle and SubtitleParserHelper use it.
 */
package com.google.android.exoplayer;

/**
 * A media format. subsampleOffsetUs is the offset added to the times of its subsamples, or
 * Long.MAX_VALUE when the offset is unbounded (relative to each sample's own time).
 */
public final class MediaFormat {

  public final long subsampleOffsetUs;

  /**
   * ExoPlayer r1 builds MediaFormat through static factory methods rather than this constructor.
   */
  public MediaFormat(long subsampleOffsetUs) {
    this.subsampleOffsetUs = subsampleOffsetUs;
  }

}
