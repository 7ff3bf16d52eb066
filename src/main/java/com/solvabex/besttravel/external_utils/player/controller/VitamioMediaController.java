/*
 * Vitamio media controller with a slot for a callback that receives time updates as strings. Both
 * constructors call init after the superclass constructor has run, and setTimeUpdateListener
 * stores the callback in a field.
 */
package com.solvabex.besttravel.external_utils.player.controller;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.widget.MediaController;

public class VitamioMediaController extends MediaController {
    private TimeUpdateListener timeUpdateListener;

    public VitamioMediaController(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    public VitamioMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setTimeUpdateListener(TimeUpdateListener listener) {
        timeUpdateListener = listener;
    }

    public interface TimeUpdateListener {
        void onTimeUpdate(String time);
    }
}
