/*
 * Two nested enums hold fixed numbers: each resolution has its frame size and full bit rate, and
 * each quality has a factor applied to that rate.
 */
package com.solvabex.besttravel.external_utils.video.configuration;

/**
 * The resolutions and qualities a CaptureConfiguration can be built from.
 */
public class PredefinedCaptureConfigurations {

    public enum CaptureResolution {
        RES_720P(1280, 720, 5000000),
        RES_480P(720, 480, 2000000);

        public final int width;
        public final int height;
        /** Video bit rate, in bits per second, at the best quality. */
        public final int bitrate;

        CaptureResolution(int width, int height, int bitrate) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
        }
    }

    public enum CaptureQuality {
        /**
         * The only quality, with factor 1.0, so the resolution's full bit rate is used unchanged.
         */
        HIGH(1.0f);

        /** Share of the resolution's full bit rate used. */
        public final float bitrateFactor;

        CaptureQuality(float bitrateFactor) {
            this.bitrateFactor = bitrateFactor;
        }
    }
}
