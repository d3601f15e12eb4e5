package com.mivaro.snlive.msg.net;

/**
 * One-time java.net setup for the config long poll, run when MsgConfig is first used: each poll
 * opens its own connection, so pooled keep-alive connections (which a server may already have
 * closed between polls) are not reused.
 */
public class NetBootstrap {

    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        System.setProperty("http.keepAlive", "false");
    }
}
