/*
 * Lets a keeper edit per-day rental prices on a month calendar and send the changes back. initData
 * reads the keeper id and base price from the intent, loads the existing special dates, and
 * applyCalendarData turns them into months for the DayPickerView adapter. Tapped days collect in
 * selectedEntries and open the price panel; confirming moves them into the priced group (key 0) or
 * the not-rentable group (key 1) of selectedGroups, nulling any earlier special entry for those
 * days. Saving merges the remaining specialDates with both groups into ModifyDate records and
 * posts them.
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
import app.util.ToastUtils;
import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.adapter.ManagerUploadCalendarAdapter;
import com.solvabex.besttravel.module.calendar.merchants.bean.CalendarModifyBean;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadItemBean;
import com.solvabex.besttravel.module.calendar.merchants.bean.ModifyDate;
import com.solvabex.besttravel.module.calendar.merchants.generator.ManagerModifyCalendarDataGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagerCalendarModifyActivity extends AppBaseActivity implements
    View.OnClickListener {
  private EditText priceEt;
  /**
   * Special dates from the server. When a day is reconfirmed, its entry is set to null rather than
   * removed, so the edit indexes held by other days still point at the right slots.
   */
  private List<ServiceDate> specialDates;
  private View canRentTv;
  /**
   * Days tapped but not yet confirmed. addPriceGroup and addNoRentGroup clear this same list once
   * its days are moved into a group.
   */
  private ArrayList<ManagerUploadDayGridEntry> selectedEntries;
  private DayPickerView.GridEntrySelectListener<ManagerUploadItemBean, ManagerUploadDayGridEntry> gridEntryListener = new DayPickerView.GridEntrySelectListener<ManagerUploadItemBean, ManagerUploadDayGridEntry>() {
    @Override
    public void onSelected(ManagerUploadItemBean month,
                           ManagerUploadDayGridEntry grid) {
      // Only a non-null grid flagged as unused is ignored; a null grid still reaches
      // addSelectedEntry.
      if (grid == null || !grid.isNoUsedGrid()) {
        addSelectedEntry(grid);
        // The first tap opens the panel in "can rent" mode. Later taps while it is open only
        // extend the selection and keep whichever mode the user picked.
        if (!isPricePanelShown()) {
          selectCanRent();
          showPricePanel();
        }
      }
    }

    @Override
    public void onDeselected(ManagerUploadItemBean month,
                             ManagerUploadDayGridEntry grid) {
      // Drops the day from the pending selection only. Days already confirmed into a group stay
      // there, and specialDates is only changed when a day is confirmed.
      removeSelectedEntry(grid);
    }
  };

  private View noRentTv;
  /**
   * Key 0 holds priced days and key 1 holds not-rentable days. It is created lazily on the first
   * confirm, so it stays null until then.
   */
  private SparseArray<ArrayList<ManagerUploadDayGridEntry>> selectedGroups;
  private ManagerUploadCalendarAdapter adapter;
  private DayPickerView pickerView;
  private View cancelTv;
  private View sureTv;
  /**
   * Handles the price panel's buttons. The back and save buttons go to the activity's own onClick
   * instead.
   */
  private View.OnClickListener buttonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.cancleTv:
          hidePricePanel();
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
  private RelativeLayout rentServiceLayout;
  /**
   * Base price from the intent, passed to the generator for days without a special price.
   */
  private String price;
  private ImageView goBackIv;
  private TextView saveTv;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_manager_upload_calendar;
  }

  @Override
  protected void initView() {
    goBackIv = (ImageView) findViewById(R.id.gobackIv);
    saveTv = (TextView) findViewById(R.id.saveTv);
    pickerView = (DayPickerView) findViewById(R.id.pickerView);
    rentServiceLayout = (RelativeLayout) findViewById(R.id.rentServiceRl);
    cancelTv = findViewById(R.id.cancleTv);
    sureTv = findViewById(R.id.sureTv);
    canRentTv = findViewById(R.id.canRentTv);
    // Preselected so the panel starts in price-entry mode.
    canRentTv.setSelected(true);
    sureTv = findViewById(R.id.sureTv);
    noRentTv = findViewById(R.id.noRentTv);
    priceEt = (EditText) findViewById(R.id.priceEt);
  }

  /**
   * -1 means the intent carried no id. Only a positive id triggers loading.
   */
  private int keeperId = -1;

  @Override
  protected void initData() {
    if (getIntent() != null) {
      keeperId = getIntent().getIntExtra("ID_KEY", -1);
      price = getIntent().getStringExtra("PRICE_KEY");
      // Without a positive id and a non-empty price, nothing is loaded and no adapter is attached,
      // so the calendar stays empty.
      if (keeperId > 0 && !TextUtils.isEmpty(price)) {
        // Only prices containing a decimal point go through trimTrailingZeros; whole-number
        // strings are kept as they are.
        if (price.contains(".")) {
          price = NumberUtils.trimTrailingZeros(price);
        }
        adapter = new ManagerUploadCalendarAdapter(this);
        pickerView.setAdapter(adapter);
        pickerView.setOnGridEntrySelectkListener(gridEntryListener);
        // The dialog stays up until loadSpecialPrices' callback or applyCalendarData dismisses it.
        showLoadingNotCancelable();
        loadSpecialPrices();
      }

    }

  }

  @Override
  protected void initContent() {
    // Title-bar actions are routed to onClick, and panel actions to buttonClickListener.
    goBackIv.setOnClickListener(this);
    saveTv.setOnClickListener(this);
    cancelTv.setOnClickListener(buttonClickListener);
    sureTv.setOnClickListener(buttonClickListener);
    canRentTv.setOnClickListener(buttonClickListener);
    noRentTv.setOnClickListener(buttonClickListener);
  }

  /**
   * 将查询的特殊天数数据填充到日历中
   */
  private void applyCalendarData(CalendarModifyBean data) {
    // If the response body is missing, orderDay and prePayment stay null and specialDates keeps
    // its previous value, which is null on first load. The generator still builds the months from
    // the base price.
    ArrayList<ServiceDate> orderDay = null;
    ArrayList<ServiceDate> prePayment = null;
    if (data != null && data.data != null) {
      orderDay = data.data.orderDay;
      prePayment = data.data.prePayment;
      specialDates = data.data.special;
    }

    ManagerModifyCalendarDataGenerator generator = new ManagerModifyCalendarDataGenerator(
        this);
    ArrayList list = generator.generateMonths(
        new CalendarBean(), orderDay, prePayment, specialDates, price);
    adapter.setItems(list);
    dismissLoadingDialog();
  }

  /**
   * 添加选范围中的天
   */
  private void addSelectedEntry(ManagerUploadDayGridEntry grid) {
    if (selectedEntries == null) {
      selectedEntries = new ArrayList<ManagerUploadDayGridEntry>();
    }
    selectedEntries.add(grid);
  }

  /**
   * Confirmed days replace what they had: they leave both groups, and their slot in specialDates
   * is nulled instead of removed, so the edit indexes other days hold into specialDates stay
   * valid. submitCalendar skips nulls, so a re-confirmed day's old special entry is never sent.
   */
  private void forgetEarlierDates(ArrayList<ManagerUploadDayGridEntry> grids) {
    // removeAll drops every element equal to one of grids. A day moved from priced to not
    // rentable, or repriced, therefore ends up in only one group.
    for (int i = 0; i < selectedGroups.size(); i++) {
      selectedGroups.valueAt(i).removeAll(grids);
    }
    for (ManagerUploadDayGridEntry grid : grids) {
      // 如果已经编辑过，则清除
      if (grid != null && grid.getEditIndex() != -1
          && grid.getEditIndex() < specialDates.size()) {
        specialDates.set(grid.getEditIndex(), null);
      }
    }
  }

  /**
   * 存储选择的区域有价格的一组天数
   */
  private void addPriceGroup(ArrayList<ManagerUploadDayGridEntry> selections) {
    if (selectedGroups == null) {
      selectedGroups = new SparseArray<ArrayList<ManagerUploadDayGridEntry>>(2);
    }
    // Earlier placements are dropped first, so a reconfirmed day is not listed twice.
    forgetEarlierDates(selections);
    ArrayList<ManagerUploadDayGridEntry> group = selectedGroups.get(0);
    if (group == null) {
      group = new ArrayList<ManagerUploadDayGridEntry>();
      // 添加有价格的组
      selectedGroups.put(0, group);
    }
    group.addAll(selections);
    // This clears selectedEntries itself, since that is the list passed in. The next tap starts a
    // fresh selection while the group keeps the grid objects.
    selections.clear();
  }

  private void removeSelectedEntry(ManagerUploadDayGridEntry grid) {
    if (selectedEntries != null) {
      selectedEntries.remove(grid);
    }
  }

  /**
   * 存储没有价格的一组天数
   */
  private void addNoRentGroup(ArrayList<ManagerUploadDayGridEntry> norents) {
    if (selectedGroups == null) {
      selectedGroups = new SparseArray<ArrayList<ManagerUploadDayGridEntry>>(2);
    }
    forgetEarlierDates(norents);
    ArrayList<ManagerUploadDayGridEntry> group = selectedGroups.get(1);
    if (group == null) {
      group = new ArrayList<ManagerUploadDayGridEntry>();
      // 添加不可租的组
      selectedGroups.put(1, group);
    }
    group.addAll(norents);
    norents.clear();

  }

  /**
   * 保存价格
   */
  private void savePrices(ArrayList<ModifyDate> specials) {
    showLoadingNotCancelable();
    String url = "https://www.travelhost.example/index.php?m=Api&c=Keeper&a=savePrice";
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("kid", keeperId + "");
    // When nothing is to be sent, the request carries only kid.
    if (specials != null && !specials.isEmpty()) {
      params.put("special", specials);
    }
    HttpRequestUtils.postJson(url, params, new RequestCallBack<CommonBean>() {
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // The dialog closes and the screen stays open, so the user can press save again.
        ToastUtils.showToast(ManagerCalendarModifyActivity.this, "保存失败，请重试");
        TraceLogger.logError("错误:" + ex.getMessage());
        dismissLoadingDialog();
      }

      @Override
      public void onSuccess(CommonBean result) {
        handleSavePriceResult(result);
      }

      private void handleSavePriceResult(CommonBean result) {
        if (result != null) {
          // Only a success status closes the activity; any other status or a null result leaves
          // the edits in place.
          if (result.status == ResultCode.SUCCESS_CODE) {
            dismissLoadingDialog();
            ToastUtils.showToast(ManagerCalendarModifyActivity.this, "保存成功");
            finish();
          } else {
            ToastUtils.showToast(ManagerCalendarModifyActivity.this, "保存失败，请重试");
            dismissLoadingDialog();
          }
        } else {
          ToastUtils.showToast(ManagerCalendarModifyActivity.this, "保存失败，请重试");
          dismissLoadingDialog();
        }
      }
    });
  }

  /**
   * 查询自定义的服务价格
   */
  private void loadSpecialPrices() {
    String url = "https://www.travelhost.example/index.php?m=Api&c=Keeper&a=editSpecialPrice";
    HashMap<String, String> params = new HashMap<String, String>(1);
    params.put("kid", keeperId + "");
    // Failures only dismiss the dialog, with no toast, leaving the calendar unpopulated.
    HttpRequestUtils.getWithQuery(url, params, new RequestCallBack<CalendarModifyBean>() {

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        TraceLogger.logError("错误:" + ex.getMessage());
        dismissLoadingDialog();
      }

      @Override
      public void onSuccess(CalendarModifyBean result) {
        handleSpecialPricesResult(result);
      }

      private void handleSpecialPricesResult(CalendarModifyBean response) {
        if (response != null) {
          if (response.status == ResultCode.SUCCESS_CODE) {
            applyCalendarData(response);
          } else {
            dismissLoadingDialog();
          }
        } else {
          dismissLoadingDialog();
        }
      }
    });
  }

  /**
   * 点击“确定”，则将选中的日期应用至日历视图中
   */
  private void applySelection() {
    // The mode comes from whichever toggle is selected. selectCanRent and selectNoRent keep the
    // two toggles exclusive.
    if (canRentTv.isSelected()) {
      // 制作有价格的记录
      if (selectedEntries != null && !selectedEntries.isEmpty()) {
        // 检查是有输入过价格
        String price = priceEt.getText().toString().trim();
        if (!price.isEmpty()) {
          String format = getString(R.string.price_format);
          int size = selectedEntries.size();
          for (int i = 0; i < size; i++) {
            ManagerUploadDayGridEntry grid = selectedEntries.get(i);
            if (grid != null) {
              grid.setSubline(String.format(format, price));
              // Deselecting the day and resetting its background to white makes confirmed days
              // stop looking picked.
              grid.setSelected(false);
              grid.setGridDefaultBgColor(Color.WHITE);
            }
          }
          addPriceGroup(selectedEntries);
          adapter.notifyDataSetChanged();
          // Clearing the field matters because onSaveClicked refuses to save while it holds text.
          priceEt.setText("");
          hidePricePanel();
        } else {
          // Nothing is moved, so the selection and the open panel remain for the user to fill in a
          // price.
          ToastUtils.showToast(ManagerCalendarModifyActivity.this,
              R.string.please_input_price);
        }
      } else {
        ToastUtils.showToast(ManagerCalendarModifyActivity.this,
            R.string.no_selected_day);
      }
    } else if (noRentTv.isSelected()) {
      // 制作不可租的组
      if (selectedEntries != null && !selectedEntries.isEmpty()) {
        int color = getColorCompat(R.color.house_calendar_no_rent);
        int size = selectedEntries.size();
        for (int i = 0; i < size; i++) {
          ManagerUploadDayGridEntry grid = selectedEntries.get(i);
          if (grid != null) {
            // 设置不可租天数
            grid.setSelected(false);
            // 将组的日期背景设置成不可租颜色
            if (grid.getGridDefaultBgColor() != color) {
              grid.setGridDefaultBgColor(color);
            }
          }
        }
        addNoRentGroup(selectedEntries);
        adapter.notifyDataSetChanged();
        hidePricePanel();
      }
    }
  }

  /**
   * 选中“可出租”
   */
  private void selectCanRent() {
    if (!canRentTv.isSelected()) {
      canRentTv.setSelected(true);
      noRentTv.setSelected(false);
    }
    // Enabling the field on every call restores it after selectNoRent disabled it.
    priceEt.setEnabled(true);
    priceEt.setFocusable(true);
    priceEt.setFocusableInTouchMode(true);
    priceEt.requestFocus();
  }

  /**
   * 选中“不可出租”
   */
  private void selectNoRent() {
    if (!noRentTv.isSelected()) {
      noRentTv.setSelected(true);
      canRentTv.setSelected(false);
    }
    // The field stays focusable, so hidePricePanel still hides the keyboard.
    if (priceEt.isEnabled()) {
      priceEt.setEnabled(false);
    }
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

  /**
   * 保存日历
   */
  private void onSaveClicked() {
    // 保存前先检测价格输入框中是否有未确定的价格
    String priceEtString = priceEt.getText().toString().trim();
    // Any leftover text counts as an unconfirmed price, even in not-rentable mode, and blocks the
    // upload until it is confirmed or erased.
    if (!TextUtils.isEmpty(priceEtString)) {
      ToastUtils.showToast(ManagerCalendarModifyActivity.this,
          "您还没有确定修改！");
      return;
    }
    // 将可选择和不可选择的日期上传上去
    submitCalendar();
  }

  /**
   * 隐藏设置价格的面板
   */
  private void hidePricePanel() {
    rentServiceLayout.setVisibility(View.GONE);
    // The keyboard is hidden only while the field is focusable. That is always the case here,
    // because nothing turns focusability off.
    if (priceEt.isFocusable()) {
      KeyboardUtils.hideSoftInput(priceEt);
    }
  }

  private boolean isPricePanelShown() {
    return rentServiceLayout.getVisibility() == View.VISIBLE;
  }

  /**
   * 显示设置价格面板
   */
  private void showPricePanel() {
    if (rentServiceLayout.getVisibility() != View.VISIBLE) {
      rentServiceLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 汇总保留的特殊日期、有价格的日期和不可租的日期并提交
   */
  private void submitCalendar() {
    // Items are collected in this order: surviving special dates, then priced days, then
    // not-rentable days.
    ArrayList<ServiceDate> items = new ArrayList<ServiceDate>();
    if (specialDates != null && !specialDates.isEmpty()) {
      int size = specialDates.size();
      for (int i = 0; i < size; i++) {
        ServiceDate date = specialDates.get(i);
        // Null slots are special entries replaced by a confirmed day, so their old values are
        // never sent.
        if (date != null) {
          items.add(date);
        }
      }
    }
    if (selectedGroups != null && selectedGroups.size() > 0) {
      // 有价格
      ArrayList<ManagerUploadDayGridEntry> prices = selectedGroups.get(0);
      // 不可选日期
      ArrayList<ManagerUploadDayGridEntry> norents = selectedGroups.get(1);
      if (prices != null && !prices.isEmpty()) {
        // The loop covers all but the last entry, and the code after it handles the last one. With
        // 3 entries, size is 2, the loop runs i=0 and 1, then i=2 is added. With 1 entry, the loop
        // is skipped and i=0 is added.
        int size = prices.size() - 1;
        int i = 0;
        for (; i < size; i++) {
          ManagerUploadDayGridEntry grid = prices.get(i);
          if (grid != null) {
            ServiceDate date = new ServiceDate();
            date.setPubId(keeperId);
            date.setYear(grid.getYear());
            date.setMonth(grid.getMonth());
            date.setDay(grid.getDay());
            date.setDate(grid.getDate());
            date.setPrice(grid.getPrice());
            // Type "1" marks a priced day, built from the grid's own price.
            date.setType("1");
            items.add(date);
          }
        }
        ManagerUploadDayGridEntry grid = prices.get(i);
        if (grid != null) {
          ServiceDate date = new ServiceDate();
          date.setPubId(keeperId);
          date.setYear(grid.getYear());
          date.setMonth(grid.getMonth());
          date.setDay(grid.getDay());
          date.setDate(grid.getDate());
          date.setPrice(grid.getPrice());
          date.setType("1");
          items.add(date);
        }
      }
      if (norents != null && !norents.isEmpty()) {
        int size = norents.size() - 1;
        int i = 0;
        for (; i < size; i++) {
          ManagerUploadDayGridEntry grid = norents.get(i);
          if (grid != null) {
            ServiceDate date = new ServiceDate();
            date.setPubId(keeperId);
            date.setYear(grid.getYear());
            date.setMonth(grid.getMonth());
            date.setDay(grid.getDay());
            date.setDate(grid.getDate());
            // Not-rentable days are sent with price "0" and type "2".
            date.setPrice("0");
            date.setType("2");
            items.add(date);
          }
        }
        ManagerUploadDayGridEntry grid = norents.get(i);
        if (grid != null) {
          ServiceDate date = new ServiceDate();
          date.setPubId(keeperId);
          date.setYear(grid.getYear());
          date.setMonth(grid.getMonth());
          date.setDay(grid.getDay());
          date.setDate(grid.getDate());
          date.setPrice("0");
          date.setType("2");
          items.add(date);

        }
      }

    }
    // This stays null when there are no items, so savePrices posts only kid.
    ArrayList<ModifyDate> specials = null;
    if (items != null && !items.isEmpty()) {
      int size = items.size();
      specials = new ArrayList<ModifyDate>(size);
      for (ServiceDate date : items) {
        if (date != null) {
          specials.add(new ModifyDate(date.getDate(), date.getType(), date
                  .getPrice()));
        }
      }
    }
    savePrices(specials);
  }

}
