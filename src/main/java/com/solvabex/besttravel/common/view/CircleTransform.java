/*
 * A Glide bitmap transformation that crops an image to a centred circle. transform passes the
 * decoded bitmap to circleCrop. circleCrop cuts out the middle square and paints it as a filled
 * circle onto a pooled or newly created ARGB_8888 bitmap of the same side.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 将图片裁剪为圆形.
 */
public class CircleTransform extends BitmapTransformation {
    public CircleTransform(Context context) {
        super(context);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The square side is the shorter edge. For a 200x100 image, size is 100, x is 50 and y is
        // 0, so the middle 100x100 is used.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // A bitmap is reused from Glide's pool when one of the right size and config exists.
        // Otherwise a new one is created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The centre and radius are both half the side, so for size 100 the circle has centre (50,
        // 50) and radius 50 and touches all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used. The output side always equals the shorter source
        // edge.
        return circleCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        // Returns the class name as the id, so Glide treats every CircleTransform instance as the
        // same transformation.
        return getClass().getName();
    }
}
