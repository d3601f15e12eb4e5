/*
 * Contract for a use case that turns a request and callback into an Observable and Subscriber,
 * sets threads, runs, and releases.
 */
package cn.calvavel.sdk.react.domain.base;

import rx.Observable;
import rx.Subscriber;

/**
 * UseCase基类
 */
public interface UseCase<R extends BaseReqParameter, C extends BaseCallback, T> {

    Observable<T> buildObservable(R r, C c);

    Subscriber<T> buildSubscriber(R r, C c);

    Observable.Transformer<T, T> buildTransformer();

    void execute(R r, C c);

    void release();
}
