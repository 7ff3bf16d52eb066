package com.google.android.exoplayer;

import java.io.IOException;

/**
 * Thrown when data being parsed is not in the expected form.
 */
public class ParserException extends IOException {

}
