/*
 * Builds month-by-month calendar grids from calBean and marks them with a single list of
 * ServiceDate entries. buildMonthList first makes monthNumber + 1 months of day cells, each with
 * the default price and with null padding worked out by calcLeadingOffset and ceilDiv. It then
 * finds each date's cell and either tints it with the not-for-rent colour or sets its price. The
 * Calendar fields are shared, changed state across calls.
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

public class ManagerCalendarDataGenerator {

	/**
	 * Used only to turn a week-column value into a normalized weekday for the header labels.
	 */
	private final Calendar weekCalendar;
	/**
	 * Set to calBean.currentTime for each call, then stepped to day 1 of every month that is
	 * built.
	 */
	private final Calendar monthCalendar;

	private Context context;
	private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

	public ManagerCalendarDataGenerator(Context context) {
		// Only the application context is kept, not the context passed in.
		this.context = context.getApplicationContext();
		this.weekCalendar = Calendar.getInstance();
		this.monthCalendar = Calendar.getInstance();
	}

	private String formatDateTitle(Calendar calendar) {
		long millis = calendar.getTimeInMillis();
		// Shows the month and year with no day of the month; the caller then lowercases it.
		return DateUtils.formatDateRange(this.context, millis, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
	}

	/**
	 * The version check guards Context.getColor, which exists only from API 23 on, so the lint
	 * warning is suppressed.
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
	 * Rounds up: a leading offset of 3 plus 28 days gives 31 / 7 = 4 with remainder 3, so 5 rows.
	 */
	public int ceilDiv(int dividendValue, int addend, int divisor) {
		return (dividendValue + addend) / divisor
				+ (((dividendValue + addend) % divisor > 0) ? 1 : 0);
	}

	// builds the month grids and marks the given dates on them
	public ArrayList<? extends BaseSimpleMonthTemplate> buildMonthList(CalendarBean calBean, List<ServiceDate> no_rent_dates, String localRentPriceStr) {
		monthCalendar.setTimeInMillis(calBean.currentTime);
		int currentMonth = monthCalendar.get(Calendar.MONTH);
		int currentYear = monthCalendar.get(Calendar.YEAR);

		int monthNumber = calBean.monthNumber;
		ArrayList<ManagerUploadItemBean> listData = new ArrayList<>(monthNumber);
		int realMonth;
		int realYear;
		// Builds monthNumber + 1 months, wrapping through December into the next year.
		for (int idMonth = 0; idMonth <= monthNumber; idMonth++) {
			realMonth = (currentMonth + idMonth % 12) % 12;
			// Adds a year for each full 12 months, plus one more when the remaining months pass
			// December.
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
			// Day 1 lands in column leadingOffset of the first row.
			int leadingOffset = calcLeadingOffset(dayOfWeek, mWeekStart, 7);

			item.setPlaceholderOffset(leadingOffset);
			int numRows = ceilDiv(leadingOffset, durationOfMonth, 7);
			item.setNumRows(numRows);
			item.setDateTitle(formatDateTitle(monthCalendar).toLowerCase());

			String[] weekTitleList = new String[7];
			for (int idWeek = 0; idWeek < 7; idWeek++) {
				// A result of 0 is turned into 7 when DAY_OF_WEEK is read back from the lenient
				// Calendar, so the label index stays between 1 and 7.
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
					// Puts day numbers in only after the leading padding and until the month's
					// last day; every other cell is null.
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

		// mark not-for-rent days and special prices
		if (no_rent_dates != null && !no_rent_dates.isEmpty()) {
			ServiceDate date;
			int size = no_rent_dates.size();
			int index;
			ManagerUploadItemBean item = null;
			// Looked up once before the loop and reused for every not-for-rent cell.
			int noRentBgColor = getColor(R.color.house_calendar_no_rent);
			for (index = 0; index < size; index++) {
				date = no_rent_dates.get(index);
				item = null;
				if (date != null) {
					if (date.getYear() == currentYear && date.getMonth() > currentMonth) {
						// Months are 1-based and currentMonth is 0-based, so slot = month - 1 -
						// currentMonth. Same-year dates before the current month are skipped.
						item = listData.get(date.getMonth() - currentMonth - 1);
					} else if ((date.getYear() - 1) == currentYear && 12 - currentMonth + date.getMonth() - 1 < listData.size()) {
						// For a next-year date with currentMonth 10 and March (3): 12 - 10 + 3 - 1
						// = 4. Slots past the built months are skipped.
						item = listData.get(12 - currentMonth + date.getMonth() - 1);
					}
					if (item != null) {
						ArrayList<ManagerUploadDayGridEntry> gridEntries = item.getGridEntryList();
						if (gridEntries != null) {
							// The day's cell comes after the placeholder cells, so day 15 with
							// offset 2 is position 16.
							int position = item.getPlaceholderOffset() + date.getDay() - 1;
							ManagerUploadDayGridEntry gridEntry = gridEntries.get(position);
							if (gridEntry != null) {
								String serviceType = date.getType();
								if (serviceType != null) {
									// Type "2" changes only the colour and keeps the default
									// price. Other non-null types set the date's price with
									// trailing zeros trimmed, and a null type leaves both alone.
									if (serviceType.equals("2")) {
										gridEntry.setGridDefaultBgColor(noRentBgColor);
									} else {
										String price = NumberUtils.trimTrailingZeros(date.getPrice());
										gridEntry.setPrice(price);
									}
								}

								// Set for any date that is placed, whatever its type, as its
								// position in no_rent_dates.
								gridEntry.setEditIndex(index);
							}
						}
					}
				}
			}
		}

		return listData;
	}

	/**
	 * Gives the number of blank cells before a month's first day, from 0 to daysPerWeek - 1. A
	 * first day of Wednesday (4) with Sunday (1) as week start gives 3.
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
