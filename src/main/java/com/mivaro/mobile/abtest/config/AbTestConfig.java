package com.mivaro.mobile.abtest.config;

/**
 * Settings the A/B test module was initialised with.
 */
public class AbTestConfig {

    private static String channelId;

    public static void setChannelId(String channelId) {
        AbTestConfig.channelId = channelId;
    }
}
