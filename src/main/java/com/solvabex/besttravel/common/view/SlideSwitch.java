/*
 * Holds the committed state in isOpen and, during a drag, a fractional thumb position; onDraw
 * draws whichever of the two applies. onTouchEvent turns touches into drags or taps and commits
 * the result through setState, the one place that notifies the listener. setState also clears any
 * drag, so calling it from code snaps the thumb to the new side.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it; a drag ends on
 * the side where the thumb was let go. The listener hears of every change of state, including
 * those made with setState.
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        /** The switch was turned on (thumb on the right). */
        void open();

        /** The switch was turned off (thumb on the left). */
        void close();
    }

    /**
     * The track shows COLOR_ON when the thumb is at or past the middle, so the colour flips
     * partway through a drag.
     */
    private static final int COLOR_ON = 0xFF3F9AFF;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpen;
    private SlideListener listener;

    /** Thumb position from 0 (left) to 1 (right) while it is dragged; -1 when not dragging. */
    private float dragPosition = -1;
    /**
     * downX is the x of the touch-down; moved records whether the finger has since gone more than
     * 3 px from it, which tells a drag from a tap.
     */
    private float downX;
    private boolean moved;

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the listener even when isOpen already had this value; onTouchEvent calls it only
     * when the state changes.
     */
    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        dragPosition = -1;
        invalidate();
        if (listener != null) {
            if (isOpen) {
                listener.open();
            } else {
                listener.close();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 x 28 dp; resolveSize keeps that unless the parent's spec sets or caps
        // another size.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        float position = dragPosition >= 0 ? dragPosition : (isOpen ? 1f : 0f);

        paint.setColor(position >= 0.5f ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Example: 100 x 56 px gives a track radius of 28, an inset of 4 and a thumb radius of 24,
        // and the thumb center runs from x 28 (off) to x 72 (on).
        float inset = height / 14f;
        float thumbRadius = radius - inset;
        float cx = radius + position * (width - 2 * radius);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The thumb center moves width minus height pixels (44 in the example above); the minimum
        // of 1 keeps the division below from dividing by zero on a square or collapsed view.
        float travel = Math.max(1f, getWidth() - getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float start = isOpen ? 1f : 0f;
                float dx = event.getX() - downX;
                if (Math.abs(dx) > 3) {
                    moved = true;
                }
                // Position is the committed side plus the finger's offset in track lengths,
                // clamped to 0..1; e.g. from off, dx 30 over a travel of 44 gives 0.68, drawn as
                // on.
                dragPosition = Math.max(0f, Math.min(1f, start + dx / travel));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never moved more than 3 px is a tap and flips the state;
                // otherwise the side the thumb is nearer wins, even if that is the side it started
                // on.
                boolean newState = moved ? dragPosition >= 0.5f : !isOpen;
                dragPosition = -1;
                if (newState != isOpen) {
                    setState(newState);
                } else {
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragPosition = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
