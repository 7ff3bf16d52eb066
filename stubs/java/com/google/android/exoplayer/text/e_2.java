/*
 * Stand-in for ExoPlayer r1's text.SubtitleParser, under the name e_2, which was not found on
 * Maven Central; the first commit's com.google.android.exoplayer.text a_2, c_2 and f_2 use it.
 */
package com.google.android.exoplayer.text;

import com.google.android.exoplayer.ParserException;

/**
 * Parses subtitle data from bytes.
 */
public interface e_2 {

  d_2 a(byte[] bytes, int offset, int length) throws ParserException;

}
