package com.mivaro.mobile.yunxin.ui.config;

/**
 * The ids of the three after-sale service channels the after-sale page offers when the server
 * names none: order enquiries, delivery and installation, repair and returns.
 */
public class YunxinChannelConfig {
    private static final String CHANNEL_ORDER = "SA_ORDER";
    private static final String CHANNEL_INSTALLED = "SA_INSTALL";
    private static final String CHANNEL_RETURN = "SA_RETURN";

    public static String getChannelOrder() {
        return CHANNEL_ORDER;
    }

    public static String getChannelInstalled() {
        return CHANNEL_INSTALLED;
    }

    public static String getChannelReturn() {
        return CHANNEL_RETURN;
    }
}
