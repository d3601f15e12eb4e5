package com.mivaro.mobile.mp.snview.svideo;

import java.util.Locale;

/**
 * 描述: 播放时间格式化.
 */
public class NumberFormatUtils {

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on. Negative values show as 00:00.
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
