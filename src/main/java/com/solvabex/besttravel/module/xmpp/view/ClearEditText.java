/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties itself when a touch ends over that icon. Construction takes the
 * right drawable set in the layout, or falls back to the icon resource, sizes it, hides it, and
 * registers the view as its own focus and text listener. Focus changes and text edits then keep
 * the icon in step, with the focused field letting text callbacks know the current focus state. A
 * static factory also builds a horizontal shake animation.
 */
package com.solvabex.besttravel.module.xmpp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.solvabex.besttravel.R;

/**
 * 带删除按钮的EditText
 *
 */
public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    private Drawable cleardrawable;

    private boolean focused;

    public ClearEditText(final Context context) {
        this(context, null);
    }

    public ClearEditText(final Context context, final AttributeSet attr) {
        this(context, attr, android.R.attr.editTextStyle);
    }

    public ClearEditText(final Context context, final AttributeSet attr,
                         final int type) {
        super(context, attr, type);
        initClearIcon();
    }

    /**
     * 晃动View
     *
     * @param cycles 晃动次数
     * @return 晃动动画
     */
    public static Animation shakeAnimation(final int cycles) {
        // CycleInterpolator yields a sine in -1..1, so the view swings between -10 and +10 px;
        // with 5 cycles over 1000 ms each full swing takes 200 ms.
        final Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        final CycleInterpolator cycleInterpolator = new CycleInterpolator(cycles);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private void initClearIcon() {
        // Index 2 is the right slot of the left, top, right, bottom array.
        cleardrawable = getCompoundDrawables()[2];
        if (cleardrawable == null) {
            cleardrawable = getResources().getDrawable(R.mipmap.icon_clear);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have zero size.
        cleardrawable.setBounds(0, 0, cleardrawable.getIntrinsicWidth(),
                cleardrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // A View keeps one focus listener, so setting another elsewhere would stop the icon from
        // tracking focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void startShake() {
        final Animation animation = shakeAnimation(5);
        setAnimation(animation);
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            // Gaining focus on "abc" shows the icon; gaining focus on empty text keeps it hidden.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        // Text set while unfocused, such as programmatically, leaves the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right slot is null while the icon is hidden, so taps there clear nothing.
            if (getCompoundDrawables()[2] != null) {
                // Width 300, paddingRight 10 and a 40 px icon give totalPaddingRight 50, so a
                // release at x between 250 and 290 clears.
                final boolean touchable = event.getX() > (getWidth() -
                        getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still reaches EditText so cursor and focus handling go on as usual.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(final boolean visible) {
        final Drawable right = visible ? cleardrawable : null;
        // Only the right slot changes; the other three are passed back as they are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
