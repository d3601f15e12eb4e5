package com.mivaro.statistics.tools.startup;

import android.content.Context;

import com.mivaro.statistics.tools.StatisticsService;

/**
 * The start of the statistics SDK once it is configured.
 */
public class AdvertiseFloorCell {
    private static final AdvertiseFloorCell instance = new AdvertiseFloorCell();

    public static AdvertiseFloorCell getInstance() {
        return instance;
    }

    public void init(Context context) {
        StatisticsService.getInstance().start(context);
    }
}
