/*
 * Stand-in for ExoPlayer r1's text.SubtitleParser, which was not found on Maven Central; the first
 * commit's com.google.android.exoplayer.text CaptionStyleCompat, PlayableSubtitle and
 * SubtitleParserHelper use it.
 */
package com.google.android.exoplayer.text;

import com.google.android.exoplayer.ParserException;

/**
 * Parses subtitle data from bytes.
 */
public interface SubtitleParser {

  /**
   * ExoPlayer r1's SubtitleParser also declares canParse(mimeType).
   */
  Subtitle parse(byte[] bytes, int offset, int length) throws ParserException;

}
