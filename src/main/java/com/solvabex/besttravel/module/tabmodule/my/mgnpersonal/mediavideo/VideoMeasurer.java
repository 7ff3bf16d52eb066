/*
 * Computes the pixel size a video view should take from two measure specs, the decoded video size,
 * its rotation, its sample aspect ratio and an aspect mode numbered 0 to 5. Callers set the inputs
 * through the setters, call measure with the width and height specs, then read getMeasuredWidth
 * and getMeasuredHeight. The results stay as last computed until measure runs again. The view is
 * held only through a weak reference, so the measurer does not keep it alive. getAspectRatioText
 * maps the same mode numbers to localized labels.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.mediavideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.solvabex.besttravel.R;

import java.lang.ref.WeakReference;

/**
 * @description 视频 view 测量策略器
 */
public final class VideoMeasurer {

    /**
     * 视频尺寸
     */
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;

    /**
     * Output of the last measure call; zero until measure has run.
     */
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Sample aspect ratio as numerator and denominator. It is applied only when both are positive,
     * and only in the branch where both specs are AT_MOST.
     */
    private int sarNum;
    private int sarDen;

    /**
     * getView returns null once the view has been garbage collected.
     */
    private WeakReference<View> mViewRef;
    // 0 fit parent, 1 fill parent, 2 wrap content, 3 match parent, 4 16:9 fit parent, 5 4:3 fit parent
    private int mAspectMode = 0;

    public VideoMeasurer(View view) {
        mViewRef = new WeakReference<View>(view);
    }

    /**
     * Mode numbers outside 0 to 5 fall back to the N_A string rather than throwing.
     */
    @NonNull
    public static String getAspectRatioText(Context context, int value) {
        String text;
        switch (value) {
            case 0:
                text = context.getString(R.string.VideoView_ar_aspect_fit_parent);
                break;
            case 1:
                text = context.getString(R.string.VideoView_ar_aspect_fill_parent);
                break;
            case 2:
                text = context.getString(R.string.VideoView_ar_aspect_wrap_content);
                break;
            case 3:
                text = context.getString(R.string.VideoView_ar_match_parent);
                break;
            case 4:
                text = context.getString(R.string.VideoView_ar_16_9_fit_parent);
                break;
            case 5:
                text = context.getString(R.string.VideoView_ar_4_3_fit_parent);
                break;
            default:
                text = context.getString(R.string.N_A);
                break;
        }
        return text;
    }

