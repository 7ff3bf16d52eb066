/*
 * Lets a merchant edit a hotel's per-day price calendar. initData reads the hotel id and base
 * price from the intent, loadSpecialPrices fetches order, prepayment and special days, and
 * showCalendarData passes them to the generator to fill the DayPickerView. Tapped days collect in
 * selectedEntries. Confirming them in the price panel moves them into gridEntriesByType, under key
 * 0 for priced days or key 1 for no-rent days, and blanks their slot in specialDates. Saving
 * merges the surviving special dates with both lists into ModifyDate records and posts them with
 * the hotel id; a success reply closes the screen.
 */
package com.solvabex.besttravel.module.calendar.merchants.activity;

import api.ResultCode;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.KeyboardUtils;
import app.util.NumberUtils;
import app.util.TraceLogger;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.adapter.HouseUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.CalendarModifyBean;
import com.solvabex.besttravel.module.calendar.merchants.bean.HouseUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.HouseUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.bean.ModifyDate;
import com.solvabex.besttravel.module.calendar.merchants.generator.HouseModifyCalendarDataGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客栈、宾馆的价格日历修改页面
 */
public class HouseCalendarModifyActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Stays -1 when the intent has no ID_KEY. initData loads the calendar only for ids above 0,
     * and savePrices sends the id as the "hid" string.
     */
    private int hotelId = -1;
    /**
     * Base price from PRICE_KEY. When it contains a decimal point it goes through
     * NumberUtils.trimTrailingZeros, and then it is given to the generator for the month list.
     */
    private String price;
    private ImageView goBackIv;
    private TextView saveTv;
    private DayPickerView pickerView;
    private RelativeLayout rentServiceLayout;
    private EditText priceEt;
    private View cancelTv;
    private View sureTv;
    private View canRentTv;
    private View noRentTv;
    private HouseUploadCalendarAdapter calendarAdapter;
    /**
     * Days tapped since the last confirm, in tap order, created on the first tap. addPriceEntries
     * and addNoRentEntries clear it after copying, while cancel leaves it untouched.
     */
    private ArrayList<HouseUploadDayGridEntry> selectedEntries;
    /**
     * Special dates from the server load. When the same day is confirmed again its slot is set to
     * null rather than removed, so the edit indexes stored in grid entries still point to the
     * right slots.
     */
    private List<ServiceDate> specialDates;
    /**
     * Confirmed days by kind: key 0 holds priced days and key 1 holds no-rent days. It stays null
     * until the first confirm.
     */
    private SparseArray<ArrayList<HouseUploadDayGridEntry>> gridEntriesByType;
    private boolean saving;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_upload_calendar;
    }

    @Override
    protected void initViews() {
        goBackIv = (ImageView) findViewById(R.id.gobackIv);
        saveTv = (TextView) findViewById(R.id.saveTv);
        pickerView = (DayPickerView) findViewById(R.id.pickerView);
        rentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
        cancelTv = findViewById(R.id.cancleTv);
        sureTv = findViewById(R.id.sureTv);
        canRentTv = findViewById(R.id.canRentTv);
        // The panel starts in can-rent mode, so confirmSelection takes the price branch unless no
        // rent is tapped.
        canRentTv.setSelected(true);
        sureTv = findViewById(R.id.sureTv);
        noRentTv = findViewById(R.id.noRentTv);
        priceEt = (EditText) findViewById(R.id.priceEt);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            hotelId = getIntent().getIntExtra("ID_KEY", -1);
            price = getIntent().getStringExtra("PRICE_KEY");
            // When the id or price is missing, nothing is loaded and no adapter or selection
            // listener is set, so no day can be picked.
            if (hotelId > 0 && price != null && !price.isEmpty()) {
                if (price.contains(".")) {
                    price = NumberUtils.trimTrailingZeros(price);
                }
                calendarAdapter = new HouseUploadCalendarAdapter(this);
                pickerView.setAdapter(calendarAdapter);
                pickerView.setOnGridEntrySelectkListener(gridSelectListener);
                // This dialog cannot be cancelled. It is closed by showCalendarData, by a null or
                // non-200 response or by onError.
                showLoadingNotCancelable();
                loadSpecialPrices();
            }
        }
    }

    @Override
    protected void initContent() {
        goBackIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        cancelTv.setOnClickListener(buttonClickListener);
        sureTv.setOnClickListener(buttonClickListener);
        canRentTv.setOnClickListener(buttonClickListener);
        noRentTv.setOnClickListener(buttonClickListener);
    }

    private DayPickerView.GridEntrySelectListener<HouseUploadItemBean, HouseUploadDayGridEntry> gridSelectListener = new DayPickerView.GridEntrySelectListener<HouseUploadItemBean, HouseUploadDayGridEntry>() {
        @Override
        public void onSelected(HouseUploadItemBean item, HouseUploadDayGridEntry entry) {
            // A null entry passes this check and is added; the loops in confirmSelection skip
            // nulls.
            if (entry != null && entry.isNoUsedGrid()) {
                return;
            }
            addSelectedEntry(entry);
            // Only the tap that opens the panel resets it to can-rent mode; taps made while it is
            // open keep the mode the user picked.
            if (!isPricePanelShown()) {
                selectCanRent();
                showPricePanel();
            }
        }

        @Override
        public void onDeselected(HouseUploadItemBean item, HouseUploadDayGridEntry entry) {
            removeSelectedEntry(entry);
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancleTv:
                    // Cancel only hides the panel. selectedEntries keeps its days, so they are
                    // still included at the next confirm.
                    hidePricePanel();
                    break;
                case R.id.sureTv:
                    confirmSelection();
                    break;
                case R.id.canRentTv:
                    selectCanRent();
                    break;
                case R.id.noRentTv:
                    selectNoRent();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.saveTv:
                saveCalendar();
                break;
        }
    }

    /**
     * Applies the panel choice to every selected day. In can-rent mode it needs at least one day
     * and a non-empty price; otherwise it shows a toast and keeps the panel open. Each day then
     * gets the price text through R.string.price_format as its subline, is deselected and turns
     * white. In no-rent mode an empty selection returns silently, and each day gets the no-rent
     * color. Both branches move the days into gridEntriesByType, redraw the calendar and close the
     * panel.
     */
    private void confirmSelection() {
        if (canRentTv.isSelected()) {
            if (selectedEntries == null || selectedEntries.isEmpty()) {
                ToastUtils.showToast(this, R.string.no_selected_day);
                return;
            }
            String s_price = priceEt.getText().toString().trim();
            if (s_price.isEmpty()) {
                ToastUtils.showToast(this, R.string.please_input_price);
                return;
            }
            String s_format = getString(R.string.price_format);
            HouseUploadDayGridEntry entry;
            int size = selectedEntries.size();
            for (int i = 0; i < size; i++) {
                entry = selectedEntries.get(i);
                if (entry != null) {
                    entry.setSubline(String.format(s_format, s_price));
                    entry.setSelected(false);
                    entry.setGridDefaultBgColor(Color.WHITE);
                }
            }
            addPriceEntries(selectedEntries);
            calendarAdapter.notifyDataSetChanged();
            // Emptying the field matters because saveCalendar treats any leftover text as an
            // unconfirmed edit and refuses to save.
            priceEt.setText("");
            hidePricePanel();
        } else if (noRentTv.isSelected()) {
            if (selectedEntries == null || selectedEntries.isEmpty()) {
                return;
            }
            int f_bgcolor = getColorCompat(R.color.house_calendar_no_rent);
            HouseUploadDayGridEntry entry;
            int size = selectedEntries.size();
            for (int i = 0; i < size; i++) {
                entry = selectedEntries.get(i);
                if (entry != null) {
                    entry.setSelected(false);
                    if (entry.getGridDefaultBgColor() != f_bgcolor) {
                        entry.setGridDefaultBgColor(f_bgcolor);
                    }
                }
            }
            addNoRentEntries(selectedEntries);
            calendarAdapter.notifyDataSetChanged();
            hidePricePanel();
        }
    }

    /**
     * Enables and focuses the price field, and selects can rent while deselecting no rent, so the
     * two mode buttons stay mutually exclusive.
     */
    private void selectCanRent() {
        if (!canRentTv.isSelected()) {
            canRentTv.setSelected(true);
            noRentTv.setSelected(false);
        }
        priceEt.setEnabled(true);
        priceEt.setFocusable(true);
        priceEt.setFocusableInTouchMode(true);
        priceEt.requestFocus();
    }

    /**
     * Disables the price field without clearing its text, and selects no rent while deselecting
     * can rent.
     */
    private void selectNoRent() {
        if (!noRentTv.isSelected()) {
            noRentTv.setSelected(true);
            canRentTv.setSelected(false);
        }
        if (priceEt.isEnabled()) {
            priceEt.setEnabled(false);
        }
    }

    private void saveCalendar() {
        // Text still in the field means a price was typed but never confirmed, since a can-rent
        // confirm empties it. The save is refused with a toast instead of silently dropping that
        // price.
        if (!TextUtils.isEmpty(priceEt.getText().toString().trim())) {
            ToastUtils.showToast(this, "您还没有确定修改！");
        } else {
            submitModifications();
        }
    }

    private boolean isPricePanelShown() {
        return rentServiceLayout.getVisibility() == View.VISIBLE;
    }

    private void showPricePanel() {
        if (rentServiceLayout.getVisibility() != View.VISIBLE) {
            rentServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidePricePanel() {
        rentServiceLayout.setVisibility(View.GONE);
        // The keyboard is hidden only while the field is focusable, which selectCanRent sets.
        if (priceEt.isFocusable()) {
            KeyboardUtils.hideSoftInput(priceEt);
        }
    }

    private void addSelectedEntry(HouseUploadDayGridEntry entry) {
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<>();
        }
        selectedEntries.add(entry);
    }

    /**
     * Confirmed days replace what they had: they leave both lists, and a day that already has a
     * saved special price gets null in its slot in specialDates instead of removing it. This keeps
     * the edit indexes of other days valid. submitModifications skips nulls, so that day's old
     * special price is left out of the request.
     */
    private void forgetEarlierDates(ArrayList<HouseUploadDayGridEntry> entries) {
        // removeAll matches by equals, so a day confirmed earlier under either key is dropped
        // before it is re-added. For example, a day that was priced and then set to no rent ends
        // up only under key 1.
        for (int i = 0; i < gridEntriesByType.size(); i++) {
            gridEntriesByType.valueAt(i).removeAll(entries);
        }
        for (HouseUploadDayGridEntry entry : entries) {
            // An edit index of -1 marks a day with no server special date. The size check keeps
            // set from throwing for an index past the end of the list.
            if (entry != null && entry.getEditIndex() != -1
                    && entry.getEditIndex() < specialDates.size()) {
                specialDates.set(entry.getEditIndex(), null);
            }
        }
    }

    private void removeSelectedEntry(HouseUploadDayGridEntry entry) {
        if (selectedEntries != null) {
            selectedEntries.remove(entry);
        }
    }

    private void showCalendarData(CalendarModifyBean calendarModifyBean) {
        // All three stay as they were when the response has no data; in that case specialDates
        // keeps its earlier value.
        ArrayList<ServiceDate> orderDays = null, preDays = null;
        if (calendarModifyBean != null && calendarModifyBean.data != null) {
            orderDays = calendarModifyBean.data.orderDay;
            preDays = calendarModifyBean.data.prePayment;
            specialDates = calendarModifyBean.data.special;
        }
        HouseModifyCalendarDataGenerator generator = new HouseModifyCalendarDataGenerator(this);
        // Builds the months from a new CalendarBean, the three server date lists and the base
        // price, and the raw list goes straight into the adapter.
        ArrayList calendarBeans =
                generator.buildMonthList(new CalendarBean(), orderDays, preDays, specialDates, price);
        calendarAdapter.setItems(calendarBeans);
        // On the success path the loading dialog closes only here, after the items are set.
        dismissLoadingDialog();
    }

    private void addPriceEntries(ArrayList<HouseUploadDayGridEntry> selectedEntries) {
        if (gridEntriesByType == null) {
            gridEntriesByType = new SparseArray<>(2);
        }
        // Runs before the add, so the same day is never held under both keys or listed twice.
        forgetEarlierDates(selectedEntries);
        ArrayList<HouseUploadDayGridEntry> entries = gridEntriesByType.get(0);
        if (entries == null) {
            entries = new ArrayList<>();
            gridEntriesByType.put(0, entries);
        }
        entries.addAll(selectedEntries);
        // The list passed in is the selectedEntries field, so clearing it empties the selection
        // for the next round. The clear must come after addAll, or nothing would be copied.
        selectedEntries.clear();
    }

    private void addNoRentEntries(ArrayList<HouseUploadDayGridEntry> selectedEntries) {
        if (gridEntriesByType == null) {
            gridEntriesByType = new SparseArray<>(2);
        }
        // Same order as in addPriceEntries: forget first, then add under key 1, then clear the
        // selection.
        forgetEarlierDates(selectedEntries);
        ArrayList<HouseUploadDayGridEntry> entries = gridEntriesByType.get(1);
        if (entries == null) {
            entries = new ArrayList<>();
            gridEntriesByType.put(1, entries);
        }
        entries.addAll(selectedEntries);
        selectedEntries.clear();
    }

    /**
     * 提交修改后的价格日历
     */
    private void submitModifications() {
        if (saving) {
            return;
        }
        // The request lists the surviving server special dates first, then priced days, then
        // no-rent days. A day confirmed more than once appears once, as last confirmed.
        ArrayList<ServiceDate> requestDates = new ArrayList<>();
        // Null slots are days that were confirmed again in this screen. Skipping them keeps their
        // old special price out of the request.
        if (specialDates != null && !specialDates.isEmpty()) {
            for (ServiceDate date : specialDates) {
                if (date != null) {
                    requestDates.add(date);
                }
            }
        }
        if (gridEntriesByType != null && gridEntriesByType.size() > 0) {
            ArrayList<HouseUploadDayGridEntry> price_entries = gridEntriesByType.get(0);
            ArrayList<HouseUploadDayGridEntry> no_rent_entries = gridEntriesByType.get(1);
            int i = 0;
            HouseUploadDayGridEntry gridEntry;
            int size;
            if (price_entries != null && !price_entries.isEmpty()) {
                i = 0;
                // The loop stops one entry short and the step after it handles the last entry, so
                // every entry is covered. For example, with 3 entries size is 2, the loop does
                // indexes 0 and 1, and the step below does 2. With one entry the loop is skipped
                // and index 0 is handled below. The isEmpty check keeps get(i) in range.
                size = price_entries.size() - 1;
                while (i < size) {
                    gridEntry = price_entries.get(i);
                    if (gridEntry != null) {
                        ServiceDate date = new ServiceDate();
                        date.setPubId(hotelId);
                        date.setYear(gridEntry.getYear());
                        date.setMonth(gridEntry.getMonth());
                        date.setDay(gridEntry.getDay());
                        date.setDate(gridEntry.getDate());
                        // Priced days are sent as type "1" with the entry's own price.
                        date.setPrice(gridEntry.getPrice());
                        date.setType("1");
                        requestDates.add(date);
                    }
                    i++;
                }
                gridEntry = price_entries.get(i);
                if (gridEntry != null) {
                    ServiceDate date = new ServiceDate();
                    date.setPubId(hotelId);
                    date.setYear(gridEntry.getYear());
                    date.setMonth(gridEntry.getMonth());
                    date.setDay(gridEntry.getDay());
                    date.setDate(gridEntry.getDate());
                    date.setPrice(gridEntry.getPrice());
                    date.setType("1");
                    requestDates.add(date);
                }
            }
            if (no_rent_entries != null && !no_rent_entries.isEmpty()) {
                i = 0;
                size = no_rent_entries.size() - 1;
                while (i < size) {
                    gridEntry = no_rent_entries.get(i);
                    if (gridEntry != null) {
                        ServiceDate date = new ServiceDate();
                        date.setPubId(hotelId);
                        date.setYear(gridEntry.getYear());
                        date.setMonth(gridEntry.getMonth());
                        date.setDay(gridEntry.getDay());
                        date.setDate(gridEntry.getDate());
                        // No-rent days are sent as type "2" with the price "0".
                        date.setPrice("0");
                        date.setType("2");
                        requestDates.add(date);
                    }
                    i++;
                }
                gridEntry = no_rent_entries.get(i);
                if (gridEntry != null) {
                    ServiceDate date = new ServiceDate();
                    date.setPubId(hotelId);
                    date.setYear(gridEntry.getYear());
                    date.setMonth(gridEntry.getMonth());
                    date.setDay(gridEntry.getDay());
                    date.setDate(gridEntry.getDate());
                    date.setPrice("0");
                    date.setType("2");
                    requestDates.add(date);
                }
            }
        }
        // Stays null when nothing was collected, and savePrices then sends only "hid".
        ArrayList<ModifyDate> serviceDates = null;
        if (requestDates != null && !requestDates.isEmpty()) {
            int size = requestDates.size();
            serviceDates = new ArrayList<>(size);
            for (ServiceDate date : requestDates) {
                if (date != null) {
                    serviceDates.add(new ModifyDate(date.getDate(), date.getType(), date.getPrice()));
                }
            }
        }
        savePrices(serviceDates);
    }

    /**
     * Shows a blocking dialog and posts hid plus any special list. On a success status it shows a
     * toast and finishes the activity. A null body, another status or onError shows a retry toast
     * and closes the dialog, leaving the edits on screen for another attempt.
     */
    private void savePrices(ArrayList<ModifyDate> modifyDates) {
        showLoadingNotCancelable();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hid", hotelId + "");
        if (modifyDates != null && !modifyDates.isEmpty()) {
            params.put("special", modifyDates);
        }
        String url = "https://www.hotel-calendar.example/index.php?m=Api&c=Hotel&a=savePrice";
        HttpRequestUtils.postJson(url, params, new RequestCallBack<CommonBean>() {
            public void onSaveResponse(CommonBean commonBean) {
                if (commonBean != null) {
                    if (commonBean.status == ResultCode.SUCCESS_CODE) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(HouseCalendarModifyActivity.this, "保存成功");
                        finish();
                    } else {
                        ToastUtils.showToast(HouseCalendarModifyActivity.this, "保存失败，请重试");
                        dismissLoadingDialog();
                    }
                } else {
                    ToastUtils.showToast(HouseCalendarModifyActivity.this, "保存失败，请重试");
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(CommonBean t) {
                onSaveResponse(t);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtils.showToast(HouseCalendarModifyActivity.this, "保存失败，请重试");
                TraceLogger.logError("错误:" + throwable.getMessage());
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches the hotel's calendar data by hid. Only a non-null body with the success status
     * reaches showCalendarData; every other outcome closes the dialog without a message and
     * without setting any calendar items.
     */
    private void loadSpecialPrices() {
        HashMap<String, String> paramMap = new HashMap<>(1);
        paramMap.put("hid", hotelId + "");
        String url = "https://www.hotel-calendar.example/index.php?m=Api&c=Hotel&a=editSpecialPrice";
        HttpRequestUtils.getWithQuery(url, paramMap, new RequestCallBack<CalendarModifyBean>() {
            public void onCalendarResponse(CalendarModifyBean calendarModifyBean) {
                if (calendarModifyBean != null) {
                    if (calendarModifyBean.status == ResultCode.SUCCESS_CODE) {
                        showCalendarData(calendarModifyBean);
                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(CalendarModifyBean t) {
                onCalendarResponse(t);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                TraceLogger.logError("错误:" + throwable.getMessage());
                dismissLoadingDialog();
            }
        });
    }
}
