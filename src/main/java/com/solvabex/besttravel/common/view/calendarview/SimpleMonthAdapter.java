/*
 * Supplies one SimpleMonthView per month to a RecyclerView, taking the months and the item layout
 * from a subclass, and turns day taps into selections. Every month view sends taps to one shared
 * click listener, which drops days before today in month 0 and then picks single or multiple
 * handling from the mode read once from the mode source. Single mode toggles the day and tells the
 * select listener; multiple mode builds a start and end in selectionRange, asks the optional range
 * setter for vetoes, marks every cell between them and reports them through the multiple selector.
 * Each change ends with notifyDataSetChanged so the months redraw.
 */
package com.solvabex.besttravel.common.view.calendarview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * An adapter for a list of {@link SimpleMonthView} items.
 */
public abstract class SimpleMonthAdapter extends
		RecyclerView.Adapter {

	/**
	 * Holds the tapped start and end entries with their month numbers and days; the month numbers
	 * are used as indexes into getMonths(). Days and months read 0 until the first reset and -1
	 * after it.
	 */
	public class SelectionRange<K> {
		private K start;
		private int startMonth;
		private int startDay;
		private K end;
		private int endMonth;
		private int endDay;

		public K getStart() {
			return start;
		}

		public void setStartMonth(int month) {
			this.startMonth = month;

		}

		public void setStart(K start) {
			this.start = start;
		}

		public K getEnd() {
			return end;
		}

		public void setEndMonth(int month) {
			this.endMonth = month;
		}

		public void setEnd(K end) {
			this.end = end;
		}

		public int getStartMonth() {
			return startMonth;
		}

		public void setStartDay(int day) {
			this.startDay = day;
		}

		public int getEndMonth() {
			return endMonth;
		}

		public void setEndDay(int day) {
			this.endDay = day;
		}

		public int getStartDay() {
			return startDay;
		}

		public int getEndDay() {
			return endDay;
		}

		public void reset() {
			start = null;
			end = null;
			startMonth = -1;
			endMonth = -1;
			startDay = -1;
			endDay = -1;
		}
	}

	/**
	 * The inflated item view must be a SimpleMonthView, or the cast throws ClassCastException.
	 */
	public static class MonthViewHolder extends RecyclerView.ViewHolder {
		public final SimpleMonthView monthView;

		public MonthViewHolder(View itemView) {
			super(itemView);
			monthView = (SimpleMonthView) itemView;
		}
	}

	private LayoutInflater inflater;
	/**
	 * Shared by every month view created here, so all taps reach onDayClicked.
	 */
	private SimpleMonthView.OnGridClickListener gridClickListener = new SimpleMonthView.OnGridClickListener() {

		@Override
		public void onGridClick(SimpleMonthTemplate month, DayGridEntry entry) {
			onDayClicked(month, entry);

		}
	};
	private GregorianCalendar today;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private SelecrMode selectMode;
	private SelectModeProvider modeSource;
	protected DayPickerView.GridEntryMultipleSetter<SimpleMonthTemplate, DayGridEntry> rangeSetter;
	protected DayPickerView.GridEntrySelectListener<SimpleMonthTemplate, DayGridEntry> selectListener;
	protected DayPickerView.GridEntryMultipleSelector<SimpleMonthTemplate, DayGridEntry> multipleSelector;
	protected SelectionRange<DayGridEntry> selectionRange;
	protected ArrayList<DayGridEntry> selectedCells;

	public SimpleMonthAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		initToday();
	}

	/**
	 * Walks the grid cells from the range start to its end, setting or clearing their selected
	 * state and, when selecting, appending each cell to selectedCells. A cell's index is its day
	 * plus the month's placeholder offset minus one. Both callers ignore the null result; start,
	 * end and both months must be set, or this throws.
	 */
	private ArrayList<? extends DayGridEntry> updateSelection(boolean setSelected) {
		DayGridEntry start = selectionRange.getStart();
		DayGridEntry end = selectionRange.getEnd();
		int startmonth = selectionRange.getStartMonth();
		int endmonth = selectionRange.getEndMonth();
		ArrayList<? extends SimpleMonthTemplate> months = getMonths();
		if (startmonth == endmonth) {
			SimpleMonthTemplate month = months.get(startmonth);
			int placeHolder = month.getPlaceholderOffset();
			int startday = start.getDay();
			int endday = end.getDay();
			// Reversed days are swapped in place with XOR so the loop always runs upward.
			if (startday > endday) {
				startday = startday ^ endday;
				endday = startday ^ endday;
				startday = startday ^ endday;
			}
			// With offset 3 and days 5 to 8, curr starts at 7 and stop is 11, covering cells 7 to
			// 10; null cells are skipped.
			int curr = startday + placeHolder - 1, stop = endday + placeHolder;
			ArrayList<? extends DayGridEntry> entries = month
					.getGridEntryList();
			DayGridEntry entry;
			for (; curr < stop; curr++) {
				entry = entries.get(curr);
				if (entry != null) {
					if (setSelected) {
						entry.setSelectedState();
						addSelectedCell(entry);
					} else {
						entry.resetSelectedState();
					}
				}
			}
		} else {
			// Across months: from the start day to the last day of the first month, every day of
			// each month in between, then the first day to the end day of the last month.
			if (startmonth > endmonth) {
				startmonth = startmonth ^ endmonth;
				endmonth = startmonth ^ endmonth;
				startmonth = startmonth ^ endmonth;
			}
			int nextmonth = startmonth + 1;
			SimpleMonthTemplate startMonth = months.get(startmonth);
			ArrayList<? extends DayGridEntry> entries = startMonth
					.getGridEntryList();
			int startplaceHolder = startMonth.getPlaceholderOffset();
			int startmonthDaynum = startMonth.getTotalDayNum();
			int curr = start.getDay() + startplaceHolder - 1, stop = startmonthDaynum
					+ startplaceHolder;
			DayGridEntry entry;
			for (; curr < stop; curr++) {
				entry = entries.get(curr);
				if (entry != null) {
					if (setSelected) {
						entry.setSelectedState();
						addSelectedCell(entry);
					} else {
						entry.resetSelectedState();
					}
				}
			}

			// When this loop ends nextmonth equals endmonth, so the lines after it work on the end
			// month.
			for (; nextmonth < endmonth; nextmonth++) {
				SimpleMonthTemplate midMonth = months.get(nextmonth);
				entries = midMonth.getGridEntryList();
				int midplaceHolder = midMonth.getPlaceholderOffset();
				int midmonthDaynum = midMonth.getTotalDayNum();
				curr = midplaceHolder;
				stop = midmonthDaynum + midplaceHolder;
				for (; curr < stop; curr++) {
					entry = entries.get(curr);
					if (entry != null) {
						if (setSelected) {
							entry.setSelectedState();
							addSelectedCell(entry);
						} else {
							entry.resetSelectedState();
						}
					}
				}
			}

			SimpleMonthTemplate endMonth = months.get(nextmonth);
			entries = endMonth.getGridEntryList();
			int endplaceHolder;
			endplaceHolder = endMonth.getPlaceholderOffset();
			curr = endplaceHolder;
			stop = end.getDay() + endplaceHolder;
			// Cells up to the end day are used without a null check, so the end month's list must
			// hold an entry at each of those indexes.
			for (; curr < stop; curr++) {
				entry = entries.get(curr);
				if (setSelected) {
					entry.setSelectedState();
					addSelectedCell(entry);
				} else {
					entry.resetSelectedState();
				}

			}
		}
		return null;
	}

	protected abstract int getItemLayout();

	/**
	 * Inflated with no parent, so the layout's root layout_ attributes are not applied to the
	 * view.
	 */
	public MonthViewHolder createMonthHolder(ViewGroup parent, int viewType) {
		final SimpleMonthView v = (SimpleMonthView) inflater.inflate(
				getItemLayout(), null);
		v.setOnGridClickListener(gridClickListener);
		return new MonthViewHolder(v);
	}

	void setMultipleSelector(
			DayPickerView.GridEntryMultipleSelector<SimpleMonthTemplate, DayGridEntry> multipleSelect) {
		multipleSelector = multipleSelect;
	}

	void setRangeSetter(
			DayPickerView.GridEntryMultipleSetter<SimpleMonthTemplate, DayGridEntry> rangeSetter) {
		this.rangeSetter = rangeSetter;
	}

	void setSelectListener(DayPickerView.GridEntrySelectListener<SimpleMonthTemplate, DayGridEntry> gridEntrySelectListener) {
		this.selectListener = gridEntrySelectListener;
	}

	/**
	 * Swaps in the month at this position and forces a redraw, since a recycled view may still
	 * show another month.
	 */
	public void bindMonth(final MonthViewHolder holder, final int position) {
		final SimpleMonthView v = holder.monthView;
		v.setSimpleMonthTemplate(getMonths().get(position));
		v.invalidate();

	}

	private void onDayClicked(SimpleMonthTemplate month, DayGridEntry entry) {
		if (entry != null) {
			// Month 0 is compared to today's day of month: with today the 15th, a tap on the 10th
			// of month 0 is ignored, while any day of a later month passes; months numbered below
			// 0 are ignored too.
			if ((month.getmNo() == 0 && entry.getDay() >= currentDay)
					|| month.getmNo() > 0) {
				SelecrMode mode = (resolveMode());
				switch (mode) {
				case SINGLE:
					dispatchSelection(month, entry);
					break;
				case MULTIPLE:
					onDaySelected(month, entry);
					break;
				}
			}
		}

	}

	/**
	 * The first tap sets the start, a second tap later than the start sets the end and fills the
	 * range, and a tap after both are set clears them and starts again. Without a multipleSelector
	 * nothing changes, though the list is still redrawn.
	 */
	protected void onDaySelected(SimpleMonthTemplate month, DayGridEntry entry) {
		if (entry != null) {
			if (selectionRange == null) {
				selectionRange = new SelectionRange<>();
			}
			if (selectionRange.getStart() != null
					&& selectionRange.getEnd() != null) {
				clearRange();// 按过第三次(代表重新选择),之前选的自动清空
			}
			if (multipleSelector != null) {
				if (selectionRange.getStart() == null) {// 只按过一次
					// A true allowsSelect vetoes the tap and leaves the range empty.
					if (rangeSetter != null
							&& rangeSetter.allowsSelect(month, entry)) {
						return;
					}
					selectionRange.setStartDay(entry.getDay());
					selectionRange.setStartMonth(month.getmNo());
					selectionRange.setStart(entry);
					multipleSelector.onSelected(month, entry);
					markSelected(entry);
				} else if (selectionRange.getEnd() == null) {// 按过两次
					// The test below checks year, then month, then day: with the start on day 10
					// of month 3, a tap on day 8 of month 3 passes every clause, while day 2 of
					// month 4 fails the month clause and becomes the end.
					DayGridEntry start = selectionRange.getStart();
					if (entry.getYear() <= start.getYear()
							&& (entry.getYear() != start.getYear() || entry
									.getMonth() <= start.getMonth())
							&& (entry.getYear() != start.getYear()
									|| entry.getMonth() != start.getMonth() || entry
									.getDay() <= start.getDay())) {// 第二次点到不晚于起点的日期时,改为重新选择起点
						if (entry.getYear() == start.getYear()
								&& entry.getMonth() == start.getMonth()
								&& entry.getDay() == start.getDay()) {// 点在同一天相当于按了一次的情况
							return;
						} else {
							if (rangeSetter != null
									&& rangeSetter.allowsSelect(month, entry)) {
								return;
							}
							// The old start is unmarked and the new one marked, so only one cell
							// shows as selected.
							selectionRange.reset();
							selectionRange.setStartDay(entry.getDay());
							selectionRange.setStartMonth(month.getmNo());
							selectionRange.setStart(entry);
							markUnselected(start);
							multipleSelector.onSelected(month, entry);
							markSelected(entry);
						}
					} else {
						// A true allowsDeselect ignores the tap; a true allowsRange restarts the
						// range at this day and returns before any end is stored.
						if (rangeSetter != null) {
							if (rangeSetter.allowsDeselect(month, entry)) {
								return;
							} else if (rangeSetter.allowsRange(
									selectionRange.getStart(), entry)) {
								selectionRange.reset();
								selectionRange.setStartDay(entry.getDay());
								selectionRange.setStartMonth(month.getmNo());
								selectionRange.setStart(entry);
								markUnselected(start);
								multipleSelector.onSelected(month, entry);
								markSelected(entry);
								notifyDataSetChanged();
								return;
							}
						}
						// The end is stored before selectRange because updateSelection reads both
						// ends from the range.
						selectionRange.setEndDay(entry.getDay());
						selectionRange.setEndMonth(month.getmNo());
						selectionRange.setEnd(entry);
						multipleSelector.onDeselected(month, entry);
						selectRange();
						multipleSelector.onSelectedList(selectedCells);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	private void dispatchSelection(SimpleMonthTemplate month, DayGridEntry child) {
		// Without a select listener single-mode taps change nothing. The listener is called before
		// the state flips, so it still sees the old isSelected value.
		if (selectListener != null && child != null) {
			if (child.isSelected()) {
				selectListener.onDeselected(month, child);
				child.resetSelectedState();
			} else {
				selectListener.onSelected(month, child);
				child.setSelectedState();
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Each month's getmNo() must equal its index in this list, because range month numbers look
	 * months up here.
	 */
	protected abstract ArrayList<? extends SimpleMonthTemplate> getMonths();

	/**
	 * The list is created on first use, so it stays null until a range has been filled.
	 */
	private void addSelectedCell(DayGridEntry cell) {
		if (selectedCells == null) {
			selectedCells = new ArrayList<>();
		}
		selectedCells.add(cell);
	}

	protected void markSelected(DayGridEntry child) {
		if (child != null) {
			child.setSelectedState();
		}
	}

	protected void markUnselected(DayGridEntry child) {
		if (child != null) {
			child.resetSelectedState();
		}
	}

	/**
	 * Clears cell states using the current range before resetting it, since updateSelection needs
	 * the stored ends; call only while both ends are set.
	 */
	protected void clearRange() {
		updateSelection(false);
		clearSelectedCells();
		selectionRange.reset();
	}

	protected void selectRange() {
		updateSelection(true);
	}

	/**
	 * Calendar.MONTH counts from 0, hence the +1; of these fields only currentDay is read, by
	 * onDayClicked.
	 */
	private void initToday() {
		today = new GregorianCalendar();
		currentYear = today.get(Calendar.YEAR);
		currentMonth = today.get(Calendar.MONTH) + 1;
		currentDay = today.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Reads the mode from the source only while none is cached; once read it is kept for later
	 * clicks.
	 */
	private SelecrMode resolveMode() {
		if (selectMode == null && modeSource != null) {
			selectMode = modeSource.getSelecrMode();
		}
		return selectMode;
	}

	private void clearSelectedCells() {
		if (selectedCells != null && !selectedCells.isEmpty()) {
			selectedCells.clear();
		}
	}

	void setModeSource(SelectModeProvider modeSourse) {
		this.modeSource = modeSourse;

	}

	public DayGridEntry getRangeStart() {
		return selectionRange != null ? selectionRange.getStart() : null;
	}

	public DayGridEntry getRangeEnd() {
		return selectionRange != null ? selectionRange.getEnd() : null;
	}

	@Override
	public int getItemCount() {
		final ArrayList<? extends SimpleMonthTemplate> months = getMonths();
		// A null or empty month list gives 0 items.
		return months == null || months.isEmpty() ? 0 : months.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindMonth((MonthViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createMonthHolder(parent, viewType);
	}

}
