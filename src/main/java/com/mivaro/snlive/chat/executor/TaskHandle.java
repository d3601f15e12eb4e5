package com.mivaro.snlive.chat.executor;

/**
 * A submitted task that can still be cancelled.
 */
public interface TaskHandle {
    void cancelTask();
}
