package com.mivaro.mobile.snsoda.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of posts and of reward settlement: how long ago a time was ("just now", "5 minutes ago",
 * ... , then the date) and how long until a time comes.
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * time is written in pattern (null: "yyyy-MM-dd HH:mm:ss"); text that does not parse is
     * returned as it is.
     */
    public static String formatTime(String time, String pattern) {
        Date date = parse(time, pattern == null ? DEFAULT_PATTERN : pattern);
        if (date == null) {
            return time;
        }
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago < MINUTE) {
            return "just now";
        }
        if (ago < HOUR) {
            return ago / MINUTE + " minutes ago";
        }
        if (ago < DAY) {
            return ago / HOUR + " hours ago";
        }
        if (ago < 7 * DAY) {
            return ago / DAY + " days ago";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Milliseconds from now until the time (milliseconds, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd");
     * 0 or less once it has passed or when it cannot be read.
     */
    public static long getRemainingMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long at;
        try {
            at = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            Date date = parse(time, DEFAULT_PATTERN);
            if (date == null) {
                date = parse(time, "yyyy-MM-dd");
            }
            if (date == null) {
                return 0;
            }
            at = date.getTime();
        }
        return at - System.currentTimeMillis();
    }

    private static Date parse(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
