/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.FFMpegUtils), which no registry
 * serves. There is no FFmpeg, and the stand-in recorder captures no frames, so there is never a
 * video to merge: transcoding always fails.
 */
package com.yixia.camera;

import com.yixia.camera.model.MediaObject;

public class FFMpegUtils {

    public static boolean videoTranscoding(MediaObject mediaObject, String outputPath, int width, boolean mute) {
        return false;
    }
}
