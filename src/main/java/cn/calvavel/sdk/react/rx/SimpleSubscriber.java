package cn.calvavel.sdk.react.rx;

import com.selterel.utils.android.Logger;

import rx.Subscriber;

/**
 * Subscriber whose callbacks are optional: onNext hands the value to onSafeNext, and a failure
 * there (or upstream) goes to onSafeError instead of crashing the stream's thread.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onSafeError(e);
    }

    @Override
    public void onNext(T t) {
        try {
            onSafeNext(t);
        } catch (Exception e) {
            onSafeError(e);
        }
    }

    public void onSafeNext(T t) {
    }

    public void onSafeError(Throwable e) {
        Logger.error("SimpleSubscriber onError: " + e);
    }
}
