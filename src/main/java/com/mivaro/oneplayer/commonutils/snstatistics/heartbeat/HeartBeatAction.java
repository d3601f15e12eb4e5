package com.mivaro.oneplayer.commonutils.snstatistics.heartbeat;

/**
 * Action names of heartbeat events sent when the network changes during play.
 */
public class HeartBeatAction {
    public static final String NET_WIFI = "wifi";
    public static final String NET_MOBILE = "mobile";
    public static final String NET_NONE = "nonet";
}
