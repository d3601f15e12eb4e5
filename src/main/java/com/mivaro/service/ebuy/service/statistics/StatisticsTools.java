package com.mivaro.service.ebuy.service.statistics;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Records user-behaviour events (clicks, custom events, page views, registrations) to the
 * statistics log.
 */
public final class StatisticsTools {

    private static final String TAG = "StatisticsTools";
    /**
     * Separator of the keys and of the values in customEvent.
     */
    private static final String SEPARATOR = "\\$@\\$";

    private StatisticsTools() {
    }

    public static void setClickEvent(String clickCode) {
        SuningLog.i(TAG, "click " + clickCode);
    }

    /**
     * keys and values are lists joined by "$@$"; the i-th value belongs to the i-th key.
     */
    public static void customEvent(String eventType, String keys, String values) {
        String[] keyArray = keys == null ? new String[0] : keys.split(SEPARATOR, -1);
        String[] valueArray = values == null ? new String[0] : values.split(SEPARATOR, -1);
        StringBuilder builder = new StringBuilder(eventType);
        for (int i = 0; i < keyArray.length; i++) {
            builder.append(' ').append(keyArray[i]).append('=').append(i < valueArray.length ? valueArray[i] : "");
        }
        SuningLog.i(TAG, builder.toString());
    }

    public static void register(String account) {
        SuningLog.i(TAG, "register " + account);
    }

    static void pageResume(IPagerStatistics page) {
        if (page.isPagerStatisticsEnable()) {
            SuningLog.i(TAG, "page start " + page.getPagerStatistics() + " " + page.getPageStatisticsData());
        }
    }

    static void pagePause(IPagerStatistics page) {
        if (page.isPagerStatisticsEnable()) {
            SuningLog.i(TAG, "page end " + page.getPagerStatistics());
        }
    }
}
