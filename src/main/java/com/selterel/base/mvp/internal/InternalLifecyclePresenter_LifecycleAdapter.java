/*
 * Forwards lifecycle events from a LifecycleOwner to the presenter's matching no-argument methods,
 * in the adapter form that the Android lifecycle library invokes. Each of the six concrete events
 * maps to one presenter method. When a MethodCallsLogger is supplied, it must approve each call,
 * so a method reached through several adapters for the same event runs only once.
 */
package com.selterel.base.mvp.internal;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class InternalLifecyclePresenter_LifecycleAdapter implements GeneratedAdapter {
    final InternalLifecyclePresenter presenter;

    InternalLifecyclePresenter_LifecycleAdapter(InternalLifecyclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger means no deduplication is done, so every matching call goes straight
        // through.
        boolean hasCalledSuper = logger != null;
        // The ON_ANY pass calls nothing, and the ON_ANY event itself matches no branch either.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_CREATE) {
                if(!hasCalledSuper || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }

            } else if(event == Lifecycle.Event.ON_START) {
                if(!hasCalledSuper || logger.approveCall("onStart", 1)) {
                    this.presenter.onStart();
                }

            } else if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasCalledSuper || logger.approveCall("onResume", 1)) {
                    this.presenter.onResume();
                }

            } else if(event == Lifecycle.Event.ON_PAUSE) {
                if(!hasCalledSuper || logger.approveCall("onPause", 1)) {
                    this.presenter.onPause();
                }

            } else if(event == Lifecycle.Event.ON_STOP) {
                if(!hasCalledSuper || logger.approveCall("onStop", 1)) {
                    this.presenter.onStop();
                }

            } else if(event == Lifecycle.Event.ON_DESTROY) {
                if(!hasCalledSuper || logger.approveCall("onDestroy", 1)) {
                    this.presenter.onDestroy();
                }

            }
        }
    }
}
