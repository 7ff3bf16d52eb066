package com.solvabex.besttravel.common.view.calendarview;

import java.util.ArrayList;

/**
 * 日历模板
 * 存储日历绘制信息
 */
public class SimpleMonthTemplate {
    public String[] weekArray;
    /**
     * 总的天数
     */
    private int totalDayNum;

    /**
     * Indicates which month is being drawn
     */
    private int month;

    /***
     * The year this month belongs to
     */
    private int year;
    /**
     * The position of this month in all months
     */
    private int mNo;

    private String dateTitle;

    /**
     * Indicates the first day of week in this month
     */
    private int placeholderOffset;

    /**
     * The number of cells should be drawn in this month
     */
    private int numCells;

    /**
     * The number of rows should be drawn in this month
     */
    private int numRows;

    /***
     * The actual grid cells which can be selected
     */
    private ArrayList<? extends DayGridEntry> dayGridEntryList;

    /**
     * the coordinates(x,y) of day cells
     */
    private float[][][] gridCoordinates;

    public String getDateTitle() {
        return dateTitle;
    }

    public float[][][] getGridCoordinates() {
        // This stays null until the first SimpleMonthView draw fills it as [row][column][left,
        // top, right, bottom]. Set it back to null to force a recompute.
        return gridCoordinates;
    }

    @SuppressWarnings("unchecked")
    public <T extends DayGridEntry> ArrayList<T> getGridEntryList() {
        // The list is row-major with a stride of 7. Null elements are placeholder cells, and the
        // list must hold numRows * 7 elements.
        return (ArrayList<T>) dayGridEntryList;
    }

    public int getMonth() {
        return month;
    }

    public int getNumCells() {
        return numCells;
    }

    public int getNumRows() {
        // numRows sets both the measured height of the view and how many rows are drawn and
        // hit-tested.
        return numRows;
    }

    public int getPlaceholderOffset() {
        return placeholderOffset;
    }

    public int getYear() {
        return year;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setGridCoordinates(float[][][] gridCoordinates) {
        this.gridCoordinates = gridCoordinates;
    }

    public void setGridEntry(ArrayList<? extends DayGridEntry> dayRects) {
        this.dayGridEntryList = dayRects;
    }

    public void setNumCells(int numCells) {
        this.numCells = numCells;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    public void setPlaceholderOffset(int placeholderOffset) {
        this.placeholderOffset = placeholderOffset;
    }

    public int getTotalDayNum() {
        return totalDayNum;
    }

    public String[] getWeekArray() {
        // SimpleMonthView draws the week header only when this array holds exactly seven labels.
        return weekArray;
    }

    public void setTotalDayNum(int totalDayNum) {
        this.totalDayNum = totalDayNum;
    }

    public void setWeekArray(String[] weekArray) {
        this.weekArray = weekArray;
    }

    public int getmNo() {
        // A value of 0 makes the view draw days before today in the before-today style.
        return mNo;
    }

    public void setNo(int no) {
        this.mNo = no;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
