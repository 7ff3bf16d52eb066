/*
 * Draws a circular upload indicator: a translucent white full ring, a solid white arc whose sweep
 * follows the stored progress, and the percentage text in the centre. setProgress clamps and
 * stores the value under the object's lock and asks for a redraw through postInvalidate, which
 * works from any thread. onDraw then reads the value and paints all three parts with one shared
 * Paint, switching its style and colour between them.
 */
package com.solvabex.besttravel.module.xmpp.upload.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress over a picture being sent: a faint ring, an arc for the part done (0 to 100)
 * and the percentage in the middle.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Ring thickness of 3dp and text size of 12sp are converted to pixels once, from the
        // screen density.
        ringWidth = 3 * density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Clamped to 0..100; redraws.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle's path, so insetting the radius by the full stroke
        // width keeps the ring inside the view's bounds.
        float radius = Math.min(cx, cy) - ringWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#66ffffff"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at 12 o'clock and sweeps clockwise; progress 25 gives 360 * 25 / 100 = 90
        // degrees, ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        paint.setStyle(Paint.Style.FILL);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // Centred horizontally by the measured width; adding a third of the text size lowers the
        // baseline so the digits sit roughly in the vertical middle.
        canvas.drawText(text, cx - textWidth / 2f, cy + paint.getTextSize() / 3f, paint);
    }
}
