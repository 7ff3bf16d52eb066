/*
 * Draws the view's drawable stretched to the full view size, then keeps only the parts covered by
 * a mask bitmap that a subclass supplies. onDraw opens an offscreen layer and paints the drawable
 * into it. It then draws the mask over the drawable with a DST_IN transfer mode, so the drawable
 * survives only where the mask is opaque, and restores the layer onto the canvas. The mask is
 * built on first need and reused until it is recycled.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

    /**
     * DST_IN keeps the destination pixels scaled by the source alpha, so drawing the mask through
     * this mode cuts the drawable already drawn to the mask's shape.
     */
    private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);
    private Bitmap maskBitmap;
    private Paint paint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from onDraw the first time a mask is needed and again whenever the cached one has
     * been recycled; the result is drawn at the origin without scaling, so its size should match
     * the view.
     */
    public abstract Bitmap createMaskBitmap();

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = this.getDrawable();

        if (drawable != null) {
            try {
                // The paint is built once on the first draw and reused; bitmap filtering is off
                // because the mask is drawn unscaled.
                if (paint == null) {
                    paint = new Paint();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(MASK_XFERMODE);
                }

                // Compose a new mask layer
                int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                        null, Canvas.MATRIX_SAVE_FLAG
                                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                // Draw the drawable onto the view (fit XY)
                drawable.setBounds(0, 0, getWidth(), getHeight());
                // Drawing happens inside the saved layer, so the DST_IN mask below trims only
                // these pixels and not whatever the parent already drew beneath this view.
                drawable.draw(canvas);

                // Apply the mask layer
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    // The mask is rebuilt when it is null or recycled, since drawing a recycled
                    // bitmap throws.
                    maskBitmap = createMaskBitmap();
                }
                canvas.drawBitmap(maskBitmap, 0, 0, paint);

                // Restore canvas
                canvas.restoreToCount(saveCount);
            } catch (Exception e) {
                // An exception from any step above lands here and is only printed to standard
                // output, so the rest of this frame's drawing is skipped rather than crashing the
                // view.
                System.out
                        .println("localStringBuilder=="
                                + "Attempting to draw with recycled bitmap. View ID = ");

            }
        }
    }
}
