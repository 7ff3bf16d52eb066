/*
 * Builds color and drawable selectors that switch between a normal and an active look for selected
 * or pressed views. Extending View gives access to View's protected state-set constants used in
 * buildStateList, and the private constructor keeps the class from being created from outside. A
 * flags byte made from StateFlags chooses which states get entries, and every drawable overload
 * ends in buildStateList.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public final class StateDrawables extends View {
    private StateDrawables(Context context) {
        super(context);
    }

    public static ColorStateList createColorStateList(Context context, int normal, int focus) {
        // Colors pair with status by index and the first matching set wins, so selected or pressed
        // gives focus; the empty set matches every state and must stay last as the fallback.
        int[] colors = new int[]{focus, focus, normal};
        int[][] status = new int[][]{
                {android.R.attr.state_selected},
                {android.R.attr.state_pressed},
                new int[]{}
        };
        return new ColorStateList(status, colors);
    }

    public static StateListDrawable createStateListDrawable(byte flags, Drawable normalDrawable, Drawable activeDrawable) {
        return buildStateList(flags, normalDrawable, activeDrawable);
    }

    public static StateListDrawable createStateListDrawable(Context context, byte flags, int normalResId, int activeResId) {
        // loadDrawable returns null for a null context, and that null is passed on to
        // buildStateList.
        Drawable normal = BitmapUtil.loadDrawable(context, normalResId);
        Drawable active = BitmapUtil.loadDrawable(context, activeResId);
        return buildStateList(flags, normal, active);
    }

    /**
     * Both arrays are read at the same index. Null is returned when both are empty or when
     * activeResIds is shorter than normalResIds.
     */
    public static StateListDrawable[] createStateListDrawables(Context context, byte flags, int[] normalResIds, int[] activeResIds) {
        StateListDrawable[] state = null;
        // Example: 2 normal ids with 3 active ids yields 2 drawables and the third active id is
        // unused; 0 normal ids with 1 active id yields an empty array, not null.
        if (((normalResIds.length > 0 && activeResIds.length > 0) || normalResIds.length != activeResIds.length)
                && activeResIds.length >= normalResIds.length) {
            state = new StateListDrawable[normalResIds.length];
            for (int i = 0; i < normalResIds.length; i++) {
                Drawable normal = BitmapUtil.loadDrawable(context, normalResIds[i]);
                Drawable active = BitmapUtil.loadDrawable(context, activeResIds[i]);
                state[i] = buildStateList(flags, normal, active);
            }
        }
        return state;
    }

    private static StateListDrawable buildStateList(byte flags, Drawable normalDrawable, Drawable activeDrawable) {
        StateListDrawable state = new StateListDrawable();
        // Entries are matched in the order added, so selected is tried before pressed and the
        // empty set goes last. Example: flags 0x7 adds all three entries, while 0x3 leaves a
        // selected but unpressed view on normalDrawable.
        if ((flags & StateFlags.FLAG_SELECTED) == StateFlags.FLAG_SELECTED) {
            state.addState(SELECTED_STATE_SET, activeDrawable);
        }
        if ((flags & StateFlags.FLAG_PRESSED) == StateFlags.FLAG_PRESSED) {
            state.addState(PRESSED_ENABLED_STATE_SET, activeDrawable);
        }
        if ((flags & StateFlags.FLAG_NORMAL) == StateFlags.FLAG_NORMAL) {
            state.addState(EMPTY_STATE_SET, normalDrawable);
        }
        return state;
    }

    /**
     * Bits combined with | into the flags byte; each bit adds one entry in buildStateList.
     */
    public static final class StateFlags {
        public static final byte FLAG_NORMAL = 0x1;
        public static final byte FLAG_SELECTED = 0x4;
        public static final byte FLAG_PRESSED = 0x2;
    }
}
