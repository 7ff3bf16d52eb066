package com.google.android.exoplayer.text;

import java.util.List;

/**
 * Wraps a subtitle, shifting its times by a fixed offset.
 */
final class c_2 implements d_2 {

  private final d_2 b;
  private final long c;
  public final long a;

  public c_2(d_2 subtitle, boolean isSubsampleOffsetUnbounded,
      long startTimeUs, long subsampleOffsetUs) {
    this.b = subtitle;
    this.a = startTimeUs;
    // When unbounded, the shift includes the start time. For example, start 2,000,000 plus
    // subsample 500 gives 2,000,500; when bounded it is just 500.
    this.c = (isSubsampleOffsetUnbounded ? startTimeUs : 0) + subsampleOffsetUs;
  }

  @Override
  public int a() {
    return b.a();
  }

  @Override
  public int a(long timeUs) {
    // Query times move into the wrapped subtitle's time base here, and a(int) and b() add c back.
    return b.a(timeUs - c);
  }

  @Override
  public long a(int index) {
    return b.a(index) + c;
  }

  @Override
  public long b() {
    return b.b() + c;
  }

  @Override
  public List<b_2> b(long timeUs) {
    return b.b(timeUs - c);
  }

}
