package com.mivaro.mmds.activity;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mmds.ActivityWatcher;

import java.util.HashMap;

/**
 * Keeps one ActivityWatcher per activity class, keyed by the class's toString, for example "class
 * a.b.MainActivity".
 */
public class ActivityWatcherRegistry extends ActivityListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final HashMap<String, ActivityWatcher> watchers = new HashMap<>();

    public ActivityWatcherRegistry(int mode) {
        super(mode);
    }

    @Override
    public void onActivityAdded(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2284,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        String key = activity.getClass().toString();
        // A second instance of an already watched class does not start another watcher.
        if (!watchers.containsKey(key)) {
            ActivityWatcher watcher = new ActivityWatcher(activity);
            watchers.put(activity.getClass().toString(), watcher);
            watcher.start();
        }
    }

    @Override
    public void onActivityRemoved(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2285,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        String key = activity.getClass().toString();
        if (watchers.containsKey(key)) {
            ActivityWatcher watcher = watchers.get(key);
            if (watcher != null)
                watcher.stop(key);

            // Removing any one instance stops the watcher for the whole class, even if another
            // instance of that class is still alive.
            watchers.remove(key);
        }
    }
}
