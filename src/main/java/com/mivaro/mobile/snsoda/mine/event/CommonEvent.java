package com.mivaro.mobile.snsoda.mine.event;

/**
 * An event-bus post: a status code saying what happened and the value that goes with it.
 */
public class CommonEvent<T> {
    private final int status;
    private final T value;

    public CommonEvent(int status, T value) {
        this.status = status;
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public T getValue() {
        return value;
    }
}
