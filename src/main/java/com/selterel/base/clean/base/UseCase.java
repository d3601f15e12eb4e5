/*
 * Contract for a use case: it builds an RxJava Observable and a matching subscriber from one
 * request and callback, and releases held work.
 */
package com.selterel.base.clean.base;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;

import io.reactivex.Observable;

/**
 * CleanUseCase
 *
 */
public interface UseCase<R extends UseCaseRequest, CALL extends BaseCallback, T> {
    Observable<T> buildObservable(R request
            , CALL callback);

    UseCaseSubscriber<T> buildSubscriber(R request
            , CALL callback);

    void release();
}
