/*
 * A Glide bitmap transformation that paints the source into a same-size ARGB bitmap through a
 * shader. It draws a rounded rectangle first and then squares off every corner that was not
 * selected. The radius is turned into pixels once in the constructor, and the selected corners
 * live in an EnumSet that addCornerModes fills and getId reports.
 */
package com.solvabex.besttravel.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.EnumSet;

/**
 * Glide transformation that rounds only the chosen corners of an image. The radius is given in
 * dp; corners are added with {@link #addCornerModes}. With no corner added the image is drawn
 * unchanged.
 */
public class GlideWhichRoundTransform extends BitmapTransformation {

    public enum CORNER_MODE {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private final float radius;

    private final EnumSet<CORNER_MODE> corners = EnumSet.noneOf(CORNER_MODE.class);

    public GlideWhichRoundTransform(Context context, int radiusDp) {
        super(context);
        // Example: a density of 3 and a radiusDp of 4 give a radius of 12px.
        this.radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    public void addCornerModes(CORNER_MODE... modes) {
        for (CORNER_MODE mode : modes) {
            corners.add(mode);
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // The output keeps the source's size, and outWidth and outHeight are not used. A pooled
        // bitmap is reused when one is available; otherwise a new one is made.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP, with an output of the same size, means that every shape drawn with this paint
        // shows the source pixels at the same place.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Corners that are not chosen are painted square again.
        if (!corners.contains(CORNER_MODE.TOP_LEFT)) {
            // Each square has the radius as its side, so it covers exactly the rounded part of
            // that corner.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!corners.contains(CORNER_MODE.TOP_RIGHT)) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!corners.contains(CORNER_MODE.BOTTOM_LEFT)) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!corners.contains(CORNER_MODE.BOTTOM_RIGHT)) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide caches by this key, so it names the radius and the chosen corners.
        return getClass().getName() + "-" + radius + "-" + corners;
    }
}
