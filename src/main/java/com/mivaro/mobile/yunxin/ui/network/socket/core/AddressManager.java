package com.mivaro.mobile.yunxin.ui.network.socket.core;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves IM hosts and keeps the last resolved address of each, so a reconnect after a DNS failure
 * can still reach the host it reached before. init() (run when the environment is set) forgets
 * every cached address.
 */
public class AddressManager {

    private static final String TAG = "AddressManager";

    private static final Map<String, InetAddress> RESOLVED = new ConcurrentHashMap<>();

    public static void init() {
        RESOLVED.clear();
    }

    public static InetSocketAddress resolve(String host, int port) throws UnknownHostException {
        try {
            InetAddress address = InetAddress.getByName(host);
            RESOLVED.put(host, address);
            return new InetSocketAddress(address, port);
        } catch (UnknownHostException e) {
            InetAddress cached = RESOLVED.get(host);
            if (cached == null) {
                throw e;
            }
            SuningLog.w(TAG, "_fun#resolve:use cached address for " + host);
            return new InetSocketAddress(cached, port);
        }
    }
}
