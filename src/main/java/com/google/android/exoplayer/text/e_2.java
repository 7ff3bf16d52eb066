package com.google.android.exoplayer.text;

import com.google.android.exoplayer.ParserException;

/**
 * Parses subtitle data from bytes.
 */
public interface e_2 {

  d_2 a(byte[] bytes, int offset, int length) throws ParserException;

}
