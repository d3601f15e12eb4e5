package com.mivaro.dnscache.speedtest;

public interface PingProber {
    /**
     * Round trip to the IP in ms, negative when it cannot be reached.
     */
    int ping(String ip);
}
