package com.zalnera.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Ports of the SDK's local media engine per protocol, as given to PPTVSdkMgr.init
 * ("httpport=..." and so on); -1 when the engine has no port for that protocol.
 */
public class MediaSDK {
    private static final Map<String, Integer> PORTS = new HashMap<String, Integer>();

    static synchronized void setPort(String protocol, int port) {
        PORTS.put(protocol, port);
    }

    public static synchronized int getPort(String protocol) {
        Integer port = PORTS.get(protocol);
        return port == null ? -1 : port;
    }
}
