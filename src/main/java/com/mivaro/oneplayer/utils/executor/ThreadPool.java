/*
 * Runs submitted tasks on one shared cached pool, which starts threads on demand and reuses idle
 * ones, so add returns at once.
 */
package com.mivaro.oneplayer.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executor of the player SDK.
 */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void add(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
