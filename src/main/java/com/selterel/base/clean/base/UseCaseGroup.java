/*
 * Group of use cases sharing request and callback types, released together.
 */
package com.selterel.base.clean.base;

/**
 * UseCase group container
 *
 */
public interface UseCaseGroup<R extends UseCaseRequest, CALL extends BaseCallback> {

    void release();
}
