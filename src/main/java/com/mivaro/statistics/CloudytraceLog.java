package com.mivaro.statistics;

import com.mivaro.statistics.tools.StatisticsLog;

/**
 * Debug log of the app through the statistics SDK's log.
 */
public class CloudytraceLog {

    public static void d(String tag, String message) {
        StatisticsLog.logDebugMessage(tag + ": " + message);
    }
}
