/*
 * Pairs an int total with a list of InteractionInfo records; total is stored on its own, not taken
 * from the list's size, and records stays null until set.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class CircleUserInteraction implements Serializable {
    private int total;
    private List<InteractionInfo> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InteractionInfo> getRecords() {
        return records;
    }

    public void setRecords(List<InteractionInfo> records) {
        this.records = records;
    }
}
