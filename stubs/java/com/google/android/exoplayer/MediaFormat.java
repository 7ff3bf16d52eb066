/*
 * Stand-in for ExoPlayer r1's MediaFormat (only its subsample offset), which was not found on
 * Maven Central; the first commit's com.google.android.exoplayer.text a_2, c_2 and f_2 use it.
 */
package com.google.android.exoplayer;

/**
 * A media format. x is the offset added to the times of its subsamples, or Long.MAX_VALUE when
 * the offset is unbounded (relative to each sample's own time).
 */
public final class MediaFormat {

  public final long x;

  public MediaFormat(long subsampleOffsetUs) {
    this.x = subsampleOffsetUs;
  }

}
