/*
 * Shows an image with rounded corners, at a size fixed by XML attributes rather than by its
 * content. loadAttributes turns the screen width, a divisor and two ratios into a target width and
 * height. onMeasure forces those exact sizes, and setMeasuredSize rescales the height to a given
 * aspect ratio. Each onDraw renders the normal image into an offscreen bitmap, masks it with a
 * rounded rectangle in createRoundBitmap and draws the result.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvabex.besttravel.R;

public class RoundAngleImageView extends ImageView {

	/**
	 * Only the alpha of this colour matters: with SRC_IN the result takes the image's colours
	 * inside the opaque mask.
	 */
	private final int maskColor = 0xff424242;
	private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	/**
	 * Defaults for a view whose XML leaves them out.
	 */
	private int divisor = 1;
	private float widthRatio = 1.0f;
	private float heightRatio = 1.0f;
	private float cornerRadius = 12.0f;
	private int width, height;


	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	/**
	 * Returns a new bitmap the size of source with its corners cut away. It returns null when
	 * source is null or recycled, or when any Throwable such as an allocation failure is raised;
	 * onDraw then draws the image unmasked.
	 */
	private Bitmap createRoundBitmap(Bitmap source) {
		try {
			if (source == null || source.isRecycled()) {
				return null;
			}

			int width = source.getWidth();
			int height = source.getHeight();

			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, width, height);
			RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);

			// Clear to fully transparent, draw the opaque rounded rectangle, then switch to SRC_IN
			// so the image is kept only where the rectangle was drawn.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(maskColor);
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
			paint.setXfermode(xfermode);
			if (source != null && !source.isRecycled()) {
				canvas.drawBitmap(source, rect, rect, paint);
			}
			return result;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngle);
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);

			// Cases are attribute indices within the RoundAngle styleable, in the order divisor,
			// width ratio, height ratio, corner radius; other indices are ignored.
			switch (attr) {
				case 0:
					divisor = typedArray.getInteger(attr, divisor);
					break;
				case 1:
					widthRatio = typedArray.getFloat(attr, widthRatio);
					break;
				case 2:
					heightRatio = typedArray.getFloat(attr, heightRatio);
					break;
				case 3:
					cornerRadius = typedArray.getFloat(attr, cornerRadius);
					break;
			}
		}
		typedArray.recycle();

		// Example: a 1080 px wide screen with divisor 2, width ratio 1 and height ratio 0.75 gives
		// a width of ceil(540) = 540 and a height of ceil(405) = 405. Both sizes come from the
		// screen width, not from the parent.
		float width = getResources().getDisplayMetrics().widthPixels / (float) divisor;
		this.width = (int) Math.ceil(width * widthRatio);
		height = (int) Math.ceil(width * heightRatio);
	}

	public void setMeasuredSize(int width, int height) {
		int w = this.width;
		// Keeps the stored width and scales the height by the given aspect ratio. A stored width
		// of 540 with arguments 1080 and 720 gives ceil(540 / 1080 × 720) = 360, and requestLayout
		// then lets onMeasure apply 540×360.
		int h = (int) Math.ceil((float) w / width * height);
		setMeasuredDimension(width, h);
		this.height = h;
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bitmap.createBitmap rejects zero sizes, so a view that has not been laid out draws
		// normally.
		if (getWidth() <= 0 || getHeight() <= 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap content = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		super.onDraw(new Canvas(content));
		Bitmap round = createRoundBitmap(content);
		canvas.drawBitmap(round != null ? round : content, 0, 0, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
