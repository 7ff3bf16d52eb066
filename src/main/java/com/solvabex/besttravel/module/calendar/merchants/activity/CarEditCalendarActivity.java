/*
 * Lets a merchant mark car-rental calendar days as available at a typed price or as not for rent,
 * then hands the combined date list back to the caller. loadIntentData reads orders, prepayments,
 * special dates and a price from the launching Intent, joins the dates into serviceDates and feeds
 * them to CarEditCalendarDataGenerator to build the DayPickerView months. Tapped days collect in
 * selectedEntries and open the rent panel; confirming (submit) stamps them and moves them into
 * entriesByType under key 0 (priced) or key 1 (no rent). The save button runs saveResult, which
 * merges the original dates that are still untouched with the stamped days and finishes with
 * RESULT_OK. loadIntentData uses pickerView, so the views must be looked up before it runs.
 */
package com.solvabex.besttravel.module.calendar.merchants.activity;

import android.app.Activity;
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
import com.solvabex.besttravel.module.calendar.merchants.adapter.CarUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.generator.CarEditCalendarDataGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用车日历编辑界面
 */
public class CarEditCalendarActivity extends AppBaseActivity implements View.OnClickListener {
    // 发布id
    private int pubId;
    // 价格
    private String price;

    // 控件
    private ImageView goBackIv;
    private TextView saveTv;
    private DayPickerView pickerView;
    private RelativeLayout rentServiceLayout;
    private View cancelTv;
    private View sureTv;
    /**
     * canRentTv and noRentTv form a two-way toggle through their selected state, and submit reads
     * that state to choose which kind of edit to apply.
     */
    private View canRentTv;
    private View noRentTv;
    /**
     * Only used by the can-rent choice; selectNoRent disables it and selectCanRent enables and
     * focuses it again.
     */
    private EditText priceEt;

    private CarUploadCalendarAdapter adapter;

    /**
     * Days tapped since the last confirm. It is created lazily and emptied, not replaced, by the
     * save methods after each confirm.
     */
    private ArrayList<CarUploadDayGridEntry> selectedEntries;

    // 这里使用ArrayList<CarUploadDayGridEntry>：缓存编辑的日期，点击完成监听时，把结果整合到原始数据中
    private SparseArray<ArrayList<CarUploadDayGridEntry>> entriesByType;
    /**
     * Original dates from the Intent, in the order orders, prepayments, specials. A slot becomes
     * null once that day is edited, so positions never shift.
     */
    private List<ServiceDate> serviceDates;

    /**
     * A usable day (not flagged isNoUsedGrid) is queued, and if the panel is hidden it switches to
     * can-rent and opens the panel. Flagged cells are ignored. A null entry is queued the same
     * way.
     */
    private DayPickerView.GridEntrySelectListener<CarUploadItemBean, CarUploadDayGridEntry> gridEntrySelectListener = new DayPickerView.GridEntrySelectListener<CarUploadItemBean, CarUploadDayGridEntry>() {
        @Override
        public void onSelected(CarUploadItemBean carUploadItemBean, CarUploadDayGridEntry entry) {
            if (entry != null) {
                if (!entry.isNoUsedGrid()) {
                    addSelectedEntry(entry);
                    if (!isRentServiceVisible()) {
                        selectCanRent();
                        showRentService();
                    }
                }
            } else {
                addSelectedEntry(entry);
                if (!isRentServiceVisible()) {
                    selectCanRent();
                    showRentService();
                }
            }
        }

        @Override
        public void onDeselected(CarUploadItemBean carUploadItemBean, CarUploadDayGridEntry entry) {
            // Removing an entry that was never queued leaves the list unchanged.
            removeSelectedEntry(entry);
        }

    };

