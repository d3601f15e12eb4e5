/*
 * Builds the maps each statistics event sends from one SNStatsPlayParams. The play, online-play
 * and heart-beat value maps all come from toMap(), and their extension maps from the app's map. Ad
 * events merge both into one map.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns SNStatsPlayParams into the value and extension maps of each event type.
 */
public class SNStatisticsHelper {

    public static Map<String, String> getPlayParams(SNStatsPlayParams params) {
        return params.toMap();
    }

    public static Map<String, String> getPlayExtMapParams(SNStatsPlayParams params) {
        // A new HashMap copy, so a caller that changes the result leaves the params' map
        // untouched.
        return new HashMap<String, String>(params.getFromOutExtMap());
    }

    public static Map<String, String> getPlayOnlineParams(SNStatsPlayParams params) {
        return params.toMap();
    }

    public static Map<String, String> getPlayOnlineExtMapParams(SNStatsPlayParams params) {
        return new HashMap<String, String>(params.getFromOutExtMap());
    }

    public static Map<String, String> getHeartBeatParams(SNStatsPlayParams params) {
        return params.toMap();
    }

    public static Map<String, String> getHeartBeatExtMapParams(SNStatsPlayParams params) {
        return new HashMap<String, String>(params.getFromOutExtMap());
    }

    /** Ad events carry the app's values in the same map. */
    public static Map<String, String> getAdParams(SNStatsPlayParams params) {
        Map<String, String> map = params.toMap();
        // Added after the values, so an app key with the same name replaces the player's value.
        map.putAll(params.getFromOutExtMap());
        return map;
    }
}
