/*
 * Watches one screen through the application's activity callbacks and tells the listener once, the
 * first time that screen resumes after having paused, then unregisters itself. The caller
 * registers it on the application. Only pause, resume and destroy of the watched activity matter,
 * and they are matched by identity; the other callbacks do nothing.
 */
package com.mivaro.mobile.smallshop.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Waits for a screen to come back (e.g. from the system permission settings): on its next resume
 * the listener is told once and this callback unregisters itself.
 */
public class PermissionLifeCycle implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    private final OnActivityResumeListener listener;
    /**
     * Set by the first pause, so a resume that arrives before any pause, such as the one right
     * after registering, is ignored.
     */
    private boolean paused;

    public PermissionLifeCycle(Activity activity, OnActivityResumeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public interface OnActivityResumeListener {
        void onActivityResume(Activity activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            paused = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity && paused) {
            // Unregistering before the listener runs keeps it from being told a second time if
            // this screen pauses and resumes again.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (listener != null) {
                listener.onActivityResume(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the callback when the screen dies without resuming, so the application's callback
        // list stops referring to it.
        if (activity == this.activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
