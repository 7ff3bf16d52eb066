/*
 * Stand-in for aSmack's SmackAndroid (the Android port of Smack), which no registry serves; the
 * served Smack 3.2.1 runs on the JVM as it is and needs no set-up, so init does nothing.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    private static final SmackAndroid INSTANCE = new SmackAndroid();

    public static SmackAndroid init(Context context) {
        return INSTANCE;
    }
}
