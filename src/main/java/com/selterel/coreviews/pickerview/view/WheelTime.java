/*
 * Picks a date and time with five wheels of number strings, where each wheel's index maps to a
 * value. The year value is startYear plus the index, and the month index is used directly as
 * Calendar's zero-based month. The day value is the index plus 1, and the hour and minute values
 * equal their index. The constructor selects the current moment. getTime rebuilds a Calendar from
 * the indexes, caps the day at the month's length and formats the result.
 */
package com.selterel.coreviews.pickerview.view;

import android.widget.LinearLayout;

import com.selterel.coreviews.pickerview.lib.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Five wheels (year, month, day, hour, minute); getTime gives the selection in dateFormat.
 */
public class WheelTime {

    /**
     * Locale.US keeps the formatted digits ASCII whatever the device's default locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView minute;
    /**
     * Needed to turn the year wheel's index back into a year, in both directions.
     */
    private final int startYear;

    public WheelTime(LinearLayout container, int startYear, int endYear) {
        this.startYear = startYear;
        container.setOrientation(LinearLayout.HORIZONTAL);
        year = add(container, range(startYear, endYear));
        // Shows 1 to 12, but index 0 (showing "1") is January, which matches Calendar.MONTH's
        // zero-based value.
        month = add(container, range(1, 12));
        day = add(container, range(1, 31));
        hour = add(container, range(0, 23));
        minute = add(container, range(0, 59));
        Calendar now = Calendar.getInstance();
        // Index = current year minus startYear. A year outside the range gives an index outside
        // the list.
        year.setCurrentItem(now.get(Calendar.YEAR) - startYear);
        month.setCurrentItem(now.get(Calendar.MONTH));
        day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(now.get(Calendar.MINUTE));
    }

    /**
     * Both ends are inclusive, so range(0, 59) gives 60 items; from greater than to gives an empty
     * list.
     */
    private static List<String> range(int from, int to) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }

    private static WheelView add(LinearLayout container, List<String> items) {
        WheelView wheel = new WheelView(container.getContext());
        wheel.setItems(items);
        container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public String getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(true);
        // clear() zeroes the seconds and milliseconds, so only the wheel fields carry into the
        // result.
        calendar.clear();
        // The day is first set to 1 so that getActualMaximum reports the length of the selected
        // month and year.
        calendar.set(startYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        // The day wheel always offers 31 days. For example, day index 30 with month index 1 in a
        // non-leap year gives min(31, 28) = 28.
        int dayOfMonth = Math.min(1 + day.getCurrentItem(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(startYear + year.getCurrentItem(), month.getCurrentItem(), dayOfMonth,
                hour.getCurrentItem(), minute.getCurrentItem());
        return dateFormat.format(calendar.getTime());
    }
}
