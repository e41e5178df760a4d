/*
 * Serializable holder that pairs an int filter index with a series ID string; the constructor sets
 * both together, and either can be changed later through its setter.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class AgentMessage implements Serializable {
    private int filterIndex;
    private String seriesId;

    public AgentMessage(int filterIndex, String seriesId) {
        this.filterIndex = filterIndex;
        this.seriesId = seriesId;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
}
