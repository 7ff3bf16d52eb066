/*
 * Lets the user pick a check-in day and a leave day on a multi-select calendar, then returns every
 * covered day with its price to the calling screen. initData reads the service id and price from
 * the launching intent, attaches the adapter and both picker callbacks, and requests special
 * prices. On success, the months are built on the handler's thread and handed to the adapter. The
 * setter callbacks decide which taps and ranges the picker accepts, while the selector callbacks
 * fill the header texts and keep the latest reported list. selectedEntry and a temporarily
 * unblocked pendingEntry are shared across these callbacks, and pendingEntry is restored at the
 * start of the next allowsSelect call.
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
import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.calendarview.DayGridEntry;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.common.view.calendarview.SelecrMode;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.user.adapter.AccommodationOrderCalendarAdapter;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.AccommodationOrderDayGridEntry;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.AccommodationOrderItemBean;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.AccommodationOrderDateBean;
import com.solvabex.besttravel.module.calendar.user.generator.AccommodationOrderCalendarDataGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 住宿日历选择.
 */
public class AccommodationOrderCalendarActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView     accommodationDateView;
    private TextView      confirmButton;
    private TextView      accommodationDateTv;
    private TextView      leaveDateTv;
    private TextView      nightTv;
    private DayPickerView dayPicker;

    /**
     * Latest range list reported by the picker; confirmSelection turns it into the result, so it
     * stays null until a full range has been reported.
     */
    private ArrayList<AccommodationOrderDayGridEntry> selectedEntries;
    /**
     * Current check-in candidate, written by both allowsSelect and showAccommodationDate and read
     * by allowsDeselect as the start of the range.
     */
    private AccommodationOrderDayGridEntry            selectedEntry;
    private AccommodationOrderCalendarAdapter         adapter;
    // 从上一个Activity获取的数据
    private String                                    serviceId;
    /**
     * Price from the intent with trailing zeros trimmed; no request is sent while it is null or
     * empty, and the generator uses it as the base price.
     */
    private String                                    unificationPrice;

    /**
     * 住宿日期选择器.
     */
    private DayPickerView.GridEntryMultipleSelector<AccommodationOrderItemBean, AccommodationOrderDayGridEntry> multipleSelector = new DayPickerView.GridEntryMultipleSelector<AccommodationOrderItemBean, AccommodationOrderDayGridEntry>() {
        // Starting a new range also clears any earlier leave date and night count through
        // showAccommodationDate.
        @Override
        public void onSelected(AccommodationOrderItemBean calendarDayGridEntry, AccommodationOrderDayGridEntry gridEntry) {
            showAccommodationDate(gridEntry);
        }

        @Override
        public void onSelectedList(ArrayList<? extends DayGridEntry> list) {
            // Nights are one less than the number of days in the list, so days on the 1st, 2nd and
            // 3rd show "2晚". The list is kept by reference and cast without checking its element
            // type.
            if (list != null && !list.isEmpty()) {
                selectedEntries = (ArrayList<AccommodationOrderDayGridEntry>) list;
                int size = list.size();
                setNightCount(size - 1 + "晚");
            }
        }

        @Override
        public void onDeselected(AccommodationOrderItemBean calendarDayGridEntry, AccommodationOrderDayGridEntry gridEntry) {
            // A deselect from the picker marks the end of the range, so the entry is labelled as
            // the leave day without touching the check-in text.
            showLeaveDate(gridEntry);
        }
    };

    /**
     * 离开日期选择器
     */
    private DayPickerView.GridEntryMultipleSetter<AccommodationOrderItemBean, AccommodationOrderDayGridEntry> multipleSetter = new DayPickerView.GridEntryMultipleSetter<AccommodationOrderItemBean, AccommodationOrderDayGridEntry>() {
        // calendar is created lazily and reused for every date comparison; pendingEntry is the
        // second entry of a range that was unblocked with setNoUsedGrid(false) and awaits
        // restoring.
        private Calendar                              calendar;
        private AccommodationOrderDayGridEntry pendingEntry;

        @Override
        public boolean allowsRange(AccommodationOrderDayGridEntry first, AccommodationOrderDayGridEntry second) {
            // Defaults to refusing. If first has a next same-day entry but second has no previous
            // one, the range is still refused, but second is unblocked and kept as pending. If
            // both are present, allowsRangeBetween decides. If first has no next entry, the range
            // is refused.
            boolean flag = false;
            DayGridEntry nextEntry = first.getNextSameDayGridEntry();
            DayGridEntry preEntry = second.getPreSameDayGridEntry();
            if (nextEntry != null && preEntry == null) {
                // 临时将第二个项目标记为可用，下一次选择时在allowsSelect中还原其状态
                pendingEntry = second;
                // 标记为选择
                pendingEntry.setNoUsedGrid(false);
            } else if (nextEntry != null && preEntry != null) {
                flag = allowsRangeBetween(first, second);
            }
            return flag;
        }

        @Override
        public boolean allowsSelect(AccommodationOrderItemBean calendarDayGridEntry, AccommodationOrderDayGridEntry gridEntry) {
            // Before a new tap is judged, the entry unblocked by the last range check is put back:
            // a subline of "已租" or "不服务" blocks it again, and any other subline only clears its
            // selected state.
            if (pendingEntry != null) {
                if (pendingEntry.getSubline().equals("已租") || pendingEntry.getSubline().equals("不服务")) {
                    // 还原到已租或者不服务状态
                    pendingEntry.setNoUsedGrid(true);
                } else {
                    // 还原到可入住状态
                    pendingEntry.resetSelectedState();
                }
                pendingEntry = null;
            }
            // selectedEntry is recorded even when the tap is refused; the answer is the entry's
            // isNoUsedGrid flag, and false for null.
            selectedEntry = gridEntry;
            return gridEntry != null ? gridEntry.isNoUsedGrid() : false;
        }

        // Allows the range when either neighbour is missing or both are the same object. Otherwise
        // it compares the date of first's next entry with second's date. Equal dates with second
        // having isNoUsedGrid set make second pending and unblocked, and the range is allowed. A
        // next date after second refuses it, for example next on the 5th and second on the 4th.
        // Any earlier next date allows it.
        boolean allowsRangeBetween(AccommodationOrderDayGridEntry first, AccommodationOrderDayGridEntry second) {
            boolean flag = true;
            DayGridEntry nextEntry = first.getNextSameDayGridEntry();
            DayGridEntry preEntry = second.getPreSameDayGridEntry();
            if (nextEntry == null || preEntry == null || nextEntry == preEntry) {
                return true;
            }
            // Created once and reused; every comparison sets year, month and day, so both
            // timestamps share the same time of day.
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // Entry months are 1-based while Calendar months are 0-based, so both dates are
            // shifted back by one month before comparing.
            calendar.set(nextEntry.getYear(), nextEntry.getMonth() - 1, nextEntry.getDay());
            long time1 = calendar.getTimeInMillis();
            calendar.set(second.getYear(), second.getMonth() - 1, second.getDay());
            long time2 = calendar.getTimeInMillis();
            if (second.isNoUsedGrid() && time1 == time2) {
                pendingEntry = second;
                // 标记为选择
                pendingEntry.setNoUsedGrid(false);
            } else if (time1 > time2) {
                flag = false;
            }
            return flag;
        }

        @Override
        public boolean allowsDeselect(AccommodationOrderItemBean calendarDayGridEntry, AccommodationOrderDayGridEntry gridEntry) {
            // The leave day needs a recorded start and a tapped entry with isNoUsedGrid set;
            // otherwise the deselect is refused.
            if (selectedEntry == null || !gridEntry.isNoUsedGrid()) {
                return false;
            }
            DayGridEntry nextEntry = selectedEntry.getNextSameDayGridEntry();
            DayGridEntry preEntry = gridEntry.getPreSameDayGridEntry();
            // Both neighbours must exist, and the date of the start's next entry must be strictly
            // before the tapped day. With the next entry on the 10th, tapping the 10th is refused
            // and tapping the 11th is accepted.
            if (nextEntry != null && preEntry != null) {
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                calendar.set(nextEntry.getYear(), nextEntry.getMonth() - 1, nextEntry.getDay());
                long time1 = calendar.getTimeInMillis();
                calendar.set(gridEntry.getYear(), gridEntry.getMonth() - 1, gridEntry.getDay());
                long time2 = calendar.getTimeInMillis();
                return time1 < time2;
            }
            return false;
        }
    };
    /**
     * Created while the activity is constructed, so posts run on that thread's looper;
     * generateCalendarData relies on it.
     */
    private Handler handler = new Handler();

    private void showAccommodationDate(AccommodationOrderDayGridEntry gridEntry) {
        // Only an entry with isNoUsedGrid false becomes the check-in day; any other tap empties
        // the check-in text.
        if (gridEntry != null && !gridEntry.isNoUsedGrid()) {
            selectedEntry = gridEntry;
            // 自定义显示文字
            gridEntry.setCustomDayTextWord("入住");
            // The month is shown as the entry stores it; only the Calendar comparisons subtract
            // one.
            String dateString = (gridEntry.getMonth()) + "月" + gridEntry.getDay() + "日";
            accommodationDateTv.setText(dateString == null ? "" : dateString);
        } else {
            accommodationDateTv.setText("");
        }
        // A new start invalidates the old end, so the leave date and night count are cleared
        // whenever they hold text.
        if (!leaveDateTv.getText().toString().isEmpty()) {
            // 清空离开日期
            leaveDateTv.setText("");
        }
        if (!nightTv.getText().toString().isEmpty()) {
            // 清空住宿天数
            setNightCount("");
        }
    }

    private void generateCalendarData(final AccommodationOrderDateBean dateBean) {
        // The new thread only posts back to the handler, so the generator itself runs on the
        // handler's thread. The isFinishing check keeps a closing activity from updating the
        // adapter, and the loading dialog is dismissed only on that path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AccommodationOrderCalendarDataGenerator dataGenerator = new AccommodationOrderCalendarDataGenerator(AccommodationOrderCalendarActivity.this);
                        ArrayList items = dataGenerator.generateMonths(new CalendarBean(), dateBean, unificationPrice);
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

    private void showLeaveDate(AccommodationOrderDayGridEntry gridEntry) {
        if (gridEntry != null) {
            // 自定义显示文字
            gridEntry.setCustomDayTextWord("离开");
            String dateString = (gridEntry.getMonth()) + "月" + gridEntry.getDay() + "日";
            leaveDateTv.setText(dateString == null ? "" : dateString);
        }
    }

    private void setNightCount(String night) {
        nightTv.setText(night == null ? "" : night);
    }

    private void loadData() {
        requestSpecialPrice();
    }

    private void requestSpecialPrice() {
        // With a missing id or price, nothing is requested, no loading dialog appears and the
        // calendar stays empty.
        if (serviceId != null && !serviceId.isEmpty() && unificationPrice != null && !unificationPrice.isEmpty()) {
            showLoadingNotCancelable();
            HashMap<String, String> requestParams = new HashMap<String, String>(1);
            // The service id is sent as the "hid" query parameter.
            requestParams.put("hid", serviceId);
            String requestUrl = "http://www.travel-service.example/index.php?m=Api&c=Hotel&a=specialPrice";
            HttpRequestUtils.getWithQuery(requestUrl, requestParams, new RequestCallBack<AccommodationOrderDateBean>() {
                @Override
                public void onSuccess(AccommodationOrderDateBean response) {
                    handleSpecialPrice(response);
                }

                public void handleSpecialPrice(AccommodationOrderDateBean response) {
                    // Any null response or non-success status only closes the loading dialog,
                    // leaving the calendar without months.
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
            // Both ends of the range must exist in the adapter; a missing one shows a toast and
            // keeps the screen open.
            if (adapter.getRangeStart() == null) {
                ToastUtils.showToast(this, R.string.please_selected_accommodation_date);
                return;
            }
            if (adapter.getRangeEnd() == null) {
                ToastUtils.showToast(this, R.string.please_selected_leave_date);
                return;
            }
            // Each selected day becomes a ServiceDate whose price is the float price turned into a
            // string; with no reported list, the activity closes without setting a result.
            if (selectedEntries != null && !selectedEntries.isEmpty()) {
                ArrayList<ServiceDate> datas = new ArrayList<ServiceDate>(selectedEntries.size());

                int size = selectedEntries.size();
                for (int i = 0; i < size; i++) {
                    AccommodationOrderDayGridEntry entry = selectedEntries.get(i);
                    ServiceDate data = new ServiceDate();
                    data.setYear(entry.getYear());
                    data.setMonth(entry.getMonth());
                    data.setDay(entry.getDay());
                    data.setPrice(entry.getFloatPrice() + "");
                    data.setDate(entry.getDate());
                    datas.add(data);
                }
                Intent data = new Intent();
                // Uses the same "CAR_DATE_KEY" extra as the car calendar, so the caller reads both
                // results the same way.
                data.putParcelableArrayListExtra("CAR_DATE_KEY", datas);
                setResult(RESULT_OK, data);
            }
        }
        // Also reached when the adapter is null, which closes the screen without a result.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_accommodation_order_calendar;
    }

    @Override
    protected void initViews() {
        // The gobackIv image acts as the back button through onClick.
        accommodationDateView = (ImageView) findViewById(R.id.gobackIv);
        confirmButton = (TextView) findViewById(R.id.confirm);
        accommodationDateTv = (TextView) findViewById(R.id.accommodationDateTv);
        leaveDateTv = (TextView) findViewById(R.id.leaveDateTv);
        nightTv = (TextView) findViewById(R.id.nightTv);
        dayPicker = (DayPickerView) findViewById(R.id.pickerView);

        // 设置可选择多个日期
        dayPicker.setSelecrMode(SelecrMode.MULTIPLE);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            serviceId = intent.getStringExtra("ID_KEY");
            unificationPrice = intent.getStringExtra("PRICE_KEY");
            if (unificationPrice != null) {
                // Trimmed before logging and before any use, so requests and generated prices see
                // the same value.
                unificationPrice = NumberUtils.trimTrailingZeros(unificationPrice);
            }
            TraceLogger.logInfo("mServiceId:" + serviceId);
            TraceLogger.logInfo("mUnificationPrice:" + unificationPrice);
        }
        // The adapter and both callbacks are attached before loadData, so generated months have a
        // target and every tap is checked.
        adapter = new AccommodationOrderCalendarAdapter(this);
        dayPicker.setAdapter(adapter);
        dayPicker.setOnGridEntryMultipleSelector(multipleSelector);
        // 离开日期选择器
        dayPicker.setOnGridEntryMultipleSetter(multipleSetter);

        loadData();
    }

    @Override
    protected void initContent() {
        accommodationDateView.setOnClickListener(this);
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
