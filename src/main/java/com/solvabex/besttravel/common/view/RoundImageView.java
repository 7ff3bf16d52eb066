/*
 * Supplies an elliptical mask for the image masking done by MaskedImage; only the shape of the
 * mask is defined here.
 */
package com.solvabex.besttravel.common.view;

import android.graphics.Color;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundImageView extends MaskedImage {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMaskBitmap() {
        // A transparent bitmap of the view's size with an opaque black oval filling its bounds, so
        // a square view gets a circle and a 200×100 view an ellipse.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        float w = getWidth(), h = getHeight();
        maskCanvas.drawOval(new RectF(0, 0, w, h), maskPaint);
        return mask;
    }
}
