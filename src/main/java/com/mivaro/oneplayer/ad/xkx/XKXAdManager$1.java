package com.mivaro.oneplayer.ad.xkx;

import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class XKXAdManager$1 implements Runnable {

    XKXAdManager manager;
    XKXAdManager.OnAdInfoUpdateListener listener;

    @Override
    public void run() {
        // Runs as the timeout. If all responses already arrived, it does nothing.
        if (manager.loadFinished) {
            return;
        }
        if (manager.requestStartTime != 0) {
            manager.requestEndTime = System.currentTimeMillis();
            AdSsaInfoManager.getInstance().setRequestTime(manager.requestEndTime - manager.requestStartTime);
            LogUtils.error("xkx request timeout: " + (manager.requestEndTime - manager.requestStartTime) + "ms");
        }
        // Delivers the ads as filled so far. Later responses are stored as null.
        manager.loadFinished = true;
        listener.onAdInfoUpdate(manager.vastAdInfos);
    }
}
