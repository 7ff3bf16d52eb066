/*
 * Shows a DayPickerView of themed months built by ThemeCalendarDataGenerator. The months are
 * generated on a background thread and handed to a ThemeCalendarAdapter on the main thread through
 * handler. The selection listener keeps at most one selected day in selectedEntry. Confirm copies
 * that day into a ServiceDate and returns it as the activity result, while the back icon just
 * finishes. The adapter and listener exist only after the posted runnable runs, so selection
 * starts only once loading ends.
 */
package com.solvabex.besttravel.module.calendar.theme.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.theme.adapter.ThemeCalendarAdapter;
import com.solvabex.besttravel.module.calendar.theme.bean.ThemeDayGridEntry;
import com.solvabex.besttravel.module.calendar.theme.bean.ThemeItemBean;
import com.solvabex.besttravel.module.calendar.theme.generator.ThemeCalendarDataGenerator;

import java.util.ArrayList;

public class ThemeCalendarActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * --- View ---
     */
    private DayPickerView pickerView;
    private ImageView backView;
    private TextView confirmView;

    /**
     * The one day currently selected, or null; confirm reads it.
     */
    private ThemeDayGridEntry selectedEntry;
    /**
     * Built only in confirm and sent back to the caller in the result intent.
     */
    private ServiceDate selectedDate;

    private ThemeCalendarAdapter adapter;
    /**
     * Keeps one selection: the previous entry is cleared and redrawn before being replaced.
     * onDeselected clears selectedEntry when the kept entry is the one deselected.
     */
    private DayPickerView.GridEntrySelectListener<ThemeItemBean, ThemeDayGridEntry> gridEntrySelectListener = new DayPickerView.GridEntrySelectListener<ThemeItemBean, ThemeDayGridEntry>() {

        @Override
        public void onSelected(ThemeItemBean month, ThemeDayGridEntry entry) {
            // The adapter is assigned in initData before this listener is registered, so it is
            // non-null whenever a selection arrives.
            if (selectedEntry != null) {
                selectedEntry.setSelected(false);
                adapter.notifyDataSetChanged();
            }
            selectedEntry = entry;
        }

        @Override
        public void onDeselected(ThemeItemBean month, ThemeDayGridEntry entry) {
            if (selectedEntry == entry) {
                selectedEntry = null;
            }
        }
    };
    /**
     * Created while the activity's fields are initialised, so it posts to the main thread's
     * looper, where the views and adapter must be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_calendar;
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.gobackIv);
        confirmView = (TextView) findViewById(R.id.confirmTv);
        pickerView = (DayPickerView) findViewById(R.id.pickerView);
    }

    @Override
    protected void initData() {
        // The dialog cannot be dismissed by the user and stays up until the posted runnable has
        // attached the months.
        showLoadingNotCancelable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the activity is already finishing, no data is built and nothing is posted.
                if (!isFinishing()) {
                    final ArrayList<BaseSimpleMonthTemplate> months = loadCalendarData();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new ThemeCalendarAdapter(ThemeCalendarActivity.this);
                            pickerView.setAdapter(adapter);
                            adapter.setMonths(months);
                            pickerView.setOnGridEntrySelectkListener(gridEntrySelectListener);
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void initContent() {
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private ArrayList<BaseSimpleMonthTemplate> loadCalendarData() {
        // A new CalendarBean supplies the start time and month count, with whatever defaults it
        // sets. The cast relies on the generator returning an ArrayList.
        return (ArrayList<BaseSimpleMonthTemplate>) new ThemeCalendarDataGenerator(this).generateMonths(new CalendarBean());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.confirmTv:
                confirm();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        // Without a selection no result is set, so the caller receives the default canceled
        // result, the same as with the back icon.
        if (selectedEntry != null) {
            selectedDate = new ServiceDate();
            selectedDate.setDate(selectedEntry.getDate());
            selectedDate.setDay(selectedEntry.getDay());
            selectedDate.setMonth(selectedEntry.getMonth());
            selectedDate.setYear(selectedEntry.getYear());
            // The caller must read the chosen date under this same extra key.
            setResult(Activity.RESULT_OK,
                    new Intent().putExtra("CAR_DATE_KEY", selectedDate));
        }
        finish();
    }
}
