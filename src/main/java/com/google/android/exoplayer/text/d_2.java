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
