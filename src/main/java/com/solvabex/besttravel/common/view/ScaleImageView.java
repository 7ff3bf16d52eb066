/*
 * Sizes an image view from the screen width. loadAttributes turns a base ratio and two scales into
 * a fixed width and height. onMeasure forces those sizes only when both came out positive, and
 * otherwise measures as a normal ImageView, as it does after the one-argument constructor.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvabex.besttravel.R;

/**
 * a scale image view
 */
public class ScaleImageView extends ImageView {

	private int width, height;
	private float baseRatio, widthScale, heightScale;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);

			// Cases are styleable indices 1 to 3 for base ratio, width scale and height scale; any
			// other index is ignored.
			switch (attr) {
				case 1:
					baseRatio = typedArray.getFloat(attr, baseRatio);
					break;
				case 2:
					widthScale = typedArray.getFloat(attr, widthScale);
					break;
				case 3:
					heightScale = typedArray.getFloat(attr, heightScale);
					break;
			}
		}
		typedArray.recycle();

		// Example: a 1080 px screen with base ratio 3, width scale 1 and height scale 0.5 gives a
		// base of 360, a width of 360 and a height of 180, with the casts truncating. A ratio or
		// scale that is zero or negative leaves its size at 0.
		if (baseRatio > 0) {
			float base = getResources().getDisplayMetrics().widthPixels / baseRatio;
			if (widthScale > 0) {
				width = (int) (base * widthScale);
			}
			if (heightScale > 0) {
				height = (int) (base * heightScale);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (width > 0 && height > 0) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
