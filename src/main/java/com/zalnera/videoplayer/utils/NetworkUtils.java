package com.zalnera.videoplayer.utils;

import android.content.Context;

/**
 * Network state for the player views: type (0 Wi-Fi, 1 mobile, -1 none), availability and
 * Wi-Fi check, as the player SDK sees it.
 */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        return com.mivaro.oneplayer.utils.network.NetworkUtils.getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.mivaro.oneplayer.utils.network.NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiNetwork(Context context) {
        return com.mivaro.oneplayer.utils.network.NetworkUtils.isWifiNetwork(context);
    }
}
