package com.selterel.streamproxy.config;

/**
 * The push SDK a streamer is built on: Suning's own (sn_stream) or Tencent's (txcstream).
 */
public enum StreamerType {
    SUNING, TXC
}
