/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.FFMpegUtils), which no registry
 * serves. There is no FFmpeg to re-encode: the parts' files are written one after another into
 * the output file (for a one-part recording, the part's video itself). Fails when no part file
 * was recorded or the output cannot be written.
 */
package com.yixia.camera;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFMpegUtils {

    public static boolean videoTranscoding(MediaObject mediaObject, String outputPath, int width, boolean mute) {
        boolean joined = false;
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                byte[] buffer = new byte[8192];
                for (MediaObject.MediaPart part : mediaObject.getMedaParts()) {
                    File file = new File(part.mediaPath);
                    if (!file.exists()) {
                        continue;
                    }
                    InputStream in = new FileInputStream(file);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    joined = true;
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        return joined;
    }
}
