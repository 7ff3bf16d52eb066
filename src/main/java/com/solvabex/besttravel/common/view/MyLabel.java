/*
 * A flow layout for tag-like children. onMeasure measures each visible child and places it left to
 * right, adding the horizontal spacing. When the next child would overrun the width minus padding,
 * it wraps to a new row. Each child's computed rectangle is stored in its view tag as a
 * ChildBounds. onLayout only applies those stored rectangles, so a measure pass must come before
 * layout and the layout owns its children's tags. In single-line mode, the first child that does
 * not fit and every later child are set GONE.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solvabex.besttravel.R;

public class MyLabel extends ViewGroup {

	public MyLabel(Context context) {
		this(context, null);
	}

	public MyLabel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private int horizontalSpacing;
	private int verticalSpacing;
	private boolean singleLine;
	private int measuredWidth, measuredHeight;

	public MyLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TagsLayout);
		if (typedArray != null) {
			// Styleable index 1 gives the horizontal gap and index 0 the vertical gap, both in
			// pixels and defaulting to 0; index 2 switches on single-line mode.
			horizontalSpacing = typedArray.getDimensionPixelSize(1, 0);
			verticalSpacing = typedArray.getDimensionPixelSize(0, 0);
			singleLine = typedArray.getBoolean(2, singleLine);
			typedArray.recycle();
		}
	}

	/**
	 * An absolute rectangle in this layout's coordinates, computed for a child in onMeasure and
	 * applied in onLayout.
	 */
	public class ChildBounds {

		public int left;
		public int top;
		public int right;
		public int bottom;

		public ChildBounds(int l, int t, int r, int b) {
			left = l;
			top = t;
			right = r;
			bottom = b;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				Object tag = childView.getTag();
				// A visible child without a tag is not positioned in this pass.
				if (tag != null) {
					ChildBounds cb = (ChildBounds) tag;
					childView.layout(cb.left, cb.top, cb.right, cb.bottom);
				}
			}
		}
	}

	/**
	 * Reset to true at the start of every measure; in single-line mode it turns false at the first
	 * overflow, and every later child in the pass is hidden.
	 */
	private boolean fitting;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		fitting = true;

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);


		int maxChildRight = 0;
		int usedWidth = 0;
		int usedHeight = 0;
		int currentLineHeight = 0;

		int childCount = getChildCount();

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
				// A child's footprint is its width plus both margins plus one horizontal spacing.
				// For example, spacing 8, no margins and width 50 give 58; with 300 px available
				// and 250 already used, 250 + 58 > 300, so the child wraps.
				int childActualWidth = horizontalSpacing + layoutParams.leftMargin + layoutParams.rightMargin + child.getMeasuredWidth();
				int childActualHeight = layoutParams.topMargin + layoutParams.bottomMargin + verticalSpacing + child.getMeasuredHeight();

				if (fitting) {
					// The trailing spacing counts in this test, so a child fits only if it and one
					// gap fit inside the width minus padding.
					if (usedWidth + childActualWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
						if (singleLine) {
							fitting = false;
							child.setVisibility(GONE);
						} else {
							maxChildRight = Math.max(maxChildRight, usedWidth);
							usedHeight += currentLineHeight;
							// A wrapped child starts at paddingLeft plus its left margin on the next
							// row, and its right edge drops its right margin and the trailing
							// spacing. A child wider than the row still gets its own row and
							// overflows it.
							child.setTag(new ChildBounds(paddingLeft + layoutParams.leftMargin, paddingTop + usedHeight, paddingLeft + childActualWidth - horizontalSpacing - layoutParams.rightMargin, usedHeight + child.getMeasuredHeight() + paddingTop));
							currentLineHeight = childActualHeight;
							usedWidth = childActualWidth;
						}
					} else {
						// Example: paddingLeft 10, spacing 8, no margins, width 50, usedWidth 58
						// gives left 58 + 10 = 68 and right 10 - 8 + 116 = 118, which is 68 + 50.
						child.setTag(new ChildBounds(usedWidth + paddingLeft + layoutParams.leftMargin, paddingTop + usedHeight, paddingLeft - horizontalSpacing + (usedWidth + childActualWidth) - layoutParams.rightMargin, usedHeight + child.getMeasuredHeight() + paddingTop));
						currentLineHeight = Math.max(currentLineHeight, childActualHeight);
						usedWidth += childActualWidth;
					}
				} else
					child.setVisibility(GONE);
			}

		}

		// The widest row plus the horizontal padding; each row's width includes the trailing
		// spacing of its last child.
		int layoutWidth = getPaddingLeft() + getPaddingRight() + Math.max(maxChildRight, usedWidth);
		int layoutHeight = sizeHeight;
		int resultHeight = usedHeight + currentLineHeight + getPaddingTop() + getPaddingBottom();


		measuredWidth = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : layoutWidth;
		// An EXACTLY spec keeps the given height; otherwise the height is every finished row plus
		// the current row plus the vertical padding.
		measuredHeight = modeHeight == MeasureSpec.EXACTLY ? layoutHeight : resultHeight;

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

}
