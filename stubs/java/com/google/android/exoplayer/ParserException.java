/*
 * Stand-in for ExoPlayer r1's ParserException, which was not found on Maven Central; the first
 * commit's com.google.android.exoplayer.text CaptionStyleCompat, PlayableSubtitle and
 * SubtitleParserHelper use it.
 */
package com.google.android.exoplayer;

import java.io.IOException;

/**
 * Thrown when data being parsed is not in the expected form.
 */
public class ParserException extends IOException {

}
