package com.mivaro.statistics.tools.startup;

import android.content.Context;

import com.mivaro.statistics.tools.StatisticsService;

/**
 * The start of the statistics SDK once it is configured.
 */
public class StatisticsStarter {
    private static final StatisticsStarter instance = new StatisticsStarter();

    public static StatisticsStarter getInstance() {
        return instance;
    }

    public void init(Context context) {
        StatisticsService.getInstance().start(context);
    }
}
