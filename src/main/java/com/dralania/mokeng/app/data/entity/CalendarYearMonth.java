/*
 * Mutable value that pairs a year with a half-of-year number, plus a selected position and a
 * boolean show flag.
 */
package com.dralania.mokeng.app.data.entity;

public class CalendarYearMonth {
    private int year;
    private int halfOfYear;
    private int selectPosition;
    private boolean show;

    /**
     * Leaves selectPosition at 0 and show at false, so this form matches calling the four-argument
     * constructor with 0 and false.
     */
    public CalendarYearMonth(int year, int halfOfYear) {
        this.year = year;
        this.halfOfYear = halfOfYear;
    }

    /**
     * Sets all four fields at once; no range check is made on halfOfYear or selectPosition.
     */
    public CalendarYearMonth(int year, int halfOfYear, int selectPosition, boolean show) {
        this.year = year;
        this.halfOfYear = halfOfYear;
        this.selectPosition = selectPosition;
        this.show = show;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getHalfOfYear() {
        return halfOfYear;
    }

    public void setHalfOfYear(int halfOfYear) {
        this.halfOfYear = halfOfYear;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
