/*
 * Base request for use cases; mIsReload marks a reload.
 */
package com.selterel.base.clean.base;

/**
 * usecase request
 *
 */
public class UseCaseRequest {
    public boolean mIsReload;
}
