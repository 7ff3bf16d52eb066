/*
 * setData stores the MediaObject and redraws. onDraw scales every duration by the width divided by
 * the object's maximum duration, so bar length is proportional to recorded time. The background is
 * always drawn; nothing else is drawn until a MediaObject with a positive maximum duration is set.
 */
package com.solvabex.besttravel.external_utils.videonew.record.view;

import android.graphics.Color;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solvabex.besttravel.external_utils.videonew.MediaRecorderActivity;
import com.yixia.camera.model.MediaObject;

/**
 * The recording progress bar: the parts recorded so far laid end to end across the width, which
 * stands for the media object's maximum duration, with a small gap after each part. A part marked
 * for removal is drawn in red. A mark shows where the recorder's minimum duration ends. The owner calls
 * invalidate to redraw while recording.
 */
public class ProgressView extends View {

    private final Paint progressPaint = new Paint();
    private final Paint removePaint = new Paint();
    private final Paint markPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    /**
     * One density-independent pixel in screen pixels, used as the gap between parts and, doubled,
     * as the width of the mark.
     */
    private final float gapWidth;
    private MediaObject mediaObject;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(0xFF00CC66);
        removePaint.setColor(0xFFE53935);
        markPaint.setColor(Color.WHITE);
        backgroundPaint.setColor(0x66000000);
        gapWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
    }

    public void setData(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        // Also guards the division below against a zero maximum duration.
        if (mediaObject == null || mediaObject.getMaxDuration() <= 0) {
            return;
        }
        // Pixels per millisecond: a width of 600 and a maximum of 10000 ms give 0.06, so a 2000 ms
        // part is 120 pixels wide.
        float perMs = (float) width / mediaObject.getMaxDuration();
        float left = 0;
        if (mediaObject.getMedaParts() != null) {
            for (MediaObject.MediaPart part : mediaObject.getMedaParts()) {
                // Clamped to the width; the loop stops once the next part would start past the
                // edge.
                float right = Math.min(width, left + part.getDuration() * perMs);
                canvas.drawRect(left, 0, right, height, part.remove ? removePaint : progressPaint);
                left = right + gapWidth;
                if (left >= width) {
                    break;
                }
            }
        }
        // With the same numbers, a minimum of 3000 ms puts the mark at 180 pixels; the mark is
        // skipped when it falls past the width.
        float mark = MediaRecorderActivity.MIN_RECORD_DURATION * perMs;
        if (mark < width) {
            canvas.drawRect(mark, 0, mark + gapWidth * 2, height, markPaint);
        }
    }
}
