/*
 * Lets a merchant mark days of one listing as rentable at a price or as not rentable, then writes
 * the whole set of days for that listing to the local database. initData reads the listing id and
 * base price from the Intent, loads the stored ServiceDate records and builds the month grid on a
 * worker thread, then attaches the adapter on the main thread. Tapped days collect in
 * selectedEntries; the confirm button colours them and moves them into one of two groups, nulling
 * their earlier records in serviceDates. The save button merges the surviving old records with
 * both groups, replaces the database rows, returns the list to the caller and finishes.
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
import com.solvabex.besttravel.db.dao.house.impl.HouseDateImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.adapter.HouseUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.HouseUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.HouseUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.generator.HouseCalendarDataGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布房源时的日历选择<br>
 */
public class HouseUploadCalendarActivity extends AppBaseActivity implements
        View.OnClickListener {

    private ImageView backIv;
    private TextView saveTv;

    private DayPickerView pickerView;
    private RelativeLayout rentServiceLayout;
    private View cancelTv;
    private View sureTv;
    private View canRentTv, noRentTv;
    private EditText priceEt;

    /**
     * Created only on the main thread once the calendar data is built, so it stays null if
     * initData returns early.
     */
    private HouseUploadCalendarAdapter adapter;
    private String priceText;

    private HouseDateImpl houseDateDao;// 数据库操作的助手对象
    private PubBaseImpl pubBaseDao;
    private PubHouseImpl pubHouseDao;

    private ArrayList<HouseUploadDayGridEntry> selectedEntries; // 当前分页下被选中的Entries,用于执行“可租”或“不可租”操作
    private SparseArray<ArrayList<HouseUploadDayGridEntry>> selectedEntriesByType; // 按类型区分选中或未选中的数据,key为类型(0为可出租,1为不可出租)

    /**
     * Records loaded for pubId; positions matter because entries' edit indexes point into this
     * list, so slots are nulled rather than removed.
     */
    private List<ServiceDate> serviceDates;
    /**
     * Stays -1 until initData reads a positive id from the Intent.
     */
    private int pubId = -1;
    /**
     * Created with the activity, so its posts run on the main thread; the worker thread uses it to
     * touch views.
     */
    private Handler handler = new Handler();

    /**
     * Appends without a duplicate check; the list is created lazily on the first tap.
     */
    private void addSelectedEntry(HouseUploadDayGridEntry entry) {
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<HouseUploadDayGridEntry>();
        }
        selectedEntries.add(entry);
    }

    /**
     * Submitted days replace what they had: they leave both groups, and the slot at the entry's
     * edit index is set to null instead of removed, so the positions that other entries' edit
     * indexes point to stay valid; saveCalendar later drops the null slots, so the day is no
     * longer saved from its old record.
     */
    private void forgetEarlierDates(ArrayList<HouseUploadDayGridEntry> entries) {
        // Covers however many groups exist so far, zero, one or two; removeAll matches by the
        // entries' equals.
        for (int i = 0; i < selectedEntriesByType.size(); i++)
            selectedEntriesByType.valueAt(i).removeAll(entries);
        for (HouseUploadDayGridEntry entry : entries) {
            // An edit index of -1, or one past the end of the list, has no earlier record to drop,
            // so it is skipped.
            if (entry != null && entry.getEditIndex() != -1
                    && entry.getEditIndex() < serviceDates.size())
                serviceDates.set(entry.getEditIndex(), null);// 替换成null,而不是添加
        }
    }

    /**
     * ArrayList.remove drops only the first equal occurrence; nothing happens before any day has
     * been tapped.
     */
    private void removeSelectedEntry(HouseUploadDayGridEntry entry) {
        if (selectedEntries != null) {
            selectedEntries.remove(entry);
        }
    }

    /**
     * Group key 0 holds rentable days, which saveCalendar writes with type "1"; the earlier
     * records and group membership of these days are dropped first, so a day sits in one group
     * only.
     */
    private void addToFirstGroup(ArrayList<HouseUploadDayGridEntry> entries) {
        if (selectedEntriesByType == null) {
            selectedEntriesByType = new SparseArray<ArrayList<HouseUploadDayGridEntry>>(
                    2);
        }
        forgetEarlierDates(entries);

        ArrayList<HouseUploadDayGridEntry> groupEntries = selectedEntriesByType
                .get(0);
        if (groupEntries == null) {
            groupEntries = new ArrayList<HouseUploadDayGridEntry>();
            selectedEntriesByType.put(0, groupEntries);
        }
        // The entries move into the group and the source list is emptied, so the next selection
        // starts from an empty list.
        groupEntries.addAll(entries);
        entries.clear();
    }

    /**
     * Same steps as addToFirstGroup but into group key 1, which saveCalendar writes as type "2"
     * with price "0".
     */
    private void addToSecondGroup(ArrayList<HouseUploadDayGridEntry> entries) {
        if (selectedEntriesByType == null) {
            selectedEntriesByType = new SparseArray<ArrayList<HouseUploadDayGridEntry>>(
                    2);
        }
        forgetEarlierDates(entries);
        ArrayList<HouseUploadDayGridEntry> groupEntries = selectedEntriesByType
                .get(1);
        if (groupEntries == null) {
            groupEntries = new ArrayList<HouseUploadDayGridEntry>();
            selectedEntriesByType.put(1, groupEntries);
        }
        groupEntries.addAll(entries);
        entries.clear();
    }

    /**
     * Receives taps from the picker; the listener is attached only after the adapter has its
     * items.
     */
    private DayPickerView.GridEntrySelectListener<HouseUploadItemBean, HouseUploadDayGridEntry> gridEntrySelectListener = new DayPickerView.GridEntrySelectListener<HouseUploadItemBean, HouseUploadDayGridEntry>() {

        @Override
        public void onSelected(HouseUploadItemBean item,
                               HouseUploadDayGridEntry entry) {
            addSelectedEntry(entry);
            // The first tap while the panel is hidden opens it with "can rent" preselected; later
            // taps only add to the selection and leave the current choice alone.
            if (!isPricePanelVisible()) {
                selectCanRent();
                showPricePanel();
            }
        }

        @Override
        public void onDeselected(HouseUploadItemBean item,
                                 HouseUploadDayGridEntry entry) {
            removeSelectedEntry(entry);
        }
    };

    private View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel only hides the panel; selectedEntries is kept, so the next confirm still
                // includes those days.
                case R.id.cancleTv:
                    hidePricePanel();
                    break;
                case R.id.sureTv:
                    submitSelection();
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
        return R.layout.activity_house_upload_calendar;
    }

    @Override
    protected void initViews() {
        backIv = (ImageView) findViewById(R.id.gobackIv);
        saveTv = (TextView) findViewById(R.id.saveTv);

        pickerView = (DayPickerView) findViewById(R.id.pickerView);

        rentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
        cancelTv = findViewById(R.id.cancleTv);
        sureTv = findViewById(R.id.sureTv);
        canRentTv = findViewById(R.id.canRentTv);
        canRentTv.setSelected(true);// 默认选中为“可出租”
        sureTv = findViewById(R.id.sureTv);
        noRentTv = findViewById(R.id.noRentTv);
        priceEt = (EditText) findViewById(R.id.priceEt);
    }

    @Override
    protected void initData() {
        // Without a valid id and a non-empty price, no data is loaded and no adapter is set.
        if (getIntent() == null)
            return;
        pubId = getIntent().getIntExtra("ID_KEY", -1);
        priceText = getIntent().getStringExtra("PRICE_KEY");
        if (pubId <= 0 || priceText == null || priceText.isEmpty())
            return;
        // Trimming is applied only to prices with a decimal point.
        if (priceText.contains(".")) {
            // 去掉最后面的多余的0
            priceText = NumberUtils.trimTrailingZeros(priceText);
        }

        // 1代表为预览状态
        if (getIntent().getByteExtra("CALENDAR_PREVIEW_KEY",
                (byte) 0) == 1)
            pickerView.disableScroll();

        // The dialog cannot be cancelled, so the user waits until the main-thread post dismisses
        // it.
        showLoadingNotCancelable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skips the database and grid work if the activity is already closing.
                if (isFinishing())
                    return;
                initDaos();
                final ArrayList<BaseSimpleMonthTemplate> calendarDataSource = buildCalendarData();
                // Adapter setup runs on the main thread because views may not be changed from the
                // worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new HouseUploadCalendarAdapter(
                                HouseUploadCalendarActivity.this);
                        pickerView.setAdapter(adapter);
                        adapter.setItems(calendarDataSource);

                        pickerView
                                .setOnGridEntrySelectkListener(gridEntrySelectListener);

                        dismissLoadingDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread; serviceDates must be loaded before buildCalendarData, which reads
     * it.
     */
    private void initDaos() {
        pubBaseDao = new PubBaseImpl(this);
        pubHouseDao = new PubHouseImpl(this);
        houseDateDao = new HouseDateImpl(this);
        serviceDates = houseDateDao.findByHouseId(pubId);
    }

    /**
     * 功能：提交被选中(即“可租”/“不可租”)的日期<br>
     */
    private void submitSelection() {
        // Acts on whichever of the two mutually exclusive choices is selected; if neither is,
        // nothing happens.
        if (canRentTv.isSelected()) {
            // 可租
            if (selectedEntries == null || selectedEntries.isEmpty()) {
                ToastUtils.showToast(this, R.string.no_selected_day);
            } else {
                // Rentable days need both a selection and a non-empty price; each missing item
                // shows its own toast and leaves the selection untouched.
                final String price = priceEt.getText().toString().trim();
                if (!price.isEmpty()) {
                    String priceDesc = getString(R.string.price_format);
                    HouseUploadDayGridEntry entry;
                    int size = selectedEntries.size();
                    for (int i = 0; i < size; i++) {
                        entry = selectedEntries.get(i);
                        if (entry == null)
                            continue;
                        entry.setSubline(String.format(priceDesc, price));// 出租价格
                        // Clearing the selected flag and setting a white background marks the day
                        // as confirmed rentable in the grid.
                        entry.setSelected(false);
                        entry.setGridDefaultBgColor(Color.WHITE);
                        // 选定可出租后，定义为白色背景
                    }
                    // This also empties selectedEntries, because that same list object is passed
                    // and cleared.
                    addToFirstGroup(selectedEntries);
                    adapter.notifyDataSetChanged();
                    priceEt.setText("");// 清空价格输入框
                    hidePricePanel();
                } else {
                    ToastUtils.showToast(this, R.string.please_input_price);
                }
            }
        } else if (noRentTv.isSelected()) {
            // 不可租
            if (selectedEntries == null || selectedEntries.isEmpty()) {
                // Unlike the rentable branch, an empty selection returns silently and no price is
                // needed.
                return;
            }
            int noRentColor = getColorCompat(R.color.house_calendar_no_rent);
            HouseUploadDayGridEntry entry;
            int size = selectedEntries.size();
            for (int i = 0; i < size; i++) {
                entry = selectedEntries.get(i);
                if (entry == null)
                    continue;
                entry.setSelected(false);
                // 确保不出租背景色是统一的
                if (entry.getGridDefaultBgColor() != noRentColor)
                    entry.setGridDefaultBgColor(noRentColor);
            }
            // Moves the days into group key 1 and empties selectedEntries, so the next taps start
            // a new selection.
            addToSecondGroup(selectedEntries);
            adapter.notifyDataSetChanged();
            hidePricePanel();
        }
    }

    /**
     * Re-enables and focuses the price field that selectNoRent disabled.
     */
    private void selectCanRent() {
        if (!canRentTv.isSelected()) {
            canRentTv.setSelected(true);// 标记为“可出租”
            noRentTv.setSelected(false);
        }

        priceEt.setEnabled(true);
        priceEt.setFocusable(true);
        priceEt.setFocusableInTouchMode(true);
        priceEt.requestFocus();
    }

    /**
     * Disables the price field but leaves it focusable, so hidePricePanel still hides the keyboard
     * afterwards.
     */
    private void selectNoRent() {
        if (!noRentTv.isSelected()) {
            noRentTv.setSelected(true);
            canRentTv.setSelected(false);
        }

        if (priceEt.isEnabled())
            priceEt.setEnabled(false);
    }

    /**
     * 保存日历
     */
    private void onSaveClick() {
        saveCalendar();
    }

    /**
     * The keyboard is hidden only when the price field can take focus.
     */
    private void hidePricePanel() {
        rentServiceLayout.setVisibility(View.GONE);
        if (priceEt.isFocusable()) {
            KeyboardUtils.hideSoftInput(priceEt);
        }
    }

    /**
     * 构造本地日历
     */
    private ArrayList<BaseSimpleMonthTemplate> buildCalendarData() {
        // A fresh CalendarBean is passed each time; the months come from the loaded serviceDates
        // and the trimmed priceText.
        CalendarBean _bean = new CalendarBean();
        return (ArrayList<BaseSimpleMonthTemplate>) new HouseCalendarDataGenerator(this).buildHouseCalendar(_bean,
                serviceDates, priceText);
    }

    /**
     * Only VISIBLE counts as open; INVISIBLE and GONE both count as closed.
     */
    private boolean isPricePanelVisible() {
        return rentServiceLayout.getVisibility() == View.VISIBLE;
    }

    private void showPricePanel() {
        if (rentServiceLayout.getVisibility() != View.VISIBLE) {
            rentServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用来保存日历<br/>
     * <ol>
     * <b>保存规则:</b>
     * <li>总是删除原有时间,新添加该日历的时间</li>
     * </ol>
     */
    private void saveCalendar() {
        // This local list shadows the field: it starts with the old records that survived,
        // skipping the slots nulled for resubmitted days.
        final ArrayList<ServiceDate> serviceDates = new ArrayList<ServiceDate>();
        if (this.serviceDates != null && !this.serviceDates.isEmpty()) {
            int size = this.serviceDates.size();
            ServiceDate serviceDate;
            for (int i = 0; i < size; i++) {
                serviceDate = this.serviceDates.get(i);
                if (serviceDate != null)
                    serviceDates.add(serviceDate);
            }
        }

        // The database is written only after at least one group exists, that is, after one
        // confirm; otherwise the old records are only returned to the caller.
        if (selectedEntriesByType != null && selectedEntriesByType.size() > 0) {
            // type=1可用，价格可为0，
            ArrayList<HouseUploadDayGridEntry> availableEntries = selectedEntriesByType
                    .get(0);
            // type=2不可用，价格可为0
            ArrayList<HouseUploadDayGridEntry> unavailableEntries = selectedEntriesByType
                    .get(1);

            HouseUploadDayGridEntry entry;
            ServiceDate serviceDate;
            if (availableEntries != null && !availableEntries.isEmpty()) {
                // 可租的保存到数据库
                for (int i = 0, size = availableEntries.size() - 1; i < size; i++) {
                    entry = availableEntries.get(i);
                    if (entry == null)
                        continue;
                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(pubId);

                    serviceDate.setYear(entry.getYear());
                    serviceDate.setMonth(entry.getMonth());
                    serviceDate.setDay(entry.getDay());
                    serviceDate.setDate(entry.getDate());
                    serviceDate.setPrice(entry.getPrice());
                    serviceDate.setType("1");
                    serviceDates.add(serviceDate);
                }// for
                // The group is known to be non-empty here, so the last index is at least 0.
                entry = availableEntries.get(availableEntries.size() - 1);
                if (entry != null) {
                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(pubId);

                    serviceDate.setYear(entry.getYear());
                    serviceDate.setMonth(entry.getMonth());
                    serviceDate.setDay(entry.getDay());
                    serviceDate.setDate(entry.getDate());
                    serviceDate.setPrice(entry.getPrice());
                    serviceDate.setType("1");
                    serviceDates.add(serviceDate);
                }
            }// if
            if (unavailableEntries != null && !unavailableEntries.isEmpty()) {
                // 不可租的保存到数据库
                for (int i = 0, size = unavailableEntries.size() - 1; i < size; i++) {
                    entry = unavailableEntries.get(i);
                    if (entry == null)
                        continue;
                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(pubId);
                    serviceDate.setYear(entry.getYear());
                    serviceDate.setMonth(entry.getMonth());
                    serviceDate.setDay(entry.getDay());
                    serviceDate.setDate(entry.getDate());
                    // Days that cannot be rented are always stored with price "0" and type "2",
                    // whatever the entry holds.
                    serviceDate.setPrice("0");
                    serviceDate.setType("2");
                    serviceDates.add(serviceDate);
                }// for
                entry = unavailableEntries.get(unavailableEntries.size() - 1);
                if (entry != null) {
                    serviceDate = new ServiceDate();
                    serviceDate.setPubId(pubId);
                    serviceDate.setYear(entry.getYear());
                    serviceDate.setMonth(entry.getMonth());
                    serviceDate.setDay(entry.getDay());
                    serviceDate.setDate(entry.getDate());
                    serviceDate.setPrice("0");
                    serviceDate.setType("2");
                    serviceDates.add(serviceDate);
                }
            }// if
            // 执行更新数据库,并更新status
            houseDateDao.deleteByHouseId(pubId);
            houseDateDao.saveAll(serviceDates);
            pubHouseDao.updateVisible(pubId, 1);// 设为发布出去，即可租或不可租
            pubBaseDao.updateStatus(pubId, 1);// 经营状态
        }
        // When nothing is left to return, no result is set and the caller gets the default
        // cancelled result.
        if (!serviceDates.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("CAR_DATE_KEY", serviceDates);
            setResult(RESULT_OK, data);
        }
        // 销毁自己
        finish();
    }

    /**
     * The activity handles back and save; the panel's four buttons go to actionClickListener.
     */
    @Override
    protected void initContent() {
        backIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        cancelTv.setOnClickListener(actionClickListener);
        sureTv.setOnClickListener(actionClickListener);
        canRentTv.setOnClickListener(actionClickListener);
        noRentTv.setOnClickListener(actionClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without saving anything.
            case R.id.gobackIv:
                finish();
                break;
            case R.id.saveTv:
                onSaveClick();
                break;
            default:
                break;
        }
    }

}
