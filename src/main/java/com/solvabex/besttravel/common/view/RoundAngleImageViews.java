/*
 * Shows an image with all four corners rounded by erasing them after normal drawing. draw renders
 * the whole view, background included, into a new offscreen bitmap on each call. Four helpers then
 * each paint the area outside one quarter ellipse with a DST_OUT paint, which clears those pixels
 * to transparent. The finished bitmap is copied to the real canvas and freed.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvabex.besttravel.R;

/**
 * 绘制画布
 */
public class RoundAngleImageViews extends ImageView {

	private Paint cornerPaint;
	private Paint bitmapPaint;

	/**
	 * Corner radii in pixels once loadAttributes has run; the 5 is treated as dp only on the
	 * no-XML path.
	 */
	private int radiusX = 5;
	private int radiusY = 5;

	public RoundAngleImageViews(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public RoundAngleImageViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public RoundAngleImageViews(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attributeSet) {
		if (attributeSet != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundAngleImageView);
			// Indices 0 and 1 are the x and y radius in the RoundAngleImageView styleable; a
			// missing attribute falls back to a raw 5 px, unscaled.
			radiusX = typedArray.getDimensionPixelSize(0, radiusX);
			radiusY = typedArray.getDimensionPixelSize(1, radiusY);
		} else {

			// Converts the default from dp to pixels. The int field truncates, so density 2.75
			// gives 5 × 2.75 = 13.75, stored as 13.
			float density = context.getResources().getDisplayMetrics().density;
			radiusX *= density;
			radiusY *= density;

		}
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT removes destination pixels wherever this paint is opaque, so its white colour
		// never shows.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	/**
	 * The path starts radiusY down the left edge, goes up to the corner and right to radiusX on
	 * the top edge. It then arcs counter-clockwise from the oval's top back to the start,
	 * enclosing only the sliver outside the curve. The other three helpers mirror this with their
	 * own start angle and sweep.
	 */
	private void drawTopLeft(Canvas canvas){
		Path path = new Path();
		path.moveTo(0, radiusY);
		path.lineTo(0, 0);
		path.lineTo(radiusX, 0);
		RectF oval = new RectF(0, 0, radiusX * 2, radiusY * 2);
		path.arcTo(oval, -90, -90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomLeft(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, getHeight() - radiusY);
		path.lineTo(0, getHeight());
		path.lineTo(radiusX, getHeight());
		RectF oval = new RectF(0, getHeight() - radiusY * 2, radiusX * 2, getHeight());
		path.arcTo(oval, 90, 90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomRight(final Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth() - radiusX, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - radiusY);
		RectF oval = new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight());
		path.arcTo(oval, 0, 90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawTopRight(final Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth(), radiusY);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - radiusX, 0);
		RectF oval = new RectF(getWidth() - radiusX * 2, 0, getWidth(), radiusY * 2 + (0));
		path.arcTo(oval, -90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);

	}

	@Override
	public void draw(Canvas canvas) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			super.draw(canvas);
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bitmap);
		// The content must be drawn before the corner paths, because those paths erase pixels and
		// would have nothing to cut otherwise.
		super.draw(canvasTemp);
		drawTopLeft(canvasTemp);
		drawBottomLeft(canvasTemp);
		drawTopRight(canvasTemp);
		drawBottomRight(canvasTemp);
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		bitmap.recycle();
	}
}
