/*
 * Holds the statistics server's settings in three plain holders: per-type period and batch size,
 * period-only overrides, and lists of event names by category. AppConfig starts every value at the
 * AbsBizData defaults, so a field left unset keeps its default. UploadConfig starts each period at
 * 0. The nested classes are static and hold no link to an outer instance.
 */
package com.mivaro.sastatistics.tools.entity;

import java.util.List;

/**
 * The statistics server's configuration: upload period (s) and batch size per business type,
 * period overrides, and the event names that are uploaded at once.
 */
public class ServerConfigEntity {

    /**
     * Fifteen business types, each with a period in seconds and a batch size, starting at
     * DEFAULT_PERIOD and DEFAULT_MAXSIZE.
     */
    public static class AppConfig {
        public int pagePeriod = AbsBizData.DEFAULT_PERIOD;
        public int pageSize = AbsBizData.DEFAULT_MAXSIZE;
        public int pageInPeriod = AbsBizData.DEFAULT_PERIOD;
        public int pageInSize = AbsBizData.DEFAULT_MAXSIZE;
        public int comclickPeriod = AbsBizData.DEFAULT_PERIOD;
        public int comclickSize = AbsBizData.DEFAULT_MAXSIZE;
        public int customPeriod = AbsBizData.DEFAULT_PERIOD;
        public int customSize = AbsBizData.DEFAULT_MAXSIZE;
        public int exposurePeriod = AbsBizData.DEFAULT_PERIOD;
        public int exposureSize = AbsBizData.DEFAULT_MAXSIZE;
        public int stockPeriod = AbsBizData.DEFAULT_PERIOD;
        public int stockSize = AbsBizData.DEFAULT_MAXSIZE;
        public int searchPeriod = AbsBizData.DEFAULT_PERIOD;
        public int searchSize = AbsBizData.DEFAULT_MAXSIZE;
        public int registerPeriod = AbsBizData.DEFAULT_PERIOD;
        public int registerSize = AbsBizData.DEFAULT_MAXSIZE;
        public int orderPeriod = AbsBizData.DEFAULT_PERIOD;
        public int orderSize = AbsBizData.DEFAULT_MAXSIZE;
        public int loginPeriod = AbsBizData.DEFAULT_PERIOD;
        public int loginSize = AbsBizData.DEFAULT_MAXSIZE;
        public int launchStartPeriod = AbsBizData.DEFAULT_PERIOD;
        public int launchStartSize = AbsBizData.DEFAULT_MAXSIZE;
        public int playPeriod = AbsBizData.DEFAULT_PERIOD;
        public int playSize = AbsBizData.DEFAULT_MAXSIZE;
        public int playingPeriod = AbsBizData.DEFAULT_PERIOD;
        public int playingSize = AbsBizData.DEFAULT_MAXSIZE;
        public int playHeartBeatPeriod = AbsBizData.DEFAULT_PERIOD;
        public int playHeartBeatSize = AbsBizData.DEFAULT_MAXSIZE;
        public int pushPeriod = AbsBizData.DEFAULT_PERIOD;
        public int pushSize = AbsBizData.DEFAULT_MAXSIZE;
    }

    /**
     * The same fifteen types with a period only. Each starts at 0, so an override that is never
     * set reads as 0, not as the default.
     */
    public static class UploadConfig {
        public int pagePeriod;
        public int pageInPeriod;
        public int comclickPeriod;
        public int customPeriod;
        public int exposurePeriod;
        public int stockPeriod;
        public int searchPeriod;
        public int registerPeriod;
        public int orderPeriod;
        public int loginPeriod;
        public int launchStartPeriod;
        public int playPeriod;
        public int playingPeriod;
        public int playHeartBeatPeriod;
        public int pushPeriod;
    }

    /**
     * Event-name lists for the comclick, custom and pageIn categories. Each stays null until set,
     * so a reader must check for null before using it.
     */
    public static class RealtimeUploadEventNameInfo {
        public List<String> comclick;
        public List<String> custom;
        public List<String> pageIn;
    }
}
