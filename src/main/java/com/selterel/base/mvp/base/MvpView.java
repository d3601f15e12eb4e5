package com.selterel.base.mvp.base;

/**
 * The view of an MVP pair.
 */
public interface MvpView {
}
