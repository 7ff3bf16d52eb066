/*
 * Draws one month of a calendar as a title, a row of seven weekday labels and a grid of numRows by
 * seven cells, and reports which cell a finger was lifted on. All cell content comes from a
 * SimpleMonthTemplate, which must be set before the view is measured or drawn. Cell rectangles are
 * computed on the first draw and cached back into that template. Sizes and colors are read from
 * DayPickerView styled attributes into static fields, so every instance shares them. Column width
 * equals row height, both derived from the screen width, which makes the cells square; taps go
 * from onTouchEvent through getEntryAt to the package-level OnGridClickListener.
 */
package com.solvabex.besttravel.common.view.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvabex.besttravel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 该view为日历片段中的<br>
 * 六行(日期单元格加占位格)七列单元格
 */
public class SimpleMonthView extends View {
    /**
     * Column count, and also the stride that turns a row and column into an index of the
     * template's entry list.
     */
    private static final int DAYS_PER_WEEK = 7;
    /** 相关绘制属性 </br> */
    private static int dateTitleTextSize;
    /**
     * These sizes, like the colors, alignment and metrics below, are static: each constructor call
     * overwrites them from its own attributes, so all SimpleMonthView instances draw with the
     * values of the most recently constructed one.
     */
    private static int weekTextSize;
    private static int dayTextSize;
    private static int sublineTextSize;

    private static int dateTitleColor;
    private static int weekColor;
    private static int placeholderGridBgColor;
    private static int defaultDayTextColor;
    private static int defaultSublineTextColor;
    private static int selectedDayTextColor;
    private static int selectedSublineTextColor;
    private static int defaultGridBgColor;
    private static int selectedGridBgColor;
    private static int noUsedGridBgColor;
    private static int noUsedTextColor;
    private static int gridLineColor;
    private static int beforeTodayTextColor;

    /**
     * Read from the text_align attribute as ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT, defaulting to
     * ALIGN_CENTER; it decides both the title paint's alignment and titleX.
     */
    private static int textAlign;
    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_CENTER = 2;
    private static final int ALIGN_RIGHT = 3;
    /**
     * Used as the count of interior vertical lines in drawGridLines, where six lines separate the
     * seven columns; the number of rows drawn comes from the template.
     */
    private static final int MAX_ROWS = 6;
    /**
     * Height of the title and weekday area; the grid starts at headerHeight plus halfWeekTextSize.
     */
    private static int headerHeight;
    private static int halfWeekTextSize;
    private static int gridLineWidth;
    /**
     * Set only by computeLayout for left or right alignment, as the width divided by 14 minus
     * weekTextSize, e.g. 1080 / 14 - 30 = 47.
     */
    private static int sideMargin = 0;
    private static int titleX;
    /**
     * Descent of the day paint's font, cached in initPaints and added to each cell's vertical
     * center to place the day number's baseline.
     */
    private static float dayTextDescent;
    /**
     * Added to the day baseline to get the subline baseline.
     */
    private static int sublineMarginTop;

    /**
     * Supplies the title, weekday labels, row count, entries and cached cell rectangles; onMeasure
     * and drawGridLines read it without a null check.
     */
    private SimpleMonthTemplate template;

    /**
     * columnWidth, cellHeight and rowHeight all receive the same value in computeLayout.
     */
    private float columnWidth;
    private float cellHeight;
    private float rowHeight;
    /**
     * Screen width in pixels, not the measured view width, so the layout assumes the view spans
     * the full display.
     */
    private int viewWidth;
    private Paint titlePaint;
    private Paint weekPaint;
    private Paint placeholderPaint;
    private Paint dayTextPaint;
    private Paint sublineTextPaint;

    // 分割线画笔
    private Paint gridLinePaint;
    /**
     * Shared by all non-blank cells; drawGridEntries sets its color for each cell before drawing.
     */
    private Paint gridBgPaint;
    private Paint noUsedGridPaint;
    /** 当月中的今天(日) */
    private int today = 0;

    /**
     * Notified on each ACTION_UP, with a null entry when the touch is not on an entry.
     */
    private OnGridClickListener gridClickListener;

    public SimpleMonthView(Context context) {
        this(context, null);
    }

