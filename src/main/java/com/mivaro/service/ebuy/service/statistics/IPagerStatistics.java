package com.mivaro.service.ebuy.service.statistics;

/**
 * A page whose views are counted: its name and the data sent with each page view.
 */
public interface IPagerStatistics {

    boolean isPagerStatisticsEnable();

    String getPagerStatistics();

    StatisticsData getPageStatisticsData();

    /** Starts the page record (the activity tracker calls it when the page is resumed). */
    default void pagerStatisticsOnResume() {
        StatisticsTools.pageResume(this);
    }

    /** Ends the page record. */
    default void pagerStatisticsOnPause() {
        StatisticsTools.pagePause(this);
    }
}
