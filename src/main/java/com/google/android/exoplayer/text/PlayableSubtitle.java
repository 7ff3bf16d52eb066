package com.google.android.exoplayer.text;

import java.util.List;

/**
 * Wraps a subtitle, shifting its times by a fixed offset.
 */
final class PlayableSubtitle implements Subtitle {

  private final Subtitle subtitle;
  private final long offsetUs;
  public final long startTimeUs;

  public PlayableSubtitle(Subtitle subtitle, boolean isSubsampleOffsetUnbounded,
      long startTimeUs, long subsampleOffsetUs) {
    this.subtitle = subtitle;
    this.startTimeUs = startTimeUs;
    // When unbounded, the shift includes the start time. For example, start 2,000,000 plus
    // subsample 500 gives 2,000,500; when bounded it is just 500.
    this.offsetUs = (isSubsampleOffsetUnbounded ? startTimeUs : 0) + subsampleOffsetUs;
  }

  @Override
  public int getEventTimeCount() {
    return subtitle.getEventTimeCount();
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // Query times move into the wrapped subtitle's time base here, and getEventTime and
    // getLastEventTime add offsetUs back.
    return subtitle.getNextEventTimeIndex(timeUs - offsetUs);
  }

  @Override
  public long getEventTime(int index) {
    return subtitle.getEventTime(index) + offsetUs;
  }

  @Override
  public long getLastEventTime() {
    return subtitle.getLastEventTime() + offsetUs;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    return subtitle.getCues(timeUs - offsetUs);
  }

}
