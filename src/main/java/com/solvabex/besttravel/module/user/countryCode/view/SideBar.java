/*
 * Draws a vertical index of "↑", A-Z and "#", each in an equal-height slot, and turns touches on
 * it into letter selections. Sizes are refreshed before every draw. dispatchTouchEvent maps the
 * touch y to a slot, tells the OnSectionSelectListener and shows the letter in an optional
 * TextView. onDraw highlights the current slot. Lifting the finger clears the highlight and the
 * background and hides the TextView.
 */
package com.solvabex.besttravel.module.user.countryCode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 字母索引栏View
 * 
 */
public class SideBar extends View {

    // 索引：↑、26个英文字母和#
    private final static String[] SECTIONS = new String[] { "↑", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    // 用于绘制text的
    private Paint paint = new Paint();
    private TextView textView; // 放大镜中的TextView
    private OnSectionSelectListener listener;

    // 控件的高度
    private int height;
    // 每个section的显示高度
    private int sectionHeight;
    private int width;

    /**
     * The slot under the finger, or -1 when nothing is touched. The listener is called only when
     * this value changes, so moving within one slot fires once.
     */
    private int currentIndex = -1; // 当前选中的位置

    private final int touchBackgroundColor = Color.parseColor("#28000000"); // 触摸区域的背景颜色
    private final int textColor = Color.parseColor("#77202020");
    private final int selectedTextColor = Color.parseColor("#88ff7200");

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setAntiAlias(true); // 设置抗锯齿
        // 屏幕密度
        float density = getResources().getDisplayMetrics().scaledDensity;
        // 设置文本大小
        paint.setTextSize(15 * density);

        // On each pre-draw pass, sectionHeight is found by integer division. A 570 px view gives
        // 28 slots of 20 px each, and the leftover 10 px lie below the last slot.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                height = getMeasuredHeight();
                width = getMeasuredWidth();
                sectionHeight = height / SECTIONS.length;
                return true;
            }
        });
    }

    /**
     * Consumes every event. Only ACTION_UP resets the selection; every other action, down and move
     * included, counts as selecting.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: // 抬起时
                setBackgroundColor(Color.TRANSPARENT);
                currentIndex = -1;
                invalidate();
                if (textView != null && textView.getVisibility() != INVISIBLE) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // 当按下或移动时
                int selectedIndex = (int) (event.getY() / height * SECTIONS.length);
                Drawable background = getBackground();
                // The touch color is set only when the background is not already that
                // ColorDrawable color, so move events do not set it again and again.
                if (background == null || !(background instanceof ColorDrawable)) {
                    setBackgroundColor(touchBackgroundColor);
                } else {
                    ColorDrawable backgroundColor = (ColorDrawable) background;
                    if (backgroundColor.getColor() != touchBackgroundColor) {
                        setBackgroundColor(touchBackgroundColor);
                    }
                }
                if (currentIndex != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < SECTIONS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(SECTIONS[selectedIndex]);
                        }

                        if (textView != null) {
                            textView.setText(SECTIONS[selectedIndex]);
                            if (textView.getVisibility() != VISIBLE) {
                                textView.setVisibility(VISIBLE);
                            }
                        }
                        currentIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < SECTIONS.length; i++) {
            paint.setColor(textColor);
            paint.setFakeBoldText(false);
            if (i == currentIndex) {
                paint.setColor(selectedTextColor);
                paint.setFakeBoldText(true);
            }
            // Centers each label across the width and puts its baseline at the bottom of its slot.
            // With 20 px slots, the first three baselines are at 20, 40 and 60 px.
            float centerX = width / 2 - paint.measureText(SECTIONS[i]) / 2;
            // y轴开始的位置
            float y = sectionHeight * i + sectionHeight;
            canvas.drawText(SECTIONS[i], centerX, y, paint);
        }
    }

    public void setOnSelectChangeListener(OnSectionSelectListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView tv) {
        this.textView = tv;
    }

    public interface OnSectionSelectListener {
        void onLetterChanged(String letter);
    }

}
