/*
 * Builds the month grids for a lodging order calendar and links each day to the nearest
 * unavailable days around it. generateMonths lays out monthNum+1 months from
 * calendarBean.currentTime with the default price on every day, sized by getLeadingOffset and
 * countWeekRows and titled by formatDateTitle. Entries in dateBean then set special prices or mark
 * days not served, and order days mark days as rented. When either list has entries, forward and
 * backward passes over all months give each day cell pointers to the closest disabled cell before
 * and after it, across month boundaries. The Calendar fields are shared working state that each
 * call mutates.
 */
package com.solvabex.besttravel.module.calendar.user.generator;

import android.content.Context;
import android.text.format.DateUtils;

import app.util.NumberUtils;

import com.solvabex.besttravel.common.view.calendarview.CalendarUtils;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.AccommodationOrderDayGridEntry;
import com.solvabex.besttravel.module.calendar.user.bean.calendarBean.AccommodationOrderItemBean;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.AccommodationOrderDateBean;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.AccommodationOrderDateBean.Data.OrderDay;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.AccommodationOrderDateBean.Data.Special;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 生成住宿订单日历所有元素
 */
public class AccommodationOrderCalendarDataGenerator {
	private final Calendar weekCalendar; // 定义一个影子日历用于生成星期
	private final Calendar monthCalendar; // 定义一个影子日历用于生成月、日
	/**
	 * Supplies the short weekday names used in the grid header.
	 */
	private DateFormatSymbols weekdaySymbols = new DateFormatSymbols(); // 用于格式化文本
	
	/**
	 * Application context, passed to DateUtils in formatDateTitle.
	 */
	private Context context;
	
	public AccommodationOrderCalendarDataGenerator(Context context) {
		this.context = context.getApplicationContext();
		this.weekCalendar = Calendar.getInstance();
		this.monthCalendar = Calendar.getInstance();
	}
	
	// 格式化日历标题，即:最左上角的标题
	private String formatDateTitle(Calendar calendar){
		long currentTimestamp = calendar.getTimeInMillis();
        return DateUtils.formatDateRange(context, currentTimestamp, currentTimestamp, 
        		DateUtils.FORMAT_SHOW_DATE | 
        		DateUtils.FORMAT_NO_MONTH_DAY | 
        		DateUtils.FORMAT_SHOW_YEAR);
	}
	
	/**
	 * 返回总行数
	 * 
	 * @param leadingSpaces-月份前面要空的格子数
	 * @param totalDayNum-每个月总天数
	 * @param weekCount-每周天数
	 * @return 行数
	 */
	public int countWeekRows(int leadingSpaces, int totalDayNum, int weekCount){
		// Whole weeks needed for blanks plus days. For example, 5 blanks and 30 days give 35,
		// exactly 5 rows with no remainder, while 6 blanks and 30 days need a sixth row.
		int quotient = (leadingSpaces+totalDayNum) / weekCount;
		int remainder = (leadingSpaces+totalDayNum) % weekCount;
		return quotient+(remainder > 0 ? 1 : 0);
	}
	
