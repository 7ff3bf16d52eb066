/*
 * Stand-in for aSmack's SmackAndroid (the Android port of Smack), which no registry serves; the
 * served Smack 3.2.1 runs on the JVM as it is. The one set-up it needs: aSmack's debugger writes the
 * XML traffic to the log, while desktop Smack's default opens a window (fails headless), so init
 * names Smack's ConsoleDebugger unless the run names another.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    private static final SmackAndroid INSTANCE = new SmackAndroid();

    public static SmackAndroid init(Context context) {
        if (System.getProperty("smack.debuggerClass") == null) {
            System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        }
        return INSTANCE;
    }
}