    public SimpleMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: loadAttributes fills the sizes and alignment that computeLayout divides with,
     * and both feed initPaints, which also derives dayTextDescent from the final day text size.
     */
    public SimpleMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initToday();
        loadAttributes(context, attrs);
        computeLayout();
        initPaints();
    }

    /**
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @return DayGridEntry 获取手指点击处所属的单元格
     */
    private DayGridEntry getEntryAt(float x, float y) {
        if (null != template) {
            float[][][] gridCoordinates = template.getGridCoordinates();
            ArrayList<? extends DayGridEntry> dayRects = template
                    .getGridEntryList();

            // Both cached rectangles and entries must exist; before the first onDraw no
            // coordinates are cached, so taps return null.
            if (null != gridCoordinates && gridCoordinates.length > 0
                    && null != dayRects && !dayRects.isEmpty()) {
                // Same grid top that computeGridCoordinates uses; touches at or above it fall in
                // the title or weekday area and return null.
                int starty = (headerHeight + halfWeekTextSize) + (gridLineWidth >> 1);
                if (y > starty) {
                    // Each row and column step is one cell plus one line. With cells of 152, lines
                    // of 2 and a grid top of 116, a touch at (400, 300) gives row (300 - 116) /
                    // 154 = 1 and column 400 / 154 = 2, so posn is 1 * 7 + 2 = 9.
                    int row = (int) ((y - starty)
                            / (rowHeight + gridLineWidth));
                    int column = (int) (x / (columnWidth + gridLineWidth));
                    int posn = row * DAYS_PER_WEEK + column;
                    // Rejects positions past the end of the list; a posn inside the list may still
                    // hold a null placeholder, which is returned as is.
                    if (posn >= 0 && posn < dayRects.size()) {
                        return dayRects.get(posn);
                    } else {
                        return null;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Captures only the current day of the month, once, at construction; drawGridEntries compares
     * it with entry days in the month numbered 0, without checking month or year.
     */
    private void initToday() {
        Calendar calendar = new GregorianCalendar();
        today = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        // Any attribute absent from the layout falls back to the matching resource dimension or
        // color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DayPickerView);
        dateTitleTextSize = typedArray.getDimensionPixelSize(
                R.styleable.DayPickerView_date_title_text_size,
                res.getDimensionPixelSize(R.dimen.text_size_date_title));
        weekTextSize = typedArray.getDimensionPixelSize(
                R.styleable.DayPickerView_week_text_size,
                res.getDimensionPixelSize(R.dimen.text_size_week));
        dayTextSize = typedArray.getDimensionPixelSize(
                R.styleable.DayPickerView_day_text_size,
                res.getDimensionPixelSize(R.dimen.text_size_day));
        sublineTextSize = typedArray.getDimensionPixelSize(
                R.styleable.DayPickerView_subline_text_size,
                res.getDimensionPixelSize(R.dimen.text_size_subline));
        dateTitleColor = typedArray.getColor(
                R.styleable.DayPickerView_color_date_title,
                res.getColor(R.color.calendar_date_title));
        weekColor = typedArray.getColor(
                R.styleable.DayPickerView_color_week, res.getColor(R.color.calendar_week));
        placeholderGridBgColor = typedArray.getColor(
                R.styleable.DayPickerView_color_placeholder_grid_bg,
                res.getColor(R.color.calendar_color_laceholder_grid_bg));
        defaultDayTextColor = typedArray.getColor(
                R.styleable.DayPickerView_color_day_default_text,
                res.getColor(R.color.calendar_default_text_day));
        defaultSublineTextColor = typedArray.getColor(
                R.styleable.DayPickerView_color_default_text_subline,
                res.getColor(R.color.calendar_default_text_subline));
        selectedDayTextColor = typedArray.getColor(
                R.styleable.DayPickerView_color_day_selected_text,
                res.getColor(R.color.calendar_selected_text_day));
        selectedSublineTextColor = typedArray.getColor(
                R.styleable.DayPickerView_color_selected_text_subline,
                res.getColor(R.color.calendar_selected_text_subline));
        defaultGridBgColor = typedArray.getColor(
                R.styleable.DayPickerView_color_default_grid_bg,
                res.getColor(R.color.calendar_grid_default_bg));
        selectedGridBgColor = typedArray.getColor(
                R.styleable.DayPickerView_color_selected_grid_bg,
                res.getColor(R.color.calendar_grid_selected_bg));
        noUsedGridBgColor = typedArray.getColor(
                R.styleable.DayPickerView_color_no_used_grid_bg,
                res.getColor(R.color.calendar_grid_default_no_used_bg));
        noUsedTextColor = typedArray.getColor(
                R.styleable.DayPickerView_color_no_used_text,
                res.getColor(R.color.calendar_color_no_used_text));
        gridLineColor = typedArray.getColor(
                R.styleable.DayPickerView_color_grid_line,
                res.getColor(R.color.calendar_color_gridline));
        beforeTodayTextColor = typedArray.getColor(
                R.styleable.DayPickerView_color_before_today_text_day,
                res.getColor(R.color.calendar_color_before_today_text_day));
        gridLineWidth = typedArray.getDimensionPixelSize(
                R.styleable.DayPickerView_grid_line_width,
                res.getDimensionPixelSize(R.dimen.calendar_grid_line_width));
        // getDimensionPixelOffset truncates to whole pixels, while the getDimensionPixelSize calls
        // round and keep a non-zero size at least one pixel.
        headerHeight = typedArray.getDimensionPixelOffset(
                R.styleable.DayPickerView_header_height,
                res.getDimensionPixelOffset(R.dimen.calendar_header_height));
        sublineMarginTop = typedArray
                .getDimensionPixelSize(
                        R.styleable.DayPickerView_margin_top_subline_day,
                        res.getDimensionPixelSize(R.dimen.calendar_subline_margin_top)
                );
        textAlign = typedArray.getInt(R.styleable.DayPickerView_text_align,
                ALIGN_CENTER);
        // Releases the TypedArray; it must not be read after this call.
        typedArray.recycle();
    }

    /**
     * 绘制日历标题
     *
     * @param canvas
     */
    private void drawTitle(Canvas canvas) {
        if (null != template) {
            // The baseline is half of the header height minus the weekday text size, plus a third
            // of the title size; header 100, weekday text 30 and title 48 give (100 - 30) / 2 + 16
            // = 51.
            int starty = (headerHeight - weekTextSize) >> 1;
            canvas.drawText(template.getDateTitle(), titleX, starty
                    + (dateTitleTextSize / 3), titlePaint);
        }
    }

    private void computeLayout() {
        halfWeekTextSize = weekTextSize >> 1;
        viewWidth = getResources().getDisplayMetrics().widthPixels;

        // viewWidth and gridLineWidth are ints, so the division truncates before the float is
        // stored: a 1080 width with 2-pixel lines gives (1080 - 12) / 7 = 152, and up to six
        // pixels stay unused at the right.
        rowHeight = (viewWidth - gridLineWidth * (DAYS_PER_WEEK - 1))
                / DAYS_PER_WEEK;
        cellHeight = rowHeight;
        columnWidth = rowHeight;
        // Centered titles sit at mid-width; left or right titles are inset by sideMargin from that
        // edge. Any other textAlign value leaves titleX as it was (0 if never set), while the
        // paint centers the text.
        if (ALIGN_CENTER == textAlign) {
            titleX = viewWidth >> 1;
        } else {
            sideMargin = viewWidth / (DAYS_PER_WEEK << 1) - weekTextSize;
            switch (textAlign) {
                case ALIGN_LEFT:
                    titleX = sideMargin;
                    break;
                case ALIGN_RIGHT:
                    titleX = viewWidth - sideMargin;
                    break;
            }
        }
    }

    /**
     * 绘制星期行
     *
     * @param canvas
     */
    private void drawWeekHeader(Canvas canvas) {
        if (null != template) {
            String[] weekArray = template.getWeekArray();
            // Labels are drawn only when the template supplies exactly seven; otherwise the row
            // stays blank.
            if (null != weekArray && weekArray.length == DAYS_PER_WEEK) {
                // The baseline sits half the weekday text size above the bottom of the header.
                int starty = headerHeight - (weekTextSize >> 1);
                // Half of one seventh of the width; label i is centered at (2i + 1) * xPerCell,
                // e.g. 77, 231 and 385 on a 1080 screen.
                int xPerCell = viewWidth / (DAYS_PER_WEEK << 1);
                for (int i = 0; i < DAYS_PER_WEEK; i++) {
                    canvas.drawText(weekArray[i], (xPerCell << 1) * i + xPerCell, starty,
                            weekPaint);
                }
            }
        }
    }

    private void initPaints() {
        titlePaint = new Paint();
        titlePaint.setFakeBoldText(true);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(dateTitleTextSize);
        titlePaint.setColor(dateTitleColor);
        titlePaint.setStyle(Style.FILL);
        // Maps textAlign to the title paint's alignment so the title anchors at titleX; unknown
        // values center it.
        titlePaint.setTextAlign(ALIGN_LEFT == textAlign ?
                Paint.Align.LEFT : (ALIGN_CENTER == textAlign ? Paint.Align.CENTER
                : (ALIGN_RIGHT == textAlign ? Paint.Align.RIGHT : Paint.Align.CENTER)));

        weekPaint = new Paint();
        weekPaint.setAntiAlias(true);
        weekPaint.setTextSize(weekTextSize);
        weekPaint.setColor(weekColor);
        weekPaint.setStyle(Style.FILL);
        weekPaint.setTextAlign(Align.CENTER);
        weekPaint.setFakeBoldText(true);

        placeholderPaint = new Paint();
        placeholderPaint.setTextSize(gridLineWidth);
        placeholderPaint.setAntiAlias(true);
        placeholderPaint.setColor(placeholderGridBgColor);

        dayTextPaint = new Paint();
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setTextSize(dayTextSize);
        dayTextPaint.setStyle(Style.FILL);
        dayTextPaint.setColor(defaultDayTextColor);
        dayTextPaint.setTextAlign(Align.CENTER);
        dayTextPaint.setFakeBoldText(false);

        // Read after the text size is set, because the descent scales with it.
        dayTextDescent = dayTextPaint.getFontMetrics().descent;

        sublineTextPaint = new Paint();
        sublineTextPaint.setAntiAlias(true);
        sublineTextPaint.setTextSize(sublineTextSize);
        sublineTextPaint.setStyle(Style.FILL);
        sublineTextPaint.setColor(defaultSublineTextColor);
        sublineTextPaint.setTextAlign(Align.CENTER);
        sublineTextPaint.setFakeBoldText(false);

        gridLinePaint = new Paint();
        gridLinePaint.setTextSize(gridLineWidth);
        gridLinePaint.setAntiAlias(true);
        gridLinePaint.setColor(gridLineColor);

        gridBgPaint = new Paint();
        gridBgPaint.setTextSize(gridLineWidth);
        gridBgPaint.setAntiAlias(true);
        gridBgPaint.setColor(defaultGridBgColor);

        noUsedGridPaint = new Paint();
        noUsedGridPaint.setTextSize(gridLineWidth);
        noUsedGridPaint.setAntiAlias(true);
        noUsedGridPaint.setColor(noUsedGridBgColor);
    }

    private void drawGridLines(Canvas canvas) {
        // Lines start at the grid top, without the half-line offset that computeGridCoordinates
        // adds to cell tops.
        int starty = headerHeight + halfWeekTextSize;
        float columnWidthAndGridLineWidth = columnWidth + gridLineWidth;
        float rowHeightAndGridLineWidth = rowHeight + gridLineWidth;
        // draw horizontal lines of grid
        for (int i = 0; i <= DAYS_PER_WEEK; i++) {
            // Draws eight horizontal lines, i from 0 to DAYS_PER_WEEK, spaced one row plus one
            // line apart across the full view width.
            canvas.drawLine(0, starty + (i * rowHeightAndGridLineWidth),
                    viewWidth, starty + (i * rowHeightAndGridLineWidth),
                    gridLinePaint);
        }
        // draw vertical lines of grid
        int rowCount = template.getNumRows();
        // Vertical lines run from the grid top to starty + rows * (cellHeight + gridLineWidth);
        // six rows with a grid top of 115 give 115 + 6 * 154 = 1039.
        float top = starty + rowCount * cellHeight;
        float bottom = top + rowCount * gridLineWidth;
        for (int i = 1; i <= MAX_ROWS; i++) {
            // Line i sits i column steps from the left; the end x uses the row step, which has the
            // same value because cells are square.
            canvas.drawLine((columnWidthAndGridLineWidth * i), starty,
                    rowHeightAndGridLineWidth * i, bottom, gridLinePaint);
        }
    }

    private void computeGridCoordinates() {
        if (null == template) {
            return;
        }
        float[][][] gridCoordinates = template.getGridCoordinates();
        // Computed once per template: the first draw stores the array in the template, and later
        // draws and getEntryAt reuse it, so layout values changed afterwards do not move these
        // rectangles.
        if (null == gridCoordinates) {
            // Cell tops begin half a line below the grid top used by drawGridLines.
            int starty = (headerHeight + halfWeekTextSize) + (gridLineWidth >> 1);
            float columnWidthAndGridLineWidth = columnWidth + gridLineWidth;
            float rowHeightAndGridLineWidth = rowHeight + gridLineWidth;
            int rowCount = template.getNumRows();
            // Each cell holds left, top, right and bottom in view pixels.
            gridCoordinates = new float[rowCount][DAYS_PER_WEEK][4];
            float x, y;
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < DAYS_PER_WEEK; j++) {
                    /**
                     * 左x坐标（实际包括gridLineWidth）
                     */
                    x = columnWidthAndGridLineWidth * j + (j == 0 ? 0 : gridLineWidth);
                    /**
                     * 上y坐标（实际包括gridLineWidth
                     */
                    y = (rowHeightAndGridLineWidth * i) + starty
                            + (i == 0 ? 0 : (gridLineWidth >> 1));
                    gridCoordinates[i][j][0] = x;
                    gridCoordinates[i][j][1] = y;
                    gridCoordinates[i][j][2] = columnWidthAndGridLineWidth * j + columnWidth
                            + (gridLineWidth >> 1);
                    // The bottom is the next row's step minus one full line, leaving a gap between
                    // rows where the horizontal line falls.
                    gridCoordinates[i][j][3] = rowHeightAndGridLineWidth * (i + 1)
                            - gridLineWidth + starty;
                }
            }
            template.setGridCoordinates(gridCoordinates);
        }
    }

    private void drawGridEntries(Canvas canvas) {
        if (null == template) {
            return;
        }
        final float[][][] mCoordinates = template.getGridCoordinates();
        final ArrayList<? extends DayGridEntry> dayRects = template
                .getGridEntryList();

        // Needs cached coordinates, so computeGridCoordinates must run first, as onDraw arranges.
        if (null != mCoordinates && mCoordinates.length > 0 && null != dayRects
                && !dayRects.isEmpty()) {
            int length = template.getNumRows();
            for (int i = 0; i < length; i++) {
                float[][] rectArray = mCoordinates[i];
                for (int j = 0; j < DAYS_PER_WEEK; j++) {
                    // Entries are indexed row by row, so the list must hold at least numRows * 7
                    // items; null items mark placeholder cells.
                    DayGridEntry entry = dayRects.get(i
                            * DAYS_PER_WEEK + j);
                    if (null != entry) {
                        // Blank days use the view-wide blank colors for background, day and
                        // subline and ignore per-entry colors; the number shown is the entry's
                        // day, not its noUsedDay text.
                        if (entry.isNoUsedGrid()) {
                            // The paints are shared by all cells, so each branch sets every color
                            // it draws with before drawing; the equality checks only skip
                            // redundant setColor calls.
                            if (noUsedGridBgColor != noUsedGridPaint.getColor()) {
                                noUsedGridPaint.setColor(noUsedGridBgColor);
                            }
                            if (noUsedTextColor != dayTextPaint.getColor()) {
                                dayTextPaint.setColor(noUsedTextColor);
                            }
                            if (noUsedTextColor != sublineTextPaint.getColor()) {
                                sublineTextPaint.setColor(noUsedTextColor);
                            }
                            canvas.drawRect(mCoordinates[i][j][0],
                                    mCoordinates[i][j][1],
                                    mCoordinates[i][j][2],
                                    mCoordinates[i][j][3], noUsedGridPaint);
                            // Text is centered horizontally in the rectangle, and the baseline is
                            // its vertical center plus the font descent.
                            float centerWidthX = ((rectArray[j][2] - rectArray[j][0]) / 2)
                                    + rectArray[j][0];
                            float centerHeightY = ((rectArray[j][3] - rectArray[j][1]) / 2)
                                    + rectArray[j][1];
                            float y = centerHeightY + dayTextDescent;
                            canvas.drawText(entry.getDay() + "", centerWidthX, y,
                                    dayTextPaint);
                            // For no-used cells the subline is drawn only when it is not null.
                            if (entry.getSubline() != null) {
                                canvas.drawText(entry.getSubline(), centerWidthX,
                                        y + sublineMarginTop, sublineTextPaint);
                            }
                        } else {
                            // Selected cells take the entry's selected colors and unselected cells
                            // its default colors; a value equal to NO_COLOR_FLAG (-1) falls back
                            // to the view's attribute color. As ARGB, -1 is opaque white, so an
                            // override of exactly that color reads as no override.
                            if (entry.isSelected()) {
                                if (DayGridEntry.NO_COLOR_FLAG == entry
                                        .getGridSelectedBgColor()) {
                                    if (gridBgPaint.getColor() != selectedGridBgColor) {
                                        gridBgPaint
                                                .setColor(selectedGridBgColor);
                                    }
                                } else {
                                    if (gridBgPaint.getColor() != entry
                                            .getGridSelectedBgColor()) {
                                        gridBgPaint.setColor(entry.getGridSelectedBgColor());
                                    }
                                }
                                if (DayGridEntry.NO_COLOR_FLAG == entry
                                        .getGridDayTextSelectedColor()) {
                                    if (dayTextPaint.getColor() != selectedDayTextColor) {
                                        dayTextPaint
                                                .setColor(selectedDayTextColor);
                                    }
                                } else {
                                    if (dayTextPaint.getColor() != entry
                                            .getGridDayTextSelectedColor()) {
                                        dayTextPaint.setColor(entry
                                                .getGridDayTextSelectedColor());
                                    }
                                }
                                if (DayGridEntry.NO_COLOR_FLAG == entry
                                        .getGridSublineTextSelectedColor()) {
                                    if (sublineTextPaint.getColor() != selectedSublineTextColor) {
                                        sublineTextPaint
                                                .setColor(selectedSublineTextColor);
                                    }
                                } else {
                                    if (sublineTextPaint.getColor() != entry
                                            .getGridSublineTextSelectedColor()) {
                                        sublineTextPaint.setColor(entry
                                                .getGridSublineTextSelectedColor());
                                    }
                                }
                            } else {
                                if (DayGridEntry.NO_COLOR_FLAG == entry
                                        .getGridDefaultBgColor()) {
                                    if (gridBgPaint.getColor() != defaultGridBgColor) {
                                        gridBgPaint.setColor(defaultGridBgColor);
                                    }
                                } else {
                                    if (gridBgPaint.getColor() != entry
                                            .getGridDefaultBgColor()) {
                                        gridBgPaint.setColor(entry.getGridDefaultBgColor());
                                    }
                                }
                                if (DayGridEntry.NO_COLOR_FLAG == entry
                                        .getGridDayTextDefaultColor()) {
                                    if (dayTextPaint.getColor() != defaultDayTextColor) {
                                        dayTextPaint
                                                .setColor(defaultDayTextColor);
                                    }
                                } else {
                                    if (dayTextPaint.getColor() != entry
                                            .getGridDayTextDefaultColor()) {
                                        dayTextPaint.setColor(entry
                                                .getGridDayTextDefaultColor());
                                    }
                                }
                                if (DayGridEntry.NO_COLOR_FLAG == entry
                                        .getGridSublineTextDefaultColor()) {
                                    if (sublineTextPaint.getColor() != defaultSublineTextColor) {
                                        sublineTextPaint
                                                .setColor(defaultSublineTextColor);
                                    }
                                } else {
                                    if (sublineTextPaint.getColor() != entry
                                            .getGridSublineTextDefaultColor()) {
                                        sublineTextPaint.setColor(entry
                                                .getGridSublineTextDefaultColor());
                                    }
                                }
                            }
                            float centerWidthX = ((rectArray[j][2] - rectArray[j][0]) / 2)
                                    + rectArray[j][0];
                            float centerHeightY = ((rectArray[j][3] - rectArray[j][1]) / 2)
                                    + rectArray[j][1];
                            float y = centerHeightY + dayTextDescent;

                            // Only the month numbered 0 greys out past days: an entry whose day is
                            // below today gets the default background and beforeTodayTextColor,
                            // and shows neither subline nor custom word, even when selected.
                            if (template.getmNo() == 0) {
                                if (entry.getDay() < today) {
                                    if (gridBgPaint.getColor() != defaultGridBgColor) {
                                        gridBgPaint.setColor(defaultGridBgColor);
                                    }
                                    canvas.drawRect(
                                            mCoordinates[i][j][0],
                                            mCoordinates[i][j][1],
                                            mCoordinates[i][j][2],
                                            mCoordinates[i][j][3], gridBgPaint);
                                    if (beforeTodayTextColor != dayTextPaint.getColor()) {
                                        dayTextPaint.setColor(beforeTodayTextColor);
                                    }
                                    canvas.drawText(entry.getDay() + "", centerWidthX, y, dayTextPaint);
                                } else {
                                    canvas.drawRect(
                                            mCoordinates[i][j][0],
                                            mCoordinates[i][j][1],
                                            mCoordinates[i][j][2],
                                            mCoordinates[i][j][3], gridBgPaint);
                                    // A custom word, when set, replaces the day number;
                                    // resetSelectedState clears it.
                                    canvas.drawText(entry.getCustomDayTextWord() != null ?
                                            entry.getCustomDayTextWord() : entry.getDay() + "", centerWidthX, y,
                                            dayTextPaint);
                                    // Null or empty sublines are skipped; continue is harmless
                                    // here because nothing follows the subline in the column loop.
                                    if (entry.getSubline() == null || entry.getSubline().isEmpty()) {
                                        continue;
                                    }
                                    canvas.drawText(entry.getSubline(), centerWidthX, y
                                            + sublineMarginTop, sublineTextPaint);
                                }
                            } else {
                                canvas.drawRect(mCoordinates[i][j][0],
                                        mCoordinates[i][j][1],
                                        mCoordinates[i][j][2],
                                        mCoordinates[i][j][3], gridBgPaint);
                                canvas.drawText(entry.getCustomDayTextWord() != null ?
                                                entry.getCustomDayTextWord() : entry.getDay() + "", centerWidthX, y,
                                        dayTextPaint);
                                if (entry.getSubline() == null || entry.getSubline().isEmpty()) {
                                    continue;
                                }
                                canvas.drawText(entry.getSubline(), centerWidthX, y
                                        + sublineMarginTop, sublineTextPaint);
                            }
                        }
                    } else {
                        // Null entries are drawn as plain placeholder rectangles with no text.
                        if (placeholderGridBgColor != placeholderPaint
                                .getColor()) {
                            placeholderPaint.setColor(placeholderGridBgColor);
                        }
                        canvas.drawRect(mCoordinates[i][j][0],
                                mCoordinates[i][j][1], mCoordinates[i][j][2],
                                mCoordinates[i][j][3], placeholderPaint);
                    }
                }
            }
        }
    }

    /**
     * Title, weekday row and lines are drawn first and the cells last; coordinates are computed
     * before the entries because drawGridEntries draws nothing without them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawTitle(canvas);
        drawWeekHeader(canvas);
        drawGridLines(canvas);
        computeGridCoordinates();
        drawGridEntries(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowCount = template.getNumRows();
        int w = MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                MeasureSpec.EXACTLY);
        int h = MeasureSpec
                .makeMeasureSpec(
                        (headerHeight + halfWeekTextSize
                                + (int) Math.ceil(cellHeight)
                                * template.getNumRows()
                                + (rowCount + 1) * gridLineWidth),
                        MeasureSpec.EXACTLY);
        super.onMeasure(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view as the gesture's target so ACTION_UP
        // reaches it; only ACTION_UP reports a click, with null entries included.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                DayGridEntry selectedEntry = getEntryAt(event.getX(),
                        event.getY());
                if (null != gridClickListener) {
                    gridClickListener.onGridClick(template, selectedEntry);
                }
                break;
        }
        return true;
    }

    /**
     * Package-private, so only code in this package can register the listener.
     */
    void setOnGridClickListener(OnGridClickListener listener) {
        this.gridClickListener = listener;
    }

    /**
     * Receives the month's template and the touched entry, which is null for header touches,
     * touches past the last entry and placeholder cells.
     */
    interface OnGridClickListener {
        public void onGridClick(SimpleMonthTemplate template,
                                DayGridEntry selectedDate);
    }

    /**
     * A null template is ignored and the current one stays; this method neither invalidates nor
     * requests layout, and coordinates already cached in a reused template are kept.
     */
    public void setSimpleMonthTemplate(SimpleMonthTemplate t) {
        if (null != t) {
            template = t;
        }
    }

}
