/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.MediaRecorderFilter), which no
 * registry serves: the recorder with camera filters. Filters change nothing, as no frames are
 * captured.
 */
package com.yixia.camera;

public class MediaRecorderFilter extends MediaRecorder {

    public void setCameraFilter(String filter) {
    }
}
