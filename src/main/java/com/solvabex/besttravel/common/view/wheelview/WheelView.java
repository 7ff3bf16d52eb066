/*
 * The wheel is a vertical LinearLayout that is rebuilt from the adapter on each change, always
 * holding five equal slots for the items from two before the current one to two after it. Slots
 * outside the list get blank views. Touches on the wheel never reach its item views, because
 * onInterceptTouchEvent takes them all. onTouchEvent turns every full item height of drag into a
 * step through setCurrentItem, which clamps the index, rebuilds the slots and tells the listeners.
 * dispatchDraw draws the two lines around the middle slot on top of the items.
 */
package com.solvabex.besttravel.common.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.solvabex.besttravel.common.view.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel showing five items of its adapter with the current one in the middle, between
 * two lines. Dragging up or down moves one item per item height; tapping an item above or below
 * the middle moves to it. Each change is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * An odd count, so VISIBLE_ITEMS / 2 items sit above and below the middle.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Kept within 0 and the item count minus 1 when there are items, and 0 when there are none.
     */
    private int currentItem;
    /**
     * Copied before each notification, so a listener may add listeners while it is being called.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Movement from the down point beyond this makes the lift count as a drag instead of a tap.
     */
    private final int touchSlop;
    private float downY;
    private float lastY;
    /**
     * Finger movement not yet turned into item steps; it always stays between minus and plus one
     * item height during a move.
     */
    private float dragOffset;
    private boolean dragged;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            // Clamps when items are removed: with 3 items and current 5 it becomes 2, and with no
            // items it becomes 0. The listeners are not told of this.
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A light grey for the two lines around the middle slot.
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        if (viewAdapter != null) {
            // The old adapter's changes must no longer rebuild this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // With no adapter the count is 0, so the min gives -1 and the max turns it back to 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, kept within the items. Listeners hear of it only when the index changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rebuilt before the listeners run, so they see the new items in place.
            rebuildItems();
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Same as addChangingListener.
     */
    public void addChangeListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Puts the visible window of items, centred on the current one, into the layout. */
    private void rebuildItems() {
        // All item views are rebuilt on each change, and the adapter is given no view to reuse.
        removeAllViews();
        int count = getItemsCount();
        int half = VISIBLE_ITEMS / 2;
        // For example, with current 0 the window covers -2 to 2, so the two top slots hold blank
        // views.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = null;
            if (i >= 0 && i < count) {
                item = viewAdapter.getItem(i, null, this);
            }
            if (item == null) {
                item = new View(getContext());
            }
            // Height 0 with weight 1 splits the height into five equal slots.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        requestLayout();
        invalidate();
    }

    /**
     * When the height is not fixed, the wheel is five times as tall as one item, so the empty slots
     * at either end take an item's height too.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int itemHeight = 0;
            // Takes the height of the first child that reports one, since blank slot views measure
            // 0.
            for (int i = 0; i < getChildCount() && itemHeight == 0; i++) {
                View child = getChildAt(i);
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                        LayoutParams.MATCH_PARENT), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = child.getMeasuredHeight();
            }
            // For example, 40 px items with 10 px padding top and bottom give 220 px.
            int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                // AT_MOST caps the height at the given size, which squeezes the slots.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getItemHeight() {
        // At least 1, so each loop in onTouchEvent always reduces dragOffset, even before layout
        // has given a height.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The wheel handles every touch itself, including those that start on an item.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty wheel give up the whole gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragOffset = 0;
                dragged = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                dragOffset += y - lastY;
                lastY = y;
                int itemHeight = getItemHeight();
                // A drag downwards brings earlier items into the middle.
                while (dragOffset >= itemHeight) {
                    // For example, with 100 px items a 250 px drag down moves two items back and
                    // keeps 50 px.
                    dragOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                // A drag upwards brings later items into the middle.
                while (dragOffset <= -itemHeight) {
                    dragOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // A remainder over half an item moves one more step; for example, 60 px down
                    // with 100 px items moves one item back.
                    if (Math.abs(dragOffset) > getItemHeight() / 2f) {
                        setCurrentItem(currentItem + (dragOffset > 0 ? -1 : 1));
                    }
                } else {
                    // For example, with a 500 px wheel a tap at y 430 is in slot 4 and moves two
                    // items on, while a tap in slot 2, the middle, changes nothing.
                    int slot = (int) (event.getY() / getItemHeight());
                    setCurrentItem(currentItem + slot - VISIBLE_ITEMS / 2);
                }
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the remainder without snapping.
                dragOffset = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // For example, a 500 px wheel draws its lines at 200 and 300, around slot 2.
        int itemHeight = getHeight() / VISIBLE_ITEMS;
        float top = itemHeight * (VISIBLE_ITEMS / 2);
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
