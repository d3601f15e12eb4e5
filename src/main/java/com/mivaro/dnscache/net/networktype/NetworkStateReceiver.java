/*
 * Registers one process-wide receiver for connectivity broadcasts and forwards each one to
 * HttpDnsManager.onNetworkChanged.
 */
package com.mivaro.dnscache.net.networktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mivaro.dnscache.HttpDnsManager;

/**
 * Tells HttpDnsManager when the network changes.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static NetworkStateReceiver receiver;

    /**
     * Only the first call registers; later calls, even with another context, do nothing, so the
     * receiver stays bound to the first context.
     */
    public static synchronized void register(Context context) {
        if (receiver == null) {
            receiver = new NetworkStateReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HttpDnsManager manager = HttpDnsManager.getInstance();
        // Broadcasts that arrive before the manager exists are dropped.
        if (manager != null) {
            manager.onNetworkChanged();
        }
    }
}
