/*
 * Lets the user pick a pickup day and a return day for a vehicle on a multi-select calendar and
 * returns the chosen days with their prices. initData reads the vehicle id and price from the
 * intent, attaches the adapter and both picker callbacks, and requests special prices. On success,
 * the months are built on the handler's thread and shown. The setter callbacks accept only entries
 * whose isNoUsedGrid flag is set, and ranges whose neighbour dates are in order. The selector
 * callbacks update the header texts and keep the latest list, which confirmSelection prefers over
 * the single range start.
 */
package com.solvabex.besttravel.module.calendar.user.activity;

import api.ResultCode;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.NumberUtils;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.calendarview.DayGridEntry;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.common.view.calendarview.SelecrMode;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.user.adapter.CarOrderCalendarAdapter;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.CarOrderDayGridEntry;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.CarOrderItemBean;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.CarOrderDateBean;
import com.solvabex.besttravel.module.calendar.user.generator.CarOrderCalendarDataGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CarOrderCalendarActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView      pickupDateTv;
    private TextView      returnDateTv;
    private TextView      dayCountTv;
    private TextView      confirmButton;
    private DayPickerView dayPicker;
    private ImageView     pickupDateView;

    private CarOrderCalendarAdapter         adapter;
    /**
     * Latest range list from the picker; while it is null or empty, confirmSelection falls back to
     * the adapter's range start alone.
     */
    private ArrayList<CarOrderDayGridEntry> selectedEntries;
    // 从上一个Activity获取的数据
    private String                          vehicleId;
    /**
     * Price from the intent with trailing zeros trimmed, passed to the generator as the base price
     * and required before any request.
     */
    private String                          unificationPrice;

    /**
     * 取车天数选择器.
     */
    private DayPickerView.GridEntryMultipleSelector<CarOrderItemBean, CarOrderDayGridEntry> multipleSelector = new DayPickerView.GridEntryMultipleSelector<CarOrderItemBean, CarOrderDayGridEntry>() {
        @Override
        public void onSelected(CarOrderItemBean calendarDayGridEntry, CarOrderDayGridEntry gridEntry) {
            // A first tap shows the same day as pickup and return with a count of one until a
            // range is reported.
            showPickupDate(gridEntry);
        }

        @Override
        public void onSelectedList(ArrayList<? extends DayGridEntry> list) {
            // The count includes both ends, so days on the 1st, 2nd and 3rd show "3天". The list is
            // kept by reference through an unchecked cast.
            if (list != null && !list.isEmpty()) {
                selectedEntries = (ArrayList<CarOrderDayGridEntry>) list;
                int size = selectedEntries.size();
                setDayCount(size + "天");
            }
        }

        @Override
        public void onDeselected(CarOrderItemBean calendarDayGridEntry, CarOrderDayGridEntry gridEntry) {
            // A deselect from the picker is treated as the return day and only updates the return
            // text.
            showReturnDate(gridEntry);
        }
    };

    /**
     * 取车天数选择器限制.
     */
    private DayPickerView.GridEntryMultipleSetter<CarOrderItemBean, CarOrderDayGridEntry> multipleSetter = new DayPickerView.GridEntryMultipleSetter<CarOrderItemBean, CarOrderDayGridEntry>() {
        // Created on first comparison and reused afterwards.
        private Calendar calendar;

        @Override
        public boolean allowsRange(CarOrderDayGridEntry first, CarOrderDayGridEntry second) {
            DayGridEntry nextEntry = first.getNextSameDayGridEntry();
            DayGridEntry preEntry = second.getPreSameDayGridEntry();
            // A range is refused outright when first has no next same-day entry or second has no
            // previous one; otherwise the dates decide.
            return (nextEntry == null || preEntry == null) ? false : allowsRangeBetween(first, second);
        }

        @Override
        public boolean allowsSelect(CarOrderItemBean calendarDayGridEntry, CarOrderDayGridEntry gridEntry) {
            // A tap is accepted only when the entry's isNoUsedGrid flag is set, and refused for
            // null.
            return gridEntry != null ? gridEntry.isNoUsedGrid() : false;
        }

        // Compares the date of first's next entry with second's date. Only a next date after
        // second refuses the range, so equal dates pass; for example, next on the 6th and second
        // on the 6th is allowed.
        boolean allowsRangeBetween(CarOrderDayGridEntry first, CarOrderDayGridEntry second) {
            boolean flag = true;
            DayGridEntry nextEntry = first.getNextSameDayGridEntry();
            DayGridEntry preEntry = second.getPreSameDayGridEntry();
            if (nextEntry == null || preEntry == null) {
                return true;
            }
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // The same Calendar is reused, so both timestamps share the time of day. Entry months
            // are 1-based while Calendar months are 0-based, so both are shifted back by one.
            calendar.set(nextEntry.getYear(), nextEntry.getMonth() - 1, nextEntry.getDay());
            long time1 = calendar.getTimeInMillis();
            calendar.set(second.getYear(), second.getMonth() - 1, second.getDay());
            long time2 = calendar.getTimeInMillis();
            if (time1 > time2) {
                flag = false;
            }
            return flag;
        }

        @Override
        public boolean allowsDeselect(CarOrderItemBean calendarDayGridEntry, CarOrderDayGridEntry gridEntry) {
            // Unlike allowsSelect's neighbours, no date check applies here; any entry with
            // isNoUsedGrid set may end the range.
            return gridEntry != null ? gridEntry.isNoUsedGrid() : false;
        }
    };
    /**
     * Built during construction, so posted work runs on that thread's looper.
     */
    private Handler handler = new Handler();

    private void showPickupDate(CarOrderDayGridEntry gridEntry) {
        if (gridEntry != null) {
            String dateString = (gridEntry.getMonth()) + "月" + gridEntry.getDay() + "日";
            pickupDateTv.setText(dateString == null ? "" : dateString);
            // The return text starts equal to the pickup date so a single-day rental already reads
            // as complete.
            returnDateTv.setText(dateString);
            setDayCount("1" + "天");
        }
    }

    private void generateCalendarData(final CarOrderDateBean dateBean) {
        // The worker thread only posts to the handler, so month building runs on the handler's
        // thread. The dialog is closed and the adapter updated only while the activity is not
        // finishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CarOrderCalendarDataGenerator dataGenerator = new CarOrderCalendarDataGenerator(CarOrderCalendarActivity.this);
                        ArrayList items = dataGenerator.buildCalendarMonths(new CalendarBean(), dateBean, unificationPrice);
                        if (!isFinishing()) {
                            if (adapter != null) {
                                adapter.setItems(items);
                            }
                            dismissLoadingDialog();
                        }
                    }
                });
            }
        }).start();
    }

    private void showReturnDate(CarOrderDayGridEntry gridEntry) {
        // Null entries leave the current return text in place.
        if (gridEntry != null) {
            String dateString = (gridEntry.getMonth()) + "月" + gridEntry.getDay() + "日";
            returnDateTv.setText(dateString == null ? "" : dateString);
        }
    }

    private void setDayCount(String dayCount) {
        dayCountTv.setText(dayCount == null ? "" : dayCount);
    }

    private void loadData() {
        requestSpecialPrice();
    }

    private void requestSpecialPrice() {
        // Both the vehicle id and the price must be non-empty, or no loading dialog appears and no
        // months are loaded.
        if (vehicleId != null && !vehicleId.isEmpty() && unificationPrice != null && !unificationPrice.isEmpty()) {
            showLoadingNotCancelable();
            HashMap<String, String> requestParams = new HashMap<String, String>(1);
            // The vehicle id is sent as the "vid" query parameter.
            requestParams.put("vid", vehicleId);
            String requestUrl = "http://www.travel-service.example/index.php?m=Api&c=vehicle&a=specialPrice";
            HttpRequestUtils.getWithQuery(requestUrl, requestParams, new RequestCallBack<CarOrderDateBean>() {
                @Override
                public void onSuccess(CarOrderDateBean response) {
                    handleSpecialPrice(response);
                }

                public void handleSpecialPrice(CarOrderDateBean response) {
                    // A null response or non-success status only closes the loading dialog.
                    if (response != null && response.status == ResultCode.SUCCESS_CODE) {
                        generateCalendarData(response);
                    } else {
                        dismissLoadingDialog();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    private void confirmSelection() {
        if (adapter != null) {
            // Without a range start, a toast is shown and the screen stays open; a start alone is
            // enough to confirm.
            DayGridEntry selectedEntry = adapter.getRangeStart();
            if (selectedEntry == null) {
                ToastUtils.showToast(this, R.string.please_choice_date);
            } else {
                ArrayList<ServiceDate> datas;
                // With no reported list, a single day is sent, taken from the range start.
                if (selectedEntries == null || selectedEntries.isEmpty()) {
                    // 添加单选数据
                    datas = new ArrayList<ServiceDate>(1);
                    // A start of another DayGridEntry type adds nothing, so an empty list is
                    // returned.
                    if (selectedEntry instanceof CarOrderDayGridEntry) {
                        CarOrderDayGridEntry entry = (CarOrderDayGridEntry) selectedEntry;
                        ServiceDate data = new ServiceDate();
                        data.setYear(entry.getYear());
                        data.setMonth(entry.getMonth());
                        data.setDay(entry.getDay());
                        data.setPrice(entry.getFloatPrice() + "");
                        data.setDate(entry.getDate());
                        datas.add(data);
                    }
                } else {
                    // 添加多选数据
                    datas = new ArrayList<ServiceDate>(selectedEntries.size());
                    // Every listed day becomes a ServiceDate whose price is the float price turned
                    // into a string.
                    int size = selectedEntries.size();
                    for (int i = 0; i < size; i++) {
                        CarOrderDayGridEntry entry = selectedEntries.get(i);
                        ServiceDate data = new ServiceDate();
                        data.setYear(entry.getYear());
                        data.setMonth(entry.getMonth());
                        data.setDay(entry.getDay());
                        data.setPrice(entry.getFloatPrice() + "");
                        data.setDate(entry.getDate());
                        datas.add(data);
                    }
                }
                Intent dateIntent = new Intent();
                // The same "CAR_DATE_KEY" extra as the accommodation calendar is used for the
                // result.
                dateIntent.putParcelableArrayListExtra("CAR_DATE_KEY", datas);
                setResult(RESULT_OK, dateIntent);
                // finish is reached only after a result is set; a null adapter leaves the screen
                // open.
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_car_order_calendar;
    }

    @Override
    protected void initViews() {
        // Reuses the accommodation layout ids: gobackIv is the back button, and the date and night
        // views hold pickup, return and day count.
        pickupDateView = (ImageView) findViewById(R.id.gobackIv);
        confirmButton = (TextView) findViewById(R.id.confirm);
        pickupDateTv = (TextView) findViewById(R.id.accommodationDateTv);
        returnDateTv = (TextView) findViewById(R.id.leaveDateTv);
        dayCountTv = (TextView) findViewById(R.id.nightTv);
        dayPicker = (DayPickerView) findViewById(R.id.pickerView);

        // 设置可选择多个日期
        dayPicker.setSelecrMode(SelecrMode.MULTIPLE);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            vehicleId = intent.getStringExtra("ID_KEY");
            unificationPrice = intent.getStringExtra("PRICE_KEY");
            // Trimmed before use, so the generator receives the normalised price.
            if (unificationPrice != null) {
                unificationPrice = NumberUtils.trimTrailingZeros(unificationPrice);
            }
        }
        // The adapter and callbacks are attached before loadData so returned months and taps are
        // handled.
        adapter = new CarOrderCalendarAdapter(this);
        dayPicker.setAdapter(adapter);
        dayPicker.setOnGridEntryMultipleSelector(multipleSelector);
        // 取车天数选择器限制
        dayPicker.setOnGridEntryMultipleSetter(multipleSetter);
        loadData();
    }

    @Override
    protected void initContent() {
        pickupDateView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back image and the confirm button register this listener.
        switch (view.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.confirm:
                confirmSelection();
                break;
        }
    }
}
