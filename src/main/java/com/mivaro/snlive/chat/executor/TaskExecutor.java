/*
 * Contract for running a Runnable and returning a TaskHandle, which an implementation may leave
 * null.
 */
package com.mivaro.snlive.chat.executor;

public interface TaskExecutor {
    TaskHandle submit(Runnable runnable);
}
