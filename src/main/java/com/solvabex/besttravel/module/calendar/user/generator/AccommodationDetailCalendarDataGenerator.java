/*
 * Builds the month grids for a lodging detail calendar, then overlays server data onto them.
 * generateMonths first lays out monthNum+1 months from calendarBean.currentTime, giving every day
 * cell the default price; getLeadingOffset and countWeekRows size each grid, and formatDateTitle
 * supplies the month title. When dateBean carries data, its special entries change a day's price
 * or mark it not rented, and its orderDay entries mark days as rented. Each entry is located by
 * month offset and grid index. Both Calendar fields are mutated by every call, so one instance
 * serves one call at a time.
 */
package com.solvabex.besttravel.module.calendar.user.generator;

import android.content.Context;
import android.text.format.DateUtils;

import com.solvabex.besttravel.common.view.calendarview.CalendarUtils;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.AccommodationDetailDayGridEntry;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.AccommodationDetailItemBean;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.AccommodationDetailDateBean;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.AccommodationDetailDateBean.Data.OrderDay;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.AccommodationDetailDateBean.Data.Special;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AccommodationDetailCalendarDataGenerator {
	//定义一个影子日历用于生成星期
	private final Calendar weekCalendar;
	//定义一个影子日历用于生成月、日
	private final Calendar monthCalendar;
	//用于格式化文本
	private DateFormatSymbols weekdaySymbols = new DateFormatSymbols();
	
	/**
	 * Application context, used only by formatDateTitle.
	 */
	private Context context;
	
	public AccommodationDetailCalendarDataGenerator(Context context) {
		this.context = context.getApplicationContext();
		this.weekCalendar = Calendar.getInstance();
		this.monthCalendar = Calendar.getInstance();
	}
	
	//格式化日历标题，即:最左上角的标题
	private String formatDateTitle(Calendar calendar){
		long currentTimestamp = calendar.getTimeInMillis();
        // Equal start and end make formatDateRange render a single date, and FORMAT_NO_MONTH_DAY
        // drops the day, so the title is the month with its year.
        return DateUtils.formatDateRange(context, currentTimestamp, currentTimestamp, 
        		DateUtils.FORMAT_SHOW_DATE | 
        		DateUtils.FORMAT_NO_MONTH_DAY | 
        		DateUtils.FORMAT_SHOW_YEAR);
	}
	
	//返回总行数，参数依次为：leadingSpaces-月份前面要空的格子数,每个月总天数,每周天数
	public int countWeekRows(int leadingSpaces, int totalDayNum, int weekCount){
		// Rounds leading blanks plus days up to whole weeks. For example, 3 + 30 = 33 is 4 rows
		// with a remainder of 5, so 5 rows.
		int quotient = (leadingSpaces+totalDayNum) / weekCount;
		int remainder = (leadingSpaces+totalDayNum) % weekCount;
		return quotient+(remainder > 0 ? 1 : 0);
	}
	
	
	/**
	 * 生成多个月
	 * @param calendarBean 起始时间与月份数
	 * @param dateBean 特殊日期与已租日期，可为 null
	 * @param price 默认价格
	 * @return 月份集合
	 */
	public ArrayList<? extends BaseSimpleMonthTemplate> generateMonths(CalendarBean calendarBean, AccommodationDetailDateBean dateBean,String price){
		
		//设置时间戳，下面会通过这个时间戳取出日历
		monthCalendar.setTimeInMillis(calendarBean.currentTime);
		//拿出当前日历中的月数
		int curMonth = monthCalendar.get(Calendar.MONTH);
		//拿出当前日历中的年数
		int curYear = monthCalendar.get(Calendar.YEAR);
		//月份数，下面共生成 monthNum+1 个月
		int monthNum = calendarBean.monthNumber;
		//定义一个集合，装的是月对象
		ArrayList<AccommodationDetailItemBean> month = new ArrayList<AccommodationDetailItemBean>(monthNum);
		// Runs monthNum+1 times, so index i in month is the month i months after the start; the
		// overlay below relies on this to turn a date into an index.
		for (int i = 0; i <= monthNum; ++i) {
			//取得相对月份
			int newMonth = (i % 12 + curMonth) % 12;
			//取得相对年份
			int newYear = (i / 12 + curYear + (i % 12 + curMonth) / 12);
			
			//生成自己想要的item
			AccommodationDetailItemBean dpi = new AccommodationDetailItemBean();
			dpi.setNo(i);
			//设置月份,加一是因为Calendar月份从0开始
			dpi.setMonth(newMonth+1);  
			dpi.setYear(newYear);
			
			//设置当前的月
			monthCalendar.set(Calendar.MONTH, newMonth);
			//设置当前的年
			monthCalendar.set(Calendar.YEAR, newYear);
			
			//设置为1号
			//Sets the day of the month to the first of this month.
			monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
			
			//取得1号是星期几
			int day = monthCalendar.get(Calendar.DAY_OF_WEEK);
			//系统设置时的第一天
			int firstDayOfWeek = monthCalendar.getFirstDayOfWeek();
			//获取天数
			int numCells = CalendarUtils.getDaysInMonth(newMonth, newYear);
			dpi.setNumCells(numCells);
			dpi.setTotalDayNum(numCells);
			
			//返回月份前要留空的格子数
			int leadingSpaces = getLeadingOffset(day, firstDayOfWeek, 7);
			dpi.setPlaceholderOffset(leadingSpaces);
			
			//获取总行数
			int numRows = countWeekRows(leadingSpaces, numCells, 7);
			dpi.setNumRows(numRows);
			
			//设置月份标题
			dpi.setDateTitle(formatDateTitle(monthCalendar).toLowerCase());
			
			String[] weekArray = new String[7];
			// 处理展示日历中每个星期上面对应周几
			for (int weekDay = 0; weekDay < 7; ++weekDay) {
				int calendarDay = (weekDay + firstDayOfWeek) % 7;
				weekCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
				String dayOfWeekStr = weekdaySymbols.getShortWeekdays()[weekCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
				weekArray[weekDay] = dayOfWeekStr;
			}
			dpi.setWeekArray(weekArray);
			
			int columnSize = numRows * 7;
			// 定义一个集合，装的是一个AccommodationDetailDayGridEntry对象
			ArrayList<AccommodationDetailDayGridEntry> mDate = new ArrayList<AccommodationDetailDayGridEntry>(columnSize);
			// 月份前的留空格子和月末之后的格子放 null
			int gridDay = 1;
			for(int row=0; row<numRows; row++){
				for(int col=0; col<7; col++){
					// Only cells past the leading blanks and within the month get an entry, so day
					// d is at index placeholderOffset+d-1 and the other cells are null. The
					// overlay reuses this lookup.
					if (row * 7 + col + 1 > leadingSpaces && gridDay <= numCells) {
						AccommodationDetailDayGridEntry gridEntry = new AccommodationDetailDayGridEntry();
						gridEntry.setYear(newYear);
						gridEntry.setMonth(newMonth+1);
						gridEntry.setDay(gridDay);
						gridEntry.setPrice(price);
						
						mDate.add(gridEntry);
						gridDay++;
					}else{
						mDate.add(null);
					}
				}
			}
			
			dpi.setGridEntry(mDate);
			month.add(dpi);
		}

		// Without dateBean or its data, the plain grids are returned with the default price on
		// each day.
		if (dateBean != null && dateBean.data != null) {
			AccommodationDetailItemBean item = null;

			// 只处理当年（当前月及以后）和下一年的日期
			ArrayList<Special> specials = dateBean.data.special;
			if (specials != null && !specials.isEmpty()) {
				int size = specials.size();
				for (int i = 0; i < size; i++) {
					Special special = specials.get(i);
					if (special.getYear() == curYear) {
						// Entry months are 1-based while curMonth is 0-based, so month - curMonth
						// - 1 is the offset from the start. With curMonth 4 (May), June (6) maps
						// to 1 and May (5) to 0; earlier months and offsets past the list are
						// skipped.
						if (special.getMonth() > curMonth && special.getMonth() - curMonth - 1 < month.size()) {
							item = month.get(special.getMonth() - curMonth - 1);
						} else {
							continue;
						}
					} else if (special.getYear() - 1 == curYear && 12 - curMonth + special.getMonth() - 1 < month.size()) {
						item = month.get(12 - curMonth + special.getMonth() - 1);
					}

					if (item != null) {
						ArrayList<AccommodationDetailDayGridEntry> gridEntryList = item.getGridEntryList();
						if (gridEntryList != null) {
							// Index placeholderOffset + day - 1 is the cell built for that day; a
							// null result means the index landed on a blank cell.
							AccommodationDetailDayGridEntry dayGridEntry = gridEntryList.get(item.getPlaceholderOffset() + special.getDay() - 1);
							if(dayGridEntry != null){
								
								if(special.getType() == 2){//不出租
									dayGridEntry.setNoUsedGrid(true);
									dayGridEntry.setSubline("不出租");
								}else{//自定义价格
									dayGridEntry.setPrice(special.getPrice());
								}
							}
						}
						// Cleared so that the next entry, if its year matches neither branch,
						// cannot reuse this month.
						item = null;
					}
				}
			}

			// 只处理当年（当前月及以后）和下一年的日期
			ArrayList<OrderDay> orderDay = dateBean.data.orderDay;
			if (orderDay != null && !orderDay.isEmpty()) {
				int size = orderDay.size();
				for (int i = 0; i < size; i++) {
					OrderDay orderBean = orderDay.get(i);
					if (orderBean.getYear() == curYear) {
						if (orderBean.getMonth() > curMonth && orderBean.getMonth() - curMonth - 1 < month.size()) {
							item = month.get(orderBean.getMonth() - curMonth - 1);
						} else {
							continue;
						}
					} else if (orderBean.getYear() - 1 == curYear && 12 - curMonth + orderBean.getMonth() - 1 < month.size()) {
						item = month.get(12 - curMonth + orderBean.getMonth() - 1);
					}
					
					if (item != null) {
						ArrayList<AccommodationDetailDayGridEntry> gridEntryList = item.getGridEntryList();
						if (gridEntryList != null) {
							int leadingSpaceOffset = item.getPlaceholderOffset();
							AccommodationDetailDayGridEntry dayGridEntry = gridEntryList.get(orderBean.getDay()+leadingSpaceOffset -1);
							if(dayGridEntry != null){
								dayGridEntry.setNoUsedGrid(true);
								dayGridEntry.setSubline("已租");
							}
						}
						item = null;
					}
				}
			}
		}
		
		return month;
	}
	
	//返回月份前空的格子数
	public int getLeadingOffset(int day, int weekStart, int weekCount){
		// Blank cells before the 1st are the weekday of the 1st minus the week start, plus
		// weekCount when that would be negative. A Saturday 1st (7) with a Monday start (2) gives
		// 5.
		return (day < weekStart ? day+weekCount : day)-weekStart;
	}
}
