/*
 * Stand-in for the Vitamio player SDK (io.vov.vitamio.Vitamio), which no registry serves. The
 * stand-in plays through android.media.MediaPlayer, so there is no native library to unpack and
 * it is always ready.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
