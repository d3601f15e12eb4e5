/*
 * Calendar helpers that read the week of the year, the day of the year or a week count. Each
 * method builds its own Calendar or formatter, so no state is shared between calls. Results use
 * the default locale and time zone. The locale decides the first day of the week, except in
 * getWeeksInYear, which forces Monday.
 */
package com.mivaro.mobile.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * 根据字符串获取日期是一年中的第几周，解析失败返回-1
     */
    public static int getWeekOfYear(String date, String pattern) {
        // A fresh formatter per call. parse throws ParseException when the text cannot be parsed
        // from its start with this pattern, and that case returns -1.
        final SimpleDateFormat formatDate = new SimpleDateFormat(pattern, Locale.getDefault());
        final Date currentDate;
        try {
            currentDate = formatDate.parse(date);
        } catch (final ParseException e) {
            return -1;
        }
        // Reuses the formatter's own calendar, which carries the locale's week rules. Since the
        // formatter is local, setting its time affects nothing else.
        final Calendar calendar = formatDate.getCalendar();
        calendar.setTime(currentDate);
        final int week = calendar.get(Calendar.WEEK_OF_YEAR);
        return week;
    }

    /**
     * 获取日期是一年中的第几周
     */
    public static int getWeekOfYearByMillis(long date) {
        // The millisecond value is read as epoch time in the default time zone, so the same
        // instant can fall in different weeks on devices set to different zones.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        final int week = calendar.get(Calendar.WEEK_OF_YEAR);
        return week;
    }

    /**
     * 获取日期是一年中的第几天
     */
    public static int getDayOfYear(long date){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        final int day = calendar.get(Calendar.DAY_OF_YEAR);
        return day;
    }
    /**
     * 获取上一年12月31日所在的周数（周一为一周的第一天）
     */
    public static int getWeeksInYear() {
        final int year = getCurrentYear();
        final GregorianCalendar greCal = new GregorianCalendar();
        greCal.setFirstDayOfWeek(Calendar.MONDAY);

        // Only the year, month and day are set on a calendar created for the current moment. Week
        // numbering uses Monday as the first day, and the minimal days in the first week come from
        // the default locale.
        greCal.set(Calendar.YEAR, year - 1);
        greCal.set(Calendar.MONTH, 11);	// 11 = December
        greCal.set(Calendar.DAY_OF_MONTH, 31);

        // Returns the highest week number of that year (52 or 53), even when 31 December falls
        // in the week that counts as week one of the next year.
        return greCal.getActualMaximum(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 获取当前年
     */
    private static int getCurrentYear() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        final int day = calendar.get(Calendar.YEAR);
        return day;
    }
}
