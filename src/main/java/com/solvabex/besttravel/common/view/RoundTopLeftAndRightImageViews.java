/*
 * Shows an image with only its top two corners rounded; the bottom corners stay square. draw
 * renders the view into an offscreen bitmap and erases the area outside a quarter ellipse at the
 * top-left and top-right with a DST_OUT paint. It then copies the bitmap to the real canvas. The
 * radii come from the same styleable as the four-corner view and default to 6.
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
public class RoundTopLeftAndRightImageViews extends ImageView {

	private Paint cornerPaint;
	private Paint bitmapPaint;

	private int radiusX = 6;
	private int radiusY = 6;

	public RoundTopLeftAndRightImageViews(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public RoundTopLeftAndRightImageViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public RoundTopLeftAndRightImageViews(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attributeSet) {
		if (attributeSet != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundAngleImageView);
			radiusX = typedArray.getDimensionPixelSize(0, radiusX);
			radiusY = typedArray.getDimensionPixelSize(1, radiusY);
		} else {

			// Without XML the 6 is scaled by screen density and truncated to an int, so 6 × 2.75 =
			// 16.5 gives 16. With XML, a missing attribute keeps 6 raw pixels.
			float density = context.getResources().getDisplayMetrics().density;
			radiusX *= density;
			radiusY *= density;

		}
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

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

	/**
	 * The path starts radiusY down the right edge, goes up to the corner and left to radiusX on
	 * the top edge. It then arcs clockwise from the oval's top to its right side, closing a region
	 * that covers only what lies outside the curve.
	 */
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
		// Zero-sized views skip the offscreen pass because a bitmap cannot be created with a zero
		// dimension.
		if (getWidth() <= 0 || getHeight() <= 0) {
			super.draw(canvas);
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bitmap);
		super.draw(canvasTemp);
		drawTopLeft(canvasTemp);
		drawTopRight(canvasTemp);
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		bitmap.recycle();
	}
}
