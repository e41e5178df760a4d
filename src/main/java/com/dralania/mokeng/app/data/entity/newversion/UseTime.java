/*
 * Play-time record pairing a date value and a used-time amount with an activity name. It is built
 * whole through the three-argument constructor, or field by field through the no-argument
 * constructor and setters. The units of date and time are not fixed here and are left to callers.
 */
package com.dralania.mokeng.app.data.entity.newversion;

/**
 * @Description:  游戏使用时长
 */
public class UseTime {
    private static final long serialVersionUID = 1L;

    public UseTime(long date, long useTime, String activityName) {
        this.date = date;
        this.useTime = useTime;
        this.activityName = activityName;
    }

    public UseTime() {
    }

    private long date;
    private long useTime;
    private String activityName;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
