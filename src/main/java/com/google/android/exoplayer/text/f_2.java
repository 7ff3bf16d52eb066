package com.google.android.exoplayer.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.s_2;
import com.google.android.exoplayer.util.x_2;

import java.io.IOException;

/**
 * A {@link android.os.Handler.Callback} for parsing asynchronously.
 */
final class f_2 implements Handler.Callback {

  private static final int a = 0;
  private static final int b = 1;

  private final Handler d;
  private final e_2 c;

  private boolean j;
  private long k;

  private boolean f;
  private s_2 e;

  private c_2 g;
  private IOException h;
  private RuntimeException i;

  public f_2(Looper looper, e_2 parser) {
    this.d = new Handler(looper, this);
    this.c = parser;
    a();
  }

  /**
   * Parses the given buffer and publishes the result only if it is still the current buffer.
   */
  private void a(long positionUs, s_2 inputBuffer) {
    d_2 subtitle = null;
    IOException ioException = null;
    RuntimeException runtimeException = null;
    try {
      // Parsing runs outside the lock so that b, c and e are not blocked while the parser works.
      subtitle = c.a(inputBuffer.e.array(), 0, inputBuffer.f);
    } catch (ParserException exception) {
      ioException = exception;
    } catch (RuntimeException exception) {
      runtimeException = exception;
    }

    synchronized (this) {
      // A() swaps in a new buffer, so a result for a buffer dropped by a reset is discarded, and
      // the state a() set stays.
      if (this.e == inputBuffer) {
        // J and k are written by b(MediaFormat) on this same handler thread, in message order.
        this.g = new c_2(subtitle, j, positionUs, k);
        this.h = ioException;
        this.i = runtimeException;
        f = false;
      }
    }
  }

  private void b(MediaFormat format) {
    // Long.MAX_VALUE marks an unbounded offset. K is then 0, and c_2 shifts by the position
    // instead.
    j = (format.x == Long.MAX_VALUE);
    k = j ? 0 : format.x;
  }

  /**
   * Returns whether parsing is currently in progress.
   */
  public synchronized boolean b() {
    return f;
  }

  /**
   * Returns the current input buffer.
   */
  public synchronized s_2 c() {
    return e;
  }

  /**
   * Asynchronously sets the format.
   */
  public void a(MediaFormat format) {
    // Posted rather than applied directly so that j and k are only written on the handler thread,
    // ordered with parse messages.
    d.obtainMessage(a, format).sendToTarget();
  }

  /**
   * Resets the instance.
   */
  public synchronized void a() {
    // A fresh buffer makes any parse still in flight publish nothing.
    e = new s_2(1);
    f = false;
    g = null;
    h = null;
    i = null;
  }

  /**
   * Starts parsing the current input buffer on the handler's thread.
   */
  public synchronized void d() {
    // Only one parse at a time, so calling d while f is true fails this check.
    com.google.android.exoplayer.util.b_2.b(!f);
    f = true;
    g = null;
    h = null;
    i = null;
    // The 64-bit time is split across the two int message arguments and rebuilt in handleMessage.
    d.obtainMessage(b, x_2.a(e.h),
      x_2.b(e.h), e).sendToTarget();
  }

  /**
   * Returns the parsed subtitle to the caller.
   *
   * @return The parsed subtitle.
   * @throws IOException If an error occurred reading and parsing the data.
   */
  public synchronized c_2 e() throws IOException {
    // Each result is handed out once. The finally block clears all three fields, so later calls
    // return null until the next parse publishes.
    try {
      if (h != null) {
        throw h;
      }
      if (i != null) {
        throw i;
      }
      return g;
    } finally {
      g = null;
      h = null;
      i = null;
    }
  }

  @Override
  public boolean handleMessage(Message message) {
    switch (message.what) {
      case a:
        b((MediaFormat) message.obj);
        break;
      case b:
        long positionUs = x_2.b(message.arg1, message.arg2);
        a(positionUs, (s_2) message.obj);
        break;
    }
    return true;
  }

}
