/*
 * Lets the user pick a stay as a date range on a multi-select day picker and returns it to the
 * caller. The picker's listener drives three labels. Selecting a day marks it as check-in and
 * clears the leave date and night count, deselecting marks the leave date, and the size of the
 * selected list gives the number of nights. Month data is generated after setup and handed to the
 * adapter. Confirming reads the range start and end back from the adapter into the result intent.
 */
package com.solvabex.besttravel.module.calendar.user.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayGridEntry;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.common.view.calendarview.SelecrMode;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar.user.adapter.AccommodationConditionCalendarAdapter;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.AccommodationConditionDayGridEntry;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.AccommodationConditionItemBean;
import com.solvabex.besttravel.module.calendar.user.bean.dataBean.AccommodationConditionDate;
import com.solvabex.besttravel.module.calendar.user.generator.AccommodationConditionCalendarDataGenerator;

import java.util.ArrayList;

/**
 * 住宿条件日历
 */
public class AccommodationConditionCalendarActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView backView;                    //返回
    private TextView confirmView;                   //确认
    private TextView accommodationDateView;         //入住日期
    private TextView leaveDateView;                 //离开日期
    private TextView nightView;                     //入住晚数
    private DayPickerView pickerView;               //日历视图

    private AccommodationConditionCalendarAdapter adapter;
    /**
     * The picker calls back with the concrete item and entry types given here, and onDeselected is
     * the callback where the leave date is shown.
     */
    private DayPickerView.GridEntryMultipleSelector<AccommodationConditionItemBean, AccommodationConditionDayGridEntry> selectListener = new DayPickerView.GridEntryMultipleSelector<AccommodationConditionItemBean, AccommodationConditionDayGridEntry>() {

        @Override
        public void onSelected(AccommodationConditionItemBean item, AccommodationConditionDayGridEntry gridEntry) {
            showAccommodationDate(gridEntry);
        }

        @Override
        public void onSelectedList(ArrayList<? extends DayGridEntry> children) {
            if (children != null && !children.isEmpty()) {
                // Nights are one less than the days in the range, so three selected days give
                // "2晚". A null or empty list leaves the label as it was.
                int nights = children.size() - 1;
                showNights(nights + "晚");
            }
        }

        @Override
        public void onDeselected(AccommodationConditionItemBean item, AccommodationConditionDayGridEntry gridEntry) {
            showLeaveDate(gridEntry);
        }

    };

    /**
     * Created when the activity is constructed, so work posted to it runs on that thread's looper.
     */
    private Handler handler = new Handler();

    // ------------------------------------生命周期--------------------------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_accommodation_condition_calendar;
    }

    @Override
    protected void findViews() {
        backView = (ImageView) findViewById(R.id.gobackIv);
        confirmView = (TextView) findViewById(R.id.confirm);
        accommodationDateView = (TextView) findViewById(R.id.accommodationDateTv);
        leaveDateView = (TextView) findViewById(R.id.leaveDateTv);
        nightView = (TextView) findViewById(R.id.nightTv);
        pickerView = (DayPickerView) findViewById(R.id.pickerView);
        // Multiple mode is needed for the range callbacks the listener handles.
        pickerView.setSelecrMode(SelecrMode.MULTIPLE);
    }

    @Override
    protected void initData() {
        adapter = new AccommodationConditionCalendarAdapter(this);
        pickerView.setAdapter(adapter);
        pickerView.setOnGridEntryMultipleSelector(selectListener);
        // The user cannot cancel this dialog, and it closes only once the months are in the
        // adapter.
        showLoadingNotCancelable();//旋转等待框
        loadCalendarData();
    }

    @Override
    protected void initContent() {
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    // ------------------------------------自定义方法--------------------------------------------

    /**
     * 显示入住日期
     */
    private void showAccommodationDate(AccommodationConditionDayGridEntry day) {
        if (day != null) {
            // Tags the chosen day with the word 入住, and the label below reads month and day, for
            // example 5月3日.
            day.setCustomDayTextWord("入住");
            String dateStr = day.getMonth() + "月" + day.getDay() + "日";
            accommodationDateView.setText(dateStr == null ? "" : dateStr);
            // A new check-in starts a new range, so an old leave date and night count are cleared.
            if (!leaveDateView.getText().toString().isEmpty()) {
                leaveDateView.setText("");
            }
            if (!nightView.getText().toString().isEmpty()) {
                showNights("");
            }
        }
    }

    /**
     * 显示离开日期
     */
    private void showLeaveDate(AccommodationConditionDayGridEntry day) {
        if (day != null) {
            day.setCustomDayTextWord("离开");
            String dateStr = day.getMonth() + "月" + day.getDay() + "日";
            leaveDateView.setText(dateStr == null ? "" : dateStr);
        }
    }

    /**
     * 显示天数
     */
    private void showNights(String nights) {
        // A null argument clears the label the same way an empty string does.
        nightView.setText(nights == null ? "" : nights);
    }

    /**
     * 创建子线程获取数据
     */
    private void loadCalendarData() {
        // The worker thread only posts a runnable, so generation and the adapter update both run
        // on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AccommodationConditionCalendarDataGenerator generator = new AccommodationConditionCalendarDataGenerator(AccommodationConditionCalendarActivity.this);
                        ArrayList months = generator.generateMonths(new CalendarBean());
                        // If the activity is closing, this stops and leaves the adapter untouched.
                        if (isFinishing()) {
                            return;
                        }
                        if (adapter != null) {
                            adapter.setItems(months);
                        }
                        dismissLoadingDialog();
                    }
                });
            }
        }).start();

    }

    /**
     * 确认选择
     */
    private void confirmSelection() {
        if (adapter != null) {
            // Both ends must be chosen, and each missing end shows its own toast and keeps the
            // screen open.
            DayGridEntry rangeStart = adapter.getRangeStart();
            if (rangeStart == null) {
                ToastUtils.showToast(this, R.string.please_selected_accommodation_date);
                return;
            }

            DayGridEntry rangeEnd = adapter.getRangeEnd();
            if (rangeEnd == null) {
                ToastUtils.showToast(this, R.string.please_selected_leave_date);
                return;
            }

            // Copies year, month and day into result objects, which go into the intent as extras
            // under the two keys below.
            AccommodationConditionDate startDate = new AccommodationConditionDate();
            startDate.setYear(rangeStart.getYear());
            startDate.setMonth(rangeStart.getMonth());
            startDate.setDay(rangeStart.getDay());

            AccommodationConditionDate endDate = new AccommodationConditionDate();
            endDate.setYear(rangeEnd.getYear());
            endDate.setMonth(rangeEnd.getMonth());
            endDate.setDay(rangeEnd.getDay());

            Intent intent = new Intent();
            intent.putExtra("USER_HOUSE_FILTER_START_DATE_KAY", startDate);
            intent.putExtra("USER_HOUSE_FILTER_START_END_KAY", endDate);

            setResult(RESULT_OK, intent);
        }

        // With no adapter the screen closes without setting a result.
        finish();
    }

    // ------------------------------------抽象方法--------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.confirm:
                confirmSelection();
                break;
        }
    }
}
