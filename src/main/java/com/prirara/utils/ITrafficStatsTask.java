package com.prirara.utils;

/**
 * Receives the sent bit rate measured by {@link TrafficStatistic} once per period.
 */
public interface ITrafficStatsTask {
    void trafficStats(long time, long bitspersecond);
}