	/**
	 * 生成多个月
	 * 
	 * @param calendarBean 起始时间与月份数
	 * @param dateBean 特殊日期与已租日期，可为 null
	 * @param price 默认价格
	 * @return 月份集合
	 */
	public ArrayList<? extends BaseSimpleMonthTemplate> generateMonths(CalendarBean calendarBean, AccommodationOrderDateBean dateBean, String price){
		// 当前是几号
		int currentDay = monthCalendar.get(Calendar.DAY_OF_MONTH);
		// 设置时间戳，下面会通过这个时间戳取出日历
		monthCalendar.setTimeInMillis(calendarBean.currentTime);
		// 拿出当前日历中的月数
		int curMonth = monthCalendar.get(Calendar.MONTH);
		// 拿出当前日历中的年数
		int curYear = monthCalendar.get(Calendar.YEAR);
		// 月份数，下面共生成 monthNum+1 个月
		int monthNum = calendarBean.monthNumber;
		// 定义一个集合，装的是月对象
		ArrayList<AccommodationOrderItemBean> month = new ArrayList<AccommodationOrderItemBean>(monthNum);

		// i counts months from the start; newMonth wraps and newYear carries, so curMonth 11
		// (December) with i 1 gives January of curYear+1. The overlay below maps dates back to
		// these indices.
		for (int i = 0; i <= monthNum; ++i) {
			// 取得相对月份
			int newMonth = (i % 12 + curMonth) % 12;
			// 取得相对年份
			int newYear = (i / 12 + curYear + (i % 12 + curMonth) / 12);
			
			// 生成自己想要的item
			AccommodationOrderItemBean dpi = new AccommodationOrderItemBean();
			dpi.setNo(i);
			// 设置月份,加一是因为Calendar月份从0开始
			dpi.setMonth(newMonth+1);  
			dpi.setYear(newYear);  
			
			// 设置当前的月
			monthCalendar.set(Calendar.MONTH, newMonth);
			// 设置当前的年
			monthCalendar.set(Calendar.YEAR, newYear);
			
			// 设置为1号
			// Sets the day of the month to the first of this month.
			monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
			
			// 取得1号是星期几
			int day = monthCalendar.get(Calendar.DAY_OF_WEEK);
			// 系统设置时的第一天
			int firstDayOfWeek = monthCalendar.getFirstDayOfWeek();
			// 获取天数
			int numCells = CalendarUtils.getDaysInMonth(newMonth, newYear);
			dpi.setNumCells(numCells);
			dpi.setTotalDayNum(numCells);
			
			// 返回月份前要留空的格子数
			int leadingSpaces = getLeadingOffset(day, firstDayOfWeek, 7);
			dpi.setPlaceholderOffset(leadingSpaces);
			
			// 获取总行数
			int numRows = countWeekRows(leadingSpaces, numCells, 7);
			dpi.setNumRows(numRows);
			
			// 设置月份标题
			dpi.setDateTitle(formatDateTitle(monthCalendar).toLowerCase());
			
			// 星期标题数组
			String[] weekArray = new String[7];
			// 处理展示日历中每个星期上面对应周几
			for (int weekDay = 0; weekDay < 7; ++weekDay) {
				// Column 0 starts at the locale's first day of the week. With a Monday start (2),
				// the last column is 8 % 7 = 1, Sunday.
				int calendarDay = (weekDay + firstDayOfWeek) % 7;
				weekCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
				String dayOfWeekStr = weekdaySymbols.getShortWeekdays()[weekCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
				weekArray[weekDay] = dayOfWeekStr;
			}
			dpi.setWeekArray(weekArray);
			
			int columnSize = numRows*7;
			// 实例化一个集合，这个集合里面是一个个的格子单元
			ArrayList<AccommodationOrderDayGridEntry> mDate = new ArrayList<AccommodationOrderDayGridEntry>(columnSize);
			// 月份前的留空格子和月末之后的格子放 null
			int gridDay = 1;
			for(int row=0; row<numRows; row++){
				for(int col=0; col<7; col++){
					// Blank cells before the 1st and after the last day stay null, which keeps day
					// d at index placeholderOffset+d-1 for the lookups that follow.
					if (row*7+col+1 > leadingSpaces && gridDay<=numCells) {
						AccommodationOrderDayGridEntry gridEntry = new AccommodationOrderDayGridEntry();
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
		
		// 之前最近的不可用单元格
		AccommodationOrderDayGridEntry preDay = null;
		// 之后最近的不可用单元格
		AccommodationOrderDayGridEntry nextDay = null;
		
		if (dateBean != null && dateBean.data != null) {
			AccommodationOrderItemBean item = null;
			
			// 只处理当年（当前月及以后）和下一年的日期
			ArrayList<Special> specials = dateBean.data.special;
			if (specials != null && !specials.isEmpty()) {
				int size = specials.size();
				for (int i = 0; i < size; i++) {
					Special special = specials.get(i);
					if (special.getYear() == curYear) {
						// Entries use 1-based months against a 0-based curMonth. With curMonth 7
						// (August), September (9) sits at index 9 - 7 - 1 = 1; months before the
						// start month or beyond the list are skipped.
						if (special.getMonth() > curMonth && special.getMonth() - curMonth - 1 < month.size()) {
							item = month.get(special.getMonth() - curMonth - 1);
						} else {
							continue;
						}
					} else if (special.getYear() - 1 == curYear && 12 - curMonth + special.getMonth() - 1 < month.size()) {
						item = month.get(12 - curMonth + special.getMonth() - 1);
					}
					
					if (item != null) {
						ArrayList<AccommodationOrderDayGridEntry> gridEntryList = item.getGridEntryList();
						if (gridEntryList != null) {
							// Grid index of that day; null means it fell on a blank cell.
							AccommodationOrderDayGridEntry dayGridEntry = gridEntryList.get(item.getPlaceholderOffset() + special.getDay() - 1);
							if(dayGridEntry != null){
								
								if(special.getType() == 2){//不服务
									dayGridEntry.setNoUsedGrid(true);
									dayGridEntry.setSubline("不服务");
								}else{//自定义价格，去除小数点零
									dayGridEntry.setPrice(NumberUtils.trimTrailingZeros(special.getPrice()));
								}
							}
						}
						// Reset so that an entry matching neither year branch does not reapply to
						// this month.
						item = null;
					}
				}
			}
			
			// 只处理当年（当前月及以后）和下一年的日期
			ArrayList<OrderDay> orderDay = dateBean.data.orderDay;
			// Runs after the specials, so a day that a special disabled and that is also rented
			// ends labelled as rented.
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
						ArrayList<AccommodationOrderDayGridEntry> gridEntryList = item.getGridEntryList();
						if (gridEntryList != null) {
							int leadingSpaceOffset = item.getPlaceholderOffset();
							AccommodationOrderDayGridEntry dayGridEntry = gridEntryList.get(orderBean.getDay()+leadingSpaceOffset -1);
							if(dayGridEntry != null){
								dayGridEntry.setNoUsedGrid(true);
								dayGridEntry.setSubline("已租");
							}
						}
						item = null;
					}
				}
			}
			
			// 有不可用日期时，为每个格子关联前后最近的不可用格子
			if((specials != null && !specials.isEmpty()) || (orderDay != null && !orderDay.isEmpty())){
				int size = month.size();
				int resizeMax = size -1;
				// 第一个月
				AccommodationOrderItemBean firstItem = month.get(0);
				if (firstItem != null) {
					ArrayList<AccommodationOrderDayGridEntry> gridEntryList = firstItem.getGridEntryList();
					if (gridEntryList != null && !gridEntryList.isEmpty()) {
						int gridSize = gridEntryList.size();
						for(int i=0; i<gridSize; i++){
							AccommodationOrderDayGridEntry dayGridEntry = gridEntryList.get(i);
							// In this first pass, only days from currentDay on get a link; earlier
							// days and blank cells are left as they are.
							if(dayGridEntry != null && dayGridEntry.getDay() >= currentDay){
								// 每个格子记录之前最近的不可用格子
								if(!dayGridEntry.isNoUsedGrid()){
									dayGridEntry.setPreSameDayGridEntry(preDay);
								}else{
									dayGridEntry.setPreSameDayGridEntry(preDay);
									preDay = dayGridEntry;
								}
							}
						}
						// Cleared so the forward chain in the loop below starts with no earlier
						// disabled day.
						preDay = null;
					}
				}
				
				// item_re is the month the backward half handles, while item, reused from the
				// overlay, is the month the forward half handles.
				AccommodationOrderItemBean item_re = null;
				// Runs size times. i walks the months forward while resizeMax walks them backward
				// from the last, so one loop builds both link directions.
				for(int i=0; i<size || resizeMax>0; i++,resizeMax--){
					// 正序处理
					item = month.get(i);
					if (item != null) {
						ArrayList<AccommodationOrderDayGridEntry> gridEntryList = item.getGridEntryList();
						if (gridEntryList != null && !gridEntryList.isEmpty()) {
							int gridSize = gridEntryList.size();
							for(int j=0; j<gridSize; j++){
								AccommodationOrderDayGridEntry dayGridEntry = gridEntryList.get(j);
								// preDay is not reset between months, so the chain crosses month
								// boundaries. A free day points at the last disabled day seen; a
								// disabled day takes that earlier pointer before becoming the new
								// one, so it never points at itself. If the 10th and 20th are
								// disabled, days 11 to 20 point back to the 10th.
								if(dayGridEntry != null){
									// 每个格子记录之前最近的不可用格子
									if(!dayGridEntry.isNoUsedGrid()){
										dayGridEntry.setPreSameDayGridEntry(preDay);
									}else{
										dayGridEntry.setPreSameDayGridEntry(preDay);
										preDay = dayGridEntry;
									}
								}
							}
						}
					}
					
					// 倒序处理
					item_re = month.get(resizeMax);
					// Mirrors the forward half, walking cells from last to first so nextDay is the
					// nearest disabled day after each cell. If the 10th and 20th are disabled,
					// days 10 to 19 point ahead to the 20th, and days before the 10th point to the
					// 10th.
					if (item_re != null) {
						ArrayList<AccommodationOrderDayGridEntry> gridEntryList = item_re.getGridEntryList();
						if (gridEntryList != null && !gridEntryList.isEmpty()) {
							for(int j = gridEntryList.size()-1; j>=0; j--){
								AccommodationOrderDayGridEntry dayGridEntry = gridEntryList.get(j);
								if(dayGridEntry != null){
									// 每个格子记录之后最近的不可用格子
									if(!dayGridEntry.isNoUsedGrid()){
										dayGridEntry.setNextSameDayGridEntry(nextDay);
									}else{
										// 先赋值，再替换
										dayGridEntry.setNextSameDayGridEntry(nextDay);
										nextDay = dayGridEntry;
									}
								}
							}
						}
					}
					
				}
			}
			
		}
		
		return month;
	}
	
	/**
	 * 返回月份前空的格子数
	 * @param day 每月1号是星期几
	 * @param weekStart 系统设置时的第一天 
	 * @param weekCount 一周7天
	 * @return 月份前要留空的格子数
	 */
	public int getLeadingOffset(int day, int weekStart, int weekCount){
		// Gives the blank count that countWeekRows expects. A Thursday 1st (5) with a Sunday start
		// (1) gives 4 blanks; a Sunday 1st (1) with a Monday start (2) gives 6.
		return (day < weekStart ? day+weekCount : day)-weekStart;
	}
}
