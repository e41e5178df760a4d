/*
 * Groups a base comment with a list of Reply records and a total count; every field is set only
 * through setters and stays null or 0 until then.
 */
package com.dralania.mokeng.app.data.entity;

import java.util.List;

public class CommentTotal {

    private int total;
    /**
     * An int rather than a boolean; the shown code gives no meaning to its values.
     */
    private int showReply;
    private CommentInfo base;
    private List<Reply> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getShowReply() {
        return showReply;
    }

    public void setShowReply(int showReply) {
        this.showReply = showReply;
    }

    public CommentInfo getBase() {
        return base;
    }

    public void setBase(CommentInfo base) {
        this.base = base;
    }

    public List<Reply> getRecords() {
        return records;
    }

    public void setRecords(List<Reply> records) {
        this.records = records;
    }
}
