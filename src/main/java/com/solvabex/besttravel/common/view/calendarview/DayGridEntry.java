package com.solvabex.besttravel.common.view.calendarview;

/**
 * 日历的单元格
 */
public class DayGridEntry {

    /**
     * When a color field keeps this value, SimpleMonthView uses its own configured color instead.
     * Because -1 as an ARGB int is opaque white, an entry cannot request opaque white through
     * these fields.
     */
    public final static int NO_COLOR_FLAG = -1;
    /**
     * grid背景颜色, 未选中.
     */
    protected int gridDefaultBgColor = NO_COLOR_FLAG;
    /**
     * grid背景颜色, 选中.
     */
    protected int gridSelectedBgColor = NO_COLOR_FLAG;

    /**
     * 日颜色, 未选中.
     */
    protected int gridDayTextDefaultColor = NO_COLOR_FLAG;

    /**
     * 日颜色, 选中.
     */
    protected int gridDayTextSelectedColor = NO_COLOR_FLAG;

    /**
     * 子行颜色, 未选中.
     */
    protected int gridSublineTextDefaultColor = NO_COLOR_FLAG;

    /**
     * 子行颜色, 选中.
     */
    protected int gridSublineTextSelectedColor = NO_COLOR_FLAG;

    /**
     * 占位背景颜色, 未选中.
     */
    protected int placeholderColor = NO_COLOR_FLAG;

    /**
     * 空白日格子背景颜色, 未选中.
     */
    protected int noUsedGridBgColor = NO_COLOR_FLAG;

    /**
     * 空白日日期信息.
     */
    protected String noUsedDay;

    /**
     * 空白日子行信息.
     */
    protected String noUsedSubline;

    /**
     * 日数字.
     */
    protected int day;

    /**
     * 子行信息.
     */
    protected String subline;

    /**
     * 是否已选中该单元格,默认未选中(false).
     */
    protected boolean isSelected;

    /**
     * 是否空白日.
     */
    protected boolean isNoUsedGrid;

    /**
     * 在指定的月份中,value为月
     */
    protected int month;

    /**
     * 在指定的年份中
     */
    protected int year;
    /**
     * 日单元格前一个单元格DayGridEntry
     */
    protected DayGridEntry preSameDayGridEntry;
    /**
     * 日单元格后一个单元格DayGridEntry
     */
    protected DayGridEntry nextSameDayGridEntry;

    /**
     * 自定义日文字
     */
    protected String customDayTextWord;

    /**
     * @return the day
     */
    public int getDay() {
        // The view draws this number unless a custom word is set. In the template with mNo 0 it is
        // also compared with today's day of month to pick the before-today style.
        return day;
    }

    /**
     * @return the month
     */
    public int getMonth() {
        return month;
    }

    /**
     * @return the subline
     */
    public String getSubline() {
        // For usable cells the view skips a null or empty subline. For no-used cells it draws the
        // subline without that check.
        return subline;
    }

    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /**
     * @return the gridDayTextDefaultColor
     */
    public int getGridDayTextDefaultColor() {
        // This color is used only while the entry is not selected and not a no-used grid.
        return gridDayTextDefaultColor;
    }

    /**
     * @return the gridDayTextSelectedColor
     */
    public int getGridDayTextSelectedColor() {
        // This color is used only while the entry is selected and not a no-used grid.
        return gridDayTextSelectedColor;
    }

    /**
     * @return the gridDefaultBgColor
     */
    public int getGridDefaultBgColor() {
        return gridDefaultBgColor;
    }

    /**
     * @return the gridSelectedBgColor
     */
    public int getGridSelectedBgColor() {
        return gridSelectedBgColor;
    }

    /**
     * @return the gridSublineTextDefaultColor
     */
    public int getGridSublineTextDefaultColor() {
        return gridSublineTextDefaultColor;
    }

    /**
     * @return the gridSublineTextSelectedColor
     */
    public int getGridSublineTextSelectedColor() {
        return gridSublineTextSelectedColor;
    }

    /**
     * @return the nextSameDayGridEntry
     */
    public DayGridEntry getNextSameDayGridEntry() {
        return nextSameDayGridEntry;
    }

    /**
     * @return the noUsedDay
     */
    public String getNoUsedDay() {
        return noUsedDay;
    }

    /**
     * @return the noUsedGridBgColor
     */
    public int getNoUsedGridBgColor() {
        // SimpleMonthView paints no-used cells with its own configured color rather than this
        // value.
        return noUsedGridBgColor;
    }

    /**
     * @return the noUsedSubline
     */
    public String getNoUsedSubline() {
        return noUsedSubline;
    }

    /**
     * @return the placeholderColor
     */
    public int getPlaceholderColor() {
        // Placeholder cells are null entries, and the view fills them with its own placeholder
        // color.
        return placeholderColor;
    }

