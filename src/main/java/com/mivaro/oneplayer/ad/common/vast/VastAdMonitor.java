package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;

import com.mivaro.oneplayer.ad.monitor.AdMonitorManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

/**
 * Offline handling of ad monitor URLs: without a network the URL is stored for a later send
 * instead of being sent now.
 */
class VastAdMonitor {

    /** True when the URL was stored for later, false when it should be sent now. */
    static boolean handleOfflineMonitor(Context context, String url, String adType, boolean isNested) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        new AdMonitorManager(context).saveFailedMonitor(url);
        LogUtils.debug("adlog monitor stored offline, adType:" + adType + ", nested:" + isNested + ", url:" + url);
        return true;
    }
}
