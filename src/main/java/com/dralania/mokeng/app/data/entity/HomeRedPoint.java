/*
 * Holds two int counts, supplementNum and reserveNum, which start at 0 and change only through
 * their setters; nothing here checks their values.
 */
package com.dralania.mokeng.app.data.entity;

public class HomeRedPoint {

    private int supplementNum;
    private int reserveNum;

    public int getReserveNum() {
        return reserveNum;
    }

    public void setReserveNum(int reserveNum) {
        this.reserveNum = reserveNum;
    }

    public int getSupplementNum() {
        return supplementNum;
    }

    public void setSupplementNum(int supplementNum) {
        this.supplementNum = supplementNum;
    }
}
