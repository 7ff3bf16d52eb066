/*
 * Runs subtitle parsing on the thread of the given Looper while a player thread polls for the
 * outcome. The caller fills the buffer from getSampleHolder, calls startParseOperation, waits
 * until isParsing turns false, and then takes the subtitle or the thrown exception once through
 * getAndClearResult. Format changes and samples travel as handler messages, so a format applies to
 * every sample posted after it. The buffer, the busy flag and the three outcome fields are shared
 * between threads and are only touched under the object's lock. flush resets them and replaces the
 * buffer, which voids any parse still running.
 */
package com.google.android.exoplayer.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.util.Assertions;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;

/**
 * A {@link android.os.Handler.Callback} for parsing asynchronously.
 */
final class SubtitleParserHelper implements Handler.Callback {

  /**
   * Message what codes routed by handleMessage; any other code is ignored but still reported as
   * handled.
   */
  private static final int MSG_FORMAT = 0;
  private static final int MSG_SAMPLE = 1;

  /**
   * Bound to the Looper passed in, so handleFormat and handleSample always run on that Looper's
   * thread.
   */
  private final Handler handler;
  private final SubtitleParser parser;

  /**
   * Read and written only on the handler thread, so they are kept outside the lock.
   */
  private boolean subtitlesAreRelative;
  private long subtitleOffsetUs;

  /**
   * Guarded by the lock together with the outcome fields below. parsing is true from
   * startParseOperation until the matching handleSample publishes or flush resets it.
   */
  private boolean parsing;
  private SampleHolder sampleHolder;

  private PlayableSubtitle result;
  private IOException error;
  private RuntimeException runtimeError;

  public SubtitleParserHelper(Looper looper, SubtitleParser parser) {
    this.handler = new Handler(looper, this);
    this.parser = parser;
    // Creates the first buffer, so getSampleHolder never returns null.
    flush();
  }

  /**
   * Parses the given buffer and publishes the result only if it is still the current buffer.
   */
  private void handleSample(long positionUs, SampleHolder inputBuffer) {
    Subtitle subtitle = null;
    IOException ioException = null;
    RuntimeException runtimeException = null;
    try {
      // Parsing runs outside the lock so that isParsing, getSampleHolder and getAndClearResult are
      // not blocked while the parser works.
      subtitle = parser.parse(inputBuffer.data.array(), 0, inputBuffer.size);
    } catch (ParserException exception) {
      // ParserException is kept as an IOException and is thrown later by getAndClearResult on the
      // caller's thread.
      ioException = exception;
    } catch (RuntimeException exception) {
      // Runtime failures are carried to the caller's thread in the same way; other Throwables are
      // not caught.
      runtimeException = exception;
    }

    synchronized (this) {
      // flush() swaps in a new buffer, so a result for a buffer dropped by a reset is discarded,
      // and the state flush() set stays.
      if (this.sampleHolder == inputBuffer) {
        // subtitlesAreRelative and subtitleOffsetUs are written by handleFormat on this same
        // handler thread, in message order.
        this.result = new PlayableSubtitle(subtitle, subtitlesAreRelative, positionUs,
            subtitleOffsetUs);
        // A failed parse still stores a PlayableSubtitle around a null subtitle, but
        // getAndClearResult throws the error before it can return that.
        this.error = ioException;
        this.runtimeError = runtimeException;
        parsing = false;
      }
    }
  }

  private void handleFormat(MediaFormat format) {
    // Long.MAX_VALUE marks an unbounded offset. subtitleOffsetUs is then 0, and PlayableSubtitle
    // shifts by the position instead.
    subtitlesAreRelative = (format.subsampleOffsetUs == Long.MAX_VALUE);
    // Example: an offset of 5000000 is kept as it is, and subtitlesAreRelative is false.
    subtitleOffsetUs = subtitlesAreRelative ? 0 : format.subsampleOffsetUs;
  }

  /**
   * Returns whether parsing is currently in progress.
   */
  public synchronized boolean isParsing() {
    return parsing;
  }

  /**
   * Returns the current input buffer.
   */
  public synchronized SampleHolder getSampleHolder() {
    return sampleHolder;
  }

  /**
   * Asynchronously sets the format.
   */
  public void setFormat(MediaFormat format) {
    // Posted rather than applied directly so that subtitlesAreRelative and subtitleOffsetUs are
    // only written on the handler thread, ordered with parse messages.
    handler.obtainMessage(MSG_FORMAT, format).sendToTarget();
  }

  /**
   * Resets the instance.
   */
  public synchronized void flush() {
    // A fresh buffer makes any parse still in flight publish nothing.
    sampleHolder = new SampleHolder(SampleHolder.BUFFER_REPLACEMENT_MODE_NORMAL);
    parsing = false;
    result = null;
    error = null;
    runtimeError = null;
  }

  /**
   * Starts parsing the current input buffer on the handler's thread.
   */
  public synchronized void startParseOperation() {
    // Only one parse at a time, so calling startParseOperation while parsing fails this check.
    Assertions.checkState(!parsing);
    // Cleared here so that a stale outcome from an earlier parse cannot be read while this one
    // runs.
    parsing = true;
    result = null;
    error = null;
    runtimeError = null;
    // The 64-bit time is split across the two int message arguments and rebuilt in handleMessage.
    handler.obtainMessage(MSG_SAMPLE, Util.getTopInt(sampleHolder.timeUs),
      Util.getBottomInt(sampleHolder.timeUs), sampleHolder).sendToTarget();
  }

  /**
   * Returns the parsed subtitle to the caller.
   *
   * @return The parsed subtitle.
   * @throws IOException If an error occurred reading and parsing the data.
   */
  public synchronized PlayableSubtitle getAndClearResult() throws IOException {
    // Each result is handed out once. The finally block clears all three fields, so later calls
    // return null until the next parse publishes.
    try {
      // The IOException is checked first and then the runtime error, so a failed parse never
      // returns its empty result.
      if (error != null) {
        throw error;
      }
      if (runtimeError != null) {
        throw runtimeError;
      }
      return result;
    } finally {
      result = null;
      error = null;
      runtimeError = null;
    }
  }

  @Override
  public boolean handleMessage(Message message) {
    switch (message.what) {
      case MSG_FORMAT:
        handleFormat((MediaFormat) message.obj);
        break;
      case MSG_SAMPLE:
        // The timestamp is the buffer's timeUs at the moment startParseOperation posted it, and it
        // becomes the subtitle's position.
        long positionUs = Util.getLong(message.arg1, message.arg2);
        handleSample(positionUs, (SampleHolder) message.obj);
        break;
    }
    // Returning true tells the Handler that the message was consumed.
    return true;
  }

}
