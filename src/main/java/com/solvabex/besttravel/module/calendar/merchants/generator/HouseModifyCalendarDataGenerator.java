/*
 * Builds one calendar grid per month, starting at the month of calBean.currentTime, then marks
 * days on those grids from lists of ServiceDate. buildMonthList lays each month's days into rows
 * of seven, using calcLeadingOffset for the empty cells before day 1 and ceilDiv for the row
 * count, with null cells as padding. Two later passes find each date's cell from its year, its
 * 1-based month and the month's placeholder offset. The first pass sets prices or not-for-rent
 * marks from service_dates; the second marks days in has_rent_dates as rented. The two Calendar
 * fields are changed on every call, so calls share that state.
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
import com.solvabex.besttravel.module.calendar.merchants.bean.HouseUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.HouseUploadItemBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HouseModifyCalendarDataGenerator {

	/**
	 * Only its DAY_OF_WEEK is ever set here; reading it back turns a week column into a normalized
	 * weekday.
	 */
	private final Calendar weekCalendar;
	/**
	 * Reset to calBean.currentTime at the start of each buildMonthList call, then moved to day 1
	 * of each built month.
	 */
	private final Calendar monthCalendar;

	private Context context;
	private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

	public HouseModifyCalendarDataGenerator(Context context) {
		// Holds the application context, so the generator keeps no reference to a shorter-lived
		// context that is passed in.
		this.context = context.getApplicationContext();
		this.weekCalendar = Calendar.getInstance();
		this.monthCalendar = Calendar.getInstance();
	}

	private String formatDateTitle(Calendar calendar) {
		long millis = calendar.getTimeInMillis();
		// The same start and end instant, with the month day hidden and the year shown, gives a
		// month-and-year title with no day number.
		return DateUtils.formatDateRange(this.context, millis, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
	}

	/**
	 * Context.getColor exists from API 23 on; older releases use Resources.getColor. The runtime
	 * check is why the NewApi lint warning can be suppressed.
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
	 * Gives the ceiling of (dividendValue + addend) / divisor for non-negative inputs: 6 and 31
	 * over 7 give 37 / 7 = 5 with remainder 2, so 6.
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
		ArrayList<HouseUploadItemBean> listData = new ArrayList<>(monthNumber);
		int realMonth;
		int realYear;
		// The bound is inclusive, so monthNumber + 1 months are built, and slot 0 is the current
		// month.
		for (int idMonth = 0; idMonth <= monthNumber; idMonth++) {
			// With currentMonth 10 and idMonth 3, realMonth = 13 % 12 = 1 and realYear =
			// currentYear + 0 + 13 / 12 = currentYear + 1.
			realMonth = (currentMonth + idMonth % 12) % 12;
			realYear = currentYear + idMonth / 12 + (currentMonth + idMonth % 12) / 12;
			HouseUploadItemBean item = new HouseUploadItemBean();
			item.setNo(idMonth);
			item.setMonth(realMonth + 1);
			item.setYear(realYear);
			monthCalendar.set(Calendar.MONTH, realMonth);
			monthCalendar.set(Calendar.YEAR, realYear);
			// Day 1 gives both the weekday the grid starts on and the date used for the title.
			monthCalendar.set(Calendar.DATE, 1);
			int dayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
			int mWeekStart = monthCalendar.getFirstDayOfWeek();
			int durationOfMonth = CalendarUtils.getDaysInMonth(realMonth, realYear);
			item.setNumCells(durationOfMonth);
			item.setTotalDayNum(durationOfMonth);
			int leadingOffset = calcLeadingOffset(dayOfWeek, mWeekStart, 7);

			item.setPlaceholderOffset(leadingOffset);
			int numRows = ceilDiv(leadingOffset, durationOfMonth, 7);
			item.setNumRows(numRows);
			item.setDateTitle(formatDateTitle(monthCalendar).toLowerCase());

			String[] weekTitleList = new String[7];
			for (int idWeek = 0; idWeek < 7; idWeek++) {
				// The modulo can give 0. Reading DAY_OF_WEEK back from the lenient Calendar turns
				// that into a valid 1 to 7 value before it indexes getShortWeekdays, whose index 0
				// is unused.
				int calendarDayOfWeek = (mWeekStart + idWeek) % 7;
				weekCalendar.set(Calendar.DAY_OF_WEEK, calendarDayOfWeek);
				weekTitleList[idWeek] = dateFormatSymbols.getShortWeekdays()[weekCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
			}
			item.setWeekArray(weekTitleList);

			ArrayList<HouseUploadDayGridEntry> gridEntries = new ArrayList<HouseUploadDayGridEntry>(numRows * 7);
			int solid = 1;
			// Cells are filled row by row. Cells before leadingOffset and after the last day stay
			// null, so the list holds numRows * 7 entries and day d sits at leadingOffset + d - 1.
			for (int idRow = 0; idRow < numRows; ++idRow) {
				for (int idColumn = 0; idColumn < 7; ++idColumn) {
					int index = idRow * 7 + idColumn;
					if (index + 1 > leadingOffset && solid <= durationOfMonth) {
						HouseUploadDayGridEntry dItem = new HouseUploadDayGridEntry();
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

		// mark not-for-rent days and special prices
		if (service_dates != null && !service_dates.isEmpty()) {
			ServiceDate date;
			int serviceSize = service_dates.size();
			int index;
			HouseUploadItemBean item = null;
			int noRentBgColor = getColor(R.color.house_calendar_no_rent);
			for (index = 0; index < serviceSize; index++) {
				date = service_dates.get(index);
				item = null;
				if (date != null) {
					if (date.getYear() == currentYear) {
						// A 1-based date month that is no greater than the 0-based currentMonth
						// comes before the current month. The current month itself maps to slot 0.
						if (date.getMonth() <= currentMonth) {
							continue;
						}
						item = listData.get(date.getMonth() - currentMonth - 1);
					} else if ((date.getYear() - 1) == currentYear && 12 - currentMonth + date.getMonth() - 1 < listData.size()) {
						// For a next-year date, currentMonth 10 with February (2) gives slot 12 -
						// 10 + 2 - 1 = 3. Slots past the built months are skipped.
						item = listData.get(12 - currentMonth + date.getMonth() - 1);
					}
					// Dates in any year other than the current or the next one leave item null and
					// are ignored.
					if (item != null) {
						ArrayList<HouseUploadDayGridEntry> gridEntries = item.getGridEntryList();
						if (gridEntries != null) {
							// Offset 6 and day 1 give position 6, the first cell after the
							// padding.
							int position = item.getPlaceholderOffset() + date.getDay() - 1;
							HouseUploadDayGridEntry gridEntry = gridEntries.get(position);
							if (gridEntry != null) {
								String serviceType = date.getType();
								if (serviceType != null) {
									// Type "2" gives the cell the not-for-rent colour and label.
									// Any other non-null type replaces the default price with the
									// date's price, trailing zeros trimmed. A null type changes
									// only the edit index.
									if (serviceType.equals("2")) {
										gridEntry.setGridDefaultBgColor(noRentBgColor);
										gridEntry.setSubline("不出租");
									} else {
										String price = NumberUtils.trimTrailingZeros(date.getPrice());
										gridEntry.setPrice(price);
									}
								}

								// Stores the date's position in service_dates, so the cell can be
								// traced back to the entry that changed it.
								gridEntry.setEditIndex(index);
							}
						}
					}
				}
			}
		}

		// mark rented days
		if (has_rent_dates != null && !has_rent_dates.isEmpty()) {
			ServiceDate date;
			int hasRentSize = has_rent_dates.size();
			int index;
			HouseUploadItemBean item = null;
			// This pass runs after the service pass, so on a day in both lists the rented label
			// replaces the not-for-rent label, while any colour set earlier stays.
			for (index = 0; index < hasRentSize; index++) {
				date = has_rent_dates.get(index);
				item = null;
				if (date != null) {
					if (date.getYear() == currentYear) {
						if (date.getMonth() <= currentMonth) {
							continue;
						}
						item = listData.get(date.getMonth() - currentMonth - 1);
					} else if ((date.getYear() - 1) == currentYear && 12 - currentMonth + date.getMonth() - 1 < listData.size()) {
						item = listData.get(12 - currentMonth + date.getMonth() - 1);
					}
					if (item != null) {
						ArrayList<HouseUploadDayGridEntry> gridEntries = item.getGridEntryList();
						if (gridEntries != null) {
							int postion = item.getPlaceholderOffset() + date.getDay() - 1;
							HouseUploadDayGridEntry gridEntry = gridEntries.get(postion);
							if (gridEntry != null) {
								gridEntry.setNoUsedGrid(true);
								gridEntry.setSubline("已租");
							}
						}
					}
				}
			}
		}

		return listData;
	}

	/**
	 * Counts the weekdays from weekStart up to dayOfWeek, wrapping by daysPerWeek. With Monday (2)
	 * as week start and a month starting on Sunday (1), the result is 1 + 7 - 2 = 6. For inputs
	 * from 1 to daysPerWeek the result runs from 0 to daysPerWeek - 1.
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
