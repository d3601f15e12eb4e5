/*
 * Tracks the app's activities to tell when the app as a whole moves between foreground and
 * background. Each created activity is appended to a list and dropped when destroyed, so the list
 * holds live activities in creation order. A separate counter rises on every start and falls on
 * every stop. When it goes from 0 to 1, registered listeners get onForeground, and when it returns
 * to 0 they get onBackstage. A single shared instance holds all of this state.
 */
package com.selterel.tga.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selterel.tga.util.CoreLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static AppActivityLifecycleCallbacks instance;
    private List<LifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private List<Activity> stackActivityList = new CopyOnWriteArrayList<>();
    /**
     * Stays false until the first time the started count reaches 0, so before any activity has
     * stopped the app reads as foreground.
     */
    private boolean isBackstage;

    AppActivityLifecycleCallbacks() {

    }

    /**
     * Every call takes the class lock, even after the instance exists, so creation happens at most
     * once.
     */
    public static AppActivityLifecycleCallbacks getInstance() {
        synchronized (AppActivityLifecycleCallbacks.class) {
            if (instance == null) {
                instance = new AppActivityLifecycleCallbacks();
            }
        }
        return instance;
    }

    public void regiestLifecycle(LifecycleListener lifecycleListener) {
        if (lifecycleListener == null) {
            return;
        }
        // Duplicates are detected with equals, so registering the same listener twice still yields
        // one callback per event.
        if (!lifecycleListeners.contains(lifecycleListener)) {
            lifecycleListeners.add(lifecycleListener);
        }
    }

    public void unRegiestLifecycle(LifecycleListener lifecycleListener) {
        if (lifecycleListener == null) {
            return;
        }
        if (lifecycleListeners.contains(lifecycleListener)) {
            lifecycleListeners.remove(lifecycleListener);
        }
    }

    public boolean isBackstage() {
        return isBackstage;
    }

    /**
     * Returns the most recently created activity that is not yet destroyed, not necessarily the
     * one on screen: after creating A then B and destroying B, this returns A; with no live
     * activities it returns null.
     */
    public Activity getCurActivity() {
        int size = stackActivityList.size();
        return size <= 0 ? null : stackActivityList.get(size - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stackActivityList.add(activity);
        CoreLog.d("onActivityCreated mFinalCount=" + mFinalCount);
    }

    /**
     * Number of activities started and not yet stopped.
     */
    private int mFinalCount;

    @Override
    public void onActivityDestroyed(Activity activity) {
        stackActivityList.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (count 1, foreground fired); A opens B, and B starts before A stops
        // (count 2, then 1); pressing home stops B (count 0, background fired).
        mFinalCount++;
        if (mFinalCount == 1) {
            //说明从后台回到了前台
            isBackstage = false;
            CoreLog.d("后台回到了前台");
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                if (lifecycleListener != null) {
                    lifecycleListener.onForeground(activity);
                }
            }
        } else if (mFinalCount == 2) {
            CoreLog.d("从上个播放页返回继续播放");
        }
        CoreLog.d("onActivityStarted mFinalCount=" + mFinalCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mFinalCount--;
        // Only the transition to zero counts as going to background; stops that leave another
        // activity started do not notify.
        if (mFinalCount == 0) {
            isBackstage = true;
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                if (lifecycleListener != null) {
                    lifecycleListener.onBackstage(activity);
                }
            }
        }
        CoreLog.d("onActivityStopped mFinalCount=" + mFinalCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }



    public interface LifecycleListener {

        void onForeground(Activity activity);

        void onBackstage(Activity activity);
    }
}
