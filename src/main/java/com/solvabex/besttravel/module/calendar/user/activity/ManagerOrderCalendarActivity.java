/*
 * Lets the user pick one or more service days on a month calendar and hands them back to the
 * caller. initData reads the service id and price from the launching intent, attaches the adapter
 * and the selector and setter listeners to the DayPickerView, then requests special-price dates; a
 * successful response is turned into calendar months by the generator and given to the adapter.
 * While the user taps, the listeners update the stay, leave and day-count labels and keep the
 * latest selected list in selectedEntries. The confirm button turns that list, or the adapter's
 * range start when no list exists, into ServiceDate objects returned as the activity result.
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
import com.solvabex.besttravel.module.calendar.user.adapter.ManagerOrderCalendarAdapter;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.ManagerOrderDayGridEntry;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.ManagerOrderItemBean;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.ManagerOrderDateBean;
import com.solvabex.besttravel.module.calendar.user.generator.ManagerOrderCalendarDataGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Description: 管家订单日历
 */
public class ManagerOrderCalendarActivity extends AppBaseActivity implements
		View.OnClickListener {

	/**
	 * Sent as the kid query parameter; when null or empty no request is made and the calendar
	 * stays empty.
	 */
	private String serviceId;
	/**
	 * Price from the intent with trailing zeros trimmed; it is passed to the month generator and
	 * must also be present for the request to run.
	 */
	private String unificationPrice;
	private ImageView backButton;
	private TextView confirmButton;
	private TextView accommodationDateView;
	private TextView leaveDateView;
	private TextView nightView;
	private DayPickerView dayPickerView;
	private ManagerOrderCalendarAdapter adapter;
	/**
	 * Last non-empty list delivered by onSelectedList; it stays null until then, and
	 * confirmSelection falls back to the adapter's range start while it is null or empty.
	 */
	private ArrayList<ManagerOrderDayGridEntry> selectedEntries;

	/**
	 * Keeps the header labels in step with the picker: a new selection sets both dates and one
	 * day, a deselection moves only the leave date, and a list update sets the day count.
	 */
	private DayPickerView.GridEntryMultipleSelector<ManagerOrderItemBean, ManagerOrderDayGridEntry> selectorListener = new DayPickerView.GridEntryMultipleSelector<ManagerOrderItemBean, ManagerOrderDayGridEntry>() {

		@Override
		public void onSelected(ManagerOrderItemBean simpleMonthTemplate,
							   ManagerOrderDayGridEntry carOrderDayGridEntry) {
			showEntryDates(carOrderDayGridEntry);
		}

		@Override
		public void onSelectedList(ArrayList<? extends DayGridEntry> list) {
			// A null or empty list leaves the previous selection and label untouched. The cast
			// assumes the picker only delivers this activity's entry type; for 3 entries the label
			// reads "3天".
			if (list != null && !list.isEmpty()) {
				selectedEntries = ((ArrayList<ManagerOrderDayGridEntry>) list);
				showNights(selectedEntries.size() + "天");
			}
		}

		@Override
		public void onDeselected(ManagerOrderItemBean simpleMonthTemplate,
								 ManagerOrderDayGridEntry carOrderDayGridEntry) {
			// Only the leave date changes; the stay date from the last selection remains.
			showLeaveDate(carOrderDayGridEntry);
		}
	};

	private DayPickerView.GridEntryMultipleSetter<ManagerOrderItemBean, ManagerOrderDayGridEntry> setterListener = new DayPickerView.GridEntryMultipleSetter<ManagerOrderItemBean, ManagerOrderDayGridEntry>() {
		// Created lazily and reused across isWithinRange calls; only year, month and day are set,
		// so both timestamps keep the same time of day and comparing them compares dates.
		private Calendar calendar;

		@Override
		public boolean allowsRange(ManagerOrderDayGridEntry startGridEntry,
								   ManagerOrderDayGridEntry endGridEntry) {

			DayGridEntry nextSameDayGridEntry = startGridEntry
					.getNextSameDayGridEntry();
			DayGridEntry preSameDayGridEntry = endGridEntry
					.getPreSameDayGridEntry();
			// A start with no later same-day entry, or an end with no earlier one, rejects the
			// range before isWithinRange is reached.
			if (nextSameDayGridEntry == null || preSameDayGridEntry == null) {
				return false;
			}

			return isWithinRange(startGridEntry, endGridEntry);
		}

		@Override
		public boolean allowsSelect(ManagerOrderItemBean simpleMonthTemplate,
									ManagerOrderDayGridEntry carOrderDayGridEntry) {
			// Only cells that report isNoUsedGrid can be picked; a null entry is refused.
			return carOrderDayGridEntry != null ? carOrderDayGridEntry
					.isNoUsedGrid() : false;
		}

		boolean isWithinRange(ManagerOrderDayGridEntry startGridEntry,
							  ManagerOrderDayGridEntry endGridEntry) {

			DayGridEntry nextSameDayGridEntry = startGridEntry
					.getNextSameDayGridEntry();
			DayGridEntry preSameDayGridEntry = endGridEntry
					.getPreSameDayGridEntry();
			if (nextSameDayGridEntry != null && preSameDayGridEntry != null) {
				// 开始日的下一个同日格子不能晚于结束日
				if (calendar == null) {
					calendar = Calendar.getInstance();
				}
				// Calendar months are zero-based, so month 5 is set as 4. Example: if the start's
				// next same-day entry is month 5 day 10 and the end is month 5 day 8, startTime
				// exceeds endTime and the range is refused.
				calendar.set(nextSameDayGridEntry.getYear(),
						nextSameDayGridEntry.getMonth() - 1,
						nextSameDayGridEntry.getDay());
				long startTime = calendar.getTimeInMillis();
				calendar.set(endGridEntry.getYear(),
						endGridEntry.getMonth() - 1, endGridEntry.getDay());
				long endTime = calendar.getTimeInMillis();
				if (startTime > endTime) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean allowsDeselect(ManagerOrderItemBean simpleMonthTemplate,
									  ManagerOrderDayGridEntry carOrderDayGridEntry) {
			// Deselecting follows the same rule as selecting, so used cells cannot be toggled off
			// either.
			return carOrderDayGridEntry != null ? carOrderDayGridEntry
					.isNoUsedGrid() : false;
		}
	};
	/**
	 * Created with the activity, so runnables posted to it run on the thread that constructed the
	 * activity.
	 */
	private Handler handler = new Handler();

	private void showEntryDates(ManagerOrderDayGridEntry gridEntry) {
		// Stay and leave date both become the tapped day, e.g. month 3 day 5 shows 3月5日 in both,
		// and the day count resets to one day.
		if (gridEntry != null) {
			// 拼接住的日期
			String accommodationDateString = gridEntry.getMonth() + "月"
					+ gridEntry.getDay() + "日";
			accommodationDateView
					.setText(accommodationDateString != null ? accommodationDateString
							: "");
			// 离开的日期与住的日期相同
			leaveDateView.setText(accommodationDateString);

			showNights("1天");
		}
	}

	private void showLeaveDate(ManagerOrderDayGridEntry gridEntry) {
		if (gridEntry != null) {
			String leaveDateString = gridEntry.getMonth() + "月"
					+ gridEntry.getDay() + "日";
			leaveDateView.setText(leaveDateString != null ? leaveDateString
					: "");
		}
	}

	private void showNights(String night) {
		nightView.setText(night != null ? night : "");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_manager_order_calendar;
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.gobackIv);
		confirmButton = (TextView) findViewById(R.id.confirm);
		accommodationDateView = (TextView) findViewById(R.id.accommodationDateTv);
		leaveDateView = (TextView) findViewById(R.id.leaveDateTv);
		nightView = (TextView) findViewById(R.id.nightTv);
		dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
		// Multiple-selection mode is set here, before initData attaches the multiple-selection
		// listeners.
		dayPickerView.setSelecrMode(SelecrMode.MULTIPLE);
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			// Either extra may be absent; requestSpecialPrice then returns without loading
			// anything.
			serviceId = intent.getStringExtra("ID_KEY");
			unificationPrice = intent.getStringExtra("PRICE_KEY");
			if (unificationPrice != null) {
				unificationPrice = NumberUtils.trimTrailingZeros(unificationPrice);
			}
			TraceLogger.logInfo("mServiceId:" + serviceId);
			TraceLogger.logInfo("mUnificationPrice:" + unificationPrice);
		}

		// Adapter and listeners are attached before loadData so the months built from the response
		// have a target.
		adapter = new ManagerOrderCalendarAdapter(this);
		dayPickerView.setAdapter(adapter);
		dayPickerView.setOnGridEntryMultipleSelector(selectorListener);
		dayPickerView.setOnGridEntryMultipleSetter(setterListener);
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 获取特价日期
		requestSpecialPrice();
	}

	/**
	 * 获取特价日期
	 */
	private void requestSpecialPrice() {
		// A missing id or price skips the request without showing the loading dialog, leaving the
		// calendar empty.
		if (serviceId == null || serviceId.isEmpty() || unificationPrice == null || unificationPrice.isEmpty()) {
			return;
		}

		// This non-cancelable dialog is dismissed on error, on a failed status, or once the months
		// are applied.
		showLoadingNotCancelable();

		HashMap<String, String> params = new HashMap<>(1);
		params.put("kid", serviceId);

		HttpRequestUtils.getWithQuery("http://www.calendar-service.example/index.php?m=Api&c=keeper&a=specialPrice",
				params, new RequestCallBack<ManagerOrderDateBean>() {

					@Override
					public void onSuccess(ManagerOrderDateBean bean) {
						handleSpecialPrice(bean);
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						dismissLoadingDialog();
					}

					public void handleSpecialPrice(ManagerOrderDateBean
														   specialPriceBean) {
						// A null body or any status other than the success code ends loading
						// without touching the calendar.
						if (specialPriceBean == null ||
								specialPriceBean.status != ResultCode.SUCCESS_CODE) {
							dismissLoadingDialog();
							return;
						}
						loadCalendarData(specialPriceBean);

					}
				});
	}

	/**
	 * The generator call and adapter update run inside the runnable posted to handler, so they
	 * execute on the handler's thread rather than on the new thread.
	 */
	private void loadCalendarData(ManagerOrderDateBean bean) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				handler.post(new Runnable() {

					@Override
					public void run() {
						// 生成日历月
						ArrayList list = new ManagerOrderCalendarDataGenerator(ManagerOrderCalendarActivity.this).buildCalendarMonths(new CalendarBean(), bean, unificationPrice);
						// If the activity is already finishing, the built months are dropped and
						// the dialog is left as is.
						if (!isFinishing()) {
							if (adapter != null) {
								adapter.setItems(list);
							}
							dismissLoadingDialog();
						}
					}
				});

			}
		}).start();
	}

	@Override
	protected void initContent() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch (v.getId()) {
			case R.id.gobackIv:
				finish();
				break;
			case R.id.confirm:
				confirmSelection();
				break;
		}
	}

	/**
	 * 确定选定的日期
	 */
	private void confirmSelection() {
		if (adapter != null) {
			// A range start is the minimum needed; without it a toast asks for a date and the
			// screen stays open.
			DayGridEntry startGridEntry = adapter.getRangeStart();
			if (startGridEntry == null) {
				// 提示选择日期
				ToastUtils.showToast(this, R.string.please_choice_date);
				return;
			}

			ArrayList<ServiceDate> serviceDates;
			// With no selected list only the range start is returned; if it is not a manager-order
			// entry the result list is empty but is still returned.
			if (selectedEntries == null || selectedEntries.isEmpty()) {
				serviceDates = new ArrayList<>(1);
				if (startGridEntry instanceof ManagerOrderDayGridEntry) {
					ManagerOrderDayGridEntry gridEntry = (ManagerOrderDayGridEntry) startGridEntry;
					ServiceDate serviceDate = new ServiceDate();
					serviceDate.setYear(gridEntry.getYear());
					serviceDate.setMonth(gridEntry.getMonth());
					serviceDate.setDay(gridEntry.getDay());
					// The price is the float turned into a string, e.g. 120f becomes "120.0".
					serviceDate.setPrice("" + gridEntry.getFloatPrice());
					serviceDate.setDate(gridEntry.getDate());
					serviceDates.add(serviceDate);
				}
			} else {
				serviceDates = new ArrayList<>(selectedEntries.size());
				int size = selectedEntries.size();
				// Each selected entry becomes one ServiceDate, in list order.
				for (int i = 0; i < size; i++) {
					ManagerOrderDayGridEntry gridEntry = selectedEntries.get(i);
					ServiceDate serviceDate = new ServiceDate();
					serviceDate.setYear(gridEntry.getYear());
					serviceDate.setMonth(gridEntry.getMonth());
					serviceDate.setDay(gridEntry.getDay());
					serviceDate.setPrice("" + gridEntry.getFloatPrice());
					serviceDate.setDate(gridEntry.getDate());
					serviceDates.add(serviceDate);
				}
			}

			// The caller reads the dates under this key after RESULT_OK; finish then closes the
			// calendar.
			Intent intent = new Intent().putParcelableArrayListExtra(
					"CAR_DATE_KEY", serviceDates);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