    public View getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public void setVideoRotation(int degree) {
        videoRotation = degree;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getMeasuredWidth() {
        return this.measuredWidth;
    }

    public void setAspectMode(int aspectMode) {
        this.mAspectMode = aspectMode;
    }

    public void setSampleAspectRatio(int num, int den) {
        sarNum = num;
        sarDen = den;
    }

    public int getMeasuredHeight() {
        return this.measuredHeight;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a 90 or 270 degree rotation the specs are swapped. The video's own width is then
        // measured against the parent's height, so measuredWidth is bounded by the parent's height
        // and measuredHeight by its width.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // These defaults stand when either video dimension is zero or less. getDefaultSize gives
        // the spec size for AT_MOST and EXACTLY, and the video size for UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        //自定义视图拉伸
        if (mAspectMode == 3) {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == View.MeasureSpec.AT_MOST
                    && heightSpecMode == View.MeasureSpec.AT_MOST) {
                // Example: a 1080x1920 AT_MOST area gives specAspectRatio 0.5625.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (mAspectMode) {
                case 4:
                    displayAspectRatio = 16.0f / 9.0f;
                    if (videoRotation == 90 || videoRotation == 270) {
                        displayAspectRatio = 1.0f / displayAspectRatio;
                    }
                    break;
                case 5:
                    displayAspectRatio = 4.0f / 3.0f;
                    if (videoRotation == 90 || videoRotation == 270) {
                        displayAspectRatio = 1.0f / displayAspectRatio;
                    }
                    break;
                default:
                    // Example: a 720x576 video with sample ratio 16:15 gives 1.25 * 16 / 15, about
                    // 1.333.
                    displayAspectRatio = (float) videoWidth / (float) videoHeight;
                    if (sarNum > 0 && sarDen > 0)
                        displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                    break;
                }
                // True when the target shape is relatively wider than the available area.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (mAspectMode) {
                case 0:
                case 4:
                case 5:
                    // Fit modes letterbox: the side that would overflow is pinned to the spec and
                    // the other side follows the ratio. Example: 16/9 in 1080x1920 is wider, so
                    // width is 1080 and height is (int)(1080 / 1.778) = 607.
                    if (shouldBeWider) {
                        // too wide, fit to width
                        width = widthSpecSize;
                        height = (int) (width / displayAspectRatio);
                    } else {
                        // too high, fit to height
                        height = heightSpecSize;
                        width = (int) (height * displayAspectRatio);
                    }
                    break;
                case 1:
                    // Fill pins the opposite side instead, so one dimension can exceed its spec
                    // size. Example: 16/9 in 1080x1920 gives height 1920 and width (int)(1920 *
                    // 1.778) = 3413.
                    if (shouldBeWider) {
                        // not high enough, fit to height
                        height = heightSpecSize;
                        width = (int) (height * displayAspectRatio);
                    } else {
                        // not wide enough, fit to width
                        width = widthSpecSize;
                        height = (int) (width / displayAspectRatio);
                    }
                    break;
                case 2:
                default:
                    // Wrap content, and any unlisted mode, fits like mode 0 but never grows the
                    // pinned side beyond the video's own pixel size.
                    if (shouldBeWider) {
                        // too wide, fit to width
                        width = Math.min(videoWidth, widthSpecSize);
                        height = (int) (width / displayAspectRatio);
                    } else {
                        // too high, fit to height
                        height = Math.min(videoHeight, heightSpecSize);
                        width = (int) (height * displayAspectRatio);
                    }
                    break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY
                    && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // Cross-multiplying compares videoWidth/videoHeight with widthSpec/heightSpec
                // without division. If the video is relatively narrower, the width shrinks to
                // match the exact height; otherwise the height shrinks, and equal ratios keep both
                // spec sizes. Example: 1280x720 in 1000x1000 gives height 1000 * 720 / 1280 = 562.
                boolean isWidthLarger = videoWidth * heightSpecSize < videoHeight * widthSpecSize;
                boolean isWidthEqual = videoWidth * heightSpecSize == videoHeight * widthSpecSize;
                if (isWidthLarger) {
                    width = heightSpecSize * videoWidth / videoHeight;
                } else if (!isWidthEqual) {
                    height = widthSpecSize * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Integer division truncates. The height is capped only when its spec is AT_MOST,
                // so an UNSPECIFIED height can exceed heightSpecSize.
                height = widthSpecSize * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = heightSpecSize * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // neither can be EXACTLY, or MeasureSpec is UNSPECIFIED
                width = videoWidth;
                height = videoHeight;
                boolean isAtMostHeight = heightSpecMode == View.MeasureSpec.AT_MOST;
                boolean isHeightLarger = height > heightSpecSize;
                if (isAtMostHeight && isHeightLarger) {
                    height = heightSpecSize;
                    width = heightSpecSize * videoWidth / videoHeight;
                }

                boolean isAtMostWidth = widthSpecMode == View.MeasureSpec.AT_MOST;
                boolean isWidthLarger = width > widthSpecSize;
                if (isAtMostWidth && isWidthLarger) {
                    width = widthSpecSize;
                    height = widthSpecSize * videoHeight / videoWidth;
                }
            }
        }
        // Mode 3 and unknown video sizes also reach here with the values set before the size
        // checks.
        this.measuredWidth = width;
        this.measuredHeight = height;
    }
}
