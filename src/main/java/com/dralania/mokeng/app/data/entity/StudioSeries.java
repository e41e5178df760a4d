/*
 * Holds one set of series records together with a total count. total comes only from setTotal and
 * is not computed from records.size(), so the two can differ. For example, total could be 40 while
 * records holds 20 entries.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class StudioSeries implements Serializable {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One series entry, with an id, a name and two selection flags used by the list that shows it.
     */
    public static class RecordsBean implements Serializable {
        private String id;
        private String name;
        /**
         * isSelected and isMoreSelected are separate booleans that start as false. Each has an is-
         * and a get- getter that return the same field, and setting one never changes the other.
         */
        private boolean isSelected;
        private boolean isMoreSelected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public boolean getSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean isMoreSelected() {
            return isMoreSelected;
        }

        public boolean getMoreSelected() {
            return isMoreSelected;
        }

        public void setMoreSelected(boolean isMoreSelected) {
            this.isMoreSelected = isMoreSelected;
        }
    }
}
