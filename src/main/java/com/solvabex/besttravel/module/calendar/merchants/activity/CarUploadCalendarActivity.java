/*
 * Lets a merchant mark days on a car-rental service calendar as rentable at a typed price or as
 * not rentable, then stores them through the car DAO. initData reads the listing id and default
 * price from the intent; a worker thread loads stored dates and builds month templates, then posts
 * back to attach the adapter and grid listener. Picking days fills selectedEntries; confirming in
 * the price panel moves them into one of two pending groups and blanks any stored date they
 * replace. Saving merges the kept stored dates with the pending ones, rewrites the listing's rows
 * and returns them to the caller.
 */
package com.solvabex.besttravel.module.calendar.merchants.activity;

import android.graphics.Color;
import android.app.Activity;
import android.content.Intent;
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
import com.solvabex.besttravel.db.dao.car.CarDataImpl;
import com.solvabex.besttravel.db.dao.car.PubCarBase;
import com.solvabex.besttravel.db.dao.car.PubCarHomePage;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.adapter.CarUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.generator.CarCalendarDataGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * app:服务日历上传---租车
 *
 */
public class CarUploadCalendarActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Created together in loadServiceData. saveServiceDates uses them only when pendingEntries is
     * non-null, which needs a grid selection, and the grid listener is attached only after loading
     * ends, so they are set by then.
     */
    private PubCarBase pubCarBase;
    private PubBaseImpl pubBase;
    private CarDataImpl carData;
    private PubCarHomePage homePage;

    private TextView saveText;
    private DayPickerView pickerView;
    private CarUploadCalendarAdapter adapter;

    private View cancelView;
    private View sureView;
    private View canRentView;
    private View noRentView;
    private EditText priceEdit;

    /**
     * Stays -1 until initData reads the extra; calendar data loads only when the id is above zero.
     */
    private int pubId = -1;
    /**
     * Default price from the intent, handed to the month generator; loading starts only when it is
     * non-empty.
     */
    private String price;
    private RelativeLayout rentServiceLayout;

    /**
     * Confirmed but unsaved days: key 0 holds rent days, key 1 no-rent days. It is created on the
     * first confirm, so null means nothing was confirmed and saving leaves stored rows untouched.
     */
    private SparseArray<ArrayList<CarUploadDayGridEntry>> pendingEntries;
    /**
     * Days picked since the last confirm. The stash methods clear this same list after copying it,
     * so each confirm starts a fresh selection.
     */
    private ArrayList<CarUploadDayGridEntry> selectedEntries;

    /**
     * Stored dates for pubId. forgetEarlierDates may set slots to null, and saving skips those
     * slots. Stays null if loading never started.
     */
    private List<ServiceDate> serviceDates;
    private ImageView backIv;

    /**
     * Made while the activity is constructed on the main thread, so runnables posted from the
     * loading thread run where views may be changed.
     */
    private Handler handler = new Handler();

    private DayPickerView.GridEntrySelectListener<CarUploadItemBean, CarUploadDayGridEntry> gridSelectListener =
            new DayPickerView.GridEntrySelectListener<CarUploadItemBean, CarUploadDayGridEntry>() {

                @Override
                public void onSelected(CarUploadItemBean headerEntry, CarUploadDayGridEntry gridEntry) {
                    // Grids flagged isNoUsedGrid are ignored; a null entry is still recorded, and
                    // later loops skip it. The first pick while the panel is hidden switches to
                    // rent mode and opens the panel; later picks only add to the selection.
                    if (gridEntry == null || !gridEntry.isNoUsedGrid()) {
                        addSelectedEntry(gridEntry);
                        if (!isPriceInputVisible()) {
                            selectCanRent();
                            showPriceInput();
                        }
                    }
                }

                @Override
                public void onDeselected(CarUploadItemBean headerEntry, CarUploadDayGridEntry gridEntry) {
                    removeSelectedEntry(gridEntry);
                }

            };

    /**
     * Adds to the current selection.
     */
    private void addSelectedEntry(CarUploadDayGridEntry entry) {
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<CarUploadDayGridEntry>();
        }
        selectedEntries.add(entry);
    }

    /**
     * Confirmed days replace what they had: they leave both pending groups, and an already stored
     * date they edit is replaced with null rather than removed, so the edit indices of other
     * entries still point at the right slots. saveServiceDates skips nulls, so this stored date is
     * dropped and the new pending entry takes its place.
     */
    private void forgetEarlierDates(ArrayList<CarUploadDayGridEntry> entries) {
        // This runs before the stash adds the entries, so a day confirmed twice ends up only in
        // the newest group: a day first set to rent and then to no-rent leaves key 0 and lands in
        // key 1.
        for (int i = 0; i < pendingEntries.size(); i++) {
            pendingEntries.valueAt(i).removeAll(entries);
        }
        for (CarUploadDayGridEntry entry : entries) {
            // Index -1 marks a day with no stored date; the size check keeps set() within the
            // loaded list.
            if (entry != null && entry.getEditIndex() != -1
                    && entry.getEditIndex() < serviceDates.size()) {
                serviceDates.set(entry.getEditIndex(), null);
            }
        }
    }

    /**
     * 暂存，以便保存设置服务日期
     */
    private void stashRentEntries(ArrayList<CarUploadDayGridEntry> entries) {
        // Capacity 2 matches the two group keys, 0 and 1.
        if (pendingEntries == null) {
            pendingEntries = new SparseArray<ArrayList<CarUploadDayGridEntry>>(2);
        }
        forgetEarlierDates(entries);
        ArrayList<CarUploadDayGridEntry> rentDateEntries = pendingEntries.get(0);
        if (rentDateEntries == null) {
            rentDateEntries = new ArrayList<CarUploadDayGridEntry>();
            pendingEntries.put(0, rentDateEntries);
        }
        rentDateEntries.addAll(entries);
        // When called from applySelection, entries is selectedEntries itself, so this empties the
        // current selection.
        entries.clear();
    }

    private void removeSelectedEntry(CarUploadDayGridEntry entry) {
        if (selectedEntries != null) {
            selectedEntries.remove(entry);
        }
    }

    /**
     * 暂存，以便保存设置服务日期
     */
    private void stashNoRentEntries(ArrayList<CarUploadDayGridEntry> entries) {
        if (pendingEntries == null) {
            pendingEntries = new SparseArray<ArrayList<CarUploadDayGridEntry>>(2);
        }
        forgetEarlierDates(entries);
        // Key 1 holds no-rent days, which are saved as type "2".
        ArrayList<CarUploadDayGridEntry> rentDateEntries = pendingEntries.get(1);
        if (rentDateEntries == null) {
            rentDateEntries = new ArrayList<CarUploadDayGridEntry>();
            pendingEntries.put(1, rentDateEntries);
        }
        rentDateEntries.addAll(entries);
        entries.clear();
    }

    private void loadServiceData() {
        pubCarBase = new PubCarBase(this);
        pubBase = new PubBaseImpl(this);
        carData = new CarDataImpl(this);
        homePage = new PubCarHomePage(this);

        // Runs on the loading thread; buildMonthTemplates reads the result right after, and the
        // save path reads it later.
        serviceDates = carData.findByPubId(pubId);

    }

    private void applySelection() {
        // selectCanRent and selectNoRent keep the two toggles exclusive, so at most one branch
        // applies.
        if (canRentView.isSelected()) {

            // The confirm button can be pressed before loading ends. selectedEntries is then null,
            // so this returns before adapter, still null, is touched.
            if (selectedEntries == null || selectedEntries.isEmpty()) {
                ToastUtils.showToast(this, R.string.no_selected_day);
                return;
            }
            // A blank price shows a toast and keeps both the panel and the selection as they are.
            String price = priceEdit.getText().toString().trim();
            if (!price.isEmpty()) {
                String format = getString(R.string.price_format);
                for (int i = 0, size = selectedEntries.size(); i < size; i++) {
                    CarUploadDayGridEntry entry = selectedEntries.get(i);
                    if (entry != null) {
                        // The typed price goes into the subline text, which is the entry's price,
                        // read through entry.getPrice() when saving.
                        entry.setSubline(String.format(format, price));
                        //flip back to default color
                        entry.setSelected(false);
                        entry.setGridDefaultBgColor(Color.WHITE);
                    }
                }
                // Stash only after the loop, because it clears selectedEntries, which the loop
                // still reads.
                stashRentEntries(selectedEntries);
                adapter.notifyDataSetChanged();
                priceEdit.setText("");
                hidePriceInput();
            } else {
                ToastUtils.showToast(this, R.string.please_input_price);
                return;
            }

        } else if (noRentView.isSelected() && selectedEntries != null && !selectedEntries.isEmpty()) {
            // No-rent needs no price. With an empty selection this branch is skipped silently and
            // the panel stays open.
            int noRentColor = getColorCompat(R.color.house_calendar_no_rent);
            for (int i = 0, size = selectedEntries.size(); i < size; i++) {
                CarUploadDayGridEntry entry = selectedEntries.get(i);
                if (entry != null) {
                    //flip back to default
                    entry.setSelected(false);
                    if (entry.getGridDefaultBgColor() != noRentColor) {
                        entry.setGridDefaultBgColor(noRentColor);
                    }
                }
            }
            stashNoRentEntries(selectedEntries);
            adapter.notifyDataSetChanged();
            hidePriceInput();
        }
    }

    private void selectCanRent() {
        if (!canRentView.isSelected()) {
            canRentView.setSelected(true);
            noRentView.setSelected(false);
        }

        // This runs even when rent mode was already on, so every pick that opens the panel focuses
        // the price field.
        priceEdit.setEnabled(true);
        priceEdit.setFocusable(true);
        priceEdit.setFocusableInTouchMode(true);
        priceEdit.requestFocus();
    }

    private void selectNoRent() {
        if (!noRentView.isSelected()) {
            noRentView.setSelected(true);
            canRentView.setSelected(false);
        }

        // No-rent days carry no price, so the field stays locked until rent mode is chosen again.
        if (priceEdit.isEnabled())
            priceEdit.setEnabled(false);

    }

    private void save() {
        saveServiceDates();
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel only hides the panel. selectedEntries keeps its days, so the next confirm
                // still applies to them.
                case R.id.cancleTv:
                    hidePriceInput();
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
            }
        }
    };

    private void hidePriceInput() {
        rentServiceLayout.setVisibility(View.GONE);
        // The keyboard is hidden only when the field is focusable, which selectCanRent ensures.
        if (priceEdit.isFocusable()) {
            KeyboardUtils.hideKeyboard(priceEdit);
        }
    }

    private ArrayList<BaseSimpleMonthTemplate> buildMonthTemplates() {
        CalendarBean calendarBean = new CalendarBean();
        // Runs on the loading thread. The generator gets an empty CalendarBean plus the stored
        // serviceDates and the default price.
        CarCalendarDataGenerator generator = new CarCalendarDataGenerator(this);
        return (ArrayList<BaseSimpleMonthTemplate>) generator.buildMonths(calendarBean, serviceDates, price);
    }

    private boolean isPriceInputVisible() {
        return rentServiceLayout.getVisibility() == View.VISIBLE;
    }

    private void showPriceInput() {
        if (rentServiceLayout.getVisibility() != View.VISIBLE) {
            rentServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps every stored date that was not blanked by a confirm, then appends the pending days:
     * rent days as type "1" with their own price, and no-rent days as type "2" with price "0".
     */
    private void saveServiceDates() {
        ArrayList<ServiceDate> saveDates = new ArrayList<ServiceDate>();
        // Stored dates go first, minus the slots blanked by forgetEarlierDates.
        if (serviceDates != null && !serviceDates.isEmpty()) {
            for (int i = 0, size = serviceDates.size(); i < size; i++) {
                ServiceDate date = serviceDates.get(i);
                if (date != null) {
                    saveDates.add(date);
                }
            }
        }

        // Rows are rewritten only when something was confirmed. Otherwise the DAO is not called,
        // but the stored dates still go back to the caller.
        if (pendingEntries != null && pendingEntries.size() > 0) {
            ArrayList<CarUploadDayGridEntry> rentEntries = pendingEntries.get(0);
            ArrayList<CarUploadDayGridEntry> noRentEntries = pendingEntries.get(1);
            if (rentEntries != null && !rentEntries.isEmpty()) {
                // The loop stops one short of the end, and the last entry is converted after it,
                // so each entry is converted once. With 3 entries, the loop takes indices 0 and 1,
                // and index 2 follows.
                int lastIndex = rentEntries.size() - 1, i = 0;
                for (; i < lastIndex; i++) {
                    CarUploadDayGridEntry entry = rentEntries.get(i);
                    if (entry != null) {
                        ServiceDate date = new ServiceDate();
                        date.setPubId(pubId);
                        date.setYear(entry.getYear());
                        date.setMonth(entry.getMonth());
                        date.setDay(entry.getDay());
                        date.setDate(entry.getDate());
                        date.setPrice(entry.getPrice());
                        date.setType("1");
                        saveDates.add(date);
                    }
                }
                CarUploadDayGridEntry entry = rentEntries.get(i);
                if (entry != null) {
                    ServiceDate date = new ServiceDate();
                    date.setPubId(pubId);
                    date.setYear(entry.getYear());
                    date.setMonth(entry.getMonth());
                    date.setDay(entry.getDay());
                    date.setDate(entry.getDate());
                    date.setPrice(entry.getPrice());
                    date.setType("1");
                    saveDates.add(date);
                }
            }
            if (noRentEntries != null && !noRentEntries.isEmpty()) {
                int lastIndex = noRentEntries.size() - 1, i = 0;
                for (; i < lastIndex; i++) {
                    CarUploadDayGridEntry entry = noRentEntries.get(i);
                    if (entry != null) {
                        ServiceDate date = new ServiceDate();
                        date.setPubId(pubId);
                        date.setYear(entry.getYear());
                        date.setMonth(entry.getMonth());
                        date.setDay(entry.getDay());
                        date.setDate(entry.getDate());
                        // No-rent days always store price "0", whatever their subline shows.
                        date.setPrice("0");
                        date.setType("2");
                        saveDates.add(date);
                    }
                }
                CarUploadDayGridEntry entry = noRentEntries.get(i);
                if (entry != null) {
                    ServiceDate date = new ServiceDate();
                    date.setPubId(pubId);
                    date.setYear(entry.getYear());
                    date.setMonth(entry.getMonth());
                    date.setDay(entry.getDay());
                    date.setDate(entry.getDate());
                    date.setPrice("0");
                    date.setType("2");
                    saveDates.add(date);
                }
            }

            /*--------日历基础设置完成--------*/
            carData.deleteByPubId(pubId);
            // All of the listing's rows are deleted just before this insert, so saveDates must
            // hold every date to keep; that is why the stored ones were copied in first.
            carData.insertAll(saveDates);

            /*基础设置被设置完成后*/
            pubCarBase.removeBaseValue(pubId, 1);
            // Like the calls around it, this passes pubId with value 1, and runs only after the
            // rows are written.
            pubBase.updateStatus(pubId, 1);
            homePage.updateCarData(pubId, 1);
        }

        // With nothing kept or pending, no result is set, so the caller receives RESULT_CANCELED.
        if (!saveDates.isEmpty()) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("CAR_DATE_KEY", saveDates));
        }
        // Finishes in every case, whether or not anything was written.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_upload_calendar;
    }

    @Override
    protected void initViews() {
        // initData and initContent use these views, so this must run before them.
        backIv = (ImageView) findViewById(R.id.gobackIv);
        saveText = (TextView) findViewById(R.id.saveTv);
        pickerView = (DayPickerView) findViewById(R.id.pickerView);

        rentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
        cancelView = findViewById(R.id.cancleTv);
        sureView = findViewById(R.id.sureTv);
        canRentView = findViewById(R.id.canRentTv);
        // Rent mode is preselected, so the panel opens ready for a price.
        canRentView.setSelected(true);
        sureView = findViewById(R.id.sureTv);
        noRentView = findViewById(R.id.noRentTv);
        priceEdit = (EditText) findViewById(R.id.priceEt);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // A missing extra gives -1, which fails the check below and skips loading.
            pubId = getIntent().getIntExtra("ID_KEY", -1);
            price = getIntent().getStringExtra("PRICE_KEY");

            // Only the value 1 disables scrolling; a missing extra reads as 0.
            if (getIntent().getByteExtra("CALENDAR_PREVIEW_KEY", (byte) 0) == 1) {
                pickerView.disableScroll();
            }

            if (pubId > 0 && price != null && !price.isEmpty()) {
                // Only prices containing a dot go through trimming.
                if (price.contains(".")) {   //截去多余的零和小数点
                    price = NumberUtils.trimTrailingZeros( price);
                }
                // The dialog cannot be cancelled; the posted runnable dismisses it once the
                // adapter is attached.
                showLoadingNotCancelable();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the work if the activity is already finishing when the thread
                        // runs.
                        if (isFinishing())
                            return;
                        loadServiceData();
                        final ArrayList<BaseSimpleMonthTemplate> entries = buildMonthTemplates();

                        // The adapter and views are created and changed only on the main thread,
                        // through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new CarUploadCalendarAdapter(CarUploadCalendarActivity.this);
                                pickerView.setAdapter(adapter);
                                adapter.setItems(entries);
                                // The listener is attached last, after the adapter has items, so
                                // no selection can arrive while adapter is null.
                                pickerView.setOnGridEntrySelectkListener(gridSelectListener);
                                dismissLoadingDialog();
                            }
                        });
                    }
                }).start();
            }
        }

    }

    @Override
    protected void initContent() {
        // The back and save buttons go to this activity's onClick; the panel buttons go to
        // buttonClickListener.
        backIv.setOnClickListener(this);
        saveText.setOnClickListener(this);

        cancelView.setOnClickListener(buttonClickListener);
        sureView.setOnClickListener(buttonClickListener);
        canRentView.setOnClickListener(buttonClickListener);
        noRentView.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back leaves without saving, so pending days are dropped.
            case R.id.gobackIv:
                finish();
                break;
            case R.id.saveTv:
                save();
                break;
        }
    }
}
