/*
 * Section entry for a SectionEntity adapter: the first constructor builds a header row holding a
 * title string, and the second builds a content row holding one ConditionInfo.ArrsBean.
 */
package com.dralania.mokeng.app.data.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ConditionSection extends SectionEntity<ConditionInfo.ArrsBean> {
    private boolean showAll;
    /**
     * Both flags start false and change only through their setters; nothing here computes them
     * from a count.
     */
    private boolean over8;

    public ConditionSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ConditionSection(ConditionInfo.ArrsBean conditionInfo) {
        super(conditionInfo);
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isOver8() {
        return over8;
    }

    public void setOver8(boolean over8) {
        this.over8 = over8;
    }
}
