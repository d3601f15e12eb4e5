package com.selterel.base.clean.subscriber;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a use case's stream: each event reaches its onSafe method; an exception thrown by
 * onSafeNext is handed to onSafeError instead of breaking the stream.
 */
public class UseCaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public final void onNext(T t) {
        try {
            onSafeNext(t);
        } catch (Throwable e) {
            onSafeError(e);
        }
    }

    @Override
    public final void onError(Throwable e) {
        onSafeError(e);
    }

    @Override
    public final void onComplete() {
        onSafeComplete();
    }

    public void onSafeNext(T t) {
    }

    public void onSafeError(Throwable e) {
    }

    public void onSafeComplete() {
    }
}
