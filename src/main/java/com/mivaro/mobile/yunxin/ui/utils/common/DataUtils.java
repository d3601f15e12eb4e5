package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of messages. Packet headers and bodies carry "yyyy-MM-dd HH:mm:ss.SSS"; message
 * times are kept as milliseconds on the server's clock (local clock minus
 * YunxinChatConfig.yxTimeStep).
 */
public class DataUtils {

    private static final String PACKET_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000L;

    private static final long DAY = 24 * 60 * MINUTE;

    /** Gap after which a message shows its time above it again. */
    private static final long SHOW_TIME_GAP = 5 * MINUTE;

    /** Local time moved onto the server's clock. */
    public static long getStepMessageTime() {
        return System.currentTimeMillis() - YunxinChatConfig.yxTimeStep;
    }

    public static String getMessageHeaderDate(long time) {
        return new SimpleDateFormat(PACKET_DATE_PATTERN, Locale.US).format(new Date(time));
    }

    public static String getMessageBodyDate(long time) {
        return getMessageHeaderDate(time);
    }

    /** A packet date as milliseconds; 0 when it is missing or unreadable. */
    public static long getMessageTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(PACKET_DATE_PATTERN, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return parseDate(date);
        }
    }

    public static String getDate(long time) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(time));
    }

    /**
     * How a message time is shown in a list: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd" this
     * year and "yyyy-MM-dd" before; withTime adds the time of day to the last two.
     */
    public static String getMsgShowDate(long time, boolean withTime) {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(getStepMessageTime());
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (sameDay(now, then)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(yesterday, then)) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.US).format(then.getTime());
            }
            pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
            if (withTime) {
                pattern += " HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.US).format(then.getTime());
    }

    public static String getMsgShowDate(long time) {
        return getMsgShowDate(time, false);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether a message needs its own time shown, as it came long enough after the last shown. */
    public static boolean msgTimeIsShow(long msgTime, long lastShownTime) {
        return Math.abs(msgTime - lastShownTime) > SHOW_TIME_GAP;
    }

    /** Whether a day has passed since time (a time in the future counts as passed). */
    public static boolean isMsgTime24HoursLater(Context context, long time) {
        long now = getStepMessageTime();
        return now - time >= DAY || now < time;
    }

    /** Whether the given number of minutes have passed since time (or the clock went back). */
    public static boolean isMsgTime24HoursLater(Context context, long time, int minutes) {
        long now = getStepMessageTime();
        return now - time >= minutes * MINUTE || now < time;
    }

    public static boolean isInHalfHour(long time) {
        long passed = getStepMessageTime() - time;
        return passed >= 0 && passed < 30 * MINUTE;
    }

    public static boolean isInOneDay(long time) {
        long passed = getStepMessageTime() - time;
        return passed >= 0 && passed < DAY;
    }

    /** A wait of time ms plus five seconds. */
    public static long delay5SecLater(long time) {
        return time + 5000L;
    }

    /** A number sent as text (a time in ms or a sequence); 0 when it is not one. */
    public static long parseTimeToLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A date given as ms or "yyyy-MM-dd HH:mm:ss"; 0 when unreadable. */
    private static long parseDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        long millis = parseTimeToLong(value);
        if (millis > 0) {
            return millis;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(value.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long getMsgExpiredDate(String expiredTime) {
        return parseDate(expiredTime);
    }

    public static long getMsgTimeToLiveTime(String timeToLive) {
        return parseDate(timeToLive);
    }

    /** Whether now lies between the two dates. */
    public static boolean isTimeInNow(String startTime, String endTime) {
        long now = getStepMessageTime();
        long start = parseDate(startTime);
        long end = parseDate(endTime);
        return start > 0 && end > 0 && now >= start && now <= end;
    }

    public static String formatDate(String time, String pattern) {
        long millis = parseDate(time);
        return millis <= 0 ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** A time in milliseconds in the pattern, "" for none (0 or less). */
    public static String formatDate(long millis, String pattern) {
        return millis <= 0 ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
