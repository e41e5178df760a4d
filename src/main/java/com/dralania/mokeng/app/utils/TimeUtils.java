package com.dralania.mokeng.app.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：字符串与日期互转、倒计时格式化、时间戳显示（刚刚 / n分钟前 …）
 */
public final class TimeUtils {
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtils() {
    }

    /** Parses text such as "2021-05-01 12:00:00"; null when empty or not in the pattern. */
    public static Date string2Date(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "" for a null date. */
    public static String date2String(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A timestamp in seconds (10 digits) or milliseconds, as milliseconds. */
    public static long getMillis(Long timestamp) {
        if (timestamp == null) {
            return 0L;
        }
        long value = timestamp;
        return Math.abs(value) < 100_000_000_000L ? value * 1000L : value;
    }

    /** The time as "yyyy-MM-dd HH:mm:ss", the form the presale countdown rows parse. */
    public static String timeStamp2String(Long timestamp) {
        if (timestamp == null) {
            return "";
        }
        return date2String(new Date(getMillis(timestamp)), "yyyy-MM-dd HH:mm:ss");
    }

    /** Remaining time as "HH:mm:ss" (hours keep counting past 24). */
    public static String formatTime(long millis) {
        long total = Math.max(millis, 0L) / SECOND;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
    }

    public static String formatTime(int millis) {
        return formatTime((long) millis);
    }

    /** Remaining time as "d天 HH:mm:ss" from one day on, "HH:mm:ss" below. */
    public static String formatTime1(long millis) {
        long value = Math.max(millis, 0L);
        long days = value / DAY;
        String clock = formatTime(value % DAY);
        return days > 0 ? days + "天 " + clock : clock;
    }

    public static String formatTime1(int millis) {
        return formatTime1((long) millis);
    }

    /**
     * Relative time of a post: 刚刚, n分钟前, n小时前, 昨天 HH:mm, MM-dd HH:mm this year, else
     * yyyy-MM-dd.
     */
    public static String format(Long timestamp) {
        if (timestamp == null) {
            return "";
        }
        long time = getMillis(timestamp);
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY && isSameDay(time, System.currentTimeMillis())) {
            return diff / HOUR + "小时前";
        }
        if (isSameDay(time, System.currentTimeMillis() - DAY)) {
            return "昨天 " + date2String(new Date(time), "HH:mm");
        }
        if (isSameYear(time, System.currentTimeMillis())) {
            return date2String(new Date(time), "MM-dd HH:mm");
        }
        return date2String(new Date(time), "yyyy-MM-dd");
    }

    /** The time as "yyyy-MM-dd HH:mm:ss". */
    public static String format1(Long timestamp) {
        if (timestamp == null) {
            return "";
        }
        return date2String(new Date(getMillis(timestamp)), "yyyy-MM-dd HH:mm:ss");
    }

    /** Publish time of a news item: relative within a day, then n天前 up to a week, else yyyy-MM-dd. */
    public static String getStringType(Long timestamp) {
        if (timestamp == null) {
            return "";
        }
        long time = getMillis(timestamp);
        long diff = System.currentTimeMillis() - time;
        if (diff < DAY) {
            return format(timestamp);
        }
        if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return date2String(new Date(time), "yyyy-MM-dd");
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }
}
