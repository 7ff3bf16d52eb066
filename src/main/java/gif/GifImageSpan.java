/*
 * Lets an animated GIF stand in for a text range. getSize reserves the decoder's width, and its
 * height above the baseline. draw paints the decoder's current frame and then has it schedule the
 * next one, so frames advance only while the span keeps being drawn.
 */
package gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Shows an animated GIF in place of its tag text, sitting on the text's bottom line. Each draw
 * paints the current frame and asks the decoder for the next redraw.
 */
public class GifImageSpan extends ReplacementSpan {

    private final GifDecoder decoder;

    public GifImageSpan(GifDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Zero descent and bottom keep the line from growing below the baseline.
            fm.ascent = -decoder.getHeight();
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return decoder.getWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        Bitmap frame = decoder.currentFrame();
        canvas.drawBitmap(frame, x, bottom - frame.getHeight(), paint);
        decoder.scheduleNextFrame();
    }
}
