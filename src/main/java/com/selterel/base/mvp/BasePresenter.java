package com.selterel.base.mvp;

import android.arch.lifecycle.Lifecycle;

import com.selterel.base.mvp.base.MvpView;
import com.selterel.base.mvp.internal.InternalLifecyclePresenter;

/**
 * A presenter bound to its view's lifecycle: it observes the lifecycle and lets go of the view
 * when the owner is destroyed (getView is then null).
 */
public class BasePresenter<V extends MvpView> extends InternalLifecyclePresenter implements MvpPresenter<V> {

    private V view;
    private final Lifecycle lifecycle;

    public BasePresenter(Lifecycle lifecycle, V view) {
        this.view = view;
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    public V getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }
}
