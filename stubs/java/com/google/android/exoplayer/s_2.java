/*
 * Stand-in for ExoPlayer r1's SampleHolder, under the name s_2, which was not found on Maven
 * Central; the first commit's com.google.android.exoplayer.text a_2, c_2 and f_2 use it.
 */
package com.google.android.exoplayer;

import java.nio.ByteBuffer;

/**
 * Holds one sample: e its data, f the number of bytes of data, h its time in microseconds. The
 * constructor takes how the data buffer may be replaced when it is too small.
 */
public final class s_2 {

  public final int a;
  public ByteBuffer e;
  public int f;
  public long h;

  public s_2(int bufferReplacementBehavior) {
    this.a = bufferReplacementBehavior;
  }

}
