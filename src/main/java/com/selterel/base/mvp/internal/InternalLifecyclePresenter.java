/*
 * Empty lifecycle hooks, each tied by its annotation to one owner event, so a presenter subclass
 * overrides only the events it needs and gets them once it is added as an observer.
 */
package com.selterel.base.mvp.internal;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * A presenter that follows its owner's lifecycle (events are delivered through the generated
 * InternalLifecyclePresenter_LifecycleAdapter).
 */
public class InternalLifecyclePresenter implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    /**
     * BasePresenter overrides this to drop its view.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }
}
