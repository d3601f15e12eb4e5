/*
 * Keeps the failed URLs as one string set in private SharedPreferences. Each change reads a copy,
 * edits it and commits the whole set again, and the two changing methods are synchronized on the
 * instance. Duplicate URLs collapse into one entry, and removing an absent URL writes nothing.
 */
package com.mivaro.oneplayer.ad.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ad monitor URLs that could not be sent, so they can be sent again later.
 */
public class AdMonitorManager {
    private static final String PREFS = "oneplayer_ad_monitor";
    private static final String KEY = "failed_monitors";
    private final SharedPreferences preferences;

    public AdMonitorManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Set<String> getFailedMonitors() {
        // The set returned by getStringSet must not be changed in place, so a copy is edited.
        return new HashSet<String>(preferences.getStringSet(KEY, new HashSet<String>()));
    }

    public synchronized void saveFailedMonitor(String url) {
        Set<String> urls = getFailedMonitors();
        urls.add(url);
        // commit writes synchronously before the method returns.
        preferences.edit().putStringSet(KEY, urls).commit();
    }

    public synchronized void removeMonitor(String url) {
        Set<String> urls = getFailedMonitors();
        if (urls.remove(url)) {
            preferences.edit().putStringSet(KEY, urls).commit();
        }
    }
}
