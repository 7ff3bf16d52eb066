/*
 * Builds the month-by-month model for a car's availability calendar. buildCarCalendar creates one
 * bean per month, starting from the month of calendarBean.currentTime. Each bean holds a title,
 * localized weekday headers and a grid of day cells padded with null placeholders. It then marks
 * cells from the no-service list and then from the rented list. Cell positions come from
 * weekdayOffset and countRows, and every later lookup relies on day d sitting at grid index
 * placeholderOffset + d - 1. Both Calendar fields are mutated on every call, so calls on one
 * instance must not overlap.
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
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadDayGridEntry;
import com.solvabex.besttravel.module.calendar.merchants.bean.CarUploadItemBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CarModifyCalendarDataGenerator {
	/**
	 * Holds the application context rather than the one passed in; formatTitle and getColor4 read
	 * it.
	 */
	private Context appContext;

	/**
	 * Scratch calendar used only to turn a computed weekday number into a header label.
	 */
	private final Calendar weekCalendar;
	private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
	/**
	 * Reset to calendarBean.currentTime at the start of each build, then moved to the first day of
	 * each generated month.
	 */
	private final Calendar monthCalendar;

	public CarModifyCalendarDataGenerator(Context context) {
		appContext = context.getApplicationContext();
		weekCalendar = Calendar.getInstance();
		monthCalendar = Calendar.getInstance();
	}

	/**
	 * Formats the calendar's instant as month and year with no day of month, in the context's
	 * locale, for the month header.
	 */
	private String formatTitle(Calendar calendar) {
		final long timeInMs = calendar.getTimeInMillis();
		return DateUtils.formatDateRange(appContext, timeInMs, timeInMs, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
	}

	/**
	 * Resolves a color resource with Context.getColor on API 23 and later, and with
	 * Resources.getColor below it; the lint suppression covers the version-guarded newer call.
	 */
	@SuppressLint("NewApi")
	public int getColor4(int id) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return appContext.getApplicationContext().getColor(id);
		} else {
			return appContext.getApplicationContext().getResources().getColor(id);
		}
	}

	/**
	 * With offset 6 and 31 days, 37 / 7 gives 5 and the remainder 2 adds one row, so 6 rows.
	 */
	public int countRows(int placeholderOffset, int numCells, int columns) {
		int rows = (placeholderOffset + numCells) / columns;
		// add an overflow row if necessary
		rows += (placeholderOffset + numCells) % columns > 0 ? 1 : 0;
		return rows;
	}

	/**
	 * 车辆月历生成器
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
	public ArrayList<? extends BaseSimpleMonthTemplate> buildCarCalendar(CalendarBean calendarBean, List<ServiceDate> rentDate, List<ServiceDate> reserveDates, List<ServiceDate> noServiceDates, String price) {
		// Anchors generation at the current time; currentMonth is 0-based as Calendar returns it.
		monthCalendar.setTimeInMillis(calendarBean.currentTime);
		int currentMonth = monthCalendar.get(Calendar.MONTH);
		int currentYear = monthCalendar.get(Calendar.YEAR);
		int monthNumber = calendarBean.monthNumber;

		ArrayList<CarUploadItemBean> dayData = new ArrayList<CarUploadItemBean>(monthNumber);
		// Inclusive bound, so monthNumber + 1 months are produced, with index 0 being the current
		// month.
		for (int i = 0; i <= monthNumber; i++) {
			// With currentMonth 10 and i = 3, month is 13 % 12 = 1 and the year gains 13 / 12 = 1,
			// giving February of the next year; i / 12 adds whole years for longer spans.
			final int month = (i % 12 + currentMonth) % 12;
			final int year = currentYear + i / 12 + (i % 12 + currentMonth) / 12;

			CarUploadItemBean model = new CarUploadItemBean();
			model.setNo(i);
			model.setMonth(month + 1);// 月份编号从0开始,这里+1保持与正常编号一致
			model.setYear(year);
			// Day of month is set to 1 so that DAY_OF_WEEK below reports the weekday the month
			// starts on.
			monthCalendar.set(Calendar.MONTH, month);
			monthCalendar.set(Calendar.YEAR, year);
			monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
			final int firstDayOfMonth = monthCalendar.get(Calendar.DAY_OF_WEEK);
			// Locale-dependent, for example Calendar.SUNDAY (1) or Calendar.MONDAY (2); it fixes
			// both the grid offset and the header order.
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
				// (i1 + firstDayOfTheWeek) % 7 yields 0 for the last column when weeks start on
				// Sunday. Reading DAY_OF_WEEK back from the lenient calendar turns that 0 into 7,
				// a valid getShortWeekdays index.
				int index = (i1 + firstDayOfTheWeek) % 7;
				weekCalendar.set(Calendar.DAY_OF_WEEK, index);
				String abbrv = dateFormatSymbols.getShortWeekdays()[weekCalendar.get(Calendar.DAY_OF_WEEK)];
				abbrv = abbrv.toUpperCase(Locale.getDefault());
				dayOfTheWeekLabels[i1] = abbrv;
			}
			model.setWeekArray(dayOfTheWeekLabels);

			// 设置日期区域数据
			ArrayList<CarUploadDayGridEntry> dayGridEntryList = new ArrayList<CarUploadDayGridEntry>(numRows * 7);
			int day = 1;
			for (int i1 = 0; i1 < numRows; i1++) {
				for (int j = 0; j < 7; j++) {
					// Cell p = i1 * 7 + j holds a day once p reaches the offset and days remain,
					// so day d lands at index weekdayOffset + d - 1. With offset 2, cells 0 and 1
					// stay null and day 1 is cell 2.
					if (i1 * 7 + j + 1 > weekdayOffset && day <= numCells) {
						CarUploadDayGridEntry dayGridEntryModel = new CarUploadDayGridEntry();
						dayGridEntryModel.setYear(year);
						dayGridEntryModel.setMonth(month + 1);
						dayGridEntryModel.setDay(day);
						// Every day starts with the shared default price; the no-service pass may
						// replace it for a given date.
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

		// 处理以下不服务的日期情况
		if (noServiceDates != null && !noServiceDates.isEmpty()) {
			int size = noServiceDates.size();
			CarUploadItemBean model = null;
			int noServiceDatesColor = getColor4(R.color.house_calendar_no_rent);// 不服务的背景颜色
			for (int i = 0; i < size; i++) {
				ServiceDate noServiceDate = noServiceDates.get(i);
				if (noServiceDate != null) {
					model = null;
					// Only dates in the current year or the next are placed; any other year leaves
					// model null and the entry is skipped. A same-year month value at most
					// currentMonth is skipped outright.
					if (noServiceDate.getYear() == currentYear) {
						if (noServiceDate.getMonth() <= currentMonth) {
							continue;
						}
						// With currentMonth 10, a month value of 12 gives 12 - 10 - 1 = 1, the
						// second generated month, which matches the 1-based month stored on the
						// beans.
						int noServiceDateIndex = noServiceDate.getMonth() - currentMonth - 1;
						model = dayData.get(noServiceDateIndex);
					} else if ((noServiceDate.getYear() - 1) == currentYear && 12 - currentMonth + noServiceDate.getMonth() - 1 < dayData.size()) {
						int noServiceDateIndex = 12 - currentMonth + noServiceDate.getMonth() - 1;
						model = dayData.get(noServiceDateIndex);
					}

					if (model != null) {
						List<CarUploadDayGridEntry> dayGridEntryList = model.getGridEntryList();
						if (dayGridEntryList != null) {
							// Same cell rule as the grid loop: offset plus day minus one.
							int index = model.getPlaceholderOffset() + noServiceDate.getDay() - 1;
							CarUploadDayGridEntry gridEntry = dayGridEntryList.get(index);
							if (gridEntry != null) {
								String type = noServiceDate.getType();
								if (type != null) {
									// Type "2" applies the no-rent color and the no-service
									// subline. Any other non-null type shows the date's own price
									// through NumberUtils.trimTrailingZeros. A null type changes
									// neither.
									if (type.equals("2")) {
										gridEntry.setGridDefaultBgColor(noServiceDatesColor);
										gridEntry.setSubline("不服务");
									} else {
										gridEntry.setPrice(NumberUtils.trimTrailingZeros(noServiceDate.getPrice()));
									}
								}
								// Stores the entry's position in noServiceDates, even when type is
								// null.
								gridEntry.setEditIndex(i);
							}
						}
					}
				}
			}
		}

		// 处理已出租的日期情况
		if (rentDate != null && !rentDate.isEmpty()) {
			int size = rentDate.size();
			CarUploadItemBean model = null;
			for (int i = 0; i < size; i++) {
				ServiceDate serviceDate = rentDate.get(i);
				if (serviceDate != null) {
					model = null;
					if (serviceDate.getYear() == currentYear) {
						if (serviceDate.getMonth() <= currentMonth) {
							continue;
						}
						int currentMonthViewIndex = serviceDate.getMonth() - currentMonth - 1;
						model = dayData.get(currentMonthViewIndex);
					} else if ((serviceDate.getYear() - 1) == currentYear && 12 - currentMonth + serviceDate.getMonth() - 1 < dayData.size()) {
						int currentMonthViewIndex = 12 - currentMonth + serviceDate.getMonth() - 1;
						model = dayData.get(currentMonthViewIndex);
					}

					if (model != null) {
						ArrayList<CarUploadDayGridEntry> dayGridEntryList = model.getGridEntryList();
						if (dayGridEntryList != null) {
							int placeholderOffset = model.getPlaceholderOffset();
							int index = serviceDate.getDay() + placeholderOffset - 1;
							CarUploadDayGridEntry gridEntry = dayGridEntryList.get(index);
							if (gridEntry != null) {
								// Rented days are flagged as unusable and labelled; no price or
								// edit index is set for them.
								gridEntry.setNoUsedGrid(true);
								gridEntry.setSubline("已租");
							}
						}
					}
				}
			}
		}

		// 处理预定的日期情况
		if (reserveDates != null && !reserveDates.isEmpty()) {
			int size = reserveDates.size();
			CarUploadItemBean model = null;
			for (int i = 0; i < size; i++) {
				ServiceDate serviceDate = reserveDates.get(i);
				if (serviceDate != null) {
					model = null;
					if (serviceDate.getYear() == currentYear) {
						if (serviceDate.getMonth() <= currentMonth) {
							continue;
						}
						int currentMonthViewIndex = serviceDate.getMonth() - currentMonth - 1;
						model = dayData.get(currentMonthViewIndex);
					} else if ((serviceDate.getYear() - 1) == currentYear && 12 - currentMonth + serviceDate.getMonth() - 1 < dayData.size()) {
						int currentMonthViewIndex = 12 - currentMonth + serviceDate.getMonth() - 1;
						model = dayData.get(currentMonthViewIndex);
					}

					if (model != null) {
						ArrayList<CarUploadDayGridEntry> dayGridEntryList = model.getGridEntryList();
						if (dayGridEntryList != null) {
							int placeholderOffset = model.getPlaceholderOffset();
							int index = serviceDate.getDay() + placeholderOffset - 1;
							CarUploadDayGridEntry gridEntry = dayGridEntryList.get(index);
							if (gridEntry != null) {
							}
						}
					}
				}
			}
		}

		// One bean per generated month, in order from the current month.
		return dayData;
	}

	/**
	 * Counts the columns to skip before day 1. startDay 4 with firstDayOfWeek 2 gives 2; startDay
	 * 1 with firstDayOfWeek 2 wraps to 1 + 7 - 2 = 6.
	 */
	public int weekdayOffset(int startDay, int firstDayOfWeek, int daysPerWeek) {
		return (startDay < firstDayOfWeek ? startDay + daysPerWeek : startDay) - firstDayOfWeek;
	}
}
