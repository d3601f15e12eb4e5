package com.mivaro.service.ebuy.service.statistics;

/**
 * A page whose views are counted: its name and the data sent with each page view.
 */
public interface IPagerStatistics {

    boolean isPagerStatisticsEnable();

    String getPagerStatistics();

    StatisticsData getPageStatisticsData();
}
