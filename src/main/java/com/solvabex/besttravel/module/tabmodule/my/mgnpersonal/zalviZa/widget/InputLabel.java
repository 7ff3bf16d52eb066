/*
 * Arranges label inputs in wrapping rows and keeps a placeholder in the layout when it runs empty.
 * The activity sets the two callbacks. addInput and addEmptyInput ask InputControlListener for a
 * view and append it, while setEmptyView and removeView add the EmptyViewProvider's view once no
 * child is left. onMeasure and onLayout walk the children with the same wrapping rule, so the
 * measured rows are the rows laid out. Both rely on every child carrying MarginLayoutParams.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the typed label inputs of LabelAcitivity and lays them out left to right, wrapping to a
 * new row when a row is full. The input views themselves come from the activity through
 * InputControlListener; while the layout has no child, the view of the EmptyViewProvider is shown.
 */
public class InputLabel extends ViewGroup {

    /**
     * Supplies the input shown while no label is in the layout.
     */
    public interface EmptyViewProvider {
        View createEmptyView();
    }

    /**
     * Creates the input views that addEmptyInput and addInput add.
     */
    public interface InputControlListener {
        View onCreateEmptyView();

        View onCreateInputView(String label);
    }

    /**
     * Either callback may be null. The add methods then do nothing, and no placeholder is added.
     */
    private EmptyViewProvider emptyViewProvider;
    private InputControlListener inputControlListener;

    public InputLabel(Context context) {
        super(context);
    }

    public InputLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputControlListener(InputControlListener listener) {
        this.inputControlListener = listener;
    }

    /**
     * Shows the provider's view at once if the layout is empty.
     */
    public void setEmptyView(EmptyViewProvider provider) {
        this.emptyViewProvider = provider;
        showEmptyViewIfEmpty();
    }

    /**
     * Appends a new empty input.
     */
    public void addEmptyInput() {
        // Without a listener the call is ignored and nothing is added.
        if (inputControlListener != null) {
            addView(inputControlListener.onCreateEmptyView());
        }
    }

    /**
     * Appends an input holding the given label.
     */
    public void addInput(String label) {
        if (inputControlListener != null) {
            addView(inputControlListener.onCreateInputView(label));
        }
    }

    @Override
    public void removeView(View view) {
        // Only this removal path re-adds the placeholder; other ViewGroup removal methods, such as
        // removeAllViews, do not go through it.
        super.removeView(view);
        showEmptyViewIfEmpty();
    }

    private void showEmptyViewIfEmpty() {
        // The placeholder is an ordinary child. It counts in getChildCount, and inputs added later
        // leave it in place until it is removed itself.
        if (getChildCount() == 0 && emptyViewProvider != null) {
            addView(emptyViewProvider.createEmptyView());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // These four overrides give every child MarginLayoutParams. When checkLayoutParams fails,
        // addView converts the params through generateLayoutParams(p), so the casts in onMeasure
        // and onLayout hold.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit a row never wraps, so all children share one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed is 0, so each child may take the full width less the padding and its own
            // margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds something, so a child wider than the row
            // still gets a row of its own instead of leaving an empty one. Example: with a maximum
            // of 300 and children 120, 120 and 100 wide, with heights 40, 50 and 40, the rows are
            // 240 and 100 wide, usedWidth is 240 and totalHeight is 50 + 40 = 90.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Closes the last row, which the loop never adds itself.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the parent's size. Otherwise the width is the widest row plus padding,
        // capped at widthSize under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is in the view's own coordinates, because child.layout takes positions
        // relative to this view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Uses the same wrap test as onMeasure; x past the left padding plays the part of
            // lineWidth > 0 there.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins shift the child inside its slot. childWidth includes them, so x also moves
            // past the right margin.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
