/*
 * Produces the month-by-month grid data for a manager-order calendar. The months run from the one
 * holding calendarBean.currentTime through monthNumber more months, and each gets a localized
 * title, weekday headers and a fixed-width cell list where blanks are null. Server data then edits
 * those cells: special days become closed or get their own price, and ordered days become rented.
 * When any such data was present, every day cell is linked to its nearest unusable neighbours in
 * both directions across the whole range. The two Calendar fields are reused and moved by each
 * call.
 */
package com.solvabex.besttravel.module.calendar.user.generator;

import android.content.Context;
import android.text.format.DateUtils;

import app.util.NumberUtils;

import com.solvabex.besttravel.common.view.calendarview.CalendarUtils;
import com.solvabex.besttravel.common.view.calendarview.DayGridEntry;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.ManagerOrderDayGridEntry;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.ManagerOrderItemBean;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.ManagerOrderDateBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The generator holds mutable Calendar state that buildCalendarMonths overwrites, so overlapping
 * calls on one instance see each other's changes.
 */
public class ManagerOrderCalendarDataGenerator {

	/* 应用程序上下文 */
	private Context appContext = null;
	/* 日历 - 周 */
	private final Calendar weekCalendar;
	/* 日历 - 月 */
	private final Calendar monthCalendar;
	/* 日期符号 */
	private DateFormatSymbols dateSymbols = new DateFormatSymbols();

	/**
	 * Only the application context is retained; it is used solely for DateUtils formatting.
	 */
	public ManagerOrderCalendarDataGenerator(Context context) {
		// 获取当前系统应用程序上下文
		appContext = context.getApplicationContext();
		// 初始化weekCalendar
		weekCalendar = Calendar.getInstance();
		// 初始化monthCalendar
		monthCalendar = Calendar.getInstance();
	}

	// 格式化日期
	private String formatDateTitle(Calendar mCalendar) {
		long time = mCalendar.getTimeInMillis();
		// The flag combination drops the day of month, leaving a month-and-year header.
		return DateUtils.formatDateRange(appContext, time, time,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
						| DateUtils.FORMAT_NO_MONTH_DAY);
	}

	/**
	 * Rounds (a + b) / c up when there is a remainder; for example 2 blanks and 30 days give 32 /
	 * 7 = 4 remainder 4, so 5.
	 */
	public int divideRoundUp(int a, int b, int c) {
		int result = (a + b) / c;
		if ((a + b) % c > 0) {
			result++;
		}
		return result;
	}

	/**
	 * 功能：构建日历的月视图。
	 */
	public ArrayList<? extends BaseSimpleMonthTemplate> buildCalendarMonths(CalendarBean calendarBean, ManagerOrderDateBean managerOrderDateBean, String price) {
		// 当前系统日期
		int todayDate = monthCalendar.get(Calendar.DAY_OF_MONTH);
		// 当前屏幕显示日期
		monthCalendar.setTimeInMillis(calendarBean.currentTime);
		// todayDate, read just above before setTimeInMillis, comes from monthCalendar's prior
		// state, not from calendarBean. Months here are 0-based.
		int currentMonth = monthCalendar.get(Calendar.MONTH);
		int currentYear = monthCalendar.get(Calendar.YEAR);
		// monthNumber + 1 months are built, with the first being the current one. For currentMonth
		// 11 and monthIndex 1, month = 12 % 12 = 0 and year = currentYear + 0 + 12 / 12 =
		// currentYear + 1, that is January of the next year.
		int monthNumber = calendarBean.monthNumber;
		// 当前月列表
		ArrayList<ManagerOrderItemBean> itemList = null;
		// 初始化当前月列表
		itemList = new ArrayList<>(monthNumber);
		// 遍历 monthNumber + 1 个月份(包括当前月)
		for (int monthIndex = 0; monthIndex <= monthNumber; monthIndex++) {
			// 当前月
			int month = (currentMonth + monthIndex % 12) % 12;
			// 当前年
			int year = currentYear + monthIndex / 12
					+ (currentMonth + monthIndex % 12) / 12;

			// 当前月Bean
			ManagerOrderItemBean itemBean = new ManagerOrderItemBean();
			// 月份序号
			itemBean.setNo(monthIndex);
			// 当前月
			itemBean.setMonth(month + 1);
			// 当前年
			itemBean.setYear(year);
			// monthCalendar设置当前月
			monthCalendar.set(Calendar.MONTH, month);
			// monthCalendar设置当前年
			monthCalendar.set(Calendar.YEAR, year);
			// monthCalendar设置当前日
			monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

			// 本月第一天是周几
			int whichDayIsFirst = monthCalendar.get(Calendar.DAY_OF_WEEK);
			int firstDayOfWeek = monthCalendar.getFirstDayOfWeek();
			int totalDayNum = CalendarUtils.getDaysInMonth(month, year);
			// 本月天数
			itemBean.setNumCells(totalDayNum);
			itemBean.setTotalDayNum(totalDayNum);
			// 本月第一天前的空白格数
			int leadingEmptyDays = leadingBlankCount(whichDayIsFirst,
					firstDayOfWeek, 7);
			// The grid position of day d is placeholderOffset + d - 1, which the overlay passes
			// depend on.
			itemBean.setPlaceholderOffset(leadingEmptyDays);
			// 这个月需要显示的行数
			int numRows = divideRoundUp(leadingEmptyDays, totalDayNum, 7);
			// numRows * 7 cells are produced, so the last row is padded with nulls.
			itemBean.setNumRows(numRows);
			// 日期标题(xxxx年xx月)
			itemBean.setDateTitle(formatDateTitle(monthCalendar).toLowerCase());
			// 从一周的第一天开始排列星期标题
			final String[] dayLabels = new String[7];
			for (int i = 0; i < 7; i++) {
				// Sums reaching 7 wrap to 0, which the lenient Calendar treats as the Saturday
				// before Sunday.
				int calendarDay = (i + firstDayOfWeek) % 7;
				weekCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
				// Reading DAY_OF_WEEK back turns that 0 into 7, a valid index into
				// getShortWeekdays, whose slot 0 is not used for a weekday.
				final int dayOfWeek = weekCalendar.get(Calendar.DAY_OF_WEEK);
				dayLabels[i] = dateSymbols.getShortWeekdays()[dayOfWeek]
						.toUpperCase(Locale.getDefault());
			}
			// 星期标题
			itemBean.setWeekArray(dayLabels);
			// 当前月天(一天代表一个方块格子)列表
			ArrayList<DayGridEntry> monthDayList = new ArrayList<>(numRows * 7);
			// 当前月份的第一天
			int day_index = 1;

			// 按行填充格子，空白格为null
			for (int rowIndex = 0; rowIndex < numRows; rowIndex++) {
				// A cell receives a day when its flat index is past the leading blanks and
				// day_index has not exceeded totalDayNum; otherwise a null is added.
				for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
					// 如果这个格子需要显示天数(第n天)
					if (!((rowIndex * 7 + dayIndex + 1) <= leadingEmptyDays)
							&& day_index <= totalDayNum) {
						// 天数实体(天数条目)
						ManagerOrderDayGridEntry dayBean = new ManagerOrderDayGridEntry();
						dayBean.setYear(year);
						dayBean.setMonth(month + 1);
						dayBean.setDay(day_index);
						dayBean.setPrice(price);
						// 把这个格子加到列表里面
						monthDayList.add(dayBean);
						day_index++;
					} else {
						monthDayList.add(null);
					}
				}
			}

			itemBean.setGridEntry(monthDayList);
			itemList.add(itemBean);
		}

