/*
 * Stand-in for ExoPlayer r1's text.Subtitle, under the name d_2, which was not found on Maven
 * Central; the first commit's com.google.android.exoplayer.text a_2, c_2 and f_2 use it.
 */
package com.google.android.exoplayer.text;

import java.util.List;

/**
 * A subtitle: a() the number of event times, a(long) the index of the first event after a time,
 * a(int) the time of an event, b() the last event time, b(long) the cues shown at a time.
 */
public interface d_2 {

  int a();

  int a(long timeUs);

  long a(int index);

  long b();

  List<b_2> b(long timeUs);

}
