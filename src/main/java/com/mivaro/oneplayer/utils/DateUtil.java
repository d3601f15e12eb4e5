package com.mivaro.oneplayer.utils;

/**
 * Time text helpers.
 */
public class DateUtil {

    /**
     * Seconds of a VAST time "HH:MM:SS" (or "HH:MM:SS.mmm", fractions dropped); plain digits
     * are taken as seconds; anything else gives -1.
     */
    public static int getSeconds(String time) {
        if (time == null) {
            return -1;
        }
        try {
            String[] parts = time.trim().split(":");
            int seconds = 0;
            for (String part : parts) {
                int dot = part.indexOf('.');
                seconds = seconds * 60 + Integer.parseInt(dot >= 0 ? part.substring(0, dot) : part);
            }
            return seconds;
        } catch (Exception e) {
            return -1;
        }
    }
}
