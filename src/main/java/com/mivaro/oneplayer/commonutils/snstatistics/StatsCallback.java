package com.mivaro.oneplayer.commonutils.snstatistics;

import java.util.Map;

/**
 * Receives each play (type 1) and online-play (type 2) event's values and extension map.
 */
public interface StatsCallback {
    void onStatisticInfo(Map<String, String> map, Map<String, String> extMap, int type);
}
