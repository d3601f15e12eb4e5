package com.selterel.base.mvp.bindservice;

/**
 * The activity side a bound service reports back to.
 */
public interface IActivityView {
}
