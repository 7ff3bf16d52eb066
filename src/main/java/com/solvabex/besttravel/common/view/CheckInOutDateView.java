/*
 * A row with two tappable areas, check-in and check-out, each showing a hint label and a date
 * text. A tap on either area is forwarded to the CheckInOutListener registered through
 * setCheckInOutListener. Dates come back in through setCheckInDate and setCheckOutDate. An empty
 * date shows the select_date placeholder in orange, and a real date is shown in dark text. The
 * getters treat the placeholder or empty text as no date and return null, so callers get either a
 * date string or null.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * 入住退房日期View
 */
public class CheckInOutDateView extends LinearLayout implements View.OnClickListener {
    private TextView checkInHint;
    private TextView checkOutHint;
    /**
     * Must be set through setCheckInOutListener before the user taps. onClick calls it without
     * checking for null.
     */
    private CheckInOutListener listener;
    private LinearLayout checkInLayout;
    private LinearLayout checkOutLayout;
    private TextView checkOutDateText;
    private TextView checkInDateText;

    public CheckInOutDateView(Context context) {
        super(context);
        initView(context);
    }


    public CheckInOutDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckInOutDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View.inflate(context, R.layout.ui_checkin_out_date, this);
        checkInLayout = (LinearLayout) findViewById(R.id.id_ll_checkin);
        checkOutLayout = (LinearLayout) findViewById(R.id.id_ll_checkout);
        // These are the hint labels set by setDateHints. They are separate from the two date texts
        // below, which the getters read.
        checkInHint = (TextView) findViewById(R.id.tv_checkin);
        checkOutHint = (TextView) findViewById(R.id.tv_checkout);
        checkInDateText = (TextView) findViewById(R.id.id_tv_checkin);
        checkOutDateText = (TextView) findViewById(R.id.id_tv_checkout);
        checkInLayout.setOnClickListener(this);
        checkOutLayout.setOnClickListener(this);

    }

    public void setDateHints(String checkInHintString, String checkOutHintString) {
        checkInHint.setText(checkInHintString);
        checkOutHint.setText(checkOutHintString);
    }

    /**
     * 获取入住时间
     */
    public String getCheckInDate() {
        String text = checkInDateText.getText().toString();
        // The text is compared with the same select_date string that setCheckInDate writes for an
        // empty date. As a result, a placeholder on screen reads back as null.
        if (TextUtils.isEmpty(text) || text.equals(getResources().getString(R.string.select_date))) {
            return null;
        } else {
            return text;
        }
    }

    /**
     * 获取退房时间
     */
    public String getCheckOutDate() {
        String text = checkOutDateText.getText().toString();
        // Uses the same placeholder test as getCheckInDate, here applied to the check-out text.
        if (TextUtils.isEmpty(text) || text.equals(getResources().getString(R.string.select_date))) {
            return null;
        } else {
            return text;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the two date layouts register this class as their click listener, so these two ids
        // are the only ones that arrive here.
        switch (v.getId()) {
            case R.id.id_ll_checkin:
                listener.onCheckInClick();
                break;
            case R.id.id_ll_checkout:
                listener.onCheckOutClick();
                break;
        }
    }


    public void setCheckInDate(String date) {
        // Null or empty resets the text to the placeholder in #ff7200. This is the same orange the
        // choice views use for a selected title.
        if (TextUtils.isEmpty(date)) {
            checkInDateText.setText(getResources().getString(R.string.select_date));
            checkInDateText.setTextColor(Color.parseColor("#ff7200"));
        } else {
            checkInDateText.setText(date);
            checkInDateText.setTextColor(Color.parseColor("#202020"));
        }
    }

    /**
     * The callback tells the receiver only which area was tapped. It carries no date, so the
     * receiver must call the matching setter with the chosen date.
     */
    public interface CheckInOutListener {
        void onCheckInClick();

        void onCheckOutClick();
    }

    public void setCheckInOutListener(CheckInOutListener listener) {
        this.listener = listener;
    }

    /**
     * Mirrors setCheckInDate for the check-out text. It uses the same placeholder and the same two
     * colours.
     */
    public void setCheckOutDate(String date) {
        if (TextUtils.isEmpty(date)) {
            checkOutDateText.setText(getResources().getString(R.string.select_date));
            checkOutDateText.setTextColor(Color.parseColor("#ff7200"));
        } else {
            checkOutDateText.setText(date);
            checkOutDateText.setTextColor(Color.parseColor("#202020"));
        }
    }
}
