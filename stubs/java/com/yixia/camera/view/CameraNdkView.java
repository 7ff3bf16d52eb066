/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.view.CameraNdkView), which no
 * registry serves: the surface the camera preview is drawn on. The stand-in draws none.
 */
package com.yixia.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraNdkView extends SurfaceView {

    public CameraNdkView(Context context) {
        super(context);
    }

    public CameraNdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
