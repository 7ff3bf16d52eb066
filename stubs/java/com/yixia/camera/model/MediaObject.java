/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.model.MediaObject), which no
 * registry serves: a recording made of parts, kept in its own folder, each part in its own file
 * there. Parts are timed on the uptime clock.
 */
package com.yixia.camera.model;

import android.os.SystemClock;

import java.io.File;
import java.util.LinkedList;

public class MediaObject {

    private String mKey;
    private String mOutputDirectory;
    private int mMaxDuration;
    private LinkedList<MediaPart> mMediaList = new LinkedList<>();

    public MediaObject(String key, String outputDirectory) {
        mKey = key;
        mOutputDirectory = outputDirectory;
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    /** Total of the parts, including the time so far of a part still recording. */
    public int getDuration() {
        int duration = 0;
        if (mMediaList != null) {
            for (MediaPart part : mMediaList) {
                duration += part.getDuration();
            }
        }
        return duration;
    }

    /** The last part, or null when there is none. */
    public MediaPart getCurrentPart() {
        return mMediaList != null && !mMediaList.isEmpty() ? mMediaList.getLast() : null;
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mMediaList;
    }

    /** Starts a new part at the end and returns it. */
    public MediaPart buildMediaPart() {
        MediaPart part = new MediaPart();
        part.index = mMediaList.size();
        part.startTime = getDuration();
        part.recording = true;
        part.recordStart = SystemClock.uptimeMillis();
        part.mediaPath = mOutputDirectory + File.separator + part.index + ".mp4";
        mMediaList.add(part);
        return part;
    }

    /** Where the object itself is saved as JSON. */
    public String getObjectFilePath() {
        return mOutputDirectory + File.separator + mKey + ".obj";
    }

    public String getOutputVideoPath() {
        return mOutputDirectory + File.separator + mKey + ".mp4";
    }

    public String getOutputTempVideoPath() {
        return mOutputDirectory + File.separator + mKey + "_temp.mp4";
    }

    /** Drops every part and deletes the object's folder with all in it. */
    public void delete() {
        if (mMediaList != null) {
            mMediaList.clear();
        }
        deleteRecursively(new File(mOutputDirectory));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static class MediaPart {
        public int index;
        /** Start and end on the recording's time line, in milliseconds. */
        public int startTime;
        public int endTime;
        /** Length in milliseconds once the part is stopped. */
        public int duration;
        /** Marked for removal. */
        public boolean remove;
        public boolean recording;
        /** The file the part is recorded into. */
        public String mediaPath;
        /** Wall-clock start of a part still recording; not saved. */
        public transient long recordStart;

        /** The stopped length, or the time so far while recording. */
        public int getDuration() {
            return recording ? (int) (SystemClock.uptimeMillis() - recordStart) : duration;
        }

        public void stop() {
            if (recording) {
                duration = getDuration();
                endTime = startTime + duration;
                recording = false;
            }
        }
    }
}
