/*
 * Builds the month-by-month editing calendar for a house listing. buildHouseEditCalendar creates
 * one bean per month, starting at the month of calendarBean.currentTime. Each bean has a title,
 * weekday headers and a null-padded day grid. The method then applies rented, reserved and
 * no-service dates, in that order. Rented and reserved cells are flagged as unusable with a
 * subline, while no-service entries set a background color or a price. Marked cells get edit
 * indices from one numbering that runs through the rented list, then the reserved list, then the
 * no-service list.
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

public class HouseEditCalendarDataGenerator {
	private Context appContext;

	private final Calendar weekCalendar;
	private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
	/**
	 * Reset to the current time on each build, then stepped to day 1 of each generated month; the
	 * header loop changes weekCalendar, not this one.
	 */
	private final Calendar monthCalendar;

	public HouseEditCalendarDataGenerator(Context context) {
		appContext = context.getApplicationContext();
		weekCalendar = Calendar.getInstance();
		monthCalendar = Calendar.getInstance();
	}

	/**
	 * Month-and-year label with no day, localized through the application context.
	 */
	private String formatTitle(Calendar calendar) {
		final long timeInMs = calendar.getTimeInMillis();
		return DateUtils.formatDateRange(appContext, timeInMs, timeInMs, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
	}

	/**
	 * Context.getColor is used from API 23 on; earlier levels fall back to Resources.getColor.
	 */
	@SuppressLint("NewApi")
	public int getColor6(int id) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return appContext.getApplicationContext().getColor(id);
		} else {
			return appContext.getApplicationContext().getResources().getColor(id);
		}
	}

	/**
	 * With offset 3 and 30 days, 33 / 7 = 4 with remainder 5, so 5 rows.
	 */
	public int countRows(int placeholderOffset, int numCells, int columns) {
		int rows = (placeholderOffset + numCells) / columns;
		// add an overflow row if necessary
		rows += (placeholderOffset + numCells) % columns > 0 ? 1 : 0;
		return rows;
	}

	/**
	 * 民宿月历生成器
	 * 
	 * @param calendarBean
	 *            时间控制器
	 * @param rentDate
	 *            已租日期
	 * @param reserveDates
	 *            已预定日期
	 * @param noServiceDates
	 *            不服务的日期
	 * 
	 * @param price
	 *            此日期的租金
	 */
	public ArrayList<? extends BaseSimpleMonthTemplate> buildHouseEditCalendar(CalendarBean calendarBean, List<ServiceDate> rentDate, List<ServiceDate> reserveDates, List<ServiceDate> noServiceDates, String price) {
		monthCalendar.setTimeInMillis(calendarBean.currentTime);
		int currentMonth = monthCalendar.get(Calendar.MONTH);
		int currentYear = monthCalendar.get(Calendar.YEAR);
		int monthNumber = calendarBean.monthNumber;

		ArrayList<HouseUploadItemBean> dayData = new ArrayList<HouseUploadItemBean>(monthNumber);
		// Inclusive loop that yields monthNumber + 1 beans.
		for (int i = 0; i <= monthNumber; i++) {
			// With currentMonth 11 and i = 14, month is 13 % 12 = 1 and the year advances by 14 /
			// 12 + 13 / 12 = 2.
			final int month = (i % 12 + currentMonth) % 12;
			final int year = currentYear + i / 12 + (i % 12 + currentMonth) / 12;

			HouseUploadItemBean model = new HouseUploadItemBean();
			model.setNo(i);
			model.setMonth(month + 1);// 月份编号从0开始,这里+1保持与正常编号一致
			model.setYear(year);
			monthCalendar.set(Calendar.MONTH, month);
			monthCalendar.set(Calendar.YEAR, year);
			monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
			final int firstDayOfMonth = monthCalendar.get(Calendar.DAY_OF_WEEK);
			final int firstDayOfTheWeek = monthCalendar.getFirstDayOfWeek();
			int numCells = CalendarUtils.getDaysInMonth(month, year);// 获得月的总天数
			model.setNumCells(numCells);
			model.setTotalDayNum(numCells);
			int weekdayOffset = weekdayOffset(firstDayOfMonth, firstDayOfTheWeek, 7);// 获得月历的第一列偏移量
			model.setPlaceholderOffset(weekdayOffset);
			int numRows = countRows(weekdayOffset, numCells, 7);// 总行数
			model.setNumRows(numRows);
			model.setDateTitle(formatTitle(monthCalendar).toLowerCase());

			// 设置星期头部
			String[] dayOfTheWeekLabels = new String[7];
			for (int i1 = 0; i1 < 7; i1++) {
				// Header order starts at the locale's first weekday. A computed 0 is normalized to
				// 7 when DAY_OF_WEEK is read back, before it indexes getShortWeekdays.
				int index = (i1 + firstDayOfTheWeek) % 7;
				weekCalendar.set(Calendar.DAY_OF_WEEK, index);
				String abbrv = dateFormatSymbols.getShortWeekdays()[weekCalendar.get(Calendar.DAY_OF_WEEK)];
				abbrv = abbrv.toUpperCase(Locale.getDefault());
				dayOfTheWeekLabels[i1] = abbrv;
			}
			model.setWeekArray(dayOfTheWeekLabels);

			// 设置日期区域数据
			ArrayList<HouseUploadDayGridEntry> dayGridEntryList = new ArrayList<HouseUploadDayGridEntry>(numRows * 7);
			int day = 1;
			for (int i1 = 0; i1 < numRows; i1++) {
				for (int j = 0; j < 7; j++) {
					// A cell is filled once its 1-based position passes weekdayOffset and days
					// remain, which keeps day d at index weekdayOffset + d - 1.
					if (i1 * 7 + j + 1 > weekdayOffset && day <= numCells) {
						HouseUploadDayGridEntry dayGridEntryModel = new HouseUploadDayGridEntry();
						dayGridEntryModel.setYear(year);
						dayGridEntryModel.setMonth(month + 1);
						dayGridEntryModel.setDay(day);
						dayGridEntryModel.setPrice(price);
						dayGridEntryList.add(dayGridEntryModel);
						day++;
					} else {
						dayGridEntryList.add(null);
						// Keeps their place in the grid layout
					}
				}
			}
			model.setGridEntry(dayGridEntryList);

			dayData.add(model);
		}

		// 处理已出租的日期情况
		int editIndex = 0;
		if (rentDate != null && !rentDate.isEmpty()) {
			int size = rentDate.size();
			HouseUploadItemBean model = null;
			for (int i = 0; i < size; i++) {
				ServiceDate rentDate1 = rentDate.get(i);
				model = null;
				if (rentDate1 != null) {
					// Same-year and next-year dates map to a month index that must fall inside
					// dayData; anything else leaves model null and is skipped.
					if (rentDate1.getYear() == currentYear) {
						int currentMonthViewIndex = rentDate1.getMonth() - currentMonth - 1;
						if (currentMonthViewIndex >= 0 && currentMonthViewIndex < dayData.size()) {
							model = dayData.get(currentMonthViewIndex);
						}
					} else if ((rentDate1.getYear() - 1) == currentYear) {
						int currentMonthViewIndex = 12 - currentMonth + rentDate1.getMonth() - 1;
						if (currentMonthViewIndex >= 0 && currentMonthViewIndex < dayData.size()) {
							model = dayData.get(currentMonthViewIndex);
						}
					}

					if (model != null) {
						ArrayList<HouseUploadDayGridEntry> dayGridEntryList = model.getGridEntryList();
						if (dayGridEntryList != null) {
							int placeholderOffset = model.getPlaceholderOffset();
							int index = rentDate1.getDay() + placeholderOffset - 1;
							HouseUploadDayGridEntry gridEntry = dayGridEntryList.get(index);
							if (gridEntry != null) {
								// Rented days become unusable cells with the rented subline; the
								// edit index is the position in rentDate.
								gridEntry.setNoUsedGrid(true);
								gridEntry.setSubline("已租");
								gridEntry.setEditIndex(i);
							}
						}
					}
				}
			}
			// The reserved list numbers from here, so with 3 rented entries the first reservation
			// gets edit index 3.
			editIndex = size;
		}

		// 处理已预定的日期情况
		if (reserveDates != null && !reserveDates.isEmpty()) {
			int size = reserveDates.size();
			HouseUploadItemBean model = null;
			for (int i = 0; i < size; i++) {
				ServiceDate serviceDate = reserveDates.get(i);
				model = null;
				if (serviceDate != null) {
					if (serviceDate.getYear() == currentYear) {
						int currentMonthViewIndex = serviceDate.getMonth() - currentMonth - 1;
						if (currentMonthViewIndex >= 0 && currentMonthViewIndex < dayData.size()) {
							model = dayData.get(currentMonthViewIndex);
						}
					} else if ((serviceDate.getYear() - 1) == currentYear) {
						int currentMonthViewIndex = 12 - currentMonth + serviceDate.getMonth() - 1;
						if (currentMonthViewIndex >= 0 && currentMonthViewIndex < dayData.size()) {
							model = dayData.get(currentMonthViewIndex);
						}
					}

					if (model != null) {
						ArrayList<HouseUploadDayGridEntry> dayGridEntryList = model.getGridEntryList();
						if (dayGridEntryList != null) {
							int placeholderOffset = model.getPlaceholderOffset();
							int index = serviceDate.getDay() + placeholderOffset - 1;
							HouseUploadDayGridEntry gridEntry = dayGridEntryList.get(index);
							if (gridEntry != null) {
								// Reserved days are blocked like rented ones but carry the
								// reserved label. Because this pass runs later, a date in both
								// lists ends with the reserved label and index.
								gridEntry.setNoUsedGrid(true);
								gridEntry.setSubline("预定");
								gridEntry.setEditIndex(editIndex + i);
							}
						}
					}
				}
			}
			editIndex += size;
		}

		// 处理以下不服务的日期情况
		if (noServiceDates != null && !noServiceDates.isEmpty()) {
			int size = noServiceDates.size();
			HouseUploadItemBean model = null;
			int rentDateColor = getColor6(R.color.house_calendar_no_rent);// 不出租的背景颜色
			for (int i = 0; i < size; i++) {
				ServiceDate noServiceDate = noServiceDates.get(i);
				model = null;
				if (noServiceDate != null) {
					if (noServiceDate.getYear() == currentYear) {
						int currentMonthViewIndex = noServiceDate.getMonth() - currentMonth - 1;
						if (currentMonthViewIndex >= 0 && currentMonthViewIndex < dayData.size()) {
							model = dayData.get(currentMonthViewIndex);
						}
					} else if ((noServiceDate.getYear() - 1) == currentYear) {
						int currentMonthViewIndex = 12 - currentMonth + noServiceDate.getMonth() - 1;
						if (currentMonthViewIndex >= 0 && currentMonthViewIndex < dayData.size()) {
							model = dayData.get(currentMonthViewIndex);
						}
					}

					if (model != null) {
						ArrayList<HouseUploadDayGridEntry> dayGridEntryList = model.getGridEntryList();
						if (dayGridEntryList != null) {
							int placeholderOffset = model.getPlaceholderOffset();
							int index = noServiceDate.getDay() + placeholderOffset - 1;
							HouseUploadDayGridEntry gridEntry = dayGridEntryList.get(index);
							if (gridEntry != null) {
								// 判断是否出租
								String type = noServiceDate.getType();
								if (type != null) {
									// Type "2" applies the no-rent background; any other non-null
									// type replaces the default price with the entry's own, passed
									// through NumberUtils.trimTrailingZeros.
									if (type.equals("2")) {
										gridEntry.setGridDefaultBgColor(rentDateColor);
									} else {
										gridEntry.setPrice(NumberUtils.trimTrailingZeros(noServiceDate.getPrice()));
									}
								}
								// Continues the shared numbering: with 3 rented and 2 reserved
								// entries, the first no-service entry gets 5.
								gridEntry.setEditIndex(editIndex + i);
							}
						}
					}
				}
			}
		}

		// One bean per generated month, in order from the current month, with all three passes
		// applied.
		return dayData;
	}

	/**
	 * A Wednesday start (4) with a Monday-first week (2) leaves 2 blanks; a Sunday start (1) wraps
	 * to 1 + 7 - 2 = 6.
	 */
	public int weekdayOffset(int startDay, int firstDayOfWeek, int daysPerWeek) {
		return (startDay < firstDayOfWeek ? startDay + daysPerWeek : startDay) - firstDayOfWeek;
	}
}
