/*
 * Stand-in for ExoPlayer r1's SampleHolder, which was not found on Maven Central; the first
 * commit's com.google.android.exoplayer.text CaptionStyleCompat, PlayableSubtitle and
 * SubtitleParserHelper use it.
 */
package com.google.android.exoplayer;

import java.nio.ByteBuffer;

/**
 * Holds one sample: its data, the number of bytes of data and its time in microseconds. The
 * constructor takes how the data buffer may be replaced when it is too small.
 */
public final class SampleHolder {

  /** The data buffer may be replaced by a larger one when it is too small. */
  public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;

  public final int bufferReplacementMode;
  public ByteBuffer data;
  public int size;
  public long timeUs;

  /**
   * ExoPlayer r1's SampleHolder also has flags and ensureSpaceForWrite to grow data; here data
   * stays as callers set it.
   */
  public SampleHolder(int bufferReplacementMode) {
    this.bufferReplacementMode = bufferReplacementMode;
  }

}
