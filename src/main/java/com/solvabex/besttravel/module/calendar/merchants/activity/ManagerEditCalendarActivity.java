/*
 * Lets a merchant edit a calendar of days: initData reads up to three lists of existing service
 * dates and a default price from the starting intent, builds the month grid and listens for day
 * taps. Tapping a usable day collects it and opens a panel whose tabs choose can-rent (with a
 * typed price) or no-rent. Confirming restyles the collected days and moves them into one of two
 * lists, blanking any loaded date with the same edit index. Saving returns the surviving loaded
 * dates plus one new date per confirmed day under CAR_DATE_KEY. loadIntentData uses
 * calendarPicker, so initViews must have run first.
 */
package com.solvabex.besttravel.module.calendar.merchants.activity;

import android.content.Intent;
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
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.adapter.ManagerUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.generator.ManagerEditCalendarDataGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家日历自定义dialog形式编辑activity
 */
public class ManagerEditCalendarActivity extends AppBaseActivity implements
        View.OnClickListener {

    private ImageView backButton;
    private TextView saveText;
    private DayPickerView calendarPicker;
    private ManagerUploadCalendarAdapter calendarAdapter;
    /**
     * Floating can-rent/no-rent panel; its visibility alone decides whether the next selection
     * reopens it.
     */
    private RelativeLayout rentServiceLayout;
    private View cancelView;
    private View confirmView;
    private View canRentTab;
    private View noRentTab;
    private EditText priceEdit;

    /**
     * Stamped on every ServiceDate that submitResult builds from a confirmed day.
     */
    private int pubId;
    /**
     * Default price from the intent, handed to the data generator when the month list is built.
     */
    private String price;

    /**
     * Confirmed days grouped by key: 0 holds can-rent days and 1 holds no-rent days. Created
     * lazily on the first confirm, so it stays null until then.
     */
    private SparseArray<ArrayList<ManagerUploadDayGridEntry>> gridEntriesByType;
    /**
     * Days tapped since the last confirm; addToCanRentList and addToNoRentList empty it once its
     * entries are moved.
     */
    private ArrayList<ManagerUploadDayGridEntry> selectedEntries;
    /**
     * The three loaded date groups concatenated; entries are set to null rather than removed so
     * edit indices keep pointing at the right slot.
     */
    private List<ServiceDate> serviceDates;

    /**
     * A selection opens the panel on the can-rent tab only when it is hidden, so further taps
     * while it is open just add to the pending set.
     */
    private DayPickerView.GridEntrySelectListener<ManagerUploadItemBean, ManagerUploadDayGridEntry> gridSelectListener =
            new DayPickerView.GridEntrySelectListener<ManagerUploadItemBean, ManagerUploadDayGridEntry>() {

                @Override
                public void onSelected(
                        final ManagerUploadItemBean cell,
                        final ManagerUploadDayGridEntry gridEntry) {
                    // Days marked as unused are ignored; a null entry passes the test and is
                    // added, and later loops skip nulls.
                    if (gridEntry == null || !gridEntry.isNoUsedGrid()) {
                        addSelectedEntry(gridEntry);
                        if (!isRentPanelVisible()) {
                            selectCanRent();
                            showRentPanel();
                        }
                    }
                }

                @Override
                public void onDeselected(
                        final ManagerUploadItemBean cell,
                        final ManagerUploadDayGridEntry gridEntry) {
                    // ArrayList.remove drops the first equal entry; a day never added leaves the
                    // list unchanged.
                    removeSelectedEntry(gridEntry);
                }
            };

    /**
     * Handles the panel's controls; back and save go through the activity's own onClick instead.
     */
    private View.OnClickListener buttonClickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    switch (v.getId()) {
                        case R.id.cancleTv:
                            hideRentPanel();
                            break;
                        case R.id.sureTv:
                            applySelection();
                            break;
                        case R.id.canRentTv:
                            selectCanRent();
                            break;
                        case R.id.noRentTv:
                            selectNoRent();
                            break;
                        default:
                            break;
                    }
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_edit_calendar;
    }

    @Override
    protected void initViews() {

        // 获取返回button
        backButton = (ImageView) findViewById(R.id.gobackIv);
        // 获取保存textView
        saveText = (TextView) findViewById(R.id.saveTv);
        // 获取日历picker
        calendarPicker = (DayPickerView) findViewById(R.id.pickerView);
        rentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
        cancelView = findViewById(R.id.cancleTv);
        confirmView = findViewById(R.id.sureTv);
        // 获取“可租”tab
        canRentTab = findViewById(R.id.canRentTv);
        // Starts on can-rent so a confirm without touching the tabs applies a price.
        canRentTab.setSelected(true);
        // 获取“确定”textView
        confirmView = findViewById(R.id.sureTv);
        // 获取“不可租”tab
        noRentTab = findViewById(R.id.noRentTv);
        // 获取输入价格EditText
        priceEdit = (EditText) findViewById(R.id.priceEt);
    }

    @Override
    protected void initData() {
        loadIntentData();
    }

    @Override
    protected void initContent() {
        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        cancelView.setOnClickListener(buttonClickListener);
        confirmView.setOnClickListener(buttonClickListener);
        canRentTab.setOnClickListener(buttonClickListener);
        noRentTab.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                // Leaves without calling setResult, so none of the edits are returned.
                finish();
                break;
            case R.id.saveTv:
                // Saving is refused while the price field still holds unconfirmed text.
                checkUnsavedPrice();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void loadIntentData() {
        if (getIntent() != null) {
            // A value of 1 means preview mode; any other value, including the default 0, leaves
            // the calendar clickable.
            byte previewType = getIntent().getByteExtra("CALENDAR_PREVIEW_KEY", (byte) 0);
            if (previewType == 1) {
                // 该日历是预览样式，不能点击
                calendarPicker.setClickable(false);
            }
            Serializable orderDayExtra = this.getIntent().getSerializableExtra("EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY");
            Serializable prepaymentExtra = this.getIntent().getSerializableExtra("EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY");
            Serializable specialExtra = this.getIntent().getSerializableExtra("EDIT_DATE_ENTRY_INTER_SPECIAL_KEY");
            price = getIntent().getStringExtra("PRICE_KEY");
            if (price != null && !TextUtils.isEmpty(price)) {
                // The normalised price is what the generator receives for display.
                price = NumberUtils.trimTrailingZeros(price);
            }
            // The three extras are appended in the order order-day, prepayment, special. An
            // entry's edit index is used as a position in this combined list, so changing the
            // append order changes which date a confirm blanks out.
            serviceDates = new ArrayList<ServiceDate>();
            ArrayList<ServiceDate> orderDayDates;
            if (orderDayExtra != null) {
                orderDayDates = null;
                // Only the ArrayList cast is checked at runtime; if the extra is another type, the
                // exception is swallowed, the group stays null and adds nothing to serviceDates.
                try {
                    orderDayDates = (ArrayList<ServiceDate>) orderDayExtra;
                    if (orderDayDates != null) {
                        serviceDates.addAll(orderDayDates);
                    }
                } catch (Exception e) {
                }
            } else {
                orderDayDates = null;
            }
            ArrayList<ServiceDate> prepaymentDates;
            if (prepaymentExtra != null) {
                prepaymentDates = null;
                try {
                    prepaymentDates = (ArrayList<ServiceDate>) prepaymentExtra;
                    if (prepaymentDates != null) {
                        serviceDates.addAll(prepaymentDates);
                    }
                } catch (Exception e) {
                }
            } else {
                prepaymentDates = null;
            }
            ArrayList<ServiceDate> specialDates;
            if (specialExtra != null) {
                specialDates = null;
                try {
                    specialDates = (ArrayList<ServiceDate>) specialExtra;
                    if (specialDates != null) {
                        serviceDates.addAll(specialDates);
                    }
                } catch (Exception e) {
                }
            } else {
                specialDates = null;
            }
            // The generator gets the three groups separately, not the combined serviceDates list.
            this.setupCalendar(orderDayDates, prepaymentDates, specialDates);
        }
    }

    private void setupCalendar(
            List<ServiceDate> orderDayDates,
            List<ServiceDate> prepaymentDates,
            List<ServiceDate> specialDates) {
        // 设置对应的适配器
        calendarAdapter = new ManagerUploadCalendarAdapter(this);
        // The adapter is attached before it has items; setItems fills it once the month list is
        // built.
        calendarPicker.setAdapter(calendarAdapter);

        // 获取数据生成器
        ManagerEditCalendarDataGenerator dataGengerator =
                new ManagerEditCalendarDataGenerator(this);
        CalendarBean calendarBean = new CalendarBean();
        // Raw ArrayList because the generator's element type is not fixed here.
        ArrayList items =
                dataGengerator.buildMonthList(
                        calendarBean, orderDayDates, prepaymentDates, specialDates, price);
        calendarAdapter.setItems(items);
        // 设置grid选择监听器
        calendarPicker.setOnGridEntrySelectkListener(gridSelectListener);
    }

    private void addSelectedEntry(ManagerUploadDayGridEntry gridEntry) {
        // Created lazily, so removeSelectedEntry must tolerate null.
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<ManagerUploadDayGridEntry>();
        }
        selectedEntries.add(gridEntry);
    }

    /**
     * Confirming a day takes it out of both lists and blanks its original service date, so
     * neither an old value nor an earlier confirm is sent back alongside the new one.
     */
    private void forgetEarlierDates(ArrayList<ManagerUploadDayGridEntry> entries) {
        // removeAll uses equals, so every occurrence of a re-confirmed day leaves the group it was
        // in before.
        for (int i = 0; i < gridEntriesByType.size(); i++) {
            gridEntriesByType.valueAt(i).removeAll(entries);
        }
        for (ManagerUploadDayGridEntry gridEntry : entries) {
            // An edit index of -1 means the day is not backed by a loaded service date. An index
            // past the end is ignored. A null placeholder is put in place of a removal so the
            // positions of later dates stay unchanged. Other entries' edit indices stay valid, and
            // submitResult drops the nulls.
            if (gridEntry != null && gridEntry.getEditIndex() != -1
                    && gridEntry.getEditIndex() < serviceDates.size()) {
                serviceDates.set(gridEntry.getEditIndex(), null);
            }
        }
    }

    private void removeSelectedEntry(ManagerUploadDayGridEntry gridEntry) {
        if (selectedEntries != null) {
            selectedEntries.remove(gridEntry);
        }
    }

    private void checkUnsavedPrice() {
        // Trimming makes a whitespace-only field count as empty, so save proceeds.
        boolean unsaved = !(TextUtils.isEmpty(priceEdit.getText().toString().trim()));
        if (unsaved) {
            ToastUtils.showToast(ManagerEditCalendarActivity.this, "您还没有确定修改！");
        } else {
            submitResult();
        }
    }

    private void applySelection() {
        // The tab's selected state, not the enabled state of the price field, decides which branch
        // runs.
        if (canRentTab.isSelected()) {
            if (selectedEntries != null && !selectedEntries.isEmpty()) {
                // This local price is the typed one and hides the price field loaded from the
                // intent.
                String price = priceEdit.getText().toString().trim();
                if (!price.isEmpty()) {
                    // The price_format resource is filled with the typed text through
                    // String.format to build the day's subline.
                    String format = getString(R.string.price_format);
                    int len = selectedEntries.size();
                    for (int i = 0; i < len; i++) {
                        ManagerUploadDayGridEntry gridEntry = selectedEntries.get(i);
                        if (gridEntry != null) {
                            // The displayed subline and the submitted price both take the
                            // typed price here.
                            gridEntry.setSubline(String.format(format, price));
                            gridEntry.setSelected(false);
                            gridEntry.setGridDefaultBgColor(Color.WHITE);
                        }
                    }
                    // Moves the entries into group 0 and empties selectedEntries, so the next tap
                    // starts a new set.
                    addToCanRentList(selectedEntries);
                    // Redraws the grid so the new sublines and white backgrounds show.
                    calendarAdapter.notifyDataSetChanged();
                    // Clearing the field lets checkUnsavedPrice pass on the next save.
                    priceEdit.setText("");
                    hideRentPanel();
                } else {
                    // The panel and the pending selection stay as they were so the price can still
                    // be typed.
                    ToastUtils.showToast(this, R.string.please_input_price);
                }
            } else {
                ToastUtils.showToast(this, R.string.no_selected_day);
            }
        } else if (noRentTab.isSelected()) {
            // Unlike the can-rent branch, an empty selection here gives no toast and leaves the
            // panel open.
            if (selectedEntries != null && !selectedEntries.isEmpty()) {
                int color = getColorCompat(R.color.house_calendar_no_rent);
                int len = selectedEntries.size();
                for (int i = 0; i < len; i++) {
                    ManagerUploadDayGridEntry gridEntry = selectedEntries.get(i);
                    if (gridEntry != null) {
                        gridEntry.setSelected(false);
                        // The colour is only written when it differs.
                        if (gridEntry.getGridDefaultBgColor() != color) {
                            gridEntry.setGridDefaultBgColor(color);
                        }
                    }
                }
                // Moves the entries into group 1 and empties selectedEntries.
                addToNoRentList(selectedEntries);
                calendarAdapter.notifyDataSetChanged();
                hideRentPanel();
            }
        }
    }

    private void addToCanRentList(ArrayList<ManagerUploadDayGridEntry> entries) {
        if (gridEntriesByType == null) {
            gridEntriesByType = new SparseArray<ArrayList<ManagerUploadDayGridEntry>>(2);
        }
        // Earlier entries are forgotten before the new ones are added; the reverse order would
        // remove the days from the list they just joined.
        forgetEarlierDates(entries);
        ArrayList<ManagerUploadDayGridEntry> list = gridEntriesByType.get(0);
        if (list == null) {
            list = new ArrayList<ManagerUploadDayGridEntry>();
            gridEntriesByType.put(0, list);
        }
        list.addAll(entries);
        // Clears the caller's list, which is selectedEntries itself; addAll has already copied the
        // references.
        entries.clear();
    }

    private void addToNoRentList(ArrayList<ManagerUploadDayGridEntry> entries) {
        if (gridEntriesByType == null) {
            gridEntriesByType = new SparseArray<ArrayList<ManagerUploadDayGridEntry>>(2);
        }
        forgetEarlierDates(entries);
        // Key 1 is the no-rent group that submitResult writes with type "2".
        ArrayList<ManagerUploadDayGridEntry> list = gridEntriesByType.get(1);
        if (list == null) {
            list = new ArrayList<ManagerUploadDayGridEntry>();
            gridEntriesByType.put(1, list);
        }
        list.addAll(entries);
        entries.clear();
    }

    private void selectCanRent() {
        if (!canRentTab.isSelected()) {
            canRentTab.setSelected(true);
            noRentTab.setSelected(false);
        }
        // Re-enables the field that selectNoRent disabled, and focuses it for typing.
        priceEdit.setEnabled(true);
        priceEdit.setFocusable(true);
        priceEdit.setFocusableInTouchMode(true);
        priceEdit.requestFocus();
    }

    private void selectNoRent() {
        if (!noRentTab.isSelected()) {
            noRentTab.setSelected(true);
            canRentTab.setSelected(false);
        }
        if (priceEdit.isEnabled()) {
            // Focusability is left on, so hideRentPanel still hides the keyboard after a no-rent
            // confirm.
            priceEdit.setEnabled(false);
        }
    }

    private void hideRentPanel() {
        rentServiceLayout.setVisibility(View.GONE);
        // The keyboard is only hidden when the price field can take focus.
        if (priceEdit.isFocusable()) {
            KeyboardUtils.hideKeyboard(priceEdit);
        }
    }

    private boolean isRentPanelVisible() {
        return rentServiceLayout.getVisibility() == View.VISIBLE;
    }

    private void showRentPanel() {
        int visibility = rentServiceLayout.getVisibility();
        // Only shown when not already visible; a GONE or INVISIBLE panel both become visible.
        if (visibility != View.VISIBLE) {
            rentServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void submitResult() {
        // Loaded dates come first in their original order, with slots blanked by
        // forgetEarlierDates dropped.
        List<ServiceDate> list = new ArrayList<ServiceDate>();
        if (serviceDates != null && !serviceDates.isEmpty()) {
            int size = serviceDates.size();
            for (int i = 0; i < size; i++) {
                ServiceDate serviceDate = serviceDates.get(i);
                if (serviceDate != null) {
                    list.add(serviceDate);
                }
            }
        }

        // Then each confirmed can-rent day, then each no-rent day, is turned into a new
        // ServiceDate.
        if (gridEntriesByType != null && gridEntriesByType.size() > 0) {
            List<ManagerUploadDayGridEntry> canRentList = gridEntriesByType.get(0);
            List<ManagerUploadDayGridEntry> noRentList = gridEntriesByType.get(1);
            if (canRentList != null && !canRentList.isEmpty()) {
                int size = canRentList.size();
                int i = 0;
                // The loop stops one short and the last entry is handled after it, so together
                // every entry is converted; with one entry the loop is skipped and i stays 0.
                for (; i < size - 1; i++) {
                    ManagerUploadDayGridEntry gridEntry = canRentList.get(i);
                    if (gridEntry != null) {
                        ServiceDate serviceDate = new ServiceDate();
                        serviceDate.setPubId(pubId);
                        serviceDate.setYear(gridEntry.getYear());
                        serviceDate.setMonth(gridEntry.getMonth());
                        serviceDate.setDay(gridEntry.getDay());
                        serviceDate.setDate(gridEntry.getDate());
                        serviceDate.setPrice(gridEntry.getPrice());
                        // Type "1" marks can-rent days; their price comes from the grid entry.
                        serviceDate.setType("1");
                        list.add(serviceDate);
                    }
                }
                ManagerUploadDayGridEntry gridEntry = canRentList.get(i);
                if (gridEntry != null) {
                    ServiceDate serviceDate = new ServiceDate();
                    serviceDate.setPubId(pubId);
                    serviceDate.setYear(gridEntry.getYear());
                    serviceDate.setMonth(gridEntry.getMonth());
                    serviceDate.setDay(gridEntry.getDay());
                    serviceDate.setDate(gridEntry.getDate());
                    serviceDate.setPrice(gridEntry.getPrice());
                    serviceDate.setType("1");
                    list.add(serviceDate);
                }
            }
            if (noRentList != null && !noRentList.isEmpty()) {
                int size = noRentList.size();
                int i = 0;
                for (; i < size - 1; i++) {
                    ManagerUploadDayGridEntry gridEntry = noRentList.get(i);
                    if (gridEntry != null) {
                        ServiceDate serviceDate = new ServiceDate();
                        serviceDate.setPubId(pubId);
                        serviceDate.setYear(gridEntry.getYear());
                        serviceDate.setMonth(gridEntry.getMonth());
                        serviceDate.setDay(gridEntry.getDay());
                        serviceDate.setDate(gridEntry.getDate());
                        // No-rent days are sent with price "0" and type "2".
                        serviceDate.setPrice("0");
                        serviceDate.setType("2");
                        list.add(serviceDate);
                    }
                }
                ManagerUploadDayGridEntry gridEntry = noRentList.get(i);
                if (gridEntry != null) {
                    ServiceDate serviceDate = new ServiceDate();
                    serviceDate.setPubId(pubId);
                    serviceDate.setYear(gridEntry.getYear());
                    serviceDate.setMonth(gridEntry.getMonth());
                    serviceDate.setDay(gridEntry.getDay());
                    serviceDate.setDate(gridEntry.getDate());
                    serviceDate.setPrice("0");
                    serviceDate.setType("2");
                    list.add(serviceDate);
                }
            }
        }
        // With nothing to return no result is set, so the caller sees the default RESULT_CANCELED.
        if (!list.isEmpty()) {
            Intent intent = new Intent().putExtra(
                    "CAR_DATE_KEY", (Serializable) list);
            setResult(RESULT_OK, intent);
        }
        // Finishes in both cases; saving with no dates closes the screen as well.
        finish();
    }
}
