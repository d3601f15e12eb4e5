package com.mivaro.mobile.mp.snview.spicker;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mobile.mp.snview.spicker.wheel.widget.OnWheelChangedListener;
import com.mivaro.mobile.mp.snview.spicker.wheel.widget.WheelView;
import com.mivaro.mobile.mp.snview.spicker.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期/时间滚轮:年、月、日、时、分、秒六列,按 type 数组决定显示哪几列
 */
public class STimePicker {

    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final boolean[] type;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6];
    private Calendar startDate;
    private Calendar endDate;

    public STimePicker(LinearLayout container, boolean[] type) {
        this.type = type;
        for (int i = 0; i < wheels.length; i++) {
            if (type[i]) {
                final int column = i;
                WheelView wheel = new WheelView(container.getContext());
                wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                wheel.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        values[column] = min(column) + newValue;
                        // 年月变化后重新计算日的范围
                        if (column < DAY) {
                            refresh(DAY);
                        }
                    }
                });
                wheels[i] = wheel;
                container.addView(wheel);
            }
        }
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * month 从0开始,与 Calendar.MONTH 一致
     */
    public void setPicker(int year, int month, int day) {
        setPicker(year, month, day, 0, 0, 0);
    }

    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        values[YEAR] = year;
        values[MONTH] = month + 1;
        values[DAY] = day;
        values[HOUR] = hour;
        values[MINUTE] = minute;
        values[SECOND] = second;
        for (int i = 0; i < wheels.length; i++) {
            refresh(i);
        }
    }

    private int min(int column) {
        switch (column) {
            case YEAR:
                return startDate != null ? startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR;
            case MONTH:
            case DAY:
                return 1;
            default:
                return 0;
        }
    }

    private int max(int column) {
        switch (column) {
            case YEAR:
                return endDate != null ? endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR;
            case MONTH:
                return 12;
            case DAY:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(values[YEAR], values[MONTH] - 1, 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return 23;
            default:
                return 59;
        }
    }

    private void refresh(int column) {
        int min = min(column);
        int max = Math.max(max(column), min);
        values[column] = Math.min(Math.max(values[column], min), max);
        WheelView wheel = wheels[column];
        if (wheel == null) {
            return;
        }
        String[] items = new String[max - min + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = column == YEAR ? String.valueOf(min + i) : String.format(Locale.US, "%02d", min + i);
        }
        wheel.setViewAdapter(new ArrayWheelAdapter<>(wheel.getContext(), items));
        wheel.setCurrentItem(values[column] - min);
    }

    /**
     * 选中的日期,按显示的列输出 yyyy、yyyy-MM 或 yyyy-MM-dd
     */
    public String getDate() {
        StringBuilder builder = new StringBuilder(String.valueOf(values[YEAR]));
        if (type[MONTH]) {
            builder.append(String.format(Locale.US, "-%02d", values[MONTH]));
        }
        if (type[DAY]) {
            builder.append(String.format(Locale.US, "-%02d", values[DAY]));
        }
        return builder.toString();
    }

    /**
     * 选中的时间 HH:mm
     */
    public String getTime() {
        return String.format(Locale.US, "%02d:%02d", values[HOUR], values[MINUTE]);
    }
}
