/*
 * A single shared instance whose getters read pixel sizes from Resources.getSystem() on each call
 * instead of storing them. The three default-size getters all return the current screen width, so
 * a screen 1080 pixels wide gives a 1080 by 1080 default.
 */
package display;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read from the system display metrics on every call, so it follows
 * rotation. The default sizes are used for media whose own width or height is unknown; they are a
 * square as wide as the screen, the width that known sizes are scaled to.
 */
public class ScreenMetrics {

    private static final ScreenMetrics instance = new ScreenMetrics();

    private ScreenMetrics() {
    }

    public static ScreenMetrics getInstance() {
        return instance;
    }

    private DisplayMetrics metrics() {
        // System resources need no Context, which is why the instance can be created in a static
        // field.
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getDefaultSize() {
        return getScreenWidth();
    }

    public int getDefaultItemSize() {
        return getScreenWidth();
    }

    public int getDefaultImageSize() {
        return getScreenWidth();
    }
}
