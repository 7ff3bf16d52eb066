/*
 * Stand-in for ExoPlayer r1's text.Subtitle, which was not found on Maven Central; the first
 * commit's com.google.android.exoplayer.text CaptionStyleCompat, PlayableSubtitle and
 * SubtitleParserHelper use it.
 */
package com.google.android.exoplayer.text;

import java.util.List;

/**
 * A subtitle: its number of event times, the index of the first event after a time, the time of
 * an event, the last event time and the cues shown at a time.
 */
public interface Subtitle {

  int getEventTimeCount();

  int getNextEventTimeIndex(long timeUs);

  long getEventTime(int index);

  long getLastEventTime();

  List<Cue> getCues(long timeUs);

}
