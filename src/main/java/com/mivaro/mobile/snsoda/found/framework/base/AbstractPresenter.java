/*
 * Keeps the attached view for subclasses from attachView until detachView nulls it, plus time-unit
 * constants that the formatting code multiplies together.
 */
package com.mivaro.mobile.snsoda.found.framework.base;

public abstract class AbstractPresenter<V extends BaseView> implements BasePresenter<V>{

    protected V view;

    protected int hoursPerDay = 24;
    protected int minutesPerHour = 60;
    protected int secondsPerMinute = 60;
    protected long millisPerSecond = 1000;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

}
