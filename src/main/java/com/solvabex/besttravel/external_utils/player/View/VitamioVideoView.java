/*
 * Video view that passes touch events to Vitamio's VideoView unchanged. onTouchEvent returns true
 * exactly when the superclass reported the event as handled, and false otherwise.
 */
package com.solvabex.besttravel.external_utils.player.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.vov.vitamio.widget.VideoView;

public class VitamioVideoView extends VideoView {
    public VitamioVideoView(Context context) {
        super(context);
    }

    public VitamioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VitamioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (handled) return true;
        return false;
    }


}