    /**
     * Routes the four rent-panel buttons; back and save go through the activity's own onClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel only hides the panel. selectedEntries keeps its days, so they are still
                // pending at the next confirm.
                case R.id.cancleTv:
                    hideRentService();
                    break;
                case R.id.sureTv:
                    submit();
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
     * Duplicates are not checked, so an entry selected twice appears twice.
     */
    private void addSelectedEntry(CarUploadDayGridEntry entry) {
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<>();
        }
        selectedEntries.add(entry);
    }

    /**
     * 把价格日期保存到按租名区分的汇总集合
     */
    private void savePricedEntries(ArrayList<CarUploadDayGridEntry> list) {
        if (entriesByType == null) {
            // SparseArray默认初始化大小是10，这里我们只要存放两种租赁类型，所以我减小初始大小为2
            entriesByType = new SparseArray<>(2);
        }
        // Must run before adding, so a day saved earlier as no-rent leaves key 1 and its original
        // date is dropped, and only the newest choice for that day survives.
        forgetEarlierDates(list);
        ArrayList<CarUploadDayGridEntry> dates = entriesByType.get(0);
        if (dates == null) {
            dates = new ArrayList<>();
            entriesByType.put(0, dates);
        }
        dates.addAll(list);
        // The references already copied into the group stay there. Clearing empties the shared
        // selectedEntries so the next panel session starts with no days.
        list.clear();
    }

    // 初始化日历
    private void initCalendar(List<ServiceDate> houseDates,
                              List<ServiceDate> carDates,
                              List<ServiceDate> busDates) {
        // buildMonths gets the three date lists, any of which may be null when the extra was
        // missing or not an ArrayList, along with the price read from the Intent.
        adapter = new CarUploadCalendarAdapter(this);
        pickerView.setAdapter(adapter);
        CarEditCalendarDataGenerator carEditCalendarDataGenerator = new CarEditCalendarDataGenerator(this);
        CalendarBean calendarBean = new CalendarBean();
        ArrayList months = carEditCalendarDataGenerator.buildMonths(calendarBean, houseDates, carDates, busDates, price);
        adapter.setItems(months);
        // The listener is attached after the items are set, so selections always refer to the
        // built months.
        pickerView.setOnGridEntrySelectkListener(gridEntrySelectListener);

    }

    private void removeSelectedEntry(CarUploadDayGridEntry entry) {
        if (selectedEntries != null) {
            selectedEntries.remove(entry);
        }
    }

    /**
     * Confirmed days replace what they had: they leave both groups, and the slot of their original
     * date is set to null instead of removed, so the edit indexes of other days still point at
     * their own original date; saveResult skips the nulls.
     */
    private void forgetEarlierDates(ArrayList<CarUploadDayGridEntry> list) {
        // removeAll matches by the entries' equals, so a day moves out of whichever group held it.
        for (int i = 0; i < entriesByType.size(); i++) {
            entriesByType.valueAt(i).removeAll(list);
        }
        for (CarUploadDayGridEntry entry : list) {
            // An edit index of -1 means the day had no original date. The size check keeps set in
            // range. Example: two orders and one prepayment give size 3, and editIndex 2 nulls the
            // prepayment while indexes 0 and 1 stay valid.
            if (entry != null && entry.getEditIndex() != -1
                    && entry.getEditIndex() < serviceDates.size()) {
                serviceDates.set(entry.getEditIndex(), null);
            }
        }
    }

    /**
     * Mirror of savePricedEntries, but stores the days under key 1, the no-rent group.
     */
    private void saveNoRentEntries(ArrayList<CarUploadDayGridEntry> list) {
        if (entriesByType == null) {
            entriesByType = new SparseArray<>(2);
        }
        forgetEarlierDates(list);
        ArrayList<CarUploadDayGridEntry> dates = entriesByType.get(1);
        if (dates == null) {
            dates = new ArrayList<>();
            entriesByType.put(1, dates);
        }
        dates.addAll(list);
        list.clear();
    }

    private void loadIntentData() {
        // 日历单元格是否可以操作
        if (getIntent() != null) {
            // A flag of 1 stops calendar scrolling; a missing extra defaults to 0 and leaves
            // scrolling on.
            byte executeFlag = getIntent().getByteExtra("CALENDAR_PREVIEW_KEY", (byte) 0);
            if (executeFlag == 1) {
                pickerView.disableScroll();
            }
            Serializable orderDays = getIntent().getSerializableExtra(
                    "EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY");
            Serializable prepayments = getIntent().getSerializableExtra(
                    "EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY");
            Serializable specialHouseDates = getIntent().getSerializableExtra(
                    "EDIT_DATE_ENTRY_INTER_SPECIAL_KEY");

            price = getIntent().getStringExtra("PRICE_KEY");
            // Trailing zeros are trimmed only when a price was passed.
            if (price != null && !TextUtils.isEmpty(price)) {
                price = NumberUtils.trimTrailingZeros(price);
            }
            // Filled in the order orders, prepayments, specials; the edit indexes checked in
            // forgetEarlierDates are positions in this combined list.
            serviceDates = new ArrayList<>();
            ArrayList<ServiceDate> orders = null;
            ArrayList<ServiceDate> prepays = null;
            ArrayList<ServiceDate> specials = null;
            if (orderDays != null) {
                // The cast is unchecked. A value that is not an ArrayList throws, is caught, and
                // that group is skipped and stays null.
                try {
                    orders = (ArrayList<ServiceDate>) orderDays;
                    if (orders != null) {
                        serviceDates.addAll(orders);
                    }
                } catch (Exception e) {
                }
            }
            if (prepayments != null) {
                try {
                    prepays = (ArrayList<ServiceDate>) prepayments;
                    if (prepays != null) {
                        serviceDates.addAll(prepays);
                    }
                } catch (Exception e) {
                }
            }
            if (specialHouseDates != null) {
                try {
                    specials = (ArrayList<ServiceDate>) specialHouseDates;
                    if (specials != null) {
                        serviceDates.addAll(specials);
                    }
                } catch (Exception e) {
                }
            }
            // The three groups go to the generator separately even though serviceDates already
            // holds them joined.
            initCalendar(orders, prepays, specials);
        }
    }

    private void submit() {
        // The toggle state picks the edit. canRentTv starts selected in initViews, so a first
        // confirm is treated as can-rent.
        if (canRentTv.isSelected()) {
            if (selectedEntries == null || selectedEntries.isEmpty()) {
                ToastUtils.showToast(this, R.string.no_selected_day);
                return;
            }
            // This local shadows the price field, and the typed text is inserted unchanged into
            // the price_format string as each day's subline.
            String price = priceEt.getText().toString().trim();
            if (price.isEmpty()) {
                ToastUtils.showToast(this, R.string.please_input_price);
                return;
            }
            String formatPrice = getString(R.string.price_format);
            int size = selectedEntries.size();
            for (int i = 0; i < size; i++) {
                CarUploadDayGridEntry gridEntry = selectedEntries.get(i);
                if (gridEntry != null) {
                    gridEntry.setSubline(String.format(formatPrice, price));
                    // Deselected and reset to a white background before moving into the priced
                    // group, so each day drops its selection look.
                    gridEntry.setSelected(false);
                    gridEntry.setGridDefaultBgColor(Color.WHITE);
                }
            }
            savePricedEntries(selectedEntries);
            adapter.notifyDataSetChanged();
            priceEt.setText("");
            hideRentService();
        } else if (noRentTv.isSelected()) {
            // Unlike the can-rent branch, an empty selection returns silently without a toast.
            if (selectedEntries == null || selectedEntries.isEmpty()) {
                return;
            }
            int color = getColorCompat(R.color.house_calendar_no_rent);
            int size = selectedEntries.size();
            for (int i = 0; i < size; i++) {
                CarUploadDayGridEntry gridEntry = selectedEntries.get(i);
                if (gridEntry != null) {
                    gridEntry.setSelected(false);
                    // Every confirmed no-rent day ends up with the no-rent color; the color is set
                    // only when it differs.
                    if (gridEntry.getGridDefaultBgColor() != color) {
                        gridEntry.setGridDefaultBgColor(color);
                    }
                }
            }
            saveNoRentEntries(selectedEntries);
            adapter.notifyDataSetChanged();
            hideRentService();
        }
    }

    private void selectCanRent() {
        if (!canRentTv.isSelected()) {
            canRentTv.setSelected(true);
            noRentTv.setSelected(false);
        }
        // Runs even when can-rent was already selected, so focus returns to the price field every
        // time the panel opens.
        priceEt.setEnabled(true);
        priceEt.setFocusable(true);
        priceEt.setFocusableInTouchMode(true);
        priceEt.requestFocus();
    }

    private void selectNoRent() {
        if (!noRentTv.isSelected()) {
            noRentTv.setSelected(true);
            canRentTv.setSelected(false);
        }
        // The typed text is kept while disabled, which matters to checkAndSave.
        if (priceEt.isEnabled()) {
            priceEt.setEnabled(false);
        }
    }

    private void checkAndSave() {
        String tempStr = priceEt.getText().toString().trim();
        // Non-empty price text means a price was typed but not confirmed, so the save is blocked
        // with a toast. Saving goes ahead only when the field is empty.
        if (!TextUtils.isEmpty(tempStr)) {
            ToastUtils.showToast(this, "\u60a8\u8fd8\u6ca1\u6709\u786e\u5b9a\u4fee\u6539\uff01");
        } else {
            saveResult();
        }
    }

    private void hideRentService() {
        rentServiceLayout.setVisibility(View.GONE);
        // The field becomes focusable in selectCanRent, so the keyboard is only dismissed once the
        // price input has been used.
        if (priceEt.isFocusable()) {
            KeyboardUtils.hideSoftInput(priceEt);
        }
    }

    private boolean isRentServiceVisible() {
        return rentServiceLayout.getVisibility() == View.VISIBLE;
    }

    private void showRentService() {
        if (rentServiceLayout.getVisibility() != View.VISIBLE) {
            rentServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    // 编辑返回结果，返回上一界面
    private void saveResult() {
        // Untouched original dates come first; dates nulled by forgetEarlierDates are left out.
        ArrayList<ServiceDate> results = new ArrayList<>();
        if (serviceDates != null && !serviceDates.isEmpty()) {
            int size = serviceDates.size();
            for (int i = 0; i < size; i++) {
                ServiceDate dateEntry = serviceDates.get(i);
                if (dateEntry != null) {
                    results.add(dateEntry);
                }
            }
        }
        // Key 0 becomes type "1" with the day's own price; key 1 becomes type "2" with price "0".
        // Each entry also gets pubId and its year, month, day and date.
        if (entriesByType != null && entriesByType.size() > 0) {
            ArrayList<CarUploadDayGridEntry> availableDates = entriesByType.get(0);
            ArrayList<CarUploadDayGridEntry> unavailableDates = entriesByType.get(1);

            int lastIndex = 0;
            CarUploadDayGridEntry temp = null;
            ServiceDate tempEntry = null;

            if (availableDates != null && !availableDates.isEmpty()) {
                int size = availableDates.size();
                lastIndex = size - 1;
                int i;
                // The loop covers indexes 0 to lastIndex-1, and the block after it handles the
                // last one using i, which equals lastIndex on exit. Example: size 3 runs i=0,1 in
                // the loop, then i=2. With size 1 the loop is skipped and i stays 0.
                for (i = 0; i < lastIndex; i++) {
                    temp = availableDates.get(i);
                    if (temp != null) {
                        tempEntry = new ServiceDate();
                        tempEntry.setPubId(pubId);
                        tempEntry.setYear(temp.getYear());
                        tempEntry.setMonth(temp.getMonth());
                        tempEntry.setDay(temp.getDay());
                        tempEntry.setDate(temp.getDate());
                        tempEntry.setPrice(temp.getPrice());
                        tempEntry.setType("1");
                        results.add(tempEntry);
                    }
                }
                temp = availableDates.get(i);
                if (temp != null) {
                    tempEntry = new ServiceDate();
                    tempEntry.setPubId(pubId);
                    tempEntry.setYear(temp.getYear());
                    tempEntry.setMonth(temp.getMonth());
                    tempEntry.setDay(temp.getDay());
                    tempEntry.setDate(temp.getDate());
                    tempEntry.setPrice(temp.getPrice());
                    tempEntry.setType("1");
                    results.add(tempEntry);
                }
            }

            if (unavailableDates != null && !unavailableDates.isEmpty()) {
                int size = unavailableDates.size();
                lastIndex = size - 1;
                int i;
                // Same split as the priced group: the loop does all but the last day, and the
                // following block adds the day at lastIndex.
                for (i = 0; i < lastIndex; i++) {
                    temp = unavailableDates.get(i);
                    if (temp != null) {
                        tempEntry = new ServiceDate();
                        tempEntry.setPubId(pubId);
                        tempEntry.setYear(temp.getYear());
                        tempEntry.setMonth(temp.getMonth());
                        tempEntry.setDay(temp.getDay());
                        tempEntry.setDate(temp.getDate());
                        tempEntry.setPrice("0");
                        tempEntry.setType("2");
                        results.add(tempEntry);
                    }
                }
                temp = unavailableDates.get(i);
                if (temp != null) {
                    tempEntry = new ServiceDate();
                    tempEntry.setPubId(pubId);
                    tempEntry.setYear(temp.getYear());
                    tempEntry.setMonth(temp.getMonth());
                    tempEntry.setDay(temp.getDay());
                    tempEntry.setDate(temp.getDate());
                    tempEntry.setPrice("0");
                    tempEntry.setType("2");
                    results.add(tempEntry);
                }
            }
        }
        // With nothing to return, no result is set and the caller sees Android's default
        // RESULT_CANCELED.
        if (!results.isEmpty()) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("CAR_DATE_KEY",
                    results));
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_edit_calendar;
    }

    @Override
    protected void initViews() {
        // Views are looked up here and used by loadIntentData and by the click wiring in
        // initContent.
        goBackIv = (ImageView) findViewById(R.id.gobackIv);
        saveTv = (TextView) findViewById(R.id.saveTv);
        pickerView = (DayPickerView) findViewById(R.id.pickerView);
        rentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
        cancelTv = findViewById(R.id.cancleTv);
        sureTv = findViewById(R.id.sureTv);
        canRentTv = findViewById(R.id.canRentTv);
        canRentTv.setSelected(true);
        sureTv = findViewById(R.id.sureTv);
        noRentTv = findViewById(R.id.noRentTv);
        priceEt = (EditText) findViewById(R.id.priceEt);
    }

    @Override
    protected void initData() {
        // All calendar setup starts from the Intent extras.
        loadIntentData();
    }

    @Override
    protected void initContent() {
        // Back and save go to onClick below; the panel buttons go to clickListener.
        goBackIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        cancelTv.setOnClickListener(clickListener);
        sureTv.setOnClickListener(clickListener);
        canRentTv.setOnClickListener(clickListener);
        noRentTv.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                // Back leaves without setting a result, so any confirmed edits are dropped.
                finish();
                break;
            case R.id.saveTv:
                // Saving goes through checkAndSave so a typed but unconfirmed price blocks it.
                checkAndSave();
                break;
            default:
                break;
        }
    }
}
