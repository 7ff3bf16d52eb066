/*
 * Wraps a DatePickerDialog created with the given start date and passes its confirmation on to the
 * helper's own listener type.
 */
package com.solvabex.besttravel.common.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * A date picker dialog that reports the chosen date once, through its own listener, when the
 * user confirms. monthOfYear is 0-based as in {@link java.util.Calendar}.
 */
public class DatePickerHelper {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePickerDialog dialog;

    public DatePickerHelper(Context context, final OnDateSetListener listener, int year,
            int monthOfYear, int dayOfMonth) {
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // A null listener is allowed, and the confirmed date is then discarded.
                if (listener != null) {
                    listener.onDateSet(view, y, m, d);
                }
            }
        }, year, monthOfYear, dayOfMonth);
    }

    public void show() {
        // Each call shows the same dialog instance that was built in the constructor.
        dialog.show();
    }
}
