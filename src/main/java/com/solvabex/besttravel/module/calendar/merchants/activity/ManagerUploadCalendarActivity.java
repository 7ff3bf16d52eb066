/*
 * Lets a merchant mark calendar days for one listing as rentable at a typed price or as not for
 * rent, then writes the result to the local date tables. initData reads the listing id and base
 * price from the launching intent. A worker thread then loads the stored ServiceDate rows and
 * builds the month list, and the list is handed to the adapter on the main thread through the
 * handler. Tapping days collects them in selectedEntries and opens the rent panel; confirming
 * restyles those days and moves them into gridEntriesByType, detaching any stored row they
 * replace. Saving combines the remaining stored rows with the marked days, replaces the listing's
 * rows in storage when any day was marked, and returns the combined list to the caller.
 */
package com.solvabex.besttravel.module.calendar.merchants.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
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
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnDateImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.adapter.ManagerUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.generator.ManagerCalendarDataGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程日期
 */
public class ManagerUploadCalendarActivity extends AppBaseActivity implements
        View.OnClickListener {
    private DayPickerView pickerView;
    private ImageView backIv;
    private TextView saveText;
    private EditText priceEdit;
    private RelativeLayout rentServiceLayout;
    private View cancelView;
    private View sureView;
    private View canRentView;
    private View noRentView;
    private ManagerUploadCalendarAdapter adapter;
    /**
     * Days picked but not yet marked; this same list object is passed to addCanRentEntries or
     * addNoRentEntries, whose clear() empties it once a mark is applied.
     */
    private ArrayList<ManagerUploadDayGridEntry> selectedEntries;
    // key 0: rentable days, key 1: days not for rent
    private SparseArray<ArrayList<ManagerUploadDayGridEntry>> gridEntriesByType;

    private PubBaseImpl pubBaseDao;
    private PubServiceImpl pubServiceDao;
    private MgnDateImpl mgnDateDao;
    /**
     * Rows loaded for pubId; entries point into this list through getEditIndex, so replaced rows
     * are set to null in place rather than removed, which keeps every later index valid.
     */
    private List<ServiceDate> serviceDates;
    /**
     * Stays -1 unless the intent supplies an id; loading starts only when the id is above zero.
     */
    private int pubId = -1;
    private String price;
    /**
     * Built while the activity is constructed on the main thread, so posted runnables run where
     * views may be touched.
     */
    private Handler handler = new Handler();

    /**
     * Registered on the picker only after the adapter has its items, so taps made while loading
     * produce no selections.
     */
    private DayPickerView.GridEntrySelectListener<ManagerUploadItemBean, ManagerUploadDayGridEntry> gridSelectListener = new DayPickerView.GridEntrySelectListener<ManagerUploadItemBean, ManagerUploadDayGridEntry>() {

        @Override
        public void onSelected(ManagerUploadItemBean item,
                               ManagerUploadDayGridEntry entry) {
            // The panel opens with the rentable option preselected only when it was hidden; while
            // it stays open, further taps just add days and keep whichever option the user chose.
            addSelectedEntry(entry);
            if (!isRentPanelVisible()) {
                selectCanRent();
                showRentPanel();
            }
        }

        @Override
        public void onDeselected(ManagerUploadItemBean item,
                                 ManagerUploadDayGridEntry entry) {
            removeSelectedEntry(entry);
        }

    };

    /**
     * Called for each day the picker reports as selected.
     */
    private void addSelectedEntry(ManagerUploadDayGridEntry entry) {
        // Created lazily on the first pick.
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<ManagerUploadDayGridEntry>();
        }
        selectedEntries.add(entry);
    }

    /**
     * Called for the days a mark is applied to. They leave both lists, and a day that was loaded
     * from stored dates gives up its stored record here, so neither the stored record nor an
     * earlier mark is saved alongside the new mark.
     */
    private void forgetEarlierDates(ArrayList<ManagerUploadDayGridEntry> tempEntries) {
        // Removing the days from both keyed lists means a day switched between options, or
        // re-marked with a new price, ends up in just one list; removeAll matches by equals.
        for (int i = 0; i < gridEntriesByType.size(); i++) {
            gridEntriesByType.valueAt(i).removeAll(tempEntries);
        }
        // An edit index of -1 is skipped, and the size check keeps set() from throwing for an
        // index past the loaded rows; nulled rows are later dropped by submitServiceDates.
        for (ManagerUploadDayGridEntry entry : tempEntries) {
            if (entry != null && entry.getEditIndex() != -1
                    && entry.getEditIndex() < serviceDates.size()) {
                serviceDates.set(entry.getEditIndex(), null);
            }
        }
    }

    /**
     * 将可租Bean转移到Map中
     */
    private void addCanRentEntries(ArrayList<ManagerUploadDayGridEntry> tempEntries) {
        // Created lazily with room for the two keys.
        if (gridEntriesByType == null) {
            gridEntriesByType = new SparseArray<ArrayList<ManagerUploadDayGridEntry>>(
                    2);
        }
        // This must run before addAll: if it ran after, removeAll would also strip the days just
        // added to the list under key 0.
        forgetEarlierDates(tempEntries);
        ArrayList<ManagerUploadDayGridEntry> canRent = gridEntriesByType
                .get(0);
        if (canRent == null) {
            canRent = new ArrayList<ManagerUploadDayGridEntry>();
            gridEntriesByType
                    .put(0, canRent);
        }
        canRent.addAll(tempEntries);
        // tempEntries is selectedEntries itself, so clearing it starts the next selection empty.
        tempEntries.clear();
    }

    private void removeSelectedEntry(ManagerUploadDayGridEntry entry) {
        if (selectedEntries != null) {
            selectedEntries.remove(entry);
        }
    }

    /**
     * 将不可租Bean转移到Map中
     */
    private void addNoRentEntries(ArrayList<ManagerUploadDayGridEntry> tempEntries) {
        // Same steps as addCanRentEntries, but under key 1.
        if (gridEntriesByType == null) {
            gridEntriesByType = new SparseArray<ArrayList<ManagerUploadDayGridEntry>>(
                    2);
        }
        forgetEarlierDates(tempEntries);
        ArrayList<ManagerUploadDayGridEntry> noRent = gridEntriesByType
                .get(1);
        if (noRent == null) {
            noRent = new ArrayList<ManagerUploadDayGridEntry>();
            gridEntriesByType
                    .put(1, noRent);
        }
        noRent.addAll(tempEntries);
        tempEntries.clear();
    }

    private void initDaos() {
        pubBaseDao = new PubBaseImpl(this);
        pubServiceDao = new PubServiceImpl(this);
        mgnDateDao = new MgnDateImpl(this);
        // Runs on the worker thread; serviceDates must be set here before buildCalendarMonths
        // reads it.
        serviceDates = mgnDateDao.findByServiceId(pubId);
    }

    private View.OnClickListener rentOptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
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

    /**
     * Applies the option chosen in the panel to the picked days. The rentable option needs a
     * non-empty trimmed price, and an empty selection there shows a toast; on the not-for-rent
     * path an empty selection does nothing.
     */
    private void applySelection() {
        if (canRentView.isSelected()) {
            if (selectedEntries != null && !selectedEntries.isEmpty()) {
                // This local price is the typed value and shadows the field holding the listing's
                // base price; typing " 120 " gives "120", which is then formatted with
                // R.string.price_format into each day's subline.
                String price = priceEdit.getText().toString().trim();
                if (!price.isEmpty()) {
                    String priceFormatStr = getString(R.string.price_format);
                    int size = selectedEntries.size();
                    for (int i = 0; i < size; i++) {
                        ManagerUploadDayGridEntry entry = selectedEntries.get(i);
                        if (entry != null) {
                            entry.setSubline(String.format(priceFormatStr, price));
                            // Clearing the selected flag and restoring a white background removes
                            // the pick highlight.
                            entry.setSelected(false);
                            entry.setGridDefaultBgColor(Color.WHITE);
                        }
                    }
                    // 将可租Bean转移到Map中
                    addCanRentEntries(selectedEntries);
                    // Redraws the grid after the days are restyled and moved.
                    adapter.notifyDataSetChanged();
                    // Clears the field so the next batch starts without a price.
                    priceEdit.setText("");
                    hideRentPanel();
                } else {
                    ToastUtils.showToast(this, R.string.please_input_price);
                }
            } else {
                ToastUtils.showToast(this, R.string.no_selected_day);
            }
        } else if (noRentView.isSelected()) {
            if (selectedEntries != null && !selectedEntries.isEmpty()) {
                // Not-for-rent days are painted with the house_calendar_no_rent color instead of
                // showing a price.
                final int defaultColor = getColorCompat(R.color.house_calendar_no_rent);
                int size = selectedEntries.size();
                for (int i = 0; i < size; i++) {
                    ManagerUploadDayGridEntry entry = selectedEntries.get(i);
                    if (entry != null) {
                        entry.setSelected(false);
                        if (entry.getGridDefaultBgColor() != defaultColor) {
                            entry.setGridDefaultBgColor(defaultColor);
                        }
                    }
                }
                // 将不可租Bean转移到Map中
                addNoRentEntries(selectedEntries);
                adapter.notifyDataSetChanged();
                hideRentPanel();
            }
        }
    }

    /**
     * Enables and focuses the price field, since only rentable days carry a price.
     */
    private void selectCanRent() {
        if (!canRentView.isSelected()) {
            canRentView.setSelected(true);
            noRentView.setSelected(false);
        }
        priceEdit.setEnabled(true);
        priceEdit.setFocusable(true);
        priceEdit.setFocusableInTouchMode(true);
        priceEdit.requestFocus();
    }

    /**
     * Disables the price field but leaves it focusable, so hideRentPanel still hides the keyboard
     * afterwards.
     */
    private void selectNoRent() {
        if (!noRentView.isSelected()) {
            noRentView.setSelected(true);
            canRentView.setSelected(false);
        }
        if (priceEdit.isEnabled()) {
            priceEdit.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_upload_calendar;
    }

    @Override
    protected void initViews() {
        backIv = (ImageView) findViewById(R.id.gobackIv);
        saveText = (TextView) findViewById(R.id.saveTv);
        pickerView = (DayPickerView) findViewById(R.id.pickerView);
        rentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
        cancelView = findViewById(R.id.cancleTv);
        sureView = findViewById(R.id.sureTv);
        canRentView = findViewById(R.id.canRentTv);
        canRentView.setSelected(true);
        sureView = findViewById(R.id.sureTv);
        noRentView = findViewById(R.id.noRentTv);
        priceEdit = (EditText) findViewById(R.id.priceEt);
    }

    /**
     * Reads the intent and starts loading only when both a positive id and a non-empty price are
     * present; otherwise the picker gets no adapter and stays empty.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            pubId = intent.getIntExtra("ID_KEY", -1);
            price = intent.getStringExtra("PRICE_KEY");
            if (pubId > 0 && price != null && !price.isEmpty()) {
                // Only decimal strings go through NumberUtils.trimTrailingZeros; whole numbers are
                // kept as given.
                if (price.contains(".")) {
                    price = NumberUtils.trimTrailingZeros(price);
                }
                // A preview state of 1 disables scrolling; any other value, including the default
                // 0 when the extra is absent, leaves scrolling on.
                byte previewState = intent.getByteExtra(
                        "CALENDAR_PREVIEW_KEY", (byte) 0);
                if (previewState == 1) {
                    pickerView.disableScroll();
                }
                // The non-cancelable dialog is dismissed only in the posted runnable, after the
                // adapter is filled.
                showLoadingNotCancelable();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Skips the storage work if the activity is already closing when the
                        // thread starts.
                        if (!isFinishing()) {
                            initDaos();

                            final ArrayList<BaseSimpleMonthTemplate> list = buildCalendarMonths();
                            // Views and the adapter are touched only on the main thread, so the
                            // built list is handed over through the handler.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {

                                    adapter = new ManagerUploadCalendarAdapter(
                                            ManagerUploadCalendarActivity.this);
                                    pickerView.setAdapter(adapter);
                                    adapter.setItems(list);
                                    pickerView
                                            .setOnGridEntrySelectkListener(gridSelectListener);
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * 生成日期数据
     */
    private ArrayList<BaseSimpleMonthTemplate> buildCalendarMonths() {
        // Runs on the worker thread after initDaos, combining the stored rows and the base price
        // into the month list; the cast throws ClassCastException if buildMonthList returns
        // another List type.
        ManagerCalendarDataGenerator dataGenerator = new ManagerCalendarDataGenerator(
                ManagerUploadCalendarActivity.this);
        return (ArrayList<BaseSimpleMonthTemplate>) dataGenerator.buildMonthList(new CalendarBean(),
                serviceDates, price);
    }

    @Override
    protected void initContent() {
        // Back and save are routed to this activity's onClick, while the panel buttons go to
        // rentOptionClickListener.
        backIv.setOnClickListener(this);
        saveText.setOnClickListener(this);
        cancelView.setOnClickListener(rentOptionClickListener);
        sureView.setOnClickListener(rentOptionClickListener);
        canRentView.setOnClickListener(rentOptionClickListener);
        noRentView.setOnClickListener(rentOptionClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.saveTv:
                onSaveClicked();
                break;
            default:
                break;
        }
    }

    private void hideRentPanel() {
        rentServiceLayout.setVisibility(View.GONE);
        // The keyboard is hidden only when the price field is focusable, which selectCanRent sets.
        if (priceEdit.isFocusable()) {
            KeyboardUtils.hideSoftInput(priceEdit);
        }
    }

    private boolean isRentPanelVisible() {
        // Lets the select listener tell a first pick, which opens the panel, from later picks.
        return rentServiceLayout.getVisibility() == View.VISIBLE;
    }

    private void showRentPanel() {
        if (rentServiceLayout.getVisibility() != View.VISIBLE) {
            rentServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onSaveClicked() {
        submitServiceDates();
    }

    // Merges kept dates with the newly marked days, stores them and returns them as the result
    private void submitServiceDates() {
        // Starts from the stored rows that forgetEarlierDates did not null, so untouched days are
        // kept.
        ArrayList<ServiceDate> saveDates = new ArrayList<ServiceDate>();
        if (serviceDates != null && !serviceDates.isEmpty()) {
            int size = serviceDates.size();
            for (int i = 0; i < size; i++) {
                ServiceDate serviceDate = serviceDates.get(i);
                if (serviceDate != null) {
                    saveDates.add(serviceDate);
                }
            }
        }
        // Storage is written only when at least one day was marked; if none was, nothing is
        // written, but non-empty stored rows are still returned.
        if (gridEntriesByType != null && gridEntriesByType.size() > 0) {
            ArrayList<ManagerUploadDayGridEntry> canRentEntries = gridEntriesByType
                    .get(0);
            ArrayList<ManagerUploadDayGridEntry> noRentEntries = gridEntriesByType
                    .get(1);
            if (canRentEntries != null && !canRentEntries.isEmpty()) {
                ServiceDate serviceDate = null;
                ManagerUploadDayGridEntry entry = null;
                // The loop builds all but the last entry, and the last is read after it: with 3
                // entries, size is 2, the loop covers indices 0 and 1 and leaves i at 2 for
                // get(2); with 1 entry the loop is skipped and get(0) reads it. Each entry is
                // converted exactly once.
                int size = canRentEntries.size() - 1;
                int i = 0;
                for (; i < size; ) {
                    entry = canRentEntries.get(i++);
                    if (entry != null) {
                        serviceDate = new ServiceDate();
                        serviceDate.setPubId(pubId);
                        serviceDate.setYear(entry.getYear());
                        serviceDate.setMonth(entry.getMonth());
                        serviceDate.setDay(entry.getDay());
                        serviceDate.setDate(entry.getDate());
                        serviceDate.setPrice(entry.getPrice());
                        // Rentable days are stored with type "1" and the entry's own price.
                        serviceDate.setType("1");
                        saveDates.add(serviceDate);
                    }
                }

                entry = canRentEntries.get(i);
                if (entry != null) {
                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(pubId);
                    serviceDate.setYear(entry.getYear());
                    serviceDate.setMonth(entry.getMonth());
                    serviceDate.setDay(entry.getDay());
                    serviceDate.setDate(entry.getDate());
                    serviceDate.setPrice(entry.getPrice());
                    serviceDate.setType("1");
                    saveDates.add(serviceDate);
                }
            }

            if (noRentEntries != null && !noRentEntries.isEmpty()) {
                ServiceDate serviceDate = null;
                ManagerUploadDayGridEntry entry = null;
                int size = noRentEntries.size() - 1;
                int i = 0;
                for (; i < size; ) {
                    entry = noRentEntries.get(i++);
                    if (entry != null) {
                        serviceDate = new ServiceDate();
                        serviceDate.setPubId(pubId);
                        serviceDate.setYear(entry.getYear());
                        serviceDate.setMonth(entry.getMonth());
                        serviceDate.setDay(entry.getDay());
                        serviceDate.setDate(entry.getDate());
                        // Not-for-rent days are stored with price "0" and type "2".
                        serviceDate.setPrice("0");
                        serviceDate.setType("2");
                        saveDates.add(serviceDate);
                    }
                }
                entry = noRentEntries.get(i);
                if (entry != null) {
                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(pubId);
                    serviceDate.setYear(entry.getYear());
                    serviceDate.setMonth(entry.getMonth());
                    serviceDate.setDay(entry.getDay());
                    serviceDate.setDate(entry.getDate());
                    serviceDate.setPrice("0");
                    serviceDate.setType("2");
                    saveDates.add(serviceDate);
                }
            }
            // Deleting before saveAll replaces the listing's rows rather than duplicating them;
            // the kept stored rows are written back as part of saveDates.
            mgnDateDao.deleteByServiceId(pubId);
            mgnDateDao.saveAll(saveDates);
            // Both listing tables are updated with the value 1 only on this write path.
            pubServiceDao.updatePrice(pubId, 1);
            pubBaseDao.updateStatus(pubId, 1);
        }
        // The result is set only when there are dates to return; otherwise the activity finishes
        // without calling setResult, so the caller receives RESULT_CANCELED.
        if (!saveDates.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("CAR_DATE_KEY", saveDates);
            setResult(RESULT_OK, intent);
        }
        // The screen closes after saving whether or not anything was written.
        finish();
    }
}
