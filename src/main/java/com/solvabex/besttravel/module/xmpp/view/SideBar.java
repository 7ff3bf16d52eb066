/*
 * Vertical letter index for the friends list. onDraw splits the height into 27 equal slots, one
 * per entry of LETTERS, and paints the selected entry bold in the highlight colour.
 * dispatchTouchEvent maps the finger's y to a slot, and only when the slot changes does it notify
 * the listener, update the optional TextView and redraw. Lifting or cancelling clears the
 * selection and the background; the listener and the TextView can each stay null.
 */
package com.solvabex.besttravel.module.xmpp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar of the friends list: "#" and A to Z drawn top to bottom. Touching or dragging
 * over a letter reports it to the listener and shows it in the optional TextView, which is hidden
 * again when the finger lifts.
 */
public class SideBar extends View {

    private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private final Paint paint = new Paint();
    private final int textColor = Color.parseColor("#666666");
    private final int selectedTextColor = Color.parseColor("#ff7200");
    private final int touchBackgroundColor = Color.parseColor("#28000000");

    private OnLetterTouchListener listener;
    private TextView textView;
    /**
     * -1 means no letter is under the finger; it is reset on every lift, so touching the same
     * letter again is reported again.
     */
    private int selectedIndex = -1;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float slot = (float) height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selectedIndex ? selectedTextColor : textColor);
            paint.setFakeBoldText(i == selectedIndex);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Baseline at the bottom of slot i: with height 540 each slot is 20px, so "#" sits on
            // y=20 and "Z" on y=540.
            float y = slot * i + slot;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The same slot arithmetic in reverse: y=45 with height 540 gives 45 / 540 * 27 = 2.25,
        // truncated to 2, which is "B"; indexes outside 0..26 are rejected below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Down and move events both land here; the tinted background shows for as long as
                // the finger is on the bar.
                setBackgroundColor(touchBackgroundColor);
                if (index != selectedIndex && index >= 0 && index < LETTERS.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = index;
                    invalidate();
                }
                break;
        }
        // Consuming every event, the down included, keeps the following move and up events coming
        // to this view.
        return true;
    }

    /**
     * Told the letter under the finger each time it changes.
     */
    public interface OnLetterTouchListener {
        void onTouchingLetterChanged(String s);
    }
}
