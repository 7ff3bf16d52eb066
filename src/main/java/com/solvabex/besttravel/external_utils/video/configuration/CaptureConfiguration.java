/*
 * Immutable: every field is final and set once by the constructor, which does not check its
 * arguments. The getters return the values unchanged.
 */
package com.solvabex.besttravel.external_utils.video.configuration;

import java.io.Serializable;

/**
 * Settings for a video recording: resolution, quality, the longest duration in seconds, the
 * largest file in MB and whether a timer is shown. Serializable, as it travels in an Intent extra
 * to RecordVideoActivity.
 */
public class CaptureConfiguration implements Serializable {

    /**
     * A fixed version keeps instances serialized by one build readable by another, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private final PredefinedCaptureConfigurations.CaptureResolution resolution;
    private final PredefinedCaptureConfigurations.CaptureQuality quality;
    /**
     * A value of 0 or less sets no limit, since RecordVideoActivity applies only values above 0;
     * maxFilesizeMb follows the same rule.
     */
    private final int maxDurationSecs;
    private final int maxFilesizeMb;
    /**
     * Decides whether RecordVideoActivity shows or hides its timer.
     */
    private final boolean showTimer;

    public CaptureConfiguration(PredefinedCaptureConfigurations.CaptureResolution resolution,
                                PredefinedCaptureConfigurations.CaptureQuality quality,
                                int maxDurationSecs, int maxFilesizeMb, boolean showTimer) {
        this.resolution = resolution;
        this.quality = quality;
        this.maxDurationSecs = maxDurationSecs;
        this.maxFilesizeMb = maxFilesizeMb;
        this.showTimer = showTimer;
    }

    public PredefinedCaptureConfigurations.CaptureResolution getResolution() {
        return resolution;
    }

    public PredefinedCaptureConfigurations.CaptureQuality getQuality() {
        return quality;
    }

    public int getMaxDurationSecs() {
        return maxDurationSecs;
    }

    public int getMaxFilesizeMb() {
        return maxFilesizeMb;
    }

    public boolean isShowTimer() {
        return showTimer;
    }
}
