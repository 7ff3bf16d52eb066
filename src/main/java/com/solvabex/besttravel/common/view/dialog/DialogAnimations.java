/*
 * Each call builds a new AnimationSet made of a fade and a vertical slide, both sharing one
 * duration, so the two animations are never shared between dialogs.
 */
package com.solvabex.besttravel.common.view.dialog;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * The animations ColorDialog plays on its content: it rises and fades in when shown, and drops
 * and fades out when dismissed.
 */
public class DialogAnimations {

    private static final long DURATION = 300L;

    public static AnimationSet createShowAnimation(Context context) {
        // Passing true makes the child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // The content starts 0.3 of its own height below its place and rises to it; for example,
        // 400 px of content starts 120 px lower.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(DURATION);
        return set;
    }

    public static AnimationSet createDismissAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(1f, 0f));
        // The reverse of the show animation: it ends 0.3 of its own height lower than it started.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.3f));
        set.setDuration(DURATION);
        // Holds the last frame until the dialog is gone, so the content does not flash back.
        set.setFillAfter(true);
        return set;
    }
}
