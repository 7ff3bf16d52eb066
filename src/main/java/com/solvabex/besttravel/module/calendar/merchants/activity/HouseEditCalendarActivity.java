/*
 * Lets a merchant mark calendar days as priced or not for rent, then returns the combined list of
 * service dates to the caller. readIntentData merges three incoming date groups into one list and
 * builds the calendar from them. Tapping cells fills a live selection and opens the action panel,
 * where confirming applies a price or the no-rent colour and moves those cells into a per-type
 * stash. The first stash write also nulls the original dates being replaced. On save, returnResult
 * joins the surviving originals with records made from both stashes.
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
import com.solvabex.besttravel.module.calendar.merchants.adapter.HouseUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.HouseUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.HouseUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.generator.HouseEditCalendarDataGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseEditCalendarActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView mGobackView;
    private TextView mSaveView;
    private DayPickerView mPickerView;
    private HouseUploadCalendarAdapter mCalendarAdapter;
    private RelativeLayout mRentServiceLayout;
    private View mCancelView;
    private View mSureView;
    private View mRentView;
    private View mNoRentView;
    private EditText mPriceEdit;

    // 从上一页传入的原有服务日期
    private List<ServiceDate> mServiceDates;
    private int mPubId;
    /**
     * Base price from the intent, passed through NumberUtils.trimTrailingZeros before the calendar
     * generator receives it; it stays null when the extra is absent.
     */
    private String mPrice;

    // 当前选中的日期单元格
    private ArrayList<HouseUploadDayGridEntry> mSelectedEntries;
    // 按类型缓存已设置的单元格：0 为设置价格，1 为不可出租
    private SparseArray<ArrayList<HouseUploadDayGridEntry>> mSelectedEntriesByType;

    /**
     * Receives cell taps from the picker view. Selections grow mSelectedEntries and deselections
     * shrink it, so the list mirrors what is currently picked until a confirm moves it into a
     * stash.
     */
    private DayPickerView.GridEntrySelectListener<HouseUploadItemBean, HouseUploadDayGridEntry> mGridEntryListener = new DayPickerView.GridEntrySelectListener<HouseUploadItemBean, HouseUploadDayGridEntry>() {

        @Override
        public void onSelected(HouseUploadItemBean item, HouseUploadDayGridEntry entry) {
            // 空的日期无效，不做处理
            if (entry == null || !entry.isNoUsedGrid()) {
                // 添加选中该card信息
                addSelectedEntry(entry);
                // The panel is reset to rent mode only when it opens. Further taps while it is
                // visible keep whatever mode the user has switched to.
                if (!isPickerVisible()) {
                    // 如果选择器不显示，则初始化选中确定按钮并显示，操作菜单
                    selectCanRent();
                    showPickerPanel();
                }
            }
        }

        @Override
        public void onDeselected(HouseUploadItemBean item, HouseUploadDayGridEntry entry) {
            // Removes the first element equal to the entry. A missing entry or a null list is
            // ignored.
            removeSelectedEntry(entry);
        }
    };

    /**
     * Handles only the four buttons inside the action panel; the top-bar buttons go to the
     * activity's own onClick.
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancleTv:
                    hidePickerPanel();
                    break;
                case R.id.sureTv:
                    savePrice();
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
     * 切换到可以出租的模式：
     */
    private void selectCanRent() {
        if (!mRentView.isSelected()) {
            mRentView.setSelected(true);
            mNoRentView.setSelected(false);
        }
        // The edit box may have been disabled by selectNoRent, so it is re-enabled and focused
        // every time, even when rent mode was already selected.
        mPriceEdit.setEnabled(true);
        mPriceEdit.setFocusable(true);
        mPriceEdit.setFocusableInTouchMode(true);
        mPriceEdit.requestFocus();
    }

    /**
     * 切换到不可出租：
     */
    private void selectNoRent() {
        if (!mNoRentView.isSelected()) {
            mNoRentView.setSelected(true);
            mRentView.setSelected(false);
        }
        // The typed text is left in place when switching modes, and confirmExit later treats any
        // remaining text as an unconfirmed change.
        if (mPriceEdit.isEnabled()) {
            // 设置不可编辑
            mPriceEdit.setEnabled(false);
        }
    }

    /**
     * 确认按钮：将输入的价格或不可出租状态应用到选中的日期
     */
    private void savePrice() {
        // The rent check comes first, so the no-rent branch runs only when rent mode is off. In
        // no-rent mode with nothing selected, the confirm does nothing and gives no toast.
        if (mRentView.isSelected()) {
            if (mSelectedEntries == null || mSelectedEntries.isEmpty()) {
                ToastUtils.showToast(this, R.string.no_selected_day);
                return;
            }

            String value = mPriceEdit.getText().toString().trim();
            if (!value.isEmpty()) {
                // Each selected cell's subline becomes the price_format resource filled with the
                // trimmed text; for input "  300 " the argument is "300".
                String valueWithYuan = getString(R.string.price_format);
                int size = mSelectedEntries.size();
                for (int i = 0; i < size; i++) {
                    HouseUploadDayGridEntry entry = mSelectedEntries.get(i);
                    if (entry != null) {
                        // 更新单元格价格显示
                        entry.setSubline(String.format(valueWithYuan, value));
                        // 将未选中状态更新到内存
                        entry.setSelected(false);
                        // Resetting to white also clears a no-rent colour set by an earlier
                        // confirm, so a cell can switch from no-rent back to priced.
                        entry.setGridDefaultBgColor(Color.WHITE);
                    }
                }
                // Must run after the loop and before notifyDataSetChanged: it empties
                // mSelectedEntries, and the redraw then shows the updated cells with no live
                // selection.
                stashPriceEntries(mSelectedEntries);
                // 刷新日历显示
                mCalendarAdapter.notifyDataSetChanged();
                // 价格设置成功后清空价格框
                mPriceEdit.setText("");

                hidePickerPanel();
            } else {
                ToastUtils.showToast(this, R.string.please_input_price);
            }
        } else if (mNoRentView.isSelected() && mSelectedEntries != null && !mSelectedEntries.isEmpty()) {
            // 不出租则直接将颜色设置为不能出租的蒙板
            int noRentColor = getColorCompat(R.color.house_calendar_no_rent);
            int size = mSelectedEntries.size();
            for (int i = 0; i < size; i++) {
                HouseUploadDayGridEntry entry = mSelectedEntries.get(i);
                if (entry != null) {
                    entry.setSelected(false);
                    // Only the colour is changed here; the subline from an earlier price confirm
                    // is not touched.
                    if (entry.getGridDefaultBgColor() != noRentColor) {
                        entry.setGridDefaultBgColor(noRentColor);
                    }
                }
            }
            // The same stash step as the price branch, but into key 1, which returnResult turns
            // into type "2" records with price "0".
            stashNoRentEntries(mSelectedEntries);
            mCalendarAdapter.notifyDataSetChanged();
            hidePickerPanel();
        }
    }

    /**
     * 将价格设置的cardEntry进行数据保存，用于结果保存使用，到时候结果统一设置时进行控制
     */
    private void stashPriceEntries(ArrayList<HouseUploadDayGridEntry> entries) {
        if (mSelectedEntriesByType == null) {
            mSelectedEntriesByType = new SparseArray<>(2);
        }
        // Runs before the add so that a cell already stashed under either key is dropped first.
        // Without it, a cell priced twice would be listed twice, and a cell moved to no-rent would
        // stay in the price list too.
        forgetEarlierDates(entries);

        ArrayList<HouseUploadDayGridEntry> priceEntries = mSelectedEntriesByType.get(0);
        if (priceEntries == null) {
            priceEntries = new ArrayList<>();
            mSelectedEntriesByType.put(0, priceEntries);
        }
        // Entries are moved, not copied: clearing the live selection list means the next confirm
        // starts from an empty selection.
        priceEntries.addAll(entries);
        // Clearing the caller's list here is what empties mSelectedEntries after each confirm.
        entries.clear();
    }

    /**
     * 将选中的无效状态项缓存到一个集合中
     */
    private void stashNoRentEntries(ArrayList<HouseUploadDayGridEntry> entries) {
        if (mSelectedEntriesByType == null) {
            mSelectedEntriesByType = new SparseArray<>(2);
        }
        // The same dedupe as in stashPriceEntries, so key 0 and key 1 never hold the same cell.
        forgetEarlierDates(entries);
        ArrayList<HouseUploadDayGridEntry> noRentEntries = mSelectedEntriesByType.get(1);
        if (noRentEntries == null) {
            noRentEntries = new ArrayList<>();
            mSelectedEntriesByType.put(1, noRentEntries);
        }
        noRentEntries.addAll(entries);
        entries.clear();
    }

    private void addSelectedEntry(HouseUploadDayGridEntry entry) {
        // Created lazily because nothing is selected until the first tap.
        if (mSelectedEntries == null) {
            mSelectedEntries = new ArrayList<>();
        }
        mSelectedEntries.add(entry);
    }

    /**
     * Confirmed cells replace what they had: they leave both stashes, so a date confirmed twice
     * gives one result record, and an original date's slot is nulled instead of removed so that
     * the edit indexes held by other cells still point at the right positions. returnResult skips
     * nulls.
     */
    private void forgetEarlierDates(ArrayList<HouseUploadDayGridEntry> entries) {
        // removeAll uses equals, so this drops any stashed cell matching one being confirmed, from
        // whichever type list holds it.
        for (int i = 0; i < mSelectedEntriesByType.size(); i++) {
            mSelectedEntriesByType.valueAt(i).removeAll(entries);
        }
        // mServiceDates must already be set, which happens only when readIntentData found an
        // intent. An edit index of -1 or one past the end is skipped. For example, with 3 inter
        // dates and 2 pre-payment dates, index 3 nulls the first pre-payment date.
        for (HouseUploadDayGridEntry entry : entries) {
            if (entry != null && entry.getEditIndex() != -1
                    && entry.getEditIndex() < mServiceDates.size()) {
                mServiceDates.set(entry.getEditIndex(), null);
            }
        }
    }

    private void removeSelectedEntry(HouseUploadDayGridEntry entry) {
        if (mSelectedEntries != null) {
            mSelectedEntries.remove(entry);
        }
    }

    /**
     * 隐藏日历操作面板
     */
    private void hidePickerPanel() {
        // Cancel uses this too and does not clear mSelectedEntries. Cells picked before a cancel
        // are still applied by the next confirm unless they are deselected.
        mRentServiceLayout.setVisibility(View.GONE);
        // 手动隐藏键盘
        if (mPriceEdit.isFocusable()) {
            KeyboardUtils.hideKeyboard(mPriceEdit);
        }
    }

    /**
     * The panel's visibility doubles as the flag for whether a selection session is open.
     */
    private boolean isPickerVisible() {
        return mRentServiceLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示日历操作面板
     */
    private void showPickerPanel() {
        // Guarded so a repeated call does not reset the visibility that is already set.
        if (mRentServiceLayout.getVisibility() != View.VISIBLE) {
            mRentServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_edit_calendar;
    }

    @Override
    protected void initViews() {
        mGobackView = (ImageView) findViewById(R.id.gobackIv);
        mSaveView = (TextView) findViewById(R.id.saveTv);
        mPickerView = (DayPickerView) findViewById(R.id.pickerView);

        mRentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
        mCancelView = findViewById(R.id.cancleTv);
        mSureView = findViewById(R.id.sureTv);
        mRentView = findViewById(R.id.canRentTv);
        // Rent mode is the starting state, matching what selectCanRent sets when the panel first
        // opens.
        mRentView.setSelected(true);
        mSureView = findViewById(R.id.sureTv);
        mNoRentView = findViewById(R.id.noRentTv);
        mPriceEdit = (EditText) findViewById(R.id.priceEt);
    }

    @Override
    protected void initData() {
        readIntentData();
    }

    private void readIntentData() {
        if (getIntent() != null) {

            // A byte value of 1 marks preview mode; any other value, including the default 0,
            // leaves scrolling on.
            byte type = getIntent().getByteExtra("CALENDAR_PREVIEW_KEY", (byte) 0);
            // 预览状态不能滚动
            if (type == 1) {
                mPickerView.disableScroll();
            }

            Serializable interOrderDay = getIntent().getSerializableExtra("EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY");
            Serializable preOrderDay = getIntent().getSerializableExtra("EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY");
            Serializable specialOrderDay = getIntent().getSerializableExtra("EDIT_DATE_ENTRY_INTER_SPECIAL_KEY");
            mPrice = getIntent().getStringExtra("PRICE_KEY");
            if (mPrice != null && !TextUtils.isEmpty(mPrice)) {
                mPrice = NumberUtils.trimTrailingZeros(mPrice);
            }

            // The three groups are appended in the order inter, pre-payment, special. The edit
            // indexes used in forgetEarlierDates are positions in this combined list.
            mServiceDates = new ArrayList<>();
            List<ServiceDate> interServiceDates = null;
            if (interOrderDay != null) {
                // The cast to ArrayList is unchecked for its element type. An extra that is not an
                // ArrayList throws ClassCastException, which is swallowed and leaves that group
                // null, so it is neither merged nor passed to the calendar.
                try {
                    interServiceDates = (ArrayList<ServiceDate>) interOrderDay;
                    if (interServiceDates != null) {
                        mServiceDates.addAll(interServiceDates);
                    }
                } catch (Exception e) {
                }
            }
            List<ServiceDate> preServiceDates = null;
            if (preOrderDay != null) {
                try {
                    preServiceDates = (ArrayList<ServiceDate>) preOrderDay;
                    if (preServiceDates != null) {
                        mServiceDates.addAll(preServiceDates);
                    }
                } catch (Exception e) {
                }
            }

            List<ServiceDate> specialServiceDates = null;
            if (specialOrderDay != null) {
                try {
                    specialServiceDates = (ArrayList<ServiceDate>) specialOrderDay;
                    if (specialServiceDates != null) {
                        mServiceDates.addAll(specialServiceDates);
                    }
                } catch (Exception e) {
                }
            }

            // 初始化
            initCalendar(interServiceDates, preServiceDates, specialServiceDates);
        }
    }

    /**
     * 初始化日历
     */
    private void initCalendar(List<ServiceDate> interServiceDates, List<ServiceDate> preServiceDates, List<ServiceDate> specialServiceDates) {
        // The adapter is attached before items are set, and the selection listener is registered
        // last, so taps only arrive once the calendar data exists.
        mCalendarAdapter = new HouseUploadCalendarAdapter(this);
        mPickerView.setAdapter(mCalendarAdapter);

        // The generator gets a fresh CalendarBean each time, so the calendar is rebuilt from the
        // intent data and not from any earlier state.
        ArrayList houseEditCalendarDataModels = new HouseEditCalendarDataGenerator(this).buildHouseEditCalendar(
                new CalendarBean(), interServiceDates, preServiceDates, specialServiceDates, mPrice);
        mCalendarAdapter.setItems(houseEditCalendarDataModels);
        mPickerView.setOnGridEntrySelectkListener(mGridEntryListener);
    }

    @Override
    protected void initContent() {
        // The top-bar views route to this activity's onClick, unlike the panel buttons.
        mGobackView.setOnClickListener(this);
        mSaveView.setOnClickListener(this);

        mCancelView.setOnClickListener(mButtonClickListener);
        mSureView.setOnClickListener(mButtonClickListener);
        mRentView.setOnClickListener(mButtonClickListener);
        mNoRentView.setOnClickListener(mButtonClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                // Going back finishes without setResult, so no edits are returned.
                finish();
                break;
            case R.id.saveTv:
                // 保存结果
                confirmExit();
                break;
        }
    }

    /**
     * 是否进行提示
     */
    private void confirmExit() {
        // 价格框还有未确认的输入时提示
        if (!TextUtils.isEmpty(mPriceEdit.getText().toString().trim())) {
            // Saving is blocked while the price box holds text, because that price has not yet
            // been applied to any cell with the confirm button.
            ToastUtils.showToast(this, "您还没有确定修改！");
        } else {
            returnResult();
        }
    }

    /**
     * Builds the result in a fixed order: surviving original dates first, then price records, then
     * no-rent records.
     */
    private void returnResult() {
        // 返回结果
        ArrayList<ServiceDate> serviceDates = new ArrayList<>();
        // 保留原有的服务日期
        if (mServiceDates != null && !mServiceDates.isEmpty()) {
            // Slots nulled by forgetEarlierDates are skipped here, so replaced originals do not
            // reach the caller.
            int size = mServiceDates.size();
            for (int i = 0; i < size; i++) {
                ServiceDate serviceDate = mServiceDates.get(i);
                if (serviceDate != null) {
                    serviceDates.add(serviceDate);
                }
            }
        }

        // Key 0 holds price cells and key 1 holds no-rent cells; either may be absent if that mode
        // was never confirmed.
        if (mSelectedEntriesByType != null && mSelectedEntriesByType.size() > 0) {
            ArrayList<HouseUploadDayGridEntry> priceEntries = mSelectedEntriesByType.get(0); // 设置价格 type=1
            ArrayList<HouseUploadDayGridEntry> noRentEntries = mSelectedEntriesByType.get(1); // 不可出租 type=2
            if (priceEntries != null && !priceEntries.isEmpty()) {
                // The loop stops one short and the last element is handled after it, so every
                // element is still visited. With 3 entries, the loop covers indexes 0 and 1 and
                // the tail covers index 2.
                int size = priceEntries.size() - 1;
                int i = 0;
                for (; i < size; i++) {
                    HouseUploadDayGridEntry entry = priceEntries.get(i);
                    if (entry != null) {
                        ServiceDate serviceDate = new ServiceDate();
                        serviceDate.setPubId(mPubId);
                        serviceDate.setYear(entry.getYear());
                        serviceDate.setMonth(entry.getMonth());
                        serviceDate.setDay(entry.getDay());
                        serviceDate.setDate(entry.getDate());
                        // The price is read back from the subline, which holds the text typed into
                        // the edit box when the cell was confirmed.
                        serviceDate.setPrice(entry.getPrice());
                        // Priced days are sent as type "1" with the price read from the cell.
                        serviceDate.setType("1");

                        serviceDates.add(serviceDate);
                    }
                }

                // 最后一项
                HouseUploadDayGridEntry entry = priceEntries.get(i);
                if (entry != null) {
                    ServiceDate serviceDate = new ServiceDate();
                    serviceDate.setPubId(mPubId);
                    serviceDate.setYear(entry.getYear());
                    serviceDate.setMonth(entry.getMonth());
                    serviceDate.setDay(entry.getDay());
                    serviceDate.setDate(entry.getDate());
                    serviceDate.setPrice(entry.getPrice());
                    serviceDate.setType("1");

                    serviceDates.add(serviceDate);
                }
            }

            if (noRentEntries != null && !noRentEntries.isEmpty()) {
                // Same split as the price list: the loop covers all but the last entry, which the
                // tail handles.
                int size = noRentEntries.size() - 1;
                int i = 0;
                for (; i < size; i++) {
                    HouseUploadDayGridEntry entry = noRentEntries.get(i);
                    if (entry != null) {
                        ServiceDate serviceDate = new ServiceDate();
                        serviceDate.setPubId(mPubId);
                        serviceDate.setYear(entry.getYear());
                        serviceDate.setMonth(entry.getMonth());
                        serviceDate.setDay(entry.getDay());
                        serviceDate.setDate(entry.getDate());
                        // No-rent days carry a fixed price of "0" and type "2", whatever the cell
                        // shows.
                        serviceDate.setPrice("0");
                        serviceDate.setType("2");
                        serviceDates.add(serviceDate);
                    }
                }

                // 最后一项
                HouseUploadDayGridEntry entry = noRentEntries.get(i);
                if (entry != null) {
                    ServiceDate serviceDate = new ServiceDate();
                    serviceDate.setPubId(mPubId);
                    serviceDate.setYear(entry.getYear());
                    serviceDate.setMonth(entry.getMonth());
                    serviceDate.setDay(entry.getDay());
                    serviceDate.setDate(entry.getDate());
                    serviceDate.setPrice("0");
                    serviceDate.setType("2");
                    serviceDates.add(serviceDate);
                }
            }
        }

        // When nothing is collected, no result is set, so the caller receives the default
        // cancelled result with no data.
        if (!serviceDates.isEmpty()) {
            // The list goes back under CAR_DATE_KEY as a Serializable ArrayList of ServiceDate.
            setResult(RESULT_OK, new Intent().putExtra("CAR_DATE_KEY", serviceDates));
        }
        finish();
    }

}