		// Without server data the result is the bare grid, where every day carries the price
		// argument.
		if (managerOrderDateBean != null && managerOrderDateBean.data != null) {
			ManagerOrderItemBean monthBean = null;
			ArrayList<ManagerOrderDateBean.Data.Special> specials = managerOrderDateBean.data.special;
			if (specials != null && !specials.isEmpty()) {
				int specialSize = specials.size();
				for (int specialIndex = 0; specialIndex < specialSize; specialIndex++) {
					ManagerOrderDateBean.Data.Special special = specials.get(specialIndex);
					// Incoming months behave as 1-based, while currentMonth is 0-based. For
					// currentMonth 3, month 4 maps to index 0 and month 6 to index 2; months up to
					// 3 in the current year are skipped.
					if (special.getYear() == currentYear) {
						if(special.getMonth() > currentMonth) {
							monthBean = itemList.get(special.getMonth() - currentMonth - 1);
						} else {
							continue; // 早于当前月的不处理
						}
					} else if (special.getYear() - 1 == currentYear && 12 - currentMonth + special.getMonth() - 1 < itemList.size()) {
						monthBean = itemList.get(12 - currentMonth + special.getMonth() - 1);
					}
					if(monthBean != null) {
						ArrayList<DayGridEntry> dayGridEntries = monthBean.getGridEntryList();
						if (dayGridEntries != null) {
							int placeholderOffset = monthBean.getPlaceholderOffset();
							// Because blanks are null, the day number plus the offset indexes the
							// matching day cell.
							ManagerOrderDayGridEntry dayGridEntry = (ManagerOrderDayGridEntry) dayGridEntries.get(placeholderOffset + special.getDay() - 1);
							if (dayGridEntry != null) {
								// type = 2 为不服务，否则为设置价格
								if (special.getType() == 2) {
									dayGridEntry.setNoUsedGrid(true); // 不服务的格子不可用
									dayGridEntry.setSubline("不服务");
								} else {
									// Non-closed specials keep the cell usable and just swap in
									// the special price with trailing zeros removed.
									dayGridEntry.setPrice(NumberUtils.trimTrailingZeros(special.getPrice()));
								}
							}
						}
						// Reset after each use so an entry from an unrelated year finds monthBean
						// null and is skipped.
						monthBean = null;
					}
				}
			}

			// 如果预约日期有当前月的情况，把整个格子的状态赋予正确
			ArrayList<ManagerOrderDateBean.Data.OrderDay> orderDays = managerOrderDateBean.data.orderDay;
			// Applied after specials, so an ordered day ends unusable and shows the rented subline
			// even if it was also special.
			if (orderDays != null && !orderDays.isEmpty()) {
				int orderDaySize = orderDays.size();
				for (int orderDayIndex = 0; orderDayIndex < orderDaySize; orderDayIndex++) {
					ManagerOrderDateBean.Data.OrderDay day = orderDays.get(orderDayIndex);
					if (day.getYear() == currentYear) {
						if(day.getMonth() > currentMonth) {
							monthBean = itemList.get(day.getMonth() - currentMonth - 1);
						} else {
							continue; // 早于当前月的不处理
						}
					} else if (day.getYear() - 1 == currentYear && 12 - currentMonth + day.getMonth() - 1 < itemList.size()) {
						monthBean = itemList.get(12 - currentMonth + day.getMonth() - 1);
					}
					if(monthBean != null) {
						ArrayList<DayGridEntry> dayGridEntries = monthBean.getGridEntryList();
						if (dayGridEntries != null) {
							int placeholderOffset = monthBean.getPlaceholderOffset();
							ManagerOrderDayGridEntry gridEntry = (ManagerOrderDayGridEntry) dayGridEntries.get(day.getDay() + placeholderOffset - 1);
							if (gridEntry != null) {
								gridEntry.setNoUsedGrid(true); // 就是这一天已预约，不用格子
								gridEntry.setSubline("已租");
							}
						}
						monthBean = null;
					}
				}
			}

			// 如果有满足条件的(特殊日期 或 已租日期)，再做串联
			if ((specials != null && !specials.isEmpty()) || (orderDays != null && !orderDays.isEmpty())) {
				// 每个格子分别链接到它前面和后面最近的不可用格子
				int monthIndex = 0;
				// limitDay tracks the latest unusable cell in the backward walk, and nodlTmp does
				// the same in the forward walk.
				DayGridEntry limitDay = null;
				int monthSize = itemList.size();
				int lastGroup = monthSize - 1;
				DayGridEntry nodlTmp = null;
				ManagerOrderItemBean processMonth = itemList.get(0);
				// Links pre for the first month starting at todayDate; the loop's first forward
				// pass later redoes this month's pre links over all its days.
				if (processMonth != null) {
					ArrayList<DayGridEntry> modaEntry = processMonth.getGridEntryList();
					if (modaEntry != null && !modaEntry.isEmpty()) {
						int modaEntrySize = modaEntry.size();
						for (int d = 0; d < modaEntrySize; d++) {
							DayGridEntry node = modaEntry.get(d);
							if (node == null || node.getDay() < todayDate) {
								continue;
							}
							if (node.isNoUsedGrid()) {
								node.setPreSameDayGridEntry(nodlTmp);
								nodlTmp = node;
							} else {
								node.setPreSameDayGridEntry(nodlTmp);
							}
						}
						monthIndex = 0;
						limitDay = null;
						nodlTmp = null;
					}
				}

				// With N months the two counters meet and cross, so the loop runs exactly N times.
				// For example, unusable days 3 and 12 give day 8 pre 3 and next 12.
				while (monthIndex < monthSize || lastGroup > 0) {
					processMonth = itemList.get(monthIndex);
					if (processMonth != null) {
						ArrayList<DayGridEntry> modaEntry = processMonth.getGridEntryList();
						if (modaEntry != null && !modaEntry.isEmpty()) {
							int modaEntrySize = modaEntry.size();
							for (int d = 0; d < modaEntrySize; d++) {
								DayGridEntry node = modaEntry.get(d);
								if (node == null) {
									continue;
								}
								if (node.isNoUsedGrid()) {
									node.setPreSameDayGridEntry(nodlTmp);
									nodlTmp = node;
								} else {
									node.setPreSameDayGridEntry(nodlTmp);
								}
							}
						}
					}
					// Walking from the end lets limitDay carry backward across months, so each
					// cell points to the nearest unusable cell after it.
					processMonth = itemList.get(lastGroup);
					if (processMonth != null) {
						ArrayList<DayGridEntry> modaEntry = processMonth.getGridEntryList();
						if (modaEntry != null && !modaEntry.isEmpty()) {
							int modaEntrySize = modaEntry.size();
							for (int d = modaEntrySize - 1; d >= 0; d--) {
								DayGridEntry node = modaEntry.get(d);
								if (node == null) {
									continue;
								}
								if (node.isNoUsedGrid()) {
									node.setNextSameDayGridEntry(limitDay);
									limitDay = node;
								} else {
									node.setNextSameDayGridEntry(limitDay);
								}
							}
						}
					}
					monthIndex++;
					lastGroup--;
				}
			}
		}

		return itemList;

	}

	/**
	 * 一个月的第一天偏移量
	 */
	public int leadingBlankCount(int weekdayOfFirstDay, int localWeekStart,
			int weekLength) {
		// Values use Calendar weekday numbers. First day Saturday (7) with Sunday start (1) gives
		// 6 blanks; first day Monday (2) with Monday start gives 0.
		int leadingDays = weekdayOfFirstDay - localWeekStart;
		if (weekdayOfFirstDay < localWeekStart) {
			leadingDays += weekLength;
		}
		return leadingDays;
	}

}
