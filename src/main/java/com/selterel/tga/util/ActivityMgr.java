/*
 * Keeps a static list of live Activities in the order they were added, plus the application
 * context. Callers register each Activity with addActivity and drop it with destroyActivity, so
 * getCurActivity gives the most recently added one still registered. removeActivity and
 * finishAllActivity also finish the Activities they drop. Every list change runs under the class
 * lock.
 */
package com.selterel.tga.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The module's running activities, most recent last, and the application context.
 */
public class ActivityMgr {

    private static final LinkedList<Activity> activities = new LinkedList<>();
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized void addActivity(Activity activity) {
        // Duplicates are ignored, so a re-added Activity keeps its old position and does not move
        // to the end.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Forgets an activity that is being destroyed.
     */
    public static synchronized void destroyActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized Activity getCurActivity() {
        // Returns null when no Activity is registered.
        return activities.isEmpty() ? null : activities.getLast();
    }

    /**
     * Finishes and forgets every activity of this class.
     */
    public static synchronized void removeActivity(Class<? extends Activity> activityClass) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Only an exact class match is removed; subclasses stay. The iterator's remove is used
            // because removing from the list during the loop would throw
            // ConcurrentModificationException.
            if (activity.getClass() == activityClass) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes every activity; with killProcess the process ends afterwards.
     */
    public static void finishAllActivity(boolean killProcess) {
        List<Activity> copy;
        synchronized (ActivityMgr.class) {
            // The list is copied and cleared under the lock, and finish runs outside it, so a call
            // back into this class during finish cannot disturb the loop.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (killProcess) {
            // Runs only after finish has been requested on every Activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
