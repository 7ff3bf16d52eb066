/*
 * Builds month-by-month calendar grids from calBean and marks them from three ServiceDate lists,
 * in order: rented, no-rent and service. buildMonthList lays out monthNumber + 1 months with
 * calcLeadingOffset and ceilDiv, filling days with the default price and padding with null cells.
 * Each later pass finds a date's cell from its year, its 1-based month and the month's placeholder
 * offset. Edit indices number the three lists one after another, so each marked cell points to one
 * position in their joined order. A later pass overwrites what an earlier pass set on the same
 * day. The Calendar fields are changed on every call.
 */
package com.solvabex.besttravel.module.calendar.merchants.generator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import app.util.NumberUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.CalendarUtils;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.ManagerUploadItemBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ManagerEditCalendarDataGenerator {

	/**
	 * Only DAY_OF_WEEK is set on it, to get normalized weekdays for the header labels.
	 */
	private final Calendar weekCalendar;
	/**
	 * Set to calBean.currentTime, then moved to day 1 of each built month; the state is shared
	 * across calls.
	 */
	private final Calendar monthCalendar;

	private Context context;
	private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

	public ManagerEditCalendarDataGenerator(Context context) {
		// The application context is stored in place of the context passed in.
		this.context = context.getApplicationContext();
		this.weekCalendar = Calendar.getInstance();
		this.monthCalendar = Calendar.getInstance();
	}

	private String formatDateTitle(Calendar calendar) {
		long millis = calendar.getTimeInMillis();
		// A single instant, with the day hidden and the year shown, formats as a month-and-year
		// title.
		return DateUtils.formatDateRange(this.context, millis, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
	}

	/**
	 * From API 23 on, Context.getColor is used; before that, the older Resources.getColor is used.
	 */
	@SuppressLint("NewApi")
	public int getColor(int resId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return context.getApplicationContext().getColor(resId);
		} else {
			return context.getApplicationContext().getResources().getColor(resId);
		}
	}

	/**
	 * Ceiling division: an offset of 5 plus 31 days gives 36 / 7 = 5 with remainder 1, so 6 rows.
	 */
	public int ceilDiv(int dividendValue, int addend, int divisor) {
		return (dividendValue + addend) / divisor
				+ (((dividendValue + addend) % divisor > 0) ? 1 : 0);
	}

	// builds the month grids and marks the given dates on them
	public ArrayList<? extends BaseSimpleMonthTemplate> buildMonthList(CalendarBean calBean, List<ServiceDate> has_rent_dates, List<ServiceDate> no_rent_dates, List<ServiceDate> service_dates, String localRentPriceStr) {
		monthCalendar.setTimeInMillis(calBean.currentTime);
		int currentMonth = monthCalendar.get(Calendar.MONTH);
		int currentYear = monthCalendar.get(Calendar.YEAR);

		int monthNumber = calBean.monthNumber;
		ArrayList<ManagerUploadItemBean> listData = new ArrayList<>(monthNumber);
		int realMonth;
		int realYear;
		// Slot 0 is the current month, and the inclusive bound builds monthNumber + 1 slots.
		for (int idMonth = 0; idMonth <= monthNumber; idMonth++) {
			// currentMonth 11 with idMonth 2 gives realMonth 13 % 12 = 1 and realYear currentYear
			// + 1.
			realMonth = (currentMonth + idMonth % 12) % 12;
			realYear = currentYear + idMonth / 12 + (currentMonth + idMonth % 12) / 12;
			ManagerUploadItemBean item = new ManagerUploadItemBean();
			item.setNo(idMonth);
			item.setMonth(realMonth + 1);
			item.setYear(realYear);
			monthCalendar.set(Calendar.MONTH, realMonth);
			monthCalendar.set(Calendar.YEAR, realYear);
			monthCalendar.set(Calendar.DATE, 1);
			int dayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
			int mWeekStart = monthCalendar.getFirstDayOfWeek();
			int durationOfMonth = CalendarUtils.getDaysInMonth(realMonth, realYear);
			item.setNumCells(durationOfMonth);
			item.setTotalDayNum(durationOfMonth);
			// The number of empty cells before day 1 in the first grid row.
			int leadingOffset = calcLeadingOffset(dayOfWeek, mWeekStart, 7);

			item.setPlaceholderOffset(leadingOffset);
			int numRows = ceilDiv(leadingOffset, durationOfMonth, 7);
			item.setNumRows(numRows);
			item.setDateTitle(formatDateTitle(monthCalendar).toLowerCase());

			String[] weekTitleList = new String[7];
			for (int idWeek = 0; idWeek < 7; idWeek++) {
				// The modulo may give 0; reading the value back from the lenient Calendar turns it
				// into 7 before it indexes the 1-based weekday names.
				int calendarDayOfWeek = (mWeekStart + idWeek) % 7;
				weekCalendar.set(Calendar.DAY_OF_WEEK, calendarDayOfWeek);
				weekTitleList[idWeek] = dateFormatSymbols.getShortWeekdays()[weekCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
			}
			item.setWeekArray(weekTitleList);

			ArrayList<ManagerUploadDayGridEntry> gridEntries = new ArrayList<ManagerUploadDayGridEntry>(numRows * 7);
			int solid = 1;
			for (int idRow = 0; idRow < numRows; ++idRow) {
				for (int idColumn = 0; idColumn < 7; ++idColumn) {
					int index = idRow * 7 + idColumn;
					// Cells before the offset and after the last day are null, so day d is found
					// at offset + d - 1.
					if (index + 1 > leadingOffset && solid <= durationOfMonth) {
						ManagerUploadDayGridEntry dItem = new ManagerUploadDayGridEntry();
						dItem.setYear(realYear);
						dItem.setMonth(realMonth + 1);
						dItem.setDay(solid);
						dItem.setPrice(localRentPriceStr);
						gridEntries.add(dItem);
						++solid;
					} else {
						gridEntries.add(null);
					}
				}
			}
			item.setGridEntry(gridEntries);
			listData.add(item);
		}

		// mark rented days; edit indices continue across the three lists
		int hasRentSize = 0;
		if (has_rent_dates != null && !has_rent_dates.isEmpty()) {
			ServiceDate date;
			hasRentSize = has_rent_dates.size();
			int index;
			ManagerUploadItemBean item = null;
			getColor(R.color.house_calendar_no_rent);
			for (index = 0; index < hasRentSize; index++) {
				date = has_rent_dates.get(index);
				item = null;
				if (date != null) {
					if (date.getYear() == currentYear && date.getMonth() > currentMonth) {
						// Slot = month - 1 - currentMonth, since dates use 1-based months. Same-year
						// dates before the current month are skipped.
						item = listData.get(date.getMonth() - currentMonth - 1);
					} else if ((date.getYear() - 1) == currentYear && 12 - currentMonth + date.getMonth() - 1 < listData.size()) {
						item = listData.get(12 - currentMonth + date.getMonth() - 1);
					}
					if (item != null) {
						ArrayList<ManagerUploadDayGridEntry> gridEntries = item.getGridEntryList();
						if (gridEntries != null) {
							// Day 1 with an offset of 4 gives cell 4.
							int position = item.getPlaceholderOffset() + date.getDay() - 1;
							ManagerUploadDayGridEntry gridEntry = gridEntries.get(position);
							if (gridEntry != null) {
								// Marks the cell as used and labels it rented. Its price stays at
								// the default unless a later pass changes it.
								gridEntry.setNoUsedGrid(true);
								gridEntry.setSubline("已租");
								// Rented entries take indices 0 to hasRentSize - 1.
								gridEntry.setEditIndex(index);
							}
						}
					}
				}
			}
		}

		int noRentSize = 0;
		// Unlike the service pass, this pass has no type check: every no-rent date that is placed
		// gets its price with trailing zeros trimmed.
		if (no_rent_dates != null && !no_rent_dates.isEmpty()) {
			ServiceDate date;
			noRentSize = no_rent_dates.size();
			int index;
			ManagerUploadItemBean item = null;
			getColor(R.color.house_calendar_no_rent);
			for (index = 0; index < noRentSize; index++) {
				date = no_rent_dates.get(index);
				item = null;
				if (date != null) {
					if (date.getYear() == currentYear && date.getMonth() > currentMonth) {
						item = listData.get(date.getMonth() - currentMonth - 1);
					} else if ((date.getYear() - 1) == currentYear && 12 - currentMonth + date.getMonth() - 1 < listData.size()) {
						item = listData.get(12 - currentMonth + date.getMonth() - 1);
					}
					if (item != null) {
						ArrayList<ManagerUploadDayGridEntry> gridEntries = item.getGridEntryList();
						if (gridEntries != null) {
							int postion = item.getPlaceholderOffset() + date.getDay() - 1;
							ManagerUploadDayGridEntry gridEntry = gridEntries.get(postion);
							if (gridEntry != null) {
								String price = NumberUtils.trimTrailingZeros(date.getPrice());
								gridEntry.setPrice(price);

								// Shifted past the rented list: with 3 rented dates, no-rent entry
								// 0 gets index 3. The sizes count null and skipped entries too, so
								// the index matches the entry's position in the joined lists.
								gridEntry.setEditIndex(index + hasRentSize);
							}
						}
					}
				}
			}
		}

		// This pass runs last, so on a day that appears in several lists the edit index is the
		// service one.
		if (service_dates != null && !service_dates.isEmpty()) {
			ServiceDate date;
			int serviceSize = service_dates.size();
			int index;
			ManagerUploadItemBean item = null;
			int noRentBgColor = getColor(R.color.house_calendar_no_rent);
			for (index = 0; index < serviceSize; index++) {
				date = service_dates.get(index);
				item = null;
				if (date != null) {
					if (date.getYear() == currentYear && date.getMonth() > currentMonth) {
						item = listData.get(date.getMonth() - currentMonth - 1);
					} else if ((date.getYear() - 1) == currentYear && 12 - currentMonth + date.getMonth() - 1 < listData.size()) {
						// For a next-year date with currentMonth 11 and January (1): 12 - 11 + 1 -
						// 1 = 1, the slot right after the current month.
						item = listData.get(12 - currentMonth + date.getMonth() - 1);
					}
					if (item != null) {
						ArrayList<ManagerUploadDayGridEntry> gridEntries = item.getGridEntryList();
						if (gridEntries != null) {
							int postion = item.getPlaceholderOffset() + date.getDay() - 1;
							ManagerUploadDayGridEntry gridEntry = gridEntries.get(postion);
							if (gridEntry != null) {
								String serviceType = date.getType();
								if (serviceType != null) {
									// Type "2" sets only the not-for-rent colour and keeps any
									// price set earlier. Other non-null types set the trimmed
									// price.
									if (serviceType.equals("2")) {
										gridEntry.setGridDefaultBgColor(noRentBgColor);
									} else {
										String price = NumberUtils.trimTrailingZeros(date.getPrice());
										gridEntry.setPrice(price);
									}
								}

								// With 3 rented and 2 no-rent dates, service entry 0 gets index 5.
								gridEntry.setEditIndex(index + hasRentSize + noRentSize);
							}
						}
					}
				}
			}
		}

		return listData;
	}

	/**
	 * Wraps dayOfWeek past weekStart: a first day of Sunday (1) with Monday (2) as week start
	 * gives 1 + 7 - 2 = 6 leading cells, and a first day on weekStart gives 0.
	 */
	public int calcLeadingOffset(int dayOfWeek, int weekStart, int daysPerWeek) {
		int altWeekDay;
		if (dayOfWeek < weekStart) {
			altWeekDay = dayOfWeek + daysPerWeek;
		} else {
			altWeekDay = dayOfWeek;
		}
		// Calculate number of leading grid cells based on "rollover week start"
		// parameter
		final int leadingGridCellCount = altWeekDay - weekStart;
		return leadingGridCellCount;
	}

}
