/*
 * Reports the current network from the active NetworkInfo, both as one of four type codes and as a
 * string id, and finds the device's own IPv4 address. A single shared instance holds the
 * application context. Until init runs, every query behaves as if there were no network.
 */
package com.mivaro.dnscache.net.networktype;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's current network: its kind, an id for it and the device's own IP.
 */
public class NetworkType {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static NetworkType instance;
    private Context context;

    /**
     * Stores the application context, not the given one, so the shared instance holds no activity.
     */
    public static synchronized void init(Context ctx) {
        getInstance().context = ctx.getApplicationContext();
    }

    public static synchronized NetworkType getInstance() {
        if (instance == null) {
            instance = new NetworkType();
        }
        return instance;
    }

    public int getNetworkType() {
        return getNetworkState().getType();
    }

    /**
     * Wi-Fi gives "wifi"; any other active network gives its type and subtype names joined by "_",
     * e.g. "MOBILE_LTE". Unlike getNetworkState, a network that is active but not connected still
     * gets an id.
     */
    public String getNetworkId() {
        NetworkInfo info = activeInfo();
        if (info == null) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName() + "_" + info.getSubtypeName();
    }

    public NetworkState getNetworkState() {
        NetworkInfo info = activeInfo();
        int type;
        // A missing or unconnected network counts as TYPE_NONE; Wi-Fi and mobile map to their own
        // codes, and any other kind, such as ethernet, maps to TYPE_UNKNOWN.
        if (info == null || !info.isConnected()) {
            type = TYPE_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = TYPE_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = TYPE_MOBILE;
        } else {
            type = TYPE_UNKNOWN;
        }
        return new NetworkState(type);
    }

    /**
     * Null when init has not run or the connectivity service is unavailable.
     */
    private NetworkInfo activeInfo() {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static class NetworkState {
        private final int type;

        NetworkState(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * The device's first non-loopback IPv4 address, "" when it has none.
         */
        public String getIp() {
            // Walks the interfaces and their addresses in the order the system lists them and
            // returns the first non-loopback IPv4 address, skipping IPv6. Any exception yields "".
            // The result does not depend on the stored type.
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }
    }
}
