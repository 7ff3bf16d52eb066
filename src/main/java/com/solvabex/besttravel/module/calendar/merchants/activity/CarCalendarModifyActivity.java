/*
 * Lets a merchant edit a vehicle's per-day rental calendar. initData reads the vehicle id and base
 * price from the intent, installs the adapter and the day listener, then loadSpecialPrices fetches
 * the existing order days, prepaid days and special prices, which applyCalendarData turns into
 * calendar months. Tapped days collect in selectedEntries and open the rent panel. Confirming the
 * panel moves them into dayEntryGroups, key 0 for priced days and key 1 for days not for rent, and
 * blanks each day's earlier special entry. The save button merges the remaining special entries
 * with both groups into ModifyDate records, posts them, and closes the screen on success.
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
import app.util.TraceLogger;
import app.util.NumberUtils;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.adapter.CarUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.CalendarModifyBean;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.bean.ModifyDate;
import com.solvabex.besttravel.module.calendar.merchants.generator.CarModifyCalendarDataGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarCalendarModifyActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView backImageView;
    private TextView saveTextView;
    private DayPickerView pickerView;
    private RelativeLayout rentServiceLayout;
    private View cancelView;
    private View sureView;
    private View canRentView;
    private View noRentView;
    private EditText priceEditText;

    private CarUploadCalendarAdapter calendarAdapter;
    // key 0: rentable days with a new price, key 1: days marked as not rentable
    private SparseArray<ArrayList<CarUploadDayGridEntry>> dayEntryGroups;
    /**
     * Days tapped since the last confirm. The list is created on first use and emptied in place
     * when its days move into a group.
     */
    private ArrayList<CarUploadDayGridEntry> selectedEntries;

    /**
     * Taken from the server reply. Slots are nulled rather than removed, so positions match the
     * edit indexes held by grid entries.
     */
    private List<ServiceDate> specialDates;

    /**
     * Stays -1 when the intent has no id. initData stops for any value up to zero, and the value
     * is sent as "vid" on both requests.
     */
    private int vehicleId = -1;
    /**
     * Base price from the intent, passed to the calendar generator.
     */
    private String priceValue;

    private boolean isSaving;

    /**
     * A selected day is added unless it is marked as a grid not in use. Only the first selection
     * while the panel is hidden switches to rentable mode and opens the panel; later selections
     * leave the chosen mode alone.
     */
    private DayPickerView.GridEntrySelectListener<CarUploadItemBean, CarUploadDayGridEntry> gridSelectListener =
            new DayPickerView.GridEntrySelectListener<CarUploadItemBean, CarUploadDayGridEntry>() {
                @Override
                public void onSelected(CarUploadItemBean item, CarUploadDayGridEntry gridEntry) {
                    // A null entry passes this check and is added; the null checks in applyChanges
                    // and submitPrices then skip it.
                    if (gridEntry != null && gridEntry.isNoUsedGrid()) return;
                    addSelectedEntry(gridEntry);

                    if (!isRentPanelShown()) {
                        selectCanRent();
                        showRentPanel();
                    }
                }

                @Override
                public void onDeselected(CarUploadItemBean item, CarUploadDayGridEntry gridEntry) {
                    // List.remove(Object) drops only the first equal entry, so a day added twice
                    // needs two deselects to leave the list.
                    removeSelectedEntry(gridEntry);
                }
            };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel only hides the panel. The selected days stay in selectedEntries and keep
                // their selected state.
                case R.id.cancleTv:
                    hideRentPanel();
                    break;

                case R.id.sureTv:
                    applyChanges();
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

    /**
     * If the bean or its data is null, order and prepaid days go to the generator as null, and
     * specialDates keeps its old value, which is null on the first load. The loading dialog opened
     * in initData is dismissed here once the items are set.
     */
    private void applyCalendarData(CalendarModifyBean modifyBean) {
        ArrayList<ServiceDate> preDates = null;
        ArrayList<ServiceDate> orderDays = null;
        if (modifyBean != null && modifyBean.data != null) {
            orderDays = modifyBean.data.orderDay;
            preDates = modifyBean.data.prePayment;
            // The list is kept as a field. forgetEarlierDates nulls slots in it by edit index, and
            // submitPrices resends the non-null rest.
            specialDates = modifyBean.data.special;
        }

        CarModifyCalendarDataGenerator generator = new CarModifyCalendarDataGenerator(this);
        CalendarBean calendarBean = new CalendarBean();
        ArrayList calendarData =
                generator.buildCarCalendar(calendarBean, orderDays, preDates, specialDates, priceValue);
        calendarAdapter.setItems(calendarData);

        dismissLoadingDialog();
    }

    /**
     * Nothing checks for duplicates, so whatever the listener reports is appended as is.
     */
    private void addSelectedEntry(CarUploadDayGridEntry gridEntry) {
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<>();
        }
        selectedEntries.add(gridEntry);
    }

    /**
     * Confirmed days replace what they had: they leave both groups, and when a day carries an edit
     * index into specialDates, that slot is set to null instead of being removed, so the indexes
     * held by other days stay valid. submitPrices skips null slots, so the day's earlier special
     * entry is no longer sent.
     */
    private void forgetEarlierDates(ArrayList<CarUploadDayGridEntry> selectedList) {
        // removeAll matches by equals across both groups, so a day moved from "not for rent" to
        // "rentable", or the other way, ends up in only one group. Callers create dayEntryGroups
        // before calling this method.
        for (int i = 0; i < dayEntryGroups.size(); i++) {
            dayEntryGroups.valueAt(i).removeAll(selectedList);
        }
        for (CarUploadDayGridEntry gridEntry : selectedList) {
            // An edit index of -1 means the day had no earlier special entry. The upper bound
            // keeps the set inside the list: with 3 special entries, index 3 is skipped.
            if (gridEntry != null && gridEntry.getEditIndex() != -1
                    && gridEntry.getEditIndex() < specialDates.size()) {
                specialDates.set(gridEntry.getEditIndex(), null);
            }
        }
    }

    /**
     * Order matters. Forgetting first clears the days from both groups and their old special
     * slots; only then are they appended to group 0.
     */
    private void addToAvailableGroup(ArrayList<CarUploadDayGridEntry> selectedList) {
        if (dayEntryGroups == null) {
            dayEntryGroups = new SparseArray<>(2);
        }
        forgetEarlierDates(selectedList);

        ArrayList<CarUploadDayGridEntry> availableList = dayEntryGroups.get(0);
        if (availableList == null) {
            availableList = new ArrayList<>();
            dayEntryGroups.put(0, availableList);
        }
        availableList.addAll(selectedList);
        // Callers pass selectedEntries itself, so this empties the field's list and the next tap
        // starts a fresh selection. The group keeps its own references from addAll.
        selectedList.clear();
    }

    private void removeSelectedEntry(CarUploadDayGridEntry gridEntry) {
        if (selectedEntries != null) {
            selectedEntries.remove(gridEntry);
        }
    }

    /**
     * Mirror of addToAvailableGroup for key 1, the days marked as not for rent.
     */
    private void addToUnavailableGroup(ArrayList<CarUploadDayGridEntry> selectedList) {
        if (dayEntryGroups == null) {
            dayEntryGroups = new SparseArray<>(2);
        }
        forgetEarlierDates(selectedList);

        ArrayList<CarUploadDayGridEntry> unavailableList = dayEntryGroups.get(1);
        if (unavailableList == null) {
            unavailableList = new ArrayList<>();
            dayEntryGroups.put(1, unavailableList);
        }
        unavailableList.addAll(selectedList);
        selectedList.clear();
    }

    /**
     * A non-cancellable loading dialog blocks input while the request runs. "special" is added
     * only when there are changes, so an empty save posts just the vehicle id.
     */
    private void saveModifiedPrices(ArrayList<ModifyDate> modifyDates) {
        showLoadingNotCancelable();

        HashMap<String, Object> params = new HashMap<>();
        params.put("vid", "" + vehicleId);
        if (modifyDates != null && !modifyDates.isEmpty()) {
            params.put("special", modifyDates);
        }
        HttpRequestUtils.postJson("http://www.service.example/index.php?m=Api&c=Vehicle&a=savePrice",
                params, new RequestCallBack<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean ret) {
                        handleSaveResult(ret);
                    }

                    public void handleSaveResult(CommonBean commonBean) {
                        // Success needs a non-null reply whose status equals
                        // ResultCode.SUCCESS_CODE. The dialog is dismissed before finish so it is
                        // not left attached to a closing activity.
                        if (commonBean != null && (commonBean.status == ResultCode.SUCCESS_CODE)) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(CarCalendarModifyActivity.this, "保存成功");
                            finish();

                        } else {
                            ToastUtils.showToast(CarCalendarModifyActivity.this, "保存失败，请重试");
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showToast(CarCalendarModifyActivity.this, "保存失败，请重试");
                        TraceLogger.logError("错误:" + ex.getMessage());
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Fetches the vehicle's existing calendar data. A successful status goes on to
     * applyCalendarData, which dismisses the loading dialog; each other path shown dismisses it
     * directly.
     */
    private void loadSpecialPrices() {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("vid", "" + vehicleId);
        HttpRequestUtils.getWithQuery("http://www.service.example/index.php?m=Api&c=vehicle&a=editSpecialPrice",
                params, new RequestCallBack<CalendarModifyBean>() {
                    @Override
                    public void onSuccess(CalendarModifyBean ret) {
                        handleSpecialPrices(ret);
                    }

                    public void handleSpecialPrices(CalendarModifyBean specialPriceBean) {
                        if (specialPriceBean != null) {
                            // On a non-success status the adapter gets no items and the calendar
                            // stays empty.
                            if (specialPriceBean.status == ResultCode.SUCCESS_CODE) {
                                applyCalendarData(specialPriceBean);
                            } else {
                                dismissLoadingDialog();
                            }
                        } else {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        TraceLogger.logError("错误:" + ex.getMessage());
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * The mode view currently selected decides the branch. Rentable mode needs selected days and a
     * non-blank price. Not-for-rent mode needs only selected days and silently does nothing
     * without them.
     */
    private void applyChanges() {
        final boolean hasSelectedEntries = selectedEntries != null && !selectedEntries.isEmpty();
        if (canRentView.isSelected()) {
            if (hasSelectedEntries) {
                final String inputPrice = priceEditText.getText().toString().trim();
                // A blank price shows a prompt and leaves the selection and the panel as they are.
                if (!inputPrice.isEmpty()) {
                    String priceFormat = getString(R.string.price_format);
                    final int size = selectedEntries.size();
                    CarUploadDayGridEntry gridEntry;
                    for (int i = 0; i < size; i++) {
                        gridEntry = selectedEntries.get(i);
                        if (gridEntry != null) {
                            // The trimmed input, for example "350" from "  350 ", is formatted
                            // with the price_format string into the day's subline. The white
                            // background replaces any not-for-rent colour the day had.
                            gridEntry.setSubline(String.format(priceFormat, inputPrice));
                            gridEntry.setSelected(false);
                            gridEntry.setGridDefaultBgColor(Color.WHITE);
                        }
                    }

                    // Must run after the loop: it empties selectedEntries, and the loop reads that
                    // same list.
                    addToAvailableGroup(selectedEntries);
                    calendarAdapter.notifyDataSetChanged();

                    // Clearing the box matters for saving, because confirmSave refuses to save
                    // while the price box has text.
                    priceEditText.setText("");
                    hideRentPanel();
                } else {
                    ToastUtils.showToast(CarCalendarModifyActivity.this, R.string.please_input_price);
                }
            } else {
                ToastUtils.showToast(CarCalendarModifyActivity.this, R.string.no_selected_day);
            }

        } else if (noRentView.isSelected()) {
            if (hasSelectedEntries) {
                final int noRentColor = getColorCompat(R.color.house_calendar_no_rent);
                final int size = selectedEntries.size();
                CarUploadDayGridEntry gridEntry;
                for (int i = 0; i < size; i++) {
                    gridEntry = selectedEntries.get(i);
                    if (gridEntry != null) {
                        gridEntry.setSelected(false);
                        // The colour is written only when it differs, so days already marked not
                        // for rent are left untouched.
                        if (gridEntry.getGridDefaultBgColor() != noRentColor) {
                            gridEntry.setGridDefaultBgColor(noRentColor);
                        }
                    }
                }

                addToUnavailableGroup(selectedEntries);
                calendarAdapter.notifyDataSetChanged();

                hideRentPanel();
            }
        }
    }

    /**
     * Keeps exactly one of the two mode views selected, then enables the price box and moves focus
     * into it for typing.
     */
    private void selectCanRent() {
        if (!canRentView.isSelected()) {
            canRentView.setSelected(true);
            noRentView.setSelected(false);
        }

        priceEditText.setEnabled(true);
        priceEditText.setFocusable(true);
        priceEditText.setFocusableInTouchMode(true);
        priceEditText.requestFocus();

    }

    /**
     * The price box is disabled but keeps its text. That text still blocks confirmSave until it is
     * cleared.
     */
    private void selectNoRent() {
        if (!noRentView.isSelected()) {
            noRentView.setSelected(true);
            canRentView.setSelected(false);
        }

        if (priceEditText.isEnabled()) {
            priceEditText.setEnabled(false);
        }
    }

    /**
     * Saving is allowed only when the price box is blank after trimming. A typed price that was
     * never applied with the sure button shows a toast asking the user to confirm first.
     */
    private void confirmSave() {
        final String inputPrice = priceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(inputPrice)) {
            submitPrices();
        } else {
            ToastUtils.showToast(CarCalendarModifyActivity.this, "您还没有确定修改！");
        }
    }

    /**
     * The keyboard is hidden only if the price box is focusable, which selectCanRent has made it.
     */
    private void hideRentPanel() {
        rentServiceLayout.setVisibility(View.GONE);
        if (priceEditText.isFocusable()) {
            KeyboardUtils.hideKeyboard(priceEditText);
        }
    }

    /**
     * Used by the day listener to decide whether a selection should reset the mode and open the
     * panel.
     */
    private boolean isRentPanelShown() {
        return rentServiceLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility is changed only when the panel is not already visible.
     */
    private void showRentPanel() {
        if (rentServiceLayout.getVisibility() != View.VISIBLE) {
            rentServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the payload in this order: the remaining non-null special entries, then group 0 as
     * type "1" with each entry's price, then group 1 as type "2" with price "0". Each item is then
     * reduced to a ModifyDate holding date, type and price. If nothing is collected, null is
     * passed and the request omits "special".
     */
    private void submitPrices() {
        if (isSaving) return;

        ArrayList<ServiceDate> modifyDates = new ArrayList<>();
        if (specialDates != null && !specialDates.isEmpty()) {
            ServiceDate date;
            final int specialSize = specialDates.size();
            for (int i = 0; i < specialSize; i++) {
                date = specialDates.get(i);
                if (date != null) modifyDates.add(date);
            }
        }

        if (dayEntryGroups != null && dayEntryGroups.size() > 0) {
            final ArrayList<CarUploadDayGridEntry> availableList = dayEntryGroups.get(0);
            final ArrayList<CarUploadDayGridEntry> unavailableList = dayEntryGroups.get(1);
            if (availableList != null && !availableList.isEmpty()) {
                ServiceDate serviceDate;
                CarUploadDayGridEntry gridEntry;
                // The loop stops one short and the last element is handled after it, where i
                // equals size - 1. With size 3, the loop covers 0 and 1 and index 2 follows; with
                // size 1, the loop is skipped and index 0 is handled.
                final int laListSize = availableList.size() - 1;
                int i = 0;
                for (; i < laListSize; i++) {
                    gridEntry = availableList.get(i);
                    if (gridEntry == null) continue;

                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(vehicleId);
                    serviceDate.setYear(gridEntry.getYear());
                    serviceDate.setMonth(gridEntry.getMonth());
                    serviceDate.setDay(gridEntry.getDay());
                    serviceDate.setDate(gridEntry.getDate());
                    serviceDate.setPrice(gridEntry.getPrice());
                    // Type "1" marks a rentable day carrying its own price.
                    serviceDate.setType("1");
                    modifyDates.add(serviceDate);
                }

                gridEntry = availableList.get(i);
                if (gridEntry != null) {
                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(vehicleId);
                    serviceDate.setYear(gridEntry.getYear());
                    serviceDate.setMonth(gridEntry.getMonth());
                    serviceDate.setDay(gridEntry.getDay());
                    serviceDate.setDate(gridEntry.getDate());
                    serviceDate.setPrice(gridEntry.getPrice());
                    serviceDate.setType("1");
                    modifyDates.add(serviceDate);
                }
            }

            if (unavailableList != null && !unavailableList.isEmpty()) {
                ServiceDate serviceDate;
                CarUploadDayGridEntry gridEntry;
                // Same split as the available list: the loop covers all but the last index, and
                // the last one is handled after it.
                final int ulListSize = unavailableList.size() - 1;
                int i = 0;
                for (; i < ulListSize; i++) {
                    gridEntry = unavailableList.get(i);
                    if (gridEntry == null) continue;

                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(vehicleId);
                    serviceDate.setYear(gridEntry.getYear());
                    serviceDate.setMonth(gridEntry.getMonth());
                    serviceDate.setDay(gridEntry.getDay());
                    serviceDate.setDate(gridEntry.getDate());
                    // Days not for rent are sent with price "0" and type "2".
                    serviceDate.setPrice("0");
                    serviceDate.setType("2");
                    modifyDates.add(serviceDate);
                }

                gridEntry = unavailableList.get(i);
                if (gridEntry != null) {
                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(vehicleId);
                    serviceDate.setYear(gridEntry.getYear());
                    serviceDate.setMonth(gridEntry.getMonth());
                    serviceDate.setDay(gridEntry.getDay());
                    serviceDate.setDate(gridEntry.getDate());
                    serviceDate.setPrice("0");
                    serviceDate.setType("2");
                    modifyDates.add(serviceDate);
                }
            }
        }

        ArrayList<ModifyDate> modifyPrices = null;
        // Each non-null ServiceDate becomes a ModifyDate. The list is sized to the number of
        // collected items.
        if (!modifyDates.isEmpty()) {
            final int modifySize = modifyDates.size();
            modifyPrices = new ArrayList<>(modifySize);
            ModifyDate modifyDate;
            for (ServiceDate item : modifyDates) {
                if (item != null) {
                    modifyDate = new ModifyDate(item.getDate(), item.getType(), item.getPrice());
                    modifyPrices.add(modifyDate);
                }
            }
        }
        saveModifiedPrices(modifyPrices);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_upload_calendar;
    }

    /**
     * The rentable mode is preselected here, so the panel opens ready for a price even before the
     * listener calls selectCanRent.
     */
    @Override
    protected void initViews() {
        backImageView = (ImageView) findViewById(R.id.gobackIv);
        saveTextView = (TextView) findViewById(R.id.saveTv);
        pickerView = (DayPickerView) findViewById(R.id.pickerView);
        rentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
        cancelView = findViewById(R.id.cancleTv);
        sureView = findViewById(R.id.sureTv);
        canRentView = findViewById(R.id.canRentTv);
        canRentView.setSelected(true);
        sureView = findViewById(R.id.sureTv);
        noRentView = findViewById(R.id.noRentTv);
        priceEditText = (EditText) findViewById(R.id.priceEt);
    }

    /**
     * Without an intent, a positive id or a non-empty price, this returns before the adapter is
     * created and before any loading dialog or request, so the calendar stays empty.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            vehicleId = getIntent().getIntExtra("ID_KEY", -1);
            priceValue = getIntent().getStringExtra("PRICE_KEY");
        } else {
            return;
        }

        if (vehicleId <= 0 || priceValue == null || priceValue.isEmpty()) {
            return;
        }

        // Only prices containing a decimal point are passed to NumberUtils.trimTrailingZeros;
        // whole numbers are kept as given.
        if (priceValue.contains(".")) {
            priceValue = NumberUtils.trimTrailingZeros(priceValue);
        }

        calendarAdapter = new CarUploadCalendarAdapter(this);
        pickerView.setAdapter(calendarAdapter);
        // The listener is attached before the data arrives, so taps during loading are reported
        // too; the non-cancellable dialog shown next blocks input until the load ends.
        pickerView.setOnGridEntrySelectkListener(gridSelectListener);

        showLoadingNotCancelable();
        loadSpecialPrices();
    }

    /**
     * The back and save buttons go to this activity's onClick, and the four panel buttons go to
     * buttonClickListener.
     */
    @Override
    protected void initContent() {
        backImageView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        cancelView.setOnClickListener(buttonClickListener);
        sureView.setOnClickListener(buttonClickListener);
        canRentView.setOnClickListener(buttonClickListener);
        noRentView.setOnClickListener(buttonClickListener);
    }

    /**
     * Back closes the screen without saving any pending changes. Save goes through confirmSave's
     * check of the price box.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;

            case R.id.saveTv:
                confirmSave();
                break;

            default:
                break;
        }
    }
}
