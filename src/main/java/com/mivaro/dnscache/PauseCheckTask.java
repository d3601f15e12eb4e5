/*
 * Runs on the main looper 1500 ms after onAppPause and settles whether the app has really paused.
 * If the manager is not yet paused and NetworkUtils2 reports the app in the background, it sets
 * _paused, so the next onAppResume refreshes config. It then stops the timer, but only when the
 * timer switch is on.
 */
package com.mivaro.dnscache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.util.NetworkUtils2;

/********************************************************************************
 * @purpose 定时器停止
 ********************************************************************************/
public final class PauseCheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final HttpDnsManager manager;

    PauseCheckTask(HttpDnsManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], void.class).isSupported) {
            return;
        }
        try
        {
            // If the app is back in the foreground by now, or already marked paused, nothing
            // changes.
            if ((!this.manager._paused) && (NetworkUtils2.isAppInBackground(HttpDnsManager.appContext)))
            {
                this.manager._paused = true;
                if (!HttpDnsManager.isTimerEnabled) {
                    return;
                }
                this.manager.stopTimer();
                return;
            }
        }
        catch (Exception e)
        {
            DnsUtils.log("DNSCache", "--onPause--Runnable--exception");
        }
    }
}
