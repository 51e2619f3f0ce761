package com.brarolix.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * Returns null when the text does not match the format.
     */
    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    public static String formatBymills(long millis, String pattern) {
        // A new SimpleDateFormat per call, since the class is not thread-safe. It uses the default
        // locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * How long ago the moment was, in words: "刚刚" under a minute (and for moments in the
     * future), then minutes, hours, days, months (30 days) and years (365 days), e.g. "3天前".
     */
    public static String getFriendTime(long millis) {
        long span = System.currentTimeMillis() - millis;
        if (span < MINUTE) {
            return "刚刚";
        } else if (span < HOUR) {
            return span / MINUTE + "分钟前";
        } else if (span < DAY) {
            return span / HOUR + "小时前";
        } else if (span < 30 * DAY) {
            return span / DAY + "天前";
        } else if (span < 365 * DAY) {
            // Months are 30 days, so 45 days reads "1个月前" and 364 days reads "12个月前". Only from
            // 365 days on does it switch to years.
            return span / (30 * DAY) + "个月前";
        }
        return span / (365 * DAY) + "年前";
    }
}