    /**
     * @return the preSameDayGridEntry
     */
    public DayGridEntry getPreSameDayGridEntry() {
        return preSameDayGridEntry;
    }

    /**
     * @return the isNoUsedGrid
     */
    public boolean isNoUsedGrid() {
        // This state takes precedence over isSelected when the cell is drawn.
        return isNoUsedGrid;
    }

    /**
     * @return the isSelected
     */
    public boolean isSelected() {
        // This flag chooses between the selected and default color sets, unless the cell is a
        // no-used grid.
        return isSelected;
    }

    public void resetSelectedState() {
        // This also drops the custom word, so the plain day number shows again. The per-entry
        // colors are kept.
        isSelected = false;
        customDayTextWord = null;
    }

    /**
     * @param d
     *            the day to set
     */
    public void setDay(int d) {
        this.day = d;
    }

    /**
     * @param gridDayTextDefaultColor
     *            the gridDayTextDefaultColor to set
     */
    public void setGridDayTextDefaultColor(int gridDayTextDefaultColor) {
        this.gridDayTextDefaultColor = gridDayTextDefaultColor;
    }

    /**
     * @param customDayTextWord
     *            the customDayTextWord to set
     * */
    public void setCustomDayTextWord(String customDayTextWord) {
        // A non-null word replaces the day number. The exception is days before today in the
        // template with mNo 0, which still show the number.
        this.customDayTextWord = customDayTextWord;
    }

    public String getCustomDayTextWord() {
        return customDayTextWord;
    }

    /**
     * @param gridDayTextSelectedColor
     *            the gridDayTextSelectedColor to set
     */
    public void setGridDayTextSelectedColor(int gridDayTextSelectedColor) {
        this.gridDayTextSelectedColor = gridDayTextSelectedColor;
    }

    /**
     * @param gridDefaultBgColor
     *            the gridDefaultBgColor to set
     */
    public void setGridDefaultBgColor(int gridDefaultBgColor) {
        this.gridDefaultBgColor = gridDefaultBgColor;
    }

    /**
     * @param gridSelectedBgColor
     *            the gridSelectedBgColor to set
     */
    public void setGridSelectedBgColor(int gridSelectedBgColor) {
        this.gridSelectedBgColor = gridSelectedBgColor;
    }

    /**
     * @param gridSublineTextDefaultColor
     *            the gridSublineTextDefaultColor to set
     */
    public void setGridSublineTextDefaultColor(int gridSublineTextDefaultColor) {
        this.gridSublineTextDefaultColor = gridSublineTextDefaultColor;
    }

    /**
     * @param gridSublineTextSelectedColor
     *            the gridSublineTextSelectedColor to set
     */
    public void setGridSublineTextSelectedColor(int gridSublineTextSelectedColor) {
        this.gridSublineTextSelectedColor = gridSublineTextSelectedColor;
    }

    /**
     * @param m
     *            the month to set
     */
    public void setMonth(int m) {
        this.month = m;
    }

    /**
     * @param nextSameDayGridEntry
     *            the nextSameDayGridEntry to set
     */
    public void setNextSameDayGridEntry(DayGridEntry nextSameDayGridEntry) {
        this.nextSameDayGridEntry = nextSameDayGridEntry;
    }

    /**
     * @param d
     *            the noUsedDay to set
     */
    public void setNoUsedDay(String d) {
        this.noUsedDay = d;
    }

    /**
     * @param b
     *            the isNoUsedGrid to set
     */
    public void setNoUsedGrid(boolean b) {
        this.isNoUsedGrid = b;
    }

    /**
     * @param noUsedGridBgColor
     *            the noUsedGridBgColor to set
     */
    public void setNoUsedGridBgColor(int noUsedGridBgColor) {
        this.noUsedGridBgColor = noUsedGridBgColor;
    }

    /**
     * @param noUsedSubline
     *            the noUsedSubline to set
     */
    public void setNoUsedSubline(String noUsedSubline) {
        this.noUsedSubline = noUsedSubline;
    }

    /**
     * @param placeholderColor
     *            the placeholderColor to set
     */
    public void setPlaceholderColor(int placeholderColor) {
        this.placeholderColor = placeholderColor;
    }

    /**
     * @param preSameDayGridEntry
     *            the preSameDayGridEntry to set
     */
    public void setPreSameDayGridEntry(DayGridEntry preSameDayGridEntry) {
        this.preSameDayGridEntry = preSameDayGridEntry;
    }

    /**
     * @param b
     *            the isSelected to set
     */
    public void setSelected(boolean b) {
        this.isSelected = b;
    }

    public void setSelectedState() {
        // This has the same effect as setSelected(true). It leaves the custom word untouched.
        this.isSelected = true;
    }

    /**
     * @param s
     *            the subline to set
     */
    public void setSubline(String s) {
        this.subline = s;
    }

    /**
     * @param y
     *            the year to set
     */
    public void setYear(int y) {
        this.year = y;
    }

}
